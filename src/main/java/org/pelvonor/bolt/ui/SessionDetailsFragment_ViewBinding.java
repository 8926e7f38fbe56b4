/*
 * Connects a SessionDetailsFragment to the views of its inflated layout. The constructor looks up
 * each bound id in the source view and stores it, checked against the expected type, in the
 * matching fragment field, and unbind clears those fields again. Each lookup throws an exception
 * naming the field if the id is absent or the view has another type, so the layout must contain
 * every listed id. One instance covers a single bind and unbind cycle.
 */
package org.pelvonor.bolt.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.pelvonor.bolt.R;

public class SessionDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  private SessionDetailsFragment target;

  public SessionDetailsFragment_ViewBinding(SessionDetailsFragment target, View source) {
    this.target = target;

    // The quoted string only names the field in the error message of a failed lookup; note that
    // location is read from R.id.session_location, not from an id called location.
    target.project_name = Utils.findRequiredViewAsType(source, R.id.project_name, "field 'project_name'", TextView.class);
    target.lab_name = Utils.findRequiredViewAsType(source, R.id.lab_name, "field 'lab_name'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.session_location, "field 'location'", TextView.class);
    target.invite_status = Utils.findRequiredViewAsType(source, R.id.invite_status, "field 'invite_status'", TextView.class);
    target.seat_number = Utils.findRequiredViewAsType(source, R.id.seat_number, "field 'seat_number'", EditText.class);
    target.payment_amount = Utils.findRequiredViewAsType(source, R.id.payment_amount, "field 'payment_amount'", TextView.class);
    target.show_up_fee = Utils.findRequiredViewAsType(source, R.id.show_up_fee, "field 'show_up_fee'", TextView.class);
    target.early_time_fee = Utils.findRequiredViewAsType(source, R.id.early_time_fee, "field 'early_time_fee'", TextView.class);
    target.cohort_number = Utils.findRequiredViewAsType(source, R.id.cohort_number, "field 'cohort_number'", EditText.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", EditText.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
    target.datetime = Utils.findRequiredViewAsType(source, R.id.datetime, "field 'datetime'", TextView.class);
    target.attendance = Utils.findRequiredViewAsType(source, R.id.attendance, "field 'attendance'", TextView.class);
    target.sent_away = Utils.findRequiredViewAsType(source, R.id.sent_away, "field 'sent_away'", Spinner.class);
    target.is_eligible = Utils.findRequiredViewAsType(source, R.id.is_eligible, "field 'is_eligible'", CheckBox.class);
    target.show_up_time = Utils.findRequiredViewAsType(source, R.id.show_up_time, "field 'show_up_time'", EditText.class);
    target.late_reason = Utils.findRequiredViewAsType(source, R.id.late_reason, "field 'late_reason'", Spinner.class);
    target.late_reason_comment = Utils.findRequiredViewAsType(source, R.id.late_reason_comment, "field 'late_reason_comment'", EditText.class);
    target.early_subject_arrival = Utils.findRequiredViewAsType(source, R.id.early_subject_arrival, "field 'early_subject_arrival'", CheckBox.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", Button.class);
    target.elibility_view = Utils.findRequiredViewAsType(source, R.id.elibility_view, "field 'elibility_view'", LinearLayout.class);
    target.late_reason_view = Utils.findRequiredViewAsType(source, R.id.late_reason_view, "field 'late_reason_view'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SessionDetailsFragment target = this.target;
    // A second unbind throws instead of doing nothing, so each binding must be released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, then every view field is nulled, so the fragment no
    // longer holds the old view tree after its view is destroyed.
    this.target = null;

    target.project_name = null;
    target.lab_name = null;
    target.location = null;
    target.invite_status = null;
    target.seat_number = null;
    target.payment_amount = null;
    target.show_up_fee = null;
    target.early_time_fee = null;
    target.cohort_number = null;
    target.comment = null;
    target.duration = null;
    target.datetime = null;
    target.attendance = null;
    target.sent_away = null;
    target.is_eligible = null;
    target.show_up_time = null;
    target.late_reason = null;
    target.late_reason_comment = null;
    target.early_subject_arrival = null;
    target.submit = null;
    target.elibility_view = null;
    target.late_reason_view = null;
  }
}

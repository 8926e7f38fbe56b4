/*
 * Looks up the three views of EarningsActivity by id, assigns them to its fields, and sets those
 * fields back to null on unbind. The object remembers its target so a second unbind can be
 * detected.
 */
package org.pelvonor.bolt.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.pelvonor.bolt.R;

public class EarningsActivity_ViewBinding implements Unbinder {
  private EarningsActivity target;

  @UiThread
  public EarningsActivity_ViewBinding(EarningsActivity target) {
    // Uses the window's decor view as the search root, so the activity must have set its content
    // view before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EarningsActivity_ViewBinding(EarningsActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is missing or the view is not
    // of the expected class.
    target.cash_earnings = Utils.findRequiredViewAsType(source, R.id.cash_earnings, "field 'cash_earnings'", TextView.class);
    target.next_page = Utils.findRequiredViewAsType(source, R.id.next_btn, "field 'next_page'", Button.class);
    target.withdraw = Utils.findRequiredViewAsType(source, R.id.withdraw_btn, "field 'withdraw'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EarningsActivity target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cash_earnings = null;
    target.next_page = null;
    target.withdraw = null;
  }
}

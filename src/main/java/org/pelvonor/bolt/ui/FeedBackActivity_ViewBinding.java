/*
 * Binds the eight feedback-form views of FeedBackActivity by id after the base binding has bound
 * the inherited fields, and clears them again on unbind. The constructor calls the base binding
 * first, and unbind clears this class's fields before calling the base unbind, so the inherited
 * bindings are set up first and torn down last. Its own target field is separate from the base
 * class's, and each is cleared by its own unbind.
 */
package org.pelvonor.bolt.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.internal.Utils;

import org.pelvonor.bolt.R;

public class FeedBackActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FeedBackActivity target;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    // Must stay first, as Java requires, so the base class's fields are bound before the feedback
    // views.
    super(target, source);

    this.target = target;

    // Two spinners, one for category and one for survey, each have their own error text view,
    // bound at spinnerError and surveyspinnerError.
    target.categorySpinner = Utils.findRequiredViewAsType(source, R.id.category, "field 'categorySpinner'", Spinner.class);
    target.surveyspinner = Utils.findRequiredViewAsType(source, R.id.survey, "field 'surveyspinner'", Spinner.class);
    target.contactusmessage = Utils.findRequiredViewAsType(source, R.id.contactusmessage, "field 'contactusmessage'", EditText.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", AppCompatButton.class);
    target.upload = Utils.findRequiredViewAsType(source, R.id.uploadButton, "field 'upload'", AppCompatButton.class);
    target.filepathtv = Utils.findRequiredViewAsType(source, R.id.filepath, "field 'filepathtv'", TextView.class);
    target.spinnerError = Utils.findRequiredViewAsType(source, R.id.spinnerError, "field 'spinnerError'", TextView.class);
    target.surveyspinnerError = Utils.findRequiredViewAsType(source, R.id.surveyspinnerError, "field 'surveyspinnerError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.target;
    // A second unbind throws here, before the base unbind is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categorySpinner = null;
    target.surveyspinner = null;
    target.contactusmessage = null;
    target.submit = null;
    target.upload = null;
    target.filepathtv = null;
    target.spinnerError = null;
    target.surveyspinnerError = null;

    // Called last so the base class clears its own fields after these; @CallSuper marks that
    // overrides must keep this call.
    super.unbind();
  }
}

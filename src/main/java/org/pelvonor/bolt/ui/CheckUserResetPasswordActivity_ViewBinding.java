/*
 * Fills the reset-password screen's fields (the username box, the layout and the buttons) by id
 * from a root view, and unbind nulls them again. Each lookup checks both that the id exists and
 * that the view has the field's type.
 */
package org.pelvonor.bolt.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.pelvonor.bolt.R;

public class CheckUserResetPasswordActivity_ViewBinding implements Unbinder {
  private CheckUserResetPasswordActivity target;

  @UiThread
  public CheckUserResetPasswordActivity_ViewBinding(CheckUserResetPasswordActivity target) {
    // The one-argument form searches the activity's decor view, so the content view must already
    // be set when it runs, or the required lookups find nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckUserResetPasswordActivity_ViewBinding(CheckUserResetPasswordActivity target, View source) {
    this.target = target;

    target.usernameView = Utils.findRequiredViewAsType(source, R.id.username, "field 'usernameView'", EditText.class);
    target.reset_password_layout = Utils.findRequiredViewAsType(source, R.id.resetpasswordlayout, "field 'reset_password_layout'", ConstraintLayout.class);
    target.doNotHaveAccount = Utils.findRequiredViewAsType(source, R.id.do_not_have_account, "field 'doNotHaveAccount'", Button.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", Button.class);
    target.login = Utils.findRequiredViewAsType(source, R.id.login, "field 'login'", Button.class);
    target.faq = Utils.findRequiredViewAsType(source, R.id.faq, "field 'faq'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckUserResetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind throw rather than run again, and
    // drops this binding's reference to the activity.
    this.target = null;

    target.usernameView = null;
    target.reset_password_layout = null;
    target.doNotHaveAccount = null;
    target.next = null;
    target.login = null;
    target.faq = null;
  }
}

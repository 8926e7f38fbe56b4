/*
 * Assigns each view field of ForgotPasswordActivity from the layout and clears them again; this is
 * the binding class that ButterKnife.bind(activity) locates by name. The one-argument constructor
 * searches the activity window's decor view, so it only works after setContentView. Every lookup
 * is required: a missing view, or one of another type, stops construction with an exception naming
 * the field. unbind sets the target and every field to null.
 */
package org.pelvonor.bolt.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.pelvonor.bolt.R;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  private ForgotPasswordActivity target;

  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target, View source) {
    this.target = target;

    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", Button.class);
    target.doNotHaveAccount = Utils.findRequiredViewAsType(source, R.id.do_not_have_account, "field 'doNotHaveAccount'", Button.class);
    target.login = Utils.findRequiredViewAsType(source, R.id.login, "field 'login'", Button.class);
    target.reset_password_layout = Utils.findRequiredViewAsType(source, R.id.resetpasswordlayout, "field 'reset_password_layout'", RelativeLayout.class);
    target.usernameView = Utils.findRequiredViewAsType(source, R.id.username, "field 'usernameView'", TextView.class);
    target.codeView = Utils.findRequiredViewAsType(source, R.id.code, "field 'codeView'", EditText.class);
    target.passwordView = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordView'", EditText.class);
    target.confirmPasswordView = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'confirmPasswordView'", EditText.class);
    target.verifyinstructions = Utils.findRequiredViewAsType(source, R.id.verifyinstructions, "field 'verifyinstructions'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    // Guards against double unbinding: the target reference is cleared first, so any later call
    // fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.next = null;
    target.doNotHaveAccount = null;
    target.login = null;
    target.reset_password_layout = null;
    target.usernameView = null;
    target.codeView = null;
    target.passwordView = null;
    target.confirmPasswordView = null;
    target.verifyinstructions = null;
  }
}

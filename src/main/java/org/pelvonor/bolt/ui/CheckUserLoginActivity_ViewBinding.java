/*
 * Fills CheckUserLoginActivity's seven view fields from a root view: the username field, the next,
 * forgot-password, FAQ and Google sign-in buttons, the layout and the no-account text. unbind sets
 * them all back to null. Unlike the change-password binding, it implements Unbinder directly, so
 * no base class binds or unbinds anything.
 */
package org.pelvonor.bolt.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.common.SignInButton;

import org.pelvonor.bolt.R;

public class CheckUserLoginActivity_ViewBinding implements Unbinder {
  private CheckUserLoginActivity target;

  public CheckUserLoginActivity_ViewBinding(CheckUserLoginActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public CheckUserLoginActivity_ViewBinding(CheckUserLoginActivity target, View source) {
    this.target = target;

    target.usernameView = Utils.findRequiredViewAsType(source, R.id.username, "field 'usernameView'", EditText.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", Button.class);
    // Each requested type must match the layout's view: forgotpassword and faq as AppCompatButton,
    // and the sign-in id as SignInButton. A mismatch throws while binding.
    target.forgotpassword = Utils.findRequiredViewAsType(source, R.id.forgotpassword, "field 'forgotpassword'", AppCompatButton.class);
    target.faq = Utils.findRequiredViewAsType(source, R.id.faq, "field 'faq'", AppCompatButton.class);
    target.login_layout = Utils.findRequiredViewAsType(source, R.id.loginlayout, "field 'login_layout'", ConstraintLayout.class);
    target.googlesigninbtn = Utils.findRequiredViewAsType(source, R.id.google_sign_in_button, "field 'googlesigninbtn'", SignInButton.class);
    target.doNotHaveAccount = Utils.findRequiredViewAsType(source, R.id.do_not_have_account, "field 'doNotHaveAccount'", TextView.class);
  }

  @Override
  public void unbind() {
    CheckUserLoginActivity target = this.target;
    // A second unbind throws IllegalStateException, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field means the activity holds no references to these views after unbind.
    target.usernameView = null;
    target.next = null;
    target.forgotpassword = null;
    target.faq = null;
    target.login_layout = null;
    target.googlesigninbtn = null;
    target.doNotHaveAccount = null;
  }
}

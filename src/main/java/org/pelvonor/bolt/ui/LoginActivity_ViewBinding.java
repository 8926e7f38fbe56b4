/*
 * Connects LoginActivity's @BindView fields to views found under a root view. Clicks on
 * do_not_have_account are sent to onViewClicked through a debouncing listener. unbind sets the
 * fields to null, removes that listener and may run only once.
 */
package org.pelvonor.bolt.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.pelvonor.bolt.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * The clicked view is kept so unbind can remove its listener.
   */
  private View doNotHaveAccountView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root to search, so the layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    target.usernameView = Utils.findRequiredViewAsType(source, R.id.username, "field 'usernameView'", TextView.class);
    target.passwordView = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordView'", EditText.class);
    target.forgotpassword = Utils.findRequiredViewAsType(source, R.id.forgot_password, "field 'forgotpassword'", AppCompatButton.class);
    target.signin = Utils.findRequiredViewAsType(source, R.id.signin, "field 'signin'", Button.class);
    target.login_layout = Utils.findRequiredViewAsType(source, R.id.loginlayout, "field 'login_layout'", RelativeLayout.class);
    // One lookup serves both the field and the click binding. castView then checks the type, and
    // the message names both in any error.
    View view = Utils.findRequiredView(source, R.id.do_not_have_account, "field 'doNotHaveAccount' and method 'onViewClicked'");
    target.doNotHaveAccount = Utils.castView(view, R.id.do_not_have_account, "field 'doNotHaveAccount'", Button.class);
    doNotHaveAccountView = view;
    // ButterKnife's DebouncingOnClickListener drops repeat clicks that arrive before an earlier
    // click has finished being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // target is cleared on the next line, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usernameView = null;
    target.passwordView = null;
    target.forgotpassword = null;
    target.signin = null;
    target.login_layout = null;
    target.doNotHaveAccount = null;

    // Removing the listener stops the view from holding a reference to the activity through the
    // anonymous class.
    doNotHaveAccountView.setOnClickListener(null);
    doNotHaveAccountView = null;
  }
}

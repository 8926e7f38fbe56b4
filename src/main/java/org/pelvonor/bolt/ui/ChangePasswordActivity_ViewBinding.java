/*
 * Binds ChangePasswordActivity's five view fields from a root view after the base class binds its
 * own, and clears them in unbind before the base class clears its fields.
 */
package org.pelvonor.bolt.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import org.pelvonor.bolt.R;

public class ChangePasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChangePasswordActivity target;

  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
    // The base class binds first, so inherited fields are set before this class's.
    super(target, source);

    this.target = target;

    // Throws, naming the field, if the id is missing or the view is not of the requested type.
    target.change_password_layout = Utils.findRequiredViewAsType(source, R.id.changepasswordlayout, "field 'change_password_layout'", RelativeLayout.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", Button.class);
    target.oldPasswordView = Utils.findRequiredViewAsType(source, R.id.old_password, "field 'oldPasswordView'", EditText.class);
    target.newPasswordView = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'newPasswordView'", EditText.class);
    target.confirmNewPasswordView = Utils.findRequiredViewAsType(source, R.id.confirm_new_password, "field 'confirmNewPasswordView'", EditText.class);
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // Unbinding is allowed once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.change_password_layout = null;
    target.submit = null;
    target.oldPasswordView = null;
    target.newPasswordView = null;
    target.confirmNewPasswordView = null;

    // This class clears its own fields first, then lets the base class clear the inherited ones.
    super.unbind();
  }
}

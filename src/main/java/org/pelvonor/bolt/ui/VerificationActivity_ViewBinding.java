/*
 * Looks up the four views VerificationActivity needs by resource id and assigns them to its
 * fields, after the base binding has bound its own views; unbind clears them again.
 */
package org.pelvonor.bolt.ui;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.Utils;

import org.pelvonor.bolt.R;

public class VerificationActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VerificationActivity target;

  public VerificationActivity_ViewBinding(VerificationActivity target) {
    // Uses the decor view, so lookups cover the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public VerificationActivity_ViewBinding(VerificationActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // contain all four views.
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", AppCompatButton.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", AppCompatEditText.class);
    target.getcodebtn = Utils.findRequiredViewAsType(source, R.id.getcodebtn, "field 'getcodebtn'", AppCompatButton.class);
    target.verifyinstructions = Utils.findRequiredViewAsType(source, R.id.verifyinstructions, "field 'verifyinstructions'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    VerificationActivity target = this.target;
    // A binding can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submit = null;
    target.code = null;
    target.getcodebtn = null;
    target.verifyinstructions = null;

    // This class's fields are cleared before the base binding releases its own.
    super.unbind();
  }
}

/*
 * Binds five views of IdentifyActivity to its fields after the base class has bound its own views,
 * and clears them in unbind before the base class clears its own. The binding must be created
 * while the activity's layout is in place, and unbind may run only once.
 */
package org.pelvonor.bolt.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import org.pelvonor.bolt.R;

public class IdentifyActivity_ViewBinding extends BaseActivity_ViewBinding {
  private IdentifyActivity target;

  public IdentifyActivity_ViewBinding(IdentifyActivity target) {
    // Uses the window's decor view as the root to search, so every id below must be in the
    // activity's current layout.
    this(target, target.getWindow().getDecorView());
  }

  public IdentifyActivity_ViewBinding(IdentifyActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class. The
    // quoted field name is only used in that error message.
    target.contact_button = Utils.findRequiredViewAsType(source, R.id.contact_button, "field 'contact_button'", ImageButton.class);
    target.captureFingerPrint = Utils.findRequiredViewAsType(source, R.id.fingerprint_button, "field 'captureFingerPrint'", ImageButton.class);
    target.contact = Utils.findRequiredViewAsType(source, R.id.contact, "field 'contact'", EditText.class);
    target.identify = Utils.findRequiredViewAsType(source, R.id.identify_button, "field 'identify'", Button.class);
    target.identify_layout = Utils.findRequiredViewAsType(source, R.id.identifylayout, "field 'identify_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    IdentifyActivity target = this.target;
    // target is set to null on the next line, so a second unbind call fails here instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contact_button = null;
    target.captureFingerPrint = null;
    target.contact = null;
    target.identify = null;
    target.identify_layout = null;

    super.unbind();
  }
}

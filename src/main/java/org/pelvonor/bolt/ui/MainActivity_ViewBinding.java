/*
 * Connects MainActivity's annotated fields to views found under a root view, and clears them again
 * on unbind. The base class binding runs first on construction and last on unbind, so the
 * inherited fields are handled around this class's own fields.
 */
package org.pelvonor.bolt.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.internal.Utils;

import org.pelvonor.bolt.R;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // With no root given, the window's decor view is used, which holds the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with an exception if the view id is missing or the view has the wrong
    // type. The quoted text names the field in that error.
    target.identify = Utils.findRequiredViewAsType(source, R.id.identify_button, "field 'identify'", ImageButton.class);
    target.recruit = Utils.findRequiredViewAsType(source, R.id.recruit_button, "field 'recruit'", ImageButton.class);
    target.viewrecordslayout = Utils.findRequiredViewAsType(source, R.id.viewrecordslayout, "field 'viewrecordslayout'", LinearLayout.class);
    target.upload_layout = Utils.findRequiredViewAsType(source, R.id.upload_layout, "field 'upload_layout'", LinearLayout.class);
    target.recruitcardView = Utils.findRequiredViewAsType(source, R.id.recruit_cardview, "field 'recruitcardView'", CardView.class);
    target.identifycardView = Utils.findRequiredViewAsType(source, R.id.identify_cardview, "field 'identifycardView'", CardView.class);
    target.upload_data = Utils.findRequiredViewAsType(source, R.id.uploading_button, "field 'upload_data'", ImageButton.class);
    target.mainlayout = Utils.findRequiredViewAsType(source, R.id.mainlayout, "field 'mainlayout'", LinearLayout.class);
    target.historic_uploaded_records_count = Utils.findRequiredViewAsType(source, R.id.historic_uploaded_records, "field 'historic_uploaded_records_count'", TextView.class);
    target.pending_recordcount = Utils.findRequiredViewAsType(source, R.id.pending_recordcount, "field 'pending_recordcount'", TextView.class);
    target.lastknownuser = Utils.findRequiredViewAsType(source, R.id.lastknownuser, "field 'lastknownuser'", TextView.class);
    target.upload_time = Utils.findRequiredViewAsType(source, R.id.upload_time, "field 'upload_time'", TextView.class);
    target.viewrecordsbutton = Utils.findRequiredViewAsType(source, R.id.viewrecordsbutton, "field 'viewrecordsbutton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.identify = null;
    target.recruit = null;
    target.viewrecordslayout = null;
    target.upload_layout = null;
    target.recruitcardView = null;
    target.identifycardView = null;
    target.upload_data = null;
    target.mainlayout = null;
    target.historic_uploaded_records_count = null;
    target.pending_recordcount = null;
    target.lastknownuser = null;
    target.upload_time = null;
    target.viewrecordsbutton = null;

    // The base class fields are cleared after this class's own fields.
    super.unbind();
  }
}

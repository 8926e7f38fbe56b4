/*
 * Binds the activity's six annotated view fields to the views with matching ids under a root view,
 * and clears them again on unbind. The one-argument constructor uses the window's decor view as
 * the root, and the string passed with each lookup names the field for the failure message.
 */
package org.pelvonor.bolt.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import org.pelvonor.bolt.R;

public class CampaignAdActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CampaignAdActivity target;

  @UiThread
  public CampaignAdActivity_ViewBinding(CampaignAdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CampaignAdActivity_ViewBinding(CampaignAdActivity target, View source) {
    // The base binding runs first, so inherited views are set before these.
    super(target, source);

    this.target = target;

    target.webviewlayout = Utils.findRequiredViewAsType(source, R.id.webviewlayout, "field 'webviewlayout'", ConstraintLayout.class);
    target.campaignwebviewlayout = Utils.findRequiredViewAsType(source, R.id.campaignwebviewlayout, "field 'campaignwebviewlayout'", FrameLayout.class);
    target.nextPageBtn = Utils.findRequiredViewAsType(source, R.id.nextPageBtn, "field 'nextPageBtn'", Button.class);
    target.previousPageBtn = Utils.findRequiredViewAsType(source, R.id.previousPageBtn, "field 'previousPageBtn'", Button.class);
    target.pageNoView = Utils.findRequiredViewAsType(source, R.id.pageNo, "field 'pageNoView'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    CampaignAdActivity target = this.target;
    // A second unbind throws because the first one clears target; this class nulls the activity's
    // fields before the base class clears its own.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webviewlayout = null;
    target.campaignwebviewlayout = null;
    target.nextPageBtn = null;
    target.previousPageBtn = null;
    target.pageNoView = null;
    target.scrollView = null;

    super.unbind();
  }
}

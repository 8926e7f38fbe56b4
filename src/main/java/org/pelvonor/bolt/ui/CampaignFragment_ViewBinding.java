/*
 * Fills the fragment's recycler view and empty-state text fields by looking up their ids in the
 * given root view. unbind nulls both fields, and a second call throws IllegalStateException
 * because target is already null.
 */
package org.pelvonor.bolt.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.pelvonor.bolt.R;

public class CampaignFragment_ViewBinding implements Unbinder {
  private CampaignFragment target;

  @UiThread
  public CampaignFragment_ViewBinding(CampaignFragment target, View source) {
    this.target = target;

    target.campaign_recycler_view = Utils.findRequiredViewAsType(source, R.id.campaign_recyclerView, "field 'campaign_recycler_view'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CampaignFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.campaign_recycler_view = null;
    target.emptyView = null;
  }
}

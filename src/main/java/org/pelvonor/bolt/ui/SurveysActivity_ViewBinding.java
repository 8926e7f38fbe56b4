/*
 * ButterKnife view binding for SurveysActivity. After the base binding runs, the constructor looks
 * up three required views by id under the given root and assigns them to the activity's fields;
 * the one-argument form uses the window's decor view as that root. unbind nulls those fields, then
 * lets the base class clear its own.
 */
package org.pelvonor.bolt.ui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import org.pelvonor.bolt.R;

public class SurveysActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SurveysActivity target;

  public SurveysActivity_ViewBinding(SurveysActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SurveysActivity_ViewBinding(SurveysActivity target, View source) {
    super(target, source);

    this.target = target;

    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.recycler_view_layout, "field 'relativeLayout'", RelativeLayout.class);
    target.surveys_recycler_view = Utils.findRequiredViewAsType(source, R.id.surveys_recycler_view, "field 'surveys_recycler_view'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SurveysActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeLayout = null;
    target.surveys_recycler_view = null;
    target.mSwipeRefreshLayout = null;

    super.unbind();
  }
}

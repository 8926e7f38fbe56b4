/*
 * Sets RespondentSurveyFragment's three view fields from the given root view by ID and type,
 * throwing if a view is missing, and unbind nulls them again. It takes the root view explicitly,
 * since a fragment's views live in the view it inflated, and has no parent binding to call.
 */
package org.pelvonor.bolt.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.pelvonor.bolt.R;

public class RespondentSurveyFragment_ViewBinding implements Unbinder {
  private RespondentSurveyFragment target;

  public RespondentSurveyFragment_ViewBinding(RespondentSurveyFragment target, View source) {
    this.target = target;

    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.recycler_view_layout, "field 'relativeLayout'", RelativeLayout.class);
    target.surveys_recycler_view = Utils.findRequiredViewAsType(source, R.id.surveys_recycler_view, "field 'surveys_recycler_view'", RecyclerView.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", TextView.class);
  }

  @Override
  public void unbind() {
    RespondentSurveyFragment target = this.target;
    // Unbinding twice throws rather than silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeLayout = null;
    target.surveys_recycler_view = null;
    target.empty_view = null;
  }
}

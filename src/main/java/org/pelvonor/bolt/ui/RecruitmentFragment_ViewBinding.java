/*
 * Binds RecruitmentFragment's WebView field by looking up R.id.surveywebview in the given view,
 * which throws when that view is missing or not a WebView, and unbind sets the field back to null.
 */
package org.pelvonor.bolt.ui;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.pelvonor.bolt.R;

public class RecruitmentFragment_ViewBinding implements Unbinder {
  private RecruitmentFragment target;

  public RecruitmentFragment_ViewBinding(RecruitmentFragment target, View source) {
    this.target = target;

    target.surveywebview = Utils.findRequiredViewAsType(source, R.id.surveywebview, "field 'surveywebview'", WebView.class);
  }

  @Override
  public void unbind() {
    RecruitmentFragment target = this.target;
    // The first unbind nulls the target, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surveywebview = null;
  }
}

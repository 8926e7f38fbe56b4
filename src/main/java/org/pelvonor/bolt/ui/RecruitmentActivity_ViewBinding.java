/*
 * ButterKnife view binding for RecruitmentActivity. After the base class binds its own views, the
 * constructor finds the four required views by id in the source view, casts them and stores them
 * in the activity's fields, failing if any is absent. unbind clears these fields and then the base
 * bindings.
 */
package org.pelvonor.bolt.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import org.pelvonor.bolt.R;

public class RecruitmentActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RecruitmentActivity target;

  public RecruitmentActivity_ViewBinding(RecruitmentActivity target) {
    // Without an explicit source view, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public RecruitmentActivity_ViewBinding(RecruitmentActivity target, View source) {
    super(target, source);

    this.target = target;

    target.webviewlayout = Utils.findRequiredViewAsType(source, R.id.webviewlayout, "field 'webviewlayout'", ConstraintLayout.class);
    target.nextPageBtn = Utils.findRequiredViewAsType(source, R.id.btn_nextPage, "field 'nextPageBtn'", Button.class);
    target.previousPageBtn = Utils.findRequiredViewAsType(source, R.id.btn_previousPage, "field 'previousPageBtn'", Button.class);
    target.pageNoView = Utils.findRequiredViewAsType(source, R.id.pageNo, "field 'pageNoView'", TextView.class);
  }

  @Override
  public void unbind() {
    RecruitmentActivity target = this.target;
    // A second unbind throws, since the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webviewlayout = null;
    target.nextPageBtn = null;
    target.previousPageBtn = null;
    target.pageNoView = null;

    super.unbind();
  }
}

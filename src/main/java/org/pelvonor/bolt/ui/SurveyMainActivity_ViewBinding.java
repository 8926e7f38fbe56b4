/*
 * Finds SurveyMainActivity's refresh layout, custom pager, main layout, refresh button and tabs in
 * a view tree. It stores them in the activity's fields after the base binding has run on the same
 * root. unbind nulls these five fields, then hands over to the base class, and can run only once
 * per binding.
 */
package org.pelvonor.bolt.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.utilities.CustomViewPager;

/**
 * Binds SurveyMainActivity's own views on top of the base activity bindings.
 */
public class SurveyMainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SurveyMainActivity target;

  @UiThread
  public SurveyMainActivity_ViewBinding(SurveyMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SurveyMainActivity_ViewBinding(SurveyMainActivity target, View source) {
    super(target, source);

    this.target = target;

    target.SurveySwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mswiperefresh, "field 'SurveySwipeRefreshLayout'", SwipeRefreshLayout.class);
    // The type check is against CustomViewPager, so the layout must declare that class.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpagercontainer, "field 'mViewPager'", CustomViewPager.class);
    // main_layout is bound as a plain View, so no type check is made for it.
    target.main_layout = Utils.findRequiredView(source, R.id.fragment_main_layout, "field 'main_layout'");
    target.refreshbtn = Utils.findRequiredViewAsType(source, R.id.refreshbtn, "field 'refreshbtn'", AppCompatButton.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SurveyMainActivity target = this.target;
    // This guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.SurveySwipeRefreshLayout = null;
    target.mViewPager = null;
    target.main_layout = null;
    target.refreshbtn = null;
    target.tabLayout = null;

    // The base class's fields are cleared last, after this class's own.
    super.unbind();
  }
}

/*
 * Looks up the notification feed's list, empty-state text and pull-to-refresh container in a view
 * tree and stores them in the activity's fields, after the base binding has run on the same root.
 * unbind clears these three fields and then lets the base class clear its own. A binding can be
 * unbound only once.
 */
package org.pelvonor.bolt.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import org.pelvonor.bolt.R;

/**
 * Binds NotificationFeedActivity's own views on top of the base activity bindings.
 */
public class NotificationFeedActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NotificationFeedActivity target;

  @UiThread
  public NotificationFeedActivity_ViewBinding(NotificationFeedActivity target) {
    // Searching the window's decor view reaches every view in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationFeedActivity_ViewBinding(NotificationFeedActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name goes into that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.notificationRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeContainer'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationFeedActivity target = this.target;
    // A second unbind finds target null and fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
    target.swipeContainer = null;

    // These fields are cleared before the base class's fields, the reverse of binding order.
    super.unbind();
  }
}

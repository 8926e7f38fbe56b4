/*
 * Connects SessionInvitesFragment's three view fields to the views with matching ids in an
 * inflated layout, and clears them again on unbind.
 */
package org.pelvonor.bolt.ui;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.pelvonor.bolt.R;

public class SessionInvitesFragment_ViewBinding implements Unbinder {
  private SessionInvitesFragment target;

  public SessionInvitesFragment_ViewBinding(SessionInvitesFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name appears in that error.
    target.session_listview = Utils.findRequiredViewAsType(source, R.id.session_expandable_listview, "field 'session_listview'", ExpandableListView.class);
    target.session_not_available = Utils.findRequiredViewAsType(source, R.id.session_not_available, "field 'session_not_available'", TextView.class);
    target.fragment_session_list_layout = Utils.findRequiredViewAsType(source, R.id.fragment_session_list_layout, "field 'fragment_session_list_layout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SessionInvitesFragment target = this.target;
    // target is nulled on the first call, so unbinding a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.session_listview = null;
    target.session_not_available = null;
    target.fragment_session_list_layout = null;
  }
}

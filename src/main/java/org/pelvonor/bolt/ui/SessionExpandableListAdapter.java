/*
 * Feeds an ExpandableListView with sessions grouped under header strings: listDataHeader fixes the
 * group order and listDataChild maps each header to its sessions. Every group shows at least one
 * row, because an empty group reports one child and draws a placeholder layout for it. Each
 * session row shows project, lab, attendance and a converted date, and its more button hands that
 * session to the OnButtonMoreClicked listener given at construction. The lists are held by
 * reference, not copied.
 */
package org.pelvonor.bolt.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.model.SessionValues;
import org.pelvonor.bolt.utilities.UtilFunctions;

public class SessionExpandableListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<String> listDataHeader; // header titles
	// child data in format of header title, sessions
	private HashMap<String, List<SessionValues>> listDataChild;

	private OnButtonMoreClicked listener;

	public SessionExpandableListAdapter(Context context, List<String> listDataHeader,
	                                    HashMap<String, List<SessionValues>> listChildData, OnButtonMoreClicked onButtonMoreClicked) {
		this.context = context;
		this.listDataHeader = listDataHeader;
		this.listDataChild = listChildData;
		this.listener = onButtonMoreClicked;
	}

	@Override
	public long getChildId(int groupPosition, int childPosititon) {
		// Ids are plain positions; with hasStableIds false the list does not rely on them staying
		// the same across data changes.
		return childPosititon;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}


	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public SessionValues getChild(int groupPosition, int childPosititon) {
		// Finds the group's header, then that header's list; an empty group has no child 0, which
		// is why getChildView checks the size before calling this.
		return this.listDataChild.get(this.listDataHeader.get(groupPosition)).get(childPosititon);
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// For an empty group, the single row that getChildrenCount reports is the no-item layout,
		// and getChild is never reached for it.
		if ((this.listDataChild.get(this.listDataHeader.get(groupPosition))).size()==0){

			LayoutInflater infalInflater = (LayoutInflater) this.context.
					getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = infalInflater.inflate(R.layout.session_list_no_item, null);

			return convertView;

		}

		final SessionValues session = getChild(groupPosition, childPosition);

		LayoutInflater infalInflater = (LayoutInflater) this.context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new row is inflated on every call, ignoring convertView, so each row gets its own
		// button listener bound to its own session.
		convertView = infalInflater.inflate(R.layout.session_list_item, null);
		TextView projectname = convertView.findViewById(R.id.project_name);
		TextView labname = convertView.findViewById(R.id.lab_name);
		TextView attendStatus = convertView.findViewById(R.id.attend_status);
		TextView date = convertView.findViewById(R.id.date);
		Button btn_more = convertView.findViewById(R.id.btn_more);
		btn_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.clicked(session);
			}
		});

		UtilFunctions utilFunctions = new UtilFunctions(context);

		projectname.setText(session.getSession().getProject().getName());
		labname.setText(session.getSession().getLab().getName());
		attendStatus.setText(session.isAttend_status()?"Attended":"Not attended");
		// The date shown is the session time passed through UtilFunctions.convertDate.
		date.setText(utilFunctions.convertDate(session.getSession().getSession_time()));


		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// an empty group still shows one "no item" row
		return this.listDataChild.get(this.listDataHeader.get(groupPosition)).size()>0 ? this.listDataChild.get(this.listDataHeader.get(groupPosition)).size() : 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.listDataHeader.size();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
	                         ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);
		// Group views are reused when convertView is supplied; only the header text is set again.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.layout_list_group_session_header, null);
		}
		// A header equal to "past", in any case, is shown as "Previous"; any other header is shown
		// as given.
		String headerTitlevalue = headerTitle.equalsIgnoreCase("past")?"Previous":headerTitle;
		TextView lblListHeader = convertView
				.findViewById(R.id.lblListHeader);

		lblListHeader.setText(headerTitlevalue);


		return convertView;
	}

	/**
	 * Implemented by the screen that owns the list to react when a row's more button is tapped.
	 */
	public interface OnButtonMoreClicked{
		void clicked(SessionValues session);
	}

}

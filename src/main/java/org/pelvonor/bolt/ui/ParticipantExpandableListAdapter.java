/*
 * Feeds an ExpandableListView from a list of section names and a map from each name to its rows.
 * Each name is shown as a group header and each row as a key and value pair. Group order and count
 * come only from the list, and the map only supplies children. Row views are inflated when no
 * recycled view is given and rebound on every call.
 */
package org.pelvonor.bolt.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.model.RespondentDetail;

/**
 * Two-level list of a participant's details: each section name keys its question and answer rows
 * in the map.
 */
public class ParticipantExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * This fixes the group order, and each entry is also the key into listDataChild.
     */
    private List<String> listDataHeader;
    /**
     * A header may have no entry here, and then it counts as having zero children.
     */
    private HashMap<String, ArrayList<RespondentDetail>> listDataChild;

    public ParticipantExpandableListAdapter(Context context, List<String> listDataHeader,
                                            HashMap<String, ArrayList<RespondentDetail>> listChildData) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listChildData;
    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A header with no map entry gives null, counted as 0 here, so the group still shows but
        // has no rows.
        ArrayList<RespondentDetail> children = listDataChild.get(listDataHeader.get(groupPosition));
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public RespondentDetail getChild(int groupPosition, int childPosition) {
        // The list view asks only for child positions below getChildrenCount, which is 0 for an
        // unmapped header, so this lookup assumes the entry exists.
        return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and child ids repeat across groups, which matches hasStableIds
        // returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with parent and attachToRoot false applies the parent's layout params
            // without adding the view to the parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.participant_list_group, parent, false);
        }
        TextView header = convertView.findViewById(R.id.participant_group_title);
        // Setting the text on every call, for recycled views too, keeps a reused header from
        // showing another group's title.
        header.setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.participant_list_item, parent, false);
        }
        RespondentDetail detail = getChild(groupPosition, childPosition);
        TextView key = convertView.findViewById(R.id.participant_detail_key);
        TextView value = convertView.findViewById(R.id.participant_detail_value);
        key.setText(detail.getKey());
        value.setText(detail.getValue());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The detail rows are for display only and cannot be selected.
        return false;
    }
}

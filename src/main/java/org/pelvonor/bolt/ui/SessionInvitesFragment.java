/*
 * Shows the user's session invites in an expandable list grouped as Today, Upcoming and Past, and
 * opens a details screen when a row's button is clicked. onCreateView inflates the layout, binds
 * the view fields, then builds the groups from the session data held on LabApplication. It hands
 * those groups to SessionExpandableListAdapter with this fragment as the click listener. The
 * adapter calls clicked back with the chosen SessionValues, which swaps a SessionDetailsFragment
 * into this fragment's own FrameLayout.
 */
package org.pelvonor.bolt.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.model.SessionValues;
import org.pelvonor.bolt.model.Session_Invites;

public class SessionInvitesFragment extends Fragment implements SessionExpandableListAdapter.OnButtonMoreClicked {

    @BindView(R.id.session_expandable_listview)
    ExpandableListView session_listview;

    @BindView(R.id.session_not_available)
    TextView session_not_available;

    @BindView(R.id.fragment_session_list_layout)
    FrameLayout fragment_session_list_layout;

    ExpandableListAdapter expandableListAdapter;
    SessionExpandableListAdapter mAdapter;
    Session_Invites session_invites;
    Context mcontext;

    public SessionInvitesFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_session_list, container, false);
        // Binding has to come before setUpExpandableList, which calls methods on session_listview;
        // without it that field would still be null.
        ButterKnife.bind(this, view);

        setUpExpandableList();
        return view;
    }

    private void setUpExpandableList() {
        // The order of these headers fixes the group positions: 0 is Today, 1 is Upcoming and 2 is
        // Past, which is why expandGroup(0) below opens Today.
        List<String> listHeader = new ArrayList<>();
        listHeader.add("Today");
        listHeader.add("Upcoming");
        listHeader.add("Past");

        HashMap<String, List<SessionValues>> listGroupData = new HashMap<>();
        //initialize all three keys for the three groups
        for (String s : listHeader) {
            listGroupData.put(s, new ArrayList<>());
        }

        // The three lists are read straight from the session data held on LabApplication, with no
        // null check, so that data must be in place before this view is created.
        Session_Invites session_invites = LabApplication.identifysessiondata;

        List<SessionValues> sessionCurrent = session_invites.getCurrent();
        List<SessionValues> sessionFutures = session_invites.getFuture();
        List<SessionValues> sessionPreviouses = session_invites.getPrevious();
        // An empty list skips its loop, and the group is still shown but has no children.
        if (sessionCurrent.size() != 0) {
            for (int i = 0; i < sessionCurrent.size(); i++) {
                // The key must match the header text exactly, since get returns null for any other
                // string and the add would then throw.
                listGroupData.get("Today").add(sessionCurrent.get(i));
            }
        }
        if (sessionFutures.size() != 0) {
            for (int i = 0; i < sessionFutures.size(); i++) {
                listGroupData.get("Upcoming").add(sessionFutures.get(i));
            }
        }
        if (sessionPreviouses.size() != 0) {
            for (int i = 0; i < sessionPreviouses.size(); i++) {
                listGroupData.get("Past").add(sessionPreviouses.get(i));
            }
        }

        // Passing this fragment as the listener is what routes the adapter's button clicks to
        // clicked.
        mAdapter = new SessionExpandableListAdapter(getContext(), listHeader, listGroupData, this);
        session_listview.setAdapter(mAdapter);
        session_listview.expandGroup(0);
    }

    //session_details page
    @Override
    public void clicked(SessionValues sessionValues) {
        try {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            SessionDetailsFragment dialogFragment = new SessionDetailsFragment();
            Bundle bundle = new Bundle();
            // The details screen receives the session as a Parcelable under the key "session".
            bundle.putParcelable("session", sessionValues);
            dialogFragment.setArguments(bundle);
            // Replacing into this fragment's own container and adding the transaction to the back
            // stack lets Back return to the list. Any exception here is printed, and the list
            // stays on screen.
            fm.beginTransaction().replace(R.id.fragment_session_list_layout, dialogFragment)
                    .addToBackStack(null)
                    .commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

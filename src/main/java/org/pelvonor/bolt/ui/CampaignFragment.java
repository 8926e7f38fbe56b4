/*
 * Shows campaign forms in a RecyclerView, with a text view that appears when there are none. On
 * create it registers itself with the host activity as the receiver of campaign data. When the
 * session says the user has not just logged in, onCreateView loads forms from local storage and
 * sets the empty view from the stored count of "Campaign" forms. Otherwise the list waits for the
 * activity to call onCampaignDataReceived, which passes non-empty data to DataFunctions to build
 * the rows. Once an app-wide counter reaches 2, that callback clears the logged-in flag, so later
 * views take the local path.
 */
package org.pelvonor.bolt.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.model.Forms;
import org.pelvonor.bolt.model.Locations;
import org.pelvonor.bolt.persistence.SessionManager;
import org.pelvonor.bolt.utilities.DataFunctions;
import org.pelvonor.bolt.utilities.DbUtils;
import org.pelvonor.bolt.utilities.UtilFunctions;

public class CampaignFragment extends Fragment implements SurveyMainActivity.CampaignDataReceivedListener{


    @BindView(R.id.campaign_recyclerView)
    RecyclerView campaign_recycler_view;
    @BindView(R.id.empty_view)
    TextView emptyView;

    AlertDialog dialog = null;
    UtilFunctions utilFunctions;
    SessionManager sessionManager;
    DataFunctions dataFunctions;


    public CampaignFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration happens before any view exists, and the cast throws ClassCastException if
        // another activity hosts this fragment.
        super.onCreate(savedInstanceState);
        ((SurveyMainActivity) getActivity()).setCampaignDataListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_campaign, container, false);

        // Fills the @BindView fields; this must come before the recycler view and emptyView are
        // used below.
        ButterKnife.bind(this, view);

        utilFunctions = new UtilFunctions(getContext());

        dataFunctions = new DataFunctions(getContext());

        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getContext());
        campaign_recycler_view.setLayoutManager(verticalLayoutManager);

        // The divider takes the layout manager's orientation, which is vertical by default, so
        // lines are drawn between rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(campaign_recycler_view.getContext(),
                verticalLayoutManager.getOrientation());
        campaign_recycler_view.addItemDecoration(dividerItemDecoration);

        // Created on every path because onCampaignDataReceived reads the session flags too.
        sessionManager = new SessionManager(getContext());
        // Unless the user has just logged in, the list comes from local storage instead of from
        // the activity callback.
        if (!sessionManager.getHasLoggedIn()) {
            dataFunctions.getLocalFormData(getActivity(), getContext(), campaign_recycler_view);

            if (dialog != null) {
                dialog.dismiss();
            }
            DbUtils dbUtils = new DbUtils(getContext());
            // The empty view follows the stored count: 3 forms hide it, 0 shows it.
            int totalforms = dbUtils.fetchFormByCount("Campaign", false);
            if (totalforms != 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCampaignDataReceived(List<Forms> data, List<Locations> locations, String type) {
        if (data.equals("[]")) {
            emptyView.setVisibility(View.GONE);
        } else if (sessionManager.getHasLoggedIn() || sessionManager.getRefreshed()) {
            if (data.size() == 0 || data.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            }

            // Only a non-empty list is handed to setUpCampaignData, together with the locations
            // and CampaignAdActivity as the target class.
            if (data != null) {
                if (data.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    dataFunctions.setUpCampaignData(data, locations, getActivity(), campaign_recycler_view, CampaignAdActivity.class);
                }
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }

            // The counter is a static field on LabApplication, so it keeps counting across
            // fragment instances.
            LabApplication.accesscount += 1;

            /* the access count tracks how often the form data has been received since login;
             * from the second time on, hasloggedin is set to false
             *  */

            if (LabApplication.accesscount >= 2) {
                // Trace: on the first delivery the count is 1 and the flag stays set; on the
                // second the count is 2, so the flag is cleared and the next onCreateView takes
                // the local path.
                sessionManager.setHasLoggedIn(false);

            }
        }
    }

}

/*
 * Lists "Respondent" surveys in a RecyclerView. In onCreate the fragment registers with its
 * SurveyMainActivity host as the survey data listener. onCreateView binds views and builds
 * helpers; if the session is not marked logged in, it loads forms and locations from the Room
 * database on a background thread. Data delivered by the host fills the list only when the session
 * is logged in or refreshed. In every path the list is built by DataFunctions.setUpSurveyData with
 * RecruitmentActivity.class, and empty_view shows when there is nothing to list.
 */
package org.pelvonor.bolt.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.db.AppDatabase;
import org.pelvonor.bolt.model.Forms;
import org.pelvonor.bolt.model.Locations;
import org.pelvonor.bolt.persistence.SessionManager;
import org.pelvonor.bolt.utilities.DataFunctions;
import org.pelvonor.bolt.utilities.DbUtils;
import org.pelvonor.bolt.utilities.PermissionUtils;
import org.pelvonor.bolt.utilities.UtilFunctions;

public class RespondentSurveyFragment extends Fragment implements SurveyMainActivity.SurveyDataReceivedListener {

    @BindView(R.id.recycler_view_layout)
    RelativeLayout relativeLayout;
    @BindView(R.id.surveys_recycler_view)
    RecyclerView surveys_recycler_view;
    @BindView(R.id.empty_view)
    TextView empty_view;

    boolean updated=false;
    AlertDialog dialog=null;
    Context _context;
    SessionManager sessionManager;
    DbUtils dbUtils;
    DataFunctions dataFunctions;
    AppDatabase mDb;
    UtilFunctions utilFunctions;

    private RecyclerView.Adapter surveyAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cast that follows requires the host to be a SurveyMainActivity; any other host
        // throws ClassCastException here.
        super.onCreate(savedInstanceState);
        ((SurveyMainActivity) getActivity()).setSurveyDataListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_respondent_surveys,
                container, false);
        ButterKnife.bind(this,rootView);

        surveys_recycler_view.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getContext());
        surveys_recycler_view.setLayoutManager(mLayoutManager);
        surveyAdapter = new SurveysAdapter();
        surveyAdapter.notifyDataSetChanged();
        surveys_recycler_view.setAdapter(surveyAdapter);

        // The helpers must be ready before the branch below, because getLocalFormData uses mDb and
        // dataFunctions and the count check uses dbUtils.
        _context=getContext();
        sessionManager = new SessionManager(_context);
        dbUtils = new DbUtils(_context);
        mDb = AppDatabase.getInstance(_context);
        utilFunctions= new UtilFunctions(_context);
        dataFunctions=new DataFunctions(_context);
        permissions(_context);

        // The empty view is chosen from the count of stored Respondent forms, separately from the
        // background load. A count of 0 shows it; any other count hides it.
        if(!sessionManager.getHasLoggedIn()){
            //if user has logged in offline. fetch local data.
            getLocalFormData();
            if(dbUtils.fetchFormByCount("Respondent",false)!=0){
                empty_view.setVisibility(View.GONE);
            }else{
                empty_view.setVisibility(View.VISIBLE);
            }
        }

        return rootView;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    /**
     * Passes relativeLayout to PermissionUtils, so it only works after ButterKnife.bind has set
     * that field.
     */
    public void permissions(Context context){
        PermissionUtils permissionUtils = new PermissionUtils();
        permissionUtils.checkPermissions(context,relativeLayout);
    }

    //get forms from room db (offline mode)
    private void getLocalFormData() {
        // The queries run in doInBackground because Room rejects database access on the main
        // thread by default.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                final List<Forms> formsResponse = mDb.formsModel().loadFormsByType("Respondent",false);
                final List<Locations> locations = mDb.locationModel().loadAllLocations();
                dataFunctions.setUpSurveyData(formsResponse,locations,getActivity(),surveys_recycler_view, RecruitmentActivity.class);
                return null;
            }
        }.execute();
    }

    @Override
    public void onSurveyDataReceived(List<Forms> forms_localdb, List<Locations> locations_localdb,String source_class) {
        // Data is ignored unless the session is logged in or refreshed, so the offline path in
        // onCreateView is the only one that fills the list before that.
        if(sessionManager.getHasLoggedIn() || sessionManager.getRefreshed()) {
            if(forms_localdb == null || forms_localdb.isEmpty()){
                empty_view.setVisibility(View.VISIBLE);
            }
            // A null or empty list shows empty_view. A list with at least one form hides it and
            // rebuilds the list from the given forms and locations.
            if (forms_localdb != null) {
                if (forms_localdb.isEmpty()) {
                    empty_view.setVisibility(View.VISIBLE);
                } else {
                    empty_view.setVisibility(View.GONE);
                    dataFunctions.setUpSurveyData(forms_localdb, locations_localdb, getActivity(), surveys_recycler_view, RecruitmentActivity.class);
                }
            } else {
                empty_view.setVisibility(View.VISIBLE);
            }
            // Increments the shared static counter once for each delivery that passes the gate
            // above, whatever the list held.
            LabApplication.accesscount++;
        }
    }
}

/*
 * Lists survey forms and, when one is tapped, opens the recruitment or identify screen, depending
 * on the session's selected menu item. A logged-in session fetches forms from the server and
 * replaces the local form store. Otherwise forms of type "Survey" and all locations are read from
 * the local database on a background task. Both paths end in setUpFormData, which builds a new
 * adapter on the UI thread and dismisses the loading dialog. Pull-to-refresh repeats the online
 * fetch.
 */
package org.pelvonor.bolt.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.db.AppDatabase;
import org.pelvonor.bolt.model.Forms;
import org.pelvonor.bolt.model.Locations;
import org.pelvonor.bolt.model.Survey;
import org.pelvonor.bolt.networkutil.LabApiClient;
import org.pelvonor.bolt.persistence.SessionManager;
import org.pelvonor.bolt.utilities.DbUtils;
import org.pelvonor.bolt.utilities.PermissionUtils;
import org.pelvonor.bolt.utilities.UtilFunctions;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SurveysActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.surveys_recycler_view)
    RecyclerView surveys_recycler_view;
    @BindView(R.id.recycler_view_layout)
    RelativeLayout relativeLayout;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    SessionManager sessionManager;
    UtilFunctions utilFunctions;
    DbUtils dbUtils;
    AlertDialog dialog = null;
    Context _context;
    AppDatabase mDb;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter surveyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surveys);
        super.onCreateDrawer(savedInstanceState);
        ButterKnife.bind(this);
        // An empty adapter is attached first so the list has one before any data arrives.
        // setUpFormData replaces it.
        surveys_recycler_view.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        surveys_recycler_view.setLayoutManager(mLayoutManager);
        surveyAdapter = new SurveysAdapter();
        surveyAdapter.notifyDataSetChanged();
        surveys_recycler_view.setAdapter(surveyAdapter);
        sessionManager = new SessionManager(this);
        dbUtils = new DbUtils(this);
        mDb = AppDatabase.getInstance(this);
        utilFunctions = new UtilFunctions(this);
        _context = SurveysActivity.this;
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Runs after _context is assigned, since permissions() passes that field on.
        permissions();
        LabApplication.reset();
        if (sessionManager.getHasLoggedIn()) {
            getOnlineFormData();
        } else {
            getLocalFormData();
        }
    }

    @Override
    public void onRefresh() {
        getOnlineFormData();
        // The spinner is hidden by a fixed 2000 ms timer, not by the response, so it can stop
        // before the fetch finishes.
        sessionManager.setRefreshed(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 2000);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (toggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public void permissions() {
        //Request Permissions
        new PermissionUtils().checkPermissions(_context, relativeLayout);
    }

    /**
     * The database queries run off the main thread, and setUpFormData moves the view work back to
     * the UI thread.
     */
    private void getLocalFormData() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                List<Forms> surveys = mDb.formsModel().loadFormsByType("Survey");
                List<Locations> locations = mDb.locationModel().loadAllLocations();
                setUpFormData(surveys, locations);
                return null;
            }

        }.execute();
    }

    private void setUpFormData(final List<Forms> allForms, final List<Locations> allLocations) {
        // Needed because this method is called both from the AsyncTask background thread and from
        // the network callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                surveyAdapter = new SurveysAdapter(_context, allForms,
                        new SurveysAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(Forms item) {
                                // Only the recruit and identify menu items open a screen. Any
                                // other selection makes a tap do nothing.
                                if (sessionManager.getSelectedMenuItem().equals(getString(R.string.recruit))) {
                                    Intent landingActivity = new Intent(getApplicationContext(), RecruitmentActivity.class);

                                    landingActivity.putExtra("form", "hasData");
                                    // The tapped form itself goes through the static
                                    // LabApplication field; the "form" extra only carries
                                    // "hasData".
                                    LabApplication.recruitmentformsdata = item;
                                    startActivity(landingActivity);
                                    String session_start_time = utilFunctions.convertDate(System.currentTimeMillis());
                                    sessionManager.setCurrentFormID(item.getId());
                                    sessionManager.setSessionStartTime(session_start_time);
                                } else if (sessionManager.getSelectedMenuItem().equals(getString(R.string.identify))) {
                                    //start identify activity
                                    Intent landingActivity = new Intent(getApplicationContext(), IdentifyActivity.class);
                                    landingActivity.putExtra("survey_id", item.getId());
                                    startActivity(landingActivity);
                                }
                            }
                        });
                surveyAdapter.notifyDataSetChanged();
                surveys_recycler_view.setAdapter(surveyAdapter);

                // The dialog is dismissed here but the field keeps its reference.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

    }

    public void getOnlineFormData() {
        // This local SessionManager shadows the field for the callback below.
        final SessionManager sessionManager = new SessionManager(this);
        dialog = utilFunctions.getLoadingDialog("Setting you up, Please wait");
        Call<Survey> formsCall = LabApiClient.getApiService(getApplicationContext()).getSurveyRecruitmentForm();
        formsCall.enqueue(new Callback<Survey>() {
            @Override
            public void onResponse(Call<Survey> call, final Response<Survey> response) {
                // When the body is null, a 401 refreshes the token and any other status shows the
                // generic error.
                if (response.body() != null) {
                    if (response.isSuccessful()) {
                        // The store is cleared, the new forms are shown, then saved. Clearing the
                        // logged-in flag makes the next onCreate load from the local store instead
                        // of fetching.
                        dbUtils.deleteForms();
                        Survey survey = response.body();
                        setUpFormData(survey.getForms(), survey.getLocations());
                        DbUtils.saveForms(survey.getForms());
                        sessionManager.setHasLoggedIn(false);
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    } else {
                        String message = "";
                        try {
                            // Parses the body's toString as JSON and uses its "message" field,
                            // falling back to the generic error. A parse failure is only printed.
                            JSONObject tokenResponse = new JSONObject((response.body()).toString());
                            message = getString(R.string.generic_error);
                            if (tokenResponse.has("message")) {
                                message = tokenResponse.getString("message");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        utilFunctions.showMessage(message, relativeLayout);

                    }
                } else if (response.code() == 401) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    utilFunctions.refreshToken(getApplicationContext());
                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    utilFunctions.showMessage(getString(R.string.generic_error), relativeLayout);
                }
            }

            @Override
            public void onFailure(Call<Survey> call, Throwable t) {
                // Only logs and closes the dialog. No message is shown to the user.
                Log.e("Failure", "" + t.getMessage());
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(SurveysActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // setFlags replaces the CLEAR_TOP flag added above, so the intent carries only NEW_TASK
        // and CLEAR_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public interface OnItemClickListener {
        void onItemClick(Forms form);
    }

}

/*
 * Shows a two-tab screen, surveys at position 0 and campaigns at position 1, and keeps the forms
 * behind it in step with the server. getData fetches forms with one getFormJson("Both") call,
 * rewrites the local form store, splits the forms by node type and hands each list, with the
 * locations, to the registered listeners. Three local broadcast receivers, registered in onCreate
 * and unregistered in onDestroy, turn sync results into toasts and can reload one tab's fragment.
 * Session flags decide whether start-up leaves for the profile screen, fetches at once, or lets
 * onResume refetch after the refresh interval.
 */
package org.pelvonor.bolt.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.model.Forms;
import org.pelvonor.bolt.model.Locations;
import org.pelvonor.bolt.model.Survey;
import org.pelvonor.bolt.networkutil.LabApiClient;
import org.pelvonor.bolt.persistence.SessionManager;
import org.pelvonor.bolt.utilities.CustomViewPager;
import org.pelvonor.bolt.utilities.DbUtils;
import org.pelvonor.bolt.utilities.PermissionUtils;
import org.pelvonor.bolt.utilities.UtilFunctions;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SurveyMainActivity extends BaseActivity {
    public static final String ACTION_FINISHED_SYNC = "org.pelvonor.bolt.ACTION_FINISHED_SYNC";
    public static final String ACTION_FINISHED_DATASYNC = "org.pelvonor.bolt.ACTION_FINISHED_DATASYNCING";
    /**
     * onCreate registers intentreceiver with the first filter and onlinesyncreceiver with the
     * second.
     */
    public static IntentFilter datasyncIntentFilter = new IntentFilter(ACTION_FINISHED_SYNC);
    public static IntentFilter onlinedatasyncIntentFilter = new IntentFilter(ACTION_FINISHED_DATASYNC);
    @BindView(R.id.mswiperefresh)
    SwipeRefreshLayout SurveySwipeRefreshLayout;
    @BindView(R.id.viewpagercontainer)
    CustomViewPager mViewPager;
    @BindView(R.id.fragment_main_layout)
    View main_layout;
    @BindView(R.id.refreshbtn)
    AppCompatButton refreshbtn;
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    SessionManager sessionManager;
    /**
     * Milliseconds, so two hours. onResume refetches only when strictly more time than this has
     * passed since the stored refresh time.
     */
    int refreshInterval = 7200000;
    /**
     * Holds the loading dialog that getData last opened. dismissDialog sets it back to null, so a
     * second dismiss does nothing.
     */
    AlertDialog dialog = null;
    /**
     * Pager position: 0 is the survey fragment and 1 is the campaign fragment, matching the order
     * in getViewPagerView.
     */
    int current_tab = 0;
    DbUtils dbUtils;
    private FragmentPagerAdapter mPagerAdapter;
    private CampaignDataReceivedListener CampaignDataListener;
    private SurveyDataReceivedListener SurveyDataListener;
    /**
     * A missing "success" extra does nothing. The value "campaign" reloads tab 1 and any other
     * value reloads tab 0, each after a success toast.
     */
    BroadcastReceiver intentreceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String surveystatus = intent.getStringExtra("success");
            if (surveystatus != null) {
                Toast.makeText(getApplicationContext(), getString(R.string.success), Toast.LENGTH_LONG).show();
                if (surveystatus.equals("campaign"))
                    refreshFragment(1);
                else
                    refreshFragment(0);
            }
        }
    };
    BroadcastReceiver pageintentreceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // A missing "status" defaults to true, so only an explicit false shows the sync
            // message.
            boolean status = intent.getBooleanExtra("status", true);
            String message = intent.getStringExtra("syncmessage");
            if (!status) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        }
    };
    BroadcastReceiver onlinesyncreceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Only "manual" uploads give feedback. Here a missing "status" defaults to false, so
            // it counts as a failure and the toast shows the fail text and the message on a new
            // line.
            String upload_type = intent.getStringExtra("uploadtype");
            if (upload_type.equals("manual")) {
                String message = intent.getStringExtra("syncmessage");
                if (!intent.getBooleanExtra("status", false))
                    Toast.makeText(getApplicationContext(), getString(R.string.fail) + "\n" + message, Toast.LENGTH_LONG).show();

                else {
                    Toast.makeText(getApplicationContext(), getString(R.string.success), Toast.LENGTH_LONG).show();
                }

            }
        }
    };

    // The lists also hear DataFunctions.getData, the refresh a "silent" push message starts.
    public void setCampaignDataListener(CampaignDataReceivedListener surveyDataListener) {
        // getData reads this field after each successful fetch. It stays null until this setter is
        // called.
        this.CampaignDataListener = surveyDataListener;
        dataFunctions.setCampaignDataListener(surveyDataListener);
    }

    public void setSurveyDataListener(SurveyDataReceivedListener surveyDataListener) {
        this.SurveyDataListener = surveyDataListener;
        dataFunctions.setSurveyDataListener(surveyDataListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateDrawer(savedInstanceState);
        setContentView(R.layout.fragment_survey);
        // Must come after setContentView so the @BindView fields are filled. Every view access
        // below relies on them.
        ButterKnife.bind(this);
        sessionManager = new SessionManager(this);
        utilFunctions = new UtilFunctions(this);
        utilFunctions.setFCMKey();
        // In this branch the pager, tabs and receivers are not set up, but the refresh listeners
        // at the end are still attached.
        if (sessionManager.getNeedsUpdate()) {
            Intent home = new Intent(SurveyMainActivity.this, ProfileActivity.class);
            startActivity(home);
            finish();
        } else {
            // finish() only marks the activity to close, so the rest of this setup still runs for
            // this instance.
            if (getIntent().hasExtra("NOTIFICATION")) {
                Intent home = new Intent(SurveyMainActivity.this, NotificationFeedActivity.class);
                startActivity(home);
                finish();
            }
            // Defaults to 0. Any nonzero value, for example 1, gives the "Campaign" title.
            current_tab = getIntent().getIntExtra("currentTab", 0);
            if (current_tab == 0) {
                getSupportActionBar().setTitle("Survey");
                getIntent().putExtra("CurrentTab", 0);
            } else {
                getSupportActionBar().setTitle("Campaign");
                getIntent().putExtra("CurrentTab", 1);
            }
            dbUtils = new DbUtils(this);
            // Stamping the refresh time right after the "insert" fetch keeps onResume from
            // fetching again within the next two hours.
            if (sessionManager.getHasLoggedIn()) {
                getData("insert");
                long refreshtime = System.currentTimeMillis();
                sessionManager.setLastRefreshTime(refreshtime);
            }
            // Builds mPagerAdapter. It must exist before the pager is given it below.
            getViewPagerView();
            // Attach the view pager to the tab strip
            mViewPager.setAdapter(mPagerAdapter);
            tabLayout.setupWithViewPager(mViewPager);
            // Runs after the tabs are linked so the pager already has pages to select.
            setCurrentTab();
            LocalBroadcastManager.getInstance(this).registerReceiver(intentreceiver,
                    datasyncIntentFilter);
            LocalBroadcastManager.getInstance(this).registerReceiver(onlinesyncreceiver,
                    onlinedatasyncIntentFilter);

            LocalBroadcastManager.getInstance(this).registerReceiver(pageintentreceiver,
                    CampaignAdActivity.syncIntentFilter);
            LabApplication.reset();
            permissions(SurveyMainActivity.this);
        }
        // Pull-to-refresh and the refresh button both refetch in "update" mode.
        SurveySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getData("update");
                    }
                }
        );

        refreshbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData("update");
            }
        });
    }

    public void permissions(Context context) {
        //Request Permissions
        new PermissionUtils().checkPermissions(context, main_layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCurrentTab();
        // When the manual-refresh flag is set, no automatic refetch happens. Example: last refresh
        // at t and resume at t+7,300,000 gives a refetch; resume at t+3,600,000 gives none.
        if (!sessionManager.getRefreshAppManually()) {
            long lastRefresh = sessionManager.getLastRefreshTime();
            long refreshedtime = System.currentTimeMillis();
            if ((refreshedtime - lastRefresh) > refreshInterval) {
                getData("update");
                sessionManager.setLastRefreshTime(refreshedtime);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        setCurrentTab();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(intentreceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onlinesyncreceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pageintentreceiver);
        super.onDestroy();
    }

    /**
     * Changes the tab only when the launching intent carries "currentTab". onResume and onRestart
     * both call this so the tab from that intent is restored.
     */
    private void setCurrentTab() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("currentTab")) {
                current_tab = bundle.getInt("currentTab");
                mViewPager.setCurrentItem(current_tab);
            }
        }
    }

    /**
     * "insert" replaces the stored forms with saveForms; any other type uses updateForms. The
     * loading dialog opens before the call is queued, and each result branch dismisses it.
     */
    public void getData(final String type) {
        final DbUtils dbUtils = new DbUtils(getApplicationContext());
        Call<Survey> formsCall = LabApiClient.getApiService(getApplicationContext()).getFormJson("Both");
        dialog = utilFunctions.getLoadingDialog("Setting you up, Please wait");
        formsCall.enqueue(new Callback<Survey>() {
            @Override
            public void onResponse(Call<Survey> call, Response<Survey> response) {
                if (response.isSuccessful()) {
                    Survey survey = response.body();
                    // Both modes clear the stored forms first. For example, an "update" that
                    // returns 0 forms leaves the store empty and shows the "no new surveys" toast.
                    if (type.equals("insert")) {
                        dbUtils.deleteForms();
                        DbUtils.saveForms(survey.getForms());
                    } else {
                        if (survey.getForms().size() == 0 || survey.getForms() == null || survey.getForms().isEmpty()) {
                            dbUtils.deleteForms();
                        } else {
                            dbUtils.deleteForms();
                            dbUtils.updateForms(survey.getForms());
                        }
                    }
                    List<Forms> mCampaignForms = new ArrayList<>();
                    List<Forms> mSurveyForms = new ArrayList<>();
                    // Only a node type exactly equal to "Campaign" goes to the campaign list.
                    // Forms typed "Campaign", "Survey", "Survey" give lists of 1 and 2.
                    for (int i = 0; i < survey.getForms().size(); i++) {
                        if (survey.getForms().get(i).getNode_type().equals("Campaign")) {
                            mCampaignForms.add(survey.getForms().get(i));
                        } else {
                            mSurveyForms.add(survey.getForms().get(i));
                        }
                    }
                    if (SurveyDataListener != null) {
                        // Both lists go out with the same location list and the type "refresh".
                        SurveyDataListener.onSurveyDataReceived(mSurveyForms, survey.getLocations(), "refresh");
                        CampaignDataListener.onCampaignDataReceived(mCampaignForms, survey.getLocations(), "refresh");
                    }
                    dismissDialog();
                    sessionManager.setRefreshed(true);

                    if (survey.getForms().size() == 0) {
                        Toast.makeText(getApplicationContext(), getString(R.string.nonewsurveys), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.surveyrefresh), Toast.LENGTH_LONG).show();

                    }
                } else if (response.code() == 401) {
                    dismissDialog();
                    Toast.makeText(getApplicationContext(), getString(R.string.http_error_401), Toast.LENGTH_LONG).show();
                    utilFunctions.logoutUser();
                } else {
                    try {
                        // Takes the "message" field of a JSON error body, or the generic error
                        // otherwise. With no error body nothing is shown, and parse or read
                        // failures are only printed.
                        if (response.errorBody() != null) {
                            JSONObject errorResponse = new JSONObject(response.errorBody().string());
                            String message = getApplicationContext().getString(R.string.generic_error);
                            if (errorResponse.has("message")) {
                                message = errorResponse.getString("message");
                            }
                            utilFunctions.showMessage(message, main_layout);
                        }

                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                    dismissDialog();
                }
                // Stops the swipe spinner whatever the outcome of the response.
                if (SurveySwipeRefreshLayout.isRefreshing()) {
                    SurveySwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<Survey> call, Throwable t) {
                // The IllegalArgumentException catch keeps a dismiss or toast failure from
                // skipping the spinner reset below.
                try {
                    dismissDialog();
                    Toast.makeText(getApplicationContext(), getString(R.string.http_error_500), Toast.LENGTH_LONG).show();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                SurveySwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void dismissDialog() {
        if (dialog != null && (dialog.isShowing())) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void getViewPagerView() {

        // The array order fixes the pager positions. The names array must have the same order and
        // length, because getPageTitle indexes it with the same position.
        Fragment[] modalFragments = new Fragment[]{
                new RespondentSurveyFragment(),
                new CampaignFragment()
        };

        String[] modalFragmentNames = new String[]{
                getString(R.string.survey),
                getString(R.string.campaigns),
        };

        getDefaultAdapter(modalFragments, modalFragmentNames);

    }

    /**
     * Always returns the same two fragment instances. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets
     * only the visible page reach the resumed state.
     */
    private void getDefaultAdapter(final Fragment[] mFragments, final String[] mFragmentNames) {
        mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mFragmentNames[position];
            }
        };
    }


    /**
     * Finds the pager's fragment by tag and detaches and reattaches it, which rebuilds its view.
     * commitAllowingStateLoss lets this run even after state is saved, since broadcasts can arrive
     * at any time. If no fragment has the tag, nothing happens.
     */
    private void refreshFragment(int position) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        String tag = makeFragmentName(mViewPager.getId(), position);
        if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
            Fragment current_frag = getSupportFragmentManager().findFragmentByTag(tag);
            ft.detach(current_frag);
            ft.attach(current_frag);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Must match the tag FragmentPagerAdapter gives its fragments. For example, view id 42 and
     * position 1 give "android:switcher:42:1".
     */
    private static String makeFragmentName(int viewId, long index) {
        return "android:switcher:" + viewId + ":" + index;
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

    /**
     * getData always passes "refresh" as the type.
     */
    public interface SurveyDataReceivedListener {
        void onSurveyDataReceived(List<Forms> surveyFormsResponse, List<Locations> locationsResponse, String
                type);
    }

    public interface CampaignDataReceivedListener {
        void onCampaignDataReceived(List<Forms> campaignFormsResponse, List<Locations> locationsResponse, String
                type);
    }

    @Override
    public void onBackPressed() {
        // The dialog is dismissed before the task moves back and the activities finish, so it is
        // not left attached to a closing window.
        dismissDialog();
        moveTaskToBack(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            finishAffinity();
        finish();
    }


}

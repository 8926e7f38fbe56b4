/*
 * Runs a multi-page survey or campaign form taken from LabApplication.recruitmentformsdata. Each
 * page is shown in one container as an article, video, image or question fragment, chosen by the
 * widget of its sections' first questions. Page position lives in the shared static
 * LabApplication.currentPageNo (1-based) and currentPageIndex (0-based), which move together; the
 * page label, the Previous button's visibility and the Next/Submit text are redrawn from them.
 * Next on a question page is handed to the web view's onNextPressed script, and running past the
 * last page clamps the counters and calls saveAnswers, which saves online or offline. A local
 * broadcast receiver, registered in onCreate and removed in onDestroy, ends the flow on a sync
 * result by opening EarningsActivity or showing the error.
 */
package org.pelvonor.bolt.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.model.Forms;
import org.pelvonor.bolt.model.PageActivityData;
import org.pelvonor.bolt.model.Pages;
import org.pelvonor.bolt.model.QuestionAnswers;
import org.pelvonor.bolt.model.Questions;
import org.pelvonor.bolt.model.Sections;
import org.pelvonor.bolt.persistence.SessionManager;
import org.pelvonor.bolt.utilities.DataFunctions;
import org.pelvonor.bolt.utilities.DbUtils;
import org.pelvonor.bolt.utilities.UtilFunctions;

public class CampaignAdActivity extends BaseActivity implements RecruitmentFragment.OnFragmentInteractionListener {
    /**
     * Loading dialog made by saveAnswers when offline; the broadcast receiver dismisses it if it
     * is still showing.
     */
    AlertDialog dialog = null;
    @BindView(R.id.webviewlayout)
    ConstraintLayout webviewlayout;

    @BindView(R.id.campaignwebviewlayout)
    FrameLayout campaignwebviewlayout;

    @BindView(R.id.nextPageBtn)
    Button nextPageBtn;

    @BindView(R.id.previousPageBtn)
    Button previousPageBtn;

    @BindView(R.id.pageNo)
    TextView pageNoView;

    /**
     * Number of pages in formData, also copied to LabApplication.no_of_pages; the 1-based
     * currentPageNo is compared against it to detect the last page and the end of the form.
     */
    int no_of_pages = 0;
    int formID = 0;
    UtilFunctions utilFunctions;
    DbUtils dbUtils;
    SessionManager sessionManager;
    DataFunctions dataFunctions;
    Forms formData;
    Activity activity;
    String start_time = "";
    String end_time = "";
    /**
     * onCreate sets this to "new", which makes the last page's button read Submit; "edit" or
     * "editonline" would make it read Update instead.
     */
    String saveType = "";
    String page_start_time = "";
    String page_end_time = "";
    String form_start_time = "";
    boolean pagecompleted = false;
    /**
     * Scroll state kept by the listener set in onCreate on API 23 and above; isYScrollable latches
     * true once any positive vertical offset is seen and is never reset here.
     */
    boolean isXScrollable = false;
    boolean isYScrollable = false;
    int ScrollOffSetX = 0;
    int ScrollOffSetY = 0;
    float SizeOfX = 0, SizeOfY = 0;

    @BindView(R.id.scrollView)
    ScrollView scrollView;


    /**
     * Cleared by showError when the page reports a problem.
     */
    boolean isValid=true;
    /**
     * Tab the user came from, read from the "currentTab" extra; 0 titles the screen Survey and any
     * other value Campaign, and it is passed on to EarningsActivity and SurveyMainActivity.
     */
    int CurrentTab=0;

    List<QuestionAnswers> question_answers = new ArrayList<>();
    PageActivityData pageData=new PageActivityData();

    Context mcontext;
    /**
     * Setup happens only when the intent carries a "form" extra, and the form itself is read from
     * LabApplication.recruitmentformsdata rather than from the intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateDrawer(savedInstanceState);
        setContentView(R.layout.activity_campaign);
        // Binding must follow setContentView, since the annotated views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        utilFunctions = new UtilFunctions(this);

        // The application context is kept for DbUtils, saveAnswers and getLastLocation, while
        // other helpers get the activity itself.
        mcontext = getApplicationContext();
        dbUtils = new DbUtils(getApplicationContext());

        sessionManager = new SessionManager(this);
        dataFunctions = new DataFunctions(this);
        activity = this;
        if (getIntent().hasExtra("form")) {
            // Form timing starts here; page_start_time is reset each time setUpPage builds a page.
            form_start_time = utilFunctions.convertDate(System.currentTimeMillis());
            start_time = utilFunctions.convertDate(System.currentTimeMillis());

            formData= LabApplication.recruitmentformsdata;
            saveType="new";

            if(getIntent().hasExtra("currentTab"))
            {
                CurrentTab=getIntent().getExtras().getInt("currentTab");
            }
            if(CurrentTab==0)
            {
                getSupportActionBar().setTitle("Survey");
            }
            else
            {
                getSupportActionBar().setTitle("Campaign");
            }


            utilFunctions.initiliazeLocationCollection(this, this);

            fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

            if (formData != null) {
                Bundle bundle = new Bundle();

                no_of_pages = formData.getPages().size();

                LabApplication.no_of_pages = no_of_pages;
                formID = formData.getId();
                // The first page is built here only on a fresh start at index 0. With "navigate",
                // nextPage redraws the page at the current index; with "previous", the form steps
                // back one page; with a nonzero index and neither extra, no page is built here.
                if (LabApplication.currentPageIndex == 0 && !getIntent().hasExtra("navigate")) {
                    LabApplication.pageData = formData.getPages().get(LabApplication.currentPageIndex);
                    bundle.putInt("FormID", formData.getId());
                    setUpPage(bundle);
                }

                if (getIntent().hasExtra("navigate")) {
                    nextPage();
                }
                if (getIntent().hasExtra("previous")) {
                    loadPreviousPage();
                }

                // Stores the form's expected view count in the session under its id.
                sessionManager.setExpectedViews(formData.getId(), formData.getExpected_views());

                pageNoView.setText(LabApplication.currentPageNo + "/" + no_of_pages);

                if (LabApplication.currentPageNo == 1) {
                    previousPageBtn.setVisibility(View.GONE);
                } else {
                    previousPageBtn.setVisibility(View.VISIBLE);
                }


                // The button labels are set here as well because setUpPage does not touch them;
                // e.g. a one-page form opened at page 1 shows Submit with Previous hidden.
                if (LabApplication.currentPageNo == no_of_pages) {
                    if (saveType.equals("new")) {
                        nextPageBtn.setText(getString(R.string.submit));
                    } else if (saveType.equals("edit") || saveType.equals("editonline")) {
                        nextPageBtn.setText(getString(R.string.update));
                    }
                }
                previousPageBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Previous works only while the fragment tagged "questionsfragment" is a
                        // RecruitmentFragment; on article, video or image pages the tap does
                        // nothing.
                        if (getSupportFragmentManager().findFragmentByTag("questionsfragment") instanceof RecruitmentFragment) {
                            loadPreviousPage();
                        }


                    }
                });
                nextPageBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The page end time is stamped before the page script runs, so it records
                        // the tap rather than when the answers come back.
                        page_end_time = utilFunctions.convertDate(System.currentTimeMillis());
                        if (getSupportFragmentManager().findFragmentByTag("questionsfragment") instanceof RecruitmentFragment) {
                            ((RecruitmentFragment) getSupportFragmentManager().findFragmentByTag("questionsfragment")).surveywebview.loadUrl("javascript:onNextPressed()");
                        } else {
                            nextPage();
                        }


                    }
                });


            }

            // View.setOnScrollChangeListener exists only from API 23, so on older devices the
            // scroll fields keep their initial values.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        ScrollOffSetY=scrollY;
                        SizeOfY=v.getY();
                        if(scrollY>0)
                        {
                            isYScrollable=true;
                        }
                        // Scrolling back to the top keeps the previous offset rather than 0, e.g.
                        // moving from 240 to 0 leaves ScrollOffSetY at 240.
                        if(scrollY==0)
                        {
                            ScrollOffSetY=oldScrollY;
                        }
                    }
                });
            }
        }

        // Listens only for ACTION_FINISHED_DATASYNC; registration happens whether or not a form
        // was loaded, matching the unconditional unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(questionintentreceiver, datasyncIntentFilter);
    }


    /**
     * Finishing this activity after opening EarningsActivity keeps Back from returning to the
     * completed form.
     */
    private void startEarningsActivity() {
        pagecompleted = true;
        Intent intent = new Intent(this, EarningsActivity.class);
        intent.putExtra("currentTab", CurrentTab);
        startActivity(intent);
        finish();
    }

    /**
     * Either forwards Next to the question page's script or, for other page types, redraws the
     * labels and rebuilds the page at the current index without moving the counters. If
     * currentPageNo has already passed the page count, it is clamped to the last page and
     * LabApplication.answers is saved.
     */
    public void nextPage() {
        if (getSupportFragmentManager().findFragmentByTag("questionsfragment") instanceof RecruitmentFragment) {
            RecruitmentFragment fragment = ((RecruitmentFragment) getSupportFragmentManager().findFragmentByTag("questionsfragment"));
            // If the fragment's web view is still null, the tap is dropped.
            if (fragment.surveywebview != null) {
                fragment.surveywebview.loadUrl("javascript:onNextPressed()");
            }
        } else {
            if (LabApplication.currentPageNo <= no_of_pages) {
                setUpPageNavigation();

                Bundle bundle = new Bundle();
                try {
                    LabApplication.pageData = formData.getPages().get(LabApplication.currentPageIndex);
                    bundle.putInt("FormID", formData.getId());

                    setUpPage(bundle);

                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            }
            // Example: with 4 pages and currentPageNo 5, the counters become 4 and 3 before
            // saving, so the label never shows past the last page.
            if (LabApplication.currentPageNo > no_of_pages) {
                LabApplication.currentPageNo = no_of_pages;
                LabApplication.currentPageIndex = no_of_pages - 1;
                saveAnswers(LabApplication.answers);
            }
        }


    }

    /**
     * The fragment type comes from the first question's widget in each section. "text" gives an
     * article, "video" gives a video, "article-image" gives images, and anything else gives
     * questions. Every section replaces
     * the same container, so the last section with questions decides what is shown. Each
     * replacement is pushed onto the back stack. The tag "questionsfragment" is what the button
     * handlers test for.
     */
    public void setUpPage(Bundle bundle) {

        page_start_time = utilFunctions.convertDate(System.currentTimeMillis());
        // The page comes from currentPageIndex, not from the bundle, so callers must set the index
        // first; the bundle only carries FormID and has Type added here.
        Pages page = formData.getPages().get(LabApplication.currentPageIndex);

        FragmentManager FM;
        List<Sections> sections = page.getSections();

        if (sections != null) {
            for (int i = 0; i < sections.size(); i++) {
                Sections eachsection = sections.get(i);
                List<Questions> questions = eachsection.getQuestions();
                // A section with no questions adds no fragment and shows a toast instead, so a
                // page whose sections are all empty keeps the previous fragment on screen.
                if (questions.size() > 0) {
                    Questions question = questions.get(0);
                    String widget = question.getWidget();
                    // The text and video widgets are matched against string resources, while
                    // article-image is matched as a literal, so changing those resources changes
                    // which widgets match.
                    if (widget.equals(getResources().getString(R.string.text))) {
                        FM = getSupportFragmentManager();
                        Fragment articlefragment = new ArticleFragment();
                        bundle.putString("Type", "Article");
                        articlefragment.setArguments(bundle);

                        FM.beginTransaction()
                                .replace(R.id.campaignwebviewlayout, articlefragment, "articlefragment")
                                .addToBackStack(null)
                                .commit();
                    } else if (widget.equals(getResources().getString(R.string.video))) {
                        FM = getSupportFragmentManager();
                        Fragment videofragment = new VideoFragment();
                        bundle.putString("Type", "Video");
                        videofragment.setArguments(bundle);
                        FM.beginTransaction()
                                .replace(R.id.campaignwebviewlayout, videofragment, "videofragment")
                                .addToBackStack(null)
                                .commit();
                    } else if (widget.equals("article-image")) {
                        FM = getSupportFragmentManager();
                        Fragment imagefragment = new ImageFragment();
                        bundle.putString("Type", "Image");
                        imagefragment.setArguments(bundle);
                        FM.beginTransaction()
                                .replace(R.id.campaignwebviewlayout, imagefragment, "imagefragment")
                                .addToBackStack(null)
                                .commit();
                    } else {
                        FM = getSupportFragmentManager();
                        Fragment questionfragment = new RecruitmentFragment();
                        bundle.putString("Type", "Questions");
                        questionfragment.setArguments(bundle);
                        FM.beginTransaction()
                                .replace(R.id.campaignwebviewlayout, questionfragment, "questionsfragment")
                                .addToBackStack(null)
                                .commit();
                    }
                } else {
                    Toast.makeText(this, "No Questions found", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Redraws Previous visibility, the Next/Submit/Update label and the n/total label from
     * currentPageNo; lastpage is recorded only when the last page is reached.
     */
    private void setUpPageNavigation() {
        if (LabApplication.currentPageNo == 1) {
            previousPageBtn.setVisibility(View.GONE);
        } else {
            previousPageBtn.setVisibility(View.VISIBLE);
        }


        if (LabApplication.currentPageNo == no_of_pages) {
            lastpage = LabApplication.currentPageNo;
            if (saveType.equals("new")) {
                nextPageBtn.setText(getString(R.string.submit));
            } else if (saveType.equals("edit") || saveType.equals("editonline")) {
                nextPageBtn.setText(getString(R.string.update));
            }
        } else {
            nextPageBtn.setText(getString(R.string.next));
        }

        pageNoView.setText(LabApplication.currentPageNo + "/" + no_of_pages);
    }

    /**
     * Both counters step back before the check, and below page 1 nothing is redrawn or rebuilt.
     */
    private void loadPreviousPage() {
        LabApplication.currentPageIndex--;
        LabApplication.currentPageNo--;
        if (LabApplication.currentPageNo >= 1) {


            if (LabApplication.currentPageNo == 1) {
                previousPageBtn.setVisibility(View.GONE);
            } else {
                previousPageBtn.setVisibility(View.VISIBLE);
            }


            if (LabApplication.currentPageNo == no_of_pages) {
                lastpage = LabApplication.currentPageNo;
                if (saveType.equals("new")) {
                    nextPageBtn.setText(getString(R.string.submit));
                } else if (saveType.equals("edit") || saveType.equals("editonline")) {
                    nextPageBtn.setText(getString(R.string.update));
                }
            } else {
                nextPageBtn.setText(getString(R.string.next));
            }

            pageNoView.setText(LabApplication.currentPageNo + "/" + no_of_pages);

            // The page is rebuilt only for indices 0 through no_of_pages-2; e.g. with 5 pages,
            // stepping back from page 5 to page 4 rebuilds index 3.
            if (LabApplication.currentPageIndex >= 0 && LabApplication.currentPageIndex < no_of_pages - 1) {
                Bundle bundle = new Bundle();
                LabApplication.pageData = formData.getPages().get(LabApplication.currentPageIndex);
                bundle.putInt("FormID", formData.getId());

                setUpPage(bundle);
            }
        }
    }

    /**
     * Online, DataFunctions.saveAnswers sends the answers and no screen change happens here;
     * moving on is left to the receiver's success branch. Offline, a loading dialog is handed to
     * saveAnswersOffline, and only a true result opens EarningsActivity and shows the
     * saved-locally toast.
     */
    public void saveAnswers(ArrayList<QuestionAnswers> savedAnswersdata) {
        if (utilFunctions.checkInternetConnection()) {


            dataFunctions.saveAnswers(savedAnswersdata, formData, true, mcontext.getString(R.string.newsurvey), this);
        } else {
            dialog = utilFunctions.getLoadingDialog(getString(R.string.savingdatalocally));
            if (dataFunctions.saveAnswersOffline(savedAnswersdata, false, formData, activity, dialog)) {
                startEarningsActivity();
                Toast.makeText(getApplicationContext(), R.string.savedlocallysuccessfully, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Page number recorded whenever the last page is reached.
     */
    int lastpage = 0;
    Fragment questionsfragment = getSupportFragmentManager().findFragmentByTag("questionsfragment");

    /**
     * Callback that advances one page using the answers collected so far. If the new page exists,
     * the controls and label are redrawn and the page is built; past the end, the counters are
     * clamped back and savedAnswersdata is saved. Example: with 3 pages, a call on page 3 makes
     * currentPageNo 4, then clamps it to 3 with index 2 and saves.
     */
    @Override
    public void loadPageData(ArrayList<QuestionAnswers> savedAnswersdata) {


        LabApplication.currentPageNo++;
        LabApplication.currentPageIndex++;
        if (LabApplication.currentPageNo <= no_of_pages) {


            if (LabApplication.currentPageNo == 1) {
                previousPageBtn.setVisibility(View.GONE);
            } else {
                previousPageBtn.setVisibility(View.VISIBLE);
            }


            if (LabApplication.currentPageNo == no_of_pages) {
                lastpage = LabApplication.currentPageNo;
                if (saveType.equals("new")) {
                    nextPageBtn.setText(getString(R.string.submit));
                } else if (saveType.equals("edit") || saveType.equals("editonline")) {
                    nextPageBtn.setText(getString(R.string.update));
                }
            } else {
                nextPageBtn.setText(getString(R.string.next));
            }

            pageNoView.setText(LabApplication.currentPageNo + "/" + no_of_pages);

            Bundle bundle = new Bundle();
            LabApplication.pageData = formData.getPages().get(LabApplication.currentPageIndex);
            bundle.putInt("FormID", formData.getId());

            setUpPage(bundle);
        }
        if (LabApplication.currentPageNo > no_of_pages) {
            LabApplication.currentPageNo = no_of_pages;
            LabApplication.currentPageIndex = no_of_pages - 1;
            saveAnswers(savedAnswersdata);


        }
    }


    /**
     * Marks the page invalid and shows the message anchored on webviewlayout.
     */
    @Override
    public void showError(String errormessage) {
        isValid=false;
        utilFunctions.showError(errormessage,webviewlayout,null,null);
    }

    /**
     * Back never finishes the activity directly: on the first page it asks for confirmation,
     * otherwise it steps back one page.
     */
    @Override
    public void onBackPressed() {
        if (LabApplication.currentPageIndex == 0) {
            previousPageBtn.setVisibility(View.GONE);
            showNotification();
        } else {
            loadPreviousPage();
        }
    }

    @Override
    public void loadPerPageData(List<QuestionAnswers> answerdata) {
    }

    /**
     * The dialog cannot be dismissed by tapping outside it; OK returns to SurveyMainActivity with
     * the current tab and finishes this activity, while Cancel only closes the dialog.
     */
    private void showNotification() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Warning");
        alertDialogBuilder.setMessage(getResources().getString(R.string.previouspagewarning));


        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent menuintent = new Intent(CampaignAdActivity.this, SurveyMainActivity.class);
                menuintent.putExtra("currentTab", CurrentTab);
                startActivity(menuintent);
                finish();
            }
        });

        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.show();
    }

    /**
     * A missing "status" extra counts as success. Success refreshes data, marks the survey
     * completed and opens EarningsActivity; failure shows the "syncmessage" text. In both cases a
     * showing loading dialog is closed first.
     */
    BroadcastReceiver questionintentreceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean status = intent.getBooleanExtra("status", true);
            String message = intent.getStringExtra("syncmessage");
            if (status) {
                // dismiss can throw IllegalArgumentException when the dialog's window is no longer
                // attached; the exception is swallowed so the result is still handled.
                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                dataFunctions.refetchData();
                dataFunctions.updateSurveyCompletionStatus(formData, context);
                startEarningsActivity();
            } else {
                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                utilFunctions.showError(message, webviewlayout, null, null);


            }
        }
    };


    public static final String ACTION_PAGE_DATA_FINISHED_SYNC = "org.pelvonor.bolt.ACTION_PAGE_DATA_FINISHED_SYNC";
    public static final String ACTION_FINISHED_DATASYNC = "org.pelvonor.bolt.ACTION_FINISHED_DATASYNCING";
    /**
     * datasyncIntentFilter is the one onCreate registers; both filters are static and shared by
     * every instance.
     */
    public static IntentFilter syncIntentFilter = new IntentFilter(ACTION_PAGE_DATA_FINISHED_SYNC);
    public static IntentFilter datasyncIntentFilter = new IntentFilter(ACTION_FINISHED_DATASYNC);

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each menu tap installs a drawer listener that shows the leave-form warning for any
        // drawer item and returns false, so drawer items never navigate directly from this screen.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                showNotification();
                return false;
            }
        });

        // The drawer toggle consumes the home-button tap before the base class handles the item.
        if (toggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Balances the registration in onCreate so sync results are no longer delivered once the
        // activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(questionintentreceiver);
        super.onDestroy();
    }


    /**
     * Set in onCreate; getLastLocation builds its own local client from the application context
     * instead.
     */
    private FusedLocationProviderClient fusedLocationClient;

    /**
     * Reads the last known location and stores it in the session, and for the given survey when its id is not negative.
     */
    @SuppressLint("MissingPermission")
    public void getLastLocation(int survey_local_id, int formID) {

        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(mcontext);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(mcontext, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(mcontext, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Missing permissions are not handled here.
        }
        // Failures are ignored, so nothing is stored when the lookup fails.
        fusedLocationClient.getLastLocation()
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                    }
                });

        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // A null location, as returned when no fix is cached, stores nothing. Both
                        // branches write accuracy, latitude and longitude to the session; only a
                        // non-negative survey_local_id also saves the location against that survey
                        // and form.
                        if (location != null) {

                            if (survey_local_id >= 0) {
                                dataFunctions.saveLocation(location, survey_local_id, formID);
                                sessionManager.setLocationAccuracy(location.getAccuracy());
                                sessionManager.setLocationLatitude(location.getLatitude());
                                sessionManager.setLocationLongitude(location.getLongitude());
                            } else {
                                sessionManager.setLocationAccuracy(location.getAccuracy());
                                sessionManager.setLocationLatitude(location.getLatitude());
                                sessionManager.setLocationLongitude(location.getLongitude());
                            }


                        }


                    }

                });
    }
}

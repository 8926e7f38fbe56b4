/*
 * Runs a multi-page form shown in a web view fragment one page at a time, then hands the collected
 * answers off to be saved. onCreate takes the form from the launch intent as a new form, an edit
 * of stored answers or an online edit. It shows the first page and wires the buttons. The fragment
 * moves forward through the loadPageData callback, while loadPreviousPage and the back key step
 * backwards. Position lives in two counters that move together, and pages after the first reach
 * the fragment through LabApplication.pageData rather than through its arguments. After the last
 * page the answers are updated or saved, and a local broadcast carrying the sync result decides
 * where the user goes next.
 */
package org.pelvonor.bolt.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.model.Answers;
import org.pelvonor.bolt.model.Forms;
import org.pelvonor.bolt.model.QuestionAnswers;
import org.pelvonor.bolt.persistence.SessionManager;
import org.pelvonor.bolt.utilities.DataFunctions;
import org.pelvonor.bolt.utilities.DbUtils;
import org.pelvonor.bolt.utilities.UtilFunctions;

public class RecruitmentActivity extends BaseActivity implements RecruitmentFragment.OnFragmentInteractionListener {


    @BindView(R.id.webviewlayout)
    ConstraintLayout webviewlayout;
    @BindView(R.id.btn_nextPage)
    Button nextPageBtn;
    @BindView(R.id.btn_previousPage)
    Button previousPageBtn;
    @BindView(R.id.pageNo)
    TextView pageNoView;
    /**
     * Page number shown in the label, starting at 1. It always equals currentPageIndex + 1,
     * because every change moves both counters together, including the reset after the last page.
     */
    int currentPageNo = 1;
    int currentPageIndex = 0;
    /**
     * Number of pages in formData; stays 0 when no extra supplied form data.
     */
    int no_of_pages = 0;
    Forms formData;
    RecruitmentFragment recruitmentFragment;
    /**
     * Id of the loaded form, left at 0 without form data. It is used for the location lookup and
     * for updating edited answers.
     */
    int formID = 0;

    DataFunctions dataFunctions;
    UtilFunctions utilFunctions;
    String start_time = "";
    SessionManager sessionManager;
    /**
     * One of "new", "edit" or "editonline", chosen in onCreate. It decides the label of the
     * last-page button and which save path loadPageData takes.
     */
    String saveType="new";
    /**
     * Id of the stored answer set being edited. A value of 0 means none, which sends even an edit
     * through saveAnswers instead of updateEditedAnswers.
     */
    int localansid =0;
    Context context;
    Activity activity;
    /**
     * Answers of the whole form, kept once the last page is passed so the sync receiver can store
     * them offline.
     */
    ArrayList<QuestionAnswers> dataanswers;
    boolean hasErrors = false;
    AlertDialog dialog = null;
    /**
     * True only when opened with the OnlineData extra; it is passed on to saveAnswers.
     */
    boolean OnlineData = false;
    public static final String ACTION_FINISHED_DATASYNC = "org.pelvonor.bolt.ACTION_FINISHED_DATASYNCING";
    /**
     * Static and shared; it matches only the sync-finished action that syncintentreceiver handles.
     */
    public static IntentFilter datasyncIntentFilter = new IntentFilter(ACTION_FINISHED_DATASYNC);
    DbUtils dbUtils;
    int participant_treatment = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruitment);
        super.onCreateDrawer(savedInstanceState);
        // The layout must be set before binding, because the bound views are looked up in it.
        ButterKnife.bind(this);

        sessionManager = new SessionManager(this);
        utilFunctions = new UtilFunctions(this);
        dataFunctions = new DataFunctions(this);
        dbUtils = new DbUtils(this);

        context=this;
        activity=this;
        utilFunctions.initiliazeLocationCollection(this,this);

        dataanswers = new ArrayList<>();
        // A form opened afresh starts from its first page with no answers of an earlier form.
        if (savedInstanceState == null) {
            LabApplication.reset();
        }
        Bundle bundle = new Bundle();
        // The three extras are checked in this order and each one overwrites formData, so when
        // several are present the last one matched wins.
        if (getIntent() != null) {
            if (getIntent().hasExtra("form")) {
                start_time = utilFunctions.convertDate(System.currentTimeMillis());

                // A new form comes from the shared LabApplication field, not from the intent, and
                // only this path records a start time.
                formData = LabApplication.recruitmentformsdata;
                bundle = new Bundle();
                bundle.putParcelable("FormData", formData);
                saveType="new";
            }
            if (getIntent().hasExtra("AnswerData")) {
                saveType="edit";
                Bundle bundle_data = getIntent().getExtras();

                // For an edit, fetchAnswersWithErrors merges the stored answer set and its
                // per-question answers back into a form. hasErrors records whether the stored set
                // was flagged.
                Answers answers = bundle_data.getParcelable("AnswerData");
                localansid= answers.getAns_id();
                hasErrors=bundle_data.getBoolean("AnswerHasError");
                ArrayList<QuestionAnswers> questionAnswers = bundle_data.getParcelableArrayList("QuestionAnswers");


                formData = dataFunctions.fetchAnswersWithErrors(answers,questionAnswers);
                bundle = new Bundle();
                bundle.putParcelable("FormData", formData);

            }
            if(getIntent().hasExtra("OnlineData")){


               // An online edit takes its form from LabApplication.identifyformsdata.
               formData = LabApplication.identifyformsdata;
                bundle = new Bundle();
                bundle.putParcelable("FormData", formData);
                if(dialog!=null){
                    dialog.dismiss();
                    dialog.cancel();
                    dialog=null;
                }
                OnlineData=true;
                saveType="editonline";

            }


            if (bundle != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                RecruitmentFragment fragment = new RecruitmentFragment();
                //Without form data the participant treatment remains as -1
                if(formData !=null)  {
                    participant_treatment =formData.getParticipant_treatment();
                    bundle.putInt("participant_treatment", participant_treatment);
                }

                fragment.setArguments(bundle);
                // Only this first fragment receives the whole form as FormData. Each transaction
                // is added to the back stack under the current page index.
                fragmentManager.beginTransaction().replace(R.id.surveywebviewlayout, fragment).addToBackStack(String.valueOf(currentPageIndex)).commit();


                if (formData != null) {
                    no_of_pages = formData.getPages().size();
                  formID =   formData.getId();
                    pageNoView.setText(String.format(getString(R.string.page), currentPageNo, no_of_pages));
                    // Page 1 never shows a previous button. On the last page the next button reads
                    // submit for a new form and update for either kind of edit; otherwise its
                    // label is not changed here. For a one-page form both rules apply at once.
                    if (currentPageNo == 1) {
                        previousPageBtn.setVisibility(View.GONE);
                    } else {
                        previousPageBtn.setVisibility(View.VISIBLE);
                    }
                    if (currentPageNo == no_of_pages) {
                        if(saveType.equals("new")){

                            nextPageBtn.setText(getString(R.string.submit));

                        }else  if(saveType.equals("edit")||saveType.equals("editonline")){

                            nextPageBtn.setText(getString(R.string.update));


                        }

                    }

                    previousPageBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadPreviousPage();

                        }
                    });

                    nextPageBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The button does not change pages itself. It asks the current
                            // fragment's web view to run onNextPressed, and the counters only
                            // advance when loadPageData is called back.
                            RecruitmentFragment f = (RecruitmentFragment) getSupportFragmentManager().findFragmentById(R.id.surveywebviewlayout);


                            f.surveywebview.loadUrl("javascript:onNextPressed()");


                        }
                    });
                }
            }


        }
        //Get Location
        dataFunctions.getLastLocation(-1,formID,this);
        dbUtils.fetchPhysicalLocation();


        // Stays registered for the activity's whole life and is removed again in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(syncintentreceiver,
                datasyncIntentFilter);



    }

    /**
     * Steps back one page. Both counters are decremented before any check, so a call on page 1
     * leaves them at 0 and -1 and changes nothing on screen; onBackPressed handles index 0 itself
     * for that reason. Example with 5 pages: from page 3 (index 2) it shows page 2 (index 1), sets
     * pageData to pages[1] and sets the button label back to next.
     */
    private void loadPreviousPage(){

        currentPageIndex--;
        currentPageNo--;


        if (currentPageNo >= 1) {

            FragmentManager fragmentManager = getSupportFragmentManager();
            recruitmentFragment = new RecruitmentFragment();

            if (currentPageNo == 1) {
                previousPageBtn.setVisibility(View.GONE);
            } else {
                previousPageBtn.setVisibility(View.VISIBLE);
            }


            if (currentPageNo == no_of_pages) {
                if(saveType.equals("new")){

                    nextPageBtn.setText(getString(R.string.submit));

                }else  if(saveType.equals("edit")||saveType.equals("editonline")){

                    nextPageBtn.setText(getString(R.string.update));


                }
            } else {
                nextPageBtn.setText(getString(R.string.next));

            }
            pageNoView.setText(String.format(getString(R.string.page), currentPageNo, no_of_pages));
            // The new fragment gets only participant_treatment, and its page is handed over
            // through LabApplication.pageData. If the index is not below no_of_pages, neither
            // pageData nor the arguments are set, yet the fragment is still committed.
            if (currentPageIndex >= 0) {

                RecruitmentFragment previousFragment = new RecruitmentFragment();

                Bundle bundle = new Bundle();
                bundle.putInt("participant_treatment", participant_treatment);

                try {

                    if (currentPageIndex < no_of_pages) {
                        LabApplication.pageData = formData.getPages().get(currentPageIndex);
                        previousFragment.setArguments(bundle);
                    }
                } catch (IndexOutOfBoundsException e) {
                    Log.e("PreviousPageError",e.getStackTrace().toString());

                }

                fragmentManager.beginTransaction().replace(R.id.surveywebviewlayout, previousFragment).addToBackStack(String.valueOf(currentPageIndex)).commit();
            }
        }

    }

    /**
     * Callback from the fragment with the answer list it passes. It advances both counters, and
     * while a page remains it shows that page the way loadPreviousPage does in reverse. Passing
     * the last page ends the form instead: the counters are put back on the last page and the
     * answers are kept and saved. Example with 3 pages: from page 3 (index 2) the counters reach 4
     * and 3, the display block is skipped, and they are reset to 3 and 2 before saving.
     */
    @Override
    public void loadPageData(ArrayList<QuestionAnswers> data) {

        currentPageNo++;
        currentPageIndex++;


        if (currentPageNo <= no_of_pages) {

            if (currentPageNo == 1) {
                previousPageBtn.setVisibility(View.GONE);
            } else {
                previousPageBtn.setVisibility(View.VISIBLE);
            }


            if (currentPageNo == no_of_pages) {
                if(saveType.equals("new")){

                    nextPageBtn.setText(getString(R.string.submit));

                }else  if(saveType.equals("edit")||saveType.equals("editonline")){

                    nextPageBtn.setText(getString(R.string.update));


                }

            } else {
                nextPageBtn.setText(getString(R.string.next));


            }

            pageNoView.setText(String.format(getString(R.string.page), currentPageNo, no_of_pages));

            FragmentManager fragmentManager = getSupportFragmentManager();
            RecruitmentFragment newFragment = new RecruitmentFragment();
            Bundle bundle = new Bundle();
            if(currentPageIndex<no_of_pages) {
                LabApplication.pageData = formData.getPages().get(currentPageIndex);
                if (formData != null) {
                    bundle.putInt("participant_treatment", participant_treatment);
                }
                newFragment.setArguments(bundle);

                fragmentManager.beginTransaction().replace(R.id.surveywebviewlayout, newFragment).addToBackStack(String.valueOf(currentPageIndex)).commit();


            }

        }
        if (currentPageNo > no_of_pages) {
            dataanswers=data;
            currentPageNo=no_of_pages;
            currentPageIndex=no_of_pages-1;

          // An edit with a known answer id updates the stored set and returns whether or not the
          // update worked. Only on success does it show a message and open earnings for subjects
          // or the survey list for others. Every other case, including an edit with localansid 0,
          // goes to saveAnswers together with the save type and the online flag.
          if(saveType.equals("edit")){
              if(localansid!=0){

                  if(dataFunctions.updateEditedAnswers(data,localansid,formID)){
                      Toast.makeText(this,getString(R.string.updatesuccessfully),Toast.LENGTH_LONG).show();


                      if(sessionManager.getIsSubject())
                          this.startActivity(new Intent(this,  EarningsActivity.class));
                      else
                          this.startActivity(new Intent(this,  SurveysActivity.class));



                  }
                  return;


              }

          }



            dataFunctions.saveAnswers(data,formData,OnlineData,saveType,activity);


        }


    }

    /**
     * Has an empty body; answers are only taken in loadPageData, once the last page is passed.
     */
    @Override
    public void loadPerPageData(List<QuestionAnswers> data) {

    }

    /**
     * Asks before the user leaves the form. OK with "previouspage" just finishes, while any other
     * value first opens the chosen drawer item and then finishes. Cancel only closes the dialog,
     * and since the dialog is not cancelable, the back key and outside taps do not close it.
     */
    private void showNotification(String navigation,MenuItem item) {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
        dlgAlert.setTitle("Warning");
        dlgAlert.setMessage(getResources().getString(R.string.previouspagewarning));
        dlgAlert.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if(navigation.equals("previouspage")) {
                            finish();
                        }
                        else{
                            navigateToMenuItem(item);
                            finish();
                        }
                    }});
        dlgAlert.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        dlgAlert.setCancelable(false);
        dlgAlert.show();
    }

    @Override
    public void showError(String message) {

        // The message is shown against the web view layout through UtilFunctions.
        utilFunctions.showError(message,webviewlayout,null,null);


    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncintentreceiver);
        super.onDestroy();
    }

    /**
     * Back never pops the fragment back stack directly. On the first page it warns and may leave
     * the form; elsewhere it goes one page back like the previous button.
     */
    @Override
    public void onBackPressed() {
        if(currentPageIndex==0){
            previousPageBtn.setVisibility(View.GONE);

            showNotification();

        }
        else
        loadPreviousPage();

    }
    /**
     * Same warning as the two-argument version, except that OK always just finishes.
     */
    private void showNotification() {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
        dlgAlert.setTitle("Warning");
        dlgAlert.setMessage(getResources().getString(R.string.previouspagewarning));
        dlgAlert.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                            finish();

                    }});
        dlgAlert.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        dlgAlert.setCancelable(false);
        dlgAlert.show();
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Each options selection installs a listener that sends drawer choices through the
        // leave-form warning, replacing the drawer's inherited handler. The toggle then gets the
        // first chance to consume the item.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(final MenuItem item) {
                showNotification("menunavigation",item);
                return false;
            }
        });
        if (toggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the chosen drawer item; items without a case here go to the drawer's own handler.
     */
    private void navigateToMenuItem(MenuItem item){
        final int id = item.getItemId();
                Intent intent;
                switch (id) {
                    case R.id.action_dashboard:
                        // Subjects go to SurveyMainActivity, other users to MainActivity.
                        if (sessionManager.getIsSubject()) {
                            intent = new Intent(RecruitmentActivity.this, SurveyMainActivity.class);
                            startActivity(intent);
                        } else {
                            intent = new Intent(RecruitmentActivity.this, MainActivity.class);
                            startActivity(intent);
                        }
                        break;

                    // Recruit and identify open the same SurveysActivity and differ only in the
                    // menu item stored in the session.
                    case R.id.action_recruit:

                        intent = new Intent(RecruitmentActivity.this, SurveysActivity.class);
                        startActivity(intent);
                        sessionManager.setSelectedMenuItem(getString(R.string.recruit));

                        break;

                    case R.id.action_identify:

                        intent = new Intent(RecruitmentActivity.this, SurveysActivity.class);

                        startActivity(intent);
                        sessionManager.setSelectedMenuItem(getString(R.string.identify));

                        break;

                    case R.id.action_settings:
                        intent = new Intent(RecruitmentActivity.this, SettingsActivity.class);
                        startActivity(intent);
                        break;


                    case R.id.action_logout:

                        utilFunctions.logoutUser();
                        break;

                    case R.id.action_support:
                        utilFunctions.showToast(getApplicationContext());
                        break;

                    default:
                        // Ids without a case fall back to the inherited drawer listener.
                        drawerListener.onNavigationItemSelected(item);
                }
    }

    /**
     * Handles the sync-finished broadcast. status defaults to true when the extra is missing, and
     * the local saveType is the broadcast's value, not the activity's field. Every broadcast,
     * whatever its outcome, updates the last upload time at the end.
     */
    BroadcastReceiver syncintentreceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            boolean status = intent.getBooleanExtra("status",true);
            String saveType = intent.getStringExtra("saveType");
            String message = intent.getStringExtra("syncmessage");
            // An online failure stores the kept answers offline for non-subject users and shows
            // the error. This is a separate if, so the same broadcast also reaches the final
            // !status branch below.
            if(saveType.equals(context.getString(R.string.online))&&!status){
                //save offline and then show error----
                if(!sessionManager.getIsSubject()){
                    dataFunctions.saveAnswersOffline(dataanswers,false,formData,activity,dialog);

                }

                utilFunctions.showError(message,webviewlayout,null,null);
            }



            // On online success, subjects with form data get their view count advanced, and both
            // they and non-subjects leave this activity for another screen.
            if(saveType.equals(getString(R.string.online))&&status) {

                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                if(dialog!=null)
                    dialog.dismiss();
                if(sessionManager.getIsSubject()) {
                    if(formData!=null){
                            // Example: a stored count of 2 becomes 3, and the server's 4 is
                            // larger, so 4 is kept. With 5 expected views the survey is not
                            // complete; with 4 it is. The count is saved in the session and
                            // through dbUtils before the data is refetched.
                            int local_views = sessionManager.getLocalNoOfViews(formData.getId());
                            local_views = local_views + 1;
                            int no_of_views = formData.getNo_of_views();
                            if (no_of_views > local_views)
                                local_views = no_of_views;
                            boolean complete = false;


                            if (local_views < formData.getExpected_views()) {
                                complete = false;
                            } else {
                                complete = true;
                            }

                            sessionManager.setLocalNoOfViews(formData.getId(), local_views);

                            dbUtils.updateSurvey(formData.getId(), local_views, getApplicationContext(), complete);
                            dataFunctions.refetchData();
                        startActivity(new Intent(RecruitmentActivity.this,  EarningsActivity.class));
                        finish();

                    }
                }
                else{
                    startActivity(new Intent(RecruitmentActivity.this,  SurveysActivity.class));
                    finish();


                }


            }
            else if(saveType.equals(getString(R.string.onlinewithoutlocal))&&status){
                // A successful online save without a local copy opens IdentifyActivity for this
                // survey id, and this activity is not finished.
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

                startActivity(new Intent(RecruitmentActivity.this,  IdentifyActivity.class).putExtra("survey_id", formData.getId()));

            }
            else if(!status){

                // Any other failure closes the dialog if there is one and shows the error.
                if(dialog!=null) {
                    dialog.dismiss();
                    dialog = null;
                }
                utilFunctions.showError(message,webviewlayout,null, null);
            }
        sessionManager.setLastUploadTime(System.currentTimeMillis());
        }
    };




}

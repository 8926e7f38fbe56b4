/*
 * Connects the form screens, the local Room database and the Retrofit API. A finished form is
 * flattened into an Answers record. It is then either stored locally with session metadata and a
 * device location, or converted by getProcessedAnswers into FormDataAnswers and handed to
 * SyncData. processDataForSync later gathers unsent stored records in the same way, matching their
 * metadata and location rows by form id and local answer id. Form and location lists are fetched
 * from the server, stored, and pushed to the campaign and survey lists through static listeners or
 * bound to RecyclerViews on the UI thread. OTP checks, area lookups and view-count tracking share
 * the same SessionManager and DbUtils instances.
 */
package org.pelvonor.bolt.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import okhttp3.ResponseBody;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.datasync.SyncData;
import org.pelvonor.bolt.db.AppDatabase;
import org.pelvonor.bolt.db.AppExecutors;
import org.pelvonor.bolt.model.Answers;
import org.pelvonor.bolt.model.AnswersData;
import org.pelvonor.bolt.model.AnswersMetaData;
import org.pelvonor.bolt.model.FormDataAnswers;
import org.pelvonor.bolt.model.Forms;
import org.pelvonor.bolt.model.LocationAns;
import org.pelvonor.bolt.model.Locations;
import org.pelvonor.bolt.model.Pages;
import org.pelvonor.bolt.model.PhysicalLocation;
import org.pelvonor.bolt.model.QuestionAnswers;
import org.pelvonor.bolt.model.Questions;
import org.pelvonor.bolt.model.Sections;
import org.pelvonor.bolt.model.Survey;
import org.pelvonor.bolt.networkutil.LabApiClient;
import org.pelvonor.bolt.persistence.SessionManager;
import org.pelvonor.bolt.ui.CampaignAdActivity;
import org.pelvonor.bolt.ui.CampaignsAdapter;
import org.pelvonor.bolt.ui.CheckUserResetPasswordActivity;
import org.pelvonor.bolt.ui.ForgotPasswordActivity;
import org.pelvonor.bolt.ui.LabApplication;
import org.pelvonor.bolt.ui.RecruitmentActivity;
import org.pelvonor.bolt.ui.SurveyMainActivity;
import org.pelvonor.bolt.ui.SurveysActivity;
import org.pelvonor.bolt.ui.SurveysAdapter;
import org.pelvonor.bolt.ui.VerificationActivity;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DataFunctions {
    /**
     * Context for strings, toasts and startActivity. Every helper below is built from it in the
     * constructor.
     */
    Context mcontext;
    /**
     * Holds the subject flag, session start time, last location fix, per-form view counts and
     * current form id that these methods read and write.
     */
    SessionManager sessionManager;
    UtilFunctions utl;
    DbUtils dbUtils;
    /**
     * These hold SurveyMainActivity's listener types, not the interfaces declared below; getData
     * calls them. Static, so the open home's lists hear a refresh started from any instance.
     */
    private static SurveyMainActivity.CampaignDataReceivedListener campaignDataListener;
    private static SurveyMainActivity.SurveyDataReceivedListener surveyDataListener;

    public interface CampaignDataReceivedListener {
        void onCampaignDataReceived(List<Forms> surveyData, List<Locations> Locations, String SearchCriteria);
    }
    // Interface for receiving survey data updates
    public interface SurveyDataReceivedListener {
        void onSurveyDataReceived(List<Forms> surveyData, List<Locations> Locations, String SearchCriteria);
    }
    /**
     * Room database from AppDatabase.getInstance. getLocalFormData and processDataForSync query
     * its DAOs directly instead of going through DbUtils.
     */
    AppDatabase mDb;

    public DataFunctions(Context mcontext) {
        this.mcontext = mcontext;
        sessionManager = new SessionManager(mcontext);
        utl = new UtilFunctions(this.mcontext);
        dbUtils = new DbUtils(mcontext);
        mDb = AppDatabase.getInstance(mcontext);
    }

    /**
     * doInBackground only enqueues the request and returns at once, so the stores happen later in
     * Retrofit's callback. Unlike getData, no listener is told, no session flag is set and a 401
     * gets no special handling.
     */
    public void refetchData() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                DbUtils dbUtils = new DbUtils(mcontext);
                Call<Survey> call = LabApiClient.getApiService(mcontext).getFormJson("Both");
                call.enqueue(new retrofit2.Callback<Survey>() {
                    @Override
                    public void onResponse(Call<Survey> call, Response<Survey> response) {
                        // A non-2xx response or a network failure leaves the stored forms as they
                        // were; a failure is only logged.
                        if (response.isSuccessful()) {
                            Survey survey = response.body();
                            // The stored forms are replaced, as SurveyMainActivity.getData does.
                            dbUtils.deleteForms();
                            dbUtils.updateForms(survey.getForms());
                            dbUtils.updateLocation(survey.getLocations()); // Update the locations on the main thread
                        }
                    }

                    @Override
                    public void onFailure(Call<Survey> call, Throwable t) {
                        // Handle failure
                        Log.e("Failure", "" + t.getMessage());
                    }
                });
                return null;
            }
        }.execute();

    }

    /**
     * Pulls the name and contact fields out of the answers by their column_match tag, then hands
     * the rebuilt record to DbUtils to overwrite stored record ansid. Every answer needs a
     * non-null column_match, or equals throws. Returns true once DbUtils.updateEditedAnswers
     * returns.
     */
    public boolean updateEditedAnswers(List<QuestionAnswers> answers, int ansid, int formID) {
         String first_name = "";
         String last_name = "";
         String contact = "";
        // If a tag appears twice the later answer wins, and a tag that never appears leaves its
        // field as the empty string. Example: first_name "x" then first_name "y" gives "y".
        for (int i = 0; i < answers.size(); i++) {
            if (answers.get(i).getColumn_match().equals("first_name")) {
                first_name = answers.get(i).getQuestion_answer();
            } else if (answers.get(i).getColumn_match().equals("last_name")) {
                last_name = answers.get(i).getQuestion_answer();
            } else if (answers.get(i).getColumn_match().equals("contact")) {
                contact = answers.get(i).getQuestion_answer();
            }
        }
        Answers cumulated_answers = new Answers(answers, contact, first_name, last_name, formID, false);
        cumulated_answers.setContact(contact);
        cumulated_answers.setFirst_name(first_name);
        cumulated_answers.setLast_name(last_name);
        cumulated_answers.setQuestionAnswers(answers);
        cumulated_answers.setForm_id(formID);
        DbUtils.updateEditedAnswers(cumulated_answers, ansid, formID);
        return true;
    }

    /**
     * Same extraction as updateEditedAnswers, but it stores nothing: it only builds the record,
     * marked as not uploaded. formDataID becomes the record's form_id, and both save paths pass
     * the form's id.
     */
    public Answers cumulateAnswers(List<QuestionAnswers> answers, int formDataID) {
        String first_name = "";
        String last_name = "";
        String contact = "";
        for (int i = 0; i < answers.size(); i++) {
            if (answers.get(i).getColumn_match().equals("first_name")) {
                first_name = answers.get(i).getQuestion_answer();
            } else if (answers.get(i).getColumn_match().equals("last_name")) {
                last_name = answers.get(i).getQuestion_answer();
            } else if (answers.get(i).getColumn_match().equals("contact")) {
                contact = answers.get(i).getQuestion_answer();
            }
        }
        Answers cumulated_answers = new Answers(answers, contact, first_name, last_name, formDataID, false);
        cumulated_answers.setContact(contact);
        cumulated_answers.setFirst_name(first_name);
        cumulated_answers.setLast_name(last_name);
        cumulated_answers.setQuestionAnswers(answers);
        cumulated_answers.setForm_id(formDataID);
        cumulated_answers.setUpload_status(false);
        return cumulated_answers;
    }

    /**
     * Routes a finished form. Subjects never save locally, while other users follow the preferred
     * recruitment setting. A local save happens only when that setting is on and onlineData is false;
     * otherwise the answers go online at once. The returned Answers is empty unless the online
     * path ran.
     */
    public Answers saveAnswers(List<QuestionAnswers> list, Forms formData, boolean onlineData, String online, Activity activity) {
        // Returned unchanged on the local path and when there is no connection.
        Answers cumulated_answers = new Answers();
        boolean savelocal = false;
        if (sessionManager.getIsSubject()) {
            savelocal = false;
        } else {
            savelocal = utl.getPreferredRecruitmentSetting(mcontext);
        }
        String session_end_time = utl.convertDate(System.currentTimeMillis());
        // Example: with the setting on and onlineData false the form is saved locally. With the
        // setting on and onlineData true it still goes online, labelled onlinewithoutlocal.
        if (savelocal && !onlineData) {
            // The local path passes errors=false and no dialog. saveAnswersOffline therefore shows
            // its local-save toast and, for non-subjects, opens SurveysActivity.
            saveAnswersOffline(list, false, formData, activity, null);

        } else {
            if (utl.checkInternetConnection()) {
                String online_data = online;
                // The label sent is R.string.onlinewithoutlocal whenever onlineData is true and
                // R.string.online otherwise.
                if (!savelocal) {
                    online_data = mcontext.getString(R.string.online);
                }
                if (onlineData) {
                    online_data = mcontext.getString(R.string.onlinewithoutlocal);
                }
                // A negative id makes getLastLocation only refresh the session fix and store no
                // PhysicalLocation row, since no local record exists on this path.
                int answers_id = -1;
                // The fix arrives through an asynchronous task listener. Until it lands, the
                // coordinates read on the next lines are the ones an earlier fix left in the
                // session.
                getLastLocation(answers_id, formData.getId(), activity);
                LocationAns loc = new LocationAns();
                loc.setAccuracy(sessionManager.getLocationAccuracy());
                loc.setLatitude(sessionManager.getLocationLatitude().floatValue());
                loc.setLongitude(sessionManager.getLocationLongitude().floatValue());
                // Shown before sending. compileData either passes it to SyncData or dismisses it
                // when nothing converts, so it is closed downstream, not here.
                final AlertDialog dialog = utl.getLoadingDialog(mcontext.getString(R.string.recordstosync));
                dialog.show();
                // Only the start time of this metadata reaches the payload, because compileData
                // takes a fresh end time when it sends.
                AnswersMetaData answersMetaData = setMetaData(formData.getId(), sessionManager.getSessionStartTime(), session_end_time);
                cumulated_answers = cumulateAnswers(list, formData.getId());
                compileData(cumulated_answers, answersMetaData, loc, online_data, dialog);
            } else {
                // The returned Answers stays the empty one created at the top.
                Toast.makeText(mcontext, "No internet connection. Please check your connectivity", Toast.LENGTH_LONG).show();
            }
        }
        return cumulated_answers;
    }

    /**
     * Stores the record, then uses the new local id to link a device location and session metadata
     * to it. processDataForSync later looks these up by form id and that id. A null or empty list
     * saves nothing and returns false. True comes back only for a subject saving without errors,
     * after the form's view count has been advanced.
     */
    public boolean saveAnswersOffline(List<QuestionAnswers> list, boolean errors, Forms formData, Activity activity, Dialog dialog) {
        Answers cumulated_answers;
        String session_end_time;
        int answers_id;
        boolean answersSaved = false;
        if (list != null && list.size() != 0) {
            // End time is stamped at save time here, whereas the online path stamps it at send
            // time.
            session_end_time = utl.convertDate(System.currentTimeMillis());
            cumulated_answers = cumulateAnswers(list, formData.getId());
            try {
                // The returned id keys the location and metadata rows below. Its
                // ExecutionException or InterruptedException is printed and leaves answersSaved
                // false.
                answers_id = DbUtils.saveAnswers(cumulated_answers, mcontext);
                // A non-negative id means a successful fix is written as a PhysicalLocation row
                // for this record as well as into the session.
                getLastLocation(answers_id, formData.getId(), activity);
                dbUtils.insertAnswersMetaData(formData.getId(), sessionManager.getSessionStartTime(), session_end_time, answers_id);
                if (!sessionManager.getIsSubject()) {
                    // errors picks the toast. false shows the plain local-save toast and closes a
                    // passed dialog. true shows its toast only when the stored id is not 0 and
                    // leaves any dialog open.
                    if (!errors) {
                        // for recruitment forms saved locally....we will display a toast for this action.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        Toast.makeText(mcontext, mcontext.getString(R.string.localsave), Toast.LENGTH_LONG).show();
                    } else {
                        if (answers_id != 0) {
                            Toast.makeText(mcontext, mcontext.getString(R.string.savedlocallysuccessfully), Toast.LENGTH_LONG).show();
                        }
                    }
                    // Non-subjects always return to the survey list after a local save, with or
                    // without errors.
                    mcontext.startActivity(new Intent(mcontext, SurveysActivity.class));
                }
                // Subjects get no toast or navigation here; the caller learns of success only
                // through the return value.
                if(sessionManager.getIsSubject()){
                    if(!errors){
                        // here is where we update the status of the given campaign.
                        updateSurveyCompletionStatus(formData,mcontext);
                        answersSaved=true;
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
        return answersSaved;
    }

    /**
     * Counts one more local view of the form, never going below the server's count, and marks the
     * survey done once the expected number is reached. The new count is written to both the
     * session and the database. A null form does nothing.
     */
    public void updateSurveyCompletionStatus(Forms formData, Context context) {
        int current_views=0;
        boolean isDone=false;
        if(formData!=null){
            int no_of_views=formData.getNo_of_views();
            int expected_views=formData.getExpected_views();
            int formid=formData.getId();
            current_views=sessionManager.getLocalNoOfViews(formid);
            current_views=current_views+1;
            // Example: a local count of 2 becomes 3 and a server count of 5 lifts it to 5. With 5
            // expected, isDone is true and 5 is stored.
            if(no_of_views>current_views){
                current_views=no_of_views;
            }
            isDone=current_views>=expected_views;
            sessionManager.setLocalNoOfViews(formid,current_views);
            dbUtils.updateSurvey(formid,current_views,context,isDone);
        }
    }

    /**
     * Builds an unsaved metadata object. saveAnswers passes it to compileData, while
     * saveAnswersOffline writes its times through dbUtils.insertAnswersMetaData instead.
     */
    public AnswersMetaData setMetaData(int form_id, String session_start_time, String session_end_time) {
        AnswersMetaData answersMetaData = new AnswersMetaData();
        answersMetaData.setForm_id(form_id);
        answersMetaData.setEnd_time(session_end_time);
        answersMetaData.setStart_time(session_start_time);
        return answersMetaData;
    }

    /**
     * Reloads the stored form for the record and writes each given answer into its question's
     * defaults, so the form can be reopened pre-filled. The loaded form's question objects are
     * changed in place, and the returned form's pages are those same objects. If the form cannot
     * be loaded, an empty Forms with no pages is returned.
     */
    public Forms fetchAnswersWithErrors(Answers answers, ArrayList<QuestionAnswers> answers_list) {
        Forms survey = null;
        Forms modified_survey = new Forms();
        try {
            survey = dbUtils.fetchSurveyByID(answers.getForm_id());
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        List<Pages> pgs = new ArrayList<>();
        if (survey != null && answers != null) {
            for (int j = 0; j < survey.getPages().size(); j++) {
                Pages page = survey.getPages().get(j);
                List<Sections> sections = page.getSections();
                for (Sections section : sections) {
                    List<Questions> qs = section.getQuestions();
                    for (Questions question : qs) {
                        // Answers match questions by comparing q_id with the question id as text.
                        // When several answers match one question, the last one in answers_list
                        // sets the default.
                        for (QuestionAnswers answer : answers_list) {
                            if (answer.getQ_id().equals(String.valueOf(question.getId()))) {
                                // here defaults them with their repective answers
                                int pagepos = survey.getPages().indexOf(page);
                                int sectpos = sections.indexOf(section);
                                int qspos = qs.indexOf(question);
                                // Image answers hold a file path. The default keeps that path only
                                // while the file still exists on disk; otherwise it is set to "".
                                if (survey.getPages().get(pagepos).getSections().get(sectpos).getQuestions().get(qspos).getWidget().equals("image")) {
                                    String path = answer.getQuestion_answer();
                                    File imgFile = new File(path);
                                    if (imgFile.exists()) {
                                        survey.getPages().get(pagepos).getSections().get(sectpos).getQuestions().get(qspos).setDefaults(answer.getQuestion_answer());
                                    } else {
                                        survey.getPages().get(pagepos).getSections().get(sectpos).getQuestions().get(qspos).setDefaults("");
                                    }
                                } else {
                                    survey.getPages().get(pagepos).getSections().get(sectpos).getQuestions().get(qspos).setDefaults(answer.getQuestion_answer());
                                }
                            }
                        }
                    }
                }
                pgs.add(page);
            }
            // Only pages, description, both ids, name and type are copied to the returned form;
            // every other field keeps its Forms default.
            modified_survey.setPages(pgs);
            modified_survey.setDescription(survey.getDescription());
            modified_survey.setId(survey.getId());
            modified_survey.setName(survey.getName());
            modified_survey.setType(survey.getType());
            modified_survey.setFormid(survey.getFormid());
        }
        return modified_survey;
    }

    /**
     * Starts a sync of stored records. With a connection and a non-zero count it hands over to
     * processDataForSync, which then closes the dialog or passes it to SyncData. In every other
     * case the dialog is dismissed here. dialog_type is passed through to SyncData, and only
     * "manual" makes an empty queue show a toast.
     */
    public void uploadDataManually(AlertDialog dialog, String dialog_type) {
        if (utl.checkInternetConnection()) {
            try {
                if (dbUtils.getRecordCount(false) != 0) {
                    try {
                        processDataForSync(dialog, dialog_type);
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    // upload manually toast should only be displayed when theres no record to sync.
                    if (dialog_type.equals("manual")) {
                        // Toast.makeText throws a RuntimeException on a thread without a Looper.
                        // Catching it lets the dialog still be dismissed below.
                        try {
                            Toast.makeText(mcontext, "No Records to Sync", Toast.LENGTH_LONG).show();
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            try {
                Toast.makeText(mcontext, "No internet connection. Please check your connectivity", Toast.LENGTH_LONG).show();
            } catch (RuntimeException e) {

            }
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Loads stored campaign forms and all locations off the main thread, then binds them to the
     * given RecyclerView with CampaignAdActivity as the click target. An empty result leaves the
     * RecyclerView as it was. AsyncTask.execute(Runnable) uses the shared serial executor, so this
     * waits behind any other AsyncTask queued there.
     */
    public void getLocalFormData(FragmentActivity activity, Context context, RecyclerView campaign_recycler_view) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                List<Forms> allSurveys=null;
                List<Locations> locations=null;
                allSurveys = mDb.formsModel().loadFormsByType("Campaign",false);
                locations = mDb.locationModel().loadAllLocations();
                if(allSurveys.size()!=0){
                        setUpCampaignData(allSurveys,locations,activity,campaign_recycler_view, CampaignAdActivity.class);
                }
            }
        });
    }
    // Method to set the listener
    public void setCampaignDataListener(SurveyMainActivity.CampaignDataReceivedListener listener) {
        // Assigning through this still sets the single static field, so the latest call on any
        // instance replaces the listener for all of them.
        this.campaignDataListener = listener;
    }

    public void setSurveyDataListener(SurveyMainActivity.SurveyDataReceivedListener listener) {
        this.surveyDataListener = listener;
    }


    /**
     * Builds the campaign adapter on the UI thread, since views may only be touched there. A null
     * activity does nothing. A click opens activityClass on tab 1 and passes the clicked form
     * through the static LabApplication.recruitmentformsdata rather than through the intent.
     */
    public void setUpCampaignData(final List<Forms> allForms, final List<Locations> allLocations, Activity activity, RecyclerView recycler_view, Class<CampaignAdActivity> activityClass) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CampaignsAdapter campaignsAdapter = new CampaignsAdapter(mcontext,allForms, new CampaignsAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(Forms item) {
                            /*
                        We need to set the session of the incoming rewards and remuneration
                        */
                            sessionManager.setRewardCompensation(item);
                            Intent intent = new Intent(mcontext, activityClass);
                            intent.putExtra("form", "hasData");
                            LabApplication.recruitmentformsdata = item;
                            intent.putExtra("currentTab", 1);
                            mcontext.startActivity(intent);
                            // These session values are written after startActivity returns. The
                            // new activity is created later on the main thread, once this click
                            // handler has finished.
                            String currentTime = utl.convertDate(System.currentTimeMillis());
                            sessionManager.setCurrentFormID(item.getId());
                            sessionManager.setSessionStartTime(currentTime);
                        }
                    });
                    campaignsAdapter.notifyDataSetChanged();
                    recycler_view.setAdapter(campaignsAdapter);
                }
            });
        }
    }
    /**
     * Works like setUpCampaignData for survey forms, opening activityClass on tab 0.
     * activity must be non-null.
     */
    public void setUpSurveyData(final List<Forms> allForms, final List<Locations> allLocations, Activity activity, RecyclerView recycler_view, Class<RecruitmentActivity> activityClass) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SurveysAdapter surveysAdapter = new SurveysAdapter(mcontext,allForms, new SurveysAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(Forms form) {
                                /*
                        We need to set the session of the incoming rewards and remuneration
                        */
                                sessionManager.setRewardCompensation(form);
                                Intent intent = new Intent(mcontext, activityClass);
                                intent.putExtra("form", "hasData");
                                intent.putExtra("currentTab", 0);
                                LabApplication.recruitmentformsdata=form;
                                mcontext.startActivity(intent);
                                String currentTime = utl.convertDate(System.currentTimeMillis());
                                sessionManager.setCurrentFormID(form.getId());
                                // This start time is what both save paths later record as the
                                // form's session start.
                                sessionManager.setSessionStartTime(currentTime);
                            }
                        });
                        surveysAdapter.notifyDataSetChanged();
                        recycler_view.setAdapter(surveysAdapter);
                    }
                });

    }

    /**
     * Sends a single record straight to SyncData with the "manual" type. start_time comes from the
     * metadata and end_time is the current time; both are "" without metadata. Nothing is sent if
     * no answer survives conversion, and the dialog is then dismissed here.
     */
    public void compileData(Answers answers, AnswersMetaData answersMetaData, LocationAns locationAns, String message_type, AlertDialog dialog) {
        ArrayList<FormDataAnswers> cumulatedFormDataAnswers = new ArrayList<FormDataAnswers>();
        FormDataAnswers fdata = new FormDataAnswers();
        int local_id = answers.getAns_id();
        int form_id = answers.getForm_id();
        String start_time = "";
        String end_time = "";
        if (answersMetaData != null) {
            start_time = answersMetaData.getStart_time();
            end_time = utl.convertDate(System.currentTimeMillis());
        }
        fdata.setStart_time(start_time);
        fdata.setEnd_time(end_time);
        fdata.setSurvey_id(form_id);
        fdata.setLocation(locationAns);
        fdata.setLocal_id(local_id);
        List<QuestionAnswers> q_answers = answers.getQuestionAnswers();
        // Conversion can come back empty, either for an empty answer list or when it stopped at a
        // NullPointerException before adding anything.
        ArrayList<AnswersData> processedAnswers = getProcessedAnswers(q_answers);
        if (processedAnswers.size() > 0) {
            fdata.setAnswers(processedAnswers);
            cumulatedFormDataAnswers.add(fdata);
            // Wrapped in a one-element list because SyncData takes batches; processDataForSync
            // makes the same call with many records.
            new SyncData(this.mcontext).syncData(cumulatedFormDataAnswers, message_type, dialog, "manual");
        } else if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Turns stored string answers into the typed values sent upstream, one AnswersData per answer,
     * keeping question id, column_match and any article track data. The branch is chosen by the
     * answer's type, and unlisted types fall through to the boolean and integer checks at the end.
     * A NullPointerException, from a null list or a null type for example, stops the loop and
     * returns what was built so far.
     */
    public ArrayList<AnswersData> getProcessedAnswers(List<QuestionAnswers> q_answers) {
        ArrayList<AnswersData> processedAnswers = new ArrayList<>();
        try {
            for (int i = 0; i < q_answers.size(); i++) {
                String type = "";
                Object answer = "";
                // Stays an empty list unless an article type fetches tracking rows below.
                List trackData = new ArrayList<>();
                AnswersData answerData = new AnswersData();
                type = q_answers.get(i).getType();
                answer = q_answers.get(i).getQuestion_answer();
                if (answer != null) {
                    if (type.equals("image")) {
                        Bitmap bmp = null;
                        try {
                            // decodeFile returns null for an unreadable path; the answer then
                            // stays the path text.
                            bmp = BitmapFactory.decodeFile(answer.toString());
                        } catch (OutOfMemoryError err) {
                            // The retry uses inSampleSize 2, which halves width and height, so a
                            // 4000x3000 image decodes as 2000x1500. Only Exception is caught
                            // around it, so a second OutOfMemoryError propagates.
                            try {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inSampleSize = 2;
                                bmp = BitmapFactory.decodeFile(answer.toString(), options);
                            } catch (Exception er) {
                                Log.e("Out of Memory Error", er.toString());
                            }
                        }
                        if (bmp != null) {
                            // A decoded image goes up as Base64 text of the bitmap rather than as
                            // its path.
                            answer = UtilFunctions.convertBitmapToBase64(bmp);
                        }
                    } else if (type.equals("multiselect")) {
                        List<Object> collection = new ArrayList<>();
                        // Parts that isNumeric accepts and parseInt can read become Integers; the
                        // rest stay strings. split drops trailing empty parts, so "1,2," gives two
                        // parts. Example: if "1" passes isNumeric, "1,abc" becomes [1, "abc"].
                        if (answer.toString().contains(",")) {
                            String[] replies = answer.toString().split(",");
                            if (replies.length != 0) {
                                if (answer.equals("")) {
                                    answer = new ArrayList<>();
                                } else {
                                    for (int b = 0; b < replies.length; b++) {
                                        if (UtilFunctions.isNumeric(replies[b])) {
                                            // If parseInt rejects a part that isNumeric accepted,
                                            // such as one beyond int range, the raw text is kept.
                                            try {
                                                collection.add(Integer.parseInt(replies[b]));
                                            } catch (NumberFormatException e) {
                                                collection.add(replies[b]);
                                            }

                                        } else {
                                            collection.add(replies[b]);
                                        }
                                    }
                                    answer = collection;
                                }
                            }
                        } else {
                            if (!answer.equals("")) {
                                if (UtilFunctions.isNumeric(answer.toString())) {
                                    try {
                                        collection.add(Integer.parseInt(answer.toString()));
                                    } catch (NumberFormatException e) {
                                        collection.add(answer.toString());
                                    }

                                } else {
                                    collection.add(answer.toString());
                                }
                            }
                            // A value without commas is sent as a list too: one element for a
                            // value, none for "".
                            answer = collection;
                        }
                    } else if (type.equals("select")) {
                        // Example: "3" becomes the Integer 3 when isNumeric accepts it. Other text
                        // stays a string and "" stays "".
                        try {
                            if (!answer.equals("")) {
                                if (UtilFunctions.isNumeric(answer.toString())) {
                                    try {
                                        answer = Integer.parseInt(answer.toString());
                                    } catch (NumberFormatException e) {
                                        answer = answer.toString();
                                    }
                                } else {
                                    answer = answer.toString();
                                }
                            }
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                            answer = "";
                        }
                    } else if (type.equals("number")) {
                        // The int cast cuts decimals toward zero, so "3.9" gives 3 and "-2.5"
                        // gives -2. Unparsable text such as "abc" or "1.2.3" becomes 0, and ""
                        // stays "".
                        try {
                            if (!answer.equals("")) {
                                if (answer.toString().contains(".")) {
                                    float value = Float.parseFloat(answer.toString());
                                    answer = (int) value;
                                } else {
                                    answer = Integer.parseInt(answer.toString());
                                }
                            }
                        } catch (NumberFormatException e) {
                            answer = 0;
                            e.printStackTrace();
                        }
                    } else if (answer.equals("true") || answer.equals("false")) {
                        answer = Boolean.parseBoolean(answer.toString());
                    } else {
                        // Numeric text of any remaining type becomes an Integer and skips the
                        // article lookups. An article question therefore gets track data only when
                        // its answer is non-numeric.
                        if (!answer.equals("") && UtilFunctions.isNumeric(answer.toString())) {
                            try {
                                answer = Integer.parseInt(answer.toString());
                            } catch (NumberFormatException e) {
                                answer = answer.toString();
                            }
                        } else if (type.equals("article-video")) {
                            trackData = dbUtils.fetchVideoByQueID(q_answers.get(i).getQ_id());
                        } else if(type.equals("article-text")) {
                            trackData = dbUtils.fetchArticleTextByQueID(q_answers.get(i).getQ_id());
                        }else if(type.equals("article-image")) {
                            trackData = dbUtils.fetchImageByQueID(q_answers.get(i).getQ_id());
                        }
                    }
                } else {
                    // A null answer becomes an empty list for multiselect and "" otherwise, so no
                    // null answer is sent.
                    if (type.equals("multiselect")) {
                        answer = new ArrayList<>();
                    } else {
                        answer = "";
                    }
                }
                QuestionAnswers qans = q_answers.get(i);
                answerData.setQuestion_answer(answer);
                answerData.setQuestion_id(qans.getQ_id());
                answerData.setColumn_match(qans.getColumn_match());
                answerData.setTrack_data(trackData);
                processedAnswers.add(answerData);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();

        }
        return processedAnswers;
    }


    /**
     * Top of a cascading lookup: each following method narrows by the choices above it, from
     * country to county, constituency, ward and village. On ExecutionException or
     * InterruptedException each of them returns an empty list.
     */
    public List<String> getCountries() {
        List<String> countries = new ArrayList<>();
        try {
            countries = DbUtils.fetchCountryData();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return countries;
    }

    public List<String> getCounties(String country) {
        List<String> list = new ArrayList<>();
        try {
            list = dbUtils.fetchCountyData(country);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<String> getConstituencies(String country, String county) {
        List<String> list = new ArrayList<>();
        try {
            list = dbUtils.fetchConstituencyData(country, county);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<String> getWards(String country, String county, String constituency) {
        List<String> list = new ArrayList<>();
        try {
            list = dbUtils.getWardData(country, county, constituency);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<String> getVillages(String country, String county, String constituency, String ward) {
        List<String> list = new ArrayList<>();
        try {
            list = dbUtils.getVillageData(country, county, constituency, ward);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Keeps both the fix's own timestamp and the moment it was stored, which differ for a cached
     * last-known location. The row is keyed by form_id and survey_local_id, the pair
     * processDataForSync reads back with loadLocationByID.
     */
    public void saveLocation(Location location, int survey_local_id, int form_id) {
        // inserting the physical location in the database.
        String date_recorded = utl.convertDate(System.currentTimeMillis());
        String loc_recorded_at = utl.convertDate(location.getTime());
        PhysicalLocation phyLoc = new PhysicalLocation(location.getLatitude(), location.getLongitude(), location.getAccuracy(), location.getBearing(), location.getSpeed(), location.getProvider(), loc_recorded_at, date_recorded, form_id, survey_local_id);
        dbUtils.savePhysicalLocation(phyLoc);
    }

    /**
     * Calls getLastLocation twice: once only to attach a failure listener with an empty body, once
     * for the result. Both listeners are tied to activity, so Play services removes them when it
     * stops and a later fix is dropped. A non-negative survey_local_id also stores the fix as a
     * PhysicalLocation row; a negative one only updates the session.
     */
    public void getLastLocation(int survey_local_id, int form_id, Activity activity) {
        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(mcontext);
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mcontext, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(mcontext, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // missing permissions are not requested here
            }
        }
        fusedLocationClient.getLastLocation().addOnFailureListener(activity, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });
        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(activity, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // Got last known location. In some rare situations this can be null.
                        if (location != null) {
                            if (survey_local_id >= 0) {
                                saveLocation(location, survey_local_id, form_id);
                                // This session copy is what saveAnswers reads for its online
                                // LocationAns.
                                sessionManager.setLocationAccuracy(location.getAccuracy());
                                sessionManager.setLocationLatitude(location.getLatitude());
                                sessionManager.setLocationLongitude(location.getLongitude());
                            } else {
                                // we only set session
                                sessionManager.setLocationAccuracy(location.getAccuracy());
                                sessionManager.setLocationLatitude(location.getLatitude());
                                sessionManager.setLocationLongitude(location.getLongitude());
                            }

                        }
                    }
                });
    }

    /**
     * Builds one payload from all unsent stored records and passes it to SyncData labelled
     * R.string.offline, or only dismisses the dialog when nothing remains after conversion. get()
     * blocks the caller until the background build finishes. The built list is returned either
     * way.
     */
    public ArrayList<FormDataAnswers> processDataForSync(AlertDialog dialog, String dialog_type) throws ExecutionException, InterruptedException {
        ArrayList<FormDataAnswers> cumulatedFormDataAnswers = new ArrayList<FormDataAnswers>();
        // processed data for sync
        cumulatedFormDataAnswers = (new AsyncTask<Void, Void, ArrayList<FormDataAnswers>>() {
            @Override
            protected ArrayList<FormDataAnswers> doInBackground(Void... voids) {
                ArrayList<FormDataAnswers> fd = new ArrayList<FormDataAnswers>();
                FormDataAnswers fdata;
                // Uses the same false flag that uploadDataManually's getRecordCount(false) check
                // uses before calling here.
                List<Answers> list = mDb.answersModel().fetchAnswers(false);
                for (int i = 0; i < list.size(); i++) {
                    // each record gets its own location object
                    LocationAns loc = new LocationAns();
                    int local_id = list.get(i).getAns_id();
                    int form_id = list.get(i).getForm_id();
                    String start_time = "";
                    String end_time = "";
                    // Metadata and location rows are matched by form id and local answer id, as
                    // written by saveAnswersOffline. A missing row leaves "" times or a location
                    // with default fields.
                    AnswersMetaData answersMetaData = mDb.answersMetaDataModel().loadAnswersMetadataById(form_id, local_id);
                    if (answersMetaData != null) {
                        start_time = answersMetaData.getStart_time();
                        end_time = answersMetaData.getEnd_time();
                    }
                    PhysicalLocation physicalLocation = mDb.physicalLocationModel().loadLocationByID(form_id, local_id);
                    if (physicalLocation != null) {
                        loc.setAccuracy(physicalLocation.getAccuracy());
                        loc.setLatitude(physicalLocation.getLatitude());
                        loc.setLongitude(physicalLocation.getLongitude());
                        loc.setTime(physicalLocation.getTime());
                    }
                    fdata = new FormDataAnswers();
                    fdata.setStart_time(start_time);
                    fdata.setEnd_time(end_time);
                    fdata.setSurvey_id(form_id);
                    fdata.setLocation(loc);
                    fdata.setLocal_id(local_id);
                    List<QuestionAnswers> q_answers = list.get(i).getQuestionAnswers();
                    ArrayList<AnswersData> processedAnswers = getProcessedAnswers(q_answers);
                    // records without processed answers are not added
                    if (processedAnswers.size() != 0) {
                        fdata.setAnswers(processedAnswers);
                        fd.add(fdata);
                    }
                }
                return fd;
            }
            // Off the serial executor: getProcessedAnswers queues its own AsyncTasks on it and
            // waits for them.
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
        if(cumulatedFormDataAnswers.size()==0){
            if (dialog != null) {
                dialog.dismiss();
            }
        }else{
            // dialog_type is passed on unchanged, whereas compileData always sends "manual".
            new SyncData(this.mcontext).syncData(cumulatedFormDataAnswers, mcontext.getResources().getString(R.string.offline),dialog,dialog_type);
        }
        return cumulatedFormDataAnswers;
    }

    /**
     * Marks locations as fetched on any HTTP response, including error codes. For those, body() is
     * null and that null is passed to saveLocation. A network failure changes nothing. Each of then
     * runs after the rows are stored, or after a failure.
     */
    public void getLocation(Runnable... then) {
        DbUtils dbUtils = new DbUtils(mcontext);
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                Call<List<Locations>> request = LabApiClient.getApiService(mcontext).getLocations();
                request.enqueue(new Callback<List<Locations>>() {
                    @Override
                    public void onResponse(Call<List<Locations>> call, Response<List<Locations>> response) {
                        List<Locations> locations = response.body();
                        // Save the data
                        dbUtils.saveLocation(locations);
                        sessionManager.setLocationFetched();
                        // After a response the runnables go to the disk-IO executor. After a
                        // failure they run directly on Retrofit's callback thread, the main thread
                        // on Android, so each runnable must cope with either.
                        for (Runnable r : then) AppExecutors.getInstance().diskIO().execute(r);
                    }

                    @Override
                    public void onFailure(Call<List<Locations>> call, Throwable t) {
                        for (Runnable r : then) r.run();
                    }
                });
                return null;
            }
        }.execute();
    }

    /**
     * Asks the server for the OTP status of username and, when can_be_pushed_to_views is set,
     * moves to the next screen on success. The optional trailing flag is sent when present, but
     * its presence, not its value, selects the reset path. Example: checkOTP(u, true, false) still
     * opens ForgotPasswordActivity with the username, while checkOTP(u, true) opens
     * VerificationActivity.
     */
    public void checkOTP(String username, boolean can_be_pushed_to_views, boolean... is_resetting_password) {
        HashMap<String,Object> params=new HashMap<>();
        params.put("username",username);
        if(is_resetting_password.length>0){
            params.put("is_resetting_password",is_resetting_password[0]);
        }
        Call<ResponseBody> call = LabApiClient.getApiService(mcontext).checkOTPStatus(params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String defaultText=mcontext.getString(R.string.generic_error);
                // In reset mode the static dialog on CheckUserResetPasswordActivity is closed on
                // any HTTP response, success or error.
                if(is_resetting_password.length>0 && CheckUserResetPasswordActivity.dialog!=null && CheckUserResetPasswordActivity.dialog.isShowing()){
                    CheckUserResetPasswordActivity.dialog.dismiss();
                }
                if (response.isSuccessful()) {
                    if(can_be_pushed_to_views){
                        if (is_resetting_password.length > 0) {
                            Intent intent = new Intent(mcontext, ForgotPasswordActivity.class);
                            if (is_resetting_password.length > 0) {
                                intent.putExtra("reset_password_username", username);
                            }
                            mcontext.startActivity(intent);
                        }else{
                            mcontext.startActivity(new Intent(mcontext, VerificationActivity.class));
                        }
                    }
                } else {
                    // For these codes the server's JSON "message" is shown when present. An
                    // unreadable or non-JSON error body shows the exception's message instead, and
                    // every other failing code shows the generic error.
                    if (response.code() == 400 || response.code() == 412 || response.code() == 500) {
                        Log.d("code", String.valueOf(response.code()));
                        try {
                            String responseBody = response.errorBody().string();
                            JSONObject jsonObject = new JSONObject(responseBody);
                            if (jsonObject.has("message")) {
                                defaultText = jsonObject.getString("message");
                            }
                        } catch (Exception e) {
                            defaultText = e.getMessage();
                        }
                        Toast.makeText(mcontext, defaultText, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mcontext, defaultText, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Fetches all forms and locations, replaces the stored forms and hands campaign and other
     * forms to the home lists. type "insert" stores with saveForms. Any other value uses
     * updateForms, or only clears the table when the server returns no forms. A network failure
     * does nothing.
     */
    public void getData(String type) {
        DbUtils dbUtils = new DbUtils(mcontext);
        Call<Survey> call = LabApiClient.getApiService(mcontext).getFormJson("Both");
        call.enqueue(new Callback<Survey>() {
            @Override
            public void onResponse(Call<Survey> call, Response<Survey> response) {
                if (response.isSuccessful()) {
                    Survey survey = response.body();
                    if (type.equals("insert")) {
                        dbUtils.deleteForms();
                        dbUtils.saveForms(survey.getForms());
                    } else {
                        if (!(survey.getForms().size() == 0 || survey.getForms() == null || survey.getForms().isEmpty())) {
                            dbUtils.deleteForms();
                            dbUtils.updateForms(survey.getForms());
                        } else {
                            dbUtils.deleteForms();
                        }
                    }
                    ArrayList<Forms> campaignForms=new ArrayList<>();
                    ArrayList<Forms> surveyForms=new ArrayList<>();
                    // Only node_type exactly "Campaign" goes to the campaign list; every other
                    // value goes to the survey list. Example: Campaign, Survey, Campaign gives two
                    // campaign forms and one survey form.
                    for (int i=0;i<survey.getForms().size();i++){
                        if(survey.getForms().get(i).getNode_type().equals("Campaign")){
                            campaignForms.add(survey.getForms().get(i));
                        }else{
                            surveyForms.add(survey.getForms().get(i));
                        }
                    }
                    // Both lists are told with "refresh" as the search criteria, through the
                    // static listeners from the latest setter calls on any instance.
                    if(surveyDataListener!=null){
                        surveyDataListener.onSurveyDataReceived(surveyForms,survey.getLocations(),"refresh");
                        campaignDataListener.onCampaignDataReceived(campaignForms,survey.getLocations(),"refresh");
                    }
                    // Set only after a successful response; error codes and failures leave the
                    // flag unchanged.
                    sessionManager.setRefreshed(true);
                } else if(response.code()==401){
                    // A 401 logs the user out through UtilFunctions; other error codes get no
                    // handling here.
                    utl.logoutUser();
                }
            }

            @Override
            public void onFailure(Call<Survey> call, Throwable t) {
            }
        });
    }


}

/*
 * Gives the rest of the app one place to read and write the local database: forms, survey answers
 * and their metadata, error records, location lists, media, notifications, page tracking and
 * subject records. Most writes are handed to the shared disk-IO executor and return at once.
 * Value-returning reads either submit a Runnable to that executor or start an AsyncTask, then
 * block the caller on get() until the query finishes. All database access goes through a static
 * handle that the constructor sets, so the static helpers work only after a DbUtils has been
 * built. The sync path feeds server results back in through updateAnswers,
 * updateAnswersWithErrors, updatePartialSavedAnswers and updateSurvey, and updateSurvey also sends
 * a local sync-finished broadcast.
 */
package org.pelvonor.bolt.utilities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;

import org.pelvonor.bolt.db.AppDatabase;
import org.pelvonor.bolt.db.AppExecutors;
import org.pelvonor.bolt.model.Answers;
import org.pelvonor.bolt.model.AnswersMetaData;
import org.pelvonor.bolt.model.CampaignAdAnswers;
import org.pelvonor.bolt.model.Errors;
import org.pelvonor.bolt.model.FCMNotification;
import org.pelvonor.bolt.model.FormDataAnswers;
import org.pelvonor.bolt.model.Forms;
import org.pelvonor.bolt.model.Images;
import org.pelvonor.bolt.model.Locations;
import org.pelvonor.bolt.model.PageActivityData;
import org.pelvonor.bolt.model.PhysicalLocation;
import org.pelvonor.bolt.model.Subject;
import org.pelvonor.bolt.model.Text;
import org.pelvonor.bolt.model.Video;
import org.pelvonor.bolt.persistence.SessionManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances carry little state of their own. The database handle and UtilFunctions sit in static
 * fields, so the latest constructor call decides what every instance and static method uses.
 */
public class DbUtils {



    /**
     * Written as a side copy by the background tasks in fetchAnswers and fetchUnuploadedAnswers,
     * which also return the same list directly.
     */
    List<Answers> allAnswers = new ArrayList<>();
    /**
     * Hand-off slot for fetchAnswersByID. The anonymous Runnable cannot return a value, so it
     * stores the rows here for the caller to read after get().
     */
    List<Answers> answersById = new ArrayList<>();
    /**
     * Static hand-off slot for fetchFormData, shared by every instance, so overlapping calls from
     * different instances write to the same field.
     */
    static List<Forms> forms;
    static UtilFunctions utl;
    /**
     * Raw list used as the hand-off slot for fetchDistinctSurveys. It is returned as List<Answers>
     * with no checked cast.
     */
    List distinctSurveys = new ArrayList<>();
    Context mcontext;
    /**
     * Replaced on every constructor call. The static methods dereference it without a null check,
     * so calling them before any DbUtils exists throws NullPointerException.
     */
    private static AppDatabase mDb;
    /**
     * Hand-off slot filled by fetchAnswersMetaData's background task.
     */
    AnswersMetaData answersMetaData;
    /**
     * Hand-off slot filled by fetchPhysicalLocationByID's background task.
     */
    PhysicalLocation physicalLocations;
    /**
     * Assigned only in fetchSubjectDetails, just before its background task reads the subject id
     * from it.
     */
    SessionManager sessionManager;


    /**
     * Stores the context and refreshes both static fields. Any earlier instance's static helpers
     * then use the handle built from this context.
     */
    public DbUtils(Context context) {
        mcontext = context;
        mDb = AppDatabase.getInstance(mcontext);
        utl = new UtilFunctions(mcontext);
    }


    /**
     * For each form it counts stored rows with the same id and inserts only when the count is
     * zero. Stored forms, including their completion flags, stay untouched. Example: stored ids
     * {1, 2} and incoming ids {2, 3} insert only form 3. The list is read on the executor thread
     * after this method returns.
     */
    public static void saveForms(final List<Forms> form) {

        // The loop runs inside one task, so the existence checks and inserts for a batch happen in
        // order on the disk-IO thread.
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < form.size(); i++) {
                    int formExists = mDb.formsModel().CheckFormExistence(form.get(i).getId());
                    if (formExists == 0) {
                        mDb.formsModel().insertRecord(form.get(i));
                    }
                }
            }
        });
    }

    //fetch all forms
    public List<Forms> fetchFormData() throws ExecutionException, InterruptedException {
        ((ExecutorService) AppExecutors.getInstance().diskIO()).submit(new Runnable() {

            // submit(Runnable) yields a Future with no value, so the query result travels back
            // through the static forms field instead.
            @Override
            public void run() {

                // Runs on the disk-IO executor. This only works when diskIO() is actually an
                // ExecutorService; otherwise the cast above throws ClassCastException.
                forms = mDb.formsModel().loadAllForms();
            }
        }).get();
        // Read only after get() has returned, so the task's write is visible here. If the query
        // threw, get() raises ExecutionException instead of reaching this line.
        return forms;
    }

    //delete forms
    public void deleteForms() {
        // Queued and not awaited. A read started right afterwards on an AsyncTask runs on a
        // different executor, so it may still see the old rows.
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                mDb.formsModel().deleteAll();

            }
        });
    }

    //save location to db
    public static void saveLocation(final List<Locations> locations) {
        // A null list is ignored. Each row is inserted without the existence check saveForms
        // performs.
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                if (locations != null) {
                    for (int i = 0; i < locations.size(); i++) {
                        mDb.locationModel().insertRecord(locations.get(i));
                    }
                }
            }
        });
    }

    //save answers
    public static int saveAnswers(final Answers answers, Context context) throws ExecutionException, InterruptedException {
        // Unlike most writers, this one blocks until the insert is done. It returns the DAO's long
        // result narrowed to int.
        AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {

                // The cast keeps only the low 32 bits of the returned value.
                return (int) mDb.answersModel().insertAnswers(answers);
            }
        }.execute();

        // A failure inside the insert reaches the caller as ExecutionException. An interrupted
        // wait raises InterruptedException.
        return task.get();
    }


    /**
     * Swallows both checked exceptions. On failure it returns the empty list created below, so an
     * error looks the same as an empty table.
     */
    public List<Answers> fetchAnswers() {
        List<Answers> allAnswers1;
        allAnswers1 = new ArrayList<>();

        try {
            allAnswers1 = new AsyncTask<Void, Void, List<Answers>>() {
                @Override
                protected List<Answers> doInBackground(Void... voids) {
                    // The same list is stored in the instance field and returned, so both refer to
                    // one object.
                    allAnswers = mDb.answersModel().loadAllAnswers();
                    return allAnswers;
                }
            }.execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return allAnswers1;

    }


    /**
     * Fire-and-forget delete of page-tracking rows matching id.
     */
    public void deletePageData(final int id) {
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                // The id arrives through a final parameter so the Runnable can capture it.
                mDb.pageActivityDataModel().deleteByID(id);
            }
        });
    }


    /**
     * Deletes from the campaign ad answers table, not from the survey answers table that
     * deleteAnswerRecord targets.
     */
    public void deleteQuestionData(final int id) {
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                mDb.campaignAdAnswersModel().deleteAnswersByID(id);
            }
        });
    }

    /**
     * Passes false to fetchAnswers. That is the flag value updatePartialSavedAnswers writes for
     * answers that still carry errors, and updateAnswers replaces it with true.
     */
    public List<Answers> fetchUnuploadedAnswers() {
        List<Answers> allAnswers1 = new ArrayList<>();

        try {
            allAnswers1 = new AsyncTask<Void, Void, List<Answers>>() {
                @Override
                protected List<Answers> doInBackground(Void... voids) {
                    // Like fetchAnswers, this overwrites the shared allAnswers field as well as
                    // returning the list.
                    allAnswers = mDb.answersModel().fetchAnswers(false);

                    return allAnswers;
                }
            }.execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return allAnswers1;

    }


    /**
     * Returns 0 when the task fails. A failure therefore cannot be told apart from a real count of
     * zero.
     */
    public int fetchFormByCount(final String type, final boolean iscomplete) {
        int formcount = 0;
        try {
            formcount = new AsyncTask<Void, Void, Integer>() {
                @Override
                protected Integer doInBackground(Void... voids) {

                    // The Integer from the DAO is unboxed when assigned to formcount. A null
                    // result would throw there, inside the try.
                    return mDb.formsModel().loadFormsCountByType(type, iscomplete);
                }
            }.execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return formcount;
    }


    //get answers based on form id
    public List<Answers> fetchAnswersByID(final int id) throws ExecutionException, InterruptedException {

        ((ExecutorService) AppExecutors.getInstance().diskIO()).submit(new Runnable() {

            // The Runnable stores its rows in answersById, and get() makes the caller wait for
            // them.
            @Override
            public void run() {
                // Replaces the list object rather than filling it, so a list returned by an
                // earlier call keeps its old contents.
                answersById = mDb.answersModel().loadAnswersById(id);
            }
        }).get();
        return answersById;
    }

    //distinct surveys
    public List<Answers> fetchDistinctSurveys() throws ExecutionException, InterruptedException {

        ((ExecutorService) AppExecutors.getInstance().diskIO()).submit(new Runnable() {

            // Same Runnable-plus-field pattern as fetchAnswersByID, using the raw distinctSurveys
            // slot.
            @Override
            public void run() {
                // The DAO result lands in the raw field and goes back to the caller unchanged
                // after get().
                distinctSurveys = mDb.answersModel().getDistinctSurveys();

            }
        }).get();
        return distinctSurveys;
    }

    //save physical location
    public void savePhysicalLocation(final PhysicalLocation physicalLocation) {
        // Not awaited. A fetchPhysicalLocationByID call made right afterwards on this executor is
        // queued behind it, but a read on an AsyncTask is not.
        AppExecutors.getInstance().diskIO().execute(new Runnable() {

            @Override
            public void run() {
                mDb.physicalLocationModel().insertRecord(physicalLocation);
            }
        });
    }

    //get physical location
    public void fetchPhysicalLocation() {
        AppExecutors.getInstance().diskIO().execute(new Runnable() {

            @Override
            public void run() {
                mDb.physicalLocationModel().loadAllPhysicalLocations();
            }
        });

    }

    //save answers metadata
    public void insertAnswersMetaData(final int formid, final String startTime, final String end_Time, final int survey_local_id) {
        // The metadata object is built inside the task from the captured arguments, so nothing is
        // allocated on the caller's thread.
        AppExecutors.getInstance().diskIO().execute(new Runnable() {

            @Override
            public void run() {
                // A local variable that hides the answersMetaData field, so fetchAnswersMetaData's
                // hand-off slot is not touched here.
                AnswersMetaData answersMetaData = new AnswersMetaData();
                answersMetaData.setForm_id(formid);
                answersMetaData.setStart_time(startTime);
                answersMetaData.setEnd_time(end_Time);
                answersMetaData.setSurvey_local_id(survey_local_id);
                mDb.answersMetaDataModel().insertAnswersMetaData(answersMetaData);
            }
        });
    }

    //get answers metadata
    public AnswersMetaData fetchAnswersMetaData(final int formid, final int survey_local_id) throws ExecutionException, InterruptedException {
        ((ExecutorService) AppExecutors.getInstance().diskIO()).submit(new Runnable() {

            // Looks up the metadata row by the pair (formid, survey_local_id), the same two values
            // insertAnswersMetaData stores.
            @Override
            public void run() {

                // Whatever the DAO returns, possibly null, is passed back through the field after
                // get().
                answersMetaData = mDb.answersMetaDataModel().loadAnswersMetadataById(formid, survey_local_id);
            }
        }).get();
        return answersMetaData;
    }

    //get location based on form id
    public PhysicalLocation fetchPhysicalLocationByID(final int formid, final int survey_local_id) throws ExecutionException, InterruptedException {
        ((ExecutorService) AppExecutors.getInstance().diskIO()).submit(new Runnable() {

            // Keyed by the same (formid, survey_local_id) pair as the metadata lookup.
            @Override
            public void run() {
                // Stored in the field and returned once get() has waited for the task.
                physicalLocations = mDb.physicalLocationModel().loadLocationByID(formid, survey_local_id);
            }
        }).get();

        return physicalLocations;
    }

    //get Country data
    public static List<String> fetchCountryData() throws ExecutionException, InterruptedException {
        // Created outside the task and filled inside it. This is allowed because the variable is
        // effectively final.
        List<String> countrydata = new ArrayList<>();

        // The task deduplicates while keeping first-seen order. Example: rows with countries A, B,
        // A give [A, B]. An empty table gives [].
        AsyncTask<Void, Void, List<String>> task = new AsyncTask<Void, Void, List<String>>() {

            @Override
            protected List<String> doInBackground(Void... voids) {

                List<Locations> countries = mDb.locationModel().loadAllLocations();
                for (int i = 0; i < countries.size(); i++) {
                    Locations locations = countries.get(i);

                    // contains() scans the list and compares with equals, so every distinct value,
                    // including a single null, appears once.
                    if (!countrydata.contains(locations.getCountry())) {
                        countrydata.add(locations.getCountry());
                    }
                }
                return countrydata;
            }
        }.execute();
        // Blocks until the list is built. Task failures surface as ExecutionException.
        return task.get();

    }

    //get county data
    public List<String> fetchCountyData(final String country) throws ExecutionException, InterruptedException {
        // Filled by the task with distinct county names from the rows the DAO returns for this
        // country.
        List<String> countydata = new ArrayList<>();

        AsyncTask<Void, Void, List<String>> task = new AsyncTask<Void, Void, List<String>>() {

            @Override
            protected List<String> doInBackground(Void... voids) {

                List<Locations> counties = mDb.locationModel().loadLocationByCounty(country);
                for (int i = 0; i < counties.size(); i++) {
                    Locations locations = counties.get(i);

                    // Same first-seen deduplication as fetchCountryData. Example: counties X, Y, X
                    // give [X, Y].
                    if (!countydata.contains(locations.getCounty())) {
                        countydata.add(locations.getCounty());
                    }
                }
                return countydata;
            }
        }.execute();
        return task.get();

    }

    //Get sub county data
    public List<String> fetchConstituencyData(final String country, final String county) throws ExecutionException, InterruptedException {

        // Unlike its siblings, it creates the result list inside the task. The deduplication rule
        // is the same.
        AsyncTask<Void, Void, List<String>> task = new AsyncTask<Void, Void, List<String>>() {

            @Override
            protected List<String> doInBackground(Void... voids) {

                List<Locations> constituencies = mDb.locationModel().loadLocationByConstituency(country, county);
                List<String> constituencydata = new ArrayList<>();
                for (int i = 0; i < constituencies.size(); i++) {
                    Locations locations = constituencies.get(i);

                    // Keeps one copy of each constituency name, in the order the rows arrive.
                    if (!constituencydata.contains(locations.getConstituency())) {
                        constituencydata.add(locations.getConstituency());
                    }
                }
                return constituencydata;
            }
        }.execute();
        return task.get();

    }

    //Get sub counties
    public List<String> fetchConstituencies(final String country, final String county) throws ExecutionException, InterruptedException {

        // Runs the same query as fetchConstituencyData but does not deduplicate. Example: rows X,
        // X, Y give [X, X, Y] here, but [X, Y] there.
        AsyncTask<Void, Void, List<String>> task = new AsyncTask<Void, Void, List<String>>() {

            @Override
            protected List<String> doInBackground(Void... voids) {

                List<Locations> locations = mDb.locationModel().loadLocationByConstituency(country, county);
                List<String> countynames = new ArrayList<>();
                for (int i = 0; i < locations.size(); i++) {
                    // Adds one entry per row, nulls included, so the result size equals the row
                    // count.
                    countynames.add(locations.get(i).getConstituency());
                }
                return countynames;
            }
        }.execute();

        return task.get();

    }

    //get ward data
    public List<String> getWardData(final String country, final String county, final String constituency) throws ExecutionException, InterruptedException {
        // Filled with distinct ward names for the given country, county and constituency.
        List<String> warddata = new ArrayList<>();

        AsyncTask<Void, Void, List<String>> task = new AsyncTask<Void, Void, List<String>>() {

            @Override
            protected List<String> doInBackground(Void... voids) {

                List<Locations> wards = mDb.locationModel().loadLocationByWard(country, county, constituency);
                for (int i = 0; i < wards.size(); i++) {
                    Locations locations = wards.get(i);

                    // Example: wards P, Q, P, Q give [P, Q].
                    if (!warddata.contains(locations.getWard())) {
                        warddata.add(locations.getWard());
                    }
                }
                return warddata;
            }
        }.execute();

        return task.get();

    }

    //get village data
    public List<String> getVillageData(final String country, final String county, final String constituency, final String ward) throws ExecutionException, InterruptedException {
        // Filled with distinct village names for the full four-level path.
        List<String> villagedata = new ArrayList<>();

        AsyncTask<Void, Void, List<String>> task = new AsyncTask<Void, Void, List<String>>() {

            @Override
            protected List<String> doInBackground(Void... voids) {

                List<Locations> villages = mDb.locationModel().loadLocationByVillage(country, county, constituency, ward);
                for (int i = 0; i < villages.size(); i++) {
                    Locations locations = villages.get(i);

                    // The same contains() check keeps each village name once, in first-seen order.
                    if (!villagedata.contains(locations.getVillage())) {
                        villagedata.add(locations.getVillage());
                    }
                }
                return villagedata;
            }
        }.execute();

        return task.get();

    }

    //save errors
    public void saveErrors(final JSONObject errors_data) {
        // Requires the keys local_id, survey, errors and message. If any is missing or the wrong
        // type, JSONException skips the insert and only a stack trace is printed.
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                int localid = 0;
                int survey = 0;
                String message;
                try {
                    // Example: {"local_id":4,"survey":9,"errors":[...],"message":"m"} stores one
                    // Errors row for local answer 4 of survey 9.
                    localid = errors_data.getInt("local_id");
                    survey = errors_data.getInt("survey");
                    JSONArray errors = errors_data.getJSONArray("errors");
                    message = errors_data.getString("message");

                    // The errors array is passed whole into the record. Its conversion for storage
                    // happens outside this method.
                    Errors error = new Errors(localid, errors, survey, message);
                    mDb.errorsModel().insertErrors(error);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    //Get answers by status
    public int getRecordCount(final boolean status) throws ExecutionException, InterruptedException {

        // Unlike fetchFormByCount, failures here are thrown to the caller rather than turned into
        // 0.
        AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... voids) {

                return mDb.answersModel().getAnswersCountByStatus(status);
            }
        }.execute();

        return task.get();
    }


    //fetch error table data
    public void fetchErrors() {
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                mDb.errorsModel().loadAllErrors();
            }
        });

    }

    //update answers
    public void updateAnswers(final ArrayList<FormDataAnswers> cumulatedFormDataAnswers) {
        // Sets the flag to true for each (local_id, survey_id) pair in the list. A repeated pair
        // is simply updated again. An empty list does nothing.
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {

                for (int i = 0; i < cumulatedFormDataAnswers.size(); i++) {
                    int local_id = cumulatedFormDataAnswers.get(i).getLocal_id();
                    int survey_id = cumulatedFormDataAnswers.get(i).getSurvey_id();
                    // Each iteration is a separate update call, so earlier rows stay updated if a
                    // later one throws.
                    mDb.answersModel().updateAnswers(true, local_id, survey_id);
                }
            }

        });
    }

    //update edited answers
    public static void updateEditedAnswers(final Answers answers, final int local_id, final int survey_id) {
        // Copies the edited names, contact and question answers onto the stored row and writes
        // false to the flag. The edited record then counts as not yet synced again.
        AppExecutors.getInstance().diskIO().execute(new Runnable() {


            @Override
            public void run() {
                // The getters run on the executor thread, so the caller should finish changing
                // answers before calling this.
                String first_name = answers.getFirst_name();
                String last_name = answers.getLast_name();
                String contact = answers.getContact();
                mDb.answersModel().updateEditedAnswers(first_name, last_name, contact, answers.getQuestionAnswers(), false, local_id, survey_id);
            }
        });
    }

    //update partially saved answers
    public void updatePartialSavedAnswers(final int localid, final int surveyid, final JSONArray errors) {
        // errors must be non-null. An empty array marks the row as synced; any entry leaves it as
        // not synced.
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                boolean isSynced = false;
                // Example: [] sets isSynced to true; [{"field":"x"}] keeps it false.
                if (errors.length() == 0) {
                    isSynced = true;
                }
                mDb.answersModel().updateAnswers(isSynced, localid, surveyid);
            }

        });
    }

    //update sync status of unsynced answers based on their errors
    public void updatePartialSavedAnswers() {
        // Re-reads every row whose flag is false and recomputes the flag from its stored errors.
        // Rows stay unsynced only while they hold a non-empty errors array.
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                List<Answers> answers = mDb.answersModel().fetchAnswers(false);
                for (int i = 0; i < answers.size(); i++) {
                    // ans_id serves as the local id and form_id as the survey id.
                    // deleteAnswerRecord uses the same pairing.
                    int local_id = answers.get(i).getAns_id();
                    int survey_id = answers.get(i).getForm_id();
                    JSONArray errors = answers.get(i).getErrors();
                    boolean isSynched = true;
                    // Example: errors null gives true, [] gives true, and a one-element array
                    // gives false.
                    if (errors != null && answers.get(i).getErrors().length() != 0) {
                        isSynched = false;
                    }
                    mDb.answersModel().updateAnswers(isSynched, local_id, survey_id);
                }

            }

        });
    }

    //fetch records from errors table
    public List<Errors> fetchRecords() throws ExecutionException, InterruptedException {

        // Blocks until the DAO's combined errors-and-answers query returns. Exceptions propagate
        // to the caller.
        AsyncTask<Void, Void, List<Errors>> task = new AsyncTask<Void, Void, List<Errors>>() {

            @Override
            protected List<Errors> doInBackground(Void... voids) {
                return mDb.errorsModel().loadErrorsAndAns();
            }
        }.execute();
        return task.get();

    }

    /**
     * Each array element is one server result for a submitted answer. The try block sits inside
     * the loop, so one malformed entry is skipped while the rest are still processed.
     */
    public void updateAnswersWithErrors(final JSONArray errorarray) {
        AppExecutors.getInstance().diskIO().execute(new Runnable() {

            @Override
            public void run() {
                //loop the response array
                for (int i = 0; i < errorarray.length(); i++) {
                    try {
                        // Reads the element as text and parses it again, so an element works
                        // whether it is a nested object or a string holding JSON.
                        JSONObject entry = new JSONObject(errorarray.getString(i));
                        int localid = entry.getInt("local_id");
                        int survey = entry.getInt("survey");
                        JSONArray errors = entry.getJSONArray("errors");
                        String message = entry.getString("message");
                        // Stores errors only when the server returned some. An entry with an empty
                        // errors array changes nothing in this step.
                        if (errors.length() != 0) {
                            //update the answers table
                            updateAnswer(localid, survey, errors, message);
                        }
                        // Queues a full recomputation pass once per entry, not once per batch.
                        // These passes are separate tasks, so they run after this Runnable has
                        // been handed to the executor.
                        updatePartialSavedAnswers();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }
        });

    }


    /**
     * Runs synchronously on the calling thread. Its only caller already runs on the disk-IO
     * executor.
     */
    private void updateAnswer(int localid, final int survey_id, final JSONArray errors, final String errormessage) {

        mDb.answersModel().updateAnswersWithErrors(errors, localid, survey_id, errormessage);
    }


    //Fetch answers with errors
    public List<Answers> fetchAnswersWithErrors() throws ExecutionException, InterruptedException {

        // Blocks until the rows that the DAO's error query selects are loaded.
        AsyncTask<Void, Void, List<Answers>> task = new AsyncTask<Void, Void, List<Answers>>() {

            @Override
            protected List<Answers> doInBackground(Void... voids) {
                return mDb.answersModel().loadAnswersWithErrors();
            }
        }.execute();
        return task.get();

    }


    //delete sql data
    public void deleteAllData() {
        // Queued wipe of every table, including forms, locations, subject and media. Later queued
        // writes on this executor land in the emptied database.
        AppExecutors.getInstance().diskIO().execute(new Runnable() {

            @Override
            public void run() {
                mDb.clearAllTables();
            }
        });
    }


    /**
     * Counts rows for the survey id with the flag set to false, the same flag value
     * fetchUnuploadedAnswers reads.
     */
    public int fetchSurveyCountBySurvey(final int id) throws ExecutionException, InterruptedException {

        AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... voids) {
                // Returns an Integer that task.get() hands back and that is unboxed into the int
                // result.
                return mDb.answersModel().getSurveyCountByID(id, false);
            }
        }.execute();
        return task.get();
    }

    //fetch survey by ID
    public Forms fetchSurveyByID(final int id) throws ExecutionException, InterruptedException {
        // Loads a form by id through loadFormsById, the same query updateSurvey uses after marking
        // a form complete.
        AsyncTask<Void, Void, Forms> task = new AsyncTask<Void, Void, Forms>() {

            @Override
            protected Forms doInBackground(Void... voids) {
                return mDb.formsModel().loadFormsById(id);
            }
        }.execute();
        return task.get();
    }

    /**
     * Returns 0 on failure. The DAO takes the local answer id before the form id, the reverse of
     * this method's parameter order.
     */
    public int fetchAnswersData(final int formid, final int localansid) {
        int answercount = 0;
        try {
            answercount = new AsyncTask<Void, Void, Integer>() {
                @Override
                protected Integer doInBackground(Void... voids) {

                    return mDb.answersModel().getAnswersByID(localansid, formid);
                }
            }.execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return answercount;
    }


    /**
     * Deletes by the (ans_id, form_id) pair read from the answer on the executor thread.
     */
    public void deleteAnswerRecord(final Answers answer) {
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            public void run() {
                int localid = answer.getAns_id();
                int formid = answer.getForm_id();
                mDb.answersModel().deleteAnswersByID(localid, formid);
            }
        });
    }

    /**
     * Uses getSurveyDetails rather than loadFormsById, and unlike fetchSurveyByID it throws on
     * failure.
     */
    public Forms getSurvey(final int formid) throws ExecutionException, InterruptedException {

        AsyncTask<Void, Void, Forms> task = new AsyncTask<Void, Void, Forms>() {

            @Override
            protected Forms doInBackground(Void... voids) {
                return mDb.formsModel().getSurveyDetails(formid);
            }
        }.execute();

        return task.get();
    }

    //save info text
    public void saveTextData(final Text text) {
        // Not awaited. fetchText or fetchArticleTextByQueID run on a different executor and may
        // not see this row yet.
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            public void run() {

                mDb.textModel().insertRecord(text);
            }
        });
    }


    //save images
    public void saveImageData(final Images image) {
        // Fire-and-forget image insert, read back by fetchImages and fetchImageByQueID.
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            public void run() {

                mDb.imageModel().insertRecord(image);
            }
        });
    }


    /**
     * Queues one page-activity row. deletePageData removes rows later by id.
     */
    public void savePageData(final PageActivityData pageActivityTracker) {
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {

                mDb.pageActivityDataModel().insertRecord(pageActivityTracker);
            }
        });
    }


    //save campaign answers
    public int saveCampaignAnswers(final CampaignAdAnswers answers) throws ExecutionException, InterruptedException {

        // Blocks like saveAnswers and returns the inserted row id narrowed to int.
        AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {
            @Override

            protected Integer doInBackground(Void... voids) {

                // The cast keeps only the low 32 bits of the DAO's long result.
                return (int) mDb.campaignAdAnswersModel().insertAnswers(answers);
            }
        }.execute();

        return task.get();

    }


    /**
     * Marks each listed survey id as complete and tells the subject's home which list to refresh.
     * A survey id that appears more than once is simply updated again.
     */
    public void updateSurvey(final ArrayList<FormDataAnswers> cumulatedFormDataAnswers, Context context) {
        // The whole loop runs in one background task. The context is captured and used there for
        // each broadcast.
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {

                for (int i = 0; i < cumulatedFormDataAnswers.size(); i++) {

                    int survey_id = cumulatedFormDataAnswers.get(i).getSurvey_id();
                    // Marks the form complete before reloading it, so the reload already reflects
                    // the new state.
                    mDb.formsModel().updateForm(true, survey_id);
                    Forms form = mDb.formsModel().loadFormsById(survey_id);
                    // Sends one broadcast per list entry. A missing form or any node type other
                    // than Campaign gives "survey". Example: ids 5, 5, 7, with 7 a Campaign, send
                    // survey, survey, campaign.
                    sendMessage(context, form != null && "Campaign".equals(form.getNode_type()) ? "campaign" : "survey");

                }

            }

        });

    }

    /**
     * Always writes the view count. The completed flag is written only when completedstatus is
     * true, so this path can set completion but never clear it.
     */
    public void updateSurvey(final int node, final int count, Context context, final boolean completedstatus) {
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {

                if (completedstatus) {
                    // Passes true, since this branch runs only in that case.
                    mDb.formsModel().updateForm(completedstatus, node);
                }
                // Runs whether or not the completion update ran.
                mDb.formsModel().updateFormViewCount(count, node);

            }

        });

    }

    //send message after sync is done
    private void sendMessage(Context context, String type) {
        // The action string is what receivers register for. The success extra carries "campaign"
        // or "survey", not a boolean.
        Intent intent = new Intent("org.pelvonor.bolt.ACTION_FINISHED_SYNC");
        intent.putExtra("success", type);
        // Only receivers registered with LocalBroadcastManager in this process get the intent.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    /**
     * Inserts every form without saveForms' existence check. What happens on a duplicate id
     * depends on the DAO's insert strategy.
     */
    public void updateForms(final List<Forms> forms) {
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < forms.size(); i++) {
                    mDb.formsModel().insertRecord(forms.get(i));
                }
            }
        });
    }

    /**
     * Unlike saveLocation, a null list is not guarded and throws on the executor thread.
     */
    public void updateLocation(final List<Locations> locations) {
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < locations.size(); i++) {
                    mDb.locationModel().insertRecord(locations.get(i));
                }
            }
        });
    }

    /**
     * Queued insert, read back by fetchVideo and fetchVideoByQueID.
     */
    public void saveVideoMedia(final Video video) {
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            public void run() {

                mDb.videoModel().insertRecord(video);
            }
        });
    }

    /**
     * Returns as soon as the insert is queued. The body does not throw the exceptions declared in
     * the signature.
     */
    public void saveFcmNotification(final FCMNotification fcmNotification) throws ExecutionException, InterruptedException {
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            public void run() {

                mDb.fcmNotificationModel().insertNotification(fcmNotification);
            }
        });
    }

    /**
     * Static, so it relies on mDb having been set by an earlier constructor call. Returns an empty
     * list on failure.
     */
    public static List<FCMNotification> getFeedNotifications() {
        List<FCMNotification> notiList = new ArrayList<>();
        try {
            notiList = new AsyncTask<Void, Void, List<FCMNotification>>() {
                @Override
                protected List<FCMNotification> doInBackground(Void... voids) {
                    return mDb.fcmNotificationModel().getMostRecentNotifications();
                }
            }.execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return notiList;
    }


    //fetch page tracking data
    public List<PageActivityData> fetchPageTrackingData() {
        // The empty list is the fallback returned when the task fails or is interrupted.
        List<PageActivityData> pageData = new ArrayList<>();

        try {
            pageData = new AsyncTask<Void, Void, List<PageActivityData>>() {
                @Override
                protected List<PageActivityData> doInBackground(Void... voids) {
                    return mDb.pageActivityDataModel().loadAllPageData();
                }
            }.execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return pageData;
    }


    //fetch all campaign answers
    public List<CampaignAdAnswers> fetchCampaignsAnswers() {
        // Returns all rows from the campaign ad answers table, or an empty list on failure.
        List<CampaignAdAnswers> campaignAnswers = new ArrayList<>();
        try {
            campaignAnswers = new AsyncTask<Void, Void, List<CampaignAdAnswers>>() {
                @Override
                protected List<CampaignAdAnswers> doInBackground(Void... voids) {

                    return mDb.campaignAdAnswersModel().loadAllAnswers();
                }
            }.execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return campaignAnswers;
    }


    //fetch all images
    public List<Images> fetchImages() {
        // Same fallback pattern: on error the caller gets an empty list, not an exception.
        List<Images> imageList = new ArrayList<>();
        try {
            imageList = new AsyncTask<Void, Void, List<Images>>() {
                @Override
                protected List<Images> doInBackground(Void... voids) {
                    return mDb.imageModel().loadAllImages();
                }
            }.execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return imageList;
    }


    //fetch all info Texts
    public List<Text> fetchText() {
        // Loads every stored text row, or returns an empty list if the task fails.
        List<Text> infoList = new ArrayList<>();
        try {
            infoList = new AsyncTask<Void, Void, List<Text>>() {
                @Override
                protected List<Text> doInBackground(Void... voids) {
                    return mDb.textModel().loadAllTexts();
                }
            }.execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return infoList;
    }

    //fetch all videos
    public List<Video> fetchVideo() {
        // Loads every stored video row, or returns an empty list on failure.
        List<Video> videoList = new ArrayList<>();
        try {
            videoList = new AsyncTask<Void, Void, List<Video>>() {
                @Override
                protected List<Video> doInBackground(Void... voids) {
                    return mDb.videoModel().loadAllVideo();
                }
            }.execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return videoList;
    }


    //save recruitment data
    public boolean saveRecruitmentData(final Subject subject) {
        // Returns true as soon as the insert is queued, whatever the outcome of the insert itself.
        AppExecutors.getInstance().diskIO().execute(new Runnable() {

            @Override
            public void run() {
                mDb.subjectModel().insertRecord(subject);
            }
        });

        return true;
    }


    //fetch subject details based on the session's subject id
    public Subject fetchSubjectDetails(Context context) {
        // Builds a SessionManager from the given context. The background task below reads the
        // subject id from it.
        sessionManager = new SessionManager(context);
        // On failure the caller gets this empty Subject. A null from the DAO replaces it and is
        // returned as null.
        Subject subject = new Subject();
        try {
            subject = new AsyncTask<Void, Void, Subject>() {
                @Override
                protected Subject doInBackground(Void... voids) {

                    // Runs on the AsyncTask thread, reading the stored subject id at that moment.
                    return mDb.subjectModel().loadSubjectById(sessionManager.getSubjectID());
                }
            }.execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return subject;
    }


    //fetch video by question id
    public List<Video> fetchVideoByQueID(final String q_id) {
        // Filters videos by the question id string. Returns an empty list on failure.
        List<Video> videoList = new ArrayList<>();
        try {
            videoList = new AsyncTask<Void, Void, List<Video>>() {
                @Override
                protected List<Video> doInBackground(Void... voids) {
                    return mDb.videoModel().loadVideoByQid(q_id);
                }
            }.execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return videoList;
    }


    //fetch article text by question id
    public List<Text> fetchArticleTextByQueID(final String q_id) {
        // Loads article texts for one question id, with the same empty-list fallback.
        List<Text> infoList = new ArrayList<>();
        try {
            infoList = new AsyncTask<Void, Void, List<Text>>() {
                @Override
                protected List<Text> doInBackground(Void... voids) {
                    return mDb.textModel().loadArticleTextByQid(q_id);
                }
            }.execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return infoList;
    }


    //fetch Image by Question ID
    public List<Images> fetchImageByQueID(final String q_id) {
        // Loads the images for one question id. On error the caller gets the empty list.
        List<Images> imageList = new ArrayList<>();
        try {
            imageList = new AsyncTask<Void, Void, List<Images>>() {
                @Override
                protected List<Images> doInBackground(Void... voids) {
                    return mDb.imageModel().loadImagesByQueID(q_id);
                }
            }.execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return imageList;
    }

}

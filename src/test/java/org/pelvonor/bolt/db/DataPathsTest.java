/*
 * Calls DbUtils and DataFunctions the way the screens do, on the app's Room database, using a bare
 * Activity as the context. Writes are queued, so most tests call idle() after writing and before
 * checking; the last data test shows DbUtils' own reads waiting behind those writes instead. The
 * helpers build minimal data. A record has three text answers (first name, last name, contact). A
 * form is valid from a day before now to a day after. A place has five levels, from country down
 * to village.
 */
package org.pelvonor.bolt.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.location.Location;

import androidx.sqlite.db.SupportSQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.pelvonor.bolt.AppTestBase;
import org.pelvonor.bolt.R;
import org.pelvonor.bolt.model.Answers;
import org.pelvonor.bolt.model.AnswersMetaData;
import org.pelvonor.bolt.model.FCMNotification;
import org.pelvonor.bolt.model.FormDataAnswers;
import org.pelvonor.bolt.model.Forms;
import org.pelvonor.bolt.model.Locations;
import org.pelvonor.bolt.model.PhysicalLocation;
import org.pelvonor.bolt.model.QuestionAnswers;
import org.pelvonor.bolt.model.Subject;
import org.pelvonor.bolt.persistence.SessionManager;
import org.pelvonor.bolt.ui.SurveysActivity;
import org.pelvonor.bolt.utilities.DataFunctions;
import org.pelvonor.bolt.utilities.DbUtils;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The app's data paths through DbUtils and DataFunctions, called as the screens call them, on the real database. */
public class DataPathsTest extends AppTestBase {
    private Activity activity;
    private DataFunctions dataFunctions;
    private DbUtils dbUtils;

    @Before
    public void setUp() {
        // A plain Activity with no layout is enough to serve as the context, the toast source and
        // the starter of the next screen.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        dataFunctions = new DataFunctions(activity);
        dbUtils = new DbUtils(activity);
    }

    @Test
    public void opensAtVersion12WithAllTables() {
        // The 13 expected tables are matched with containsAll, so extra tables such as Room's
        // room_master_table or android_metadata do not fail the check. The message lists the
        // actual names when it does fail.
        SupportSQLiteDatabase db = AppDatabase.getInstance(app).getOpenHelper().getReadableDatabase();
        assertEquals(12, db.getVersion());
        Set<String> tables = new HashSet<>();
        try (Cursor c = db.query("select name from sqlite_master where type = 'table'")) {
            while (c.moveToNext()) tables.add(c.getString(0));
        }
        assertTrue(tables.toString(), tables.containsAll(Arrays.asList("forms", "answers", "errors", "locations",
                "answers_metadata", "physicallocation", "images", "text", "page_activity_data", "campaignadanswers",
                "video", "FCMNotification", "subject")));
    }

    /** RecruitmentActivity's offline save: the answers, their session times and the location fix. */
    @Test
    public void savesFinishedFormLocally() throws Exception {
        new SessionManager(app).setSessionStartTime("2024-05-01 10:00:00");
        // An offline save returns false, shows the local-save toast and starts SurveysActivity
        // from the given activity.
        assertEquals(false, dataFunctions.saveAnswersOffline(answers("Ann", "Lee", "+254711"), false, form(7), activity, null));
        assertEquals(app.getString(R.string.localsave), ShadowToast.getTextOfLatestToast());
        assertEquals(SurveysActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        idle();

        Answers saved = dbUtils.fetchUnuploadedAnswers().get(0);
        assertEquals("Ann", saved.getFirst_name());
        assertEquals("+254711", saved.getContact());
        // The three answers fill the record's named fields through their column_match values, so
        // first_name gives getFirst_name and contact gives getContact.
        assertEquals(3, saved.getQuestionAnswers().size());
        AppDatabase db = AppDatabase.getInstance(app);
        // Metadata is keyed by form 7 and the record id. The start time is copied from the
        // session, and the end time comes from the clock, so only its presence is checked.
        AnswersMetaData meta = onDisk(() -> db.answersMetaDataModel().loadAnswersMetadataById(7, saved.getAns_id()));
        assertEquals("2024-05-01 10:00:00", meta.getStart_time());
        assertTrue(meta.getEnd_time().length() > 0);

        // Play services gives no fix here: the fix arrives as getLastLocation's listener hands it on.
        Location fix = new Location("fused");
        fix.setLatitude(-1.28);
        fix.setLongitude(36.82);
        dataFunctions.saveLocation(fix, saved.getAns_id(), 7);
        idle();
        // The fix is read back by the same pair of form id and record id that it was saved under.
        PhysicalLocation where = onDisk(() -> db.physicalLocationModel().loadLocationByID(7, saved.getAns_id()));
        assertEquals(36.82, where.getLongitude(), 1e-6);
    }

    /** RecordsActivity lists the unsynced records; SurveysAdapter and MainActivity count them. */
    @Test
    public void listsAndCountsUnsyncedRecordsPerForm() throws Exception {
        save(7, "Ann");
        save(7, "Ben");
        save(8, "Cy");
        assertEquals(3, dbUtils.fetchUnuploadedAnswers().size());
        // Two records under form 7 and one under form 8 give per-form counts of 2 and 1; form 9,
        // which has none, gives 0, while the total of unuploaded records is 3.
        assertEquals(2, dbUtils.fetchSurveyCountBySurvey(7));
        assertEquals(1, dbUtils.fetchSurveyCountBySurvey(8));
        assertEquals(0, dbUtils.fetchSurveyCountBySurvey(9));
        assertEquals(3, dbUtils.getRecordCount(false));
    }

    /** RecruitmentActivity's edit of a saved record, then BottomSheetFragment's delete. */
    @Test
    public void editsAndDeletesRecord() throws Exception {
        save(7, "Ann");
        save(7, "Ben");
        Answers ann = find("Ann");
        // The edit keeps the record's id and replaces its values: Anne has Ann's id, and there are
        // still two records, not three.
        assertTrue(dataFunctions.updateEditedAnswers(answers("Anne", "Lee", "+254722"), ann.getAns_id(), 7));
        idle();
        Answers edited = find("Anne");
        assertEquals(ann.getAns_id(), edited.getAns_id());
        assertEquals("+254722", edited.getContact());
        assertEquals(2, dbUtils.fetchUnuploadedAnswers().size());

        dbUtils.deleteAnswerRecord(edited);
        idle();
        List<Answers> left = dbUtils.fetchUnuploadedAnswers();
        assertEquals(1, left.size());
        assertEquals("Ben", left.get(0).getFirst_name());
    }

    /** SyncData marks the records it sent as uploaded. */
    @Test
    public void marksUploadedRecords() throws Exception {
        save(7, "Ann");
        save(8, "Ben");
        Answers ann = find("Ann");
        // The entry mirrors one item of the server's reply, the local id plus the survey id.
        // Marking it leaves 1 uploaded and 1 unuploaded record (Ben, form 8), and form 7's pending
        // count drops to 0.
        FormDataAnswers sent = new FormDataAnswers();
        sent.setLocal_id(ann.getAns_id());
        sent.setSurvey_id(7);
        dbUtils.updateAnswers(new ArrayList<>(Arrays.asList(sent)));
        idle();
        assertEquals(1, dbUtils.getRecordCount(true));
        assertEquals(1, dbUtils.fetchUnuploadedAnswers().size());
        assertEquals("Ben", dbUtils.fetchUnuploadedAnswers().get(0).getFirst_name());
        assertEquals(0, dbUtils.fetchSurveyCountBySurvey(7));
    }

    /** MyFirebaseMessagingService stores each message; the feed lists them newest first. */
    @Test
    public void storesNotificationsNewestFirst() throws Exception {
        // The timestamps are strings; 2000 sorts ahead of 1000, so New comes first. A second read
        // returns an equal list.
        new DbUtils(app).saveFcmNotification(new FCMNotification("Old", "first", "1000"));
        new DbUtils(app).saveFcmNotification(new FCMNotification("New", "second", "2000"));
        idle();
        List<FCMNotification> feed = DbUtils.getFeedNotifications();
        assertEquals(2, feed.size());
        assertEquals("New", feed.get(0).getTitle());
        assertEquals(feed, DbUtils.getFeedNotifications());
    }

    /** ProfileActivity keeps an offline copy on each save and shows the last one offline. */
    @Test
    public void savesAndReadsOfflineProfile() {
        new SessionManager(app).setSubjectID("101");
        // The same subject id is saved twice, Male then Female. The offline read returns the last
        // save, Female, with the village kept.
        for (String gender : new String[] {"Male", "Female"}) {
            Subject subject = new Subject();
            subject.setSubjectid("101");
            subject.setVillage("Highridge");
            subject.setGender(gender);
            dbUtils.saveRecruitmentData(subject);
        }
        idle();
        Subject local = dbUtils.fetchSubjectDetails(activity);
        assertEquals("Female", local.getGender());
        assertEquals("Highridge", local.getVillage());
    }

    /** The location pickers, each listing the places under the one picked above it. */
    @Test
    public void listsLocationsUnderTheirParent() {
        // Every picker returns the distinct names under its parent, sorted. Nairobi appears three
        // times and is inserted before Kisumu, yet Kenya's counties come back as Kisumu, Nairobi;
        // Parklands, stored twice, is listed once.
        DbUtils.saveLocation(Arrays.asList(place("Kenya", "Nairobi", "Westlands", "Parklands", "Kitisuru"),
                place("Kenya", "Nairobi", "Westlands", "Parklands", "Highridge"),
                place("Kenya", "Nairobi", "Langata", "Karen", "Hardy"),
                place("Kenya", "Kisumu", "Kisumu Central", "Milimani", "Tom Mboya"),
                place("Uganda", "Kampala", "Central", "Nakasero", "Nakasero Hill")));
        idle();
        assertEquals(Arrays.asList("Kenya", "Uganda"), dataFunctions.getCountries());
        assertEquals(Arrays.asList("Kisumu", "Nairobi"), dataFunctions.getCounties("Kenya"));
        assertEquals(Arrays.asList("Langata", "Westlands"), dataFunctions.getConstituencies("Kenya", "Nairobi"));
        assertEquals(Arrays.asList("Parklands"), dataFunctions.getWards("Kenya", "Nairobi", "Westlands"));
        assertEquals(Arrays.asList("Highridge", "Kitisuru"),
                dataFunctions.getVillages("Kenya", "Nairobi", "Westlands", "Parklands"));
    }

    /** The lists' forms: stored once per id, listed by type and completeness. */
    @Test
    public void savesFormsAndListsThemByTypeAndCompleteness() throws Exception {
        Forms done = form(2, "Respondent");
        done.setComplete(true);
        // Form 1 appears twice and is stored once, giving 4 forms. Respondent has form 2 complete
        // and form 3 open, so each completeness count is 1, and the open list holds only id 3.
        DbUtils.saveForms(Arrays.asList(form(1, "Survey"), done, form(3, "Respondent"), form(4, "Campaign"), form(1, "Survey")));
        idle();
        AppDatabase db = AppDatabase.getInstance(app);
        assertEquals(4, (int) onDisk(() -> db.formsModel().getFormsCount()));
        assertEquals(1, dbUtils.fetchFormByCount("Respondent", false));
        assertEquals(1, dbUtils.fetchFormByCount("Respondent", true));
        assertEquals(1, dbUtils.fetchFormByCount("Campaign", false));
        assertEquals(1, onDisk(() -> db.formsModel().loadFormsByType("Survey")).size());
        List<Forms> open = onDisk(() -> db.formsModel().loadFormsByType("Respondent", false));
        assertEquals(1, open.size());
        assertEquals(3, open.get(0).getId());
    }

    /** Forms past their valid_to or before their valid_from are not listed as open. */
    @Test
    public void listsOnlyFormsValidNow() throws Exception {
        Forms expired = form(5, "Respondent");
        // The expired form ended an hour ago (3,600,000 ms), and the later form starts an hour
        // from now; only form 3, valid a day either side, is open.
        expired.setValid_to(new Date(System.currentTimeMillis() - 3600000L));
        Forms later = form(6, "Respondent");
        later.setValid_from(new Date(System.currentTimeMillis() + 3600000L));
        DbUtils.saveForms(Arrays.asList(form(3, "Respondent"), expired, later));
        idle();
        List<Forms> open = onDisk(() -> AppDatabase.getInstance(app).formsModel().loadFormsByType("Respondent", false));
        assertEquals(1, open.size());
        assertEquals(3, open.get(0).getId());
    }

    /** A version 1 database whose forms already has node_type: the 1 to 2 step fails and the version stays 1. */
    @Test
    public void failedMigrationKeepsTheOldVersion() {
        // Writes the app's database file directly at version 1, with a forms table that already
        // has node_type, so the next open must run Room's 1 to 2 step.
        android.database.sqlite.SQLiteDatabase old = app.openOrCreateDatabase("bolt", 0, null);
        old.execSQL("CREATE TABLE forms (formid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, node_type TEXT)");
        old.setVersion(1);
        old.close();
        try {
            // The failed step throws from here. SQLiteOpenHelper runs the upgrade and the version
            // change in one transaction, so the failure rolls back to version 1.
            AppDatabase.getInstance(app).getOpenHelper().getWritableDatabase();
        } catch (android.database.sqlite.SQLiteException expected) {
        }
        old = app.openOrCreateDatabase("bolt", 0, null);
        assertEquals(1, old.getVersion());
        old.close();
    }

    /** DbUtils' own reads wait for their query, which runs after the writes queued before it. */
    @Test
    public void readsReturnWhatTheirQueryFound() throws Exception {
        new SessionManager(app).setSessionStartTime("2024-05-01 10:00:00");
        save(7, "Ann");
        int ann = find("Ann").getAns_id();
        // No idle follows these writes; each read below must still see them. Both forms default to
        // the Survey type, and only form 7 has records, so there is one distinct survey.
        DbUtils.saveForms(Arrays.asList(form(1), form(2)));
        assertEquals(2, dbUtils.fetchFormData().size());
        assertEquals("Ann", dbUtils.fetchAnswersByID(7).get(0).getFirst_name());
        assertEquals(1, dbUtils.fetchDistinctSurveys().size());
        assertEquals("2024-05-01 10:00:00", dbUtils.fetchAnswersMetaData(7, ann).getStart_time());
        Location fix = new Location("fused");
        fix.setLongitude(36.82);
        dataFunctions.saveLocation(fix, ann, 7);
        assertEquals(36.82, dbUtils.fetchPhysicalLocationByID(7, ann).getLongitude(), 1e-6);
    }

    /** An online save with no answer to send closes its loading dialog. */
    @Test
    public void onlineSaveWithNothingToSendClosesItsDialog() {
        // An empty answer list with the online flag set; after the idle, the latest AlertDialog
        // must be dismissed.
        dataFunctions.saveAnswers(new ArrayList<>(), form(7), true, app.getString(R.string.online), activity);
        idle();
        assertTrue(!org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    private void save(int formId, String firstName) {
        // The last name and contact are fixed, so tests tell records apart by first name; the idle
        // lets the queued write finish.
        dataFunctions.saveAnswersOffline(answers(firstName, "X", "+2547"), false, form(formId), activity, null);
        idle();
    }

    private Answers find(String firstName) {
        // A linear search over the unuploaded records; a missing name fails the test with that
        // name in the message.
        for (Answers a : dbUtils.fetchUnuploadedAnswers()) if (firstName.equals(a.getFirst_name())) return a;
        throw new AssertionError("no record of " + firstName);
    }

    private static List<QuestionAnswers> answers(String first, String last, String contact) {
        return Arrays.asList(answer("1", first, "first_name"), answer("2", last, "last_name"), answer("3", contact, "contact"));
    }

    private static QuestionAnswers answer(String id, String value, String column) {
        QuestionAnswers a = new QuestionAnswers();
        a.setQ_id(id);
        a.setQuestion_answer(value);
        a.setColumn_match(column);
        a.setType("text");
        return a;
    }

    private static Forms form(int id) {
        return form(id, "Survey");
    }

    private static Forms form(int id, String nodeType) {
        Forms f = new Forms();
        f.setId(id);
        f.setName("Form " + id);
        f.setNode_type(nodeType);
        // A valid window of 86,400,000 ms (one day) either side of now keeps the form open unless
        // a test overrides its dates.
        f.setValid_from(new Date(System.currentTimeMillis() - 86400000L));
        f.setValid_to(new Date(System.currentTimeMillis() + 86400000L));
        return f;
    }

    private static Locations place(String country, String county, String constituency, String ward, String village) {
        Locations l = new Locations();
        l.setCountry(country);
        l.setCounty(county);
        l.setConstituency(constituency);
        l.setWard(ward);
        l.setVillage(village);
        return l;
    }
}

/*
 * Runs the app's form screens end to end under Robolectric. It covers the recruiter's form list
 * and identify mode, filling the two-page recruitment form through the WebView's JavaScript bridge
 * online and offline, the subject home with its survey and campaign tabs, multi-page campaigns
 * whose answers carry viewing data, and the device's unsynced records. Each test builds one
 * activity, takes the intent it started and builds the next screen from that intent, then checks
 * views, toasts, dialogs, DbUtils queries and the answers the server object recorded. Tests also
 * lean on shared state: the default shared preferences, the session store and static fields of
 * LabApplication.
 */
package org.pelvonor.bolt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.pelvonor.bolt.AppTestBase;
import org.pelvonor.bolt.R;
import org.pelvonor.bolt.utilities.DbUtils;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


/** The form jobs: the recruiter's list, the subject's home, filling a form, campaigns, unsynced records. */
public class FormJobsTest extends AppTestBase {

    /**
     * Six answer objects for the first page. The photo answer is empty, so a test that needs a
     * photo swaps that empty value for a file path with String.replace, matching the empty answer
     * that sits right before the respondent_photo column.
     */
    private static final String PAGE1 = "[" + a("101", "Ada", "first_name", "text") + "," + a("102", "Lovelace", "last_name", "text")
            + "," + a("103", "+254711000111", "contact", "text") + "," + a("104", "30", "age", "number")
            + "," + a("105", "2", "gender", "select") + "," + a("106", "", "respondent_photo", "image") + "]";
    /**
     * Nine answers for the second page. The location answers run from country down to village. The
     * q_ids are not in order (112 to 115 come before 108), which is harmless because answers are
     * looked up by q_id, never by position. The multiselect answer is a comma-joined string, the
     * boolean is the string "false", and phone_model is left empty.
     */
    private static final String PAGE2 = "[" + a("107", "Kenya", "country", "country") + "," + a("112", "Nairobi", "county", "county")
            + "," + a("113", "Westlands", "constituency", "constituency") + "," + a("114", "Parklands", "ward", "ward")
            + "," + a("115", "Highridge", "village", "village") + "," + a("108", "1990-01-02", "date_of_birth", "date")
            + "," + a("109", "1,2", "assets", "multiselect") + "," + a("110", "false", "owns_smartphone", "boolean")
            + "," + a("111", "", "phone_model", "text") + "]";

    /**
     * Builds one answer object by string concatenation, with no escaping. Callers must therefore
     * pass values that contain no quote or backslash, which holds for every value used here.
     */
    private static String a(String qid, String answer, String column, String type) {
        return "{\"q_id\":\"" + qid + "\",\"question_answer\":\"" + answer + "\",\"column_match\":\"" + column + "\",\"type\":\"" + type + "\"}";
    }

    /** Runs one page the way survey.js does through the bridge; returns the page JSON it was given. */
    private static String fillPage(RecruitmentFragment page, String answers) throws Exception {
        // The bridge is the object the fragment registered on its WebView under the name
        // "Android". Its methods are named by string in the calls below, so renaming one on the
        // fragment side only fails when a test runs.
        Object bridge = shadowOf(page.surveywebview).getJavascriptInterface("Android");
        // Only the result of fetchFormJSON is kept. The other calls are made so the fragment sees
        // the same sequence as a loaded page before it hands over the form JSON.
        call(bridge, "getPreviousPageSkipCondition");
        call(bridge, "fetchUsername");
        call(bridge, "getTreatment");
        String json = (String) call(bridge, "fetchFormJSON");
        call(bridge, "cumulateSkipCondition", "[]");
        // Empty answers stand for a page that failed its own validation. For example,
        // fillPage(page, "") sends (false, "First name: This field is required.", "[]"), and the
        // online test then expects that message in the snackbar. Non-empty answers send (true, "",
        // answers).
        call(bridge, "submitQuestionAnswers", !answers.isEmpty(), answers.isEmpty() ? "First name: This field is required." : "", answers.isEmpty() ? "[]" : answers);
        return json;
    }


    /**
     * A RecyclerView only creates its row views during layout, so without this measure and layout
     * getChildAt would return null. measure(0, 0) passes UNSPECIFIED specs, and the 1000 by 3000
     * px layout leaves room for every row these tests expect. Calling list again after the data
     * changes lays the view out again and picks up the new rows.
     */
    private static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView, and
     * NullPointerException if the row has no view with that id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Any mode other than "identify" presses the recruit button. The SurveysActivity is built from
     * the intent the main screen started, and this helper returns only once the forms list has at
     * least one row.
     */
    private SurveysActivity recruiterForms(String mode) throws Exception {
        Intent home = login("recruiter@lab.example", "recruit123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        click(main, mode.equals("identify") ? R.id.identify_button : R.id.recruit_button);
        SurveysActivity forms = Robolectric.buildActivity(SurveysActivity.class, nextStarted(main)).setup().get();
        waitFor(() -> list(forms.getWindow().getDecorView(), R.id.surveys_recycler_view).getChildCount() > 0);
        return forms;
    }

    /**
     * The offline preference is written with commit, which stores it synchronously, so it is in
     * place before any of the screens below are built. The first form row is then tapped, and the
     * recruitment screen is built from the intent that tap started.
     */
    private RecruitmentActivity openRecruitment(boolean offline) throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.settings_offline_recruitment_key), offline).commit();
        SurveysActivity forms = recruiterForms("recruit");
        list(forms.getWindow().getDecorView(), R.id.surveys_recycler_view).getChildAt(0).performClick();
        return Robolectric.buildActivity(RecruitmentActivity.class, nextStarted(forms)).setup().get();
    }

    /**
     * Returns whichever fragment holds the page container at the moment of the call, which is why
     * each page is looked up again rather than reusing an earlier result.
     */
    private static RecruitmentFragment page(FragmentActivity a) {
        return (RecruitmentFragment) a.getSupportFragmentManager().findFragmentById(R.id.surveywebviewlayout);
    }

    @Test
    public void recruiterFormList() throws Exception {
        SurveysActivity forms = recruiterForms("recruit");
        // On a fresh install the first row shows the form's name, its page count of 2 and zero
        // pending records.
        View row = list(forms.getWindow().getDecorView(), R.id.surveys_recycler_view).getChildAt(0);
        assertEquals("Participant recruitment", text(row, R.id.survey_name));
        assertEquals("2 pages", text(row, R.id.survey_pages));
        assertEquals("Pending records: 0", text(row, R.id.survey_pendingrecords));
        // One form of type "Survey" with the flag false is stored once the list has loaded.
        waitFor(() -> new DbUtils(app).fetchFormByCount("Survey", false) == 1);

        // A record saved offline counts for its own form, read from the database on the next visit.
        RecruitmentActivity form = openRecruitment(true);
        // With offline recruitment on, submitting both pages stores one record under survey id 1
        // instead of uploading it.
        fillPage(page(form), PAGE1);
        fillPage(page(form), PAGE2);
        waitFor(() -> new DbUtils(app).fetchSurveyCountBySurvey(1) == 1);
        // Built with no intent, this visit takes its rows from what is already stored.
        SurveysActivity again = Robolectric.buildActivity(SurveysActivity.class).setup().get();
        waitFor(() -> list(again.getWindow().getDecorView(), R.id.surveys_recycler_view).getChildCount() == 1);
        row = list(again.getWindow().getDecorView(), R.id.surveys_recycler_view).getChildAt(0);
        assertEquals("Pending records: 1", text(row, R.id.survey_pendingrecords));
        // The stored count still being 1 after the refresh shows that fetching the forms again
        // does not add a second copy of the same form.
        again.onRefresh();
        waitFor(() -> new org.pelvonor.bolt.persistence.SessionManager(app).getRefreshed());
        assertEquals(1, new DbUtils(app).fetchFormByCount("Survey", false));

        // Identify mode opens the identify screen for the tapped form.
        SurveysActivity identify = recruiterForms("identify");
        list(identify.getWindow().getDecorView(), R.id.surveys_recycler_view).getChildAt(0).performClick();
        Intent next = nextStarted(identify);
        assertEquals(IdentifyActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 is not a valid form id here, so a missing survey_id extra fails this
        // check.
        assertEquals(1, next.getIntExtra("survey_id", 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fillAFormOnlineAndOffline() throws Exception {
        RecruitmentActivity form = openRecruitment(false);
        assertEquals("Page 1 of 2", ((TextView) form.findViewById(R.id.pageNo)).getText().toString());
        // An empty required field: the page's message is shown and the page stays.
        fillPage(page(form), "");
        // Lets posted UI work run so the snackbar exists before it is looked up. Its text shows
        // that the page kept the message passed with the failed submit.
        idle();
        TextView snack = form.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("First name: This field is required.", snack.getText().toString());

        // The photo goes up as Base64 JPEG, decoded from its file.
        java.io.File photo = new java.io.File(app.getFilesDir(), "photo.jpg");
        // Writes a 4 by 3 JPEG at quality 90 into the app's files directory. Its path replaces the
        // empty photo answer, and the check on the server's answer 106 shows that the file's
        // contents were sent, not its path.
        android.graphics.Bitmap.createBitmap(4, 3, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, new java.io.FileOutputStream(photo));
        fillPage(page(form), PAGE1.replace("\"\",\"column_match\":\"respondent_photo\"", "\"" + photo + "\",\"column_match\":\"respondent_photo\""));
        idle();
        // After a valid first page the counter moves on. The next button reads the submit string
        // because the second page is the last.
        assertEquals("Page 2 of 2", ((TextView) form.findViewById(R.id.pageNo)).getText().toString());
        assertEquals(form.getString(R.string.submit), ((TextView) form.findViewById(R.id.btn_nextPage)).getText().toString());
        String json = fillPage(page(form), PAGE2);
        // The second page's JSON includes a question with the village widget, which is why the
        // village lookup below is exercised.
        assertTrue(json.contains("\"widget\":\"village\""));
        Object bridge = shadowOf(page(form).surveywebview).getJavascriptInterface("Android");
        // getVillages takes the four levels above a village and returns that ward's village names
        // joined by commas; here there are two.
        assertEquals("Highridge,Kitisuru", call(bridge, "getVillages", "Kenya", "Nairobi", "Westlands", "Parklands"));

        // With offline recruitment off, the submit uploads at once, so the server holds exactly
        // one record.
        waitFor(() -> server.answers().size() == 1);
        JsonObject record = server.answers().get(0);
        assertEquals(1, record.get("survey").getAsInt());
        // answerOf finds answers by q_id, so 112 is the county answer whatever its place in the
        // array.
        assertEquals("Nairobi", answerOf(record, "112").get("q_ans").getAsString());
        byte[] jpeg = android.util.Base64.decode(answerOf(record, "106").get("q_ans").getAsString(), android.util.Base64.DEFAULT);
        assertEquals(3, android.graphics.BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getHeight());
        // The answer whose column_match is country also reaches the subject the server keeps under
        // the contact number given on the first page.
        assertEquals("Kenya", server.subject("+254711000111").get("country").getAsString());
        // After a successful upload the form returns to the forms list.
        assertEquals(SurveysActivity.class.getName(), nextStarted(form).getComponent().getClassName());

        // Offline recruitment on: the record stays on the device.
        RecruitmentActivity offline = openRecruitment(true);
        fillPage(page(offline), PAGE1);
        fillPage(page(offline), PAGE2);
        // The offline record waits in the unuploaded queue, and the server's count stays at the
        // single record from the online run.
        waitFor(() -> new DbUtils(app).fetchUnuploadedAnswers().size() == 1);
        assertEquals(offline.getString(R.string.localsave), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.answers().size());
    }

    /**
     * Searches the record's answers in order and returns the first one with a matching q_id. If
     * none matches, it throws an AssertionError that prints the whole record, so the failure shows
     * what was actually sent.
     */
    private static JsonObject answerOf(JsonObject record, String qid) {
        for (JsonElement e : record.getAsJsonArray("answers")) {
            if (e.getAsJsonObject().get("q_id").getAsString().equals(qid)) return e.getAsJsonObject();
        }
        throw new AssertionError("no answer " + qid + " in " + record);
    }

    /**
     * Idles once so the work posted during setup has run before the caller looks at the tabs.
     */
    private SurveyMainActivity subjectHome(Intent home) throws Exception {
        SurveyMainActivity main = Robolectric.buildActivity(SurveyMainActivity.class, home).setup().get();
        idle();
        return main;
    }

    /**
     * Returns the view of the first fragment of that class. The view can be null if the fragment
     * has not created it yet, and the method throws when no such fragment is attached.
     */
    private static View tab(SurveyMainActivity main, Class<?> type) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + type);
    }

    @Test
    public void subjectHome() throws Exception {
        Intent home = subjectLogin();
        assertEquals(SurveyMainActivity.class.getName(), home.getComponent().getClassName());
        SurveyMainActivity main = subjectHome(home);
        // A subject's home holds two tabs: surveys and campaigns. The wait is for the two
        // campaigns to show.
        waitFor(() -> list(tab(main, CampaignFragment.class), R.id.campaign_recyclerView).getChildCount() == 2);
        View survey = list(tab(main, RespondentSurveyFragment.class), R.id.surveys_recycler_view).getChildAt(0);
        assertEquals("Health and wellbeing", text(survey, R.id.survey_name));
        RecyclerView campaigns = list(tab(main, CampaignFragment.class), R.id.campaign_recyclerView);
        assertEquals("Clean water", text(campaigns.getChildAt(0), R.id.description));
        // The first load shows the refresh toast and stores two Campaign forms and one Respondent
        // form.
        assertEquals(main.getString(R.string.surveyrefresh), ShadowToast.getTextOfLatestToast());
        waitFor(() -> new DbUtils(app).fetchFormByCount("Campaign", false) == 2);
        assertEquals(1, new DbUtils(app).fetchFormByCount("Respondent", false));

        survey.performClick();
        Intent form = nextStarted(main);
        assertEquals(RecruitmentActivity.class.getName(), form.getComponent().getClassName());
        // A default of -1 makes a missing currentTab extra fail. Surveys open with tab 0, while
        // campaigns (below) open with tab 1.
        assertEquals(0, form.getIntExtra("currentTab", -1));
        campaigns.getChildAt(0).performClick();
        Intent campaign = nextStarted(main);
        assertEquals(CampaignAdActivity.class.getName(), campaign.getComponent().getClassName());
        assertEquals(1, campaign.getIntExtra("currentTab", -1));

        // Two hours on, coming back refreshes, unless the user asked for manual refresh.
        org.pelvonor.bolt.persistence.SessionManager session = new org.pelvonor.bolt.persistence.SessionManager(app);
        session.setRefreshAppManually(true);
        // Sets the last refresh three hours back (3 × 3600 × 1000 = 10,800,000 ms). Resetting the
        // toasts first means null below proves that no refresh toast was shown on this resume.
        session.setLastRefreshTime(System.currentTimeMillis() - 3 * 3600 * 1000L);
        ShadowToast.reset();
        main.onResume();
        idle();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        session.setRefreshAppManually(false);
        main.onResume();
        // With manual refresh off, the same stale time makes the resume refresh, and the toast
        // shows up again.
        waitFor(() -> main.getString(R.string.surveyrefresh).equals(ShadowToast.getTextOfLatestToast()));

        // Later visits read the database; with no forms stored each tab says so.
        SurveyMainActivity offline = subjectHome(new Intent(app, SurveyMainActivity.class));
        waitFor(() -> list(tab(offline, CampaignFragment.class), R.id.campaign_recyclerView).getChildCount() == 2);
        // After the stored forms are deleted, a new home screen has nothing to read, and both tabs
        // show their empty view.
        new DbUtils(app).deleteForms();
        idle();
        SurveyMainActivity empty = subjectHome(new Intent(app, SurveyMainActivity.class));
        assertEquals(View.VISIBLE, tab(empty, CampaignFragment.class).findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.VISIBLE, tab(empty, RespondentSurveyFragment.class).findViewById(R.id.empty_view).getVisibility());

        // An expired session: the refresh button reports it.
        session.setAccessToken("expired");
        click(empty, R.id.refreshbtn);
        waitFor(() -> empty.getString(R.string.http_error_401).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Starts the next page the campaign opened; a screen that finished is destroyed, as Android does. */
    private ActivityController<CampaignAdActivity> next(ActivityController<CampaignAdActivity> from) throws Exception {
        // Fails unless the screen started another CampaignAdActivity. The new controller comes
        // back after setup, already created, started and resumed.
        Intent intent = nextStarted(from.get());
        assertEquals(CampaignAdActivity.class.getName(), intent.getComponent().getClassName());
        if (from.get().isFinishing()) from.pause().stop().destroy();
        return Robolectric.buildActivity(CampaignAdActivity.class, intent).setup();
    }

    /** The article's WebView finishes loading textview.html. */
    private static void articleLoaded(CampaignAdActivity page) {
        // Robolectric's WebView loads nothing itself, so onPageFinished is called on the
        // registered client by hand with the article asset's URL. The activity's handling of that
        // event is what pushes the article text into the page.
        android.webkit.WebView view = page.findViewById(R.id.textwebview);
        shadowOf(view).getWebViewClient().onPageFinished(view, "file:///android_asset/webui/textview.html");
    }

    /**
     * Logs the subject in and opens the campaign at the given row. In these tests row 0 is the
     * four-page campaign and row 1 is the one-article campaign.
     */
    private ActivityController<CampaignAdActivity> campaign(int row) throws Exception {
        SurveyMainActivity main = subjectHome(subjectLogin());
        waitFor(() -> list(tab(main, CampaignFragment.class), R.id.campaign_recyclerView).getChildCount() == 2);
        list(tab(main, CampaignFragment.class), R.id.campaign_recyclerView).getChildAt(row).performClick();
        return Robolectric.buildActivity(CampaignAdActivity.class, nextStarted(main)).setup();
    }

    /**
     * Drains the application's whole queue of started activities and counts those aimed at
     * EarningsActivity. Because every queued intent is consumed, a later nextStarted call will not
     * see any of them. Intents with no component are skipped.
     */
    private static int earningsScreens() {
        int n = 0;
        for (Intent i; (i = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(EarningsActivity.class.getName())) n++;
        }
        return n;
    }

    @Test
    public void campaignOfArticleVideoImageAndQuestions() throws Exception {
        ActivityController<CampaignAdActivity> article = campaign(0);
        // The counter reads page over total, so the first of four pages is "1/4"; each page type
        // is recognised by its fragment tag.
        assertEquals("1/4", ((TextView) article.get().findViewById(R.id.pageNo)).getText().toString());
        assertNotNull(article.get().getSupportFragmentManager().findFragmentByTag("articlefragment"));
        articleLoaded(article.get());
        click(article.get(), R.id.nextPageBtn);

        ActivityController<CampaignAdActivity> videoPage = next(article);
        CampaignAdActivity video = videoPage.get();
        assertNotNull(video.getSupportFragmentManager().findFragmentByTag("videofragment"));
        assertEquals("How to store drinking water safely", ((TextView) video.findViewById(R.id.videoname)).getText().toString());
        // Opening the video page started the download service. The test runs that IntentService by
        // hand below, so it controls when the download succeeds or fails.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(org.pelvonor.bolt.utilities.DownloadService.class.getName(), download.getComponent().getClassName());
        // A download that fails reports no completion: the video is not taken as downloaded.
        Robolectric.buildIntentService(org.pelvonor.bolt.utilities.DownloadService.class,
                new Intent(download).putExtra("url", "http://127.0.0.1:1/video.mp4")).create().handleIntent().destroy();
        idle();
        assertEquals("Downloading", ((TextView) video.findViewById(R.id.tv_downloading)).getText().toString());
        // The original intent downloads the real file: the label changes, and the saved file has
        // the 24 bytes the server serves.
        Robolectric.buildIntentService(org.pelvonor.bolt.utilities.DownloadService.class, download).create().handleIntent().destroy();
        idle();
        assertEquals("Downloaded", ((TextView) video.findViewById(R.id.tv_downloading)).getText().toString());
        assertEquals(24, new java.io.File(download.getStringExtra("filename")).length());
        click(video, R.id.nextPageBtn);

        ActivityController<CampaignAdActivity> imagePage = next(videoPage);
        assertNotNull(imagePage.get().getSupportFragmentManager().findFragmentByTag("imagefragment"));
        click(imagePage.get(), R.id.nextPageBtn);

        CampaignAdActivity quiz = next(imagePage).get();
        assertEquals("4/4", ((TextView) quiz.findViewById(R.id.pageNo)).getText().toString());
        RecruitmentFragment questions = (RecruitmentFragment) quiz.getSupportFragmentManager().findFragmentByTag("questionsfragment");
        // Answers the two questions on the quiz page through the same bridge sequence used for
        // survey pages.
        fillPage(questions, "[" + a("303", "2", "boil_time", "select") + "," + a("304", "Cover the jar", "change", "text") + "]");

        waitFor(() -> server.answers().size() == 1);
        JsonObject record = server.answers().get(0);
        // The campaign's record is survey 3. The article (301), the video (302) and the image
        // (305) each carry one track_data entry for their single viewing.
        assertEquals(3, record.get("survey").getAsInt());
        for (String viewed : new String[]{"301", "302", "305"}) {
            assertEquals(1, answerOf(record, viewed).getAsJsonArray("track_data").size());
        }
        // The video's viewing entry records page id 32.
        assertEquals(32, answerOf(record, "302").getAsJsonArray("track_data").get(0).getAsJsonObject().get("pageid").getAsInt());
        // The select answer is read as an int, so the "2" that was sent comes back as the number
        // 2.
        assertEquals(2, answerOf(record, "303").get("q_ans").getAsInt());
        waitFor(() -> quiz.isFinishing());
        // Exactly one earnings screen is started once the quiz finishes.
        assertEquals(1, earningsScreens());
        // The forms fetched again after the submit replace the stored ones: this one is done now.
        Thread.sleep(1000);
        // After the forms are fetched again, one Campaign form counts under true and one under
        // false, so the finished campaign is no longer counted with the open one.
        waitFor(() -> new DbUtils(app).fetchFormByCount("Campaign", true) == 1);
        assertEquals(1, new DbUtils(app).fetchFormByCount("Campaign", false));
    }

    @Test
    public void oneArticleCampaignSubmitsItsPage() throws Exception {
        ActivityController<CampaignAdActivity> article = campaign(1);
        // A one-page campaign labels its next button with the submit string.
        assertEquals(article.get().getString(R.string.submit), ((TextView) article.get().findViewById(R.id.nextPageBtn)).getText().toString());
        articleLoaded(article.get());
        // The reader scrolls 40 px down the article before going on.
        android.widget.ScrollView scroll = article.get().findViewById(R.id.scrollView);
        // The ScrollView is 100 px tall and its child 1000 px, so the scroll range runs from 0 to
        // 900 and scrollTo(0, 40) lands exactly at 40. Without this layout there would be nothing
        // to scroll.
        scroll.layout(0, 0, 100, 100);
        scroll.getChildAt(0).layout(0, 0, 100, 1000);
        scroll.scrollTo(0, 40);
        click(article.get(), R.id.nextPageBtn);
        waitFor(() -> server.answers().size() == 1);
        JsonObject read = answerOf(server.answers().get(0), "401");
        assertEquals("article-text", read.get("q_ans").getAsString());
        assertEquals(1, read.getAsJsonArray("track_data").size());
        // The scroll position when the reader moves on is recorded as the track_data scrolloffset
        // of the article answer (401).
        assertEquals(40, read.getAsJsonArray("track_data").get(0).getAsJsonObject().get("scrolloffset").getAsInt());
        waitFor(() -> article.get().isFinishing());
        assertEquals(1, earningsScreens());
    }

    @Test
    public void campaignArticleAndVideoPagesKeepTheirContent() throws Exception {
        ActivityController<CampaignAdActivity> article = campaign(0);
        // Article text with a line break and a backslash reaches the page as one string.
        LabApplication.pageData.getSections().get(0).getQuestions().get(0).setText("Boil it.\nThen \\ cool");
        articleLoaded(article.get());
        android.webkit.WebView text = article.get().findViewById(R.id.textwebview);
        // The text is passed to loadData inside a double-quoted JavaScript string, with the
        // newline turned into \n and the single backslash doubled, so the page receives the
        // original text in one piece.
        assertEquals("javascript:loadData('textview', \"Boil it.\\nThen \\\\ cool\");", shadowOf(text).getLastLoadedUrl());
        // The video page gets a second section with its own video question.
        org.pelvonor.bolt.model.Pages watch = LabApplication.recruitmentformsdata.getPages().get(1);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // Serialising and parsing with Gson gives an independent copy of the section, so changing
        // the copy's question id to 306 leaves the original section's question untouched.
        org.pelvonor.bolt.model.Sections more = gson.fromJson(gson.toJson(watch.getSections().get(0)), org.pelvonor.bolt.model.Sections.class);
        more.getQuestions().get(0).setId(306);
        watch.getSections().add(more);
        click(article.get(), R.id.nextPageBtn);

        ActivityController<CampaignAdActivity> videoPage = next(article);
        CampaignAdActivity video = videoPage.get();
        // The download finishes during playback: the video switches to the file, and forward jumps count again.
        Intent download = null;
        // Drains the started services and keeps the last one, the most recent download intent.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) download = i;
        Robolectric.buildIntentService(org.pelvonor.bolt.utilities.DownloadService.class, download).create().handleIntent().destroy();
        idle();
        String file = new java.io.File(download.getStringExtra("filename")).getName();
        org.pelvonor.bolt.persistence.SessionManager session = new org.pelvonor.bolt.persistence.SessionManager(app);
        // Checked right after the download finishes during playback.
        org.junit.Assert.assertFalse(session.getChangingSource(file));
        // It finishes (once more) while the user is away: back in the app, the video plays again, from the file.
        com.google.android.exoplayer2.ui.PlayerView player = video.findViewById(R.id.video_view);
        // The second completion arrives while the screen is paused. After resume, the player must
        // not be idle, so playback starts again.
        videoPage.pause();
        Robolectric.buildIntentService(org.pelvonor.bolt.utilities.DownloadService.class, download).create().handleIntent().destroy();
        idle();
        videoPage.resume();
        org.junit.Assert.assertNotEquals(com.google.android.exoplayer2.Player.STATE_IDLE, player.getPlayer().getPlaybackState());
        org.junit.Assert.assertFalse(session.getChangingSource(file));
        // Next answers the questions of both sections.
        click(video, R.id.nextPageBtn);
        java.util.List<String> answered = new java.util.ArrayList<>();
        for (org.pelvonor.bolt.model.QuestionAnswers a : LabApplication.answers) answered.add(a.getQ_id());
        assertTrue(answered.toString(), answered.containsAll(java.util.Arrays.asList("301", "302", "306")));
    }

    @Test
    public void surveyPageKeepsLocalFileLinks() throws Exception {
        RecruitmentActivity form = openRecruitment(false);
        android.webkit.WebView view = page(form).surveywebview;
        // WebResourceRequest is an interface, so a dynamic Proxy stands in for it. Only getUrl
        // answers; every other method returns null, so any call that returns a primitive (a
        // boolean, say) would throw NullPointerException when the null is unboxed.
        android.webkit.WebResourceRequest link = (android.webkit.WebResourceRequest) java.lang.reflect.Proxy.newProxyInstance(
                android.webkit.WebResourceRequest.class.getClassLoader(), new Class<?>[]{android.webkit.WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? android.net.Uri.parse("file:///android_asset/webui/images/generic_person.jpg") : null);
        // Returning false lets the WebView load the asset link itself, and no activity is started
        // for it.
        org.junit.Assert.assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
        org.junit.Assert.assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void subjectHomeRefreshFailures() throws Exception {
        SurveyMainActivity main = subjectHome(subjectLogin());
        waitFor(() -> main.getString(R.string.surveyrefresh).equals(ShadowToast.getTextOfLatestToast()));
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The endpoint is read with an empty default, then changed so the next refresh goes to a
        // path the server does not serve.
        String api = prefs.getString("config_api_endpoint", "");
        // The server answers with an error other than 401: a message says so.
        prefs.edit().putString("config_api_endpoint", api + "missing/").commit();
        click(main, R.id.refreshbtn);
        waitFor(() -> main.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        // A server error other than 401 shows the generic error in a snackbar rather than a toast.
        assertEquals(main.getString(R.string.generic_error), text(main.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text));
        // No server: the refresh spinner of a swipe stops.
        prefs.edit().putString("config_api_endpoint", "http://127.0.0.1:1/").commit();
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = main.findViewById(R.id.mswiperefresh);
        // The spinner is set by hand, as a swipe would set it. When no server answers, the 500
        // message appears and the spinner is switched off.
        swipe.setRefreshing(true);
        click(main, R.id.refreshbtn);
        waitFor(() -> main.getString(R.string.http_error_500).equals(ShadowToast.getTextOfLatestToast()));
        org.junit.Assert.assertFalse(swipe.isRefreshing());
    }

    @Test
    public void closedScreensHearNoLaterSync() throws Exception {
        ActivityController<SurveyMainActivity> home = Robolectric.buildActivity(SurveyMainActivity.class, subjectLogin()).setup();
        waitFor(() -> list(tab(home.get(), RespondentSurveyFragment.class), R.id.surveys_recycler_view).getChildCount() == 1);
        list(tab(home.get(), RespondentSurveyFragment.class), R.id.surveys_recycler_view).getChildAt(0).performClick();
        ActivityController<RecruitmentActivity> form = Robolectric.buildActivity(RecruitmentActivity.class, nextStarted(home.get())).setup();
        // Both screens are taken through pause, stop and destroy before the broadcast, so neither
        // is live when it arrives.
        form.pause().stop().destroy();
        home.pause().stop().destroy();
        ShadowToast.reset();
        // A later upload reports its end, as SyncData sends it.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(RecruitmentActivity.ACTION_FINISHED_DATASYNC)
                .putExtra("syncmessage", "Uploaded").putExtra("saveType", app.getString(R.string.online)).putExtra("status", true).putExtra("uploadtype", "manual"));
        idle();
        // Neither a started activity nor a toast follows the broadcast, which shows that the
        // destroyed screens no longer react to sync results.
        org.junit.Assert.assertNull(shadowOf(form.get()).getNextStartedActivity());
        org.junit.Assert.assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerItemChosenDuringAFormOpensIt() throws Exception {
        RecruitmentActivity form = openRecruitment(false);
        // The home button opens the drawer, and picking FAQ during a form brings up the
        // previous-page warning first.
        form.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        com.google.android.material.navigation.NavigationView nav = form.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.action_faq, 0);
        android.app.AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(form.getString(R.string.previouspagewarning), shadowOf(warning).getMessage().toString());
        warning.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(FAQActivity.class.getName(), nextStarted(form).getComponent().getClassName());
        // Confirming the warning starts the FAQ screen and finishes the form.
        assertTrue(form.isFinishing());
    }

    @Test
    public void unsyncedRecords() throws Exception {
        RecruitmentActivity form = openRecruitment(true);
        // The photo question: the page asks for the camera, which returns the photo's path.
        call(shadowOf(page(form).surveywebview).getJavascriptInterface("Android"), "launchCamera", "106");
        Intent take = shadowOf(form).getNextStartedActivityForResult().intent;
        android.content.ComponentName cameraApp = new android.content.ComponentName("org.example.camera", "org.example.camera.Capture");
        // Registers an activity that handles ACTION_IMAGE_CAPTURE in the DEFAULT category, so the
        // capture intent resolves to a handler.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cameraApp);
        android.content.IntentFilter capture = new android.content.IntentFilter(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cameraApp, capture);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, take).setup().get();
        Intent photo = shadowOf(camera).getNextStartedActivityForResult().intent;
        // The capture intent carries an EXTRA_OUTPUT location. The test writes a 4 by 4 JPEG to
        // camera.photoPath itself and then delivers RESULT_OK.
        assertNotNull(photo.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT));
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, new java.io.FileOutputStream(camera.photoPath));
        shadowOf(camera).receiveResult(photo, Activity.RESULT_OK, null);
        String path = shadowOf(camera).getResultIntent().getStringExtra("fileURI");
        // The camera screen returns the same path it asked the capture to write to, in the fileURI
        // extra.
        assertEquals(camera.photoPath, path);
        // This replace pattern also includes the question_answer key, unlike the one in the online
        // test; both match only the empty photo answer.
        fillPage(page(form), PAGE1.replace("\"question_answer\":\"\",\"column_match\":\"respondent_photo\"", "\"question_answer\":\"" + path + "\",\"column_match\":\"respondent_photo\""));
        fillPage(page(form), PAGE2);
        waitFor(() -> new DbUtils(app).fetchUnuploadedAnswers().size() == 1);

        RecordsActivity records = Robolectric.buildActivity(RecordsActivity.class).setup().get();
        View row = list(records.getWindow().getDecorView(), R.id.records_recycler_view).getChildAt(0);
        // The row joins first and last name with a space and shows the contact number, the form
        // name and the photo.
        assertEquals("Ada Lovelace", text(row, R.id.subjectdetails));
        assertEquals("+254711000111", text(row, R.id.subjectcontacts));
        assertEquals("Participant recruitment", text(row, R.id.survey));
        assertNotNull(((android.widget.ImageView) row.findViewById(R.id.image)).getDrawable());
        // The row taken again for a record without a photo shows no one's photo.
        RecordsAdapter.MyViewHolder holder = (RecordsAdapter.MyViewHolder) list(records.getWindow().getDecorView(), R.id.records_recycler_view).getChildViewHolder(row);
        assertTrue(holder.participantImage.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        // Rebinding the same holder to a record with no photo must show the generic person
        // drawable, so a reused row does not keep the previous record's bitmap.
        holder.bind(new org.pelvonor.bolt.model.Answers(new java.util.ArrayList<>(), "+254711000222", "Ann", "Njeri", 1, false), 0);
        assertEquals(R.drawable.generic_person, shadowOf(holder.participantImage.getDrawable()).getCreatedFromResId());
        // Binds the stored record back before the status icon is tapped, whose dialog reports no
        // errors.
        holder.bind(new DbUtils(app).fetchUnuploadedAnswers().get(0), 0);
        row.findViewById(R.id.img_status).performClick();
        assertEquals("No Errors", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A record without upload errors has none to fix; edit reopens the form with its answers.
        choose(records, row, 3);
        assertEquals(records.getString(R.string.nouploaderrors), ShadowToast.getTextOfLatestToast());
        choose(records, row, 1);
        RecruitmentActivity edit = Robolectric.buildActivity(RecruitmentActivity.class, nextStarted(records)).setup().get();
        // The edit form's JSON carries the stored first name as each question's default, while the
        // submitted page changes it.
        assertTrue(fillPage(page(edit), PAGE1.replace("Ada", "Grace")).contains("\"default\":\"Ada\""));
        fillPage(page(edit), PAGE2);
        assertEquals(edit.getString(R.string.updatesuccessfully), ShadowToast.getTextOfLatestToast());
        // Editing updates the stored record in place: the queue is read from its first entry, and
        // that entry now has the new first name.
        waitFor(() -> "Grace".equals(new DbUtils(app).fetchUnuploadedAnswers().get(0).getFirst_name()));

        // Delete asks first, then removes the record.
        RecordsActivity again = Robolectric.buildActivity(RecordsActivity.class).setup().get();
        // Position 2 is delete; nothing is removed until the confirmation's positive button is
        // pressed.
        choose(again, list(again.getWindow().getDecorView(), R.id.records_recycler_view).getChildAt(0), 2);
        android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(again.getString(R.string.deleteconfirmation), shadowOf(confirm).getMessage().toString());
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> new DbUtils(app).fetchUnuploadedAnswers().isEmpty());
        // After the delete the records screen restarts itself.
        assertEquals(RecordsActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void actionsSheetWithoutItsRecord() throws Exception {
        RecordsActivity records = Robolectric.buildActivity(RecordsActivity.class).setup().get();
        BottomSheetFragment sheet = new BottomSheetFragment();
        // An empty Bundle gives the sheet no record. Picking edit (position 1) then reports that
        // the answers are not loaded.
        sheet.setArguments(new android.os.Bundle());
        sheet.show(records.getSupportFragmentManager(), null);
        idle();
        android.widget.ListView items = sheet.getView().findViewById(R.id.list);
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        assertEquals("Answers have not been loaded yet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTappedFormsHighlightStaysWithIt() throws Exception {
        SurveysActivity forms = recruiterForms("recruit");
        // The row tap comes before LabApplication.recruitmentformsdata is read, and the same form
        // fills both positions of the test adapter.
        list(forms.getWindow().getDecorView(), R.id.surveys_recycler_view).getChildAt(0).performClick();
        org.pelvonor.bolt.model.Forms form = LabApplication.recruitmentformsdata;
        // The click listener does nothing, so only the adapter's own handling of the tap affects
        // the background.
        SurveysAdapter two = new SurveysAdapter(forms, java.util.Arrays.asList(form, form), item -> { });
        SurveysAdapter.MyViewHolder holder = two.onCreateViewHolder(new android.widget.FrameLayout(forms), 0);
        two.onBindViewHolder(holder, 0);
        holder.itemView.performClick();
        // Binding again after the tap shows the highlight as a ColorDrawable background on the
        // tapped position.
        two.onBindViewHolder(holder, 0);
        assertTrue(holder.itemviewlayout.getBackground() instanceof android.graphics.drawable.ColorDrawable);
        // The same row taken for the other form loses the highlight.
        two.onBindViewHolder(holder, 1);
        assertTrue(!(holder.itemviewlayout.getBackground() instanceof android.graphics.drawable.ColorDrawable));
    }

    /** Opens the row's actions sheet and picks one: view, edit, delete, fix errors. */
    private void choose(RecordsActivity records, View row, int action) {
        // Opens the sheet and finds the first BottomSheetFragment whose view exists. A fresh item
        // view is made for the given position and clicked with that position as its id. Throws if
        // no sheet with a view is attached.
        row.findViewById(R.id.btn_more).performClick();
        idle();
        for (androidx.fragment.app.Fragment f : records.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomSheetFragment && f.getView() != null) {
                android.widget.ListView items = f.getView().findViewById(R.id.list);
                items.performItemClick(items.getAdapter().getView(action, null, items), action, action);
                idle();
                return;
            }
        }
        throw new AssertionError("no actions sheet");
    }
}

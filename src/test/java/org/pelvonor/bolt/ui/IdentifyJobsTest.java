/*
 * Drives the recruiter's identify screens end to end under Robolectric. Each test logs in, walks
 * from the home screen through the form list to the lookup screen, then checks the participant
 * details, the sessions tab, a session invite, and what the test server stores. Screens are
 * chained by building each next activity from the intent the previous one started, so the helpers
 * must run in that order. The shown helper flattens expandable lists into one string, so a single
 * assertEquals covers every group and row. Some tests call LabApplication.reset before a second
 * lookup, and one test changes the static identify form data before the details screen reads it.
 */
package org.pelvonor.bolt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.pelvonor.bolt.AppTestBase;
import org.pelvonor.bolt.R;
import org.pelvonor.bolt.model.Questions;
import org.pelvonor.bolt.model.Sections;
import org.pelvonor.bolt.persistence.SessionManager;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/** The recruiter's identify jobs: look a participant up, see details and sessions, edit a session invite. */
public class IdentifyJobsTest extends AppTestBase {

    /** From the recruiter's home: Identify, then the recruitment form's row. */
    private IdentifyActivity openIdentify() throws Exception {
        // Logging in yields the intent the home screen is built from.
        Intent home = login("recruiter@lab.example", "recruit123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        click(main, R.id.identify_button);
        // nextStarted reads back the intent that the click started, so the form list is built the
        // way the app launched it.
        SurveysActivity forms = Robolectric.buildActivity(SurveysActivity.class, nextStarted(main)).setup().get();
        RecyclerView list = forms.findViewById(R.id.surveys_recycler_view);
        // A RecyclerView creates no child rows until it is measured and laid out, so each poll
        // forces a 1000 by 2000 layout. The loop ends once the loaded list has at least one row.
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            return list.getChildCount() > 0;
        });
        // Clicking the first laid-out row starts IdentifyActivity, whose intent is read back in
        // the same way.
        list.getChildAt(0).performClick();
        return Robolectric.buildActivity(IdentifyActivity.class, nextStarted(forms)).setup().get();
    }

    /**
     * Returns the details intent without building it. Callers can then change shared state first,
     * as participantDetailsAndEdit does with the form sections, before the screen reads that
     * state.
     */
    private Intent identifyBy(IdentifyActivity identify, String contact) throws Exception {
        type(identify, R.id.contact, contact);
        click(identify, R.id.identify_button);
        Intent next = nextStarted(identify);
        assertEquals(ParticipantDetailsActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private ParticipantDetailsActivity participant(String contact) throws Exception {
        return participant(identifyBy(openIdentify(), contact));
    }

    private ParticipantDetailsActivity participant(Intent found) {
        // Idling after setup lets posted work run, so the details screen has filled its views
        // before callers read them.
        ParticipantDetailsActivity details = Robolectric.buildActivity(ParticipantDetailsActivity.class, found).setup().get();
        idle();
        return details;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Searching from the decor view covers the whole window, so views inside fragments and the
        // Snackbar text are found too.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The rows an expandable list shows: each group's title, then its rows' texts joined by "=" or "|". */
    private static String shown(ExpandableListView list, int headerId, int... rowIds) {
        // Views are inflated straight from the adapter with a null convertView, so groups need not
        // be expanded or laid out on screen for their rows to be read.
        ExpandableListAdapter a = list.getExpandableListAdapter();
        StringBuilder b = new StringBuilder();
        for (int g = 0; g < a.getGroupCount(); g++) {
            b.append("[").append(text(a.getGroupView(g, true, null, list), headerId)).append("]");
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                View row = a.getChildView(g, c, false, null, list);
                // A child that is a bare TextView is a placeholder message such as "No sessions".
                // It is appended without separators.
                if (row instanceof TextView) {
                    b.append(" ").append(((TextView) row).getText());
                    continue;
                }
                b.append(" ");
                for (int id : rowIds) {
                    // The separator depends on the list. The sessions list, whose header is
                    // lblListHeader, uses "|", and the details list uses "=". So a details row
                    // with key first name and value Sam becomes " first name=Sam=".
                    b.append(text(row, id)).append(headerId == R.id.lblListHeader ? "|" : "=");
                }
            }
        }
        return b.toString();
    }


    /** One page of the form as survey.js runs it: reads the page, then hands back its answers. */
    private static String submitPage(RecruitmentActivity form, String answers) throws Exception {
        // The page is the fragment in surveywebviewlayout. Its WebView exposes a JavaScript
        // interface named Android, so calling that object's methods by reflection does what the
        // page script would do.
        RecruitmentFragment page = (RecruitmentFragment) form.getSupportFragmentManager().findFragmentById(R.id.surveywebviewlayout);
        Object bridge = shadowOf(page.surveywebview).getJavascriptInterface("Android");
        // The returned page JSON includes each question's default answer, which lets the edit test
        // check the prefilled values.
        String json = (String) call(bridge, "fetchFormJSON");
        // Submitting moves the form on to its next page, or ends the edit on the last page.
        call(bridge, "submitQuestionAnswers", true, "", answers);
        return json;
    }

    /**
     * Values are inserted unescaped, so they must not contain quotes or backslashes. For
     * a("101","Sam","first_name") the result is
     * {"q_id":"101","question_answer":"Sam","column_match":"first_name","type":"text"}.
     */
    private static String a(String qid, String answer, String column) {
        return "{\"q_id\":\"" + qid + "\",\"question_answer\":\"" + answer + "\",\"column_match\":\"" + column + "\",\"type\":\"text\"}";
    }

    /** By email here; by phone in the tests below. */
    @Test
    public void identifyByEmailOpensTheParticipant() throws Exception {
        ParticipantDetailsActivity details = participant("subject@lab.example");
        assertEquals("Sam Otieno", text(details, R.id.subject_name));
        assertEquals("+254700000002", text(details, R.id.subject_contact));
    }

    @Test
    public void identifyErrors() throws Exception {
        // The cases run in order on one screen: an unknown number, a local-format number, free
        // text, a refused token, then no network. The last step reuses the contact still typed
        // from the token step.
        IdentifyActivity identify = openIdentify();
        type(identify, R.id.contact, "+254799999999");
        click(identify, R.id.identify_button);
        waitFor(() -> identify.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("No participant found for +254799999999", text(identify, com.google.android.material.R.id.snackbar_text));

        // A number without the leading + and country code is answered with a toast straight after
        // the click, with no wait.
        type(identify, R.id.contact, "0700000002");
        click(identify, R.id.identify_button);
        assertEquals(identify.getString(R.string.invalidphoneno), ShadowToast.getTextOfLatestToast());
        type(identify, R.id.contact, "not a contact");
        click(identify, R.id.identify_button);
        assertEquals(identify.getString(R.string.invalidcontact), ShadowToast.getTextOfLatestToast());
        // The last dialog shown must already be closed, so the failed checks leave the screen
        // usable.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A token the server no longer takes: the lookup is refused and the screen must not stay blocked.
        new SessionManager(identify).setAccessToken("expired");
        type(identify, R.id.contact, "+254700000002");
        click(identify, R.id.identify_button);
        // The loading dialog is captured right after the click, so the wait follows this dialog
        // and not a later one.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());

        ConnectivityManager cm = (ConnectivityManager) identify.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the next click end in the no-connection toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(identify, R.id.identify_button);
        assertEquals(identify.getString(R.string.nointernetconnection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void identifyEmptyOrRefusedReplies() throws Exception {
        IdentifyActivity identify = openIdentify();
        // answerAll sets the test server's reply status and body. An empty array must read as not
        // found, the same as an unknown number.
        answerAll(200, "[]");
        type(identify, R.id.contact, "+254700000002");
        click(identify, R.id.identify_button);
        waitFor(() -> identify.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("No participant found for +254700000002", text(identify, com.google.android.material.R.id.snackbar_text));

        // The contact typed above is reused. After a 403 the loading dialog must close and the
        // generic error toast must appear.
        answerAll(403, "{\"detail\":\"Forbidden\"}");
        click(identify, R.id.identify_button);
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals(identify.getString(R.string.generic_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formsRefusedByTheServer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, login("recruiter@lab.example", "recruit123")).setup().get();
        click(main, R.id.identify_button);
        Intent next = nextStarted(main);
        // The refusal is set after the home click but before the form list is built, so the list's
        // own load is what fails.
        answerAll(500, "");
        SurveysActivity forms = Robolectric.buildActivity(SurveysActivity.class, next).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals(forms.getString(R.string.generic_error), text(forms, com.google.android.material.R.id.snackbar_text));
    }

    @Test
    public void participantDetailsAndEdit() throws Exception {
        IdentifyActivity identify = openIdentify();
        Intent next = identifyBy(identify, "+254700000002");
        // The seed's form has one section a page; a second section on page 2 shows that each
        // section lists its own questions.
        Sections household = LabApplication.identifyformsdata.getPages().get(1).getSections().get(0);
        // The household section's last two questions move into a new Phone section. The flattened
        // string below therefore ends with a [Phone] group holding exactly those two.
        List<Questions> all = household.getQuestions();
        Sections phone = new Sections();
        phone.setName("Phone");
        phone.setQuestions(new ArrayList<>(all.subList(all.size() - 2, all.size())));
        household.setQuestions(new ArrayList<>(all.subList(0, all.size() - 2)));
        LabApplication.identifyformsdata.getPages().get(1).getSections().add(phone);
        // The details screen is built only after the sections change, so its list reflects them.
        ParticipantDetailsActivity details = participant(next);

        assertEquals("101", text(details, R.id.subjectid));
        assertEquals("+254700000002", text(details, R.id.subject_contact));
        // Location joins country and county as "Kenya ,Nairobi", with the space before the comma.
        assertEquals("Kenya ,Nairobi", text(details, R.id.subject_location));
        assertEquals("Sam Otieno", text(details, R.id.subject_name));
        ImageView photo = details.findViewById(R.id.respondentImage);
        // This subject has no photo, so the placeholder drawable resource is shown.
        assertEquals(R.drawable.generic_person, shadowOf(photo.getDrawable()).getCreatedFromResId());
        // Answers appear as stored, for example gender=1 and household assets=1,3. The photo
        // question has an empty value, which gives "Take a photo==". The date of birth appears
        // unpadded as 14/6/1990.
        assertEquals("[Personal details] first name=Sam= last name=Otieno= phone number=+254700000002= age=34= gender=1="
                        + " Take a photo==[Household] country=Kenya= county=Nairobi= constituency=Westlands= ward=Parklands="
                        + " village=Highridge= date of birth=14/6/1990= household assets=1,3=[Phone]"
                        + " Does the participant own a smartphone?=true= phone model=Tecno Spark=",
                shown(details.findViewById(R.id.viewparticipantdetailslst), R.id.participant_group_title, R.id.participant_detail_key, R.id.participant_detail_value));

        // Edit: the form opens with the answers given, and its update returns to identify for the same form.
        click(details, R.id.edit);
        Intent edit = nextStarted(details);
        // Passing false as the default makes a missing OnlineData extra fail the check.
        assertTrue(edit.getBooleanExtra("OnlineData", false));
        RecruitmentActivity form = Robolectric.buildActivity(RecruitmentActivity.class, edit).setup().get();
        // The first page's JSON must carry the stored first name Sam as its default, while the
        // submitted answers change it to Samuel.
        assertTrue(submitPage(form, "[" + a("101", "Samuel", "first_name") + "," + a("102", "Otieno", "last_name") + ","
                + a("103", "+254700000002", "contact") + "," + a("104", "34", "age") + "," + a("105", "1", "gender") + "]")
                .contains("\"default\":\"Sam\""));
        idle();
        // On the last page the next button shows the update label.
        assertEquals(form.getString(R.string.update), text(form, R.id.btn_nextPage));
        submitPage(form, "[" + a("107", "Kenya", "country") + "," + a("112", "Nairobi", "county") + ","
                + a("113", "Westlands", "constituency") + "," + a("114", "Parklands", "ward") + ","
                + a("115", "Highridge", "village") + "," + a("110", "true", "owns_smartphone") + "]");
        // Submitting the last page restarts identify with survey_id 1, the form the lookup came
        // from. A default of 0 makes a missing extra fail.
        Intent back = nextStarted(form);
        assertEquals(IdentifyActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(1, back.getIntExtra("survey_id", 0));
        assertEquals(form.getString(R.string.identifyupdatesuccessfully), ShadowToast.getTextOfLatestToast());
        // The server's copy of the subject must hold the new first name.
        assertEquals("Samuel", server.subject("+254700000002").get("first_name").getAsString());

        // A subject with a photo shows it in place of the placeholder.
        LabApplication.reset();
        // The intent returned by the edit builds a fresh identify screen, so the second lookup
        // needs no new login or form list.
        ParticipantDetailsActivity nia = participant(identifyBy(Robolectric.buildActivity(IdentifyActivity.class, back).setup().get(), "+254700000003"));
        photo = nia.findViewById(R.id.respondentImage);
        assertTrue(photo.getDrawable() instanceof BitmapDrawable);
        assertTrue(shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.generic_person);
    }

    private ExpandableListView sessions(ParticipantDetailsActivity details) {
        ((ViewPager) details.findViewById(R.id.identifyviewpager)).setCurrentItem(1);
        idle();
        return details.findViewById(R.id.session_expandable_listview);
    }

    /** The server's day (UTC), days from today, as the rows show it. */
    private static String serverDay(int days) {
        // The dd-MM-yyyy pattern in UTC matches the rows. For -14 days the offset is 14 × 86400000
        // = 1,209,600,000 ms back. The L suffix keeps the product in long arithmetic; as an int it
        // would overflow from 25 days on.
        SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    @Test
    public void sessionsTab() throws Exception {
        ParticipantDetailsActivity details = participant("+254700000002");
        // Invites fall into groups by their day: today, seven days ahead, and fourteen days back.
        // Each row gives project, lab, attendance and date with time.
        assertEquals("[Today] Savings habits study|Nairobi field lab|Not attended|" + serverDay(0) + " 10:00:00|"
                        + "[Upcoming] Savings habits study|Nairobi field lab|Not attended|" + serverDay(7) + " 14:00:00|"
                        + "[Previous] Mobile money pilot|Nairobi field lab|Attended|" + serverDay(-14) + " 09:00:00|",
                shown(sessions(details), R.id.lblListHeader, R.id.project_name, R.id.lab_name, R.id.attend_status, R.id.date));

        // A participant without invites: each group says so.
        LabApplication.reset();
        // With only the header id passed, each placeholder child adds just its text.
        assertEquals("[Today] No sessions[Upcoming] No sessions[Previous] No sessions",
                shown(sessions(participant("+254700000003")), R.id.lblListHeader));
    }

    /**
     * The group is 0 for Today, 1 for Upcoming, 2 for Previous. That group's first invite is
     * opened through its more button, and the invite appears as a fragment in
     * fragment_session_list_layout.
     */
    private SessionDetailsFragment openSession(ParticipantDetailsActivity details, int group) {
        ExpandableListView list = sessions(details);
        list.getExpandableListAdapter().getChildView(group, 0, false, null, list).findViewById(R.id.btn_more).performClick();
        idle();
        return (SessionDetailsFragment) details.getSupportFragmentManager().findFragmentById(R.id.fragment_session_list_layout);
    }

    @Test
    public void editASessionInvite() throws Exception {
        ParticipantDetailsActivity details = participant("+254700000002");
        View invite = openSession(details, 0).getView();
        assertEquals("Savings habits study", text(invite, R.id.project_name));
        assertEquals("Nairobi field lab", text(invite, R.id.lab_name));
        assertEquals("Westlands, Nairobi", text(invite, R.id.session_location));
        assertEquals("60", text(invite, R.id.duration));
        assertEquals("Invited", text(invite, R.id.invite_status));
        assertEquals("Not attended", text(invite, R.id.attendance));
        assertEquals("KES 300", text(invite, R.id.payment_amount));
        assertEquals("KES 100", text(invite, R.id.show_up_fee));
        assertEquals("KES 50", text(invite, R.id.early_time_fee));

        // The sent-away spinner starts at No. Choosing item 1 there and item 3 for the late reason
        // must reveal the eligibility and late-reason views.
        assertEquals("No", ((Spinner) invite.findViewById(R.id.sent_away)).getSelectedItem().toString());
        ((Spinner) invite.findViewById(R.id.sent_away)).setSelection(1);
        ((Spinner) invite.findViewById(R.id.late_reason)).setSelection(3);
        idle();
        assertEquals(View.VISIBLE, invite.findViewById(R.id.elibility_view).getVisibility());
        assertEquals(View.VISIBLE, invite.findViewById(R.id.late_reason_view).getVisibility());
        ((TextView) invite.findViewById(R.id.late_reason_comment)).setText("Bus broke down");
        // Clicking the two toggles sets them on, which the saved invite is checked for below.
        invite.findViewById(R.id.early_subject_arrival).performClick();
        invite.findViewById(R.id.is_eligible).performClick();
        invite.findViewById(R.id.show_up_time).performClick();
        // Clicking the show-up field opens a TimePickerDialog. Setting 9:05 and confirming writes
        // today's date with that time.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(9, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This date uses the default time zone, unlike serverDay, which uses UTC.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(day + " 09:05:00", text(invite, R.id.show_up_time));

        // The server refuses a seat number that is not a number; the invite stays open.
        ((TextView) invite.findViewById(R.id.seat_number)).setText("A4");
        // The wait ends only when the error toast appears. The next submit keeps every other field
        // set above.
        invite.findViewById(R.id.submit).performClick();
        waitFor(() -> "Error while updating session data".equals(ShadowToast.getTextOfLatestToast()));

        ((TextView) invite.findViewById(R.id.seat_number)).setText("4");
        invite.findViewById(R.id.submit).performClick();
        waitFor(() -> details.getString(R.string.sessionupdatesuccessfully).equals(ShadowToast.getTextOfLatestToast()));
        idle();
        // A successful update must close the invite fragment.
        assertTrue(details.getSupportFragmentManager().findFragmentById(R.id.fragment_session_list_layout) == null);
        // The invite is picked out by its id, 531. If none matches, saved stays null and the next
        // assertion throws.
        JsonObject saved = null;
        for (JsonElement e : server.subject("+254700000002").getAsJsonArray("session_invites")) {
            if (e.getAsJsonObject().get("id").getAsInt() == 531) saved = e.getAsJsonObject();
        }
        assertEquals(4, saved.get("seat_number").getAsInt());
        assertEquals("Bus broke down", saved.get("late_reason").getAsString());
        assertEquals(day + " 09:05:00", saved.get("show_up_time").getAsString());
        assertTrue(saved.get("is_sent_away").getAsBoolean());
        assertTrue(saved.get("attended_early").getAsBoolean());
        assertTrue(saved.get("is_eligible").getAsBoolean());
    }

    @Test
    public void leavingAnInviteBeforeItsUpdateReturns() throws Exception {
        ParticipantDetailsActivity details = participant("+254700000002");
        View invite = openSession(details, 0).getView();
        ((TextView) invite.findViewById(R.id.seat_number)).setText("7");
        // The fragment is popped right after submitting, so the reply arrives once the invite view
        // is gone.
        invite.findViewById(R.id.submit).performClick();
        details.getSupportFragmentManager().popBackStackImmediate();
        // The wait ends once the server holds seat 7. The sleep and idle then give the reply's
        // handling time to run on the main thread before the check that no error toast came.
        waitFor(() -> server.subject("+254700000002").getAsJsonArray("session_invites").toString().contains("\"seat_number\":7"));
        Thread.sleep(300);
        idle();
        assertFalse("Error while updating session data".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aReadOnlyInviteCannotBeChanged() throws Exception {
        // Group 2 is Previous. Its attended invite opens read-only, showing the stored seat and
        // comment.
        View invite = openSession(participant("+254700000002"), 2).getView();
        assertEquals("Mobile money pilot", text(invite, R.id.project_name));
        assertEquals("12", text(invite, R.id.seat_number));
        assertEquals("Arrived early", text(invite, R.id.comment));
        assertEquals(View.GONE, invite.findViewById(R.id.submit).getVisibility());
        // Every input of the invite, the comment and seat fields included, must be disabled.
        for (int id : new int[]{R.id.sent_away, R.id.late_reason, R.id.is_eligible, R.id.early_subject_arrival,
                R.id.show_up_time, R.id.comment, R.id.cohort_number, R.id.seat_number}) {
            assertFalse(invite.findViewById(id).isEnabled());
        }
    }
}

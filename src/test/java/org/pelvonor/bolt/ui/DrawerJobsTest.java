/*
 * Exercises the navigation drawer and the screens behind it for subject and recruiter users: which
 * items each role sees and where they lead, the recruiter home, the notification feed, settings,
 * feedback with an attachment, FAQ, the wallet, payments and its transaction filters, earnings and
 * the profile form. Tests log in, build an activity with Robolectric, and act through drawer
 * items, clicks or pickers. They then read started Intents, view text, toasts and what the lab
 * server recorded. A few tests leave screens while replies are still on their way; they assert
 * nothing and pass as long as nothing is thrown.
 */
package org.pelvonor.bolt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.preference.EditTextPreference;
import androidx.preference.SwitchPreference;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.pelvonor.bolt.AppTestBase;
import org.pelvonor.bolt.R;
import org.pelvonor.bolt.datasync.MyFirebaseMessagingService;
import org.pelvonor.bolt.persistence.SessionManager;
import org.pelvonor.bolt.persistence.SettingsManager;
import org.pelvonor.bolt.utilities.ExpandableListData;
import org.pelvonor.bolt.utilities.UtilFunctions;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class DrawerJobsTest extends AppTestBase {

    /**
     * Fails unless the item is visible for the current user, then fires it as a drawer tap would.
     * It returns the next started Intent, or null when the item only shows a message.
     */
    private Intent pick(Activity screen, int item) {
        NavigationView nav = screen.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(item).isVisible());
        nav.getMenu().performIdentifierAction(item, 0);
        idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Empties the started-activity queue of anything started while the screen was set up, so a
     * later read sees only what the test's own action started.
     */
    private static void drain(Activity screen) {
        while (shadowOf(screen).getNextStartedActivity() != null) ;
    }


    @Test
    public void subjectDrawerItems() throws Exception {
        // The returned home Intent is compared below with what the dashboard item starts.
        Intent home = subjectLogin();
        Activity screen = Robolectric.buildActivity(NotificationFeedActivity.class).setup().get();
        drain(screen);
        Menu menu = ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu();
        // Identify, recruit and support are hidden from subjects, and the header greets the user
        // by full name.
        assertFalse(menu.findItem(R.id.action_identify).isVisible());
        assertFalse(menu.findItem(R.id.action_recruit).isVisible());
        assertFalse(menu.findItem(R.id.action_support).isVisible());
        assertEquals("Welcome Sam Otieno", ((TextView) ((NavigationView) screen.findViewById(R.id.nav_view))
                .getHeaderView(0).findViewById(R.id.nav_header_usernameView)).getText().toString());

        // For a subject the dashboard opens the same component that login opened, the survey home.
        assertEquals(home.getComponent(), pick(screen, R.id.action_dashboard).getComponent());
        assertEquals(SurveyMainActivity.class.getName(), screenOf(home));
        assertEquals(PaymentsActivity.class.getName(), screenOf(pick(screen, R.id.action_wallet)));
        // Choosing the wallet also stores its title as the selected menu item.
        assertEquals(app.getString(R.string.wallet), new SessionManager(app).getSelectedMenuItem());
        assertEquals(ProfileActivity.class.getName(), screenOf(pick(screen, R.id.action_profile)));
        assertEquals(NotificationFeedActivity.class.getName(), screenOf(pick(screen, R.id.action_notifications)));
        assertEquals(ChangePasswordActivity.class.getName(), screenOf(pick(screen, R.id.action_change_password)));
        assertEquals(SettingsActivity.class.getName(), screenOf(pick(screen, R.id.action_settings)));
        assertEquals(FeedBackActivity.class.getName(), screenOf(pick(screen, R.id.action_feedback)));
        assertEquals(FAQActivity.class.getName(), screenOf(pick(screen, R.id.action_faq)));

        // The referral item opens a share chooser. Both the inner share Intent's text and the menu
        // title carry the subject's referral code.
        Intent chooser = pick(screen, R.id.action_referral_code);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("SBJ002"));
        assertEquals(app.getString(R.string.referral_code) + "(SBJ002)",
                menu.findItem(R.id.action_referral_code).getTitle().toString());

        // Nothing is pending, so the upload only says so.
        assertNull(pick(screen, R.id.action_syncdata));
        assertEquals("No Records to Sync", ShadowToast.getTextOfLatestToast());

        // Logout from the drawer opens the launcher and clears the logged-in flag.
        Intent start = pick(screen, R.id.action_logout);
        assertEquals(CheckUserLoginActivity.class.getName(), screenOf(start));
        assertFalse(new SessionManager(app).isLoggedIn());
    }

    @Test
    public void recruiterDrawerItems() throws Exception {
        login("recruiter@lab.example", "recruit123");
        Activity screen = Robolectric.buildActivity(NotificationFeedActivity.class).setup().get();
        drain(screen);
        Menu menu = ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu();
        // Subject-only items are hidden from recruiters: referral code, wallet, data sync and
        // profile.
        for (int hidden : new int[]{R.id.action_referral_code, R.id.action_wallet, R.id.action_syncdata, R.id.action_profile}) {
            assertFalse(menu.findItem(hidden).isVisible());
        }
        assertEquals(MainActivity.class.getName(), screenOf(pick(screen, R.id.action_dashboard)));
        // Identify and recruit open the same SurveysActivity; only the stored selected menu item
        // tells the two apart.
        assertEquals(SurveysActivity.class.getName(), screenOf(pick(screen, R.id.action_identify)));
        assertEquals(app.getString(R.string.identify), new SessionManager(app).getSelectedMenuItem());
        assertEquals(SurveysActivity.class.getName(), screenOf(pick(screen, R.id.action_recruit)));
        assertEquals(app.getString(R.string.recruit), new SessionManager(app).getSelectedMenuItem());
        assertEquals(SettingsActivity.class.getName(), screenOf(pick(screen, R.id.action_settings)));
        // Support starts nothing and only shows the not-implemented toast.
        assertNull(pick(screen, R.id.action_support));
        assertEquals(app.getString(R.string.featurenotimmplemented), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recruiterHome() throws Exception {
        Intent home = login("recruiter@lab.example", "recruit123");
        assertEquals(MainActivity.class.getName(), screenOf(home));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        drain(main);
        // The home shows the last known user's name, the last upload time in short-date form, and
        // zero for both pending and uploaded record counts.
        assertEquals("Rita Mwangi", ((TextView) main.findViewById(R.id.lastknownuser)).getText().toString());
        assertEquals(new UtilFunctions(app).convertToShortDate(new SessionManager(app).getLastUploadTime()),
                ((TextView) main.findViewById(R.id.upload_time)).getText().toString());
        assertEquals("0", ((TextView) main.findViewById(R.id.pending_recordcount)).getText().toString());
        assertEquals("0", ((TextView) main.findViewById(R.id.historic_uploaded_records)).getText().toString());

        // The recruit button and the identify card both open SurveysActivity and differ only in
        // the stored selected menu item; the records button opens RecordsActivity.
        click(main, R.id.recruit_button);
        assertEquals(SurveysActivity.class.getName(), screenOf(nextStarted(main)));
        assertEquals(app.getString(R.string.recruit), new SessionManager(app).getSelectedMenuItem());
        click(main, R.id.identify_cardview);
        assertEquals(SurveysActivity.class.getName(), screenOf(nextStarted(main)));
        assertEquals(app.getString(R.string.identify), new SessionManager(app).getSelectedMenuItem());
        click(main, R.id.viewrecordsbutton);
        assertEquals(RecordsActivity.class.getName(), screenOf(nextStarted(main)));
    }

    @Test
    public void notificationsNewestFirstAndRefreshAddsOnlyTheNewOne() throws Exception {
        subjectLogin();
        // Built before any message arrives, so the empty view is showing.
        NotificationFeedActivity empty = Robolectric.buildActivity(NotificationFeedActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_view).getVisibility());
        // Messages are fed straight into the messaging service's handler instead of arriving over
        // the network.
        MyFirebaseMessagingService fcm = Robolectric.setupService(MyFirebaseMessagingService.class);
        fcm.onMessageReceived(new RemoteMessage.Builder("lab").addData("title", "First").addData("body", "Older news").build());
        idle();
        // The short sleeps keep consecutive messages out of the same millisecond, so the
        // newest-first order checked below is well defined.
        Thread.sleep(5);
        fcm.onMessageReceived(new RemoteMessage.Builder("lab").addData("title", "Second").addData("body", "Newer news").build());
        idle();
        // An empty feed's refresh shows what has arrived since.
        empty.refreshNotificationView();
        waitFor(() -> "New Notifications".equals(ShadowToast.getTextOfLatestToast()));
        // Both messages are now listed, and the empty view gives way to the list.
        assertEquals(2, ((RecyclerView) empty.findViewById(R.id.notificationRecyclerView)).getAdapter().getItemCount());
        assertEquals(View.GONE, empty.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.notificationRecyclerView).getVisibility());
        // Toasts are reset so that the next wait cannot match the toast already shown.
        ShadowToast.reset();

        // A freshly built feed loads both stored messages, newest first.
        NotificationFeedActivity feed = Robolectric.buildActivity(NotificationFeedActivity.class).setup().get();
        RecyclerView list = feed.findViewById(R.id.notificationRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Second", title(list, 0));
        assertEquals(View.GONE, feed.findViewById(R.id.empty_view).getVisibility());

        Thread.sleep(5);
        fcm.onMessageReceived(new RemoteMessage.Builder("lab").addData("title", "Third").addData("body", "Newest").build());
        idle();
        SwipeRefreshLayout swipe = feed.findViewById(R.id.swipeRefreshLayout);
        // The refresh indicator is turned on by hand, as a swipe would, so the test can see
        // refreshNotificationView turn it off.
        swipe.setRefreshing(true);
        feed.refreshNotificationView();
        waitFor(() -> "New Notifications".equals(ShadowToast.getTextOfLatestToast()));
        // Only the new message is added: three items, with it on top.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Third", title(list, 0));
        assertFalse(swipe.isRefreshing());

        ShadowToast.reset();
        // A refresh with nothing new keeps the three items and says so.
        feed.refreshNotificationView();
        waitFor(() -> "No New Notifications".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, list.getAdapter().getItemCount());
    }

    /**
     * RecyclerView binds rows only after a layout pass, so the list is measured and laid out at a
     * fixed size first; without that, findViewHolderForAdapterPosition returns null.
     */
    private static String title(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.notification_title_view)).getText().toString();
    }

    @Test
    public void settingsSwitchesAndUploadLimit() throws Exception {
        login("recruiter@lab.example", "recruit123");
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsFragment settings = (SettingsFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.settings_container);

        // Tapping the switch writes through to the session's manual-refresh flag.
        SwitchPreference refresh = settings.findPreference("config_manual_refresh");
        refresh.performClick();
        assertTrue(new SessionManager(app).getRefreshAppManually());

        SwitchPreference offline = settings.findPreference(app.getString(R.string.settings_offline_recruitment_key));
        // The starting value is read first, so the test checks that the tap flipped it without
        // assuming which way it started.
        boolean before = new UtilFunctions(app).getPreferredRecruitmentSetting(app);
        offline.performClick();
        assertEquals(!before, new UtilFunctions(app).getPreferredRecruitmentSetting(app));

        EditTextPreference limit = settings.findPreference("config_upload_limit");
        // A numeric limit is stored as 25, shown as the summary and confirmed by a toast.
        limit.setText("25");
        assertEquals(25, new SettingsManager(app).getManualUploadLimitValue());
        assertEquals("25", limit.getSummary().toString());
        assertEquals("Custom upload limit set successfully", ShadowToast.getTextOfLatestToast());

        // Text that is not a number leaves the stored limit at 0 and gives the error toast.
        limit.setText("many");
        assertEquals(0, new SettingsManager(app).getManualUploadLimitValue());
        assertEquals("Error in setting custom upload limit", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackIsSentWithAttachment() throws Exception {
        // Opening the survey home loads the forms that fill the feedback screen's survey spinner.
        // Hence the waits, first for stored forms and then for more than one spinner entry.
        Robolectric.buildActivity(SurveyMainActivity.class, subjectLogin()).setup();
        waitFor(() -> new org.pelvonor.bolt.utilities.DbUtils(app).fetchFormData() != null
                && !new org.pelvonor.bolt.utilities.DbUtils(app).fetchFormData().isEmpty());
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        Spinner surveys = screen.findViewById(R.id.survey);
        waitFor(() -> surveys.getAdapter() != null && surveys.getAdapter().getCount() > 1);

        // Nothing picked or written: each field shows its error and nothing is sent.
        click(screen, R.id.submit);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.spinnerError).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.surveyspinnerError).getVisibility());
        assertEquals(app.getString(R.string.feedback_message_required),
                ((TextView) screen.findViewById(R.id.contactusmessage)).getError().toString());
        // Nothing has reached the server yet.
        assertTrue(server.feedback().isEmpty());

        ((Spinner) screen.findViewById(R.id.category)).setSelection(2);
        // Category position 2 and survey position 1 are picked; the category is checked below as
        // sent with type Suggestion.
        surveys.setSelection(1);
        type(screen, R.id.contactusmessage, "The survey froze on page two");
        click(screen, R.id.uploadButton);
        // The upload button starts a chooser. A real file in the cache directory is returned as
        // its result, and the screen shows the file's name.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        File file = new File(app.getCacheDir(), "screen.txt");
        Files.write(file.toPath(), "frozen".getBytes());
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals("screen.txt", ((TextView) screen.findViewById(R.id.filepath)).getText().toString());

        // With every field set, the feedback reaches the server with the comment, type, user id
        // and file name, and the screen finishes with the sent toast.
        click(screen, R.id.submit);
        waitFor(() -> !server.feedback().isEmpty());
        JsonObject sent = server.feedback().get(0);
        assertEquals("The survey froze on page two", sent.get("comment").getAsString());
        assertEquals("Suggestion", sent.get("type").getAsString());
        assertEquals(String.valueOf(new SessionManager(app).getID()), sent.get("user").getAsString());
        assertEquals("screen.txt", sent.get("file_name").getAsString());
        waitFor(screen::isFinishing);
        assertEquals(app.getString(R.string.feedback_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void faqShowsQuestionsAndAnswers() {
        // The FAQ list has one group per key in ExpandableListData, in key-set order, and the
        // first group's first child holds that key's answer.
        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class).setup().get();
        ExpandableListView list = faq.findViewById(R.id.faq_list);
        List<String> questions = new java.util.ArrayList<>(ExpandableListData.getData().keySet());
        assertEquals(questions.size(), list.getExpandableListAdapter().getGroupCount());
        assertTrue(list.getExpandableListAdapter().getGroup(0).toString().contains(questions.get(0)));
        assertTrue(list.getExpandableListAdapter().getChild(0, 0).toString()
                .contains(ExpandableListData.getData().get(questions.get(0))));
    }

    @Test
    public void walletRedeemsBalanceIntoPayment() throws Exception {
        subjectLogin();
        // The wallet shows balances from the server: 50 in airtime and 120 in cash.
        RedeemPaymentActivity wallet = Robolectric.buildActivity(RedeemPaymentActivity.class).setup().get();
        TextView airtime = wallet.findViewById(R.id.total_amount);
        waitFor(() -> "KES 50.0".equals(airtime.getText().toString()));
        assertEquals("KES 120.0", ((TextView) wallet.findViewById(R.id.cash_total_amount)).getText().toString());

        // Withdrawing airtime records a third payment on the server, at index 2, for the whole
        // airtime balance of 50, and the shown balance drops to 0.
        click(wallet, R.id.btn_airtime_payment_withdraw);
        waitFor(() -> server.payments().size() == 3 && "KES 0.0".equals(airtime.getText().toString()));
        JsonObject payment = server.payments().get(2);
        assertEquals("50", payment.get("amount").getAsString());
        assertEquals("Airtime", payment.get("payment_type").getAsString());
        assertEquals(app.getString(R.string.paymentsuccess), ShadowToast.getTextOfLatestToast());

        // At zero balance the button only shows a toast; after idle() the server still holds three
        // payments.
        click(wallet, R.id.btn_airtime_payment_withdraw);
        assertEquals(app.getString(R.string.noairtimebalance), ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals(3, server.payments().size());
    }

    @Test
    public void paymentsTabsListAndFilterTransactions() throws Exception {
        subjectLogin();
        PaymentsActivity payments = Robolectric.buildActivity(PaymentsActivity.class).setup().get();
        // The decor view is measured and laid out at 1080x1920 so that both tab fragments have
        // views for the lookups below.
        View decor = payments.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        idle();
        com.google.android.material.tabs.TabLayout tabs = payments.findViewById(R.id.tabs);
        assertEquals("Wallet", tabs.getTabAt(0).getText().toString());
        assertEquals("Transactions", tabs.getTabAt(1).getText().toString());
        View walletView = fragment(payments, WalletFragment.class).getView();
        waitFor(() -> "KES 120.0".equals(((TextView) walletView.findViewById(R.id.cash_total_amount)).getText().toString()));

        View list = fragment(payments, TransactionsFragment.class).getView();
        TextView total = list.findViewById(R.id.total_amount);
        RecyclerView rows = list.findViewById(R.id.transactions_recycler_view);
        // The transactions tab starts unfiltered: two rows totalling 35.0.
        waitFor(() -> "Total: 35.0".equals(total.getText().toString()));
        assertEquals(2, rows.getAdapter().getItemCount());

        Spinner filter = list.findViewById(R.id.filterSpinner);
        // Filter position 1 narrows the total to 20.0.
        filter.setSelection(1);
        waitFor(() -> "Total: 20.0".equals(total.getText().toString()));
        // Position 3 works with the second filterOptions spinner; its entry 1 leaves a single row
        // of 15.0.
        filter.setSelection(3);
        idle();
        ((Spinner) list.findViewById(R.id.filterOptions)).setSelection(1);
        waitFor(() -> "Total: 15.0".equals(total.getText().toString()));
        assertEquals(1, rows.getAdapter().getItemCount());

        // Position 2 filters by a picked date, leaving one row and a total of 20.0.
        filter.setSelection(2);
        idle();
        list.findViewById(R.id.pickadate).performClick();
        // The date is set on the picker itself and confirmed with its positive button.
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 2, 1);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Total: 20.0".equals(total.getText().toString()));
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void drawerIndicatorOpensTheDrawer() throws Exception {
        subjectLogin();
        VerificationActivity screen = Robolectric.buildActivity(VerificationActivity.class).setup().get();
        // The home action on a screen built after subject login opens the drawer on the start
        // side.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(((androidx.drawerlayout.widget.DrawerLayout) screen.findViewById(R.id.drawer_layout))
                .isDrawerOpen(androidx.core.view.GravityCompat.START));
    }

    @Test
    public void walletRefreshEndsWhenOffline() throws Exception {
        subjectLogin();
        // The endpoint is pointed at port 1 on loopback so the wallet request fails to connect;
        // the refresh indicator must still turn off.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("config_api_endpoint", "http://127.0.0.1:1/").commit();
        RedeemPaymentActivity wallet = Robolectric.buildActivity(RedeemPaymentActivity.class).setup().get();
        SwipeRefreshLayout swipe = wallet.findViewById(R.id.redeem_payment_layout);
        swipe.setRefreshing(true);
        wallet.updateWallet();
        waitFor(() -> !swipe.isRefreshing());
    }

    @Test
    public void aClosedHomeNoLongerHearsSyncs() throws Exception {
        // The home is built after login and destroyed at once. A sync-finished broadcast sent
        // afterwards must leave the last upload time unchanged, so the destroyed screen no longer
        // receives it.
        Robolectric.buildActivity(MainActivity.class, login("recruiter@lab.example", "recruit123")).setup().destroy();
        long before = new SessionManager(app).getLastUploadTime();
        // sendBroadcastSync delivers before returning, so any receiver's effect would already show
        // in the assertion that follows.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(app).sendBroadcastSync(
                new Intent(MainActivity.ACTION_FINISHED_DATASYNC).putExtra("uploadtype", "manual")
                        .putExtra("syncmessage", "Done").putExtra("status", true));
        assertEquals(before, new SessionManager(app).getLastUploadTime());
    }

    /**
     * Gives the payments screen a 1080x1920 layout pass, then runs queued work, so its tab
     * fragments have views before they are looked up.
     */
    private PaymentsActivity laidOut(PaymentsActivity payments) {
        View decor = payments.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        idle();
        return payments;
    }

    @Test
    public void transactionsTotalKeepsTheCents() throws Exception {
        subjectLogin();
        String row = "{\"id\":1,\"survey\":\"Health and wellbeing\",\"payment_date\":\"2024-03-01 10:00:00\",\"amount\":\"%s\",\"payment_type\":\"Cash\",\"status\":\"Sent\"}";
        // The server answers with two cash rows. The total is 1234567.89 + 0.10 = 1234567.99, and
        // the expected text keeps both decimals, so the sum must keep the cents exactly.
        answerAll(200, "{\"count\":2,\"results\":[" + String.format(row, "1234567.89") + "," + String.format(row, "0.10") + "]}");
        PaymentsActivity payments = laidOut(Robolectric.buildActivity(PaymentsActivity.class).setup().get());
        TextView total = fragment(payments, TransactionsFragment.class).getView().findViewById(R.id.total_amount);
        waitFor(() -> "Total: 1234567.99".equals(total.getText().toString()));
    }

    @Test
    public void leavingPaymentsBeforeRepliesArrive() throws Exception {
        subjectLogin();
        // The controller is kept so that the screen can later be taken through pause, stop and
        // destroy.
        org.robolectric.android.controller.ActivityController<PaymentsActivity> screen = Robolectric.buildActivity(PaymentsActivity.class).setup();
        PaymentsActivity payments = laidOut(screen.get());
        View walletView = fragment(payments, WalletFragment.class).getView();
        View list = fragment(payments, TransactionsFragment.class).getView();
        // Both tabs must have loaded before the date pick and the withdrawal.
        waitFor(() -> "KES 50.0".equals(((TextView) walletView.findViewById(R.id.total_amount)).getText().toString())
                && "Total: 35.0".equals(((TextView) list.findViewById(R.id.total_amount)).getText().toString()));
        ((Spinner) list.findViewById(R.id.filterSpinner)).setSelection(2);
        idle();
        list.findViewById(R.id.pickadate).performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 2, 1);

        // A date picked and a withdrawal asked for, then the screen is left before either reply.
        picker.onClick(picker, android.content.DialogInterface.BUTTON_POSITIVE);
        // The withdrawal still reaches the server after the screen is gone. The wait for a third
        // payment shows it was sent, and the sleep and idle() let the late replies arrive at the
        // destroyed screen.
        walletView.findViewById(R.id.btn_airtime_payment_withdraw).performClick();
        screen.pause().stop().destroy();
        waitFor(() -> server.payments().size() == 3);
        Thread.sleep(500);
        idle();
    }

    @Test
    public void leavingTheWalletBeforeAFailedRefreshReturns() throws Exception {
        subjectLogin();
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("config_api_endpoint", "http://127.0.0.1:1/").commit();
        org.robolectric.android.controller.ActivityController<PaymentsActivity> screen = Robolectric.buildActivity(PaymentsActivity.class).setup();
        WalletFragment wallet = (WalletFragment) fragment(laidOut(screen.get()), WalletFragment.class);
        // The wallet refresh starts with the endpoint unreachable, and the screen is destroyed
        // right away. The sleep and idle() let the failure come back to the destroyed fragment.
        wallet.updateWallet();
        screen.pause().stop().destroy();
        Thread.sleep(500);
        idle();
    }

    /**
     * Returns the first fragment of the given class in the activity's fragment manager, or fails
     * the test when none is there.
     */
    private static androidx.fragment.app.Fragment fragment(PaymentsActivity screen, Class<?> type) {
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError(type + " not shown");
    }

    @Test
    public void earningsNextAndWithdraw() throws Exception {
        subjectLogin();
        org.pelvonor.bolt.model.Forms survey = new org.pelvonor.bolt.model.Forms();
        // The stored reward of 0 airtime and 15 cash is what EarningsActivity shows.
        survey.setAirtime_compensation("0");
        survey.setCash_compensation("15");
        new SessionManager(app).setRewardCompensation(survey);
        // Opened with currentTab 1. Next returns to the survey home carrying the same tab value
        // and finishes the earnings screen.
        EarningsActivity earnings = Robolectric.buildActivity(EarningsActivity.class,
                new Intent(app, EarningsActivity.class).putExtra("currentTab", 1)).setup().get();
        assertEquals("15", ((TextView) earnings.findViewById(R.id.cash_earnings)).getText().toString());
        click(earnings, R.id.next_btn);
        Intent next = shadowOf(earnings).getNextStartedActivity();
        assertEquals(SurveyMainActivity.class.getName(), screenOf(next));
        assertEquals(1, next.getIntExtra("currentTab", 0));
        assertTrue(earnings.isFinishing());

        // Built without extras; withdraw opens the wallet screen.
        earnings = Robolectric.buildActivity(EarningsActivity.class).setup().get();
        click(earnings, R.id.withdraw_btn);
        assertEquals(RedeemPaymentActivity.class.getName(), screenOf(shadowOf(earnings).getNextStartedActivity()));
    }

    @Test
    public void profileLoadsPicksAndUpdates() throws Exception {
        subjectLogin();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        android.widget.AutoCompleteTextView gender = profile.findViewById(R.id.gender);
        // Profile fields fill in from the server after the screen opens. The gender then matches
        // the server's record, and its dropdown offers more than one choice.
        waitFor(() -> "Male".equals(gender.getText().toString()));
        assertEquals(server.subject("subject@lab.example").get("gender").getAsString(), gender.getText().toString());
        assertTrue(gender.getAdapter().getCount() > 1);
        // The date of birth is shown as day/month/year.
        assertEquals("14/6/1990", ((TextView) profile.findViewById(R.id.age)).getText().toString());

        // A new country asks for its places again.
        choose(profile, R.id.country, "Uganda");
        // The update is refused, and the county field shows its required error.
        click(profile, R.id.update);
        assertEquals(app.getString(R.string.county_required), ((TextView) profile.findViewById(R.id.county)).getError().toString());

        // Nothing sent while a field is missing.
        type(profile, R.id.age, "");
        click(profile, R.id.update);
        // The emptied date field gets the date-of-birth-required error.
        assertEquals(app.getString(R.string.dob_is_required), ((TextView) profile.findViewById(R.id.age)).getError().toString());

        // Places are chosen parent first, from country down to village.
        choose(profile, R.id.gender, "Female");
        choose(profile, R.id.country, "Kenya");
        choose(profile, R.id.county, "Nairobi");
        choose(profile, R.id.constituency, "Langata");
        choose(profile, R.id.ward, "Karen");
        choose(profile, R.id.village, "Hardy");
        click(profile, R.id.pickadate);
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so month index 0 appears as 1 in the
        // day/month/year text.
        picker.updateDate(1991, 0, 2);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2/1/1991", ((TextView) profile.findViewById(R.id.age)).getText().toString());

        // A complete form goes to the server and returns to the survey home; the server then holds
        // the new gender, village and date of birth.
        click(profile, R.id.update);
        assertEquals(SurveyMainActivity.class.getName(), screenOf(nextStarted(profile)));
        JsonObject saved = server.subject("subject@lab.example");
        assertEquals("Female", saved.get("gender").getAsString());
        assertEquals("Hardy", saved.get("village").getAsString());
        assertEquals("2/1/1991", saved.get("date_of_birth").getAsString());

        // Offline the screen shows the local copy.
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        // With no active network, a new profile screen fills from the locally saved copy of the
        // update just made.
        ProfileActivity offline = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        idle();
        assertEquals("2/1/1991", ((TextView) offline.findViewById(R.id.age)).getText().toString());
        assertEquals("Hardy", ((TextView) offline.findViewById(R.id.village)).getText().toString());
    }

    @Test
    public void subjectNeedingUpdateIsSentToProfileFirst() throws Exception {
        // A subject whose server record lacks details is sent from the survey home straight to the
        // profile, and the home finishes.
        CheckUserLoginActivity check = Robolectric.buildActivity(CheckUserLoginActivity.class).setup().get();
        type(check, R.id.username, "bare@lab.example");
        click(check, R.id.next);
        SurveyMainActivity home = Robolectric.buildActivity(SurveyMainActivity.class, nextStarted(check)).setup().get();
        Intent update = shadowOf(home).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), screenOf(update));
        assertTrue(home.isFinishing());
        // No places yet: each place field asks for a choice.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, update).setup().get();
        TextView country = profile.findViewById(R.id.country);
        // Missing places show as N/A, and submitting then gives the country-required error.
        waitFor(() -> "N/A".equals(country.getText().toString()));
        click(profile, R.id.update);
        assertEquals(app.getString(R.string.country_required), country.getError().toString());
    }

    @SuppressWarnings("unchecked")
    private static void choose(Activity screen, int id, String value) {
        android.widget.AutoCompleteTextView field = screen.findViewById(id);
        int position = ((android.widget.ArrayAdapter<String>) field.getAdapter()).getPosition(value);
        assertTrue(value, position >= 0);
        field.getOnItemClickListener().onItemClick(null, field, position, position);
    }
}

/*
 * Drives the app's upload routes and push handling end to end under Robolectric, asserting on what
 * the server from AppTestBase received (answers() and lastHeader). Each upload test logs in and
 * stores one Clean water record through saveCampaignRecord. It then fires one route: the home
 * Upload button, WorkManager's periodic worker, the sync adapter bound from SyncService, or the
 * subject's drawer. Because uploads finish asynchronously, the tests poll with waitFor rather than
 * assert at once, and database reads go through the base class's onDisk.
 */
package org.pelvonor.bolt.datasync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Process;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.pelvonor.bolt.AppTestBase;
import org.pelvonor.bolt.R;
import org.pelvonor.bolt.db.AppDatabase;
import org.pelvonor.bolt.model.Answers;
import org.pelvonor.bolt.model.Forms;
import org.pelvonor.bolt.model.QuestionAnswers;
import org.pelvonor.bolt.model.Text;
import org.pelvonor.bolt.model.Video;
import org.pelvonor.bolt.persistence.SessionManager;
import org.pelvonor.bolt.ui.MainActivity;
import org.pelvonor.bolt.ui.NotificationFeedActivity;
import org.pelvonor.bolt.ui.RecordsActivity;
import org.pelvonor.bolt.ui.SurveyMainActivity;
import org.pelvonor.bolt.utilities.DataFunctions;
import org.pelvonor.bolt.utilities.DbUtils;
import org.pelvonor.bolt.utilities.UtilFunctions;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Uploads (manual, WorkManager, account sync) and push messages, against the stand-in server. */
public class SyncJobsTest extends AppTestBase {

    /** Recruiter: a record saved on the device goes up from the home screen's Upload. */
    @Test
    public void manualUploadSendsRecordsAndUpdatesHome() throws Exception {
        Intent home = login("recruiter@lab.example", "recruit123");
        saveCampaignRecord(Robolectric.buildActivity(MainActivity.class, home).setup().get(), "2");
        // A fresh home is built after the save so that its counters are read with the record
        // already stored; the instance used for saving is not reused.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertEquals("1", text(main, R.id.pending_recordcount));
        // Kept to prove that the upload time text changes after a successful upload.
        String before = text(main, R.id.upload_time);

        click(main, R.id.uploading_button);
        waitFor(() -> server.answers().size() == 1);
        JsonObject record = server.answers().get(0);
        // Each value traces back to saveCampaignRecord: survey 3 is the form id, 09:00 is the
        // session start time, and -1.28 is the latitude of the saved fix.
        assertEquals(3, record.get("survey").getAsInt());
        assertEquals("09:00", record.get("start_time").getAsString());
        assertEquals(-1.28, record.getAsJsonObject("location").get("latitude").getAsDouble(), 0.001);
        // The first two answer entries carry track_data rows for question 301 (text read) and 302
        // (video watched), built from the viewing rows saved with saveTextData and saveVideoMedia.
        assertEquals(301, record.getAsJsonArray("answers").get(0).getAsJsonObject()
                .getAsJsonArray("track_data").get(0).getAsJsonObject().get("qstn_id").getAsInt());
        assertEquals(302, record.getAsJsonArray("answers").get(1).getAsJsonObject()
                .getAsJsonArray("track_data").get(0).getAsJsonObject().get("qstn_id").getAsInt());

        // The home refreshes its counts asynchronously, so the test waits for the uploaded count
        // before it checks the pending count, the changed time, the closed dialog and the empty
        // unuploaded count.
        waitFor(() -> "1".equals(text(main, R.id.historic_uploaded_records)));
        assertEquals("0", text(main, R.id.pending_recordcount));
        assertNotEquals(before, text(main, R.id.upload_time));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, (int) onDisk(() -> AppDatabase.getInstance(app).answersModel().getAnswersCountByStatus(false)));

        // A successful upload starts DeleteService. Robolectric only records started services, so
        // the test builds the service and runs onHandleIntent itself, then checks that the text
        // and video viewing rows are gone.
        Intent purge = shadowOf(app).getNextStartedService();
        assertEquals(DeleteService.class.getName(), purge.getComponent().getClassName());
        DeleteService purger = Robolectric.buildIntentService(DeleteService.class, purge).create().get();
        onDisk(() -> { purger.onHandleIntent(purge); return 0; });
        assertEquals(0, (int) onDisk(() -> AppDatabase.getInstance(app).textModel().loadAllTexts().size()
                + AppDatabase.getInstance(app).videoModel().loadAllVideo().size()));
    }

    /** The server's per-record errors stay on the record and show in the records list; nothing pending or no connection says so. */
    @Test
    public void manualUploadErrorsAndNothingToSend() throws Exception {
        Intent home = login("recruiter@lab.example", "recruit123");
        // The empty boil answer leaves a required select question blank. The server records
        // nothing and sends back a per-field error, which is stored as one error row on the
        // record.
        saveCampaignRecord(Robolectric.buildActivity(MainActivity.class, home).setup().get(), "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        click(main, R.id.uploading_button);
        waitFor(() -> onDisk(() -> AppDatabase.getInstance(app).answersModel().loadAnswersWithErrors().size()) == 1);
        assertTrue(server.answers().isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        RecordsActivity records = Robolectric.buildActivity(RecordsActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.records_recycler_view);
        // Measuring with an unspecified size and laying out to 480 by 800 makes the RecyclerView
        // bind its rows; without this, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_status).performClick();
        // The dialog from the status icon lists each error as question text, a colon, then the
        // server's message.
        String shown = shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
        assertTrue(shown, shown.contains("How long should drinking water boil?: This field is required."));

        // With every answer row deleted, Upload shows the empty toast and leaves no loading dialog
        // open.
        onDisk(() -> { AppDatabase.getInstance(app).answersModel().deleteAll(); return 0; });
        click(main, R.id.uploading_button);
        assertEquals("No Records to Sync", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Clearing the active network while there are still no records gives the connection toast,
        // not the empty one, so the connection check comes first.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(main, R.id.uploading_button);
        assertEquals("No internet connection. Please check your connectivity", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The periodic worker that the home screen enqueues runs the same upload, every hour. */
    @Test
    public void workerUploadsRecords() throws Exception {
        Intent home = login("recruiter@lab.example", "recruit123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // The home enqueues unique work under the name PeriodWorkRequest; the future is bounded to
        // 10 seconds, and its first WorkInfo is the one checked.
        WorkInfo info = WorkManager.getInstance(app).getWorkInfosForUniqueWork("PeriodWorkRequest").get(10, TimeUnit.SECONDS).get(0);
        // The WorkSpec, read from WorkManager's own database, names the worker class and holds the
        // interval: 60 minutes is 3,600,000 ms.
        WorkSpec spec = onDisk(() -> WorkManagerImpl.getInstance(app).getWorkDatabase().workSpecDao().getWorkSpec(info.getId().toString()));
        assertEquals(DataUploadWorker.class.getName(), spec.workerClassName);
        assertEquals(TimeUnit.MINUTES.toMillis(60), spec.intervalDuration);

        // The record is saved after the work is enqueued, so the worker finds it when it runs.
        saveCampaignRecord(main, "2");
        // What WorkManager's scheduler does once the network constraint is met.
        WorkManagerImpl.getInstance(app).startWork(info.getId().toString());
        waitFor(() -> server.answers().size() == 1);
        // A count of one uploaded record shows that the worker marked the record as sent after the
        // server accepted it.
        waitFor(() -> onDisk(() -> AppDatabase.getInstance(app).answersModel().getAnswersCountByStatus(true)) == 1);
    }

    /** The sync account and its periodic sync; the system binds SyncService and starts a sync, which uploads. */
    @Test
    public void accountSyncUploadsRecords() throws Exception {
        Intent home = login("recruiter@lab.example", "recruit123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // The first account of the app's type, which exists after login and the home screen. It is
        // syncable (1), syncs automatically, and has a periodic sync of 900 seconds, which is 15
        // minutes.
        Account account = AccountManager.get(app).getAccountsByType(UtilFunctions.ACCOUNT_TYPE)[0];
        assertEquals(1, ContentResolver.getIsSyncable(account, UtilFunctions.AUTHORITY));
        assertTrue(ContentResolver.getSyncAutomatically(account, UtilFunctions.AUTHORITY));
        assertEquals(900, ContentResolver.getPeriodicSyncs(account, UtilFunctions.AUTHORITY).get(0).period);

        saveCampaignRecord(main, "2");
        // Binding with the SyncAdapter action returns the adapter's binder; asInterface wraps it
        // so that startSync is called in-process, the way the sync manager would call it.
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(Robolectric.setupService(SyncService.class)
                .onBind(new Intent("android.content.SyncAdapter")));
        // A one-element array lets the anonymous sync context pass the result back to the test's
        // lambdas, which need an effectively final variable.
        final SyncResult[] finished = new SyncResult[1];
        // The sync manager calls in as the system.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        adapter.startSync(new ISyncContext.Stub() {
            @Override public void sendHeartbeat() { }
            @Override public void onFinished(SyncResult result) { finished[0] = result; }
        }, UtilFunctions.AUTHORITY, account, new Bundle());
        waitFor(() -> finished[0] != null);
        waitFor(() -> server.answers().size() == 1);
        // hasError is false only when the adapter recorded no errors in the SyncResult it finished
        // with.
        assertFalse(finished[0].hasError());
    }

    /** Push: the token goes out as a header, a message is stored and shown, a silent one refreshes the open lists. */
    @Test
    public void pushMessages() throws Exception {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The token is set before login, and the login request must then carry it as the FCMToken
        // header.
        service.onNewToken("fcm-token-7");
        Intent home = login("subject@lab.example", "subject123");
        assertEquals("fcm-token-7", server.lastHeader("FCMToken"));

        SurveyMainActivity main = Robolectric.buildActivity(SurveyMainActivity.class, home).setup().get();
        waitFor(() -> main.findViewById(R.id.surveys_recycler_view) != null);
        RecyclerView surveys = main.findViewById(R.id.surveys_recycler_view);
        // The home's own first fetch has filled the lists.
        waitFor(() -> new SessionManager(app).getRefreshed() && surveys.getAdapter() != null);
        idle();
        RecyclerView.Adapter<?> shown = surveys.getAdapter();

        // A data message with a title and body both posts a notification and stores the message.
        // Tapping it opens NotificationFeedActivity, whose list then holds that one message.
        service.onMessageReceived(new RemoteMessage.Builder("lab@fcm.googleapis.com")
                .addData("title", "New campaign").addData("body", "Clean water is open").build());
        Notification n = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("New campaign", shadowOf(n).getContentTitle());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NotificationFeedActivity.class.getName(), tap.getComponent().getClassName());
        // Lets the stored message's write finish before the feed reads it.
        idle();
        NotificationFeedActivity feed = Robolectric.buildActivity(NotificationFeedActivity.class, tap).setup().get();
        assertEquals(1, ((RecyclerView) feed.findViewById(R.id.notificationRecyclerView)).getAdapter().getItemCount());

        // The title and body "silent" post no second notification (the count stays at 1), but the
        // open lists are fetched again, which shows as a new adapter instance.
        service.onMessageReceived(new RemoteMessage.Builder("lab@fcm.googleapis.com")
                .addData("title", "silent").addData("body", "silent").build());
        waitFor(() -> surveys.getAdapter() != shown);
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).size());
    }

    /** Subject: the drawer's Sync data uploads, and the home hears the sync is done. */
    @Test
    public void subjectDrawerSyncTellsHome() throws Exception {
        Intent home = login("subject@lab.example", "subject123");
        SurveyMainActivity main = Robolectric.buildActivity(SurveyMainActivity.class, home).setup().get();
        saveCampaignRecord(main, "2");
        // Toasts from login and saving already count, so the test expects exactly two more from
        // this baseline.
        int toasts = ShadowToast.shownToastCount();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.action_syncdata, 0);
        waitFor(() -> server.answers().size() == 1);
        // One "Success" for the upload, one from ACTION_FINISHED_SYNC.
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
        assertEquals(app.getString(R.string.success), ShadowToast.getTextOfLatestToast());
    }

    /** Saves a Clean water record the way the form screen does, with its viewing rows and a location fix. */
    private void saveCampaignRecord(Activity activity, String boil) throws Exception {
        // The session start time becomes the record's start_time, which the first test asserts as
        // 09:00.
        new SessionManager(app).setSessionStartTime("09:00");
        List<QuestionAnswers> list = new ArrayList<>();
        // Four answers: 301 is an article text, 302 an article video, 303 the boil_time select
        // (the caller's value; empty makes it invalid), and 304 a text answer.
        list.add(answer("301", "article-text", "article", ""));
        list.add(answer("302", "article-video", "video", ""));
        list.add(answer("303", "select", "boil_time", boil));
        list.add(answer("304", "text", "change", "Boil it"));
        Forms form = new Forms();
        form.setId(3);
        // Viewing rows for questions 301 and 302 under form 3; the upload sends them as
        // track_data, and DeleteService later purges them.
        DbUtils db = new DbUtils(app);
        Text read = new Text();
        read.setQstn_id(301);
        read.setFormid(3);
        db.saveTextData(read);
        Video watched = new Video();
        watched.setQstn_id(302);
        watched.setFormid(3);
        db.saveVideoMedia(watched);
        // Stores the answers as one unuploaded record for form 3; the idle call lets the queued
        // write land before the fix is attached.
        new DataFunctions(activity).saveAnswersOffline(list, false, form, activity, null);
        idle();
        // The fused location provider's fix (no Play services here), stored as its listener does.
        Location fix = new Location("gps");
        fix.setLatitude(-1.28);
        fix.setLongitude(36.82);
        // Each test saves a single record, so the first unuploaded one is the record just saved;
        // the fix is stored against its id and form 3.
        Answers saved = onDisk(() -> AppDatabase.getInstance(app).answersModel().fetchAnswers(false).get(0));
        new DataFunctions(activity).saveLocation(fix, saved.getAns_id(), 3);
        idle();
    }

    private static QuestionAnswers answer(String id, String type, String column, String value) {
        QuestionAnswers a = new QuestionAnswers();
        a.setQ_id(id);
        a.setType(type);
        a.setColumn_match(column);
        a.setQuestion_answer(value);
        return a;
    }

    private static String text(Activity activity, int id) {
        // A missing id or a view that is not a TextView fails the test with an exception instead
        // of returning text.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

}

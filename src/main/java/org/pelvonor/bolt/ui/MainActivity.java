/*
 * Serves as the home screen. On creation it binds the views, fetches errors, starts a data sync
 * and background work, and shows the session user's name, last upload time and the pending and
 * historic record counts. It wires buttons to the survey, records and manual-upload actions. A
 * manual upload stores its loading dialog in a shared field. The local receiver, registered in
 * onCreate and removed in onDestroy, dismisses that dialog when a non-automatic sync-finished
 * broadcast arrives, and on success refreshes the upload time and counts. The current messaging
 * token is also saved to the session.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.concurrent.ExecutionException;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.persistence.SessionManager;
import org.pelvonor.bolt.utilities.DbUtils;
import org.pelvonor.bolt.utilities.UtilFunctions;

public class MainActivity extends BaseActivity  {


    @BindView(R.id.identify_button)
    ImageButton identify;

    @BindView(R.id.recruit_button)
    ImageButton recruit;

    @BindView(R.id.viewrecordslayout)
    LinearLayout viewrecordslayout;

    @BindView(R.id.upload_layout)
    LinearLayout upload_layout;

    @BindView(R.id.recruit_cardview)
    CardView recruitcardView;

    @BindView(R.id.identify_cardview)
    CardView identifycardView;

    @BindView(R.id.uploading_button)
    ImageButton upload_data;

    @BindView(R.id.mainlayout)
    LinearLayout mainlayout;

    @BindView(R.id.historic_uploaded_records)
    TextView historic_uploaded_records_count;

    @BindView(R.id.pending_recordcount)
    TextView pending_recordcount;

    @BindView(R.id.lastknownuser)
    TextView lastknownuser;

    @BindView(R.id.upload_time)
    TextView upload_time;

    @BindView(R.id.viewrecordsbutton)
    ImageButton viewrecordsbutton;



    String user = "";

    SessionManager sessionManager;

    UtilFunctions utilFunctions;

    /**
     * Holds the loading dialog from the most recent upload click so the receiver can dismiss it.
     * It stays null until an upload button is pressed.
     */
    AlertDialog dialog = null;

    Context mcontext;

    /**
     * Public so that senders can build broadcasts with this action, which syncIntentFilter
     * matches.
     */
    public static final String ACTION_FINISHED_DATASYNC = "org.pelvonor.bolt.ACTION_FINISHED_DATASYNCING";


    /**
     * Set to true in onCreate. Because it is static, its value is shared by all instances of the
     * activity.
     */
    static boolean active = false;


    /**
     * Used to register intentreceiver in onCreate, so it only gets broadcasts carrying
     * ACTION_FINISHED_DATASYNC.
     */
    public static IntentFilter syncIntentFilter = new IntentFilter(ACTION_FINISHED_DATASYNC);



    BroadcastReceiver intentreceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {

            // Broadcasts whose uploadtype is "auto" are ignored. The upload buttons here send
            // "manual", so only those results reach the UI.
            if (!intent.getStringExtra("uploadtype").equals("auto")) {

                String syncmessage = intent.getStringExtra("syncmessage");
                boolean status = intent.getBooleanExtra("status", false);
                intent.getIntExtra("uploadedcount", 0);
                // The dialog is still null when the broadcast comes before any upload click in
                // this activity.
                if ((dialog != null)) {

                    dialog.dismiss();
                }
                Snackbar.make(mainlayout, syncmessage, Snackbar.LENGTH_LONG).show();

                // A missing status extra counts as false, so in that case only the snackbar
                // message is shown.
                if (status) {

                    // The upload time is stamped when the broadcast is received, then read back
                    // and formatted as a short date.
                    sessionManager.setLastUploadTime(System.currentTimeMillis());
                    upload_time.setText(utilFunctions.convertToShortDate(sessionManager.getLastUploadTime()));
                    DbUtils dbUtils = new DbUtils(getApplicationContext());
                    int recordscount = 0;
                    int historicrecords = 0;

                    // false fills the pending count and true the historic count. If either lookup
                    // throws, both views keep the default of 0.
                    try {

                        recordscount = dbUtils.getRecordCount(false);
                        historicrecords = dbUtils.getRecordCount(true);

                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    pending_recordcount.setText(String.valueOf(recordscount));
                    historic_uploaded_records_count.setText(String.valueOf(historicrecords));

                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the drawer setup and ButterKnife.bind, because both look
        // up views in it.
        setContentView(R.layout.activity_main);
            super.onCreateDrawer(savedInstanceState);
        ButterKnife.bind(this);
        active = true;

        utilFunctions = new UtilFunctions(this);

        sessionManager = new SessionManager(this);
        DbUtils dbUtils = new DbUtils(MainActivity.this);
        // fetch the errors
        dbUtils.fetchErrors();
        // A sync and the work manager are started on every creation of this activity.
        utilFunctions.syncData(this);
        utilFunctions.startWorkManager(this);

        mcontext = this;
        // starting the notification feed

        if(getIntent().hasExtra("NOTIFICATION")){
            // finish() does not return early, so the rest of onCreate still runs, including
            // receiver registration.
            startActivity(new Intent(MainActivity.this,NotificationFeedActivity.class));
            finish();
        }

        // First and last names are joined with a single space.
        lastknownuser.setText(sessionManager.getFirstName() + " " + sessionManager.getLastName());

        upload_time.setText(utilFunctions.convertToShortDate(sessionManager.getLastUploadTime()));

        // These defaults of 0 are shown if the record count lookups throw.
        int recordscount = 0;
        int historicrecords = 0;
        try {

            recordscount = dbUtils.getRecordCount(false);
            historicrecords = dbUtils.getRecordCount(true);


        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        pending_recordcount.setText(String.valueOf(recordscount));
        historic_uploaded_records_count.setText(String.valueOf(historicrecords));
        setUpButtons();

        // LocalBroadcastManager delivers only broadcasts sent within this app's process.
        LocalBroadcastManager.getInstance(this).registerReceiver(intentreceiver, syncIntentFilter);

        // get the latest Firebase token for this user
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // On failure the token stored in the session is left unchanged.
                        if (!task.isSuccessful()) {
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();

                        // store the new FCM token
                        sessionManager.setFcmTokenId(token);


                    }
                });
    }

    /**
     * Each action is wired to two views: the recruit button and card, the identify button and
     * card, the upload layout and button, and the records layout and button.
     */
    private void setUpButtons() {


        recruit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Recruit and identify both open SurveysActivity and differ only in the menu item
                // saved here, before the activity starts.
                sessionManager.setSelectedMenuItem(getString(R.string.recruit));
                Intent intent = new Intent(MainActivity.this, SurveysActivity.class);
                startActivity(intent);

            }
        });


        recruitcardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                sessionManager.setSelectedMenuItem(getString(R.string.recruit));
                Intent intent = new Intent(MainActivity.this, SurveysActivity.class);
                startActivity(intent);
            }
        });

        identify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sessionManager.setSelectedMenuItem(getString(R.string.identify));
                Intent intent = new Intent(MainActivity.this, SurveysActivity.class);
                startActivity(intent);

            }
        });

        identifycardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sessionManager.setSelectedMenuItem(getString(R.string.identify));
                Intent intent = new Intent(MainActivity.this, SurveysActivity.class);
                startActivity(intent);
            }
        });

        upload_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog goes into the field so the receiver can dismiss it. The "manual" tag
                // makes the receiver handle the result.
                dialog = utilFunctions.getLoadingDialog(getString(R.string.recordstosync));

                dataFunctions.uploadDataManually(dialog,"manual");
            }
        });

        upload_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog = utilFunctions.getLoadingDialog(getString(R.string.recordstosync));

                dataFunctions.uploadDataManually(dialog, "manual");

            }
        });
        viewrecordslayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MainActivity.this, RecordsActivity.class);
                startActivity(intent);
            }
        });
        viewrecordsbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MainActivity.this, RecordsActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The drawer toggle gets the item first. Anything it does not use goes to the default
        // handling.
        if (toggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back sends the task to the background and finishes this activity, and on API 16 and
        // above its affinity too, instead of returning to an earlier screen.
        moveTaskToBack(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            finishAffinity();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Paired with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(intentreceiver);
        super.onDestroy();
    }

}

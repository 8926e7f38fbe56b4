/*
 * Handles Firebase Cloud Messaging callbacks: a new token is stored in SessionManager, and each
 * incoming message has its title and body taken from the data payload or, when that is empty, from
 * the notification payload. A message whose title or body is "silent" only triggers a data fetch
 * through DataFunctions; any other is shown as a high-priority notification that opens
 * NotificationFeedActivity and is then stored through DbUtils. The parsed title, body and time sit
 * in instance fields between parsing and display.
 */
package org.pelvonor.bolt.datasync;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;
import java.util.concurrent.ExecutionException;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.model.FCMNotification;
import org.pelvonor.bolt.persistence.SessionManager;
import org.pelvonor.bolt.ui.NotificationFeedActivity;
import org.pelvonor.bolt.utilities.DataFunctions;
import org.pelvonor.bolt.utilities.DbUtils;

/**
 * Receives FCM tokens and messages, shows notifications and stores them.
 */

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    //Define Notification ID and Channel ID
    private static final int FCM_NOTIFICATION_ID = 82174;
    /**
     * The same ID is used to create the channel and to build each notification, so the two must
     * match; the channel name users see comes from a string resource instead.
     */
    private static final String FCM_NOTIFICATION_CHANNEL_ID = "Bolt Main Channel";
    private final String TAG = "FCM_SERVICE";

    String fcmToken;
    /**
     * Computed once when the class loads, so every PendingIntent built here shares this request
     * code, and FLAG_UPDATE_CURRENT updates that one PendingIntent instead of making a new one per
     * message.
     */
    static int requestID = (int) System.currentTimeMillis();
    private String title;
    private String data;
    private String dateReceived;

    //called when a new FCM token is issued
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        SessionManager sessionManager = new SessionManager(getApplicationContext());
        // An empty token is only logged, and this call leaves SessionManager unchanged.
        if (!s.isEmpty()) {
            sessionManager.setFcmTokenId(s);
            Log.i(TAG,"FCM Token saved to Session Manager");
        } else {
            Log.i(TAG,"FCM Token was not saved to Session Manager");
        }
    }


    /**
     * Builds the tap action: NotificationFeedActivity in a fresh task, with its manifest parents
     * stacked beneath it so Back walks up through them.
     */
    private static PendingIntent contentIntent(Context mcontext) {
        Intent startActivityIntent = new Intent(mcontext, NotificationFeedActivity.class);
        // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
        // drops whatever the task already held.
        startActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivityIntent.putExtra("NOTIFICATION","NOTIFICATION");

        // Add the stack of activities you want to show
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mcontext);

        // Adds the back stack so that the back button works as expected
        stackBuilder.addNextIntentWithParentStack(startActivityIntent);

        // Gets a PendingIntent containing the entire back stack
        return stackBuilder.getPendingIntent(requestID, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    /**
     * Reads title and body from the data payload, or from the notification payload when there is no data.
     * Shows and stores the notification, or fetches data silently when the title or body is "silent".
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.i(TAG, "Message received");
        // A non-empty data payload wins: title and body come from its "title" and "body" keys, and
        // the time is the device clock now, in milliseconds.
        if (remoteMessage.getData().size() > 0) {
            //handle the data message here.
            title = remoteMessage.getData().get("title");
            data = remoteMessage.getData().get("body");
            dateReceived = String.valueOf(new Date().getTime());
        }


        // Used only when the data map is empty; here the recorded time is the send time FCM
        // reports, not the local receipt time.
        if(remoteMessage.getData().isEmpty() && remoteMessage.getNotification() != null){
            title = remoteMessage.getNotification().getTitle();
            data = remoteMessage.getNotification().getBody();
            dateReceived = String.valueOf(remoteMessage.getSentTime());
        }

        try {
            // All three values must be present; a data message missing either key leaves a null,
            // and then nothing is shown or stored.
            if (title != null && (dateReceived != null) && (data != null)) {
                // A "silent" title or body skips both the notification and the database save.
                if(title.equals("silent") || data.equals("silent")) {
                new DataFunctions(getApplicationContext()).getData("silent");
                }
                else {
                    showNotification(title, data, getApplicationContext());
                    FCMNotification fcmNotificationData = new FCMNotification(title, data, dateReceived);
                    new DbUtils(MyFirebaseMessagingService.this).saveFcmNotification(fcmNotificationData);
                }
            }
        }  catch (ExecutionException e1) {
            // The helper calls in the try block can throw these; each is only printed, and steps
            // after the throwing call do not run.
            e1.printStackTrace();
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * Show Notification here
     */
    private static void showNotification(String title, String data, Context mcontext) {
        NotificationManager mNotificationManager =
                (NotificationManager) mcontext.getSystemService(Context.NOTIFICATION_SERVICE);

        //Set Notification Sound
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Channels exist only from Android O; creating one with an ID that already exists does not
        // add a second channel, so repeating this per message is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(FCM_NOTIFICATION_CHANNEL_ID, mcontext.getString(R.string.notification_channel_id), NotificationManager.IMPORTANCE_HIGH);

            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mcontext, FCM_NOTIFICATION_CHANNEL_ID)
                .setColor(ContextCompat.getColor(mcontext, R.color.colorAccent))
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(data)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(data))
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                .setAutoCancel(true);

        notificationBuilder.setSound(alarmSound);
        notificationBuilder.setContentIntent(contentIntent(mcontext));

        // Before O the notification's own priority decides heads-up display; from O the channel's
        // IMPORTANCE_HIGH does this instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            }
        }
        if (mNotificationManager != null) {
            // A fixed ID means each new notification replaces the one still showing rather than
            // stacking beside it.
            mNotificationManager.notify(FCM_NOTIFICATION_ID, notificationBuilder.build());
        }
    }


    public String getFcmToken() {
        // The token request is asynchronous; the listener writes fcmToken when the task succeeds
        // and logs the exception when it fails.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        fcmToken = task.getResult();
                    }
                });
        return fcmToken;
    }
}

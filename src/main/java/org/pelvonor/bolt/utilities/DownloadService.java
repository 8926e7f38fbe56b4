package org.pelvonor.bolt.utilities;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.pelvonor.bolt.R;

/**
 *
 *      To download a file from a URL and save it to a disk/sdcard
 *
 */
public class DownloadService extends IntentService {

    // set while the service is handling a download
    public static boolean isIntentServiceRunning = false;

    // Progress broadcast code - any number (different from the whole numbers in OnActivityResult)
    public static final int PROGRESS_CODE = 12345; // the progress code
    public static final int COMPLETED_CODE = 6789; // service was completd code
    ResultReceiver receiver; // to send back the results to activity

    int count= 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // From Android 8.0 a service started in the background must call startForeground soon
        // after starting, so the notification is posted before any download work.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
             startForeground(SERVICE_NOTIFICATION_ID, getNotification());
        }

    }

//    perform notification
    static final String SERVICE_NOTIFICATION_CHANNEL_ID   = "download_service_notification_channel";
    static final String NOTIFICATION_CHANNEL_SILENT_NAME   = "download_notification_channel_silent_name";
    static final int SERVICE_NOTIFICATION_ID = 239843;
    private Notification getNotification() {

        NotificationManager notificationManager = (NotificationManager) getApplicationContext()
                    .getSystemService(android.content.Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel mChannel = new NotificationChannel(
                    SERVICE_NOTIFICATION_CHANNEL_ID,   //id
                    NOTIFICATION_CHANNEL_SILENT_NAME, //description
                    NotificationManager.IMPORTANCE_LOW // importance
            );

            // Configure the notification channel.

            mChannel.setSound(null,null);
            // Registering a channel id that already exists creates no duplicate, so this can run
            // on every service start.
            notificationManager.createNotificationChannel(mChannel);
        }

        Notification notification = new NotificationCompat.Builder(getApplicationContext(), SERVICE_NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.busara_logo_small)
                .setContentTitle("KITE")
                .setContentText("Downloading content. Please wait .... ")
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setAutoCancel(true)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setTimeoutAfter(1)
                .build();


        notificationManager.notify(SERVICE_NOTIFICATION_ID, notification);

        return  notification;
    }

    public DownloadService() {
        super(DownloadService.class.getName());
    }

    UtilFunctions utl;

    @Override
    protected void onHandleIntent(Intent intent) {
        // The flag is static so callers can read it without binding. onDestroy clears it, and
        // IntentService reaches onDestroy only after every queued intent is handled.
        if(!isIntentServiceRunning){
                isIntentServiceRunning = true;
            }
        utl = new UtilFunctions(DownloadService.this);

        String url = intent.getStringExtra("url"); // get the url of the file to be downloaded
        String destinationFile = intent.getStringExtra("filename"); // get destination to update file


        File file = new File(destinationFile);

        // Kept in a field so onDestroy can report completion; it holds the receiver of the last
        // intent handled.
        receiver = intent.getParcelableExtra("receiver");

            OutputStream output = null;
            HttpURLConnection connection = null;
            InputStream stream = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.connect();
                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();
                // file.length() is 0 when the file does not exist, so a missing file counts as
                // shorter than any reported length above zero.
                long localLength = file.length();

                // only download when the local file is shorter than the remote one
                if (localLength < fileLength && localLength != fileLength && fileLength != 0  ) {
                    // Reached only when the server reported a positive length larger than the
                    // local file. A length of -1 (unknown) never passes the check, so nothing is
                    // written.
                    stream = connection.getInputStream();
                    // FileOutputStream without append truncates the file, so the whole body is
                    // written again from the start rather than resumed.
                    output = new FileOutputStream(file);
            
                    byte[] data = new byte[4096];
                    long total = 0;
                    int count;
                    while ((count = stream.read(data)) != -1) {
            
                        if( fileLength > 0) {
                                total += count;
                                Bundle resultData = new Bundle();
                                // total is a long, so total * 100 cannot overflow int on large
                                // files. For example, 2048 of 8192 bytes gives 25.
                                resultData.putInt("progress", (int) (total * 100 / fileLength));
                                // update the progress
                                receiver.send(PROGRESS_CODE, resultData);
                                output.write(data, 0, count);
                        }
            
                    }
                }
            
            } catch (Exception e) {
                // The receiver is dropped, so onDestroy reports no completion for a failed download.
                e.printStackTrace();
                receiver = null;
            } finally {
                // A failing close is ignored; disconnect sits outside this inner try, so it still
                // runs.
                try {
                    if (output != null)
                        output.close();
                    if (stream != null)
                        stream.close();
                } catch (IOException ignored) {
                }
                
                if (connection != null) {
                    connection.disconnect();
                }
            }

    }


    @Override
    public void onDestroy() {
        isIntentServiceRunning = false;
        if (receiver != null) {
            Bundle resultData = new Bundle();
            // report completion
            resultData.putBoolean("completed", true);
            receiver.send(COMPLETED_CODE, resultData);
        }
        super.onDestroy();
    }

}

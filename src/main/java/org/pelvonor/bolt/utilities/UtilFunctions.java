/*
 * Provides helpers that Android screens and services reach through one instance bound to a
 * Context: loading dialogs and Snackbar or Toast messages, date-string conversions, device, memory
 * and CPU reports, OAuth token refresh and revoke, background sync through both a sync-adapter
 * account and WorkManager, location-setting prompts, and logout with Google sign-out. The
 * constructor stores the Context and builds one SessionManager, and the instance methods read and
 * write tokens and user details through that shared object. getDeviceInfo composes the map from
 * getMemoryInfo with the map from getCPUInfo, which in turn parses the text that readCPUinfo pulls
 * from a child process. The static fcmToken is copied from the session in getLoadingDialog, while
 * setFCMKey fetches a token from Firebase Messaging and stores it in the session only when the
 * stored one is empty.
 */
package org.pelvonor.bolt.utilities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;

import dmax.dialog.SpotsDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.datasync.DataUploadWorker;
import org.pelvonor.bolt.networkutil.LabApiClient;
import org.pelvonor.bolt.persistence.SessionManager;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UtilFunctions {

    /**
     * Context captured at construction; the instance methods that take no Context argument use it
     * for system services, resources, dialogs and toasts.
     */
    Context mcontext;
    SessionManager sessionManager;
    /**
     * Written by syncData with the account returned from CreateSyncAccount.
     */
    Account mAccount;

    // Provider authority and account type for data sync
    public static final String AUTHORITY = "org.pelvonor.bolt.datasync.provider";
    /**
     * ACCOUNT, ACCOUNT_TYPE and AUTHORITY together name the single sync account and the provider
     * it syncs; CreateSyncAccount and syncData both rely on them, so changing one changes which
     * account and provider the system schedules.
     */
    public static final String ACCOUNT = "Bolt";
    // An account type, in the form of a domain name
    public static final String ACCOUNT_TYPE = "bolt.busaracenterlab.org";

    /**
     * Static, so every instance shares one value; getLoadingDialog refreshes it from the session
     * each time a dialog is shown.
     */
    public static String fcmToken;
    public static boolean pageIsValid;


    private final String TAG = "UTILS";

    //Work manager setup
    String workmanagerTag = "PeriodWorkRequest";

    /**
     * The SessionManager is built once here and shared by every instance method that reads or
     * stores tokens and user details.
     */
    public UtilFunctions(Context context) {
        mcontext = context;
        sessionManager = new SessionManager(context);
    }

    /**
     * Function to show a spinner. Call cancel dialog on dismiss
     * @param message
     * @return
     */
    public AlertDialog getLoadingDialog(String message) {
        //Set up fcm for the device
        fcmToken = sessionManager.getFcmTokenId();
        // The dialog is shown before the cancel flags are set, and those flags block the back key
        // and outside taps, so the caller owns the returned dialog and must pass it to
        // cancelDialog or dismiss it when the work ends.
        AlertDialog alertDialog = new SpotsDialog(mcontext, message, R.style.custom_progressbar);
        alertDialog.show();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    /**
     * Accepts null so callers can pass a dialog that was never created.
     */
    public static void cancelDialog(AlertDialog alertDialog) {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    /**
     * Runs cat on /proc/cpuinfo as a child process and reads its output in 1024-byte chunks,
     * decoding each chunk with the default charset and appending it. On an IOException the trace
     * is printed and whatever was read so far is returned, which may be the empty string.
     */
    public String readCPUinfo() {
        ProcessBuilder cmd;
        String result = "";

        InputStream in = null;
        try {
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            in = process.getInputStream();
            byte[] re = new byte[1024];
            int count;
            while ((count = in.read(re)) != -1) {
                result = result + new String(re, 0, count);
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Takes one MemoryInfo snapshot from ActivityManager and returns three entries; the memory
     * figures are byte counts as MemoryInfo reports them, and HasLowMemory is the system's own
     * low-memory flag.
     */
    public Map<String, Object> getMemoryInfo() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) mcontext.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        Map<String, Object> memoryMap = new HashMap<>();
        long availableMegs = mi.availMem;

        boolean lowMemory = mi.lowMemory;

        // Total memory is only available from API 16
        long totalMemory = 0;
        // totalMem exists only from API 16, so on older releases Total Memory stays 0 and a 0
        // there means the value was not read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            totalMemory = mi.totalMem;
        }
        memoryMap.put("Available Memory", availableMegs);
        memoryMap.put("HasLowMemory", lowMemory);
        memoryMap.put("Total Memory", totalMemory);
        return memoryMap;
    }

    public Map<String, Object> getCPUInfo() {

        String cpuinfo = readCPUinfo();

        // Splitting on ':' makes each piece end with the next key, so the piece after the one
        // holding BogoMIPS starts with its value. For example "BogoMIPS\t: 38.40\nFeatures\t: fp"
        // splits into "BogoMIPS\t", " 38.40\nFeatures\t" and " fp"; trimming gives
        // "38.40\nFeatures", removing Features gives "38.40\n", and the final trim stores "38.40".
        String[] cpuinstances = cpuinfo.split(":");
        // Stays empty when no piece mentions BogoMIPS, and CPU Speed is then stored as an empty
        // string.
        String cpuSpeed = "";
        for (int i = 0; i < cpuinstances.length; i++) {
            if (cpuinstances[i].contains("BogoMIPS")) {
                cpuSpeed = cpuinstances[i + 1];
                break;
            }
        }

        if (cpuSpeed != null) {
            cpuSpeed = cpuSpeed.trim();
        }


        Map<String, Object> cpuMap = new HashMap<>();
        if (cpuSpeed == null) {
            cpuMap.put("CPU Speed", "Unspecified");
        } else {
            // Only the first match is used, so on multi-core output listing BogoMIPS per core the
            // first core's figure is reported.
            if (cpuSpeed.contains("Features")) {
                cpuSpeed = cpuSpeed.replace("Features", "");
            }
            cpuMap.put("CPU Speed", cpuSpeed.trim());
            if (cpuSpeed != null) {
                if (cpuSpeed.contains("Features")) {
                    cpuSpeed.replace("Features", "");
                }
            }
        }


        return cpuMap;
    }


    /**
     * Picks the Snackbar text by the failure type: an IOException, which covers timeouts and other
     * network I/O, gives the connection-timed-out string, an IllegalStateException gives an empty
     * message, and anything else gives the generic error.
     */
    public void showConnectionError(Context context, Call<ResponseBody> call, Throwable t, View view, View.OnClickListener onClickListener, String actionText) {
        String errorString;

        if (t instanceof IOException) {
            errorString = context.getString(R.string.connection_timed_out);
        } else if (t instanceof IllegalStateException) {
            errorString = "";
        } else {
            errorString = context.getString(R.string.generic_error);
        }


        Snackbar snackbar = Snackbar.make(view, errorString, Snackbar.LENGTH_LONG);
        // The action button is attached only when a listener is supplied; otherwise the Snackbar
        // shows text alone.
        if (onClickListener != null && (onClickListener != null || onClickListener.equals(""))) {
            snackbar.setAction(actionText, onClickListener);
        }
        snackbar.show();
    }


    /**
     * Shown for LENGTH_LONG; when a listener is given the action text is tinted red before the
     * action is attached.
     */
    public void showError(String error, View view, View.OnClickListener onClickListener, String actionText) {
        Snackbar snackbar = Snackbar.make(view, error, Snackbar.LENGTH_LONG);
        if (onClickListener != null) {
            snackbar.setActionTextColor(mcontext.getResources().getColor(R.color.material_red_800))
                    .setAction(actionText, onClickListener);
        }
        snackbar.show();
    }

    /**
     * Same as showError except for LENGTH_INDEFINITE, so the bar stays on screen until it is
     * dismissed or replaced by another Snackbar.
     */
    public void showErrorWithoutTerminating(String error, View view, View.OnClickListener onClickListener, String actionText) {
        Snackbar snackbar = Snackbar.make(view, error, Snackbar.LENGTH_INDEFINITE);
        if (onClickListener != null) {
            snackbar.setActionTextColor(mcontext.getResources().getColor(R.color.material_red_800))
                    .setAction(actionText, onClickListener);
        }
        snackbar.show();
    }

    public void showMessage(String error, View view) {
        Snackbar.make(view, error, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Formats epoch milliseconds in the device's default time zone with milliseconds and a numeric
     * offset; for example an input of 0 on a device set to UTC+03:00 renders with hour 03 and the
     * suffix +0300.
     */
    public String convertDate(long milliSeconds) {
        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(milliSeconds);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z");
        formatter.setCalendar(calendar);
        return formatter.format(calendar.getTime());
    }


    /**
     * The trailing Z is matched as a literal rather than as a zone, so both parsing and formatting
     * use the device time zone and the clock digits pass through unchanged, e.g. a time of
     * 14:07:09 comes out as 14:07:09 with the day, month and year reordered to dd-MM-yyyy.
     */
    public String convertDate(String dateString) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        Date parsed = null;
        try {
            parsed = inputFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        return outputFormat.format(parsed);
    }

    /**
     * Converts a "dd-MM-yyyy HH:mm" date time to "yyyy-MM-dd HH:mm:ss"
     *
     * @param dateTime
     * @return
     */
    public String convertDateTime(String dateTime) {
        // The input has no seconds field, so the output seconds are always 00: an input time of
        // 14:07 comes out as 14:07:00.
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");

        Date parsed = null;
        try {
            parsed = inputFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputFormat.format(parsed);
    }

    /**
     * Keeps only the calendar date, reordering dd/MM/yyyy into yyyy-MM-dd. SimpleDateFormat is
     * lenient by default, so an out-of-range field such as day 32 rolls into the following month
     * instead of failing.
     */
    public String convertDateFormat(String dateTime) {

        SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date parsed = null;
        try {
            parsed = inputFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        return outputFormat.format(parsed);
    }


    /**
     * Sends the stored refresh token together with the client id and secret read from string
     * resources, asynchronously. On a successful response with a body, access_token and
     * refresh_token from the JSON replace the session values; a non-success status shows a toast,
     * and onFailure does nothing.
     */
    public void refreshToken(Context context) {
        String refresh_token = sessionManager.getKeyRefreshtoken();
        String clientId = context.getString(R.string.clientid);
        String secretKey = context.getString(R.string.secretkey);
        retrofit2.Call<ResponseBody> call = LabApiClient.getApiService(context).refreshToken("refresh_token", clientId,
                secretKey, refresh_token);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        String body = null;
                        try {
                            // A ResponseBody can be consumed only once, so its text is read a
                            // single time here and parsed below.
                            body = response.body().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(body);
                            // Both keys are read before either is stored, so if either is missing
                            // the JSONException leaves the old session tokens untouched rather
                            // than storing only one.
                            String newAccessToken = jsonObject.getString("access_token");
                            String newRefreshToken = jsonObject.getString("refresh_token");
                            sessionManager.setAccessToken(newAccessToken);
                            sessionManager.setRefreshToken(newRefreshToken);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                } else {
                    Toast.makeText(context, "Token unable to refresh",
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Posts the current access token with the client credentials; both callbacks are empty, so the
     * session's tokens are not changed here whatever the server answers.
     */
    public void revokeToken(Context context) {
        String access_token = sessionManager.getKeyAccesstoken();
        LabApiClient.getApiService(context).revokeToken(access_token, context.getString(R.string.clientid),
                context.getString(R.string.secretkey)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Sets up periodic sync for the data sync account
     *
     * @param context
     */
    public void syncData(Context context) {

        // These are the times we are going to use for our sync, in seconds.
        final long SYNC_INTERVAL_IN_SECONDS = TimeUnit.MINUTES.toSeconds(15L);

        // CreateSyncAccount registers an hourly periodic sync when it first adds the account; the
        // call below then uses the same account, authority and empty extras, and addPeriodicSync
        // updates the period of an existing matching entry, so the 900-second interval is the one
        // that remains.
        mAccount = CreateSyncAccount(context);

        if (mAccount != null) {
            ContentResolver.setIsSyncable(mAccount, AUTHORITY, 1);
            ContentResolver.setSyncAutomatically(mAccount, AUTHORITY, true);

            ContentResolver.addPeriodicSync(
                    mAccount,
                    AUTHORITY,
                    Bundle.EMPTY,
                    SYNC_INTERVAL_IN_SECONDS);
        }
    }

    /**
     * Builds the fixed account and tries to add it with no password or user data.
     * addAccountExplicitly returns false when an account with that name and type already exists,
     * and then only a log line is written, so the sync flags and hourly schedule below are set
     * only on first creation. A SecurityException is printed and swallowed, and the Account object
     * is returned whether or not it was added.
     */
    public static Account CreateSyncAccount(Context context) {
        // Create the account type and default account
        Account newAccount = new Account(
                ACCOUNT, ACCOUNT_TYPE);
        // Get an instance of the Android account manager
        try {
            AccountManager accountManager =
                    (AccountManager) context.getSystemService(
                            Context.ACCOUNT_SERVICE);
            /*
             * Add the account and account type, no password or user data
             * If successful, set up syncing for it, otherwise report an error.
             */
            if (!accountManager.addAccountExplicitly(newAccount, null, null)) {
                Log.e("Account", "Account Exists or some other error occurred ");
            } else {
                ContentResolver.setIsSyncable(newAccount, AUTHORITY, 1);
                // Turn on automatic syncing for the account.
                ContentResolver.setSyncAutomatically(newAccount, AUTHORITY, true);
                // One hour, i.e. 3600 seconds, as addPeriodicSync expects seconds.
                long periodicity = TimeUnit.HOURS.toSeconds(1);
                // Set up periodic sync for intervals
                ContentResolver.addPeriodicSync(newAccount, AUTHORITY, Bundle.EMPTY, periodicity);
            }


        } catch (SecurityException se) {
            se.printStackTrace();
        }

        return newAccount;
    }

    /**
     * Function to check if the application has internet connection.
     *
     * @return the boolean value.
     * @throws NullPointerException
     */
    public  boolean checkInternetConnection() throws NullPointerException {
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) mcontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
                result = true;

            } else if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()) {
                result = true;
            }
        }


        return result;
    }

    /**
     * Reads a boolean from the default SharedPreferences with both the key and the fallback taken
     * from resources, so a user who never changed the setting gets the resource default.
     */
    public  boolean getPreferredRecruitmentSetting(Context context) {
        String key = context.getResources().getString(R.string.settings_offline_recruitment_key);
        boolean defaultValue = context.getResources().getBoolean(R.bool.pref_offline_recruitment_default);
        return PreferenceManager.getDefaultSharedPreferences(context     ).getBoolean(key, defaultValue);
    }



    /**
     * Encodes as JPEG at quality 100 and then Base64 with DEFAULT flags, which insert newlines
     * into long output. A null bitmap returns the placeholder message text instead of Base64, so
     * callers cannot assume the result is image data.
     */
    public static String convertBitmapToBase64(Bitmap bitmap) {
        String encoded = "Unable to compress image";
        //Compress as JPEG, falling back to PNG if that fails
        if (bitmap != null) {
            try {
                ByteArrayOutputStream profilePictureStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, profilePictureStream);
                byte[] profileArray = profilePictureStream.toByteArray();
                encoded = Base64.encodeToString(profileArray, Base64.DEFAULT);
            } catch (NullPointerException e) {
                if (bitmap != null) {
                    ByteArrayOutputStream profilePictureStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, profilePictureStream);
                    byte[] profileArray = profilePictureStream.toByteArray();
                    encoded = Base64.encodeToString(profileArray, Base64.DEFAULT);
                }
            }
        }
        return encoded;
    }

    /**
     * Drops everything up to and including the first comma, so both a data URI such as
     * "data:image/jpeg;base64,<payload>" and a bare payload work: with no comma, indexOf gives -1
     * and substring(0) keeps the whole string. Base64.decode throws IllegalArgumentException on
     * malformed input, and decodeByteArray returns null when the bytes are not a decodable image.
     */
    public static Bitmap convertBase64StringToBitmap(String encodedString) {
        String imageDataBytes = encodedString.substring(encodedString.indexOf(",") + 1);
        byte[] imageBytes = Base64.decode(imageDataBytes, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
    }

    /**
     * Parses from index 0 with the default locale's NumberFormat and counts the string as numeric
     * only when parsing consumed every character. In an English locale "12.5" advances the index
     * to 4, equal to its length, giving true, "1,000" reaches 5 and is also true, while "12a"
     * stops at 2 and gives false; an empty string returns true because the index stays at 0.
     */
    public static boolean isNumeric(String str) {
        ParsePosition pos = new ParsePosition(0);
        boolean result = false;
        try {
            NumberFormat.getInstance().parse(str, pos);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (str.length() == pos.getIndex()) result = true;
        return result;
    }

    /**
     * Same conversion as convertDate(long) but with a two-digit year and no milliseconds or zone,
     * e.g. hour 03 on day 01 renders as "01-01-70 03:00:00" for input 0 in UTC+03:00.
     */
    public String convertToShortDate(long milliSeconds) {
        // Create a calendar object that will convert the date and time value in milliseconds to date.

        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(milliSeconds);
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
        formatter.setCalendar(calendar);
        return formatter.format(calendar.getTime());
    }

    /**
     * Shows the same not-implemented resource message every time; the passed context supplies only
     * the resources and the host for the toast.
     */
    public void showToast(Context context) {
        Toast.makeText(context.getApplicationContext(), context.getResources().getString(R.string.featurenotimmplemented),
                Toast.LENGTH_LONG).show();
    }



    /**
     * Google sign-out runs only when the session logout reports success; on failure the Google
     * session is left as it is and only a toast is shown.
     */
    public void logoutUser() {
        boolean result = sessionManager.logoutUser(mcontext.getApplicationContext());
        if (!result) {
            //Error occurred
            Toast.makeText(mcontext.getApplicationContext(), mcontext.getResources().getString(R.string.cannotlogoutuser), Toast.LENGTH_LONG).show();
        } else {
            googleSignout();
        }

    }

    /**
     * Each getInt, getString and getBoolean throws JSONException when its key is missing or has
     * the wrong type, so nothing is stored unless all eleven required fields, including the nested
     * universe.payment_currency.currency, are present. Only is_subject is optional, and when
     * absent it falls back to the value already in the session.
     */
    public void setUpUserDetails(JSONObject jsonObject, Context context) throws JSONException {
        int idNumber = jsonObject.getInt("id");
        String first_name = jsonObject.getString("first_name");
        String last_name = jsonObject.getString("last_name");
        String email = jsonObject.getString("email");
        String phoneNumber = jsonObject.getString("phone_number");
        boolean enabled = jsonObject.getBoolean("is_active");
        String language = jsonObject.getString("language");
        String userTimeZone = jsonObject.getString("user_timezone");
        String accessToken = jsonObject.getString("access_token");
        String currency = jsonObject.getJSONObject("universe").getJSONObject("payment_currency").getString("currency");
        String referralCode = jsonObject.getString("referral_code");

        sessionManager.setSubjectDetails(idNumber, first_name, last_name, phoneNumber, email, enabled, language, userTimeZone,
                accessToken, jsonObject.optBoolean("is_subject", sessionManager.getIsSubject()), referralCode, currency);

    }

    /**
     * The translucent-status flag must be cleared and system-bar background drawing enabled before
     * setStatusBarColor has any visible effect; the colour itself is applied only on API 21 and
     * later.
     */
    public void changeStatusBarColor(Window window,Context context) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(context, R.color.startColor));
        }
    }

    public void setFCMKey() {
        //Set FCMKey here
        if (sessionManager.getFcmTokenId().equals("")) {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {
                            if (!task.isSuccessful()) {
                                // A failed fetch leaves the stored value empty, so the next call
                                // to setFCMKey tries again.
                                Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                                return;
                            }

                            // Get new FCM registration token
                            String token = task.getResult();

                            sessionManager.setFcmTokenId(token);
                        }
                    });
        }
    }


    /**
     * Starts the workmanager
     *
     * @param context
     */
    public void startWorkManager(Context context) {

        // Sixty minutes, which is above WorkManager's fifteen-minute minimum period, so it is used
        // as given; the work runs only while a network connection is available.
        long repeatInterval = TimeUnit.HOURS.toMinutes(1);
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(DataUploadWorker.class,
                repeatInterval,
                TimeUnit.MINUTES).addTag(workmanagerTag).setConstraints(constraints).build();
        WorkManager workManager = WorkManager.getInstance(context);
        if (workManager != null) {
            // With KEEP, enqueueing again under the same unique name leaves any existing schedule
            // in place, so calling this on every launch does not reset the hourly timer, and
            // changes to the interval or constraints here do not reach installs that already have
            // the work queued.
            workManager.enqueueUniquePeriodicWork(workmanagerTag, ExistingPeriodicWorkPolicy.KEEP, periodicWorkRequest);
        }
    }


    /**
     * Only prompts when location is off; it does not start any location updates itself.
     */
    public void initiliazeLocationCollection(Context context, Activity activity) {
        if (!isLocationEnabled(context)) {
            showSettingsAlert(context, activity);
        }
    }

    /**
     * On API 19 and later, reads LOCATION_MODE and treats any mode other than OFF as enabled, with
     * a missing setting counted as disabled. Older releases count location as enabled when the
     * LOCATION_PROVIDERS_ALLOWED list is non-empty.
     */
    public static boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                int mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                return (mode != Settings.Secure.LOCATION_MODE_OFF);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return !TextUtils.isEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED));
        }
    }


    /**
     * Nothing is shown when activity is null. The dialog cannot be dismissed without a choice:
     * Settings opens the system location screen and leaves the activity running, while Cancel
     * finishes the activity. The setting is not rechecked when the user returns, so re-prompting
     * needs another call to initiliazeLocationCollection.
     */
    public void showSettingsAlert(Context context, Activity activity) {

        if (activity != null) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setTitle("Location not turned on");
            alertDialog.setMessage("Please enable location first");
            alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    context.startActivity(intent);
                }
            });
            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // User cancelled the dialog
                    activity.finish();
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();
        }

    }


    /**
     * Static Build fields are combined with the nested maps from getMemoryInfo under RAM and
     * getCPUInfo under CPU, so each call also starts the cat child process that reads the CPU
     * details.
     */
    public Map<String, Object> getDeviceInfo() {
        Map<String, Object> deviceInfo = new HashMap<>();
        String hardware = android.os.Build.HARDWARE;
        String device = android.os.Build.DEVICE;
        String brand = android.os.Build.BRAND;
        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        String product = android.os.Build.PRODUCT;
        String id = android.os.Build.ID;
        String type = android.os.Build.TYPE;
        int sdk = android.os.Build.VERSION.SDK_INT;
        String androidVersion = android.os.Build.VERSION.RELEASE;

        deviceInfo.put("hardware", hardware);
        deviceInfo.put("manufacturer", manufacturer);
        deviceInfo.put("device_model", model);
        deviceInfo.put("device", device);
        deviceInfo.put("brand", brand);
        deviceInfo.put("product", product);
        deviceInfo.put("device_type", type);
        deviceInfo.put("id", id);
        deviceInfo.put("sdk_version", sdk);
        deviceInfo.put("android_version", androidVersion);
        deviceInfo.put("RAM", getMemoryInfo());
        deviceInfo.put("CPU", getCPUInfo());
        return deviceInfo;

    }

    /**
     * Builds sign-in options that request an ID token for the web client id and the email, gets a
     * client from them, then starts signOut and revokeAccess at the same time without waiting for
     * one before the other. Each listener only logs on completion, whether or not its task
     * succeeded.
     */
    private void googleSignout() {
        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(mcontext.getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        final GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(mcontext, gso);

        // signout
        mGoogleSignInClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                Log.e("Signout", "Account signed out from app");

            }
        });

        mGoogleSignInClient.revokeAccess().addOnCompleteListener(new OnCompleteListener<Void>() {

            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // do stuff after revoked access
                Log.e("Revoke Access", "Account Disconnected from app");

            }
        });
    }


}

/*
 * Uploads collected form answers to the server through Retrofit and reports each outcome as a
 * local broadcast. triggerSync hands the automatic case to DataFunctions, while syncData caps the
 * batch at the manual upload limit, enqueues the request, and on success updates answers and
 * surveys through DbUtils and starts DeleteService to clear the stored question tables. On failure
 * it refreshes the token for 401, saves per-answer errors for other 4xx responses in online or
 * offline mode, and reports server failures for 5xx and network errors.
 */
package org.pelvonor.bolt.datasync;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.db.AppDatabase;
import org.pelvonor.bolt.model.FormDataAnswers;
import org.pelvonor.bolt.networkutil.LabApiClient;
import org.pelvonor.bolt.persistence.SessionManager;
import org.pelvonor.bolt.persistence.SettingsManager;
import org.pelvonor.bolt.utilities.DataFunctions;
import org.pelvonor.bolt.utilities.DbUtils;
import org.pelvonor.bolt.utilities.UtilFunctions;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Syncs answer data to the server
 */

public class SyncData {
    /**
     * Static, so it is shared by every SyncData instance and holds the result of whichever upload
     * callback last set it: true after a 2xx, false after a network failure, a 5xx, or a non-401
     * 4xx in online or offline mode.
     */
    static boolean status;
    Context mcontext;
    AppDatabase mDb;
    SessionManager sessionManager;
    UtilFunctions utl;
    DataFunctions dataFunctions;
    SettingsManager settingsManager;
    DbUtils dbUtils;

    String fcmToken = "";



    /**
     * All helpers are built from the same context, which the upload callbacks also use for
     * strings, broadcasts and starting DeleteService.
     */
    public SyncData(Context mcontext) {
        this.mcontext = mcontext;
        mDb = AppDatabase.getInstance(mcontext);
        sessionManager = new SessionManager(mcontext);
        fcmToken = sessionManager.getFcmTokenId();
        utl = new UtilFunctions(mcontext);
        settingsManager = new SettingsManager(mcontext);
        dbUtils = new DbUtils(mcontext);
        dataFunctions = new DataFunctions(mcontext);
    }

    /**
     * Triggers an automatic upload of pending data
     */
    public void triggerSync(){
        // Delegates entirely to DataFunctions, passing null and the "auto" upload type.
        dataFunctions.uploadDataManually(null,"auto");
    }

    /**
     * upload the answers to the server, up to the manual upload limit if one is set
     *
     * @param cumulatedFormDataAnswers answers to upload
     */
    public void syncData(ArrayList<FormDataAnswers> cumulatedFormDataAnswers, String saveType, AlertDialog dialog, String uploadtype) {
        sessionManager.getKeyAccesstoken();
        try {
            // An empty list sends nothing and broadcasts nothing, so listeners get no message for
            // it.
            if (!cumulatedFormDataAnswers.isEmpty()) {
                 ArrayList<FormDataAnswers> recordsToSend = new ArrayList<>();
                try {
                    // Example: limit 50 with 120 answers sends the first 50; limit 50 with 30
                    // answers, or a limit of 0, sends all of them.
                    int manualUploadLimit = settingsManager.getManualUploadLimitValue();
                    if (manualUploadLimit > 0 && (manualUploadLimit <= cumulatedFormDataAnswers.size())) { // cumulatedFormDataAnswers.size() is greater than or equal to manualUploadLimit
                        for (int i = 0; i < manualUploadLimit; i++){
                            recordsToSend.add(cumulatedFormDataAnswers.get(i));
                        }
                    }
                    else { // no limit set, or cumulatedFormDataAnswers.size() is less than manualUploadLimit
                        recordsToSend.addAll(cumulatedFormDataAnswers);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }




                // The request is queued and its callbacks run later, so syncData returns before
                // any result; the callbacks capture recordsToSend, so the success path updates
                // exactly the batch that was sent.
                Call<ResponseBody> callWSResponse = LabApiClient.getApiService(mcontext).submitAnswerData(recordsToSend);
                callWSResponse.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> calls, Response<ResponseBody> response) {
                        String statusCode = String.valueOf(response.code());
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        String responseJsonData = "";
                        if (response.isSuccessful()) {
                            if (statusCode.startsWith("2")) {
                                // The success text depends on saveType: online-without-local gets
                                // its own message, every other mode the generic one.
                                if (saveType.equals(mcontext.getString(R.string.onlinewithoutlocal))) {
                                    sendMessage(mcontext.getResources().getString(R.string.identifyupdatesuccessfully), mcontext, 0, saveType, true, uploadtype);

                                } else {
                                    sendMessage(mcontext.getResources().getString(R.string.successmessage), mcontext, 0, saveType, true, uploadtype);

                                }
                                // Local records are updated first; DeleteService then clears the
                                // question tables on its own worker thread.
                                dbUtils.updateAnswers(recordsToSend);
                                dbUtils.updateSurvey(recordsToSend,mcontext);
                                // The viewing records went with the answers; the stored rows go.
                                mcontext.startService(new Intent(mcontext, DeleteService.class).putExtra("table", "questions"));
                                status = true;
                            }
                        } else {
                            // The error body is re-serialised through Gson; if it cannot be read
                            // or is not JSON, responseJsonData stays empty.
                            JsonParser parser = new JsonParser();
                            try {
                                JsonElement element = parser.parse(response.errorBody().string());
                                responseJsonData = new Gson().toJson(element);
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                // A 4xx other than 401, or a 5xx, is reported once below.
                                if (statusCode.equals("401") || !(statusCode.startsWith("4") || statusCode.startsWith("5"))) {
                                    sendMessage("Data not synced successfully, Survey Error", mcontext, 0, saveType, false, uploadtype);
                                }
                            }
                            // A 401 only calls refreshToken; no message is broadcast from this
                            // branch.
                            if (statusCode.startsWith("4")) {
                                if (statusCode.equals("401")) {
                                    utl.refreshToken(mcontext);
                                } else {
                                    // Example: the body
                                    // {"errors":[{"q_id":3,"text":["Required"]}]} gives the
                                    // message "Required" followed by a newline.
                                    String errorString = returnErrorMessage(responseJsonData);
                                    sendMessage(errorString, mcontext, 0, saveType, false, uploadtype);
                                    // Errors are written against the answers only in online or
                                    // offline mode; other modes get just the broadcast message.
                                    if (saveType.equals(mcontext.getString(R.string.online)) || saveType.equals(mcontext.getString(R.string.offline))) {
                                        saveErrors(responseJsonData, mcontext);
                                        status = false;

                                    }

                                }
                            } else if (statusCode.startsWith("5")) {
                                status = false;
                                sendMessage(mcontext.getResources().getString(R.string.serverfailuremessage), mcontext, 0, saveType, false, uploadtype);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                        // Network and other failures are handled alike: the stack trace is
                        // printed, status becomes false and the server failure message is
                        // broadcast.
                        if (t instanceof IOException) {
                            t.printStackTrace();
                        } else {
                            t.printStackTrace();
                        }
                        status = false;
                        sendMessage(mcontext.getResources().getString(R.string.serverfailuremessage), mcontext, 0, saveType, false, uploadtype);
                    }
                });
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * @param responseJsonData handles error responses after survey upload
     * @return error message in string format and return it to show as a snackbar message
     */
    private String returnErrorMessage(String responseJsonData) {
        // This default is returned when the body is not an object with an "errors" array, for
        // example the empty string left by an unparseable error body.
        String errorMessage = "Data not synced successfully, Survey Error";
        JSONObject jObject;
        try {
            jObject = new JSONObject(responseJsonData);

            JSONArray jArray = jObject.getJSONArray("errors");
            String lastError = "";
            // Each entry is an object keyed by field; q_id is skipped and every other key's first
            // message overwrites lastError, so only the last one survives. Example:
            // [{"q_id":1,"a":["x"]},{"q_id":2,"b":["y"]}] yields "y" plus a newline, and an empty
            // array yields an empty message.
            for (int i = 0; i < jArray.length(); i++) {
                try {
                    JSONObject oneObject = new JSONObject(jArray.get(i).toString());
                    // Pulling items from the array
                    JSONArray keys = oneObject.names();
                    for (int a = 0; a < keys.length(); a++) {
                        String answerString = keys.getString(a);
                        if (!answerString.equals("q_id")) {
                            JSONArray errorArray = oneObject.getJSONArray(answerString);
                            lastError = errorArray.get(0).toString() + "\n";
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed entry sets the default text, which a later well-formed entry can
                    // still overwrite.
                    lastError = "Data not synced successfully, Survey Error";
                }
            }
            errorMessage = lastError;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errorMessage;
    }

    /**
     * @param message    string value of message that needs to be shown as snack bar
     * @param mcontext   Context Class
     * @param uploadedCount count of Answers that will be upload successfully
     */
    private void sendMessage(String message, Context mcontext, int uploadedCount, String saveType, boolean status, String uploadtype) {
        // Listeners must register for this action with LocalBroadcastManager; the broadcast stays
        // inside this app.
        Intent intent = new Intent("org.pelvonor.bolt.ACTION_FINISHED_DATASYNCING");

        intent.putExtra("syncmessage", message);
        // Every caller in this class passes 0 here.
        intent.putExtra("uploadedcount", uploadedCount);
        intent.putExtra("saveType", saveType);
        // This status parameter shadows the static field and describes only this one message.
        intent.putExtra("status", status);
        intent.putExtra("uploadtype", uploadtype);
        LocalBroadcastManager.getInstance(mcontext).sendBroadcast(intent);
    }

    /**
     * @param responseJsonData error response whose errors are saved against the answers
     */
    private void saveErrors(String responseJsonData, Context mcontext) {
        JSONObject jObject;
        try {
            jObject = new JSONObject(responseJsonData);
            JSONArray jArray = jObject.getJSONArray("errors");
            // The raw errors array goes to DbUtils as is; a body without an "errors" array saves
            // nothing.
            dbUtils.updateAnswersWithErrors(jArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

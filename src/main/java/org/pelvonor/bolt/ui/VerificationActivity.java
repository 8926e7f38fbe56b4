/*
 * Runs the phone-verification screen, where the user types or auto-fills a one-time code that is
 * posted to the server with the stored username. At creation it starts an SMS user-consent
 * listener and registers smsVerificationReceiver. When a matching SMS arrives, the receiver
 * launches the consent prompt through mStartForResult, whose callback puts the last word of the
 * message into the code field. The shared CountDownTimer locks the get-code button for two
 * minutes. The shared dialog field holds the loading dialog that sendOTP opens and that its
 * callbacks or the consent failure paths close. A successful submission marks the session verified
 * and routes the user by login and subject state.
 */
package org.pelvonor.bolt.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.networkutil.LabApiClient;
import org.pelvonor.bolt.persistence.SessionManager;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerificationActivity extends BaseActivity {

    @BindView(R.id.submit)
    AppCompatButton submit;

    @BindView(R.id.code)
    AppCompatEditText code;

    @BindView(R.id.getcodebtn)
    AppCompatButton getcodebtn;

    @BindView(R.id.verifyinstructions)
    AppCompatTextView verifyinstructions;

    SessionManager sessionManager;

    AlertDialog dialog;

    /**
     * Counts down 120000 ms in 1000 ms steps. Each tick disables the get-code button and shows
     * whole seconds left, so 119500 ms reads "119 secs". onFinish unlocks the button with its
     * normal label, unless cancel() in another path has stopped the countdown first.
     */
    CountDownTimer timer = new CountDownTimer(120000, 1000) {
        public void onTick(long millisUntilFinished) {
            getcodebtn.setEnabled(false);
            getcodebtn.setTextColor(getResources().getColor(R.color.white));
            getcodebtn.setText(millisUntilFinished / 1000 + " secs");
        }

        public void onFinish() {
            getcodebtn.setEnabled(true);
            getcodebtn.setText(getString(R.string.getcode));
        }
    }.start();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        super.onCreateDrawer(savedInstanceState);
        ButterKnife.bind(this);

        // Created before any click handler or callback can read the username or the verified and
        // login flags.
        sessionManager = new SessionManager(VerificationActivity.this);
        // The consent listener is armed first; the timer then blocks a new code request while the
        // SMS may still arrive.
        listenForSMS();
        timer.start();

        // Register broadcast receiver to check the status of message receiving
        IntentFilter smsIntentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        // Passing SmsRetriever.SEND_PERMISSION means only broadcasters holding that permission can
        // reach the receiver; the matching unregisterReceiver is in onDestroy.
        registerReceiver(smsVerificationReceiver, smsIntentFilter, SmsRetriever.SEND_PERMISSION, null);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected with a toast; any other text, including spaces,
                // is sent as typed.
                if (code.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.code_is_required), Toast.LENGTH_LONG).show();
                } else {
                    sendOTP(code.getText().toString());
                }
            }
        });

        getcodebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the stored username and false to the shared dataFunctions helper; this
                // handler does not restart the timer itself.
                dataFunctions.checkOTP(sessionManager.getUsername(), false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(smsVerificationReceiver);
    }

    /**
     * Starts SmsRetriever, which waits for incoming Verification.
     */
    private void listenForSMS() {
        SmsRetrieverClient client = SmsRetriever.getClient(getApplicationContext());

        // Asks for consent to read one incoming message from the given sender. A successful start
        // is not handled here, because the message arrives later as an SMS_RETRIEVED_ACTION
        // broadcast to smsVerificationReceiver.
        Task<Void> task = client.startSmsUserConsent("BUSARA");
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(getApplicationContext(), getString(R.string.unable_to_read_OTP), Toast.LENGTH_LONG).show();
                // dismiss is guarded because it can throw IllegalArgumentException once the
                // dialog's window is detached; finally clears the field in every case.
                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                } catch (final IllegalArgumentException e1) {
                    e1.printStackTrace();
                } finally {
                    dialog = null;
                }
            }
        });
    }

    /**
     * BroadcastReceiver to wait for SMS messages. Should filter Intents on
     * SmsRetriever.SMS_RETRIEVED_ACTION.
     */
    private final BroadcastReceiver smsVerificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Other actions are ignored; the status extra then tells a retrieved message apart
            // from other outcomes.
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                Status smsRetrieverStatus = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

                // Only SUCCESS is acted on; any other status code, such as a timeout, is dropped
                // without telling the user.
                switch (smsRetrieverStatus.getStatusCode()) {
                    case CommonStatusCodes.SUCCESS:
                        // Get consent intent
                        Intent consentIntent = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
                        // If no activity can show the consent prompt, the exception is swallowed
                        // and the user can still type the code by hand.
                        try {
                            // Start activity to show consent dialog to user
                            mStartForResult.launch(consentIntent);
                        } catch (ActivityNotFoundException e) {
                        }
                        break;
                }

            }
        }
    };

    /**
     * This is the ActivityResult object that has the call back for the Verification popup being auto filled
     */
    ActivityResultLauncher<Intent> mStartForResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // The launcher is a field initializer because AndroidX requires
                    // registerForActivityResult before the activity reaches STARTED. RESULT_OK
                    // means the user allowed reading the message. Its last word goes into the code
                    // field, and the user still has to press submit.
                    if (result.getResultCode() == Activity.RESULT_OK) {

                        // Get SMS message content
                        String message = result.getData().getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
                        String oneTimeCode = parseOneTimeCode(message);
                        verifyinstructions.setText(getResources().getString(R.string.submitcode));
                        code.setText(oneTimeCode);
                        getcodebtn.setText(getString(R.string.getcode));
                        // With the timer cancelled, onFinish never runs, so the button stays
                        // disabled until a failed submission re-enables it.
                        getcodebtn.setEnabled(false);
                        timer.cancel();
                    } else {
                        // Consent canceled
                        verifyinstructions.setText(getResources().getString(R.string.error_reading_code));
                        Toast.makeText(getApplicationContext(), getString(R.string.unable_to_read_OTP), Toast.LENGTH_LONG).show();
                        // For a declined prompt, the timer keeps running, so the button unlocks
                        // when it finishes.
                        if ( dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                }
            });

    /**
     * Function to send verification code to server
     *
     * @param code the verification code entered or read from the SMS
     */
    private void sendOTP(String code) {
        // The body carries the code and the stored username. enqueue runs the call asynchronously,
        // so the callbacks below run later on the main thread.
        HashMap<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("username", sessionManager.getUsername());
        final retrofit2.Call<ResponseBody> call;
        // Kept in the shared field so these callbacks and the consent failure paths can close it.
        dialog = utilFunctions.getLoadingDialog(getString(R.string.sending_verification));

        call = LabApiClient.getApiService(getApplicationContext()).sendVerificationCode(params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Marked verified before navigating, so the next screen already sees the new
                    // state.
                    sessionManager.setIsVerified(true);
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.verificationsuccess), Toast.LENGTH_LONG).show();
                    //Verification performed successfully,move to main activity
                    //If user is already logged in, move to Main Activity, otherwise move to login activity
                    if (sessionManager.isLoggedIn()) {

                        // A logged-in subject goes to SurveyMainActivity, and any other logged-in
                        // user goes to MainActivity. A user who is not logged in goes to
                        // CheckUserLoginActivity. This activity is not finished, so it stays on
                        // the back stack.
                        if (sessionManager.getIsSubject()) {

                            Intent intent = new Intent(VerificationActivity.this, SurveyMainActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(VerificationActivity.this, MainActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(VerificationActivity.this, CheckUserLoginActivity.class);
                        startActivity(intent);
                    }
                } else {
                    try {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    } catch (final IllegalArgumentException e) {
                        e.printStackTrace();
                    } finally {
                        dialog = null;
                    }
                    // The error body is parsed with Gson and written back to a string, then reread
                    // with org.json. If the body can't be read or parsed, errorresp stays empty
                    // and the JSONObject constructor throws, so the toast shows no text.
                    String errorresp = "";
                    JsonParser jsonParser = new JsonParser();
                    //Extract error response from api
                    try {
                        final JsonElement element = jsonParser.parse(response.errorBody().string());
                        errorresp = new Gson().toJson(element);
                    } catch (JsonSyntaxException | IOException e) {
                        e.printStackTrace();
                    }

                    String errormessage = "";
                    try {
                        JSONObject json = new JSONObject(errorresp);
                        // Example: for a body of {"detail":"Invalid code"} there is no Error key,
                        // so optString returns an empty string and "Invalid code" is shown
                        // instead.
                        errormessage = json.optString("Error");
                        //If no message was received, try another retrieval method
                        if (errormessage.equals("")) {
                            errormessage = json.optString("detail");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getApplicationContext(), errormessage, Toast.LENGTH_LONG).show();
                    // Cancelling the timer and unlocking the button lets the user request a new
                    // code at once after a rejection.
                    timer.cancel();
                    getcodebtn.setEnabled(true);
                    getcodebtn.setText(getString(R.string.getcode));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // Network or conversion failures close the dialog and unlock the button the same
                // way as a rejected code, but show a fixed message.
                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;

                    }
                } catch (final IllegalArgumentException e) {
                    e.printStackTrace();
                } finally {
                    dialog = null;
                }
                timer.cancel();
                getcodebtn.setEnabled(true);
                getcodebtn.setText(getString(R.string.getcode));
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.verificationerror), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Parse Verification code from the SMS
     *
     * @param message the SMS text
     * @return the last space-separated word of the message
     */
    private String parseOneTimeCode(String message) {

        // Example: "Your code is 482913" splits into four words and returns "482913". split drops
        // trailing empty strings, so a message ending in a space still yields the code, and a
        // message without spaces is returned whole.
        String[] messageArr = message.split(" ");
        return messageArr[messageArr.length - 1];
    }

}

/*
 * Drives a password reset for the username passed in the launching intent: the user enters a
 * verification code and a new password twice, and the values are checked and posted through the
 * API client. When the username is not an email address, an SMS user-consent request is started.
 * The receiver, the consent result launcher and parseVerificationCode then work in turn to fill
 * the code field automatically. The loading dialog field is shared by the network callbacks, the
 * consent result handler and the consent failure listener, and each of them dismisses it. A reply
 * whose chosen message equals the success string sends the user to the login check screen.
 */
package org.pelvonor.bolt.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.model.ResetPassword;
import org.pelvonor.bolt.networkutil.LabApiClient;
import org.pelvonor.bolt.utilities.UtilFunctions;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends AppCompatActivity {
    /**
     * Form values captured at submit time; uname is first set from the intent extra and is later
     * overwritten with the lowercased text of the username view.
     */
    String password = "", confirmPassword = "",uname="",code="";

    @BindView(R.id.next)
    Button next;
    @BindView(R.id.do_not_have_account)
    Button doNotHaveAccount;
    @BindView(R.id.login)
    Button login;
    @BindView(R.id.resetpasswordlayout)
    RelativeLayout reset_password_layout;
    @BindView(R.id.username)
    TextView usernameView;
    @BindView(R.id.code)
    EditText codeView;
    @BindView(R.id.password)
    EditText passwordView;
    @BindView(R.id.confirm_password)
    EditText confirmPasswordView;
    @BindView(R.id.verifyinstructions)
    AppCompatTextView verifyinstructions;
    UtilFunctions utilFunctions;
    /**
     * Loading dialog shown during a reset request; it may be null, so every dismissal is guarded,
     * and some paths set it back to null after dismissing.
     */
    AlertDialog dialog;

    /**
     * Handles the result of the system SMS consent screen. It is registered as a field initializer
     * because result launchers must be registered before the activity reaches the started state.
     */
    ActivityResultLauncher<Intent> mStartForResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // RESULT_OK means the user allowed the message to be read; any other result,
                    // such as declined consent, shows the read-error text and a toast and clears
                    // the dialog.
                    if (result.getResultCode() == RESULT_OK) {
                        Intent data = result.getData();
                        // Get SMS message contents
                        String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
                        // Extract the one-time code from the message and fill it in
                        String otp = parseVerificationCode(message);
                        // Filling the code field means the user only needs to type the passwords,
                        // but validateInput still requires this value to be exactly six
                        // characters.
                        codeView.setText(otp);
                        verifyinstructions.setText(getResources().getString(R.string.phone_verification));

                    }else{
                        verifyinstructions.setText(getResources().getString(R.string.error_reading_phone_code));
                        Toast.makeText(getApplicationContext(),getString(R.string.unable_to_read_phone_code),Toast.LENGTH_LONG).show();
                        if(dialog!=null){
                            dialog.dismiss();
                            dialog=null;
                        }
                    }
                }
            });
    /**
     * Receives the SMS retriever broadcast that follows listenForSMS. Only a SUCCESS status is
     * acted on; other status codes fall through the switch and change nothing.
     */
    private final BroadcastReceiver smsVerificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                Status smsRetrieverStatus = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

                switch (smsRetrieverStatus.getStatusCode()) {
                    case CommonStatusCodes.SUCCESS:
                        // Get consent intent
                        Intent consentIntent = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
                        // Launching the consent intent shows the system prompt, and its answer
                        // arrives in mStartForResult; if no activity can handle the intent, the
                        // exception is caught and the code has to be typed by hand.
                        try {
                            mStartForResult.launch(consentIntent);
                        } catch (ActivityNotFoundException e) {
                        }
                        break;
                }
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, because the window rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_forgot_password);
        // Binding follows setContentView because the generated binding looks the views up in the
        // window's decor view.
        ButterKnife.bind(this);
        utilFunctions= new UtilFunctions(this);
        // May be null when the extra is missing; the instruction text and SMS listening at the end
        // of onCreate are then skipped.
        uname=getIntent().getStringExtra("reset_password_username");
        usernameView.setText(uname);
        doNotHaveAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(ForgotPasswordActivity.this,SignupActivity.class);
                startActivity(intent);
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ForgotPasswordActivity.this, CheckUserLoginActivity.class));
            }
        });
        // Listen for the SMS retriever broadcast
        IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        // Registered with the retriever's send permission, so only a sender holding that
        // permission can deliver the broadcast. The matching unregister is in onDestroy, and the
        // two calls must stay paired.
        registerReceiver(smsVerificationReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideKeyboard(v);
                if(utilFunctions.checkInternetConnection()){
                    // The username is lowercased before sending, so mixed-case input reaches the
                    // server in lower case.
                    uname=usernameView.getText().toString().toLowerCase();
                    password=passwordView.getText().toString();
                    confirmPassword=confirmPasswordView.getText().toString();
                    code=codeView.getText().toString();
                    reset_password(uname,password,confirmPassword,code);
                }
                else{
                    Toast.makeText(ForgotPasswordActivity.this, getString(R.string.nointernetconnection), Toast.LENGTH_LONG).show();
                }
            }

        });
        Window window = this.getWindow();
        utilFunctions.changeStatusBarColor(window, this);
        // Email-shaped usernames get email instructions. Anything else is treated as a phone
        // number and starts the SMS consent flow; for example, a username without an at sign takes
        // the phone branch.
        if(uname!=null){
            if(Patterns.EMAIL_ADDRESS.matcher(uname).matches()){
                verifyinstructions.setText(getString(R.string.email_verification));
            }
            else {
                verifyinstructions.setText(getString(R.string.phone_verification));
                listenForSMS();
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in onCreate; unregistering a receiver that was never
        // registered throws, so both calls belong to the same lifecycle pair.
        unregisterReceiver(smsVerificationReceiver);
    }
    private void hideKeyboard(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // The window token of any view in the window is enough to close the soft keyboard, and
            // flag 0 hides it without restriction.
            inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Checks all three fields without stopping at the first failure, so every field shows its own
     * error at once and fields that pass have old errors cleared. For example, password "abc12",
     * confirmation "abc12" and code "1234" fail the six-character password rule and the
     * six-character code rule, while the confirmation error is cleared because the two match.
     */
    private boolean validateInput(String password,String confirmPassword,String code){
        boolean valid=true;
        if ((password == null) || password.equals("")) {
            valid=false;
            passwordView.setError(getString(R.string.signup_password_required));
        }
        else if(password.length()<6){
            valid=false;
            passwordView.setError(getString(R.string.signup_password_length));
        }
        else
            passwordView.setError(null);
        if ((confirmPassword == null) || confirmPassword.equals("")) {
            valid=false;
            confirmPasswordView.setError(getString(R.string.signup_confirm_password_required));
        }
        else if(!password.equals(confirmPassword)){
            valid=false;
            confirmPasswordView.setError(getString(R.string.signup_password_do_not_match));
        }
        else
            confirmPasswordView.setError(null);


        if ((code == null) || code.equals("")) {
            valid=false;
            codeView.setError(getString(R.string.verification_code_required));
        }
        else if(code.length() != 6){
            valid=false;
            codeView.setError(getString(R.string.verification_code_length));
        }
        else
            codeView.setError(null);
        return valid;
    }
    /**
     * Does nothing unless validation passes; it then shows the loading dialog and posts a
     * ResetPassword request asynchronously. The retry actions on error call this method again with
     * the same captured arguments, which revalidates them and shows a new dialog.
     */
    private void reset_password(String username,String password, String confirmPassword,String code){

        if(validateInput(password,confirmPassword,code)) {

            dialog = utilFunctions.getLoadingDialog(getString(R.string.performing_reset_password));
            dialog.show();
            ResetPassword resetPassword=new ResetPassword();
            resetPassword.setNew_password(password);
            resetPassword.setUsername(username);
            resetPassword.setCode(code);
            resetPassword.setConfirm_new_password(confirmPassword);

            LabApiClient.getApiService(getApplicationContext()).resetPassword(resetPassword).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> calls, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {

                        try {
                            if(dialog!=null)
                                dialog.dismiss();

                            String strResponse = response.body().string();

                            try {
                                JSONObject jobj = new JSONObject(strResponse);
                                // Later keys override earlier ones in the order message, code,
                                // password, username. For a body with both message and username,
                                // the username text is shown; with none of these keys, the generic
                                // error string is used.
                                String message = getString(R.string.generic_error);
                                if (jobj.has("message"))
                                    message = (jobj.getString("message"));
                                if (jobj.has("code"))
                                    message = jobj.getString("code");
                                if (jobj.has("password"))
                                    message = jobj.getString("password");
                                if (jobj.has("username"))
                                    message = jobj.getString("username");
                                // Success is recognised only by an exact match with the success
                                // string resource, so any difference between the server text and
                                // that resource leads to the error display.
                                if(message.equals(getString(R.string.reset_pass_success_message))){
                                    Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
                                    Intent intent=new Intent(ForgotPasswordActivity.this,CheckUserLoginActivity.class);
                                    startActivity(intent);
                                }
                                else {
                                    utilFunctions.showError(message, reset_password_layout, null, "");
                                }


                            } catch (JSONException e) {
                                if(dialog!=null)
                                    dialog.dismiss();
                                // A body that is not valid JSON shows the parser's message in the
                                // layout's error display.
                                utilFunctions.showError(e.getMessage(), reset_password_layout,null,"");
                                e.printStackTrace();
                            }
                        } catch (IOException e) {
                            // If reading the body fails, the dialog is closed and only a stack
                            // trace is printed; no message is shown.
                            if(dialog!=null)
                                dialog.dismiss();
                            e.printStackTrace();
                        }


                    } else {
                        if(dialog!=null)
                            dialog.dismiss();
                        // A reply outside the 2xx range shows the generic error with a retry
                        // action.
                        utilFunctions.showError(getString(R.string.generic_error), reset_password_layout, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reset_password(username,password,confirmPassword,code);
                            }
                        },getString(R.string.retry));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if(dialog!=null)
                        dialog.dismiss();
                    // Transport failures go to the shared connection-error display, which again
                    // offers a retry with the same values.
                    utilFunctions.showConnectionError(getApplicationContext(),call,t, reset_password_layout, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reset_password(username,password,confirmPassword,code);
                        }
                    },getString(R.string.retry));
                }
            });
        }
    }
    // The verification code is the last word of the SMS
    private String parseVerificationCode(String message){
        // Splitting on single spaces drops trailing empty strings, so "Your code is 123456 " still
        // yields "123456".
        String strArray[] = message.split(" ");
        return strArray[strArray.length-1];
    }
    // Ask for user consent to read the verification SMS
    private void listenForSMS() {
        SmsRetrieverClient client = SmsRetriever.getClient(getApplicationContext());
        // The consent request is limited by the fixed sender argument given here; a matching
        // message then produces the broadcast handled by smsVerificationReceiver.
        Task<Void> task = client.startSmsUserConsent("ACMELAB");
        task.addOnFailureListener(new OnFailureListener(){

            @Override
            public void onFailure(Exception e) {
                Toast.makeText(getApplicationContext(),getString(R.string.unable_to_read_phone_code),Toast.LENGTH_LONG).show();
                try {
                    // The dialog is dismissed only while it is showing, and the finally block
                    // clears the field even if dismissal throws.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                } catch (IllegalArgumentException ie) {
                    ie.printStackTrace();
                } finally {
                    dialog = null;
                }
            }

        });
    }
}

/*
 * Signs a user in against the API and opens the survey screen or the main screen. onCreate skips
 * the form when the session is already logged in. Otherwise it binds the form through ButterKnife,
 * and sign-in normalises the username, validates both fields and calls login. A successful
 * response fills SessionManager, then either starts an OTP check or opens the next screen,
 * followed by a data sync and background work. An error shows a message with a retry that reruns
 * login with the same credentials.
 */
package org.pelvonor.bolt.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.model.Login;
import org.pelvonor.bolt.networkutil.LabApiClient;
import org.pelvonor.bolt.persistence.SessionManager;
import org.pelvonor.bolt.utilities.DataFunctions;
import org.pelvonor.bolt.utilities.UtilFunctions;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {
    SessionManager sessionManager;
    @BindView(R.id.username)
    TextView usernameView;
    @BindView(R.id.password)
    EditText passwordView;
    @BindView(R.id.forgot_password)
    AppCompatButton forgotpassword;
    @BindView(R.id.signin)
    Button signin;
    @BindView(R.id.loginlayout)
    RelativeLayout login_layout;
    String uname ="",pwd="",fcmToken = "";
    UtilFunctions utilFunctions;
    AlertDialog dialog;
    @BindView(R.id.do_not_have_account)
    Button doNotHaveAccount;
    DataFunctions dataFunctions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sessionManager = new SessionManager(this);
        // This value is only used for the redirect in onCreate. The login callback reads the flag
        // again after the response has been processed.
        boolean isSubject = sessionManager.getIsSubject();

        utilFunctions = new UtilFunctions(this);
        dataFunctions = new DataFunctions(this);

        // finish() does not return from onCreate, so the layout below is still set and bound
        // before the activity closes.
        if (sessionManager.isLoggedIn()) {
            if (isSubject){
                startActivity(new Intent(this, SurveyMainActivity.class));
                finish();
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }
        setContentView(R.layout.login);
        ButterKnife.bind(this);
        // Pre-fills the username with the stored user id; getUserID must not return null here.
        if (!sessionManager.getUserID().equals("")){
            usernameView.setText(sessionManager.getUserID());
        }
        forgotpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this,CheckUserResetPasswordActivity.class);
                startActivity(intent);
            }
        });
        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(view);
                // The username is lowercased here and trimmed in the call, so " Name " becomes
                // "name". The password is passed exactly as typed.
                uname = usernameView.getText().toString().toLowerCase();
                pwd = passwordView.getText().toString();
                login(uname.trim(),pwd);
            }
        });

        Window window=getWindow();
        utilFunctions.changeStatusBarColor(window,this);
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    private void login(String username, String password) {
        // When validation fails, the field errors are shown and no request is sent.
        if (validateInput(username,password)) {
            // The dialog is kept in a field so the callbacks and onDestroy can dismiss it.
            dialog =  utilFunctions.getLoadingDialog(getString(R.string.performing_login));
            dialog.show();

            final Login login = new Login();
            login.setPassword(password);
            login.setUsername(username);
            LabApiClient.getApiService(getApplicationContext()).loginUser(login)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (response.isSuccessful()) {
                                try {
                                    // A successful response is expected to have a body. It is read
                                    // once, as a string.
                                    String responseString = response.body().string();
                                    JSONObject responseObject = new JSONObject(responseString);
                                    String subjectID;
                                    boolean isVerified;

                                    // optString returns "" for a missing key and optBoolean
                                    // returns false. A response without "is_verified" therefore
                                    // takes the OTP path.
                                    subjectID = responseObject.optString("subject");
                                    sessionManager.setSubjectID(subjectID);
                                    isVerified = responseObject.optBoolean("is_verified");
                                    sessionManager.setIsVerified(isVerified);
                                    utilFunctions.setUpUserDetails(responseObject,getApplicationContext());

                                    // The logged-in flags are set before the branch, so the next
                                    // onCreate skips the login form whichever path is taken.
                                    sessionManager.setIsLoggedIn(true);
                                    sessionManager.setHasLoggedIn(true);
                                    sessionManager.setUsername(username);

                                   // The location is requested whether or not the account is
                                   // verified.
                                   dataFunctions.getLocation();


                                    if (!isVerified){
                                        // An unverified user gets an OTP check, and no screen is
                                        // started from here.
                                        dataFunctions.checkOTP(username,true);

                                    } else {
                                        // The subject flag is read now, after setUpUserDetails has
                                        // processed the response, not the value captured in
                                        // onCreate.
                                        if (sessionManager.getIsSubject()){
                                            Intent intent = new Intent(getApplicationContext(), SurveyMainActivity.class);
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                } catch (JSONException | IOException e) {
                                    // Values already written to the session before the exception
                                    // stay stored. The early return skips the success toast, the
                                    // sync and the worker start.
                                    e.printStackTrace();
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    utilFunctions.showError(getString(R.string.generic_error), login_layout, null, "");
                                    return;
                                }

                                // The toast, the sync and the worker start run on both the
                                // verified and the unverified path.
                                Toast.makeText(getApplicationContext(), "Successfully logged in ", Toast.LENGTH_SHORT).show();
                                utilFunctions.syncData(getApplicationContext());
                                utilFunctions.startWorkManager(getApplicationContext());

                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            } else {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // Starts from the generic message. A "message" field in the error
                                // body replaces it; a body that cannot be read keeps it.
                                String message = getString(R.string.generic_error);
                                try {
                                    String responseString = response.errorBody().string();
                                    JSONObject responseObject = new JSONObject(responseString);
                                    if (responseObject.has("message")) {
                                        message = responseObject.getString("message");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The retry action calls login again with the same trimmed
                                // credentials, so validation runs again too.
                                utilFunctions.showError(message, login_layout, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        login(username,password);
                                    }
                                },getString(R.string.retry));
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            utilFunctions.showConnectionError(getApplicationContext(),call,t, login_layout, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    login(username,password);
                                }
                            }, getString(R.string.retry));

                        }
                    });
        }
    }

    /**
     * Every check runs even after an earlier one fails, so both fields can show an error at once.
     * An empty or null username or password is reported as missing. A username containing "@" must
     * match the email pattern. Any other username must not start with "0", so a number entered
     * with a leading 0 is rejected with the international-number message.
     */
    private boolean validateInput(String username, String password) {
        boolean cancel = false;
        if (username != null && !username.equals("")) {
            if (username.contains("@")) {
                if (Patterns.EMAIL_ADDRESS.matcher(username).matches()) {
                    usernameView.setError(null);
                } else {
                    usernameView.setError(getString(R.string.signup_valid_email));
                    cancel = true;
                }
            }
            else {
                if (!username.startsWith("0")) {
                    usernameView.setError(null);
                }
                else {
                    usernameView.setError(getString(R.string.internationalno));
                    cancel = true;
                }
            }
        }
        else {
            usernameView.setError(getString(R.string.usernameRequired));
            cancel = true;
        }
        if (password != null && !password.equals("")) {
            passwordView.setError(null);
        }
        else {
            passwordView.setError(getString(R.string.passwordRequired));
            cancel = true;
        }
        // Returns false if any field failed and true only if both passed.
        if (cancel) {
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed is dismissed so it does not
        // outlive the activity's window.
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * This handler is wired up by LoginActivity_ViewBinding through a debouncing click listener.
     */
    @OnClick(R.id.do_not_have_account)
    public void onViewClicked() {
        startActivity(new Intent(this, SignupActivity.class));
    }
}

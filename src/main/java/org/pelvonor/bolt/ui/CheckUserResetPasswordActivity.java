/*
 * Runs the password-reset check for a typed email or phone number. Tapping Next hides the
 * keyboard, lowercases the entry and, when a connection is available, passes the trimmed value to
 * check_reset_password. That method validates the entry, shows a loading dialog kept in the static
 * dialog field, and sends the check asynchronously. Its callback either hands off to
 * dataFunctions.checkOTP when the server message matches the success string, or dismisses the
 * dialog and shows the message or an error, sometimes with a retry that reruns the whole check.
 * The remaining buttons open the signup, login and FAQ screens.
 */
package org.pelvonor.bolt.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.IOException;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.networkutil.LabApiClient;
import org.pelvonor.bolt.utilities.DataFunctions;
import org.pelvonor.bolt.utilities.UtilFunctions;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckUserResetPasswordActivity extends AppCompatActivity {

    @BindView(R.id.username)
    EditText usernameView;

    @BindView(R.id.resetpasswordlayout)
    ConstraintLayout reset_password_layout;

    @BindView(R.id.do_not_have_account)
    Button doNotHaveAccount;

    @BindView(R.id.next)
    Button next;

    @BindView(R.id.login)
    Button login;

    /**
     * Holds the last lowercased entry, untrimmed; trimming is applied only to the copy sent to
     * check_reset_password.
     */
    String uname = "";

    UtilFunctions utilFunctions;

    DataFunctions dataFunctions;

    @BindView(R.id.faq)
    AppCompatButton faq;

    Context mcontext;

    /**
     * Static, so it is shared by every instance of this screen and reachable from other classes;
     * the callbacks read it when they run, so a newer check that replaces it is the one they
     * dismiss.
     */
    public static AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws, so
        // this order has to stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_check_user_reset_password);

        // butterknife bind
        ButterKnife.bind(this);

        utilFunctions = new UtilFunctions(this);
        dataFunctions = new DataFunctions(this);
        // Kept so the anonymous listeners below can get the activity as a Context, since this
        // inside them is the listener.
        mcontext = this;

        // None of these navigation listeners calls finish, so this screen stays on the back stack
        // under the one it opens.
        doNotHaveAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CheckUserResetPasswordActivity.this, SignupActivity.class);
                startActivity(intent);
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CheckUserResetPasswordActivity.this, CheckUserLoginActivity.class);
                startActivity(i);
            }
        });

        faq.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(CheckUserResetPasswordActivity.this, FAQActivity.class);
                startActivity(i);
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                uname = usernameView.getText().toString().toLowerCase();
                // When offline, only a toast is shown and no request or validation happens; the
                // trim here turns "  abc " into "abc".
                if (utilFunctions.checkInternetConnection())
                    check_reset_password(uname.trim());
                else
                    Toast.makeText(mcontext, getString(R.string.nointernetconnection), Toast.LENGTH_LONG).show();
            }
        });

        // status bar color
        Window window = getWindow();
        utilFunctions.changeStatusBarColor(window, this);
    }

    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // getSystemService may return null, so the keyboard is hidden only when the service
        // exists; the flag 0 requests no special hide behaviour.
        if (imm != null)
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
    }

    /**
     * Also serves as the retry action for the error views below, so each retry validates again and
     * creates a new loading dialog.
     */
    public void check_reset_password(final String username) {
        if(validateInput(username)){
            dialog = utilFunctions.getLoadingDialog(getString(R.string.verifying_reset_pass));
            dialog.show();

            Call<ResponseBody> request = LabApiClient.getApiService(getApplicationContext()).checkResetPasswordUser(username, true);
            request.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try
                    {
                        if (response.isSuccessful()) {
                            try {
                                // string() reads the whole body at once and can throw IOException,
                                // which is caught below; the body can be read this way only once.
                                String responseBody = response.body().string();
                                JSONObject responseObject;
                                try {
                                    responseObject = new JSONObject(responseBody);

                                    // Stays as the generic error text when the JSON has no
                                    // "message" key.
                                    String message = getString(R.string.generic_error);

                                    if (responseObject.has("message")) {
                                        message = responseObject.getString("message");
                                    }

                                    // Success is decided by exact string equality with a localized
                                    // resource, so the server text must match that string in the
                                    // device's current language.
                                    if (message.equals(getString(R.string.check_reset_pass_success_message))) {
                                        // This branch leaves the loading dialog open and hands the
                                        // username to the OTP step.
                                        dataFunctions.checkOTP(username, true, true);
                                    } else {
                                        if (dialog != null) dialog.dismiss();
                                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                    }

                                } catch (JSONException e) {
                                    if (dialog != null) dialog.dismiss();
                                    e.printStackTrace();
                                    // A body that is not valid JSON shows the generic error with
                                    // no action button, because the listener is null and the label
                                    // is empty.
                                    utilFunctions.showError(getString(R.string.generic_error), reset_password_layout, null, "");
                                }
                            } catch (IOException e) {
                                if (dialog != null) dialog.dismiss();
                                e.printStackTrace();
                            }
                        }
                        else {
                            if (dialog != null) dialog.dismiss();
                            // A non-success HTTP status shows the generic error with a retry
                            // action that calls check_reset_password with the same username.
                            utilFunctions.showError(getString(R.string.generic_error), reset_password_layout, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    check_reset_password(username);
                                }
                            }, getString(R.string.retry));
                        }
                    } catch (Exception e) {
                        if (dialog != null) dialog.dismiss();
                        e.printStackTrace();
                        // Here this is the anonymous Callback, so an unexpected exception falls
                        // through to the same failure view; onFailure ignores its Throwable, so a
                        // null cause is harmless.
                        this.onFailure(call, e.getCause());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (dialog != null) dialog.dismiss();
                    // Transport failures show the reset-specific error text with a retry of the
                    // same check.
                    utilFunctions.showError(getString(R.string.reset_pass_error), reset_password_layout, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            check_reset_password(username);
                        }
                    }, getString(R.string.retry));
                }
            });
        }
    }

    /**
     * Validate input
     * @param username email / phone number
     * @return true if valid
     */
    private boolean validateInput(String username){
        // Each branch also sets or clears the field's error text.
        boolean isValid = false;

        // A null or empty entry sets the required-field error and returns false without checking
        // any format.
        if(username != null && !username.equals("")){
            if (username.contains("@")) {
                if (android.util.Patterns.EMAIL_ADDRESS.matcher(username).matches()) {
                    usernameView.setError(null);
                    isValid = true;
                } else {
                    usernameView.setError(getString(R.string.signup_valid_email));
                }
            } else if (Pattern.matches("^[0-9]{7,16}", username)){
                // International phone number validation
                if(username.startsWith("+")){
                    usernameView.setError(null);
                    isValid = true;
                }else{
                    // Pattern.matches needs the whole string to match, so only 7 to 16 plain
                    // digits reach this test; for example "5551234567" gets the
                    // international-number error and returns false.
                    usernameView.setError(getString(R.string.internationalno));
                }
            } else {
                // Every other entry is accepted, for example "+15551234567" (the plus keeps it out
                // of the digits-only test) or "john_doe".
                isValid = true;
            }
        }else{
            usernameView.setError(getString(R.string.usernameRequired));
        }

        return isValid;
    }
}

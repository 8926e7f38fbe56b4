/*
 * Screen for changing the user's password. The submit button hides the keyboard and checks the
 * connection, then passes the three fields to change_password. That method validates them locally,
 * shows a loading dialog and posts a ChangePassword body through the API service. A 200 shows the
 * server message, logs the user out and opens the login check screen 20 seconds later. A 400 shows
 * the server's "password" text in a Snackbar, other codes show the "Error" field or a generic
 * message, and a network failure offers a retry with the same inputs.
 */
package org.pelvonor.bolt.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.model.ChangePassword;
import org.pelvonor.bolt.networkutil.LabApiClient;
import org.pelvonor.bolt.utilities.UtilFunctions;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.old_password)
    EditText oldPasswordView;
    @BindView(R.id.new_password)
    EditText newPasswordView;
    @BindView(R.id.confirm_new_password)
    EditText confirmNewPasswordView;
    @BindView(R.id.submit)
    Button submit;

    @BindView(R.id.changepasswordlayout)
    RelativeLayout change_password_layout;

    /**
     * These hold the last submitted values and are overwritten on each submit click.
     */
    String old_password = "";
    String new_password = "";
    String confirm_new_password = "";

    UtilFunctions utilFunctions;
    /**
     * Shared by change_password and its callbacks; a response nulls it after dismissal.
     */
    AlertDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);


        // Must follow setContentView, because the bound ids exist only in the inflated layout.
        ButterKnife.bind(this);
        utilFunctions = new UtilFunctions(this);


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden first, even when the device turns out to be offline.
                hideKeyboard(view);

                // With no connection, nothing is validated or sent; only a toast is shown.
                if (utilFunctions.checkInternetConnection()) {
                    old_password = oldPasswordView.getText().toString();
                    new_password = newPasswordView.getText().toString();
                    confirm_new_password = confirmNewPasswordView.getText().toString();

                    change_password(old_password, new_password, confirm_new_password);
                } else {
                    Toast.makeText(ChangePasswordActivity.this, getString(R.string.nointernetconnection), Toast.LENGTH_LONG).show();
                }
            }
        });

    }
    private void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    private boolean validateInput(String oldpassword, String newpassword, String confirmnewpassword) {
        // All three fields are checked even after one fails, so each bad field shows its error at
        // once and each good field has its old error cleared.
        boolean is_valid = true;

        if (oldpassword == null || oldpassword.equals("")) {
            oldPasswordView.setError(getString(R.string.old_password_required));
            is_valid = false;
        } else {
            oldPasswordView.setError(null);
        }

        if (newpassword == null || newpassword.equals("")) {
            newPasswordView.setError(getString(R.string.new_password_required));
            is_valid = false;
        } else if (newpassword.length() < 6) {
            newPasswordView.setError(getString(R.string.change_password_length));
            is_valid = false;
        } else {
            newPasswordView.setError(null);
        }

        if (confirmnewpassword == null || confirmnewpassword.equals("")) {

            confirmNewPasswordView.setError(getString(R.string.change_confirm_password_required));
            is_valid = false;
        }else if(!newpassword.equals(confirmnewpassword)){

            // The match is checked only when the confirmation is non-empty: "abc123" against
            // "abc124" sets this error.
            confirmNewPasswordView.setError(getString(R.string.change_password_do_not_match));
            is_valid = false;

        }else{
            confirmNewPasswordView.setError(null);
        }
        return is_valid;
    }


    private void change_password(final String oldpassword, final String newpassword, final String confirmnewpassword) {

        // Invalid input returns here, with no dialog and no request.
        if (validateInput(oldpassword, newpassword, confirmnewpassword)) {


            dialog = utilFunctions.getLoadingDialog(getString(R.string.performing_change_password));
            dialog.show();

            ChangePassword changePassword = new ChangePassword();

            changePassword.setOld_password(oldpassword);
            changePassword.setNew_password(newpassword);
            changePassword.setConfirm_new_password(confirmnewpassword);

            // All three values are sent in the request body.
            Call<ResponseBody> call = LabApiClient.getApiService(getApplicationContext()).changePassword(changePassword);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Nulling the dialog after dismissal keeps a later dismiss from acting on it
                    // again.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    if (response.code() == 200) {
                        ResponseBody responseBody = response.body();

                        try {
                            // The body must be JSON with a "message" key; if parsing fails or the
                            // key is missing, the catch shows the exception text and the logout is
                            // skipped.
                            JSONObject resp = new JSONObject(responseBody.string());
                            String message = resp.getString("message");
                            utilFunctions.showError(message, change_password_layout, null, "");
                            // Order here: show the message, log out, toast, then schedule the
                            // delayed jump to login.
                            utilFunctions.logoutUser();
                            Toast.makeText(getApplicationContext(), R.string.password_changed, Toast.LENGTH_SHORT).show();
                            gotoLogin();

                        } catch (Exception e) {
                            utilFunctions.showError(e.getMessage(), change_password_layout, null, "");
                        }

                    } else if(response.code() == 400) {

                     try {
                            // Only a "password" key is shown; a 400 body without it shows nothing
                            // to the user.
                            JSONObject resp = new JSONObject(response.errorBody().string());

                            String message = null;

                            if (resp.has("password")) {
                                message = resp.getString("password");
                                Snackbar snackbar = Snackbar.make(findViewById(R.id.changepasswordlayout), message, Snackbar.LENGTH_LONG);
                                snackbar.show();
                            }

                        } catch (Exception e) {
                            Toast.makeText(ChangePasswordActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                        }

                    }else{

                        // The generic text is replaced by the "Error" field when present, or by
                        // the exception message when the error body is not valid JSON.
                        String message = getString(R.string.generic_error);

                        try {
                            JSONObject resp = new JSONObject(response.errorBody().string());
                            if (resp.has("Error")) {
                                message = resp.getString("Error");
                            }

                        } catch (Exception e) {
                            message = e.getMessage();

                        }

                        utilFunctions.showError(message, change_password_layout, null, "");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // This path does not null the dialog. The retry handler calls change_password
                    // again with the captured values, which validates them again and opens a new
                    // dialog.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    utilFunctions.showConnectionError(getApplicationContext(), call, t, change_password_layout, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            change_password(oldpassword, newpassword, confirmnewpassword);
                        }
                    }, getString(R.string.retry));
                }
            });
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item goes to toggle first; the default handling runs only if toggle does not consume
        // it.
        if (toggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed(){

        super.onBackPressed();

    }

    private void gotoLogin() {

        // The task runs on the Timer's own thread 20000 ms (20 s) after a successful change; it
        // then finishes this screen and starts CheckUserLoginActivity.
        Timer timer = new Timer();
        TimerTask loginTask = new TimerTask() {
            @Override
            public void run() {
                finish();
                startActivity(new Intent(ChangePasswordActivity.this, CheckUserLoginActivity.class));

            }
        };
        timer.schedule(loginTask, 20000 );
    }
}

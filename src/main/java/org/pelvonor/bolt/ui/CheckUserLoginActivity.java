/*
 * Runs the login screen: a typed username (email, phone number or other name) is checked with the
 * backend's checkUser call, and its answer decides whether a subject is logged straight in with a
 * stored password, sent on to LoginActivity, or sent to SignupActivity. A Google button instead
 * signs in through Google, Firebase and the backend's social-login endpoint. onCreate wires the
 * buttons and, when SessionManager already reports a login, forwards to SurveyMainActivity or
 * MainActivity by the stored subject flag. Every network flow shares the one dialog field for its
 * spinner and writes the server's flags into SessionManager before it picks the next screen.
 */
package org.pelvonor.bolt.ui;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.Pair;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.auth.api.credentials.IdentityProviders;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.model.Login;
import org.pelvonor.bolt.networkutil.LabApiClient;
import org.pelvonor.bolt.persistence.SessionManager;
import org.pelvonor.bolt.persistence.SettingsManager;
import org.pelvonor.bolt.utilities.DataFunctions;
import org.pelvonor.bolt.utilities.UtilFunctions;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity that owns the login UI, its network callbacks and the Play in-app update checks; all
 * callbacks run against this instance's fields.
 */
public class CheckUserLoginActivity extends AppCompatActivity {

    /**
     * Shared loading dialog; check_login, setUpSubject and signIn each overwrite it with a new
     * dialog, so a later dismiss only reaches the most recently created one.
     */
    AlertDialog dialog;

    @BindView(R.id.username)
    EditText usernameView;

    @BindView(R.id.next)
    Button next;

    @BindView(R.id.forgotpassword)
    AppCompatButton forgotpassword;

    @BindView(R.id.faq)
    AppCompatButton faq;

    @BindView(R.id.loginlayout)
    ConstraintLayout login_layout;

    @BindView(R.id.google_sign_in_button)
    SignInButton googlesigninbtn;

    @BindView(R.id.do_not_have_account)
    TextView doNotHaveAccount;

    SessionManager sessionManager;
    UtilFunctions utilFunctions;
    DataFunctions dataFunctions;
    /**
     * Last text taken from the username field, lowercased in the Next handler before it is trimmed
     * and checked.
     */
    String uname = "";
    String fcmToken = "";

    /**
     * Request code passed to both in-app update flows, kept apart from the 124 used by the hint
     * picker.
     */
    private static final int REQUEST_CODE = 12345;
    private static final int HIGH_PRIORITY_UPDATE = 5;

    Context mcontext;
    GoogleSignInClient mGoogleSignInClient;
    /**
     * Holds the account picked in the hint picker; onActivityResult sets it, and the sign-up link
     * forwards it to SignupActivity as SIGNIN_HINTS when it is not null.
     */
    Credential credential = null;

    /**
     * Created in onCreate before any update query, because both checkForUpdate and onResume read
     * update info through it.
     */
    AppUpdateManager appUpdateManager;

    private FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Any Firebase user left from before is signed out at every start, so a Firebase session
        // exists only after firebaseAuthWithGoogle succeeds in this activity.
        FirebaseAuth.getInstance().signOut();
        sessionManager = new SessionManager(this);
        utilFunctions = new UtilFunctions(this);
        dataFunctions = new DataFunctions(this);
        appUpdateManager = AppUpdateManagerFactory.create(this);
        mAuth = FirebaseAuth.getInstance();
        mcontext = this;
        // The update query runs asynchronously, so setContentView and the rest of setup do not
        // wait for it.
        checkForUpdate();

        setContentView(R.layout.check_user_login);

        // Binding has to follow setContentView, because ButterKnife looks the annotated views up
        // in the inflated layout.
        ButterKnife.bind(this);

        boolean isSubject=sessionManager.getIsSubject();

        // Either a password login or a Google login counts as logged in; the stored subject flag
        // picks the home screen, and finish() does not end this method, so the rest of the setup
        // still runs.
        if (sessionManager.isLoggedIn()||sessionManager.isGoogleLoggedIn()) {
            if (isSubject){
                startActivity(new Intent(this, SurveyMainActivity.class));
            }
            else {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        }

        googlesigninbtn.setColorScheme(SignInButton.COLOR_DARK);
        googlesigninbtn.setSize(SignInButton.SIZE_WIDE);
        googlesigninbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old Google session is cleared before a new sign-in starts; without a
                // connection neither call is made.
                if (utilFunctions.checkInternetConnection()) {
                    googleSignout();
                    googleSignin();
                } else {
                    Toast.makeText(mcontext, getString(R.string.nointernetconnection), Toast.LENGTH_LONG).show();
                }
            }
        });

        forgotpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CheckUserLoginActivity.this, CheckUserResetPasswordActivity.class);
                startActivity(intent);
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the soft keyboard before the request, so the loading dialog and any error
                // bar are not hidden behind it.
                hideKeyboard(v);
                    uname = usernameView.getText().toString().toLowerCase();

                if (utilFunctions.checkInternetConnection()) {
                    check_login(uname.trim());
                } else {
                    Toast.makeText(mcontext, getString(R.string.nointernetconnection), Toast.LENGTH_LONG).show();
                }
            }
        });

        faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CheckUserLoginActivity.this, FAQActivity.class);
                startActivity(intent);
            }
        });

        LabApplication.reset();

        // Character range of the sign-up link inside the "do not have account" text
        List<Pair<String, View.OnClickListener>> pairsList = new ArrayList<>();
        // The label is parsed by makeLinks into start 21 and end 28, and that span opens
        // SignupActivity with any hint-picker credential attached.
        pairsList.add(new Pair<>("21,28", view -> {
            Intent intent = new Intent(this, SignupActivity.class);
            if (credential != null) {
                intent.putExtra("SIGNIN_HINTS", credential);
            }
            startActivity(intent);
        }));
        makeLinks(pairsList);
       Window w = getWindow();
        utilFunctions.changeStatusBarColor(w,CheckUserLoginActivity.this);

    }

    /**
     * Builds the text of doNotHaveAccount from a string resource and turns each listed character
     * range into a link that calls its paired listener.
     */
    private void makeLinks(List<Pair<String, View.OnClickListener>> pairsList) {
        SpannableString spannableString = new SpannableString(getString(R.string.do_not_have_account));
        for (final Pair<String, View.OnClickListener> pair : pairsList) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    pair.second.onClick(textView);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // linkColor has to be set before super.updateDrawState, because
                    // ClickableSpan's default drawing paints the text in ds.linkColor.
                    ds.linkColor = ContextCompat.getColor(CheckUserLoginActivity.this, R.color.material_red_50);
                    ds.setUnderlineText(true);
                    super.updateDrawState(ds);
                }
            };
            // Each pair's label must be "start,end" with end exclusive and both within the
            // resource text, or parseInt or setSpan throws and onCreate fails.
            String[] arr = pair.first.split(",");
            spannableString.setSpan(clickableSpan, Integer.parseInt(arr[0]), Integer.parseInt(arr[1]),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        doNotHaveAccount.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans, so
        // the links would not respond.
        doNotHaveAccount.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Asks Google for an ID token for the web_client_id server client plus the email, then starts
     * the picker through signIn.
     */
    private void googleSignin() {

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).
                requestIdToken(getString(R.string.web_client_id)).
                requestEmail().
                build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        signIn();
    }

    /**
     * The spinner is shown before the Google sign-in screen is launched; activityResultLauncher
     * dismisses it on a non-OK result, and login dismisses it once the backend answers.
     */
    private void signIn() {
        dialog = utilFunctions.getLoadingDialog(getString(R.string.google_login));
        dialog.show();
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        activityResultLauncher.launch(signInIntent);
    }

    /**
     * Registered in a field initializer so the launcher exists before the activity starts, as
     * registerForActivityResult requires; any result other than RESULT_OK, including a cancelled
     * picker, ends with a toast and a dismissed spinner.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == RESULT_OK) {
                        Intent intent = result.getData();
                        login(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "Login Failed, unable to get results from your email selection ", Toast.LENGTH_LONG).show();
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                    }
                }
            });

    /**
     * Reads the Google account from the sign-in result, starts the Firebase sign-in, and
     * separately posts the ID token and email to the backend, whose answer sets the session and
     * picks the next screen.
     */
    private void login(Intent data) {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

        try {

            // getResult throws ApiException when Google sign-in failed, which jumps straight to
            // the catch below and skips both Firebase and the backend call.
            GoogleSignInAccount account = task.getResult(ApiException.class);

            // The Firebase sign-in and the backend request below run at the same time; the next
            // screen waits only on the backend, not on Firebase.
            firebaseAuthWithGoogle(account.getIdToken());

            String accessToken = account.getIdToken();
            String emailid = account.getEmail();
            HashMap<String, String> userbody = new HashMap<>();
            // The backend receives the Google ID token under the key access_token together with
            // the email.
            userbody.put("access_token", accessToken);
            userbody.put("email", emailid);

            Call<ResponseBody> call = LabApiClient.getApiService(getApplicationContext()).sendSocialLoginDetails(userbody);

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> calls, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            try {
                                String jsonData = response.body().string();
                                JSONObject jsonObject = new JSONObject(jsonData);
                                // optString and optBoolean fill in defaults for missing keys, so a
                                // reply without is_verified is handled like an unverified account
                                // and goes to the OTP check.
                                String subjectID = jsonObject.optString("subject");
                                sessionManager.setSubjectID(subjectID);
                                boolean isVerified = jsonObject.optBoolean("is_verified");
                                boolean isSubject = jsonObject.optBoolean("is_subject");
                                boolean requires_verification = jsonObject.optBoolean("require_verification");
                                boolean needsUpdate = jsonObject.optBoolean("updated_bio_data");

                                sessionManager.setIsSubject(isSubject);
                                sessionManager.setRequiresVerification(requires_verification);
                                sessionManager.setUserID(emailid);
                                sessionManager.setNeedsUpdate(needsUpdate);
                                sessionManager.setIsVerified(isVerified);
                                // Both the general login flag and the Google one are set, so the
                                // isLoggedIn check in onCreate lets this user through on the next
                                // start.
                                sessionManager.setIsLoggedIn(true);
                                sessionManager.setHasLoggedIn(true);
                                sessionManager.setUsername(emailid);
                                sessionManager.setIsGoogleLoggedIn(true);

                                utilFunctions.setUpUserDetails(jsonObject, getApplicationContext());

                                dataFunctions.getLocation();

                                // An unverified account stays on this screen while checkOTP runs;
                                // only a verified account moves to SurveyMainActivity or
                                // MainActivity, chosen by is_subject.
                                if (!isVerified) {
                                    dataFunctions.checkOTP(emailid, true);
                                } else {

                                    if (isSubject) {
                                        Intent intent = new Intent(getApplicationContext(), SurveyMainActivity.class);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                        startActivity(intent);
                                    }

                                }
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                                if (dialog != null)
                                    dialog.dismiss();
                                Toast.makeText(mcontext, getString(R.string.signinfailed), Toast.LENGTH_LONG).show();
                                // Returning here skips the success toast, the data sync and the
                                // WorkManager start, so those run only after the reply was read
                                // and stored.
                                return;
                            }
                            Toast.makeText(getApplicationContext(), getString(R.string.signinsuccess), Toast.LENGTH_SHORT).show();
                            // Sync and background work are started for verified and unverified
                            // accounts alike, once the session fields are stored.
                            utilFunctions.syncData(getApplicationContext());
                            utilFunctions.startWorkManager(getApplicationContext());
                        } else if (response.code() == 404) {
                            String userNotFound = getString(R.string.usernotfound, emailid);
                            Toast.makeText(getApplicationContext(), userNotFound, Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(CheckUserLoginActivity.this, SignupActivity.class);
                            if (emailid != null) {
                                intent.putExtra("username", emailid);
                            }
                            startActivity(intent);
                        }
                        if (dialog != null)
                            dialog.dismiss();
                    } else {
                        if (dialog != null)
                            dialog.dismiss();

                        // The generic message is kept unless the error body is JSON with an
                        // "error" key; any failure while reading or parsing it is caught and
                        // logged.
                        String errorMsg = getString(R.string.generic_error);
                        try {
                            String err_body = response.errorBody().string();
                            JSONObject err_obj = new JSONObject(err_body);
                            if (err_obj.has("error")) {
                                errorMsg = err_obj.getString("error");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A 404 means the backend has no such user, so sign-up opens with the
                        // Google email passed as username; other codes show an error bar with a
                        // retry label.
                        if (response.code() == 404) {
                            Toast.makeText(mcontext, errorMsg, Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(CheckUserLoginActivity.this, SignupActivity.class);
                            if (emailid != null) {
                                intent.putExtra("username", emailid);
                            }
                            startActivity(intent);
                        } else
                            utilFunctions.showError(errorMsg, login_layout,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }, getString(R.string.retry));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Transport failures, such as no connection or a timeout, also dismiss the
                    // spinner before the connection error is shown.
                    if (dialog != null)
                        dialog.dismiss();
                    utilFunctions.showConnectionError(getApplicationContext(), call, t, login_layout, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }, getString(R.string.retry));
                }
            });
        } catch (ApiException e) {
            // Reached when Google returns an error status instead of an account; the spinner is
            // closed only if it is still showing.
            Log.w("TAG", "Google sign in failed", e);
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
            Toast.makeText(mcontext, getString(R.string.signinfailed), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Exchanges the Google ID token for a Firebase credential, passing no access token; the
     * outcome only produces a toast and a log on failure and does not feed into the backend login.
     */
    private void firebaseAuthWithGoogle(String idToken) {
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            mAuth.getCurrentUser();
                        } else {
                            Toast.makeText(mcontext, getString(R.string.signinfailed), Toast.LENGTH_LONG).show();
                            Log.w("Failed", "signInWithCredential:failure", task.getException());
                        }
                    }
                });
    }

    /**
     * Opens the Google hint picker for an email or phone identifier; its answer comes back in
     * onActivityResult under request code 124.
     */
    private void showHint() {

        //Initialize a HintRequest Object
        HintRequest hintRequest = new HintRequest.Builder()
                .setHintPickerConfig(new CredentialPickerConfig.Builder()
                        .setShowCancelButton(true)
                        .build())
                .setEmailAddressIdentifierSupported(true)
                .setPhoneNumberIdentifierSupported(true)
                .setAccountTypes(IdentityProviders.GOOGLE)
                .build();

        //Initialize Credential Intent Pending Intent
        // with the HintRequest Object.
        CredentialsClient credentialsClient = Credentials.getClient(this);
        PendingIntent intent = credentialsClient.getHintPickerIntent(hintRequest);
        try {
            // 124 must match the check in onActivityResult, or the picked identifier is never
            // written into the username field.
            startIntentSenderForResult(intent.getIntentSender(),
                    124, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.hint_picker_failed), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Starts an immediate in-app update only when Play reports one as available and allows the
     * IMMEDIATE type; otherwise nothing happens and login goes ahead.
     */
    private void checkForUpdate() {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(
                appUpdateInfo -> {
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                            && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        try {
                            Toast.makeText(getApplicationContext(), getString(R.string.updateapp), Toast.LENGTH_LONG).show();
                            appUpdateManager.startUpdateFlowForResult(
                                    appUpdateInfo,
                                    AppUpdateType.IMMEDIATE,
                                    this,
                                    REQUEST_CODE);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Handles only the hint picker's request code 124; on RESULT_OK the returned Credential is
     * stored and its id is put into the username field, while any other result just shows a toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 124) {
            if (resultCode == RESULT_OK) {
                // Obtain the picked phone number or email address from the result
                credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                if (credential != null) {
                    usernameView.setText(credential.getId());
                }
            } else {
                Toast.makeText(this, "Phone No/Email Address Pick failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so an immediate update that the user left is shown again, which
        // keeps the update screen in front until it completes.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(
                appUpdateInfo -> {
                    if (appUpdateInfo.updateAvailability()
                            == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                        // If an in-app update is already running, resume the update.
                        try {
                            appUpdateManager.startUpdateFlowForResult(
                                    appUpdateInfo,
                                    AppUpdateType.IMMEDIATE,
                                    this,
                                    REQUEST_CODE);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Validates the username, then asks the backend whether it exists and whether it is a subject;
     * status, is_subject and require_verification are saved and decide the next step, and every
     * error path offers a retry that calls this method again with the same username.
     */
    public void check_login(final String username) {
        if (validateInput(username)) {

            dialog = utilFunctions.getLoadingDialog(getString(R.string.verifying_login));
            dialog.show();

            Call<ResponseBody> call = LabApiClient.getApiService(getApplicationContext()).checkUser(username);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> calls, Response<ResponseBody> response) {

                    try {

                        if (response.isSuccessful()) {
                            try {
                                // The spinner is closed first because setUpSubject, the next
                                // screen or the message bar follows.
                                if (dialog != null)
                                    dialog.dismiss();
                                String res = response.body().string();

                                try {
                                    JSONObject jsonObj = new JSONObject(res);
                                    // getBoolean throws JSONException when is_subject, status or
                                    // require_verification is missing, which is only logged, so
                                    // the user stays here with no message.
                                    boolean is_subject = jsonObj.getBoolean("is_subject");
                                    boolean status = jsonObj.getBoolean("status");
                                    boolean requires_verification = jsonObj.getBoolean("require_verification");
                                    boolean needsUpdate = jsonObj.optBoolean("updated_bio_data");
                                    sessionManager.setIsSubject(is_subject);
                                    sessionManager.setRequiresVerification(requires_verification);
                                    sessionManager.setUserID(username);
                                    sessionManager.setNeedsUpdate(needsUpdate);

                                    // With status true the three checks are mutually exclusive: a
                                    // subject that needs no verification is logged in directly, a
                                    // subject that needs verification goes to LoginActivity, and a
                                    // non-subject goes to LoginActivity.
                                    if (is_subject && status && !requires_verification) {
                                        setUpSubject(username);
                                    }

                                    // status false means the backend knows no such user, so only a
                                    // message bar is shown and none of the screens is opened.
                                    if (!status) {
                                        if (dialog != null)
                                            dialog.dismiss();
                                        utilFunctions.showMessage(getResources().getString(R.string.userdoesntexist), login_layout);
                                    }

                                    if (!is_subject&&status) {
                                        Intent intent = new Intent(CheckUserLoginActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                    }

                                    if (is_subject&&requires_verification&&status){
                                        Intent intent = new Intent(CheckUserLoginActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } catch (IOException e) {
                                if (dialog != null)
                                    dialog.dismiss();
                                e.printStackTrace();
                            }
                        } else {
                            if (dialog != null)
                                dialog.dismiss();

                            String errorMsg = getString(R.string.generic_error);

                            // For 400 the body is read with Gson and written back as JSON text
                            // before org.json reads its "Error" key; if any of that throws, the
                            // outer catch sends the call to onFailure.
                            if (response.code() == 400) {
                                String err_body = response.errorBody().string();
                                String json = "";

                                JsonParser parser = new JsonParser();
                                try {
                                    JsonElement jsonTree = parser.parse(err_body);
                                    json = new Gson().toJson(jsonTree);
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                                JSONObject err_obj = new JSONObject(json);
                                errorMsg = err_obj.getString("Error");
                            } else if (response.code() == 404) {
                                String userNotFound = getString(R.string.usernotfound, username);
                                Toast.makeText(getApplicationContext(), userNotFound, Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(CheckUserLoginActivity.this, SignupActivity.class);
                                if (username != null) {
                                    intent.putExtra("username", username);
                                }
                                startActivity(intent);
                            } else if (response.message() != null) {
                                errorMsg = response.message();
                            }
                            utilFunctions.showError(errorMsg,
                                    login_layout,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            check_login(username);
                                        }
                                    }, getString(R.string.retry));

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // An exception while handling the response is shown the same way as a
                        // network failure, with the login_error bar and its retry.
                        this.onFailure(calls, e.getCause());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (dialog != null)
                        dialog.dismiss();
                    utilFunctions.showError(getString(R.string.login_error),
                            login_layout,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    check_login(username);
                                }
                            }, getString(R.string.retry));
                }
            });

        }
    }

    /**
     * Logs a subject in without asking for a password, using the subject password from
     * SettingsManager, and on success stores the user details and opens the home screen.
     */
    private void setUpSubject(String username) {
        // Replaces the activity's SessionManager with one bound to the application context; the
        // flags saved in check_login are read back from it through getIsSubject.
        sessionManager=new SessionManager(getApplicationContext());

        dialog = utilFunctions.getLoadingDialog(getString(R.string.performing_login));
        dialog.show();

        Login l = new Login();
        l.setPassword(new SettingsManager(getApplicationContext()).getSettingSubjectPassword());
        l.setUsername(username);

        Call<okhttp3.ResponseBody> call = LabApiClient.getApiService(getApplicationContext()).loginUser(l);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> calls, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String jsonData = response.body().string();
                        JSONObject jsonObject = new JSONObject(jsonData);
                        // The login flags are set only after the details have been parsed and
                        // stored; a read or JSON error returns before that, so the user is not
                        // marked as logged in.
                        utilFunctions.setUpUserDetails(jsonObject, getApplicationContext());
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        if (dialog != null)
                            dialog.dismiss();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    sessionManager.setIsLoggedIn(true);
                    sessionManager.setHasLoggedIn(true);

                    // Since setUpSubject is only reached for subjects, the stored flag normally
                    // sends the user to SurveyMainActivity.
                    if (sessionManager.getIsSubject()) {
                        Intent intent = new Intent(getApplicationContext(), SurveyMainActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                    }

                    Toast.makeText(getApplicationContext(), "Successfully logged in ", Toast.LENGTH_SHORT).show();
                    if (dialog != null)
                        dialog.dismiss();
                } else {

                    if (dialog != null)
                        dialog.dismiss();
                    String errorMsg = getResources().getString(R.string.generic_error);
                    // The toast appears only when the response has a reason phrase; otherwise the
                    // spinner just closes.
                    if (response.message() != null) {
                        errorMsg = response.message();
                        Toast error = Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT);
                        error.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (dialog != null)
                    dialog.dismiss();
                String errorMsg = getResources().getString(R.string.generic_error);
                Toast error = Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT);
                error.show();
            }
        });
    }

    /**
     * Decides whether the username may be sent: empty text fails, text with "@" must match
     * Android's email pattern, and other text passes unless it consists only of digits.
     */
    private boolean validateInput(String username) {
        boolean isValid = false;
        if (username == null || username.equals("")) {
            usernameView.setError(getString(R.string.usernameRequired));
        } else {

            if (username.contains("@")) {
                if (!Patterns.EMAIL_ADDRESS.matcher(username).matches()) {
                    usernameView.setError(getString(R.string.signup_valid_email));
                } else {
                    usernameView.setError(null);
                    isValid = true;
                }
            } else {
                // Pattern.matches needs the whole string to be 7 to 16 digits; "5551234567"
                // matches and, lacking a leading "+", gets the international-number error, while
                // "+445551234" does not match and falls through to the else as valid.
                if (Pattern.matches("^[0-9]{7,16}", username)) {
                    // Phone numbers must be entered in international format
                    if (!username.startsWith("+")) {
                        usernameView.setError(getString(R.string.internationalno));
                    } else {
                        usernameView.setError(null);
                        isValid = true;
                    }
                } else {
                    // Text with no "@" that is not all digits, such as a plain user name, is
                    // accepted without further checks.
                    isValid = true;
                }
            }
        }


        return isValid;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the shared dialog from outliving its activity window, since a
        // network callback may have left it showing.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Signs the Google client out and revokes its access so the next sign-in starts without a
     * linked account; both tasks run asynchronously and only log when they finish, and
     * googleSignin is called without waiting for them.
     */
    private void googleSignout() {
        GoogleSignInOptions gso =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(mcontext.getString(R.string.default_web_client_id)).requestEmail()
                        .build();

        // This local client shadows the field and is built with default_web_client_id, not the
        // web_client_id used in googleSignin.
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(mcontext, gso);
        mGoogleSignInClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                Log.e("Signout", "Account signed out from app");
            }

        });
        mGoogleSignInClient.revokeAccess().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                Log.e("Revoke Access", "Account Disconnected from app");
            }
        });
    }

}

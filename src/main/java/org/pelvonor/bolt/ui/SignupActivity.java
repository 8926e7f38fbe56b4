/*
 * Collects sign-up details (name, email, phone number with country code, password and
 * confirmation, country, and an optional six-box referral code), checks them on screen and posts a
 * registration to the server. Fields can be prefilled from a credential in the launching intent,
 * from the Google hint picker result, or from a username passed on by the login screen. The
 * sign-up button copies every field into the activity's string fields and normalises the phone
 * number. It then calls signup, which validates the input, shows a loading dialog and enqueues the
 * request. The response callback starts OTP checking on success or maps server errors back onto
 * the matching fields, and dismissDialog closes the dialog on every response and failure path.
 */
package org.pelvonor.bolt.ui;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.material.snackbar.Snackbar;
import com.hbb20.CountryCodePicker;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.model.RegisterUser;
import org.pelvonor.bolt.networkutil.LabApiClient;
import org.pelvonor.bolt.persistence.SessionManager;
import org.pelvonor.bolt.utilities.DataFunctions;
import org.pelvonor.bolt.utilities.UtilFunctions;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignupActivity extends AppCompatActivity {

    /**
     * Values captured by the sign-up click handler just before signup runs. phoneNo already
     * carries the country code prefix at that point.
     */
    String email = "", password = "", phoneNo = "", confirmPassword = "", name = "", code = "", location = "";
    /**
     * Text length of each referral box, recorded in beforeTextChanged and compared after the edit
     * to detect a deletion.
     */
    private int previousLength1,previousLength2,previousLength3, previousLength4,previousLength5,previousLength6;
    /**
     * True when the last edit in that box shortened its text; focus then moves back one box.
     */
    private boolean backSpace1,backSpace2,backSpace3,backSpace4,backSpace5,backSpace6;
    UtilFunctions utilFunctions;
    DataFunctions dataFunctions;
    /**
     * Text of each referral box, read on sign-up click and concatenated into code.
     */
    private  String str_one=null;
    private String str_two = null;
    private String str_three = null;
    private String str_four = null;
    private String str_five = null;
    private String str_six = null;

    /**
     * Set to true when signup finds the referral views visible.
     */
    private boolean referred = false;

    /**
     * The six referral code boxes, checked left to right in signup; the first empty box stops the
     * sign-up.
     */
    @BindView(R.id.one)
    EditText one;

    @BindView(R.id.two)
    EditText two;

    @BindView(R.id.three)
    EditText three;

    @BindView(R.id.four)
    EditText four;

    @BindView(R.id.five)
    EditText five;

    @BindView(R.id.six)
    EditText six;

    @BindView(R.id.signup)
    Button signup;

    @BindView(R.id.login)
    Button login;

    @BindView(R.id.signup_email)
    EditText signupEmail;

    @BindView(R.id.signup_password)
    EditText signupPassword;

    @BindView(R.id.signup_confirm_password)
   EditText signupConfirmPassword;

    @BindView(R.id.signup_phone_no)
    EditText signupPhoneNo;

    @BindView(R.id.full_name)
    EditText full_name;

    @BindView(R.id.signuplayout)
    RelativeLayout signup_layout;

    @BindView(R.id.signuplinearlayout)
    LinearLayout signuplinearlayout;

    @BindView(R.id.phone_code)
    CountryCodePicker phoneCode;

    /**
     * Any change to this switch flips the referral views. Its checked state, not their visibility,
     * decides whether the code is sent.
     */
    @BindView(R.id.reffered)
    Switch refferedSwitch;

    @BindView(R.id.referral_code_layout)
    LinearLayout referralCodeLayout;

    @BindView(R.id.referral_code_textview)
    TextView referralCodeTextview;

    @BindView(R.id.sign_up_location)
    Spinner locationSpinner;

    /**
     * A Spinner has no setError, so this TextView carries the country error instead.
     */
    @BindView(R.id.spinnerError)
    TextView spinnerError;

    SessionManager sessionManager;

    /**
     * Loading dialog shown while the registration request is in flight; dismissDialog nulls it
     * after closing.
     */
    AlertDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content, so
        // this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams. FLAG_FULLSCREEN);
        setContentView(R.layout.activity_signup);
        // Binds the @BindView fields; every view access below relies on this running after
        // setContentView.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // A credential passed in the intent prefills the form. An extra that is present but holds
        // no credential opens the hint picker instead.
        if (intent.hasExtra("SIGNIN_HINTS")){
            Credential credential = intent.getParcelableExtra("SIGNIN_HINTS");
            if (credential != null) {
                autoFill(credential);
            }else {
                showHint();
            }
        }

        // A username typed on the login screen is carried over into the email or phone field.
        if (intent.hasExtra("username")){
            String username = intent.getStringExtra("username");
            if(username != null){
                autoFillFromLogin(username);
            }
        }

        // This first watcher on each box re-runs that box's validator after every edit; the second
        // watcher added below handles focus.
        one.addTextChangedListener(new textWatcher(one));
        two.addTextChangedListener(new textWatcher(two));
        three.addTextChangedListener(new textWatcher(three));
        four.addTextChangedListener(new textWatcher(four));
        five.addTextChangedListener(new textWatcher(five));
        six.addTextChangedListener(new textWatcher(six));

        // Moves focus to box two once box one holds text, and back to the country picker when an
        // edit shortens it. For example, deleting "7" gives a previous length of 1 and a new
        // length of 0, so backSpace1 becomes true.
        one.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousLength1=s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0){
                    two.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                backSpace1=previousLength1>s.length();
                if(backSpace1){
                    phoneCode.requestFocus();
                }
            }
        });

        // Same focus rule for box two: forward to three when it has text, back to one on a
        // deletion.
        two.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousLength2=s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() == 0){

                } else {
                    three.requestFocus();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                backSpace2=previousLength2>s.length();
                if(backSpace2){
                    one.requestFocus();
                }
            }
        });
        // Box three forwards to four and falls back to two.
        three.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousLength3=s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() == 0){

                } else {
                    four.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                backSpace3=previousLength3>s.length();
                if(backSpace3){
                    two.requestFocus();
                }
            }
        });
        // Box four forwards to five and falls back to three.
        four.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousLength4=s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() == 0){

                } else {
                    five.requestFocus();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                backSpace4=previousLength4>s.length();
                if(backSpace4){
                    three.requestFocus();
                }
            }
        });
        // Box five forwards to six and falls back to four.
        five.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousLength5=s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() == 0){

                } else {
                    six.requestFocus();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                backSpace5=previousLength5>s.length();
                if(backSpace5){
                    four.requestFocus();
                }
            }
        });
        // The last box hands focus on to the password field rather than to another code box.
        six.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousLength6=s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() == 0){

                } else {
                    signupPassword.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                backSpace6=previousLength6>s.length();
                if(backSpace6){
                    five.requestFocus();
                }
            }
        });


        // The new checked value is ignored; showReferralCode just flips both views each time.
        refferedSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showReferralCode();
            }
        });

        utilFunctions = new UtilFunctions(this);
        dataFunctions = new DataFunctions(this);

        sessionManager = new SessionManager(this);

        // Ties the country picker to the phone field so the two work on the same number.
        phoneCode.registerCarrierNumberEditText(signupPhoneNo);
        Window window = this.getWindow();
        utilFunctions.changeStatusBarColor(window,this);

        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                // The email is trimmed and lowercased; the passwords are only trimmed, so inner
                // spaces are kept.
                email = signupEmail.getText().toString().trim().toLowerCase();
                password = signupPassword.getText().toString().trim();
                confirmPassword = signupConfirmPassword.getText().toString().trim();
                phoneNo = signupPhoneNo.getText().toString().replace(" ","");
                String numberWithoutZero;

                // One leading zero is dropped from a 7 to 16 digit local number before the code is
                // prefixed. For example, "0712 345 678" loses its spaces to give "0712345678",
                // then becomes "712345678", then "+254712345678" when +254 is selected.
                if(phoneNo.matches("^[0-9]{7,16}") && phoneNo.startsWith("0")){
                    numberWithoutZero = phoneNo.replaceFirst("0","");
                }else {
                    numberWithoutZero = phoneNo;
                }
                phoneNo = phoneCode.getSelectedCountryCodeWithPlus().concat(numberWithoutZero);
                str_one = one.getText().toString();
                str_two = two.getText().toString();
                str_three = three.getText().toString();
                str_four = four.getText().toString();
                str_five = five.getText().toString();
                str_six = six.getText().toString();
                name = full_name.getText().toString().trim();
                // The code is always assembled, even when the referral views are hidden; signup
                // decides whether it is sent.
                code = str_one + str_two + str_three + str_four + str_five + str_six;
                // The displayed text of the chosen item, which validateInput compares with the
                // select_country prompt.
                location = locationSpinner.getSelectedItem().toString();
                signup(name,email,phoneNo,password,confirmPassword,code,location);
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SignupActivity.this, CheckUserLoginActivity.class));
            }
        });
    }

    /**
     * A credential id that is an email fills the email field. One that is "+" followed by 9 to 15
     * digits is split between the picker and the phone field. The name is filled separately
     * whenever the credential has one.
     */
    private void autoFill(Credential credential){
        if(Patterns.EMAIL_ADDRESS.matcher(credential.getId()).matches()){
            signupEmail.setText(credential.getId());
        } else if(credential.getId().matches("^\\+{1}\\d{9,15}$")){
            String phoneno = credential.getId();
            // The picker takes the number's country code, and the rest fills the field. For
            // example, "+254712345678" selects +254 and fills in "712345678".
            phoneCode.setFullNumber(phoneno);
            String numberWithoutCode = phoneno.substring(phoneCode.getSelectedCountryCodeWithPlus().length());
            signupPhoneNo.setText(numberWithoutCode);
        }

        if(credential.getName() != null){
            full_name.setText(credential.getName());
        }
    }

    /**
     * Only an email or "+" followed by 9 to 15 digits changes the form; any other username leaves
     * the fields as they are.
     */
    private void autoFillFromLogin(String username){
        if(Patterns.EMAIL_ADDRESS.matcher(username).matches()){
            signupEmail.setText(username);
        } else if(username.matches("^\\+{1}\\d{9,15}$")){
            if(username.startsWith("+")){
                // Same split as in autoFill: the picker takes the country code and the remaining
                // digits go into the field.
                phoneCode.setFullNumber(username);
                String numberWithoutCode = username.substring(phoneCode.getSelectedCountryCodeWithPlus().length());
                signupPhoneNo.setText(numberWithoutCode);
            } else if(username.startsWith("0")){
                signupPhoneNo.setText(username.replaceFirst("0",""));
            } else {
                signupPhoneNo.setText(username);
            }
        }
    }

    /**
     * The two views are flipped independently, so they only match the switch if both start hidden
     * or both start visible to match it.
     */
    private void showReferralCode() {
        if(referralCodeTextview.getVisibility() == View.VISIBLE) {
            referralCodeTextview.setVisibility(View.GONE);
        } else {
            referralCodeTextview.setVisibility(View.VISIBLE);
        }

        if(referralCodeLayout.getVisibility() == View.VISIBLE) {
            referralCodeLayout.setVisibility(View.GONE);
        } else {
            referralCodeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the soft keyboard using the clicked view's window token; nothing happens if the
     * service is unavailable.
     */
    private void hideKeyboard(View v){
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Runs every check instead of stopping at the first failure, so all invalid fields show their
     * errors at once. Each passing check clears its field's old error.
     */
    private boolean validateInput(String email,String phoneno,String password,String confirmpassword,String location){
        boolean valid = true;
        if(email == null || email.equals("")){
            signupEmail.setError(getString(R.string.signup_email_required));
            valid = false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()){
            signupEmail.setError(getString(R.string.signup_valid_email));
            valid = false;
        } else {
            signupEmail.setError(null);
        }

        // The name is read again from the field rather than passed in.
        String name = full_name.getText().toString().trim();
        if(name.equals("")){
            full_name.setError(getString(R.string.error_msg_name));
            valid = false;
        }else {
            full_name.setError(null);
        }

        if((phoneno == null || phoneno.equals("")) && phoneno.length() <= 4){
            signupPhoneNo.setError(getString(R.string.signup_phone_no_required));
            valid = false;
        }else {
            // The number must be "+" followed by 9 to 15 digits. For example, "+254712345678" has
            // 12 digits and passes, while "712345678" fails for lacking the plus.
            if (!phoneno.matches("^\\+{1}\\d{9,15}$")){
                signupPhoneNo.setError(getString(R.string.error_msg_phonenoformat));
                valid = false;
            }else {
                signupPhoneNo.setError(null);
            }

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
                if (Patterns.PHONE.matcher(phoneno).matches()){
                    signupPhoneNo.setError(null);
                }else {
                    signupPhoneNo.setError(getString(R.string.error_msg_phonenoformat));
                    valid = false;
                }
            }
        }

        if(password == null || password.equals("")){
            signupPassword.setError(getString(R.string.signup_password_required));
            valid = false;
        }else {
            // Needs at least 6 characters after trimming, so "abc12" is rejected with the length
            // message.
            if (password.length() >= 6) {
                signupPassword.setError(null);
            }else {
                signupPassword.setError(getString(R.string.signup_password_length));
                valid = false;

            }
        }

        if(confirmpassword == null || confirmpassword.equals("")){
            signupConfirmPassword.setError(getString(R.string.signup_confirm_password_required));
            valid = false;
        }else if(password.equals(confirmpassword)){
            signupConfirmPassword.setError(null);
        }else {
            signupConfirmPassword.setError(getString(R.string.signup_password_do_not_match));
            valid = false;
        }

        // Choosing the prompt entry counts as no country and shows spinnerError.
        if(location.equals(getString(R.string.select_country)) ||
                location == null || location.equals("")){
            valid = false;
            spinnerError.setVisibility(View.VISIBLE);
            spinnerError.setError(getString(R.string.signup_location_required));
        } else {
            spinnerError.setVisibility(View.GONE);
            spinnerError.setError(null);
        }

        return valid;
    }

    /**
     * Validates the referral boxes first and then the main fields. When both pass it builds a
     * RegisterUser and sends it asynchronously. The result is handled only in the callback, so
     * nothing after enqueue can rely on the outcome.
     */
    public void signup(String name, final String email, final String phoneNo, final String password,
                       final String confirmPassword, final String code, String location) {

        // Referral boxes are checked only while the referral views are visible. The first empty
        // box gets the error and focus, and sign-up stops there.
        if(referralCodeTextview.getVisibility() == View.VISIBLE) {
            referred = true;
            if(!validateOne()){
                return;
            }

            if(!validateTwo()){
                return;
            }

            if(!validateThree()){
                return;
            }

            if(!validateFour()){
                return;
            }

            if(!validateFive()){
                return;
            }

            if(!validateSix()){
                return;
            }
        }

        if(!validateInput(email,phoneNo,password,confirmPassword,location)){
            return;
        }

        // The dialog is created and shown only after validation passes, so each early return
        // leaves no dialog to dismiss.
        dialog = utilFunctions.getLoadingDialog(getString(R.string.performing_signup));
        dialog.show();

        // The same device info map goes into the registration body.
        Map<String, Object> deviceInfo = utilFunctions.getDeviceInfo();
        Map<String,Object> data = new HashMap<>();
        data.put("device",deviceInfo);

        final RegisterUser registration = new RegisterUser();
        registration.setFull_name(name);
        // The email doubles as the username sent to the server.
        registration.setUsername(email);
        registration.setEmail(email);
        registration.setPassword1(password);
        registration.setPassword2(confirmPassword);
        registration.setPhoneNumber(phoneNo);
        registration.setUniverse("1");
        registration.setDeviceDetails(deviceInfo);
        registration.setLocation(location);

        // An unchecked switch sends an empty referral code even if the boxes contain text.
        if(refferedSwitch.isChecked()){
            registration.setReferral_code(code);
        } else {
            registration.setReferral_code("");
        }

        // Retrofit on Android delivers these callbacks on the main thread, so views can be updated
        // directly inside them.
        LabApiClient.getApiService(getApplicationContext()).
                registration(registration).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 201) { //Occurs on success
                    // The full phone number, with country code, is saved as the session username
                    // and passed on to the OTP check.
                    sessionManager.setUsername(phoneNo);
                    Toast.makeText(SignupActivity.this,R.string.account_creation, Toast.LENGTH_LONG).show();
                    dataFunctions.checkOTP(phoneNo, true);
                    dismissDialog();
                }else if(response.code() == 400){
                    //Occurs on rejected input
                    dismissDialog();
                    try {
                        // The error body is read as JSON. Each recognised key puts its message on
                        // the matching field, and several keys can apply at once.
                        String responseString = response.errorBody().string();
                        JSONObject errObj = new JSONObject(responseString);
                        if(errObj.has("email")) {
                            String error = errObj.getString("email");
                            signupEmail.setError(error);
                        }
                        if(errObj.has("password1")){
                            String passwordError = errObj.getString("password1");
                            signupPassword.setError(passwordError);
                        }
                        if(errObj.has("password2")){
                            String password2Error = errObj.getString("password2");
                            signupConfirmPassword.setError(password2Error);
                        }
                        if(errObj.has("phone_number")){
                            String phoneNumberError = errObj.getString("phone_number");
                            signupPhoneNo.setError(phoneNumberError);
                        }
                        if(errObj.has("full_name")){
                            String signupNameError = errObj.getString("full_name");
                            full_name.setError(signupNameError);
                        }

                        // The referral code has no single input field, so its error is shown in a
                        // snackbar instead.
                        if (errObj.has("referral_code")){
                            String referralError = errObj.getString("referral_code");
                            Snackbar.make(findViewById(R.id.signuplinearlayout), referralError, Snackbar.LENGTH_LONG).show();
                        }

                        if (errObj.has("Error")) {
                            String error = errObj.getString("Error");
                            // A duplicate-account error is replaced by a message with a Login
                            // action that opens the login screen. Any other "Error" text is shown
                            // as it is.
                            if (error.equals(getString(R.string.duplicateaccount))) {
                                String finalError = getString(R.string.duplicateuserlogin);
                                utilFunctions.showErrorWithoutTerminating(finalError, signup_layout, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        startActivity(new Intent(SignupActivity.this, CheckUserLoginActivity.class));
                                    }
                                }, getString(R.string.login));
                            } else {
                                utilFunctions.showError(error, signup_layout, null , "");
                            }
                        }
                    }
                    catch (Exception e) {
                        Toast.makeText(SignupActivity.this,e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }else {
                    dismissDialog();
                    // Starts from the generic message, which is replaced by the body's "Error"
                    // value when present, or by the exception message if parsing fails.
                    String error = getString(R.string.generic_error);
                    try {
                        String responseString = response.errorBody().string();
                        JSONObject errObj = new JSONObject(responseString);
                        if (errObj.has("Error")) {
                            error = errObj.getString("Error");
                        }
                    }catch (Exception e) {
                        error = e.getMessage();
                    }
                    utilFunctions.showError(error, signup_layout, null , "");
                    Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached when no HTTP response arrived or the response could not be processed;
                // the throwable's message is shown.
                dismissDialog();
                Toast.makeText(SignupActivity.this,t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Flags box one when it is empty after trimming and moves focus there. It is used both by
     * signup and by the per-box watcher.
     */
    private boolean validateOne(){
        if(one.getText().toString().trim().equals("")) {
            one.setError(getString(R.string.error_msg_referralcode));
            one.requestFocus();
            return false;
        } else {
            return  true;
        }
    }


    /**
     * Same empty check for box two: error, focus and false.
     */
    private boolean validateTwo(){

        if(two.getText().toString().trim().equals("")) {
            two.setError(getString(R.string.error_msg_referralcode));
            two.requestFocus();
            return false;
        } else {
            return  true;
        }
    }

    /**
     * Same empty check for box three.
     */
    private boolean validateThree(){

        if(three.getText().toString().trim().equals("")) {
            three.setError(getString(R.string.error_msg_referralcode));
            three.requestFocus();
            return false;
        } else {
            return  true;
        }
    }

    /**
     * Same empty check for box four.
     */
    private boolean validateFour(){

        if(four.getText().toString().trim().equals("")) {
            four.setError(getString(R.string.error_msg_referralcode));
            four.requestFocus();
            return false;
        } else {
            return  true;
        }
    }


    /**
     * Same empty check for box five.
     */
    private boolean validateFive(){
        if(five.getText().toString().trim().equals("")) {
            five.setError(getString(R.string.error_msg_referralcode));
            five.requestFocus();
            return false;
        } else {
            return  true;
        }
    }


    /**
     * Same empty check for box six, the last one signup checks.
     */
    private boolean validateSix(){
        if(six.getText().toString().trim().equals("")) {
            six.setError(getString(R.string.error_msg_referralcode));
            six.requestFocus();
            return false;
        } else {
            return  true;
        }
    }


    /**
     * Asks the Credentials API for an email or phone hint with a cancel button. The choice returns
     * to onActivityResult under request code 124.
     */
    private void showHint() {

        HintRequest hintRequest = new HintRequest.Builder()
                .setHintPickerConfig(new CredentialPickerConfig.Builder()
                        .setShowCancelButton(true).build())
                .setEmailAddressIdentifierSupported(true)
                .setPhoneNumberIdentifierSupported(true)
                .setAccountTypes("https://accounts.google.com")
                .build();

        PendingIntent intent = Credentials.getClient(this).getHintPickerIntent(hintRequest);

        try {
            // The request code here must match the one checked in onActivityResult.
            startIntentSenderForResult(intent.getIntentSender(), 124, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            Toast.makeText(getApplicationContext(), getString(R.string.hint_picker_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for request code 124 are handled. A result of OK with a credential prefills
        // the form, and any other result code shows a toast.
        if (requestCode == 124) {
            if (resultCode == RESULT_OK) {
                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                if (credential != null){
                    autoFill(credential);
                }
            } else {
                Toast.makeText(this, "Hint Read Failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Generic watcher keyed by the box it was attached to; it only re-runs that box's validation
     * after each edit.
     */
    private class textWatcher implements TextWatcher {

        private View view;

        public textWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The id of the view passed to the constructor picks the validator; any other view is
            // ignored.
            switch (view.getId()){
                case R.id.one:
                    validateOne();
                    break;
                case R.id.two:
                    validateTwo();
                    break;
                case R.id.three:
                    validateThree();
                    break;
                case R.id.four:
                    validateFour();
                    break;
                case R.id.five:
                    validateFive();
                    break;
                case R.id.six:
                    validateSix();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Closing only a showing dialog and then nulling the field makes repeated calls harmless.
     */
    private void dismissDialog(){
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
            dialog = null;
        }
    }
}

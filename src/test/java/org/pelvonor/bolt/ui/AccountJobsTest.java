/*
 * Drives the account screens through Robolectric against the lab server: the username check,
 * password and Google sign-in, signup, code verification, password reset, password change and
 * logout. Helpers build an activity, type into its fields, click, and read the Intent it started
 * next. checkUser is the shared first step that each login path goes through. Assertions look at
 * the screen class started, SessionManager flags, toasts, snackbars, field errors and what the
 * test server holds (stored users, last sent code). Session state carries over between steps
 * within a test, so some steps log out before the next route is checked.
 */
package org.pelvonor.bolt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.work.WorkManager;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;
import com.hbb20.CountryCodePicker;

import org.junit.Test;
import org.pelvonor.bolt.AppTestBase;
import org.pelvonor.bolt.R;
import org.pelvonor.bolt.db.AppDatabase;
import org.pelvonor.bolt.model.Answers;
import org.pelvonor.bolt.persistence.SessionManager;
import org.pelvonor.bolt.utilities.UtilFunctions;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class AccountJobsTest extends AppTestBase {



    /**
     * The id must name a TextView or a subclass, or the cast throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when no error is set, so assertNull can check an error-free field; otherwise it
     * returns the error as a String for assertEquals.
     */
    private static String error(Activity activity, int id) {
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * The snackbar text view exists only once a snackbar is shown, so this waits for it before
     * reading; reading earlier would hit a null view.
     */
    private String snackbar(Activity activity) throws Exception {
        waitFor(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        return text(activity, com.google.android.material.R.id.snackbar_text);
    }

    /**
     * Enters a username on the launcher, taps next and returns the Intent it started. The second
     * read after idle() catches a start that arrives from queued work, so each route must start
     * exactly one screen.
     */
    private Intent checkUser(String username) throws Exception {
        CheckUserLoginActivity launcher = Robolectric.buildActivity(CheckUserLoginActivity.class).setup().get();
        type(launcher, R.id.username, username);
        click(launcher, R.id.next);
        Intent next = nextStarted(launcher);
        idle();
        assertNull("started twice", shadowOf(launcher).getNextStartedActivity());
        return next;
    }

    @Test
    public void start_loggedInUserGoesStraightHome() {
        // With no session, the launcher stays open and starts nothing.
        CheckUserLoginActivity form = Robolectric.buildActivity(CheckUserLoginActivity.class).setup().get();
        assertFalse(form.isFinishing());
        assertNull(shadowOf(form).getNextStartedActivity());

        // Once both the logged-in and subject flags are set, a freshly built launcher goes
        // straight to the survey home and finishes itself.
        SessionManager session = new SessionManager(app);
        session.setIsLoggedIn(true);
        session.setIsSubject(true);
        CheckUserLoginActivity launcher = Robolectric.buildActivity(CheckUserLoginActivity.class).setup().get();
        assertEquals(SurveyMainActivity.class.getName(), screenOf(shadowOf(launcher).getNextStartedActivity()));
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void checkUser_routesSubjectRecruiterAndUnknown() throws Exception {
        // A subject name logs straight in: the session is marked logged in and a non-empty access
        // token is stored.
        assertEquals(SurveyMainActivity.class.getName(), screenOf(checkUser("subject@lab.example")));
        assertTrue(new SessionManager(app).isLoggedIn());
        assertFalse(new SessionManager(app).getKeyAccesstoken().isEmpty());
        // Cleared so the launchers built next show the username form instead of skipping to home,
        // as the first test shows they would.
        new SessionManager(app).setIsLoggedIn(false);

        // Both recruiter accounts are sent to the password screen.
        assertEquals(LoginActivity.class.getName(), screenOf(checkUser("recruiter@lab.example")));
        assertEquals(LoginActivity.class.getName(), screenOf(checkUser("newrecruiter@lab.example")));

        // An unknown name opens signup with a toast naming it, and the signup screen built from
        // that Intent prefills the email field with the same name.
        Intent signup = checkUser("nobody@lab.example");
        assertEquals(SignupActivity.class.getName(), screenOf(signup));
        assertEquals(app.getString(R.string.usernotfound, "nobody@lab.example"), ShadowToast.getTextOfLatestToast());
        SignupActivity screen = Robolectric.buildActivity(SignupActivity.class, signup).setup().get();
        assertEquals("nobody@lab.example", text(screen, R.id.signup_email));
    }

    /** A subject who still needs verification is sent from the launcher to the password screen. */
    private Intent loginFromLauncher(String username, String password) throws Exception {
        // Built from the Intent checkUser returned, which must carry the username into the field.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, checkUser(username)).setup().get();
        assertEquals(username, text(login, R.id.username));
        type(login, R.id.password, password);
        click(login, R.id.signin);
        return nextStarted(login);
    }

    @Test
    public void checkUser_malformedNameShowsError() {
        CheckUserLoginActivity launcher = Robolectric.buildActivity(CheckUserLoginActivity.class).setup().get();
        // A local number without the international prefix is rejected on the field itself; the
        // idle() below lets queued work run before confirming that no screen started.
        type(launcher, R.id.username, "0712345678");
        click(launcher, R.id.next);
        assertEquals(app.getString(R.string.internationalno), error(launcher, R.id.username));
        idle();
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void passwordLogin_storesDetailsSetsUpSyncAndOpensHome() throws Exception {
        // A recruiter with the right password reaches MainActivity, with the login flag and a
        // token stored.
        Intent home = login("recruiter@lab.example", "recruit123");
        assertEquals(MainActivity.class.getName(), screenOf(home));
        SessionManager session = new SessionManager(app);
        assertTrue(session.isLoggedIn());
        assertFalse(session.getKeyAccesstoken().isEmpty());
        // Login also stores the locations; the test waits until the location table holds at least
        // one row rather than checking once.
        waitFor(() -> onDisk(() -> AppDatabase.getInstance(app).locationModel().loadAllLocations().size()) > 0);
        // Exactly one account of the app's type is added, and unique work named PeriodWorkRequest
        // is enqueued for sync.
        assertEquals(1, AccountManager.get(app).getAccountsByType(UtilFunctions.ACCOUNT_TYPE).length);
        assertFalse(WorkManager.getInstance(app).getWorkInfosForUniqueWork("PeriodWorkRequest").get().isEmpty());
        // The home screen starts from the app's own Firebase set-up (FCM token).
        assertFalse(FirebaseApp.getApps(app).isEmpty());
        // Building the home from the login Intent is the check here: setup() must finish without
        // throwing.
        Robolectric.buildActivity(MainActivity.class, home).setup();
    }

    @Test
    public void passwordLogin_unverifiedGetsCodeAndWrongPasswordShowsMessage() throws Exception {
        // The unverified subject goes from the password screen to verification, and the server has
        // recorded a code for that user.
        assertEquals(VerificationActivity.class.getName(), screenOf(loginFromLauncher("newsubject@lab.example", "newpass123")));
        assertNotNull(server.lastCode("newsubject@lab.example"));

        // Cleared before the second attempt, so the failing sign-in starts from a logged-out
        // session.
        new SessionManager(app).setIsLoggedIn(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username, "recruiter@lab.example");
        type(login, R.id.password, "wrong-password");
        click(login, R.id.signin);
        // The server's error text is shown as-is in a snackbar, and no screen starts.
        assertEquals("Unable to log in with the provided credentials.", snackbar(login));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** SignInButton passes the taps of the button it holds to its listener. */
    private static View googleButton(Activity launcher) {
        return ((ViewGroup) launcher.findViewById(R.id.google_sign_in_button)).getChildAt(0);
    }

    @Test
    public void googleSignIn_sendsTokenAndRoutesOrShowsFailure() throws Exception {
        CheckUserLoginActivity launcher = Robolectric.buildActivity(CheckUserLoginActivity.class).setup().get();
        googleButton(launcher).performClick();
        // The Google picker is started for a result; its Intent is needed to feed a result back to
        // the launcher.
        ShadowActivity.IntentForResult picker = shadowOf(launcher).getNextStartedActivityForResult();
        // What Play services returns to the app after the user picks an account.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-1", "google-id-token", "subject@lab.example",
                "Sam Otieno", "Sam", "Otieno", null, 0L, "g-1", new HashSet<>());
        // The account goes under the googleSignInAccount extra with an OK result, which routes the
        // subject home, sets the Google-login flag and shows the success toast.
        shadowOf(launcher).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account));
        assertEquals(SurveyMainActivity.class.getName(), screenOf(nextStarted(launcher)));
        assertTrue(new SessionManager(app).isGoogleLoggedIn());
        assertEquals(app.getString(R.string.signinsuccess), ShadowToast.getTextOfLatestToast());

        googleButton(launcher).performClick();
        picker = shadowOf(launcher).getNextStartedActivityForResult();
        // A cancelled picker with no data shows the failure toast; the text, trailing space
        // included, must match exactly.
        shadowOf(launcher).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Login Failed, unable to get results from your email selection ", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Fills every signup field with valid values apart from the given name and email, picks
     * location position 1, and submits. Callers assert on the returned screen.
     */
    private SignupActivity fillSignup(String name, String email) {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        type(signup, R.id.full_name, name);
        type(signup, R.id.signup_email, email);
        type(signup, R.id.signup_phone_no, "0799123456");
        type(signup, R.id.signup_password, "secret99");
        type(signup, R.id.signup_confirm_password, "secret99");
        ((Spinner) signup.findViewById(R.id.sign_up_location)).setSelection(1);
        click(signup, R.id.signup);
        return signup;
    }

    @Test
    public void signup_sendsCodeAndOpensVerification() throws Exception {
        SignupActivity signup = fillSignup("Ada Wanjiru", "ada@lab.example");
        assertEquals(VerificationActivity.class.getName(), screenOf(nextStarted(signup)));
        // The server stores the first word of the full name as first_name. The phone is stored in
        // international form: the local number's leading 0 is dropped and +254 put in front.
        assertEquals("Ada", server.user("ada@lab.example").get("first_name").getAsString());
        assertEquals("+254799123456", server.user("ada@lab.example").get("phone_number").getAsString());
        assertNotNull(server.lastCode("ada@lab.example"));
    }

    @Test
    public void signup_hintWithTwoDigitCountryCodeKeepsWholeNumber() {
        // A sign-in hint number is split between the country-code picker and the phone field. With
        // a two-digit code, joining the two and removing spaces must give back the whole hint, so
        // no digit is lost to the code.
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class, new Intent()
                .putExtra("SIGNIN_HINTS", new Credential.Builder("+447911123456").build())).setup().get();
        CountryCodePicker code = signup.findViewById(R.id.phone_code);
        assertEquals("+447911123456", code.getSelectedCountryCodeWithPlus() + text(signup, R.id.signup_phone_no).replace(" ", ""));
    }

    @Test
    public void signup_fieldErrorAndDuplicateOffersLogin() throws Exception {
        // An empty name gives the name error on its field.
        SignupActivity empty = fillSignup("", "ada@lab.example");
        assertEquals(app.getString(R.string.error_msg_name), error(empty, R.id.full_name));

        // An email the server already holds gives the duplicate snackbar, whose action opens the
        // launcher.
        SignupActivity duplicate = fillSignup("Sam Otieno", "subject@lab.example");
        assertEquals(app.getString(R.string.duplicateuserlogin), snackbar(duplicate));
        duplicate.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(CheckUserLoginActivity.class.getName(), screenOf(nextStarted(duplicate)));
    }

    @Test
    public void verification_marksVerifiedOrShowsWrongCode() throws Exception {
        Intent next = loginFromLauncher("newsubject@lab.example", "newpass123");
        VerificationActivity verify = Robolectric.buildActivity(VerificationActivity.class, next).setup().get();
        type(verify, R.id.code, "abcdef");
        click(verify, R.id.submit);
        // The invalid-code reply comes back later, so the test waits for its toast before entering
        // the real code.
        waitFor(() -> "The verification code is invalid.".equals(ShadowToast.getTextOfLatestToast()));

        // The code the server last sent verifies the user: the subject goes home, the server marks
        // the user verified, and the latest dialog is no longer showing.
        type(verify, R.id.code, server.lastCode("newsubject@lab.example"));
        click(verify, R.id.submit);
        assertEquals(SurveyMainActivity.class.getName(), screenOf(nextStarted(verify)));
        assertEquals(app.getString(R.string.verificationsuccess), ShadowToast.getTextOfLatestToast());
        assertTrue(server.user("newsubject@lab.example").get("verified").getAsBoolean());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void forgotPassword_resetsWithCodeAndChecksFields() throws Exception {
        // Forgot password starts by looking the user up; the reset screen gets the username
        // through the Intent.
        CheckUserResetPasswordActivity find = Robolectric.buildActivity(CheckUserResetPasswordActivity.class).setup().get();
        type(find, R.id.username, "subject@lab.example");
        click(find, R.id.next);
        Intent next = nextStarted(find);
        ForgotPasswordActivity reset = Robolectric.buildActivity(ForgotPasswordActivity.class, next).setup().get();
        assertEquals("subject@lab.example", text(reset, R.id.username));

        // A 3-character code, a 3-character password and a mismatched confirmation each set their
        // own field error in one submit.
        type(reset, R.id.code, "123");
        type(reset, R.id.password, "abc");
        type(reset, R.id.confirm_password, "abd");
        click(reset, R.id.next);
        assertEquals(app.getString(R.string.verification_code_length), error(reset, R.id.code));
        assertEquals(app.getString(R.string.signup_password_length), error(reset, R.id.password));
        assertEquals(app.getString(R.string.signup_password_do_not_match), error(reset, R.id.confirm_password));

        // A well-formed but wrong code shows the server's invalid-code text in a snackbar.
        type(reset, R.id.code, "abcdef");
        type(reset, R.id.password, "fresh456");
        type(reset, R.id.confirm_password, "fresh456");
        click(reset, R.id.next);
        assertEquals("The verification code is invalid.", snackbar(reset));

        // With the last sent code, the new password is stored on the server and the launcher
        // opens.
        type(reset, R.id.code, server.lastCode("subject@lab.example"));
        click(reset, R.id.next);
        assertEquals(CheckUserLoginActivity.class.getName(), screenOf(nextStarted(reset)));
        assertEquals("fresh456", server.user("subject@lab.example").get("password").getAsString());
    }

    @Test
    public void smsConsent_takesNoOtherAppsBroadcast() throws Exception {
        // Both code screens are open when an SMS-retrieved broadcast arrives whose consent Intent
        // names SignupActivity; neither screen may start it for a result.
        ForgotPasswordActivity reset = Robolectric.buildActivity(ForgotPasswordActivity.class,
                new Intent().putExtra("reset_password_username", "+254700000002")).setup().get();
        VerificationActivity verify = Robolectric.buildActivity(VerificationActivity.class).setup().get();
        app.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, Status.RESULT_SUCCESS)
                .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, new Intent(app, SignupActivity.class)));
        idle();
        assertNull(shadowOf(reset).getNextStartedActivityForResult());
        assertNull(shadowOf(verify).getNextStartedActivityForResult());
    }

    /**
     * Logs in as the recruiter, opens the change-password screen from the drawer, and submits the
     * given old password with a matching new pair.
     */
    private ChangePasswordActivity changePassword(String old) throws Exception {
        Intent home = login("recruiter@lab.example", "recruit123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.action_change_password, 0);
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        type(screen, R.id.old_password, old);
        type(screen, R.id.new_password, "recruit789");
        type(screen, R.id.confirm_new_password, "recruit789");
        click(screen, R.id.submit);
        return screen;
    }

    @Test
    public void changePassword_logsOutToLauncher() throws Exception {
        // The right old password changes the password on the server, ends the session and returns
        // to the launcher.
        ChangePasswordActivity screen = changePassword("recruit123");
        assertEquals(CheckUserLoginActivity.class.getName(), screenOf(nextStarted(screen)));
        assertEquals("recruit789", server.user("recruiter@lab.example").get("password").getAsString());
        assertFalse(new SessionManager(app).isLoggedIn());
    }

    @Test
    public void changePassword_wrongOldPasswordShowsMessage() throws Exception {
        // A wrong old password shows the server's message and keeps the session.
        ChangePasswordActivity screen = changePassword("not-my-password");
        assertEquals("Your old password was entered incorrectly.", snackbar(screen));
        assertTrue(new SessionManager(app).isLoggedIn());
    }

    /**
     * Calls a token-protected endpoint directly and returns only the HTTP status. This tells
     * whether the server still accepts a token: 200 while it is valid, 401 once it is revoked, as
     * the logout test expects.
     */
    private int tokenStatus(String token) throws Exception {
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.getPort() + "/api/v1/account/balance/")
                .header("Authorization", "Token " + token).build();
        return new OkHttpClient().newCall(request).execute().code();
    }

    @Test
    public void logout_refusedWhilePendingElseRevokesClearsAndOpensLauncherOnce() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, login("recruiter@lab.example", "recruit123")).setup().get();
        // Read before logout so that the token's revocation can be checked afterwards.
        String token = new SessionManager(app).getKeyAccesstoken();
        assertEquals(200, tokenStatus(token));
        AppDatabase db = AppDatabase.getInstance(app);
        // A pending answer row in the local database is what blocks logout.
        Answers pending = new Answers(new ArrayList<>(), "+254700000009", "Ann", "Doe", 1, false);
        onDisk(() -> db.answersModel().insertAnswers(pending));
        while (shadowOf(main).getNextStartedActivity() != null) ;
        NavigationView nav = main.findViewById(R.id.nav_view);

        // While that row exists, logout is refused with a toast and no screen starts.
        nav.getMenu().performIdentifierAction(R.id.action_logout, 0);
        idle();
        assertEquals(app.getString(R.string.cannotlogoutuser), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Emptying the answers table lets the second logout go through.
        onDisk(() -> {
            db.answersModel().deleteAll();
            return null;
        });
        nav.getMenu().performIdentifierAction(R.id.action_logout, 0);
        assertEquals(CheckUserLoginActivity.class.getName(), screenOf(nextStarted(main)));
        // Revocation is awaited: the old token's status must turn 401.
        waitFor(() -> tokenStatus(token) == 401);
        assertFalse(new SessionManager(app).isLoggedIn());
        // Logout also empties the local location table.
        assertEquals(0, (int) onDisk(() -> db.locationModel().loadAllLocations().size()));
        // After queued work runs, a second launcher start must not appear.
        idle();
        assertNull("launcher opened twice", shadowOf(main).getNextStartedActivity());
    }
}

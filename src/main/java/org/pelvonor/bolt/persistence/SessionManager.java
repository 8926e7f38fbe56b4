/*
 * Stores the app's session state in three private SharedPreferences files: a main configuration
 * file, a video file and a settings file. Typed getters and setters cover login flags, access and
 * refresh tokens, profile fields, wallets, location and per-form view counters. The constructor
 * opens each file once and keeps one editor per file, which the setters reuse, so each setter's
 * puts are written by its own commit or apply. Getters supply a default when a key is missing.
 * logoutUser clears only the main file, so values kept in the video and settings files survive a
 * logout.
 */
package org.pelvonor.bolt.persistence;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.concurrent.ExecutionException;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.model.Forms;
import org.pelvonor.bolt.model.User;
import org.pelvonor.bolt.model.Wallet;
import org.pelvonor.bolt.ui.CheckUserLoginActivity;
import org.pelvonor.bolt.utilities.DbUtils;
import org.pelvonor.bolt.utilities.UtilFunctions;

public class SessionManager {

    /**
     * These keys live in the main file; KEY_USERNAME has the same string as the private USERNAME
     * key, so both name one entry.
     */
    public static final String
            KEY_PASSWORD = "Password",
            KEY_USERNAME = "username",
            KEY_TOKENTYPE = "tokenType",
            KEY_SCOPE = "scope",
            KEY_ACCESSTOKEN = "accessToken",
            KEY_REFRESHTOKEN = "refreshToken",
            IS_LOGGED_IN = "IsLoggedIn";

    // Shared Preferences reference
    SharedPreferences pref, videopref, settingsPref;

    // Editor reference for Shared preferences
    SharedPreferences.Editor editor, videoeditor, settingEditor;

    // Context
    Context _context;

    /**
     * Of these keys, HAS_LOGGED_IN and UPDATE_SUBJECT_DETAILS are kept in the settings file and
     * the rest in the main file, which decides whether logoutUser wipes them.
     */
    private static final String
            IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch",
            REFRESHED = "refreshed",
            UPDATE_SUBJECT_DETAILS = "NeedsUpdate",
            HAS_LOGGED_IN = "HasLoggedIn",
            KEY_SUBJECTID = "subject_id";


    // data upload constants
    private static final String
            LAST_DATA_UPLOADTIME = "last_upload_time",
            SESSION_START_TIME = "SESSION_START_TIME",
            SESSION_END_TIME = "SESSION_END_TIME";


    // forms
    private static final String
            FORM_ID = "FORM_ID",
            DONT_SHOW_INTRO = "DontShowIntro";


    // other constants
    private static final String
            USERNAME = "username",
            USER_ID = "user_id",
            KEY_ISACTIVE = "is_active",
            KEY_ID = "id",
            KEY_LANGUAGE = "language",
            KEY_TIMEZONE = "timezone",
            KEY_EMAIL = "email",
            KEY_PHONENO = "phoneno",
            KEY_FIRSTNAME = "firstname",
            KEY_LASTNAME = "lastname",
            KEY_REFERRALCODE = "referral_code",
            FCM_TOKEN_ID = "FCM_TOKEN_ID",
            WALLET_CURRENCY = "currency",
            WALLET_PAYMENT_TYPE = "payment_type",
            WALLET_BALANCE = "airtime_balance",
            CASH_WALLET_CURRENCY = "currency",
            CASH_WALLET_PAYMENT_TYPE = "payment_type",
            IS_SUBJECT = "is_subject",
            REQUIRE_VERIFICATION = "require_verification",
            REWARD_COMPENSATION = "compensation",
            REWARD_COMPENSATION_AIRTIME = "airtime_compensation",
            REWARD_COMPENSATION_CASH = "cash_compensation",
            KEY_CURRENCY = "currency",
            CASH_WALLET_BALANCE = "cash_balance",
            SELECTED_MENU_ITEM = "selected_menu_item",
            PREF_NAME = "configuration-pref",
            VIDEO_PREF_NAME = "video-pref",
            SETTINGS_PREF_NAME = "settings-pref",
            IS_VERIFIED = "account_verified",
            SURVEY_REFRESH = "survey_refresh",
            SURVEY_REFRESH_SETTINGS = "refresh_settings",
            LOCATION_LOADED = "location_loaded",
            LOCATION_LATITUDE = "location_latitude",
            LOCATION_LONGITUDE = "location_longitude",
            LOCATION_ACCURACY = "location_accuracy",
            IS_GOOGLE_LOGGED_IN = "is_google_logged_in";

    /**
     * Assigned only inside logoutUser, just before the token is revoked.
     */
    UtilFunctions utilFunctions;

    /**
     * Each file's editor is made once here, and the setters share it, so puts left pending on an
     * editor are written by the next commit or apply on it.
     */
    public SessionManager(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
        videopref = _context.getSharedPreferences(VIDEO_PREF_NAME, Context.MODE_PRIVATE);
        videoeditor = videopref.edit();
        settingsPref = _context.getSharedPreferences(SETTINGS_PREF_NAME, Context.MODE_PRIVATE);
        settingEditor = settingsPref.edit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime){
        editor.putBoolean(IS_FIRST_TIME_LAUNCH,isFirstTime);
        editor.commit();
    }

    /**
     * Defaults to true, so a fresh install reports a first launch, and so does the app after
     * logoutUser clears the main file.
     */
    public boolean isFirstTimeLaunch(){
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH,true);
    }

    public void setIsLoggedIn(boolean loggedin){
        editor.putBoolean(IS_LOGGED_IN, loggedin);
        editor.commit();
    }

    /**
     * Returns false until setIsLoggedIn(true), and again after logoutUser, because editor.clear()
     * removes this key.
     */
    public boolean isLoggedIn(){
        return pref.getBoolean(IS_LOGGED_IN, false);
    }

    public void setUsername(String username){
        editor.putString(KEY_USERNAME, username);
        editor.commit();
    }

    public String getUsername(){
        return pref.getString(KEY_USERNAME, "");
    }

    public void setDontShowIntro(boolean dontShowIntro){
        editor.putBoolean(DONT_SHOW_INTRO, dontShowIntro);
        editor.commit();
    }

    /**
     * Kept in the main file, so a logout brings the intro back.
     */
    public boolean getDontShowIntro(){
        return pref.getBoolean(DONT_SHOW_INTRO, false);
    }

    public void setAccessToken(String access_token){
        editor.putString(KEY_ACCESSTOKEN, access_token);
        editor.commit();
    }




    public void setRefreshToken(String refresh_token){
        editor.putString(KEY_REFRESHTOKEN, refresh_token);
        editor.commit();
    }

    /**
     * Returns an empty string when nothing is stored; setSubjectDetails also writes this key, so
     * the newer of the two writes wins.
     */
    public String getKeyAccesstoken(){
        return pref.getString(KEY_ACCESSTOKEN, "");
    }

    public String getKeyRefreshtoken(){
        return pref.getString(KEY_REFRESHTOKEN, "");
    }


    /**
     * Returns true only when the database has no record counted by getRecordCount(false);
     * otherwise it changes nothing and returns false. For example, 3 unsent records make the
     * method return false and keep the user signed in.
     */
    public boolean logoutUser(Context context){
        // Clearing all data from Shared Preferences
        boolean success = false;
        DbUtils dbUtils = new DbUtils(context);

        int unsavedRecords;
        try {
            // getRecordCount can throw ExecutionException or InterruptedException; both are caught
            // below and leave success false.
            unsavedRecords = dbUtils.getRecordCount(false);
            if (unsavedRecords == 0) {
                // revoke token from server
                utilFunctions = new UtilFunctions(context);
                // Revocation is asked for before the local database and preferences are wiped.
                utilFunctions.revokeToken(context);

                // Only the main file is cleared; the video and settings editors are untouched, so
                // download flags, the FCM token and per-form view counts survive.
                dbUtils.deleteAllData();
                editor.clear();
                editor.commit();

                // After logout redirect to the login check screen
                Intent i = new Intent(_context, CheckUserLoginActivity.class);
                // Closing all the Activities from stack
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // NEW_TASK lets _context start the activity even when it is not an Activity, and
                // CLEAR_TASK drops the old task so Back cannot return to signed-in screens.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Starting Login Activity
                _context.startActivity(i);
                // Set only after the restart has been launched, so a caught exception leaves the
                // result false.
                success = true;
            }
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return success;
    }

    /**
     * Kept in the settings file, so unlike IS_LOGGED_IN this flag is still true after logout.
     */
    public void setHasLoggedIn(boolean loggedin){
        settingEditor.putBoolean(HAS_LOGGED_IN, loggedin);
        settingEditor.commit();
    }

    public boolean getHasLoggedIn(){
        return settingsPref.getBoolean(HAS_LOGGED_IN, false);
    }

    public void setCurrentFormID(int formID){
        editor.putInt(FORM_ID, formID);
        editor.commit();
    }

    /**
     * Returns 0 when no form has been stored.
     */
    public int getCurrentFormID(){
        return pref.getInt(FORM_ID, 0);
    }

    /**
     * apply updates memory at once but writes to disk in the background, unlike the commit used by
     * the other setters; any puts still pending on the shared editor go out with it.
     */
    public void setSessionStartTime(String session_start_time){
        editor.putString(SESSION_START_TIME, session_start_time);
        editor.apply();
    }

    public String getSessionStartTime(){
        return pref.getString(SESSION_START_TIME, "");
    }

    public void setSessionEndTime(String session_end_time){
        editor.putString(SESSION_END_TIME, session_end_time);
        editor.commit();
    }


    public String getSessionEndTime(){
        return pref.getString(SESSION_END_TIME, "");
    }

    /**
     * The value is kept as given; getLastUploadTime returns 0 until it is first set.
     */
    public void setLastUploadTime(long lastUploadTime){
        editor.putLong(LAST_DATA_UPLOADTIME, lastUploadTime);
        editor.commit();
    }


    public long getLastUploadTime(){
        return pref.getLong(LAST_DATA_UPLOADTIME, 0);
    }

    public void setLocationAccuracy(float accuracy){
        editor.putFloat(LOCATION_ACCURACY, accuracy);
        editor.commit();
    }

    public void setLocationLatitude(double latitude){
        // Stored as a float, so precision is lost: 12.3456789 comes back as about 12.345679.
        editor.putFloat(LOCATION_LATITUDE, (float)latitude);
        editor.commit();
    }

    public void setLocationLongitude(double longitude){
        editor.putFloat(LOCATION_LONGITUDE, (float)longitude);
        editor.commit();
    }

    /**
     * getFloat returns a primitive that is boxed here, so the result is 0 rather than null when no
     * value is stored.
     */
    public Float getLocationAccuracy(){
        return pref.getFloat(LOCATION_ACCURACY, 0);
    }

    public Float getLocationLatitude(){
        return pref.getFloat(LOCATION_LATITUDE, 0);
    }

    public Float getLocationLongitude(){
        return pref.getFloat(LOCATION_LONGITUDE, 0);
    }

    /**
     * Writes five profile fields in one commit; id, active flag, language, timezone and currency
     * are left as they were.
     */
    public void setUserDetails(User user){
        editor.putString(KEY_FIRSTNAME, user.getFirst_name());
        editor.putString(KEY_LASTNAME, user.getLast_name());
        editor.putString(KEY_EMAIL, user.getEmail());
        editor.putString(KEY_PHONENO, user.getPhone_number());
        editor.putString(KEY_REFERRALCODE, user.getReferral_code());
        editor.commit();

    }

    public String getWalletCurrency(){
        return pref.getString(WALLET_CURRENCY, "");
    }

    public String getWalletPaymentType(){
        return pref.getString(WALLET_PAYMENT_TYPE, "");
    }

    public String getFirstName(){
        return pref.getString(KEY_FIRSTNAME, "");
    }

    public String getLastName(){
        return pref.getString(KEY_LASTNAME, "");
    }

    public String getUserEmail(){
        return pref.getString(KEY_EMAIL, "");
    }

    public String getReferralcode(){
        return pref.getString(KEY_REFERRALCODE, "");
    }

    public void setSelectedMenuItem(String selected_menu_item){
        editor.putString(SELECTED_MENU_ITEM, selected_menu_item);
        editor.commit();
    }

    /**
     * When nothing is stored, the default is read from the R.string.recruit resource on each call.
     */
    public String getSelectedMenuItem(){
        return pref.getString(SELECTED_MENU_ITEM, _context.getString(R.string.recruit));
    }

    /**
     * Kept in the settings file, so the token outlives a logout.
     */
    public void setFcmTokenId(String FcmTokenId){
        settingEditor.putString(FCM_TOKEN_ID, FcmTokenId);
        settingEditor.commit();
    }

    public String getFcmTokenId(){
        return settingsPref.getString(FCM_TOKEN_ID, "");
    }


    public void setIsSubject(boolean is_subject){
        editor.putBoolean(IS_SUBJECT, is_subject);
        editor.commit();
    }

    public boolean getIsSubject(){
        return pref.getBoolean(IS_SUBJECT, false);
    }

    public void setRequiresVerification(boolean require_verification){
        editor.putBoolean(REQUIRE_VERIFICATION, require_verification);
        editor.commit();
    }

    public boolean getRequiresVerification(){
        return pref.getBoolean(REQUIRE_VERIFICATION, false);
    }

    /**
     * Stored as a string under "user_id", separate from the integer KEY_ID that getID reads.
     */
    public void setUserID(String username){
        editor.putString(USER_ID, username);
        editor.commit();
    }

    public String getUserID(){
        return pref.getString(USER_ID, "");
    }

    /**
     * Only setSubjectDetails writes KEY_ID, so this returns 0 until that method has run.
     */
    public int getID(){
        return pref.getInt(KEY_ID, 0);
    }

    /**
     * Writes all twelve values in one commit; currency goes to the "currency" entry, which the two
     * wallet setters also write.
     */
    public void setSubjectDetails(int id, String first_name, String last_name, String phoneno, String email, boolean is_active, String language, String timezone, String access_token, boolean is_subject, String referral_code, String currency){
        editor.putString(KEY_FIRSTNAME, first_name);
        editor.putString(KEY_LASTNAME, last_name);
        editor.putInt(KEY_ID, id);
        editor.putString(KEY_PHONENO, phoneno);
        editor.putString(KEY_EMAIL, email);
        editor.putBoolean(KEY_ISACTIVE, is_active);
        editor.putString(KEY_LANGUAGE, language);
        editor.putString(KEY_TIMEZONE, timezone);
        editor.putString(KEY_ACCESSTOKEN, access_token);
        editor.putBoolean(IS_SUBJECT, is_subject);
        editor.putString(KEY_REFERRALCODE, referral_code);
        editor.putString(KEY_CURRENCY, currency);
        editor.commit();
    }

    /**
     * Copies the three compensation strings from the given Forms object and writes them in one
     * commit.
     */
    public void setRewardCompensation(Forms formDetail){
        editor.putString(REWARD_COMPENSATION, formDetail.getCompensation());
        editor.putString(REWARD_COMPENSATION_AIRTIME, formDetail.getAirtime_compensation());
        editor.putString(REWARD_COMPENSATION_CASH, formDetail.getCash_compensation());
        editor.commit();
    }

    public String getKeyPhoneno(){
        return pref.getString(KEY_PHONENO, "");
    }

    public String getRewardCompensationCash(){
        return pref.getString(REWARD_COMPENSATION_CASH, "");
    }

    public String getRewardCompensation(){
        return pref.getString(REWARD_COMPENSATION, "");
    }

    public String getRewardCompensationAirtime(){
        return pref.getString(REWARD_COMPENSATION_AIRTIME, "");
    }

    public void setRefreshed(boolean refresh){
        editor.putBoolean(REFRESHED, refresh);
        editor.commit();
    }

    public boolean getRefreshed(){
        return pref.getBoolean(REFRESHED, false);
    }

    /**
     * The filename itself is the key in the video file; "clip.mp4", for example, is stored under
     * "clip.mp4".
     */
    public void setDownloadComplete(String filename, boolean downloaded){
        videoeditor.putBoolean(filename, downloaded);
        videoeditor.commit();
    }

    public boolean getDownloadComplete(String filename){
        return videopref.getBoolean(filename, false);
    }

    /**
     * The key is "source_" followed by the URL, so url "u" is stored under "source_u".
     */
    public void setChangingSource(String url, boolean changingSource){
        videoeditor.putBoolean("source_"+url, changingSource);
        videoeditor.commit();
    }

    public boolean getChangingSource(String url){
        return videopref.getBoolean("source_"+url, false);
    }

    /**
     * The key has no separator before the id: form 7 uses "expected_views7", while setNoOfViews
     * uses "views_7".
     */
    public void setExpectedViews(int formId, int views){
        settingEditor.putInt("expected_views"+formId, views);
        settingEditor.commit();
    }

    public int getExpectedView(int formId){
        return settingsPref.getInt("expected_views"+formId, 0);
    }

    public void setNoOfViews(int formId, int views){
        settingEditor.putInt("views_"+formId, views);
        settingEditor.commit();
    }

    public int getNoOfViews(int formId){
        return settingsPref.getInt("views_"+formId, 0);
    }

    /**
     * The "local_views_" prefix keeps this count apart from setNoOfViews; form 7 uses
     * "local_views_7".
     */
    public void setLocalNoOfViews(int formId, int views){
        settingEditor.putInt("local_views_"+formId, views);
        settingEditor.commit();
    }

    public int getLocalNoOfViews(int formId){
        return settingsPref.getInt("local_views_"+formId, 0);
    }

    /**
     * Kept in the settings file, so a pending update flag survives logout.
     */
    public void setNeedsUpdate(boolean update){
        settingEditor.putBoolean(UPDATE_SUBJECT_DETAILS, update);
        settingEditor.commit();
    }

    public boolean getNeedsUpdate(){
        return settingsPref.getBoolean(UPDATE_SUBJECT_DETAILS, false);
    }

    public String getSubjectID(){
        return pref.getString(KEY_SUBJECTID, "");
    }

    public void setSubjectID(String subject_id){
        editor.putString(KEY_SUBJECTID, subject_id);
        editor.commit();
    }


    /**
     * The balance has its own key, but currency and payment type share the "currency" and
     * "payment_type" entries with setAirtimeWalletDetails, so the wallet written last sets them.
     */
    public void setCashWalletDetails(Wallet cash_wallet){
        editor.putFloat(CASH_WALLET_BALANCE, cash_wallet.getBalance());
        editor.putString(CASH_WALLET_CURRENCY, cash_wallet.getCurrency());
        editor.putString(CASH_WALLET_PAYMENT_TYPE, cash_wallet.getPayment_type());
        editor.commit();
    }

    public float getAirtimeBalance(){
        return pref.getFloat(WALLET_BALANCE, 0);
    }

    public float getCashBalance(){
        return pref.getFloat(CASH_WALLET_BALANCE, 0);
    }

    /**
     * The balance goes to "airtime_balance"; currency and payment type overwrite the entries the
     * cash wallet shares.
     */
    public void setAirtimeWalletDetails(Wallet airtime_wallet){
        editor.putFloat(WALLET_BALANCE, airtime_wallet.getBalance());
        editor.putString(WALLET_CURRENCY, airtime_wallet.getCurrency());
        editor.putString(WALLET_PAYMENT_TYPE, airtime_wallet.getPayment_type());
        editor.commit();
    }

    /**
     * This flag can only be set to true; the main-file clear in logoutUser is what resets it.
     */
    public void setLocationFetched(){
        editor.putBoolean(LOCATION_LOADED, true);
        editor.commit();
    }


    public boolean getLocationFetched(){
        return pref.getBoolean(LOCATION_LOADED, false);
    }

    public void setIsVerified(boolean is_verified){
        settingEditor.putBoolean(IS_VERIFIED, is_verified);
        settingEditor.commit();
    }

    public boolean getIsVerified(){
        return settingsPref.getBoolean(IS_VERIFIED, false);
    }

    /**
     * Returns 0 until setLastRefreshTime has run; the value is kept in the settings file.
     */
    public long getLastRefreshTime(){
        return settingsPref.getLong(SURVEY_REFRESH, 0);
    }

    public void setLastRefreshTime(long now) {
        settingEditor.putLong(SURVEY_REFRESH, now);
        settingEditor.commit();
    }

    public void setRefreshAppManually(boolean refresh){
        settingEditor.putBoolean(SURVEY_REFRESH_SETTINGS, refresh);
        settingEditor.commit();
    }

    public boolean getRefreshAppManually(){
        return settingsPref.getBoolean(SURVEY_REFRESH_SETTINGS, false);
    }

    public void setIsGoogleLoggedIn(boolean loggedin){
        editor.putBoolean(IS_GOOGLE_LOGGED_IN, loggedin);
        editor.commit();
    }

    public boolean isGoogleLoggedIn(){
                return pref.getBoolean(IS_GOOGLE_LOGGED_IN, false);
            }

    /**
     * Reads the shared "currency" entry, which holds the value from whichever of
     * setSubjectDetails, setCashWalletDetails or setAirtimeWalletDetails ran last.
     */
    public String getCurrency(){
        return pref.getString(KEY_CURRENCY, "");
    }
}

/*
 * Presents the settings screen loaded from R.xml.settings and keeps each preference's summary,
 * plus two stored values, in step with what the user picks. onCreate builds SessionManager and
 * SettingsManager before super.onCreate, which loads the screen and seeds summaries and the
 * manual-refresh flag from the current SharedPreferences. While the fragment is started it listens
 * for preference changes, and each change goes through setPreferenceSummary, which picks its
 * update by preference type. The custom upload limit is stored through SettingsManager and the
 * manual-refresh flag through SessionManager.
 */
package org.pelvonor.bolt.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;

import java.util.Set;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.persistence.SessionManager;
import org.pelvonor.bolt.persistence.SettingsManager;

public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener{

    SessionManager sessionManager;
    SettingsManager settingsManager;
    PreferenceScreen preferenceScreen = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs onCreatePreferences, which uses both managers.
        sessionManager = new SessionManager(getContext());
        settingsManager = new SettingsManager(getContext());
        super.onCreate(savedInstanceState);
        // This is read only after super.onCreate, because the screen does not exist until the
        // resource has been loaded.
        preferenceScreen = getPreferenceScreen();
    }

    /**
     * Picks the update by type: text entries are parsed as an upload limit, switches set the
     * refresh flag or a summary, and list types show the chosen label.
     */
    private void setPreferenceSummary(Preference preference, Object value){
        String stringValue = value.toString();

        if(preference instanceof EditTextPreference){
            int valueOfPreference = 0;
            String resultString = "Error in setting custom upload limit";
            // A non-number such as "abc" keeps 0 and the error text, so the stored limit becomes 0
            // and the toast reports failure. "50" stores 50 and reports success. The summary shows
            // the raw text either way.
            try {
                valueOfPreference = Integer.parseInt(stringValue);
                resultString = "Custom upload limit set successfully";
            }catch (Exception ex){
            }
            settingsManager.setManualUploadLimitValue(valueOfPreference);
            preference.setSummary(stringValue);
            Toast.makeText(getContext(),resultString, Toast.LENGTH_LONG).show();
        }else if(preference instanceof CheckBoxPreference){
            if(preference instanceof SwitchPreference) {
                // The manual-refresh switch writes its state to SessionManager and leaves its
                // summary alone. Other switches show "true" or "false".
                if (preference.getKey().equals("config_manual_refresh")) {
                    boolean isrefresh = Boolean.parseBoolean(stringValue);
                    sessionManager.setRefreshAppManually(isrefresh);
                } else {
                    preference.setSummary(stringValue);
                }
            } else {
                preference.setSummary(stringValue);
            }
        }else{
            if(preference instanceof ListPreference){
                ListPreference listPreference = (ListPreference) preference;
                // findIndexOfValue gives -1 for a value not among the entry values, such as the
                // empty default, and the summary is then left as it was. Otherwise the entry label
                // at that index is shown.
                int prefIndex = listPreference.findIndexOfValue( stringValue );
                if ( prefIndex >= 0 ) {
                    preference.setSummary( listPreference.getEntries()[prefIndex] );
                }
            }
            if(preference instanceof MultiSelectListPreference){
                // A set prints as "[a, b]", so removing the brackets shows "a, b".
                preference.setSummary(stringValue.replace("[","").replace("]",""));
            }
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.settings);
        // Only the screen's top-level preferences are visited below; children inside a category
        // are not reached by this loop.
        SharedPreferences sharedPreferences = getPreferenceScreen().getSharedPreferences();
        PreferenceScreen preferenceScreen = getPreferenceScreen();
        int count = preferenceScreen.getPreferenceCount();

        for(int i = 0; i < count; i++){
            Preference preference = preferenceScreen.getPreference(i);
            if(preference instanceof  SwitchPreference){
                if(preference.getKey().equals("config_manual_refresh")) {
                    // Copies the stored switch state, false if it was never set, into
                    // SessionManager so the flag matches the screen when it opens.
                    boolean isrefresh = sharedPreferences.getBoolean(preference.getKey(), false);
                    sessionManager.setRefreshAppManually(isrefresh);
                }
            }
            if(preference instanceof ListPreference){
                String preferenceKeyToBeFetched = sharedPreferences.getString(preference.getKey(), "");
                setPreferenceSummary(preference, preferenceKeyToBeFetched);
            }
            if(preference instanceof MultiSelectListPreference){
                Set<String> preferenceKeyToBeFetched = sharedPreferences.getStringSet(preference.getKey(), null);
                setPreferenceSummary(preference, preferenceKeyToBeFetched.toString());
            }
            if(preference instanceof EditTextPreference){
                // The limit is taken from SettingsManager rather than SharedPreferences, so
                // setPreferenceSummary parses it, stores it again and shows its toast each time
                // the screen is created.
                setPreferenceSummary(preference, settingsManager.getManualUploadLimitValue());
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering here pairs with registering in onStart, so changes are handled only while
        // the fragment is started.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        // findPreference returns null for keys not on this screen, and those changes are ignored.
        Preference preference = findPreference(s);
        if(null != preference){
            //for summary update
            if(!(preference instanceof CheckBoxPreference)){
                if(s.equals("config_offline_recruitment") || s.equals("config_manual_refresh")) {
                    // These two keys hold booleans, so they must be read with getBoolean; the
                    // boolean itself is passed on as the summary value.
                    boolean isOffline = sharedPreferences.getBoolean(s, false);
                    setPreferenceSummary(preference, isOffline);
                    if(s.equals("config_manual_refresh")){
                        sessionManager.setRefreshAppManually(sharedPreferences.getBoolean(s, false));
                    }
                }else {
                    String preferenceString = sharedPreferences.getString(s, "");
                    setPreferenceSummary(preference, preferenceString);
                }
            }
        }
    }

}

/*
 * Reads user settings from the app's default SharedPreferences and turns the image quality and
 * size choices into integer resources. Each getter supplies a default when the key is missing, and
 * only the manual upload limit is written back.
 */
package org.pelvonor.bolt.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.pelvonor.bolt.R;

public class SettingsManager {

    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public SettingsManager(Context context){
        this.context = context;
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
    }

    public boolean getSettingConfigDataOffline(){
        // Defaults to true when the key has never been written.
        return pref.getBoolean("config_save_offline", true);
    }

    public String getSettingConfigImageQuality(){
        return pref.getString("config_image_quality", "medium");
    }

    public String getSettingConfigImageSize(){
        return pref.getString("config_image_size", "medium");
    }

    /**
     * The default quality "medium" maps to R.integer.config_medium_width; any value other than
     * high, medium or low gives 0. getImageHeight pairs the same quality values with the height
     * resources.
     */
    public int getImageWidth(){
        switch (getSettingConfigImageQuality()){
            case "high":
                return context.getResources().getInteger(R.integer.config_high_width);
            case "medium":
                return context.getResources().getInteger(R.integer.config_medium_width);
            case "low":
                return context.getResources().getInteger(R.integer.config_low_width);
            default:
                return 0;
        }
    }

    public int getImageHeight(){
        switch (getSettingConfigImageQuality()){
            case "high":
                return context.getResources().getInteger(R.integer.config_high_height);
            case "medium":
                return context.getResources().getInteger(R.integer.config_medium_height);
            case "low":
                return context.getResources().getInteger(R.integer.config_low_height);
            default:
                return 0;
        }
    }

    /**
     * Uses the separate "config_image_size" key with small, medium and large; any other value
     * gives 0.
     */
    public int getImageSize(){
        switch (getSettingConfigImageSize()){
            case "small":
                return context.getResources().getInteger(R.integer.config_small_size);
            case "medium":
                return context.getResources().getInteger(R.integer.config_medium_size);
            case "large":
                return context.getResources().getInteger(R.integer.config_large_size);
            default:
                return 0;
        }
    }


    public String getSettingApiEndpoint(){
        // Falls back to the R.string.production_url resource while no endpoint is stored.
        return pref.getString("config_api_endpoint", context.getString(R.string.production_url));
    }

    /**
     * The password sent for a subject, who logs in from the launcher by username alone. When none
     * is stored, the subject_password string resource is used.
     */
    public String getSettingSubjectPassword(){
        return pref.getString("config_subject_password", context.getString(R.string.subject_password));
    }

    public boolean getSettingAutosync(){
        return pref.getBoolean("config_autosync", true);
    }

    public boolean getLocationSetting(){
        return pref.getBoolean("config_location", true);
    }


    /**
     * Returns 0 until setManualUploadLimitValue stores a value.
     */
    public int getManualUploadLimitValue(){
        return pref.getInt("recordSize", 0);
    }

    public void setManualUploadLimitValue(int recordSize){
        try{
            // Written with commit, so the value is on disk before the method returns; a
            // NullPointerException here is caught and only its stack trace is printed.
            editor.putInt("recordSize", recordSize);
            editor.commit();
        }catch (NullPointerException ex){
            ex.printStackTrace();
        }
    }

}

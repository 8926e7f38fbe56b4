/*
 * Puts SettingsFragment into the settings container of the base activity's screen and lets the
 * drawer toggle take the home button.
 */
package org.pelvonor.bolt.ui;

import android.os.Bundle;
import android.view.MenuItem;

import org.pelvonor.bolt.R;

/**
 * Drawer screen that hosts SettingsFragment.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // After recreation the fragment manager restores the earlier fragment itself, so adding
        // one here would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, new SettingsFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (toggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Builds the settings screen from the preferences XML through PreferenceActivity. Changes are
 * stored in the default shared preferences, which MainActivity listens to.
 */
package com.zalvalor.timetracker.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.zalvalor.timetracker.R;

/**
 * The seven preferences that the app reads from the default preferences.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}

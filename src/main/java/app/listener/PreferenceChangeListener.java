/*
 * Recreates the main activity whenever a shared preference changes. The key is not checked, so a
 * change to any key rebuilds the activity and its views.
 */
package app.listener;

import android.content.SharedPreferences;

import com.zalvalor.timetracker.activity.MainActivity;

public class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final MainActivity activity;

    public PreferenceChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        this.activity.recreate();
    }
}

/*
 * Click handler that makes the backup screen act as if the system back button was pressed.
 */
package app.listener;

import android.view.View;

import com.zalvalor.timetracker.activity.BackUpActivity;

public class BackUpBackListener implements View.OnClickListener {
    public final BackUpActivity activity;

    public BackUpBackListener(BackUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}

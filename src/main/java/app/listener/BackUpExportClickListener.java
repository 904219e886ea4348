/*
 * Starts a backup export on click, but only when the activity's write-permission check returns
 * true; otherwise the click does nothing here.
 */
package app.listener;

import android.view.View;

import com.zalvalor.timetracker.activity.BackUpActivity;

public class BackUpExportClickListener implements View.OnClickListener {
    public final BackUpActivity activity;

    public BackUpExportClickListener(BackUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.checkWritePermission()) {
            this.activity.startExport();
        }
    }
}

/*
 * A click handler that forwards a tap on the import control to BackUpActivity.showFileDialog.
 */
package app.listener;

import android.view.View;

import com.zalvalor.timetracker.activity.BackUpActivity;

public class BackUpImportClickListener implements View.OnClickListener {
    /**
     * Kept in a final field so that every click reaches the same activity instance.
     */
    public final BackUpActivity activity;

    public BackUpImportClickListener(BackUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only opens the dialog; the activity handles what is chosen in it.
        this.activity.showFileDialog();
    }
}

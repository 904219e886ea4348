/*
 * Confirms the exit dialog in three steps: it cancels the dialog, runs the activity's inherited
 * back-press handling through a static helper, and then finishes the activity so it closes.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;

import com.zalvalor.timetracker.activity.MainActivity;

public class ExitDialogConfirmListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public ExitDialogConfirmListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
        MainActivity.invokeSuperOnBackPressed(this.activity);
        this.activity.finish();
    }
}

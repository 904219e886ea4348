/*
 * Cancels the given dialog when its button is clicked; the activity argument is accepted but not
 * stored.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;

import com.zalvalor.timetracker.activity.MainActivity;

public class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissListener(MainActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
    }
}

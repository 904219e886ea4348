/*
 * Deletes one tracked activity when its dialog button is pressed. It then tells the user and has
 * the shared presenter reload its lists and widget before the dialog closes.
 */
package app.dialog;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import app.data.TrackedActivity;

import com.zalvalor.timetracker.R;

public class DeleteActivityListener implements DialogInterface.OnClickListener {
    public final ActivityPresenter host;
    public final TrackedActivity activity;

    public DeleteActivityListener(ActivityPresenter host, TrackedActivity activity) {
        this.host = host;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        SQLiteDatabase writableDatabase = host.database.getWritableDatabase();
        // The row is matched by its numeric id. The button index is ignored, so any button wired
        // to this listener deletes.
        writableDatabase.delete("act_data", "_id = "+activity.id, null);
        writableDatabase.close();

        Toast.makeText(host.context, host.context.getString(R.string.toast_activity_deleted), Toast.LENGTH_SHORT).show();
        host.refreshAll();
        host.updateWidget();

        dialog.dismiss();
    }
}

/*
 * Removes one history record from the act_history table when the dialog button is pressed. It then
 * closes the dialog, shows a toast and asks the presenter to refresh.
 */
package app.dialog;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import app.data.RecordEntry;

import com.zalvalor.timetracker.R;

public class DeleteRecordListener implements DialogInterface.OnClickListener {
    public final ActivityPresenter host;
    public final RecordEntry record;

    public DeleteRecordListener(ActivityPresenter host, RecordEntry record) {
        this.host = host;
        this.record = record;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SQLiteDatabase writableDatabase = host.database.getWritableDatabase();
        writableDatabase.delete("act_history", "_id = "+record.id, null);
        writableDatabase.close();

        dialog.dismiss();
        Toast.makeText(host.context, host.context.getString(R.string.toast_record_deleted), Toast.LENGTH_SHORT).show();
        // Unlike activity deletion, no widget update follows; only the presenter's refreshAll
        // runs.
        host.refreshAll();
    }
}

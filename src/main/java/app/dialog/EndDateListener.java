/*
 * Copies a date chosen in the picker into the presenter's shared end calendar and into the record
 * being edited, then updates the dialog's end-date text.
 */
package app.dialog;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.ui2.RecordDialog;

/**
 * Applies the picked end date to the selected record and shows it in the record dialog.
 */
public class EndDateListener implements DatePickerDialog.OnDateSetListener {
    public final ActivityPresenter host;

    public EndDateListener(ActivityPresenter host) {
        this.host = host;
    }

    @Override
    public void onDateSet(DatePicker view, int yearSelected, int monthOfYear, int dayOfMonth) {

        // Only year, month and day change, so the hour and minute set earlier are kept; the
        // picker's zero-based month matches Calendar's.
        host.endCalendar.set(yearSelected, monthOfYear, dayOfMonth);
        host.selectedRecord.endTime = host.endCalendar.getTimeInMillis();
        long timeInMillis = host.endCalendar.getTimeInMillis();
        RecordDialog recordDialog = (RecordDialog) host.recordEditHost;
        recordDialog.endDateView.setText(recordDialog.dateFormat.format(timeInMillis));
    }
}

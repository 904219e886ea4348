/*
 * Copies a date chosen in the picker into the presenter's shared start calendar and into the
 * record being edited, then refreshes the dialog's start-date text.
 */
package app.dialog;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.ui2.RecordDialog;

/**
 * Applies the picked start date to the selected record and shows it in the record dialog.
 */
public class StartDateListener implements DatePickerDialog.OnDateSetListener {
    public final ActivityPresenter host;

    public StartDateListener(ActivityPresenter host) {
        this.host = host;
    }

    @Override
    public void onDateSet(DatePicker view, int yearSelected, int monthOfYear, int dayOfMonth) {

        // Only year, month and day change, so the time of day set earlier is kept; the picker's
        // zero-based month matches Calendar's.
        host.startCalendar.set(yearSelected, monthOfYear, dayOfMonth);
        host.selectedRecord.startTime = host.startCalendar.getTimeInMillis();
        long timeInMillis = host.startCalendar.getTimeInMillis();
        RecordDialog recordDialog = (RecordDialog) host.recordEditHost;
        recordDialog.startDateView.setText(recordDialog.dateFormat.format(timeInMillis));
    }
}

/*
 * Merges a picked hour and minute into the shared start calendar. It stores the resulting instant
 * as the selected record's start time and shows it in the dialog.
 */
package app.dialog;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import app.ui2.RecordDialog;

import java.util.Calendar;

/**
 * Applies the picked start time to the selected record and shows it in the record dialog.
 */
public class StartTimeListener implements TimePickerDialog.OnTimeSetListener {
    public final ActivityPresenter host;

    public StartTimeListener(ActivityPresenter host) {
        this.host = host;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // The date part and any seconds already in the calendar stay unchanged.
        host.startCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        host.startCalendar.set(Calendar.MINUTE, minute);
        host.selectedRecord.startTime = host.startCalendar.getTimeInMillis();
        long timeInMillis = host.startCalendar.getTimeInMillis();
        // The cast needs recordEditHost to be a RecordDialog when a time is picked.
        RecordDialog recordDialog = (RecordDialog) host.recordEditHost;
        recordDialog.startTimeView.setText(recordDialog.timeFormat.format(timeInMillis));
    }
}

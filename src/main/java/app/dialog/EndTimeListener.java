/*
 * Merges a picked hour and minute into the shared end calendar. It stores the resulting instant as
 * the selected record's end time and shows it in the dialog.
 */
package app.dialog;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import app.ui2.RecordDialog;

import java.util.Calendar;

/**
 * Applies the picked end time to the selected record and shows it in the record dialog.
 */
public class EndTimeListener implements TimePickerDialog.OnTimeSetListener {
    public final ActivityPresenter host;

    public EndTimeListener(ActivityPresenter host) {
        this.host = host;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // The date part and any seconds already in the calendar stay as they were.
        host.endCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        host.endCalendar.set(Calendar.MINUTE, minute);
        host.selectedRecord.endTime = host.endCalendar.getTimeInMillis();
        long timeInMillis = host.endCalendar.getTimeInMillis();
        // The cast needs recordEditHost to be a RecordDialog at this point.
        RecordDialog recordDialog = (RecordDialog) host.recordEditHost;
        recordDialog.endTimeView.setText(recordDialog.timeFormat.format(timeInMillis));
    }
}

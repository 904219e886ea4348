/*
 * Shows one time record for editing, with an activity spinner and start and end date and time
 * fields. Taps on the date and time fields open the presenter's pickers. On every resume the
 * presenter refreshes the dialog, and without a presenter the dialog closes. Save copies the
 * spinner choice into the presenter's selected record, inserts or updates that record through the
 * presenter's database, shows a toast, closes the dialog and asks the presenter to refresh.
 */
package app.ui2;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.data.RecordEntry;
import app.dialog.ActivityPresenter;
import app.dialog.RecordEditHost;
import app.dialog.PresenterContract;

import com.zalvalor.timetracker.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Saving casts presenter to ActivityPresenter. The dialog's views are filled by the
 * presenter through showRecord.
 */
public class RecordDialog extends DialogFragment implements RecordEditHost, View.OnClickListener {

    public PresenterContract presenter;
    public Spinner activitySpinner;
    public TextView startDateView,startTimeView,endTimeView,endDateView;
    public Button saveButton;

    /**
     * Both formats use the device locale; HH gives a 24-hour clock, from 00 to 23.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_record_dialog, container, false);
        activitySpinner = (Spinner) view.findViewById(R.id.act_name_spinner);

        startDateView = (TextView) view.findViewById(R.id.report_item_started_date);
        startDateView.setOnClickListener(this);

        startTimeView = (TextView) view.findViewById(R.id.report_item_started_time);
        startTimeView.setOnClickListener(this);

        endDateView = (TextView) view.findViewById(R.id.report_item_ended_date);
        endDateView.setOnClickListener(this);

        endTimeView = (TextView) view.findViewById(R.id.report_item_ended_time);
        endTimeView.setOnClickListener(this);

        saveButton = (Button) view.findViewById(R.id.report_save_button);
        saveButton.setOnClickListener(this);

        Button cancelButton = (Button) view.findViewById(R.id.report_cancel_button);
        cancelButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            // The presenter refreshes the dialog on every resume, not only the first.
            presenter.updateRecordDialog();
        } else {
            dismiss();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.report_cancel_button:
                dismiss();
                break;
            case R.id.report_item_started_date:
                presenter.showStartDatePicker();
                break;
            case R.id.report_item_ended_date:
                presenter.showEndDatePicker();
                break;
            case R.id.report_item_started_time:
                presenter.showStartTimePicker();
                break;
            case R.id.report_item_ended_time:
                presenter.showEndTimePicker();
                break;
            case R.id.report_save_button: {
                // Spinner positions must match indexes in the presenter's activities list, so the
                // adapter passed to showRecord has to list activities in that order. With nothing
                // selected, the position is -1 and the get below throws.
                int selectedPosition = activitySpinner.getSelectedItemPosition();
                ActivityPresenter activityPresenter = (ActivityPresenter) presenter;
                // Copying the id before the write lets a changed spinner choice become part of the
                // saved record.
                activityPresenter.selectedRecord.activityId = activityPresenter.activities.get(selectedPosition).id;
                RecordEntry record = activityPresenter.selectedRecord;
                Context context;
                int messageRes;
                // an existing record is updated, a new one is inserted
                if (record.id != 0) {
                    activityPresenter.database.updateRecord(record);
                    context = activityPresenter.context;
                    messageRes = R.string.toast_record_saved;
                } else {
                    activityPresenter.database.insertRecord(record);
                    context = activityPresenter.context;
                    messageRes = R.string.toast_record_added;
                }
                Toast.makeText(context, context.getString(messageRes), Toast.LENGTH_SHORT).show();
                activityPresenter.recordEditDialog.dismiss();
                // The refresh runs after the write, so it sees the saved record.
                activityPresenter.refreshAll();
                break;
            }
        }
    }

    /**
     * Sets the dropdown layout before attaching the adapter, then selects selectedIndex. The long
     * times reach format boxed as Numbers, which DateFormat treats as milliseconds since the
     * epoch.
     */
    public void showRecord(RecordEntry record, List<String> activities, ArrayAdapter<String> adapter, int selectedIndex) {
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        activitySpinner.setAdapter(adapter);
        activitySpinner.setSelection(selectedIndex);

        startDateView.setText(dateFormat.format(record.startTime));
        startTimeView.setText(timeFormat.format(record.startTime));

        endDateView.setText(dateFormat.format(record.endTime));
        endTimeView.setText(timeFormat.format(record.endTime));
    }
}

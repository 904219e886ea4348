/*
 * Dialog fragment for choosing an activity's target time and period with three number pickers.
 * onResume loads the selected activity's current target into the pickers. The OK button converts
 * the choice to milliseconds, stores it on the activity together with the period index, and writes
 * a label into the edit dialog. The presenter field must be set before the dialog resumes.
 */
package app.ui.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;

import app.dialog.ActivityPresenter;
import app.dialog.TargetPickerHost;
import app.dialog.PresenterContract;
import app.ui2.ActivityDialog;

import com.zalvalor.timetracker.R;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TargetPickerDialog extends DialogFragment implements TargetPickerHost, View.OnClickListener {
    public NumberPicker hourPicker;
    public NumberPicker minutePicker;
    public NumberPicker periodPicker;

    /**
     * Index i stands for 5·i minutes, so the 12 entries cover 0 to 55. The minute picker's value
     * is therefore an index, not a minute count.
     */
    public static final String[] minuteOptions = {"00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"};

    public PresenterContract presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_target_picker_dialog, container, false);

        hourPicker = rootView.findViewById(R.id.target_hour);

        // Keeps the parent's state save and restore from storing this picker's value. The value
        // shown comes from onResume.
        hourPicker.setSaveFromParentEnabled(false);
        hourPicker.setSaveEnabled(true);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(250);

        minutePicker = rootView.findViewById(R.id.target_minute);
        minutePicker.setSaveFromParentEnabled(false);
        minutePicker.setSaveEnabled(true);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(minuteOptions.length - 1);
        minutePicker.setDisplayedValues(minuteOptions);

        periodPicker = rootView.findViewById(R.id.period_picker);
        String[] periodStr = getResources().getStringArray(R.array.target_periods);
        periodPicker.setSaveFromParentEnabled(false);
        periodPicker.setSaveEnabled(true);
        periodPicker.setMinValue(0);
        // The period picker's values are indexes into target_periods, and the chosen index is
        // stored as the activity's target type.
        periodPicker.setMaxValue(periodStr.length - 1);
        periodPicker.setDisplayedValues(periodStr);

        Button dismiss_btn = rootView.findViewById(R.id.dismiss);
        dismiss_btn.setOnClickListener(this);
        Button set_btn = rootView.findViewById(R.id.ok);
        set_btn.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            ActivityPresenter activityPresenter = (ActivityPresenter) presenter;
            String title = activityPresenter.context.getString(R.string.dialog_title_set_target);
            ((TargetPickerDialog) activityPresenter.settingsDialogHost).getDialog().setTitle(title);
            TargetPickerDialog host = (TargetPickerDialog) activityPresenter.settingsDialogHost;
            int hour = (int) TimeUnit.MILLISECONDS.toHours(activityPresenter.selectedActivity.targetTime);
            // Takes the minutes left after whole hours. For 5,400,000 ms, toHours gives 1 and
            // toMinutes gives 90, so minute is 90 − 60 = 30.
            int minute = (int) (TimeUnit.MILLISECONDS.toMinutes(activityPresenter.selectedActivity.targetTime) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(activityPresenter.selectedActivity.targetTime)));
            int targetType = activityPresenter.selectedActivity.targetType;
            // In the minute lookup below, 30 maps to index 6. Only multiples of five have an
            // entry; for any other minute, indexOf returns -1.
            host.hourPicker.setValue(hour);
            // the minute options are two-digit strings
            host.minutePicker.setValue(Arrays.asList(minuteOptions).indexOf(String.format(Locale.US, "%02d", minute)));
            host.periodPicker.setValue(targetType);
        } else {
            dismiss();
        }
    }

    @Override
    public  void onClick(View v) {
        // Only the OK and dismiss ids are handled; a click from any other view does nothing.
        switch (v.getId()) {
            case R.id.ok:
                int hour = hourPicker.getValue();
                int minute = Integer.valueOf(minuteOptions[minutePicker.getValue()]);
                int targetType = periodPicker.getValue();
                ActivityPresenter activityPresenter = (ActivityPresenter) presenter;
                // For 2 h 15 min this is 15·60,000 + 2·3,600,000 = 8,100,000 ms. The largest
                // choice, 250 h 55 min, is 903,300,000 ms, which still fits in an int.
                int targetTime = minute * 1000 * 60 + hour * 1000 * 60 * 60;
                activityPresenter.selectedActivity.setTargetTime(targetTime);
                activityPresenter.selectedActivity.setTargetType(targetType);
                // The period name is looked up at the same index that was stored as targetType, so
                // the label matches the stored values.
                String targetLabel = activityPresenter.formatDuration(targetTime) + ", "
                        + activityPresenter.context.getResources().getStringArray(R.array.target_periods)[targetType];
                activityPresenter.activityEditDialog.targetText.setText(targetLabel);
                this.dismiss();
                break;
            case R.id.dismiss:
                this.dismiss();
                break;
        }
    }

}

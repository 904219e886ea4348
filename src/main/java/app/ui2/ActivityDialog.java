/*
 * Lets the user add a new tracked activity or edit an existing one, using a name field, a target
 * line, and color and icon swatches. onCreateView inflates the layout and routes every tap to
 * onClick, which hands icon, color, target and save requests to the presenter and closes the
 * dialog on cancel. The presenter must be assigned before the dialog resumes. On resume, the
 * dialog picks add or edit mode from the selected activity's id and fills its title, button and
 * views. The setters touch views directly, so they work only after onCreateView.
 */
package app.ui2;

import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.TrackedActivity;
import app.dialog.ActivityEditHost;
import app.dialog.ActivityPresenter;
import app.dialog.PresenterContract;

import com.zalvalor.timetracker.R;

/**
 * onResume casts presenter to ActivityPresenter, so any other PresenterContract fails there. View
 * fields stay null until onCreateView runs.
 */
public class ActivityDialog extends DialogFragment implements ActivityEditHost, View.OnClickListener {

    /**
     * Set by the code that shows the dialog; if it is left null, onResume closes the dialog.
     */
    public PresenterContract presenter;
    public EditText nameEdit;
    public TextView targetText;
    public ImageView colorView, iconView;
    public Button saveButton;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_add_edit_act_dialog, container, false);

        nameEdit = (EditText) view.findViewById(R.id.act_name_edittext);

        targetText = (TextView) view.findViewById(R.id.act_target_text);
        targetText.setOnClickListener(this);

        colorView = (ImageView) view.findViewById(R.id.act_color_view);
        colorView.setOnClickListener(this);

        iconView = (ImageView) view.findViewById(R.id.act_icon_view);
        iconView.setOnClickListener(this);

        saveButton = (Button) view.findViewById(R.id.act_save_button);
        saveButton.setOnClickListener(this);

        Button cancelButton = (Button) view.findViewById(R.id.act_cancel_button);
        cancelButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        // Only the five views wired in onCreateView send taps here.
        switch (view.getId()) {
            case R.id.act_icon_view:
                presenter.showIconDialog();
                break;
            case R.id.act_color_view:
                presenter.showColorDialog();
                break;
            case R.id.act_target_text:
                presenter.showSettingsDialog();
                break;
            case R.id.act_save_button:
                // The name is sent exactly as typed, without trimming.
                presenter.saveActivity(nameEdit.getText().toString());
                break;
            case R.id.act_cancel_button:
                dismiss();
                break;
        }
    }

    public void setIconResource(int iconResource) {
        iconView.setImageResource(iconResource);
    }

    public void setTitleAndButton(String title, String buttonText) {
        getDialog().setTitle(title);
        saveButton.setText(buttonText);
    }

    /**
     * Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException on a string it cannot parse; the same tint goes on both the icon
     * and the swatch, so they show one color.
     */
    public void setColor(String color) {
        iconView.setColorFilter(Color.parseColor(color));
        colorView.setColorFilter(Color.parseColor(color));
    }

    public void onResume() {
        super.onResume();
        if (presenter != null) {
            ActivityPresenter activityPresenter = ((ActivityPresenter) presenter);
            // An id of 0 marks an activity not yet stored, which opens add mode; any other id
            // opens edit mode.
            if (activityPresenter.selectedActivity.id != 0){
                // editing an existing activity: fill the views from it
                activityPresenter.activityEditDialog.setTitleAndButton(
                        activityPresenter.context.getString(R.string.dialog_title_edit_activity),
                        activityPresenter.context.getString(R.string.save));
                activityPresenter.activityEditDialog.nameEdit.setText(activityPresenter.selectedActivity.name);
                TrackedActivity activity = activityPresenter.selectedActivity;
                // A target time of 0 means no target is set. Otherwise targetType indexes the
                // target_periods string array and must lie within it. Example: a targetType of 1
                // picks the array's second entry, which is appended after the formatted duration
                // and a comma.
                if (activity.targetTime != 0) {
                    String target = activityPresenter.formatDuration(activity.targetTime) + ", "
                            + activityPresenter.context.getResources().getStringArray(R.array.target_periods)[activity.targetType];
                    activityPresenter.activityEditDialog.targetText.setText(target);
                } else {
                    activityPresenter.activityEditDialog.targetText.setText(
                            activityPresenter.context.getResources().getString(R.string.noTargetSetText));
                }
                activityPresenter.activityEditDialog.setColor(activityPresenter.selectedActivity.color);
                // Icons are stored as drawable resource names and resolved at display time;
                // getIdentifier returns 0 when no drawable has that name.
                int iconResource = activityPresenter.context.getResources().getIdentifier(
                        activityPresenter.selectedActivity.icon, "drawable", activityPresenter.context.getPackageName());
                activityPresenter.activityEditDialog.setIconResource(iconResource);
            } else {
                activityPresenter.activityEditDialog.setTitleAndButton(
                        activityPresenter.context.getString(R.string.dialog_title_add_activity),
                        activityPresenter.context.getString(R.string.add));
            }
        } else {
            // Without a presenter there is nothing to show or save, so the dialog closes.
            dismiss();
        }
    }

}

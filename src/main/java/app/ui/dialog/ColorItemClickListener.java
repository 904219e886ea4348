/*
 * Handles a tap on a color cell by storing the chosen color name on the activity being edited,
 * showing it in the edit dialog, and then closing the picker.
 */
package app.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

import app.dialog.ActivityPresenter;

public class ColorItemClickListener implements AdapterView.OnItemClickListener {

    public final ColorPickerDialog dialog;

    public ColorItemClickListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        ActivityPresenter activityPresenter = (ActivityPresenter) dialog.presenter;
        // The grid position indexes colorNames directly, so the adapter's cells must be in the
        // same order as that array.
        activityPresenter.selectedActivity.color = activityPresenter.colorNames[position];
        activityPresenter.activityEditDialog.setColor(activityPresenter.colorNames[position]);
        dialog.dismiss();
    }
}

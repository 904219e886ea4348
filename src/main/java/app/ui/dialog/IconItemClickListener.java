/*
 * Handles a tap on an icon cell by storing the chosen icon name on the activity being edited,
 * showing its drawable in the edit dialog, and closing the picker.
 */
package app.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

import app.dialog.ActivityPresenter;

public class IconItemClickListener implements AdapterView.OnItemClickListener {

    public final IconPickerDialog dialog;

    public IconItemClickListener(IconPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        ActivityPresenter activityPresenter = (ActivityPresenter) dialog.presenter;
        // iconNames and iconIds are read at the same position, so they must be parallel arrays in
        // the adapter's cell order.
        activityPresenter.selectedActivity.icon = activityPresenter.iconNames[position];
        activityPresenter.activityEditDialog.setIconResource(activityPresenter.iconIds[position]);
        dialog.dismiss();
    }
}

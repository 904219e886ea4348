/*
 * Closes the icon picker dialog it was built with on a cancel tap, so the activity's icon stays as
 * it was.
 */
package app.ui.dialog;

import android.view.View;

public class IconCancelClickListener implements View.OnClickListener {

    public final IconPickerDialog dialog;

    public IconCancelClickListener(IconPickerDialog dialog) {this.dialog = dialog;}

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

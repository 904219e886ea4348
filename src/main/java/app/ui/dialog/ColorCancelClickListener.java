/*
 * Closes the color picker dialog it was built with when its cancel button is tapped, so the
 * activity's color stays as it was.
 */
package app.ui.dialog;

import android.view.View;

public class ColorCancelClickListener implements View.OnClickListener {

    public final ColorPickerDialog dialog;

    public ColorCancelClickListener(ColorPickerDialog dialog) {this.dialog = dialog;}

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

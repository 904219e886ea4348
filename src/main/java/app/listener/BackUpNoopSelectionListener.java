/*
 * A selection listener whose callback does nothing, so choosing files through it changes no state.
 */
package app.listener;

import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.zalvalor.timetracker.activity.BackUpActivity;

/**
 * Receives paths and ignores them; the activity argument is not kept.
 */
public class BackUpNoopSelectionListener implements DialogSelectionListener {
    @Override
    public void onSelectedFilePaths(String[] paths) {
    }

    /**
     * The argument is accepted and dropped, so the listener holds no reference to the activity.
     */
    public BackUpNoopSelectionListener(BackUpActivity activity) {
    }
}

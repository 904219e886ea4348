package app.listener;

import com.zalvalor.timetracker.activity.BackUpActivity;

/**
 * Receives paths and ignores them; the activity argument is not kept.
 */
public class BackUpNoopPermissionListener implements b.b.a.a.a.a_2 {
    @Override
    public void a(String[] paths) {
    }

    public BackUpNoopPermissionListener(BackUpActivity activity) {
    }
}

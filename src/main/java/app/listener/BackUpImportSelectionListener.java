/*
 * Takes the paths chosen in the file picker and tries each one as a replacement database. Each
 * path is checked with BackUpActivity.isValidDatabase. A valid file is copied onto the static
 * BackUpActivity.databaseFile, after which the backup screen finishes and MainActivity is brought
 * back to read the restored data. Every outcome is reported only by toast.
 */
package app.listener;

import com.github.angads25.filepicker.controller.DialogSelectionListener;
import android.content.Intent;
import android.widget.Toast;

import com.zalvalor.timetracker.R;
import com.zalvalor.timetracker.activity.BackUpActivity;
import com.zalvalor.timetracker.activity.MainActivity;

import java.io.File;
import java.io.IOException;

/**
 * Copies each chosen file over the app's database file once it passes validation.
 */
public class BackUpImportSelectionListener implements DialogSelectionListener {
    public final BackUpActivity activity;

    public BackUpImportSelectionListener(BackUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectedFilePaths(String[] paths) {
        // Paths are handled one at a time. An empty array does nothing. With several valid files
        // each copy overwrites the last, so the final valid path is what remains.
        for (String str : paths) {
            File selectedFile = new File(str);
            // An invalid file only shows a toast; the database file is left untouched.
            if (!this.activity.isValidDatabase(selectedFile)) {
                Toast.makeText(this.activity, this.activity.getString(R.string.backUpActivity_error_imported_file_not_valid), Toast.LENGTH_SHORT).show();
            } else {
                // This is a static field, so every instance of this listener writes to the same
                // target file.
                File databaseFile = BackUpActivity.databaseFile;
                try {
                    // Makes sure the target exists before copying; this returns false without
                    // error if it already exists.
                    databaseFile.createNewFile();
                    // If the copy throws, the catch below runs before finish, so the backup screen
                    // stays open and only the error toast appears.
                    BackUpActivity.copyFile(selectedFile, databaseFile);
                    // The activity is still usable as a Context after finish, which the intent,
                    // startActivity and toast that follow rely on.
                    this.activity.finish();
                    Intent intent = new Intent(this.activity, MainActivity.class);
                    // Existing MainActivity instances above it are cleared and the restored data
                    // is read again.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.activity.startActivity(intent);
                    Toast.makeText(this.activity, this.activity.getString(R.string.backUpActivity_dB_imported_confirmation), Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    // The stack trace goes only to the log, and the user sees the generic error
                    // text.
                    e.printStackTrace();
                    Toast.makeText(this.activity, this.activity.getString(R.string.backUpActivity_error_DB_exception_encountered), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}

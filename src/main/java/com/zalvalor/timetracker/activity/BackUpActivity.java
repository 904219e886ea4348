/*
 * Lets the user export the time records to a TimeTracker folder on external storage, either as a
 * byte copy of the database or as a CSV file, then attach the file to a send intent or just
 * confirm. It also lets the user pick a .db file for import. startExport reads the two radio
 * groups into exportType and exportDestination and runs ExportTask. That task fills exportFile in
 * the background and, in onPostExecute, chooses between sendExportByEmail and a toast.
 * checkWritePermission and onRequestPermissionsResult tie the storage permission request, code
 * 2001, to startExport. For import, showFileDialog opens the picker and isValidDatabase checks a
 * candidate file against ActivityDatabase.columns.
 */
package com.zalvalor.timetracker.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import app.data.ActivityDatabase;
import app.data.RecordEntry;
import app.listener.BackUpBackListener;
import app.listener.BackUpImportClickListener;
import app.listener.BackUpImportSelectionListener;
import app.listener.BackUpNoopSelectionListener;
import app.listener.BackUpExportClickListener;

import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;

import com.zalvalor.timetracker.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class BackUpActivity extends AppCompatActivity {

	/**
	 * The .db export copies this file byte for byte: the database that ActivityDatabase writes,
	 * set in onCreate.
	 */
	public static File databaseFile;
	public RadioButton saveToDeviceRadio;
	public RadioButton dbFileRadio;
	public RadioGroup exportMethodGroup;
	/**
	 * Created only in onPreExecute for a CSV export; otherwise it stays null or holds an earlier
	 * dialog, hence the null and isShowing checks in onPostExecute.
	 */
	public ProgressDialog progressDialog;
	/**
	 * Kept so onRequestPermissionsResult can show the same picker again once read permission is
	 * granted.
	 */
	public FilePickerDialog fileDialog;
	/**
	 * Written by ExportTask on its worker thread and read afterwards by sendExportByEmail; it
	 * holds the last candidate name tried, which is the first one not already on disk.
	 */
	public File exportFile;
	/**
	 * Set by startExport before the task runs and read in onPostExecute to choose e-mail or a
	 * toast.
	 */
	public int exportDestination;
	public int exportType;
	public RadioGroup fileTypeGroup;

	/**
	 * Only files with the "db" extension are offered, starting at /mnt. show() runs while the no-op
	 * listener is set, and the import listener is installed only after show() returns.
	 */
	public void showFileDialog() {
		DialogProperties properties = new DialogProperties();
		properties.selection_mode = DialogConfigs.SINGLE_MODE;
		properties.selection_type = DialogConfigs.FILE_SELECT;
		properties.root = new File("/mnt");
		properties.error_dir = new File("/mnt");
		properties.extensions = new String[]{"db"};
		fileDialog = new FilePickerDialog(this, properties);
		fileDialog.setTitle(getString(R.string.backUpActivity_select_file_title));
		fileDialog.setDialogSelectionListener(new BackUpNoopSelectionListener(this));
		fileDialog.show();
		fileDialog.setDialogSelectionListener(new BackUpImportSelectionListener(this));

	}

	/**
	 * This relies on exportFile having been set by ExportTask. FileProvider builds the content URI
	 * from its configured roots.
	 */
	public void sendExportByEmail() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The MIME type is text/plain for both the .db and the .csv attachment.
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.backUpActivity_mail_title));
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.backUpActivity_mail_body));

		File file = exportFile;

		// The authority string must match the FileProvider declared in the manifest, or
		// getUriForFile throws.
		intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.zalvalor.timetracker.fileprovider", file));

		this.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_back_up);
		// The static field is reassigned on every onCreate, to the app-private path of
		// track_time.db.
		databaseFile = getDatabasePath("track_time.db");

		setTitle(R.string.menu_backup_DB);


		Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolBar);

		toolBar.setNavigationOnClickListener(new BackUpBackListener (this));

		exportMethodGroup = (RadioGroup) findViewById(R.id.radio_group_export_DB_method);
		fileTypeGroup = (RadioGroup) findViewById(R.id.radio_group_export_file_type);

		RadioButton radioEmail = (RadioButton) findViewById(R.id.radio_button_by_email);
		saveToDeviceRadio = (RadioButton) findViewById(R.id.radio_button_save_to_device);
		dbFileRadio = (RadioButton) findViewById(R.id.radio_button_db_file);
		RadioButton csvFileRadio = (RadioButton) findViewById(R.id.radio_button_csv_file);


		// Without mounted external storage, the export and import content is made invisible and
		// only the no-SD-card message shows.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			TextView backup_DB_no_SDCard_found_textView = (TextView) findViewById(R.id.backup_DB_no_SDCard_found_text_view);
			LinearLayout backup_DB_content = (LinearLayout) findViewById(R.id.backup_DB_content);

			backup_DB_content.setVisibility(View.INVISIBLE);
			backup_DB_no_SDCard_found_textView.setVisibility(View.VISIBLE);
		}

		Button exportButton = (Button) findViewById(R.id.button_export_DB);
		exportButton.setOnClickListener(new BackUpExportClickListener(this));

		Button importButton = (Button) findViewById(R.id.button_import_DB);
		importButton.setOnClickListener(new BackUpImportClickListener(this));
	}

	// Method to create copy of database
	@SuppressWarnings("resource")
	public static void copyFile(File src, File dst) throws IOException {
		FileChannel inChannel = new FileInputStream(src).getChannel();
		FileChannel outChannel = new FileOutputStream(dst).getChannel();
		try {
			// The source is requested from position 0 up to its size at this moment; the finally
			// block closes the input channel before the output one.
			inChannel.transferTo(0, inChannel.size(), outChannel);
		} finally {
			if (inChannel != null) {
				inChannel.close();
			}
			if (outChannel != null) {
				outChannel.close();
			}
		}
	}


	public boolean isValidDatabase(File importFile) {
		// Initialize database and cursor
		SQLiteDatabase importDB = null;
		Cursor importCursor = null;

		// Attempt to open the database, set cursor to query table
		try {
			// Opened read-only, so checking a candidate never changes it. A file that is not
			// SQLite throws SQLiteException here, as does the query below if act_data is missing.
			importDB = SQLiteDatabase.openDatabase(importFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
			// All-null arguments ask for every column of act_data, so the cursor's column names
			// describe the table.
			importCursor = importDB.query(true, "act_data", null, null, null, null, null, null, null);

			// Iterate through each column name/type to make sure they exist
			for (String column : ActivityDatabase.columns) {
				// A missing column makes this throw IllegalArgumentException, which maps to the
				// not-right-type toast below; the index itself is discarded.
				importCursor.getColumnIndexOrThrow(column);
			}

			// DB was valid and passed tests
			return true;

			// Unless encountering any exceptions, then return false and print out error
		} catch (IllegalArgumentException e) {
			Toast.makeText(this, getString(R.string.backUpActivity_error_DB_not_right_type), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			return false;
		} catch (SQLiteException e) {
			Toast.makeText(this, getString(R.string.backUpActivity_error_DB_file_is_invalid), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			// The general catch comes last so the two specific messages take precedence; the
			// finally block closes the cursor, then the database, even after return true.
			Toast.makeText(this, getString(R.string.backUpActivity_error_DB_exception_encountered), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			return false;
		} finally {
			if (importCursor != null) importCursor.close();
			if (importDB != null) importDB.close();
		}
	}

	private class ExportTask extends AsyncTask<String, Void, String> {

		@Override
		public void onPreExecute() {
			// Progress dialog is only shown for the CSV export
			if (exportType == 4) {
				progressDialog = new ProgressDialog(BackUpActivity.this);
				progressDialog.setMessage(getString(R.string.backUpActivity_exporting_database));
				progressDialog.show();
			}
		}

		@Override
		public String doInBackground(String... params) {
			// If mkdirs fails, createNewFile later throws IOException, and that exception becomes
			// the returned error message.
			File exportDirectory = new File(Environment.getExternalStorageDirectory(), "TimeTracker");
			String fileExtension;

			if (exportType == 3) {
				fileExtension = ".db";
			} else {
				fileExtension = ".csv";
			}

			if (!exportDirectory.exists()) {
				exportDirectory.mkdirs();
			}

			String dateFormattedName;
			// No locale is given here, so the default locale formats the file name.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			dateFormattedName = (dateFormat.format(new Date(System.currentTimeMillis())));

			String increment = "";

			// Appends one more i until the name is free: if <date>.csv exists, it tries
			// <date>i.csv, then <date>ii.csv, and so on.
			do {
				exportFile = new File(exportDirectory, dateFormattedName + increment + fileExtension);
				increment = increment + "i";
			} while (exportFile.exists());

			// Threaded database copy for temporary interface unlock
			try {
				exportFile.createNewFile();
				if (exportType == 3) {
					// copyFile is static, so the .db branch reads the database through the static
					// databaseFile set in onCreate.
					copyFile(databaseFile, exportFile);
				} else {
					/** CSV Export */
					PrintWriter fileWriter = new PrintWriter(new FileWriter(exportFile));
					List<RecordEntry> recordList;
					ActivityDatabase database = new ActivityDatabase(BackUpActivity.this);

					// Write file depending on type chosen
					String topRow =
							"RECORD ID, START TIME, END TIME, DURATION, " +
									"ACTIVITY NO, ACTIVITY NAME, TARGET TIME, TARGET TYPE";
					fileWriter.println(topRow);
					Long duration;

					// Get data for current table
					recordList = database.getRecordsBetween(0, System.currentTimeMillis());

					// If there are any records
					if (!recordList.isEmpty()) {
						SimpleDateFormat recordDateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.getDefault());
						// Iterate through each record
						for (RecordEntry record : recordList) {
							// Format start and finish times
							String startTimeFormatted = recordDateFormat.format(new Date(record.startTime));
							String finishTimeFormatted = recordDateFormat.format(new Date(record.endTime));

							// Format duration
							duration = record.endTime - record.startTime;
							// Splits into hours, then the leftover minutes and seconds: 3,725,000
							// ms gives 1 hour, 62 - 60 = 2 minutes and 3,725 - 3,720 = 5 seconds,
							// printed as 01:02:05. Hours above 99 just widen the first field.
							String durationFormatted = String.format(Locale.getDefault(), "%02d:%02d:%02d",
									TimeUnit.MILLISECONDS.toHours(duration),
									TimeUnit.MILLISECONDS.toMinutes(duration) -
											TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
									TimeUnit.MILLISECONDS.toSeconds(duration) -
											TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));



							// Format Target Time
							String targetTimeFormatted = String.format(Locale.getDefault(), "%02d:%02d:%02d",
									TimeUnit.MILLISECONDS.toHours(record.targetTime),
									TimeUnit.MILLISECONDS.toMinutes(record.targetTime) -
											TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(record.targetTime)),
									TimeUnit.MILLISECONDS.toSeconds(record.targetTime) -
											TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(record.targetTime)));

							// targetType is used directly as an index into this resource array, so
							// its values must stay below the array's length.
							String[] targetTypes = getResources().getStringArray(R.array.target_periods);

							// A name holding a comma, quote or line break is quoted, its quotes doubled
							String name = record.name.matches("(?s).*[,\"\r\n].*") ? "\"" + record.name.replace("\"", "\"\"") + "\"" : record.name;
							// Build the comma separated string for the row
							String details = record.id + "," + startTimeFormatted + "," + finishTimeFormatted +
									"," + durationFormatted + "," + record.activityId + "," + name +
									"," + targetTimeFormatted + "," +
									targetTypes[record.targetType];
							fileWriter.println(details);
						}
					}

					// Complete and close the file
					fileWriter.close();
				}

				// Asks the media scanner to index the new file so it becomes visible outside the
				// app; no completion callback is given.
				MediaScannerConnection.scanFile(BackUpActivity.this,
						new String[]{exportFile.toString()}, null, null);

			} catch (IOException e) {
				e.printStackTrace();
				// Any error string differs from the literal "success", which is how onPostExecute
				// tells the two outcomes apart.
				return getString(R.string.backUpActivity_could_not_export_DB) + e;
			}
			return "success";
		}

		@Override
		public void onPostExecute(String result) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (!result.equals("success")) {
				Toast.makeText(BackUpActivity.this, result, Toast.LENGTH_SHORT).show();
			} else {
				// Handle the exporter destination
				if (exportDestination == 0) {
					// sendExportByEmail attaches the exportFile that doInBackground has just
					// written.
					sendExportByEmail();
				} else {
					Toast.makeText(
							BackUpActivity.this,
							getString(R.string.backUpActivity_DB_exported_confirmation),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	public void startExport() {
		// 3: database file, 4: CSV file
		int selectedFileType = fileTypeGroup.getCheckedRadioButtonId();
		if (selectedFileType == dbFileRadio.getId()) {
			exportType = 3;
		} else {
			exportType = 4;
		}

		// Find out which destination the user selected (1: device, 0: e-mail)
		int selectedMethod = exportMethodGroup.getCheckedRadioButtonId();
		if (selectedMethod == saveToDeviceRadio.getId()) {
			exportDestination = 1;
		} else {
			exportDestination = 0;
		}

		// A new task is created each time because an AsyncTask instance can be executed only once.
		new ExportTask().execute();


	}

	public boolean checkWritePermission() {
		// Below API 23, the permission is granted at install and no request is made. Request code
		// 2001 starts the export once the permission is granted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// Returns false while the request is pending; the export then starts from
			// onRequestPermissionsResult.
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2001);
			return false;
		} else
			return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.i("zfr", "onRequestPermissionsResult: " + requestCode);
		switch (requestCode) {

			// This is the request code FilePickerDialog uses for its own read-permission request;
			// on grant, the stored picker is shown again.
			case FilePickerDialog.EXTERNAL_READ_PERMISSION_GRANT:
				// An empty grantResults, as when the request is cancelled, counts as a denial.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (fileDialog != null) {
						fileDialog.show();
					}
				} else {
					Toast.makeText(this, getString(R.string.backUpActivity_error_permission_required), Toast.LENGTH_SHORT).show();
				}
				break;

			case 2001:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					startExport();
				} else {
					Toast.makeText(this, getString(R.string.backUpActivity_error_permission_required), Toast.LENGTH_SHORT).show();
				}
				 break;
		}
	}
}

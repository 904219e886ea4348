/*
 * Tests the backup screen's export and import against the app's real database and a shadowed
 * external storage. setUp seeds two activities and two records and grants write access. Each test
 * then opens BackUpActivity, either directly through backUp or from MainActivity's menu, and
 * clicks its radios and buttons. Exports complete later, so export and await keep running the main
 * looper until a new toast or started activity appears. Imports go through choose, after which the
 * test checks the toasts, the stored bytes and the relaunched main screen.
 */
package com.zalvalor.timetracker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.github.angads25.filepicker.model.FileListItem;
import com.github.angads25.filepicker.model.MarkedItemList;
import com.zalvalor.timetracker.activity.BackUpActivity;
import com.zalvalor.timetracker.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.data.TrackedActivity;
import app.data.ActivityDatabase;
import app.data.RecordEntry;
import app.ui.view.TrackerView;

@RunWith(RobolectricTestRunner.class)
public class BackUpTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    /**
     * A fixed record start in epoch milliseconds; the expected CSV formats it with the default
     * locale.
     */
    private static final long START = 1_600_000_000_000L;
    private Application app;
    /**
     * The folder on external storage where exports saved to the device are expected.
     */
    private File exportDir;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        exportDir = new File(Environment.getExternalStorageDirectory(), "TimeTracker");
        // Write access is granted by default; the permission test revokes it itself before opening
        // the screen.
        shadowOf(app).grantPermissions(WRITE);
        ActivityDatabase db = new ActivityDatabase(app);
        // The first name holds a comma and quotes to exercise CSV quoting. The expected CSV takes
        // these activities as ids 1 and 2, in insertion order.
        db.insertActivity(activity("Reading, \"Notes\"", 2 * 3600_000, 1));
        db.insertActivity(activity("Running", 0, 0));
        // Record 1 is 30 s of Running. Record 2 runs from 7 200 000 to 12 600 000 ms of the first
        // activity, a 5 400 000 ms span that the CSV shows as 01:30:00.
        db.insertRecord(record(2, START, START + 30_000L));
        db.insertRecord(record(1, START + 7200_000L, START + 12_600_000L));
    }

    @Test
    public void csvExportFromTheMainMenuWritesHeaderAndRecordsUnderNewNames() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_backup);
        BackUpActivity backUp = (BackUpActivity) AppHost.open(shadowOf(main).getNextStartedActivity());
        backUp.saveToDeviceRadio.performClick();
        String day = dayOfExport();
        // Three exports on one day must each get a fresh name: the day alone, then the day with i,
        // then with ii, so no earlier file is overwritten.
        for (String suffix : new String[]{"", "i", "ii"}) {
            export(backUp);
            assertTrue(new File(exportDir, day + suffix + ".csv").isFile());
        }
        assertEquals(app.getString(R.string.backUpActivity_DB_exported_confirmation), ShadowToast.getTextOfLatestToast());
        SimpleDateFormat f = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.getDefault());
        String[] types = app.getResources().getStringArray(R.array.target_periods);
        // Rows follow record ids. A field containing a comma is wrapped in quotes, with its inner
        // quotes doubled. Times print as HH:mm:ss, so 2 * 3 600 000 ms gives 02:00:00. Target type
        // indexes target_periods, so 0 and 1 pick its first two entries.
        assertEquals(Arrays.asList(
                "RECORD ID, START TIME, END TIME, DURATION, ACTIVITY NO, ACTIVITY NAME, TARGET TIME, TARGET TYPE",
                "1," + f.format(START) + "," + f.format(START + 30_000L) + ",00:00:30,2,Running,00:00:00," + types[0],
                "2," + f.format(START + 7200_000L) + "," + f.format(START + 12_600_000L) + ",01:30:00,1,\"Reading, \"\"Notes\"\"\",02:00:00," + types[1]),
                Files.readAllLines(new File(exportDir, day + ".csv").toPath()));
    }

    @Test
    public void dbExportToDeviceCopiesTheAppDatabaseByteForByte() throws Exception {
        BackUpActivity backUp = backUp();
        backUp.saveToDeviceRadio.performClick();
        // Choosing the database format makes the export a raw copy whose path is kept in
        // exportFile.
        backUp.dbFileRadio.performClick();
        String day = dayOfExport();
        export(backUp);
        File copy = new File(exportDir, day + ".db");
        assertEquals(copy, backUp.exportFile);
        // The app keeps its data in track_time.db; the non-empty check stops two empty files from
        // passing as equal.
        byte[] original = Files.readAllBytes(app.getDatabasePath("track_time.db").toPath());
        assertTrue(original.length > 0);
        assertArrayEquals(original, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void emailExportSendsTheNewFileThroughTheFileProvider() throws Exception {
        BackUpActivity backUp = backUp();
        // No radio is clicked, so the screen's default destination is used, which this test
        // expects to be an email send.
        backUp.findViewById(R.id.button_export_DB).performClick();
        // The send intent appears only once the export's work has run, so the test polls for it
        // instead of reading it at once.
        await(() -> shadowOf(backUp).peekNextStartedActivity() != null);
        Intent send = shadowOf(backUp).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(app.getString(R.string.backUpActivity_mail_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(app.getString(R.string.backUpActivity_mail_body), send.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attachment must be a content URI from the app's file provider, and exactly the URI
        // of the file recorded in exportFile.
        assertEquals("content", stream.getScheme());
        assertEquals("com.zalvalor.timetracker.fileprovider", stream.getAuthority());
        assertEquals(FileProvider.getUriForFile(app, "com.zalvalor.timetracker.fileprovider", backUp.exportFile), stream);
    }

    @Test
    public void exportWithoutWritePermissionAsksAndRunsOnceAnswered() throws Exception {
        shadowOf(app).denyPermissions(WRITE);
        BackUpActivity backUp = backUp();
        backUp.saveToDeviceRadio.performClick();
        backUp.findViewById(R.id.button_export_DB).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without write access the click only asks for it, with request code 2001, and nothing
        // lands in the export folder yet.
        assertEquals(2001, shadowOf(backUp).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{WRITE}, shadowOf(backUp).getLastRequestedPermission().requestedPermissions);
        assertFalse(exportDir.exists() && exportDir.list().length > 0);
        // The grant goes into the shadow first because the callback is invoked directly, and the
        // app must see the permission as held when the export reruns.
        shadowOf(app).grantPermissions(WRITE);
        int toasts = ShadowToast.shownToastCount();
        backUp.onRequestPermissionsResult(2001, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(app.getString(R.string.backUpActivity_DB_exported_confirmation), ShadowToast.getTextOfLatestToast());
        // Exactly one file shows that the export ran once, for the answered request only.
        assertEquals(1, exportDir.list().length);
    }

    @Test
    public void importOfAValidDatabaseReplacesTheAppDataAndReopensTheMainScreen() throws Exception {
        // The import file gets the app's own schema through ActivityDatabase.onCreate at version
        // 1, and holds two activities that setUp never stored.
        File chosen = new File(app.getCacheDir(), "import.db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(chosen, null);
        new ActivityDatabase(app).onCreate(db);
        db.setVersion(1);
        for (String name : new String[]{"Imported one", "Imported two"}) {
            db.execSQL("INSERT INTO act_data (name, color, icon, target_time, Target_type, frequency, started)"
                    + " VALUES (?, '#303F9F', 'ic_update_black_24dp', 0, 0, 0, 0)", new Object[]{name});
        }
        db.close();
        // Read access is withheld first, so the test can see the picker stay closed until the
        // request with code 112 is answered.
        shadowOf(app).denyPermissions(READ);
        BackUpActivity backUp = backUp();
        backUp.findViewById(R.id.button_import_DB).performClick();
        assertEquals(112, shadowOf(backUp).getLastRequestedPermission().requestCode);
        assertFalse(backUp.fileDialog.isShowing());
        shadowOf(app).grantPermissions(READ);
        backUp.onRequestPermissionsResult(112, new String[]{READ}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(backUp.fileDialog.isShowing());
        assertArrayEquals(new String[]{"db"}, backUp.fileDialog.getProperties().extensions);
        choose(backUp, chosen);

        // A successful import finishes the backup screen and starts MainActivity with CLEAR_TOP.
        assertTrue(backUp.isFinishing());
        assertEquals(app.getString(R.string.backUpActivity_dB_imported_confirmation), ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(backUp).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        MainActivity main = (MainActivity) AppHost.open(next);
        shadowOf(Looper.getMainLooper()).idle();
        // Pager page 0 is the tracker. Its list must hold only the imported names, so setUp's
        // activities were replaced, not merged.
        TrackerView tracker = (TrackerView) main.pager.getChildAt(0);
        List<String> names = new ArrayList<>();
        for (TrackedActivity a : tracker.adapter.activities) {
            names.add(a.name);
        }
        assertEquals(Arrays.asList("Imported one", "Imported two"), names);
        assertEquals(2, tracker.recyclerView.getChildCount());
    }

    @Test
    public void importOfAnInvalidFileShowsItsErrorAndLeavesTheDatabase() throws Exception {
        // There are two bad inputs: text that is not SQLite at all, and a real SQLite file whose
        // act_data lacks the app's columns. Each gets its own error toast.
        File text = new File(app.getCacheDir(), "text.db");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not a database at all, just some text".getBytes("UTF-8"));
        }
        File foreign = new File(app.getCacheDir(), "foreign.db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(foreign, null);
        db.execSQL("CREATE TABLE act_data (_id INTEGER PRIMARY KEY, name TEXT)");
        db.close();
        File appDb = app.getDatabasePath("track_time.db");
        // The database bytes are kept, to show afterwards that neither failed import changed them.
        byte[] before = Files.readAllBytes(appDb.toPath());
        shadowOf(app).grantPermissions(READ);
        BackUpActivity backUp = backUp();

        backUp.findViewById(R.id.button_import_DB).performClick();
        choose(backUp, text);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.backUpActivity_error_DB_file_is_invalid)));
        backUp.findViewById(R.id.button_import_DB).performClick();
        choose(backUp, foreign);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.backUpActivity_error_DB_not_right_type)));
        // After the specific error the screen also shows a general invalid-file message, which
        // ends up as the latest toast.
        assertEquals(app.getString(R.string.backUpActivity_error_imported_file_not_valid), ShadowToast.getTextOfLatestToast());

        assertNull(shadowOf(backUp).getNextStartedActivity());
        assertFalse(backUp.isFinishing());
        assertArrayEquals(before, Files.readAllBytes(appDb.toPath()));
        assertEquals(2, new ActivityDatabase(app).getAllActivities().size());
    }

    private static BackUpActivity backUp() {
        return Robolectric.buildActivity(BackUpActivity.class).setup().get();
    }

    /**
     * Simulates picking a file: the item is added to MarkedItemList's static selection and the
     * dialog's select button is pressed. Idling then runs whatever the import posted to the main
     * thread.
     */
    private void choose(BackUpActivity backUp, File file) {
        FileListItem item = new FileListItem();
        item.setFilename(file.getName());
        item.setLocation(file.getAbsolutePath());
        MarkedItemList.addSingleFile(item);
        backUp.fileDialog.findViewById(com.github.angads25.filepicker.R.id.select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void export(BackUpActivity backUp) throws Exception {
        // Counting toasts before the click makes the wait end on this export's toast, not on one
        // from an earlier export.
        int toasts = ShadowToast.shownToastCount();
        backUp.findViewById(R.id.button_export_DB).performClick();
        await(() -> ShadowToast.shownToastCount() > toasts);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Gives up after ten seconds of wall time; the assertion fails the test instead of looping
        // forever.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Each pass runs the main looper's queued work, which is how results reach the UI; the
            // 10 ms sleep lets other threads move on.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("export timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** The export's file date; waits out the last seconds of a day so the test never spans midnight. */
    private static String dayOfExport() throws InterruptedException {
        // Milliseconds until the next local midnight. At 23:59:50 this is 10 000, so the test
        // sleeps 10 100 ms and names files by the new day.
        long left = Duration.between(LocalDateTime.now(), LocalDate.now().plusDays(1).atStartOfDay()).toMillis();
        if (left < 15_000) {
            Thread.sleep(left + 100);
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
    }

    /**
     * Builds an unsaved activity; fields not set here, such as frequency, keep their defaults.
     */
    private static TrackedActivity activity(String name, int targetTime, int targetType) {
        TrackedActivity a = new TrackedActivity();
        a.name = name;
        a.color = "#303F9F";
        a.icon = "ic_update_black_24dp";
        a.targetTime = targetTime;
        a.targetType = targetType;
        return a;
    }

    private static RecordEntry record(int activityId, long start, long end) {
        RecordEntry r = new RecordEntry();
        r.activityId = activityId;
        r.startTime = start;
        r.endTime = end;
        return r;
    }
}

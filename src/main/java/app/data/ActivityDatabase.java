/*
 * Stores tracked activities and their time records in a local SQLite file with two tables:
 * act_data for activities and act_history for records, where each record points at an activity id.
 * The constructor fixes the activity sort order from the default shared preferences, and onCreate
 * builds both tables on first open. Each insert or update builds ContentValues, opens a writable
 * database, writes one row and closes the handle. The read methods build SQL strings, walk the
 * cursor, parse numeric columns from their string form and return new lists, which are empty when
 * no row matches.
 */
package app.data;

import static android.provider.BaseColumns._ID;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class ActivityDatabase extends SQLiteOpenHelper implements Repository {

    /**
     * Activity column names in the same order as the act_data CREATE statement, so index i here is
     * cursor index i in getAllActivities; note the capital T in Target_type, matching
     * KEY_TARGET_TYPE.
     */
    public static String[] columns = new String[]{
            _ID,
            "name",
            "color",
            "icon",
            "target_time",
            "Target_type",
            "frequency",
            "started"
    };
    /**
     * Secondary ORDER BY clause chosen once in the constructor, so a later preference change only
     * affects instances built afterwards; it is pasted into the SQL text as-is.
     */
    public String orderClause;

    // The database version.
    private static final int DATABASE_VERSION = 1;

    // Name of the SQLite database file.
    private static final String DATABASE_NAME = "track_time.db";

    private static final String ACTIVITY_TABLE = "act_data";
    private static final String RECORD_TABLE = "act_history";

    // Activity Table column names
    private static final String KEY_NAME = "name";
    private static final String KEY_COLOR = "color";
    private static final String KEY_ICON = "icon";
    private static final String KEY_TARGET_TIME = "target_time";
    private static final String KEY_TARGET_TYPE = "Target_type";
    private static final String KEY_FREQUENCY = "frequency";
    private static final String KEY_STARTED = "started";

    // Record Table column names
    private static final String KEY_ACTIVITY_ID = "act_id";
    private static final String KEY_START_TIME = "start_time";
    private static final String KEY_END_TIME = "end_time";


    public ActivityDatabase(Context context) {
        // Calls the super constructor, requesting the default cursor factory.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        // Get a preferences object for this application's default preferences
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Get a preference value (or the default value)
        String sortOrder = myPrefs.getString("pref_activity_order", "1");
        // "1" puts the most frequent activities first, "2" sorts by name ignoring case, and "3"
        // puts the lowest id first; any other stored value falls back to frequency. Example: with
        // "2", apple sorts before Banana, although a plain byte comparison would put the uppercase
        // B first.
        switch (sortOrder) {
            case "1":
                orderClause = "frequency DESC";
                break;
            case "2":
                orderClause = "name COLLATE NOCASE";
                break;
            case "3":
                orderClause = _ID + " ASC";
                break;
            default:
                orderClause = "frequency DESC";
                break;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This column order fixes the cursor indexes that the read methods use with SELECT *, so
        // adding or reordering a column shifts them. INTEGER PRIMARY KEY makes _ID the rowid, so a
        // row inserted without an id gets one assigned.
        String CREATE_ACTIVITY_TABLE = "CREATE TABLE " + ACTIVITY_TABLE
                + "(" + _ID + " INTEGER PRIMARY KEY, "
                + KEY_NAME + " TEXT, "
                + KEY_COLOR + " TEXT, "
                + KEY_ICON + " TEXT, "
                + KEY_TARGET_TIME + " INT, "
                + KEY_TARGET_TYPE + " INT, "
                + KEY_FREQUENCY + " INT, "
                + KEY_STARTED + " INT )";

        // SQLite checks this constraint only on connections with foreign key support switched on,
        // and this class does not switch it on.
        String CREATE_RECORD_TABLE = "CREATE TABLE " + RECORD_TABLE
                + "(" + _ID + " INTEGER PRIMARY KEY, "
                + KEY_ACTIVITY_ID + " INT, "
                + KEY_START_TIME + " INT, "
                + KEY_END_TIME + " INT, "
                + "FOREIGN KEY(" + KEY_ACTIVITY_ID + ") REFERENCES " + ACTIVITY_TABLE + "(" + _ID + ") )";

        // Both statements run once, when the database file is first created.
        db.execSQL(CREATE_ACTIVITY_TABLE);
        db.execSQL(CREATE_RECORD_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * activity.id is not put, so the database assigns _ID and the passed object keeps its old id.
     */
    public void insertActivity(TrackedActivity activity) {
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, activity.name);
        values.put(KEY_COLOR, activity.color);
        values.put(KEY_ICON, activity.icon);
        values.put(KEY_TARGET_TIME, activity.targetTime);
        values.put(KEY_TARGET_TYPE, activity.targetType);
        values.put(KEY_STARTED, activity.started);
        values.put(KEY_FREQUENCY, activity.frequency);

        SQLiteDatabase db = getWritableDatabase();
        db.insert(ACTIVITY_TABLE, null, values);
        db.close();
    }

    public void updateActivity(TrackedActivity activity) {
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, activity.name);
        values.put(KEY_COLOR, activity.color);
        values.put(KEY_ICON, activity.icon);
        values.put(KEY_TARGET_TIME, activity.targetTime);
        values.put(KEY_TARGET_TYPE, activity.targetType);
        values.put(KEY_STARTED, activity.started);
        values.put(KEY_FREQUENCY, activity.frequency);

        SQLiteDatabase db = getWritableDatabase();
        // Matches the row by id; if no row has that id, nothing changes and no error is raised.
        db.update(ACTIVITY_TABLE, values, _ID + " = " + activity.id, null);
        db.close();
    }

    /**
     * Like insertActivity, this leaves _ID for the database to assign.
     */
    public void insertRecord(RecordEntry record) {
        ContentValues values = new ContentValues();
        values.put(KEY_ACTIVITY_ID, record.activityId);
        values.put(KEY_START_TIME, record.startTime);
        values.put(KEY_END_TIME, record.endTime);

        SQLiteDatabase db = getWritableDatabase();
        db.insert(RECORD_TABLE, null, values);
        db.close();
    }

    public void updateRecord(RecordEntry record) {
        ContentValues values = new ContentValues();
        values.put(KEY_ACTIVITY_ID, record.activityId);
        values.put(KEY_START_TIME, record.startTime);
        values.put(KEY_END_TIME, record.endTime);

        SQLiteDatabase db = getWritableDatabase();
        db.update(RECORD_TABLE, values, _ID + " = " + record.id, null);
        db.close();
    }

    /**
     * Returns the records of one activity that overlap the window from startTime to endTime, with
     * both ends inclusive. Example: for a window of 1000 to 2000, a record from 500 to 1000 and
     * one from 2000 to 2500 are kept, but 2001 to 3000 is dropped. Only the four record fields are
     * filled.
     */
    public List<RecordEntry> getRecordsForActivity(int activityId, long startTime, long endTime) {
        List<RecordEntry> recordEntries = new ArrayList<>();
        String query = "SELECT * FROM " + RECORD_TABLE + " WHERE " + KEY_ACTIVITY_ID + "==" + activityId + " AND " + KEY_END_TIME + ">=" + startTime + " AND " + KEY_START_TIME + "<=" + endTime;
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) { // move to first result
            do {
                RecordEntry recordEntry = new RecordEntry();
                // Indexes follow the act_history CREATE order; a NULL in any of these columns
                // makes getString return null, and the parse then throws.
                recordEntry.id = Integer.parseInt(cursor.getString(0));
                recordEntry.activityId = Integer.parseInt(cursor.getString(1));
                recordEntry.startTime = Long.parseLong(cursor.getString(2));
                recordEntry.endTime = Long.parseLong(cursor.getString(3));
                recordEntries.add(recordEntry);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return recordEntries;
    }

    public List<TrackedActivity> getAllActivities() {
        List<TrackedActivity> activities = new ArrayList<>();
        // Activities are sorted by started first, largest value on top, and the preferred order
        // breaks ties.
        String query = "SELECT * FROM " + ACTIVITY_TABLE + " ORDER BY " + KEY_STARTED + " DESC, " + orderClause;

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                TrackedActivity activity = new TrackedActivity();
                activity.id = Integer.parseInt(cursor.getString(0));
                activity.name = cursor.getString(1);
                activity.color = cursor.getString(2);
                activity.icon = cursor.getString(3);
                activity.targetTime = Integer.parseInt(cursor.getString(4));
                activity.targetType = Integer.parseInt(cursor.getString(5));
                activity.frequency = Integer.parseInt(cursor.getString(6));
                activity.started = Long.parseLong(cursor.getString(7));
                activities.add(activity);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return activities;
    }

    /**
     * Uses the same inclusive overlap test as getRecordsForActivity but across all activities,
     * with each record joined to its activity so the name, color, icon and target fields are
     * filled too; the earliest start comes first.
     */
    public List<RecordEntry> getRecordsBetween(long startTime, long endTime) {
        List<RecordEntry> recordEntries = new ArrayList<>();
        // _ID is prefixed with a because both tables have that column, while every other selected
        // name exists in only one table. The inner join drops records whose act_id matches no
        // activity.
        String query = "SELECT a." + _ID +", " + KEY_ACTIVITY_ID + ", " + KEY_START_TIME + ", " + KEY_END_TIME + ", "
                + KEY_NAME + ", " + KEY_COLOR + ", " + KEY_ICON + ", " + KEY_TARGET_TIME + ", " + KEY_TARGET_TYPE +
                " FROM " + RECORD_TABLE + " a INNER JOIN " + ACTIVITY_TABLE + " b ON a." + KEY_ACTIVITY_ID + "=b." + _ID +
                " WHERE " + KEY_END_TIME + ">=" + startTime + " AND " + KEY_START_TIME + "<=" + endTime +" ORDER BY "+KEY_START_TIME+" ASC";

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) { // move to first result
            do {
                RecordEntry recordEntry = new RecordEntry();
                // Indexes follow this SELECT list, not either table's layout.
                recordEntry.id = Integer.parseInt(cursor.getString(0));
                recordEntry.activityId = Integer.parseInt(cursor.getString(1));
                recordEntry.startTime = Long.parseLong(cursor.getString(2));
                recordEntry.endTime = Long.parseLong(cursor.getString(3));
                recordEntry.name = cursor.getString(4);
                recordEntry.color = cursor.getString(5);
                recordEntry.icon = cursor.getString(6);
                recordEntry.targetTime = Integer.parseInt(cursor.getString(7));
                recordEntry.targetType = Integer.parseInt(cursor.getString(8));
                recordEntries.add(recordEntry);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return recordEntries;
    }
}

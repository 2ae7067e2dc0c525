/*
 * Defines the schema of the app's local SQLite database and hands out one shared helper for it.
 * onCreate builds two tables: the invitations table, named by OnlineCaseHistoryDao's constants and
 * keyed by a text id, and a one-column table for the unread count. The unread names are
 * package-private so DemoDBManager can query them.
 */
package com.example.yimu.tdfdoc.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own SQLite database: the saved follow-up invitations and the unread count.
 */
public class DbOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "tdfdoc_case.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs instead of onCreate.
     */
    private static final int DATABASE_VERSION = 1;

    static final String UNREAD_TABLE_NAME = "unread_notify_count";
    static final String UNREAD_COUNT = "count";

    /**
     * Every column is TEXT, the id and the count included, so numeric comparison of ids needs a
     * CAST, as saveCase does.
     */
    private static final String CASE_TABLE_CREATE = "CREATE TABLE " + OnlineCaseHistoryDao.TABLE_NAME + " ("
            + OnlineCaseHistoryDao.CASE_ID + " TEXT PRIMARY KEY, "
            + OnlineCaseHistoryDao.CASE_TIME + " TEXT, "
            + OnlineCaseHistoryDao.CASE_COUNT + " TEXT, "
            + OnlineCaseHistoryDao.CASE_PAITINET_NAME + " TEXT, "
            + OnlineCaseHistoryDao.CASE_PAITINET_ONE + " TEXT, "
            + OnlineCaseHistoryDao.CASE_PAITINET_TWO + " TEXT, "
            + OnlineCaseHistoryDao.CASE_PAITINET_THREE + " TEXT, "
            + OnlineCaseHistoryDao.CASE_PAITINET_WORDS + " TEXT);";

    /**
     * The table has no key; DemoDBManager keeps at most one row in it by deleting before each
     * insert.
     */
    private static final String UNREAD_TABLE_CREATE = "CREATE TABLE " + UNREAD_TABLE_NAME + " ("
            + UNREAD_COUNT + " INTEGER);";

    private static DbOpenHelper instance;

    private DbOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so that concurrent first calls create a single helper. The application context
     * is kept, not the caller's, so no activity is held by the static field.
     */
    public static synchronized DbOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs onCreate only when the database file does not exist yet, so both
        // tables appear together on first open.
        db.execSQL(CASE_TABLE_CREATE);
        db.execSQL(UNREAD_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

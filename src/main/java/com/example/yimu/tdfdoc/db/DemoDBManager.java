/*
 * Wraps DbOpenHelper's database in a process-wide singleton whose methods are all synchronized on
 * it, so calls from different threads run one at a time. saveCase writes one invitation row after
 * choosing a free id. getCaseHistoryList reads every row back into OnlineCaseHistory objects
 * ordered by their time text, and deleteCase removes one row by id. The unread count is a single
 * row: setUnreadNotifyCount replaces it inside a transaction, and getUnreadNotifyCount reads it,
 * defaulting to 0.
 */
package com.example.yimu.tdfdoc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.yimu.tdfdoc.application.SoftApplication;
import com.example.yimu.tdfdoc.domain.OnlineCaseHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the saved follow-up invitations and the unread count in DbOpenHelper's
 * database, opened on the application context.
 */
public class DemoDBManager {

    private static DemoDBManager instance;
    private final DbOpenHelper dbHelper;

    private DemoDBManager(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    /** Needs SoftApplication to have started, since the database is opened on its context. */
    public static synchronized DemoDBManager getInstance() {
        if (instance == null) {
            // The helper keeps the application context, so later calls work from any screen.
            instance = new DemoDBManager(SoftApplication.applicationContext);
        }
        return instance;
    }

    /**
     * Saves the invitation in the given database. When its id is already taken (callers number
     * rows by count, which repeats after a delete) it is saved under the highest id + 1, so no
     * saved invitation is overwritten.
     */
    public synchronized void saveCase(SQLiteDatabase db, OnlineCaseHistory caseHistory) {
        // A null or closed database from the caller falls back to the helper's writable one, so
        // callers may pass null.
        if (db == null || !db.isOpen()) {
            db = dbHelper.getWritableDatabase();
        }
        String id = caseHistory.getId();
        // Only checks whether the id is already in use; the row itself is written by the insert
        // below.
        Cursor taken = db.query(OnlineCaseHistoryDao.TABLE_NAME, new String[]{OnlineCaseHistoryDao.CASE_ID},
                OnlineCaseHistoryDao.CASE_ID + " = ?", new String[]{id}, null, null, null);
        try {
            if (taken.moveToFirst()) {
                // The CAST is needed because ids are TEXT: a text MAX of "10" and "9" would give
                // "9". For example, with ids "1", "2" and "5" saved and an incoming id "2", MAX is
                // 5 and the row is saved as "6".
                Cursor max = db.rawQuery("SELECT MAX(CAST(" + OnlineCaseHistoryDao.CASE_ID + " AS INTEGER)) FROM "
                        + OnlineCaseHistoryDao.TABLE_NAME, null);
                try {
                    // A row was just found, so MAX has a value; the fallback to 0 would yield id
                    // "1".
                    id = String.valueOf((max.moveToFirst() ? max.getLong(0) : 0) + 1);
                } finally {
                    max.close();
                }
            }
        } finally {
            taken.close();
        }
        ContentValues values = new ContentValues();
        // Exactly these five columns are written; the other three patient columns stay NULL.
        values.put(OnlineCaseHistoryDao.CASE_ID, id);
        values.put(OnlineCaseHistoryDao.CASE_TIME, caseHistory.getTime());
        values.put(OnlineCaseHistoryDao.CASE_COUNT, caseHistory.getCaseCount());
        values.put(OnlineCaseHistoryDao.CASE_PAITINET_NAME, caseHistory.getPatinetName());
        values.put(OnlineCaseHistoryDao.CASE_PAITINET_WORDS, caseHistory.getPatientWords());
        db.insert(OnlineCaseHistoryDao.TABLE_NAME, null, values);
    }

    /** The saved invitations, newest first. */
    public synchronized List<OnlineCaseHistory> getCaseHistoryList() {
        List<OnlineCaseHistory> list = new ArrayList<OnlineCaseHistory>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The order is a text comparison of the stored time strings, so it matches time order only
        // when they share one fixed-width format.
        Cursor cursor = db.query(OnlineCaseHistoryDao.TABLE_NAME, null, null, null, null, null,
                OnlineCaseHistoryDao.CASE_TIME + " DESC");
        try {
            while (cursor.moveToNext()) {
                // The arguments follow OnlineCaseHistory's constructor order: time, count, name,
                // words, id.
                list.add(new OnlineCaseHistory(
                        cursor.getString(cursor.getColumnIndex(OnlineCaseHistoryDao.CASE_TIME)),
                        cursor.getString(cursor.getColumnIndex(OnlineCaseHistoryDao.CASE_COUNT)),
                        cursor.getString(cursor.getColumnIndex(OnlineCaseHistoryDao.CASE_PAITINET_NAME)),
                        cursor.getString(cursor.getColumnIndex(OnlineCaseHistoryDao.CASE_PAITINET_WORDS)),
                        cursor.getString(cursor.getColumnIndex(OnlineCaseHistoryDao.CASE_ID))));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public synchronized void deleteCase(String id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // An id that matches no row deletes nothing and raises no error.
        db.delete(OnlineCaseHistoryDao.TABLE_NAME, OnlineCaseHistoryDao.CASE_ID + " = ?", new String[]{id});
    }

    /** The stored unread count, 0 when none was stored. */
    public synchronized int getUnreadNotifyCount() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(DbOpenHelper.UNREAD_TABLE_NAME, new String[]{DbOpenHelper.UNREAD_COUNT},
                null, null, null, null, null);
        try {
            // Only the first row is read; an empty table gives 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public synchronized void setUnreadNotifyCount(int count) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DbOpenHelper.UNREAD_COUNT, count);
        // If the delete or the insert throws, endTransaction runs without setTransactionSuccessful
        // and both steps are rolled back, so the old count stays.
        db.beginTransaction();
        try {
            db.delete(DbOpenHelper.UNREAD_TABLE_NAME, null, null);
            db.insert(DbOpenHelper.UNREAD_TABLE_NAME, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}

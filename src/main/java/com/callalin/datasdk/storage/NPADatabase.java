/*
 * Wraps one SQLite file behind SQLiteOpenHelper, creating four tables on first open and running
 * every read and write for stored logs, runs and summary counts. Most methods turn a
 * RuntimeException from SQLite into the checked NPADatabaseException; insertLog answers false
 * instead, and popSummaryInfo lets it through. Reads go through getReadableDatabase and writes
 * through getWritableDatabase, and the helper opens the file on the first such call. Multi-row
 * writes run in one transaction each, so they apply fully or not at all.
 */
package com.callalin.datasdk.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.callalin.datasdk.exception.NPADatabaseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * log_common_info holds one row per run (log key) with the time offset and country of that run;
 * log_info one row per stored log; summary_info the logs counted for the summary log, and
 * summary_sub_info the time the current summary began.
 */
public class NPADatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "nxlog.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * queryLogs reads these columns by index 0 to 5, so any change to this order must be mirrored
     * there.
     */
    private static final String LOG_COLUMNS = "log_id, log_file_name, create_time, time_diff, time_sync, country_name";

    /**
     * Opening is lazy: onCreate runs at the first database call on a device that has no such file
     * yet.
     */
    public NPADatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT never reuses a key, even after rows are deleted, so the largest log_key is
        // always the newest run.
        db.execSQL("CREATE TABLE log_common_info (log_key INTEGER PRIMARY KEY AUTOINCREMENT, time_diff INTEGER DEFAULT 0, time_sync INTEGER DEFAULT 0, country_name TEXT, create_time INTEGER, send_by_cellular INTEGER DEFAULT 0, network_operator_name TEXT)");
        // log_key here has no foreign key, so a log row can outlive its run row;
        // getLogNotExistLogKey finds such rows.
        db.execSQL("CREATE TABLE log_info (log_id INTEGER PRIMARY KEY AUTOINCREMENT, log_key INTEGER, log_file_name TEXT, create_time INTEGER, log_type TEXT, is_external INTEGER, time_diff INTEGER, time_sync INTEGER, country_name TEXT)");
        // One row per counted log, with no key; popSummaryInfo groups the rows and empties the
        // table.
        db.execSQL("CREATE TABLE summary_info (log_type TEXT, summary_type INTEGER)");
        // Only the row with ROWID 1 is read, by getSummaryBeginTime.
        db.execSQL("CREATE TABLE summary_sub_info (summary_begin_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The SQL runs as given with no bound arguments; SQLException is a RuntimeException, so it is
     * wrapped too.
     */
    public void executeSqlQuery(String query) throws NPADatabaseException {
        try {
            getWritableDatabase().execSQL(query);
        } catch (RuntimeException e) {
            throw new NPADatabaseException(e);
        }
    }

    /**
     * whereClause goes in without arguments; a null clause deletes every row, and the number of
     * removed rows is returned.
     */
    public int deleteSqlQuery(String table, String whereClause) throws NPADatabaseException {
        try {
            return getWritableDatabase().delete(table, whereClause, null);
        } catch (RuntimeException e) {
            throw new NPADatabaseException(e);
        }
    }

    public long getLatestLogKey() throws NPADatabaseException {
        return queryLong("SELECT MAX(log_key) FROM log_common_info", null);
    }

    public long getOldestLogKey() throws NPADatabaseException {
        return queryLong("SELECT MIN(log_key) FROM log_common_info", null);
    }

    /**
     * Looks in log_info, not log_common_info, so the result is the newest run other than
     * exceptLogKey that still has stored logs. Example: rows with keys 3, 3 and 5 and exceptLogKey
     * 5 give 3.
     */
    public long getExistLogKeyExceptFor(long exceptLogKey) throws NPADatabaseException {
        return queryLong("SELECT MAX(log_key) FROM log_info WHERE log_key <> ?", new String[]{String.valueOf(exceptLogKey)});
    }

    public long getSummaryBeginTime() throws NPADatabaseException {
        // IFNULL gives 0 when the table is empty, which NPASummaryTimeModel reads as no previous
        // summary.
        return queryLong("SELECT IFNULL(MAX(summary_begin_time), 0) FROM summary_sub_info WHERE ROWID = 1", null);
    }

    public int getLogCount() throws NPADatabaseException {
        return (int) queryLong("SELECT COUNT(*) FROM log_info", null);
    }

    /**
     * The newest logs of all runs, newest first.
     */
    public List<NPALogModel> getLatestLogInfo(int logCount) throws NPADatabaseException {
        // The LIMIT value is bound as text and converted by SQLite; a logCount of 0 gives an empty
        // list.
        return queryLogs("SELECT " + LOG_COLUMNS + " FROM log_info ORDER BY log_id DESC LIMIT ?", new String[]{String.valueOf(logCount)});
    }

    /**
     * The oldest logs of all runs, oldest first.
     */
    public List<NPALogModel> getLogInfo(int logCount) throws NPADatabaseException {
        return queryLogs("SELECT " + LOG_COLUMNS + " FROM log_info ORDER BY log_id LIMIT ?", new String[]{String.valueOf(logCount)});
    }

    /**
     * Includes the logs of startLogKey and of every later run, still oldest first by log_id.
     */
    public List<NPALogModel> getLogInfo(long startLogKey, int logCount) throws NPADatabaseException {
        return queryLogs("SELECT " + LOG_COLUMNS + " FROM log_info WHERE log_key >= ? ORDER BY log_id LIMIT ?",
                new String[]{String.valueOf(startLogKey), String.valueOf(logCount)});
    }

    public List<NPALogModel> getLogNotExistLogKey() throws NPADatabaseException {
        // No LIMIT, so all orphan rows are loaded at once.
        return queryLogs("SELECT " + LOG_COLUMNS + " FROM log_info WHERE log_key NOT IN (SELECT log_key FROM log_common_info)", null);
    }

    /**
     * Failures give false instead of an exception; the log file is then left without a row.
     */
    public boolean insertLog(String logFileName, long logKey, long createTime, String logType, boolean isExternalLog,
                             long timeDiff, boolean timeSync, String countryName) {
        ContentValues values = new ContentValues();
        values.put("log_file_name", logFileName);
        values.put("log_key", logKey);
        values.put("create_time", createTime);
        values.put("log_type", logType);
        values.put("is_external", isExternalLog ? 1 : 0);
        values.put("time_diff", timeDiff);
        values.put("time_sync", timeSync ? 1 : 0);
        values.put("country_name", countryName);
        try {
            // insert returns -1 when the row couldn't be written; that and any thrown error both
            // become false, so the caller never learns the cause.
            return getWritableDatabase().insert("log_info", null, values) != -1;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public void insertLogKeyWithInfo(long logKey, long currentTime, boolean sendLogByCellularNetwork, String networkOperatorName) throws NPADatabaseException {
        ContentValues values = new ContentValues();
        values.put("create_time", currentTime);
        values.put("send_by_cellular", sendLogByCellularNetwork ? 1 : 0);
        values.put("network_operator_name", networkOperatorName);
        try {
            // Updates an existing run row only; a logKey with no row changes nothing and raises no
            // error.
            getWritableDatabase().update("log_common_info", values, "log_key = ?", new String[]{String.valueOf(logKey)});
        } catch (RuntimeException e) {
            throw new NPADatabaseException(e);
        }
    }

    public void insertBulkSummaryInfo(List<NPALogModel> logModels, int summaryTypeCode) throws NPADatabaseException {
        SQLiteDatabase db = getWritableDatabase();
        try {
            // Without setTransactionSuccessful, endTransaction in finally rolls every insert back,
            // so a failure adds no partial counts.
            db.beginTransaction();
            for (NPALogModel model : logModels) {
                // log_type is copied from log_info by id, so this must run before deleteLog
                // removes those rows; a model whose row is already gone adds nothing.
                db.execSQL("INSERT INTO summary_info (log_type, summary_type) SELECT log_type, ? FROM log_info WHERE log_id = ?",
                        new Object[]{summaryTypeCode, model.getLogId()});
            }
            db.setTransactionSuccessful();
        } catch (RuntimeException e) {
            throw new NPADatabaseException(e);
        } finally {
            db.endTransaction();
        }
    }

    public int deleteLog(List<Long> logIds) throws NPADatabaseException {
        SQLiteDatabase db = getWritableDatabase();
        int count = 0;
        try {
            db.beginTransaction();
            for (Long logId : logIds) {
                // A missing id adds 0 and a repeated id counts once; only the database rows go,
                // and the log files are untouched here.
                count += db.delete("log_info", "log_id = ?", new String[]{String.valueOf(logId)});
            }
            db.setTransactionSuccessful();
        } catch (RuntimeException e) {
            throw new NPADatabaseException(e);
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * Counts per summary type and log type ("1:TypeA" -> 3), then empties the table.
     */
    public Map<String, Object> popSummaryInfo() {
        Map<String, Object> summary = new HashMap<>();
        SQLiteDatabase db = getWritableDatabase();
        // Values are Long; two rows of (2, "TypeB") give "2:TypeB" mapped to 2. The cursor is
        // closed by the try block before the table is emptied.
        try (Cursor cursor = db.rawQuery("SELECT summary_type, log_type, COUNT(*) FROM summary_info GROUP BY summary_type, log_type", null)) {
            while (cursor.moveToNext()) {
                summary.put(cursor.getInt(0) + ":" + cursor.getString(1), cursor.getLong(2));
            }
        }
        db.delete("summary_info", null, null);
        return summary;
    }

    public void vacuumDatabase() throws NPADatabaseException {
        // VACUUM rebuilds the file to give back space freed by deletions; SQLite refuses it inside
        // an open transaction.
        executeSqlQuery("VACUUM");
    }

    private long queryLong(String query, String[] args) throws NPADatabaseException {
        try {
            // longForQuery returns the first column of the first row; each aggregate query here
            // always yields exactly one row.
            return DatabaseUtils.longForQuery(getReadableDatabase(), query, args);
        } catch (RuntimeException e) {
            throw new NPADatabaseException(e);
        }
    }

    private List<NPALogModel> queryLogs(String query, String[] args) throws NPADatabaseException {
        List<NPALogModel> logModels = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery(query, args)) {
            while (cursor.moveToNext()) {
                // The indices follow LOG_COLUMNS; a time_sync of 1 becomes true and any other
                // value false. The cursor closes through try-with-resources even when a read
                // fails.
                logModels.add(new NPALogModel(cursor.getLong(0), cursor.getString(1), cursor.getLong(2),
                        cursor.getLong(3), cursor.getInt(4) == 1, cursor.getString(5)));
            }
        } catch (RuntimeException e) {
            throw new NPADatabaseException(e);
        }
        return logModels;
    }
}

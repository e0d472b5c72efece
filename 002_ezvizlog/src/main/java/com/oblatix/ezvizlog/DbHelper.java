/*
 * Stores outgoing log events in a local SQLite file and keeps, for each event name, the time of
 * its latest insert. DbSession instances share one static helper and one open database, counted by
 * dbCount. The first session opens the database and the last release closes it, so each session
 * must be released exactly once. selectAll skips rows older than fifteen days and clearDirty
 * removes them. The schema has an event table and a last_report_time table keyed by systemName.
 */
package com.oblatix.ezvizlog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库
 */
class DbHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 3;
    private static final String DATABASE_NAME = "ezvizlog.db";
    /**
     * Fifteen days in milliseconds: 15 × 86,400,000 = 1,296,000,000.
     */
    private static final long EXPIRE_TIME = 15 * 24 * 60 * 60 * 1000L;

    /**
     * 数据库事件日志模型
     */
    static class EventModel {
        long id;
        /**
         * 事件内容JSON
         */
        String content;
        /**
         * 事件时间(毫秒)
         */
        long time;
        /**
         * 事件名称
         */
        String systemName;
    }

    /**
     * 数据库操作封装类,复用SQLiteDatabase对象
     */
    static class DbSession {
        private static DbHelper helper;
        private static SQLiteDatabase db;
        private static int dbCount;

        /**
         * The prefix matters only for the first session ever created, because the helper, and with
         * it the file name, is built once and then kept.
         */
        DbSession(Context context, String dbNamePrefix) {
            synchronized (DbSession.class) {
                if (helper == null) {
                    helper = new DbHelper(context, dbNamePrefix);
                    dbCount = 0;
                }
                dbCount++;
                // Only the step from zero to one open session fetches the database, which also
                // reopens it after an earlier release closed it.
                if (dbCount == 1) {
                    db = helper.getWritableDatabase();
                }
            }
        }

        long insert(String systemName, String json) {
            ContentValues cv = new ContentValues();
            cv.put("content", json);
            // The stored time is the moment of insert, not any timestamp inside the JSON, and the
            // same value is reused below for last_report_time.
            cv.put("time", System.currentTimeMillis());
            cv.put("systemName", systemName);
            long id = db.insert("event", null, cv);
            LogHelper.d("db insert > id=" + id + " | json=" + json);
            updateLastReportTime(systemName, (Long) cv.get("time"));
            return id;
        }

        void updateLastReportTime(String systemName, long time) {
            ContentValues cv = new ContentValues();
            cv.put("systemName", systemName);
            cv.put("time", time);
            // replace keeps one row per systemName, the primary key, and overwrites the earlier
            // time instead of failing on a duplicate.
            db.replace("last_report_time", null, cv);
        }

        void beginTransaction() {
            db.beginTransaction();
        }

        void endTransaction() {
            db.endTransaction();
        }

        void commit() {
            // Marks the open transaction to be kept; endTransaction then commits, while ending
            // without this call rolls the changes back.
            db.setTransactionSuccessful();
        }

        void delete(long id) {
            db.delete("event", "_id = ?", new String[]{String.valueOf(id)});
            LogHelper.d("db delete > id=" + id);
        }

        void delete(List<EventModel> events) {
            if (events != null && events.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (EventModel event : events) {
                    sb.append(event.id).append(',');
                }
                // Drops the trailing comma, so ids 3 and 7 give "3,7"; the size check above
                // ensures there is at least one character.
                sb.deleteCharAt(sb.length() - 1);
                db.execSQL("DELETE FROM event WHERE _id IN (" + sb.toString() + ")");
                LogHelper.d("db deleteAll > count=" + events.size());
            }
        }

        /**
         * 查询所有未过期事件
         * @return 事件列表
         */
        List<EventModel> selectAll() {
            return selectAll(500);
        }

        private List<EventModel> selectAll(int count) {
            List<EventModel> list = new ArrayList<>();
            // Returns only rows newer than now minus EXPIRE_TIME, at most count of them, in no set
            // order because the query has no ORDER BY.
            Cursor cursor = db.rawQuery("SELECT * FROM event WHERE time >= ? LIMIT ?",
                    new String[]{Long.toString(System.currentTimeMillis() - EXPIRE_TIME), Integer.toString(count)});
            while (cursor.moveToNext()) {
                EventModel event = new EventModel();
                event.id = cursor.getLong(cursor.getColumnIndex("_id"));
                event.content = cursor.getString(cursor.getColumnIndex("content"));
                event.time = cursor.getLong(cursor.getColumnIndex("time"));
                event.systemName = cursor.getString(cursor.getColumnIndex("systemName"));
                list.add(event);
            }
            LogHelper.d("db selectAll > count=" + cursor.getCount());
            cursor.close();
            return list;
        }

        /**
         * 清除过期的数据
         * @return 清除的条数
         */
        int clearDirty() {
            int count = db.delete("event", "time < ?",
                    new String[]{Long.toString(System.currentTimeMillis() - EXPIRE_TIME)});
            LogHelper.d("db clearDirty > count=" + count);
            return count;
        }

        long selectLastReportTime(String systemName) {
            // Stays 0 when no row matches; the primary key allows at most one row.
            long time = 0;
            Cursor cursor = db.rawQuery("SELECT time FROM last_report_time WHERE systemName = ?", new String[]{systemName});
            while (cursor.moveToNext()) {
                time = cursor.getLong(cursor.getColumnIndex("time"));
            }
            cursor.close();
            return time;
        }

        void release() {
            synchronized (DbSession.class) {
                dbCount--;
                if (dbCount == 0) {
                    // Only the last release closes the database; the helper is kept so a later
                    // session can reopen it.
                    db.close();
                }
            }
        }
    }

    private DbHelper(Context context, String dbNamePrefix) {
        // A null or empty prefix gives ezvizlog.db, and prefix p gives p_ezvizlog.db.
        super(context, TextUtils.isEmpty(dbNamePrefix) ? DATABASE_NAME : dbNamePrefix + "_" + DATABASE_NAME, null, DATABASE_VERSION);
        LogHelper.d("db dbNamePrefix=" + dbNamePrefix + " | version=" + DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS event(_id INTEGER PRIMARY KEY AUTOINCREMENT, content VARCHAR, time INTEGER, systemName VARCHAR)");
        db.execSQL("CREATE TABLE IF NOT EXISTS last_report_time(systemName VARCHAR PRIMARY KEY, time INTEGER)");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
        // No case before default ends in a break, so each step falls through: upgrading from
        // version 1 runs cases 1 and 2 when i is 1, then case 2 again when i is 2, and IF NOT
        // EXISTS makes that repeat harmless.
        for (int i = oldVersion; i < newVersion; i++) {
            switch (i) {
                case 1:
                    db.execSQL("ALTER TABLE event ADD systemName VARCHAR");
                case 2:
                    db.execSQL("CREATE TABLE IF NOT EXISTS last_report_time(systemName VARCHAR PRIMARY KEY, time INTEGER)");
                default:
                    break;
            }
        }
    }
}

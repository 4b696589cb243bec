/*
 * Persists string entries for TimeoutCache in a SQLite table with key, value and timestamp
 * columns. demandDb opens the database lazily on the first read, write or delete, through an
 * OpenHelper that takes the file and table names from this cache, so those fields must be set
 * before any access. Reads turn the matching row back into a CacheData that carries the stored
 * timestamp, and writes replace any row with the same key. TimeoutCache decides expiry and calls
 * remove.
 */
package com.amazon.mp3.net.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.amazon.mp3.util.DbUtil;

public class SQLiteTimeoutCache extends TimeoutCache<String, String> {
    private static class OpenHelper extends SQLiteOpenHelper {
        private String mTableName;

        public OpenHelper(Context context, SQLiteTimeoutCache cache) {
            // The schema version is fixed at 1 and no cursor factory is given.
            super(context, cache.getDbFileName(), null, 1);
            mTableName = cache.getDbTableName();
        }

        private String getCreateTableSQL() {
            return "CREATE TABLE IF NOT EXISTS " + mTableName + " ( key TEXT PRIMARY KEY, value TEXT, timestamp INTEGER)";
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(getCreateTableSQL());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade only reruns the create-if-missing statement, so an existing table and its
            // rows are kept.
            db.execSQL(getCreateTableSQL());
        }
    }

    private static final String[] CACHE_PROJECTION = { "value", "timestamp"};

    private SQLiteDatabase mDb;
    private final String mDbFileName;
    private final String mDbTableName;
    private Context mContext;

    /**
     * Constructs SQLiteTimeoutCache with given settings
     *
     * @param context
     * @param dbFileName Name of the SQLite database file
     * @param dbTableName Table name to be used for storing the cache entries
     * @param deleteOldIfExists Set to true if should delete any database existing at given dbFileName prior to using it
     * @param timeout Timeout for entries in milliseconds
     */
    public SQLiteTimeoutCache(Context context, String dbFileName, String dbTableName, boolean deleteOldIfExists, long timeout) {
        super(timeout);
        mContext = context.getApplicationContext();

        mDbFileName = dbFileName;
        mDbTableName = dbTableName;

        // The delete runs before demandDb has ever opened the file, so rows whose uptime
        // timestamps were written in an earlier run are not read back.
        if (deleteOldIfExists) {
            //Delete any database previously saved
            mContext.deleteDatabase(dbFileName);
        }
    }

    private synchronized SQLiteDatabase demandDb() {
        // Synchronized so that concurrent first callers open a single helper and database.
        if (mDb == null) {
            OpenHelper helper = new OpenHelper(mContext, this);
            mDb = helper.getWritableDatabase();
        }
        return mDb;
    }

    @Override
    protected CacheData<String> getCacheData(String key) {
        Cursor c = null;
        SQLiteDatabase db = demandDb();
        String[] whereArgs = { key };
        try {
            c = db.query(getDbTableName(), CACHE_PROJECTION, "key = ?", whereArgs, null, null, null);
            // The key is the primary key, so at most one row matches; no row gives null, which
            // TimeoutCache treats as a miss.
            if (c.moveToFirst()) {
                return getFromCursor(c);
            } else {
                return null;
            }
        } finally {
            DbUtil.closeCursor(c);
        }
    }

    private CacheData<String> getFromCursor(Cursor c) {
        String value = c.getString(c.getColumnIndex("value"));
        long timestamp = c.getLong(c.getColumnIndex("timestamp"));
        return new CacheData<String>(value, timestamp);
    }

    public String getDbFileName() {
        return mDbFileName;
    }

    public String getDbTableName() {
        return mDbTableName;
    }

    @Override
    protected void insert(String key, CacheData<String> data) {
        ContentValues cv = new ContentValues();
        cv.put("key", key);
        cv.put("value", data.getData());
        cv.put("timestamp", data.getTimeStamp());
        // CONFLICT_REPLACE makes a put for an existing key overwrite the old value and timestamp
        // instead of failing on the primary key.
        demandDb().insertWithOnConflict(mDbTableName, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    protected void remove(String key) {
        SQLiteDatabase db = demandDb();
        String[] whereArgs = { key };
        db.delete(getDbTableName(), "key = ?", whereArgs);
    }
}

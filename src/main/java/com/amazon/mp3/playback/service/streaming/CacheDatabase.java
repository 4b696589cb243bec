/*
 * Gives the stream file cache one shared writable SQLite database. It holds a CachedItems table
 * with a unique content URI, state, local path, size, timestamp and downsampled bitrate per row.
 */
package com.amazon.mp3.playback.service.streaming;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.SQLiteOpenHelper;

/**
 * DB for file cache.
 */
class CacheDatabase
{
    private static final String LOGTAG = CacheDatabase.class.getSimpleName();

    private static SQLiteDatabase sInstance;
    private static OpenHelper sOpenHelper;

    /**
     * Get an instance of the stream cache database
     *
     * @param context context used to open the database
     * @return SQLiteDatabase object for the stream cache database
     */
    public static SQLiteDatabase getWritableDatabase(Context context)
    {
        synchronized (CacheDatabase.class)
        {
            // The database is opened once under the class lock; later calls return the same handle
            // and ignore their context. The application context is used so that no shorter-lived
            // context is held.
            if (sInstance == null)
            {
                sOpenHelper = new OpenHelper(context.getApplicationContext());
                sInstance = sOpenHelper.getWritableDatabase();
            }
            return sInstance;
        }
    }

    /**
     * Deletes every row of CachedItems but keeps the table; cached files on disk are not touched
     * here.
     */
    public static void reset(Context context) {
        getWritableDatabase(context.getApplicationContext()).delete(
                "CachedItems", null, null);
    }

    private static class OpenHelper extends SQLiteOpenHelper
    {
        public OpenHelper(Context context)
        {
            super(context.getApplicationContext(), "PlaybackStreamCache.db", null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            db.execSQL("CREATE TABLE IF NOT EXISTS CachedItems ( "
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "content_uri TEXT UNIQUE, "
                    + "state INTEGER, "
                    + "local_path TEXT, "
                    + "size INTEGER, "
                    + "timestamp INTEGER, "
                    + "downsampled_bitrate INTEGER" + ");");
        }

        @Override
        public int onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            // Only the version 1 to 2 step adds the downsampled_bitrate column; any other pair of
            // versions changes nothing yet still returns newVersion.
            if (oldVersion == 1 && newVersion == 2) {
                Log.debug(LOGTAG, "Executing SQL upgrade: %s", "ALTER TABLE CachedItems ADD downsampled_bitrate INTEGER;");
                db.execSQL("ALTER TABLE CachedItems ADD downsampled_bitrate INTEGER;");
            }
            return newVersion;
        }
    }
}

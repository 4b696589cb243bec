package com.amazon.mp3.library.provider.source.nowplaying;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.HashSet;

public final class RecentItemsManager {

    private static final String LOGTAG = "RecentItemsManager";
    private static RecentItemsManager sInstance = null;
    private Context mContext;
    private SQLiteDatabase mDb;

    /**
     * Duplicate adds are ignored by the set, so it holds seven distinct values.
     */
    private static final HashSet<Integer> sRecentItemTypes = new HashSet<Integer>();
    static {
        sRecentItemTypes.add(16);
        sRecentItemTypes.add(15);
        sRecentItemTypes.add(9);
        sRecentItemTypes.add(5);
        sRecentItemTypes.add(26);
        sRecentItemTypes.add(2);
        sRecentItemTypes.add(26);
        sRecentItemTypes.add(32);
    }

    /**
     * Create a new RecentItemsManager.
     * 
     * @param context The context to bind to the database
     */
    private RecentItemsManager(Context context) {
        mContext = context;
    }

    /**
     * Obtain or create the SQLiteDatabase
     * 
     * @return the SQLiteDatabase associated with this manager
     */
    private synchronized SQLiteDatabase demandDb() {
        if (mDb == null) {
            OpenHelper dbHelper = new OpenHelper(mContext);
            mDb = dbHelper.getWritableDatabase();
        }
        return mDb;
    }

    /**
     * Obtain the singleton instance of the RecentItemsManager
     * 
     * @param context The context in which the RecentItemsManager will bind.
     * @return the RecentItemsManager instance.
     */
    public static synchronized RecentItemsManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RecentItemsManager(context);
        }
        return sInstance;
    }

    /**
     * Clears all of the recents items
     */
    public void clearRecentItems()
    {
        demandDb().delete("Recent", null, null);
    }

    /**
     * Query the recent items table.
     * 
     * @param columns The columns for the resulting cursor.
     * @param selection The selection clause.
     * @param selectionParams The arguments for the selection clause.
     * @param sort The sort order for the resulting cursor; by timestamp, newest first, if empty.
     * @param limit The limit clause.
     * @return a cursor over the query in the recent items table.
     */
    public Cursor queryRecentItems(final String[] columns, final String selection,
            final String[] selectionParams, final String sort, final String limit) {
        String sortOrder = sort;
        if (TextUtils.isEmpty(sort)) {
            sortOrder = "timestamp DESC";
        }
        return demandDb().query("Recent", columns, selection, selectionParams, null,
                null, sortOrder, limit);
    }

    private static class OpenHelper extends SQLiteOpenHelper {

        /**
         * Constructor
         * 
         * @param context android.content.Context object to pass to the
         *            SQLiteOpenHelper
         */
        public OpenHelper(Context context) {
            // This file also holds the NowPlaying table, so the version here decides when the
            // upgrade below drops the play queue.
            super(context, "NowPlaying.db", null, 7);
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS Recent ( _id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, position INTEGER DEFAULT 0, timestamp INTEGER)");
        }

        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            // Going from 3 to 4 only adds the Recent table. Any other upgrade from below 7 drops
            // both tables, losing the play queue and recents, and creates only Recent again.
            if (oldVersion == 3 && newVersion == 4) {
                db.execSQL("CREATE TABLE IF NOT EXISTS Recent ( _id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, position INTEGER DEFAULT 0, timestamp INTEGER)");
            } else if (oldVersion < 7) {
                db.beginTransaction();
                db.execSQL("DROP TABLE IF EXISTS " + PlayQueue.NowPlaying.NOW_PLAYING_TABLE_NAME + ";");
                db.execSQL("DROP TABLE IF EXISTS Recent;");
                db.execSQL("CREATE TABLE IF NOT EXISTS Recent ( _id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, position INTEGER DEFAULT 0, timestamp INTEGER)");
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        }
    }

}

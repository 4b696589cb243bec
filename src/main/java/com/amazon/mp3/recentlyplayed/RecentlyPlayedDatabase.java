/*
 * Keeps three SQLite tables in one database: recently played collections, recently played single
 * tracks and Alexa-played items, all behind one lazily created shared instance. getInstance opens
 * a writable connection once through the nested open helper, which creates or upgrades the schema;
 * close releases it so the next getInstance reopens. The insert methods run their
 * remove-duplicate, insert and trim steps in one transaction, so the Alexa table stays at 50 rows
 * and the track table at 250. The collection and track insert methods notify observers of the
 * Cirrus media notification URI, and single track inserts also broadcast a sync-updated action.
 */
package com.amazon.mp3.recentlyplayed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.amazon.mp3.library.db.ColumnType;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.prime.PrimeTracksCache;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp3.util.extensions.SQLiteDatabaseExtensions;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RecentlyPlayedDatabase {
    /**
     * Schema of recently_played, used by onCreate and by each upgrade step that drops and
     * recreates the table. A change here therefore reaches new installs and those upgrades alike.
     * The prime column definition comes from PrimeTracksCache and sits between is_remote and
     * catalog_status_tiers.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS recently_played ( " +
            "_id"                     + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "content_uri"             + " TEXT, " +
            "local_uri"               + " TEXT, " +
            "provider_state"          + " TEXT, " +
            "title"                   + " TEXT, " +
            "collection_id"           + " TEXT, " +
            "collection_source"       + " TEXT, " +
            "collection_type"         + " TEXT, " +
            "track_luid"              + " TEXT, " +
            "track_asin"              + " TEXT, " +
            "album_art_uri"           + " TEXT, " +
            "shuffle_on"              + " INTEGER, " +
            "last_played_time"        + " INTEGER, " +
            "synced"                  + " INTEGER, " +
            "collection_asin"         + " TEXT, " +
            "is_explicit"             + " INTEGER DEFAULT 0, " +
            "is_remote"               + " INTEGER DEFAULT 0, " +
            PrimeTracksCache.getCreatePrimeColumnStatement() + ", " +
            "catalog_status_tiers"    + " INTEGER DEFAULT 0, " +
            "content_encoding"        + " TEXT )";

    private final static String TAG = RecentlyPlayedDatabase.class.getSimpleName();

    /**
     * Shared instance: set by getInstance and reset to null by close.
     */
    private static RecentlyPlayedDatabase sInstance;

    private final Context mContext;
    private final SQLiteDatabase mDb;

    /**
     * Closes the connection and clears the shared instance so the next getInstance builds a new
     * one. Does nothing if no instance was created.
     */
    public static synchronized void close() {
        if (sInstance != null && sInstance.mDb != null) {
            sInstance.mDb.close();
            Log.info(TAG, "Closed the connection for RecentlyPlayedDatabase");
            sInstance = null;
        }
    }

    /**
     * Get the singleton instance for RecentlyPlayedDatabase
     */
    public static RecentlyPlayedDatabase getInstance(Context context) {
        // The first check skips the lock once an instance exists. The second check, made inside
        // the lock, stops two threads that both saw null from each building one.
        if (sInstance == null) {
            synchronized (RecentlyPlayedDatabase.class) {
                if (sInstance == null) {
                    sInstance = new RecentlyPlayedDatabase(context);
                }
            }
        }
        return sInstance;
    }

    private RecentlyPlayedDatabase(Context context) {
        // Uses the application context so the long-lived instance does not hold onto a
        // shorter-lived caller context such as an activity.
        mContext = context.getApplicationContext();
        // On first open, getWritableDatabase runs onCreate or onUpgrade, so building the instance
        // can do schema work and can throw SQLiteException.
        mDb      = new OpenHelper(mContext).getWritableDatabase();
    }

    /**
     * Empties only recently_played. The track and Alexa tables are untouched and no observers are
     * notified.
     */
    public void clear() {
        getDb().delete("recently_played", null, null);
    }

    public void clearAlexaRecentlyPlayed() {
        try {
            getDb().delete("alexa_recently_played", null, null);
        } catch (SQLiteException e) {
            // The table can be missing here; the failure is logged and swallowed rather than
            // passed to the caller.
            Log.warning(TAG, "Got SQLiteException trying to clear the Alexa Recently Played table.  Probably tried to clear it before creating it.", e);
        }
    }

    public void clearRecentTracks() {
        getDb().delete("recently_played_tracks", null, null);
    }

    /**
     * Returns the new row id. It returns -1 when the values repeat the newest row and nothing is
     * inserted, or when the insert fails. After an insert, rows outside the 50 highest _id values
     * are deleted. Example: with ids 1 to 50 present, inserting id 51 removes id 1.
     */
    public long insertAlexaRecentItem(ContentValues values) {
        SQLiteDatabase db = getDb();
        long ret = -1;
        db.beginTransaction();
        try {
            if( !isNewAlexaTrackDuplicateOfLast(db, values) ) {
                ret = db.insert("alexa_recently_played", null, values);
                db.delete("alexa_recently_played",
                          "_id NOT IN (SELECT _id FROM alexa_recently_played"
                              + " ORDER BY _id DESC"
                              + " LIMIT 50)",
                          null);
            }
            // Reached for a skipped duplicate too, so that transaction commits with no change.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return ret;
    }

    /**
     * Compares only the keys present in values, read as strings, against the newest row; it is a
     * duplicate only when every key matches. TextUtils.equals treats two nulls as equal. An empty
     * table gives false, while an empty values set against any existing row gives true. A key that
     * is not a column makes getColumnIndexOrThrow throw, and the exception escapes the caller
     * after its transaction ends.
     */
    private static boolean isNewAlexaTrackDuplicateOfLast(SQLiteDatabase db,
                                                          ContentValues values) {
        boolean duplicate = false;
        // Ordering by _id descending with limit 1 picks the row inserted last.
        Cursor cursor = db.query("alexa_recently_played", null, null, null, null, null,
                                 "_id DESC", "1");
        if (cursor != null) {
            try {
                if(cursor.moveToFirst()) {
                    // Starts as true so the loop only needs to find one mismatching key to clear
                    // it.
                    duplicate = true;
                    Set<String> valueKeys = values.keySet();
                    for (String key :  valueKeys) {
                        int curCol = cursor.getColumnIndexOrThrow(key);
                        String oldValue = cursor.getString(curCol);
                        String newValue = values.getAsString(key);
                        if(!TextUtils.equals(oldValue, newValue)) {
                            duplicate = false;
                            break;
                        }
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return duplicate;
    }

    /**
     * Returns each non-null album asin in the Alexa table, in no set order and possibly repeated.
     * If the query throws, for example because the table does not exist, it creates the table and
     * returns an empty list.
     */
    public List<String> getAlexaRecentlyPlayedAlbumAsins() {
        List<String> alexaRecentlyPlayedAlbumAsins = new ArrayList<String>();
        String[] projection = {"alexa_album_asin"};
        Cursor cursor = null;
        try {
            cursor = getDb().query("alexa_recently_played", projection,
                    "alexa_album_asin IS NOT NULL",null,null,null,null);
        } catch (SQLiteException e) {
            Log.error(TAG, "Received an SQLite exception when trying to get getAlexaRecentlyPlayedAlbumAsins. Creating the table in-case it does not exist Ex: ", e);
            createAlexaTable();
            return alexaRecentlyPlayedAlbumAsins;
        }

        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    alexaRecentlyPlayedAlbumAsins.add(cursor.getString(cursor.getColumnIndexOrThrow("alexa_album_asin")));
                }
            } finally {
                cursor.close();
            }
        }

        return alexaRecentlyPlayedAlbumAsins;
    }

    /**
     * Returns the single connection opened in the constructor.
     */
    public SQLiteDatabase getDb(){
        return mDb;
    }

    /**
     * Removes earlier rows for the same collection and then inserts the new row, so a replayed
     * collection appears once with its latest values. A row matches when collection_type equals
     * the new type or orInType, plus collection_id and collection_source unless those checks are
     * ignored. Example: with both flags false and orInType null, the clause is
     * "(collection_type=?) AND collection_id=? AND collection_source=?" with args type, id and
     * source. Returns the row id, or -1 if the database is locked or the insert fails.
     */
    public long insertRecentlyPlayed(ContentValues values, boolean ignoreCollectionId, boolean ignoreSource, String orInType) {
        SQLiteDatabase db = getDb();
        String contentUri = values.getAsString("content_uri");
        long id = -1;
        try {
            // If the database is locked, it returns -1 before any write.
            db.beginTransaction();
        } catch (SQLiteDatabaseLockedException e) {
            Log.error(TAG,"insertRecentlyPlayed failed with exception: "+ e);
            return id;
        }
        try {
            if (!TextUtils.isEmpty(contentUri)) {
                String colType = values.getAsString("collection_type");
                String collectionId = values.getAsString("collection_id");
                //  - If a match is found in orInType, then we have dupe that we want to replace
                StringBuffer s = new StringBuffer();
                s.append("(");
                s.append("collection_type").append("=?");
                List<String> args = new ArrayList<String>();
                args.add(colType);
                // With a null or blank orInType, only the new type is matched.
                if (!StringUtil.isNullOrWhiteSpaces(orInType)) {
                    s.append(" OR ").append("collection_type").append("=?");
                    args.add(orInType);
                }
                s.append(")");
                // If both ignore flags are true, every row of the matching type or types is
                // removed before the insert.
                if (!ignoreCollectionId) {
                    s.append(" AND ").append("collection_id").append("=?");
                    args.add(collectionId);
                }
                if (!ignoreSource) {
                    s.append(" AND ").append("collection_source").append("=?");
                    args.add(values.getAsString("collection_source"));
                }
                String[] whereArgs = args.toArray(new String[args.size()]);
                db.delete(
                        "recently_played",
                        s.toString(),
                        whereArgs);
            }
            // Rows with an empty content_uri are inserted without any duplicate removal.
            id = db.insert("recently_played", null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // Runs in finally, so observers are notified whether or not the insert committed.
            mContext.getContentResolver().notifyChange(CirrusMediaSource.NOTIFICATION_URI, null);
        }
        return id;
    }

    /**
     * Drops the newest track row if it is the same track, inserts the new row, then keeps only the
     * 250 rows with the latest last_played_time. Any exception is logged and swallowed; the
     * transaction then rolls back because it was never marked successful.
     */
    public long insertRecentTrack(ContentValues values) {
        SQLiteDatabase db = getDb();
        long id = -1;
        try {
            db.beginTransaction();
        } catch (SQLiteDatabaseLockedException e) {
            Log.error(TAG,"bulkInsertRecentTracks failed with exception: "+ e);
            return id;
        }
        try {
                // Its query and delete use the same connection inside this transaction, so the
                // removal rolls back together with a failed insert.
                dedupeMostRecentTrack(values);
                id = db.insert("recently_played_tracks", null, values);
                // Example: with 250 rows present, the insert makes 251 and the row with the oldest
                // last_played_time is deleted.
                db.delete("recently_played_tracks",
                          "_uid NOT IN (SELECT _uid FROM recently_played_tracks"
                              + " ORDER BY last_played_time DESC"
                              + " LIMIT 250)",
                          null);

            db.setTransactionSuccessful();
        } catch (Exception e) {
                Log.error(TAG,"insertRecentTrack failed with exception: "+ e);
        } finally {
            db.endTransaction();
            mContext.getContentResolver().notifyChange(CirrusMediaSource.NOTIFICATION_URI, null);
            // The broadcast is sent after every attempt, including failed or locked-out ones that
            // returned early after beginTransaction.
            Intent intent = new Intent();
            intent.setAction("com.amazon.mp3.action.sync_updated");
            mContext.sendBroadcast(intent);
        }
        return id;
    }

    /**
     * Checks only the newest track row. It is a duplicate when its non-blank luid equals the
     * incoming luid, or its non-blank asin equals the incoming asin. That row is then deleted so a
     * replay moves the track to the top instead of listing it twice in a row. Earlier plays
     * further down are kept. Example: newest luid L1 and incoming luid L1 delete the newest row.
     */
    public void dedupeMostRecentTrack(ContentValues values) {
        Cursor cursor = queryMostRecentTrack();
        try {
            if(cursor != null && cursor.moveToFirst()){
                String recentTrackLuid = cursor.getString(cursor.getColumnIndexOrThrow("recent_track_luid"));
                String recentTrackAsin = cursor.getString(cursor.getColumnIndexOrThrow("recent_track_asin"));
                long lastPlayed = cursor.getLong(cursor.getColumnIndexOrThrow("last_played_time"));

                boolean isDuplicate = ((!StringUtil.isNullOrWhiteSpaces(recentTrackLuid) &&
                        recentTrackLuid.equals(values.getAsString("recent_track_luid"))) ||
                        (!StringUtil.isNullOrWhiteSpaces(recentTrackAsin) &&
                        recentTrackAsin.equals(values.getAsString("recent_track_asin"))));

                if(isDuplicate) {
                    deleteRecentTrack(recentTrackLuid, recentTrackAsin, lastPlayed);

                }
            }
        } finally
        {
            DbUtil.closeCursor(cursor);
        }
    }

    /**
     * Builds a clause from each non-blank id plus last_played_time. Example: a blank luid and asin
     * A give "(recent_track_asin=? AND last_played_time=?)" with args A and the time. If both ids
     * are blank, it matches on time alone and removes every row played at that instant.
     */
    public void deleteRecentTrack(String recentTrackLuid, String recentTrackAsin, long lastPlayed) {
        StringBuffer whereClause = new StringBuffer();
        List<String> whereArgs = new ArrayList<String>();

        whereClause.append("(");

        if (!StringUtil.isNullOrWhiteSpaces(recentTrackLuid)) {
            whereClause.append("recent_track_luid").append("=?").append(" AND ");
            whereArgs.add(recentTrackLuid);
        }
        if (!StringUtil.isNullOrWhiteSpaces(recentTrackAsin)) {
            whereClause.append("recent_track_asin").append("=?").append(" AND ");
            whereArgs.add(recentTrackAsin);
        }

        whereClause.append("last_played_time").append("=?").append(")");
        whereArgs.add(Long.toString(lastPlayed));
        getDb().delete("recently_played_tracks", whereClause.toString(),
                whereArgs.toArray(new String[whereArgs.size()]));
    }

    /**
     * Replaces the track table with valuesList and keeps only rows whose asin is null and whose
     * source is cirrus-local. It neither removes duplicates nor trims to 250, and it sends no
     * broadcast. Exceptions are logged and roll back the whole batch.
     */
    public void bulkInsertRecentTracks(List<ContentValues> valuesList) {
        SQLiteDatabase db = getDb();

        try {
            db.beginTransaction();
        } catch (SQLiteDatabaseLockedException e) {
            Log.error(TAG,"bulkInsertRecentTracks failed with exception: "+ e);
            return;
        }
        try {
            db.delete("recently_played_tracks",
                    "_uid NOT IN (SELECT _uid" +
                            " FROM recently_played_tracks" +
                            " WHERE recent_track_asin IS NULL AND " +
                            "recent_track_source=?)",
                    new String[]{"cirrus-local"});
            for (ContentValues values : valuesList) {
                db.insert("recently_played_tracks", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.error(TAG,"insertRecentTrack failed with exception: "+ e);
        } finally {
            db.endTransaction();
            mContext.getContentResolver().notifyChange(CirrusMediaSource.NOTIFICATION_URI, null);
        }
    }

    /**
     * Prune items in the table so that only the <code>maxItems</code> most recently played Items are preserved.
     * The entire contents of the table will be removed, except for the top N most recent items and the top 50
     * most recent stations.
     * @param maxItems The number tracks to preserve after pruning.  It is not necessarily the number of tracks
     * in the resulting table since up to 50 stations will always be preserved.
     * @throws IllegalArgumentException if maxItems is negative.
     */
    public void prune(int maxItems) {
        if(maxItems < 0) {
            throw new IllegalArgumentException();
        }
        // maxItems is an int, so concatenating it adds only digits. A row survives if it is among
        // the maxItems newest rows or among the 50 newest stations. Example: maxItems 0 leaves at
        // most 50 station rows.
        final String whereClause =
                "_id NOT IN (SELECT _id" +
                " FROM recently_played ORDER BY last_played_time" +
                " DESC LIMIT " + maxItems + ")" +
                " AND _id NOT IN (SELECT _id" +
                " FROM recently_played WHERE collection_type=?" +
                " ORDER BY last_played_time DESC LIMIT 50)";
        getDb().delete("recently_played", whereClause,
                new String[] { RecentlyPlayedItem.Type.STATION.toString() });

    }

    /**
     * Rejects a negative maxItems, then keeps the 250 rows with the latest last_played_time and
     * deletes the rest.
     */
    public void pruneRecentTracks(int maxItems) {
        if(maxItems < 0) {
            throw new IllegalArgumentException();
        }

        getDb().delete("recently_played_tracks",
                "_uid NOT IN (SELECT _uid" +
                        " FROM recently_played_tracks" +
                        " ORDER BY last_played_time" +
                        " DESC LIMIT 250)",
                null);
    }

    /**
     * Returns every column of at most 50 rows, newest first. The caller must close the cursor.
     */
    public Cursor queryByLastPlayedTimeDesc() {
        return getDb().query("recently_played", null, null, null, null, null,
                "last_played_time DESC", Integer.toString(50));
    }

    /**
     * Returns every station row, newest first, with no limit.
     */
    public Cursor queryStationsItemsByLastPlayedTime() {
        return getDb().query("recently_played", null, "collection_type=?",
                new String[] { RecentlyPlayedItem.Type.STATION.toString() },
                null, null, "last_played_time DESC");
    }

    /**
     * Returns at most one row, the newest track, or an empty cursor if the table is empty.
     */
    public Cursor queryMostRecentTrack() {
        return getDb().query("recently_played_tracks", null, null, null, null, null,
                "last_played_time DESC", Integer.toString(1));
    }

    /**
     * Clear the database and replace it with <code>values</code>.
     * @param values Values to set in the database.
     */
    public void set(List<ContentValues> values) {
        // clear and each insertRecentlyPlayed run as nested transactions inside this one. On
        // Android, a nested transaction that ends without success makes the outer one roll back,
        // so the replacement commits whole or not at all. Because the flags are false and orInType
        // is null, a later list entry with the same type, id and source replaces an earlier one.
        SQLiteDatabase db = getDb();
        try {
            db.beginTransaction();
            clear();
            for(ContentValues cv: values) {
                insertRecentlyPlayed(cv, false, false, null);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * IF NOT EXISTS makes repeat calls harmless. getAlexaRecentlyPlayedAlbumAsins calls it after
     * its query fails.
     */
    public void createAlexaTable() {
        try {
            getDb().beginTransaction();
            getDb().execSQL("CREATE TABLE IF NOT EXISTS alexa_recently_played " +
                "( _id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "alexa_asin TEXT, " +
                "alexa_luid TEXT, " +
                "alexa_album_asin TEXT )");
            getDb().setTransactionSuccessful();
        } finally {
            getDb().endTransaction();
        }
    }

    private static class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context) {
            // Version 18 is the schema version; when the stored version is lower, SQLiteOpenHelper
            // calls onUpgrade with it.
            super(context, "recently_played.db", null, 18);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Creates all three tables in one transaction, so a fresh database gets either all of
            // them or none.
            db.beginTransaction();
            try {
                db.execSQL(CREATE_TABLE);
                db.execSQL("CREATE TABLE IF NOT EXISTS alexa_recently_played " +
                        "( _id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "alexa_asin TEXT, " +
                        "alexa_luid TEXT, " +
                        "alexa_album_asin TEXT )");
                 db.execSQL("CREATE TABLE IF NOT EXISTS recently_played_tracks" +
                         " ( _uid INTEGER PRIMARY KEY, " +
                         "recent_track_asin TEXT, " +
                         "recent_track_luid TEXT, " +
                         "recent_album_asin TEXT, " +
                         "album_art_uri TEXT, " +
                         "recent_track_source TEXT, " +
                         "is_remote INTEGER DEFAULT 0, " +
                         "last_played_time INTEGER, " +
                         "catalog_status_tiers INTEGER DEFAULT 0" +
                         " )");
                 db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, final int oldVersion, int newVersion) {
            // The steps are separate ifs rather than else-ifs, so an old version runs every later
            // step in order. Example: from 15, the 16 step recreates both main tables, then the 17
            // step tries to add content_encoding and the error is caught because CREATE_TABLE
            // already has it. Any version up to 16 ends with empty recently_played and
            // recently_played_tracks tables.
            db.beginTransaction();
            try {
                String delete;
                if (oldVersion <= 5) {
                    // Recreate recently_played with the current schema
                    db.execSQL("DROP TABLE recently_played");
                    db.execSQL(CREATE_TABLE);
                }
                if (oldVersion == 6) {
                    // Add column local_uri
                    SQLiteDatabaseExtensions.addColumn(db, "recently_played", "local_uri", ColumnType.TextType.INSTANCE);
                }
                // Versions 6 to 8 delete prime browse song entries; version 9 does the same in its
                // own step.
                if ((oldVersion >= 6) && (oldVersion <= 8)) {
                    // Remove prime browse songs entries
                    delete = "collection_type=?";
                    db.delete("recently_played", delete,
                            new String[] { RecentlyPlayedItem.Type.PRIME_BROWSE_SONGS.toString() });
                }
                if (oldVersion == 8) {
                    // Add column local_uri again
                    try {
                        SQLiteDatabaseExtensions.addColumn(db, "recently_played", "local_uri", ColumnType.TextType.INSTANCE);
                    } catch (SQLiteException ex) {
                        // The column may already exist
                    }
                }
                if (oldVersion == 9) {
                    delete = "collection_type=?";
                    // Remove prime browse songs entries
                    db.delete("recently_played", delete,
                            new String[] { RecentlyPlayedItem.Type.PRIME_BROWSE_SONGS.toString() });
                }
                // Tables recreated by the 5 step already have track_asin, so the failure to add it
                // is expected and caught.
                if (oldVersion <= 10) {
                    try {
                        // Add column track_asin
                        SQLiteDatabaseExtensions.addColumn(db, "recently_played", "track_asin", ColumnType.TextType.INSTANCE);
                    } catch (SQLiteException ex) {
                        // The column may already exist
                    }
                }
                if (oldVersion <= 11) {
                    // Create the alexa recently played table
                    db.execSQL("CREATE TABLE IF NOT EXISTS alexa_recently_played "
                            + "( _id INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + "alexa_asin TEXT, alexa_luid"
                            + " TEXT, alexa_album_asin TEXT )");
                }
                // Also drops the Alexa table, so upgrades from 12 or lower lose Alexa history.
                if (oldVersion <= 12) {
                    // Recreate recently_played and the alexa table
                    db.execSQL("DROP TABLE recently_played");
                    db.execSQL("DROP TABLE alexa_recently_played");
                    db.execSQL(CREATE_TABLE);
                    db.execSQL("CREATE TABLE IF NOT EXISTS alexa_recently_played "
                            + "( _id INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + "alexa_asin TEXT, alexa_luid"
                            + " TEXT, alexa_album_asin TEXT )");
                }
                if (oldVersion <= 13) {
                    // Recreate recently_played with the current schema
                    db.execSQL("DROP TABLE recently_played");
                    db.execSQL(CREATE_TABLE);
                }
                if (oldVersion <=14) {
                    // Adds the track table for versions that predate it; the 16 step drops it
                    // next, so it must exist by then.
                    db.execSQL("CREATE TABLE IF NOT EXISTS recently_played_tracks" +
                            " ( _uid INTEGER PRIMARY KEY, " +
                            "recent_track_asin TEXT, " +
                            "recent_track_luid TEXT, " +
                            "recent_album_asin TEXT, " +
                            "album_art_uri TEXT, " +
                            "recent_track_source TEXT, " +
                            "is_remote INTEGER DEFAULT 0, " +
                            "last_played_time INTEGER, " +
                            "catalog_status_tiers INTEGER DEFAULT 0" +
                            " )");
                }
                if (oldVersion <= 16) {
                    // Drop and recreate recently_played_tracks and recently_played
                    // with the current schema.
                    db.execSQL("DROP TABLE recently_played_tracks");
                    db.execSQL("DROP TABLE recently_played");
                    db.execSQL(CREATE_TABLE);
                    db.execSQL("CREATE TABLE IF NOT EXISTS recently_played_tracks" +
                            " ( _uid INTEGER PRIMARY KEY, " +
                            "recent_track_asin TEXT, " +
                            "recent_track_luid TEXT, " +
                            "recent_album_asin TEXT, " +
                            "album_art_uri TEXT, " +
                            "recent_track_source TEXT, " +
                            "is_remote INTEGER DEFAULT 0, " +
                            "last_played_time INTEGER, " +
                            "catalog_status_tiers INTEGER DEFAULT 0" +
                            " )");
                }
                // For versions up to 16, the table just recreated already holds content_encoding,
                // so the add fails and is caught. Only version 17 actually gains the column.
                if (oldVersion <=17) {
                    try {
                        SQLiteDatabaseExtensions.addColumn(db, "recently_played", "content_encoding",
                                ColumnType.TextType.INSTANCE);
                    } catch (SQLiteException ex) {
                        // The column may already exist
                    }
                }
                db.setTransactionSuccessful();
            } catch (SQLiteException e) {
                // The error is reported and the transaction ends unmarked, so every upgrade step
                // is rolled back.
                DbUtil.reportDbUpgradeException(oldVersion, newVersion, RecentlyPlayedDatabase.class.getSimpleName(), e);
            } finally {
                db.endTransaction();
            }
        }
    }
}

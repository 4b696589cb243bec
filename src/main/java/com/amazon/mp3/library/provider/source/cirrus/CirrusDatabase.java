/*
 * Keeps one shared SQLite library database open for the app and builds or migrates its schema.
 * getWritableDatabase lazily opens a single writable handle; getReadOnlyDatabase returns a second
 * read-only handle only when the capability flag asks for split access, and otherwise returns the
 * writable one. Opening goes through the nested OpenHelper. On a fresh file its onCreate asks each
 * nested table class to create its table, then adds indexes. On a version bump its onUpgrade runs
 * each class's doUpgrade inside one transaction, and each step there is keyed on the stored old
 * version. If an upgrade throws SQLException, the library tables are dropped and rebuilt instead,
 * and several paths clear the stored sync settings so the next sync refetches the library.
 */
package com.amazon.mp3.library.provider.source.cirrus;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.download.widevineMigration.WidevineMigrationTrackerDAO;
import com.amazon.mp3.library.db.ColumnType;
import com.amazon.mp3.library.item.TrackStatus;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.asinupdate.TracksToUpdateDAO;
import com.amazon.mp3.library.provider.source.cirrus.dbupgrade.PreUnityCirrusMediaSourceDb;
import com.amazon.mp3.library.provider.source.nowplaying.PlayQueue;
import com.amazon.mp3.library.service.sync.CatalogStatusTiersOperation;
import com.amazon.mp3.library.service.sync.SyncService;
import com.amazon.mp3.playlist.PlaylistConfigurationStorage;
import com.amazon.mp3.playlist.db.PrimePlaylistsCacheTimesTable;
import com.amazon.mp3.prime.PrimeArtistTracksTable;
import com.amazon.mp3.prime.PrimeCacheTimesTable;
import com.amazon.mp3.prime.PrimePlaylistToTrackTable;
import com.amazon.mp3.prime.PrimePlaylistTracksTable;
import com.amazon.mp3.prime.PrimePlaylistsTable;
import com.amazon.mp3.prime.PrimeSearchQueriesTable;
import com.amazon.mp3.prime.PrimeTracksCache;
import com.amazon.mp3.recentlyplayed.RecentlyPlayedDatabase;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.PlatformUtil;
import com.amazon.mp3.util.SQLiteOpenHelper;
import com.amazon.mp3.util.ThreadUtil;
import com.amazon.mp3.util.extensions.SQLiteDatabaseExtensions;
import com.amazon.mp4.R;

public class CirrusDatabase {
    /**
     * Passed to OpenHelper as the file's target version, so raising it makes onUpgrade run with
     * the stored version as oldVersion. Every upgrade step tests "oldVersion < N", where N is the
     * version that introduced the change. A new step therefore needs this bumped, for example to
     * 171, plus an "oldVersion < 171" block. The same column must also go into the matching
     * createTable, because fresh installs never run doUpgrade.
     */
    public static final int SCHEMA_VERSION = getCurrentSchemaVersion();
    private static final String TAG = CirrusDatabase.class.getSimpleName();
    /**
     * volatile so the unlocked first read in getWritableDatabase sees a fully opened handle. It is
     * null before the first open and right after reopenDatabase.
     */
    private static volatile SQLiteDatabase sInstance;
    /**
     * Read and written only while holding the class lock, in getReadOnlyDatabase and
     * reopenDatabase, so it needs no volatile.
     */
    private static SQLiteDatabase sReadOnlyInstance;

    private static int getCurrentSchemaVersion() {
        return 170;
    }

    /**
     * Used by onCreate for fresh files and by primeUpgrade for files older than version 25.
     */
    private static void createPrimeTables(SQLiteDatabase db) {
        PrimeCacheTimesTable.createPrimeCacheTimeTable(db);
        PrimePlaylistsTable.createPrimePlaylistsTable(db);
        PrimePlaylistTracksTable.createPrimePlaylistTracksTable(db);
        PrimePlaylistToTrackTable.createPrimePlaylistToTrackTable(db);
        PrimePlaylistsCacheTimesTable.createPrimePlaylistsCacheTimesTable(db);
        PrimeSearchQueriesTable.createPrimeSearchQueriesTable(db);
        PrimeArtistTracksTable.createPrimeArtistTracksTable(db);
    }

    /**
     * With split access off, callers share the writable handle, so reads and writes use one
     * connection. With it on, the whole check-and-open runs under the class lock, which also
     * guards sReadOnlyInstance. The writable open goes first because that open runs OpenHelper's
     * onCreate or onUpgrade, so the schema is current before the read-only connection opens.
     */
    public static SQLiteDatabase getReadOnlyDatabase(Context context) {
        if (AmazonApplication.getCapabilities().shouldSplitDBAccess()) {
            synchronized (CirrusDatabase.class) {
                if (sReadOnlyInstance == null) {
                    // make sure that read and write db are initialized in order
                    getWritableDatabase(context);
                    sReadOnlyInstance = new OpenHelper(context).getReadOnlyDatabase();
                    sReadOnlyInstance.execSQL("PRAGMA temp_store = MEMORY");
                    sReadOnlyInstance.execSQL("PRAGMA synchronous = NORMAL");
                }
                return sReadOnlyInstance;
            }
        }
        return getWritableDatabase(context);
    }

    /**
     * Uses double-checked locking: one volatile read on the fast path, then a second check under
     * the lock, so only one of several first callers opens the file. The method returns the local
     * copy, so a reopenDatabase that nulls sInstance afterwards cannot make this call return null.
     */
    public static SQLiteDatabase getWritableDatabase(Context context) {
        SQLiteDatabase instance = sInstance;
        if (instance == null) {
            synchronized(CirrusDatabase.class) {
                if (sInstance == null) {
                    final OpenHelper openHelper = new OpenHelper(context);
                    sInstance = openHelper.getWritableDatabase();
                    // Sets the locale used for localized collation from the configuration current
                    // at open time. A later locale change takes effect only after reopenDatabase
                    // opens a new handle.
                    sInstance.setLocale(context.getResources().getConfiguration().locale);
                    sInstance.execSQL("PRAGMA temp_store = MEMORY");
                    sInstance.execSQL("PRAGMA synchronous = NORMAL");
                    // Clear the playlist scratch table and resume any pending migration off the calling thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ThreadUtil.randomSleep(1500, 2200);
                            // Rereads sInstance instead of the handle opened above. If
                            // reopenDatabase has since swapped handles, the work targets the
                            // current one, or is skipped while the field is null.
                            final SQLiteDatabase db = sInstance;
                            // The isOpen check skips a handle that reopenDatabase's delayed close
                            // has already shut.
                            if (db != null && db.isOpen()) {
                                CirrusPlaylistScratch.removeAll(db);

                                // resume migration if it has been interrupted
                                openHelper.resumeDbMigrationIfRequired(db);
                            }
                        }
                    }).start();
                }
                // Copied while still holding the lock, so the value returned is the one this call
                // saw or created.
                instance = sInstance;
            }
        }

        return instance;
    }

    /**
     * Each condition is tested on its own, so one old version can trigger several blocks. Example:
     * from 20, all prime tables are created and sync is reset (<25), then the search-queries table
     * is created (<38) and reset (<40). From 28, the tables are reset (27–28), then the <38 and
     * <40 search-queries steps run. From 45, nothing runs.
     */
    private static void primeUpgrade(final Context context, final SQLiteDatabase db, final int oldVersion) {
        if (oldVersion < 25) {
            createPrimeTables(db);
            resetForFullResync(context);
        }

        if (oldVersion >= 27 && oldVersion < 29) {
            resetPrimeTables(db);
        }

        if (oldVersion < 38) {
            PrimeSearchQueriesTable.createPrimeSearchQueriesTable(db);
        }

        if (oldVersion < 40) {
            PrimeSearchQueriesTable.resetPrimeSearchQueriesTable(db);
        }
    }

    /**
     * Detaches both handles under the lock, so the next getReadOnlyDatabase or getWritableDatabase
     * call opens new ones, then returns a fresh writable handle. The read-only handle is reopened
     * lazily. The class lock is reentrant, so the nested getWritableDatabase call can take it
     * again.
     */
    public static SQLiteDatabase reopenDatabase(Context context) {
        synchronized (CirrusDatabase.class) {
            final SQLiteDatabase oldInstance = sInstance;
            sInstance = null;
            final SQLiteDatabase oldReadOnlyInstance = sReadOnlyInstance;
            sReadOnlyInstance = null;
            final Thread closeThread = new Thread("DelayedDatabaseClose") {
                @Override
                public void run() {
                    super.run();

                    // The old handles stay open for ten seconds so that work already using them
                    // can finish before close. The read-only one is closed first.
                    SystemClock.sleep(10000);
                    if (oldReadOnlyInstance != null && oldReadOnlyInstance.isOpen()) {
                        Log.info(TAG, "Closing readable db");
                        oldReadOnlyInstance.close();
                    }
                    if (oldInstance != null && oldInstance.isOpen()) {
                        Log.info(TAG, "Closing writable db");
                        oldInstance.close();
                    }
                }
            };
            // Minimum priority keeps this mostly idle thread from competing with UI or sync
            // threads.
            closeThread.setPriority(Thread.MIN_PRIORITY);
            closeThread.start();
            return getWritableDatabase(context);
        }
    }

    /**
     * Always resets through the shared writable handle, opening it if needed.
     */
    public static void reset(Context context, boolean removeSyncInfo) {
        final SQLiteDatabase db = getWritableDatabase(context);
        resetDB(context, db, removeSyncInfo);
    }

    /**
     * Runs in its own transaction, which nests inside the caller's when called from onUpgrade or
     * migratePreUnityDb. Only the dropped tables lose rows. onCreate then recreates them empty,
     * and since the create statements in this class use IF NOT EXISTS, tables that were kept are
     * left as they are. onCreate also calls resetForFullResync, so every reset forces a full sync.
     */
    public static void resetDB(final Context context, SQLiteDatabase db, boolean removeSyncInfo) {
        db.beginTransaction();
        db.execSQL("DROP TABLE IF EXISTS Track");
        db.execSQL("DROP TABLE IF EXISTS Playlist");
        db.execSQL("DROP TABLE IF EXISTS PlaylistTrack");
        db.execSQL("DROP TABLE IF EXISTS PlaylistTrackScratch");
        db.execSQL("DROP TABLE IF EXISTS ItemContributors");
        db.execSQL("DROP TABLE IF EXISTS Contributors");
        // When true, local file locations and access times are dropped too. When false, those rows
        // survive, and only the two retrieval dates are zeroed.
        if (removeSyncInfo) {
            db.execSQL("DROP TABLE IF EXISTS LocalTrackUri");
            db.execSQL("DROP TABLE IF EXISTS AccessTime");
        } else {
            try {
                // A failure here, for example when AccessTime does not exist yet, is logged and
                // ignored so the reset continues.
                db.execSQL("UPDATE AccessTime SET date_artist_image_retrieved = 0, date_sims_retrieved = 0");
            } catch (Exception e) {
                Log.warning(TAG, "Exeption on reset of access times", e);
            }
        }
        resetPrimeTables(db);
        // Creates a throwaway helper only to run onCreate on this same handle. It does not open
        // another connection.
        new OpenHelper(context).onCreate(db);
        db.setTransactionSuccessful();
        db.endTransaction();
        Log.info(TAG, "database reset");
    }

    /**
     * Method that resets the sync settings so that a new full sync will occur
     */
    public static void resetForFullResync(final Context context) {
        // Touches only stored settings and sync bookkeeping, never tables. It is called from
        // onCreate, from several upgrade steps, from the migration paths and from primeUpgrade.
        SettingsUtil.setLastLocalUpdatedTime(context, -1);
        SettingsUtil.setShouldForceIncrementalUpdate(context, true);
        SyncService.resetLastCloudSyncTime(context);
        SyncService.resetLastSyncTime();
        SyncService.resetSyncLastCheckpoint(context);
    }

    /**
     * Clears the eligibility columns on every row of up to four tables in one transaction. A table
     * that does not exist is skipped instead of failing the update. If any update throws,
     * endTransaction in finally rolls back all four, because setTransactionSuccessful was never
     * reached.
     */
    public static void resetPlaymodeEligibility(final Context context) {
        final SQLiteDatabase db = getWritableDatabase(context);
        db.beginTransaction();
        try {
            if (tableExists(db, "Track")) {
                ContentValues cv = new ContentValues();
                cv.putNull("playmode_eligibility");
                cv.putNull("album_playmode_eligibility");
                // A null where clause updates every row. Storing NULL leaves no eligibility value
                // on any row.
                db.update("Track", cv, null, null);
            }
            if (tableExists(db, "Playlist")) {
                ContentValues cv = new ContentValues();
                cv.putNull("playmode_eligibility");
                db.update("Playlist", cv, null, null);
            }
            // The tables checked from here on are created by createPrimeTables, so they may be
            // missing in a file that has not been upgraded to include them.
            if (tableExists(db, "PrimePlaylists")) {
                ContentValues cv = new ContentValues();
                cv.putNull("playmode_eligibility");
                db.update("PrimePlaylists", cv, null, null);
            }
            if (tableExists(db, "PrimePlaylistTracks")) {
                ContentValues cv = new ContentValues();
                cv.putNull("playmode_eligibility");
                db.update("PrimePlaylistTracks", cv, null, null);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Called by resetDB and by primeUpgrade for old versions 27–28. Each table class decides what
     * its own reset does.
     */
    private static void resetPrimeTables(SQLiteDatabase db) {
        PrimeCacheTimesTable.resetPrimeCacheTimeTable(db);
        PrimePlaylistsTable.resetPrimePlaylistsTable(db);
        PrimePlaylistTracksTable.resetPrimePlaylistTracksTable(db);
        PrimePlaylistToTrackTable.resetPrimePlaylistToTrackTable(db);
        PrimePlaylistsCacheTimesTable.resetPrimePlaylistsCacheTimeTable(db);
        PrimeSearchQueriesTable.resetPrimeSearchQueriesTable(db);
    }

    /**
     * Looks up the name in sqlite_master, where tbl_name is the owning table for tables, indexes
     * and triggers alike. DISTINCT folds all of a table's objects into one row. Example: Track and
     * its eleven indexes give one row, so the result is true. The comparison is an exact,
     * case-sensitive match. A null cursor counts as absent, and the cursor is closed before
     * returning.
     */
    private static boolean tableExists(SQLiteDatabase db, String tableName) {
        final String tableCheckQuery = "select DISTINCT tbl_name from sqlite_master where tbl_name = ?";
        Cursor c = db.rawQuery(tableCheckQuery, new String[] { tableName });
        boolean tableExists = (c != null && c.getCount() > 0);
        DbUtil.closeCursor(c);
        return tableExists;
    }

    /**
     * Runs after primeUpgrade in onUpgrade. Each table class gets both versions and applies its
     * own steps. The search-queries table is handled only in primeUpgrade.
     */
    private static void upgradePrimeTables(SQLiteDatabase db, int oldVersion, int newVersion) {
        PrimeCacheTimesTable.onUpgrade(db, oldVersion, newVersion);
        PrimePlaylistsTable.onUpgrade(db, oldVersion, newVersion);
        PrimePlaylistTracksTable.onUpgrade(db, oldVersion, newVersion);
        PrimePlaylistToTrackTable.onUpgrade(db, oldVersion, newVersion);
        PrimePlaylistsCacheTimesTable.onUpgrade(db, oldVersion, newVersion);
        PrimeArtistTracksTable.onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Track schema and its migrations. createTable takes the table name so the version-30 rebuild
     * can create a fresh Track after renaming the old one. The prime and ownership column
     * definitions come from PrimeTracksCache and are spliced into the statement.
     */
    public static abstract class Tracks extends MediaProvider.Tracks {
        public static void createTable(SQLiteDatabase db, String tablename) {
            // The transaction nests inside onCreate's or onUpgrade's, so the table is committed
            // only when the outer transaction ends successfully.
            db.beginTransaction();
            final String create =
                "CREATE TABLE IF NOT EXISTS " + tablename + " (" +
                    " _id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    " luid TEXT UNIQUE," +
                    " asin TEXT," +
                    " album_asin TEXT," +
                    " artist_asin TEXT," +
                    " title TEXT," +
                    " sort_title TEXT," +
                    " album TEXT," +
                    " sort_album TEXT," +
                    " album_id INTEGER," +
                    " album_art_id INTEGER," +
                    " album_artist TEXT," +
                    " sort_album_artist TEXT," +
                    " album_artist_id INTEGER," +
                    " artist TEXT," +
                    " sort_artist TEXT," +
                    " artist_id INTEGER," +
                    " track_num INTEGER," +
                    " disc_num INTEGER," +
                    " exists_flag INTEGER," +
                    " remote_uri TEXT," +
                    " order_id TEXT," +
                    " date_created NUMBER," +
                    " date_updated NUMBER," +
                    " date_purchased NUMBER," +
                    " purchased INTEGER," +
                    " uploaded INTEGER," +
                    " extension TEXT," +
                    " size INTEGER DEFAULT 0," +
                    " duration INTEGER DEFAULT -1," +
                    " bookmark INTEGER DEFAULT 0," +
                    " is_podcast INTEGER DEFAULT 0," +
                    " version TEXT," +
                        " match_hash INTEGER DEFAULT -1," +
                        " marketplace TEXT," +
                        " lyrics_state TEXT," +
                        " status TEXT, " +
                        PrimeTracksCache.getCreatePrimeColumnStatement() + ", " +
                        PrimeTracksCache.getCreateOwnershipColumnStatement() + ", " +
                        "genre TEXT, " +
                        "genre_id INTEGER DEFAULT 0," +
                        "source INTEGER DEFAULT 0," +
                        " download_state INTEGER DEFAULT 5," +
                        " luid_hash INTEGER DEFAULT -1 ," +
                        " is_explicit INTEGER DEFAULT 0 ," +
                        " popularity DECIMAL DEFAULT -1 ," +
                        " content_encoding TEXT ," +
                        " playlist_track_status INTEGER DEFAULT 0 ," +
                        " asset_qualities TEXT ," +
                        " asset_type TEXT ," +
                        " is_exclusion_tagged INTEGER DEFAULT 0 ," +
                        " playmode_eligibility TEXT ," +
                        " catalog_status_tiers INTEGER DEFAULT 0 ," +
                        " album_playmode_eligibility TEXT " +
                    ");";
            db.execSQL(create);
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        /**
         * Steps run in ascending version order on the caller's transaction, and every block whose
         * threshold exceeds oldVersion runs. Example: from 150, the blocks for 154, 158, 160, 163,
         * 164, 168 and 169 run. From 170, only the log line runs.
         */
        public static void doUpgrade(final Context context, final SQLiteDatabase db, final int oldVersion) {
            Log.verbose(TAG, "Tracks: doUpgrade: " + oldVersion + ", current version: " + SCHEMA_VERSION);

            if((oldVersion < 2)) {
                SQLiteDatabaseExtensions.addColumn(db, "Track", "date_purchased", ColumnType.NumberType.INSTANCE);
                SQLiteDatabaseExtensions.addColumn(db, "Track", "purchased", ColumnType.IntegerType.INSTANCE);
                SQLiteDatabaseExtensions.addColumn(db, "Track", "uploaded", ColumnType.IntegerType.INSTANCE);
                // force a sync by clearing the last local updated time
                final SharedPreferences.Editor editor = SettingsUtil.getPrefs(context).edit();
                editor.putLong(context.getString(R.string.setting_key_sync_last_updated_time), 0);
                editor.apply();
            }

            if((oldVersion < 4)) {
                SQLiteDatabaseExtensions.addColumn(db, "Track", "source", ColumnType.IntegerType.INSTANCE, 0);
                SQLiteDatabaseExtensions.addColumn(db, "Track", "match_hash", ColumnType.IntegerType.INSTANCE, -1);
            }

            if((oldVersion < 5)) {
                SQLiteDatabaseExtensions.addColumn(db, "Track", "download_state", ColumnType.IntegerType.INSTANCE, 5);
            }

            // Only an old version of exactly 6 passes both bounds. The same ContentValues is
            // reused by overwriting its single key. Rows moved to 4 cannot match the second
            // update's "3", so the two updates do not interfere.
            if((oldVersion < 7) && (oldVersion > 5)) {
                // move all the PAUSED tracks (2) in UNKNOWN (4)
                final ContentValues values = new ContentValues();
                values.put("download_state", 4);
                db.update("Track", values, "download_state=?", new String[] {"2"});

                // move all the ERROR (3) tracks in UNAVAILABLE (5)
                values.put("download_state", 5);
                db.update("Track", values, "download_state=?", new String[] {"3"});
            }

            if((oldVersion < 8)) {
                SQLiteDatabaseExtensions.addColumn(db, "Track", "sort_title", ColumnType.TextType.INSTANCE);
                SQLiteDatabaseExtensions.addColumn(db, "Track", "sort_album", ColumnType.TextType.INSTANCE);
                SQLiteDatabaseExtensions.addColumn(db, "Track", "sort_album_artist", ColumnType.TextType.INSTANCE);
                SQLiteDatabaseExtensions.addColumn(db, "Track", "sort_artist", ColumnType.TextType.INSTANCE);

                // force a full sync because of the new fields
                resetForFullResync(context);
            }

            if (oldVersion < 16) {
                SQLiteDatabaseExtensions.addColumn(db, "Track", "album_art_xl", ColumnType.TextType.INSTANCE);
            }

            if (oldVersion < 19) {
                SQLiteDatabaseExtensions.addColumn(db, "Track", "marketplace", ColumnType.TextType.INSTANCE);
            }

            // This forces everything to match hashes.
            if (oldVersion < 20) {
                // Sets every row to -1, the column's default, then raises a flag for SyncService
                // so that hashes are computed again.
                db.execSQL("UPDATE Track SET match_hash = -1 ");
                resetForFullResync(context);
                SyncService.setMatchHashesSyncNeeded(true);
            }

            if (oldVersion < 21) {
                SQLiteDatabaseExtensions.addColumn(db, "Track", "genre", ColumnType.TextType.INSTANCE);
                SQLiteDatabaseExtensions.addColumn(db, "Track", "genre_id", ColumnType.IntegerType.INSTANCE, 0);

                // force a full sync because of the new fields
                resetForFullResync(context);
            }

            if (oldVersion < 25) {
                SQLiteDatabaseExtensions.addColumn(db, "Track", "lyrics_state", ColumnType.TextType.INSTANCE);
                SQLiteDatabaseExtensions.addColumn(db, "Track", "status", ColumnType.TextType.INSTANCE);
                PrimeTracksCache.addPrimeColumn(db, "Track");
            }

            // Rebuilds Track with the current createTable. The new table already has every column
            // listed there, including ones later blocks add; listed columns not copied below take
            // their defaults. Old columns missing from the INSERT list, such as album_art_xl, are
            // lost when Track_tmp is dropped. _id is copied, so row ids are kept. Indexes follow
            // the renamed table and vanish with it, and createIndexes in onUpgrade recreates them
            // on the new Track.
            if (oldVersion < 30) {
                db.execSQL("ALTER TABLE Track RENAME TO Track_tmp");
                createTable(db, "Track");
                db.execSQL("INSERT INTO Track" +
                    " (_id,luid,asin,album_asin,artist_asin,title,sort_title,album,sort_album,album_id,album_art_id,album_artist,"
                    + "sort_album_artist,album_artist_id,artist,sort_artist,artist_id,track_num,disc_num,exists_flag,remote_uri,"
                    + "order_id,date_created,date_updated,date_purchased,purchased,uploaded,extension,size,duration,bookmark,"
                    + "is_podcast,version,match_hash,marketplace,lyrics_state,status,prime_status,ownership_status,genre,genre_id,"
                    + "source,download_state,luid_hash)"
                    + " SELECT _id,luid,asin,album_asin,artist_asin,title,sort_title,album,sort_album,album_id,album_art_id,"
                    + "album_artist,sort_album_artist,album_artist_id,artist,sort_artist,artist_id,track_num,disc_num,exists_flag,"
                    + "remote_uri,order_id,date_created,date_updated,date_purchased,purchased,uploaded,extension,size,duration,"
                    + "bookmark,is_podcast,version,match_hash,marketplace,lyrics_state,status,prime_status,ownership_status,genre,"
                    + "genre_id,source,download_state,luid_hash FROM Track_tmp");
                db.execSQL("DROP TABLE IF EXISTS Track_tmp");
            }

            if (oldVersion < 37) {
                String[] params = new String[] { TrackStatus.AVAILABLE.toString() };
                // Deletes every track whose status string differs from AVAILABLE's. Rows with NULL
                // status are kept, because "status != ?" is NULL, not true, for them.
                db.delete("Track", "status!=?", params);
            }

            // set the download state of cloud tracks that are not downloaded to unavailable
            if (oldVersion < 42) {
                final ContentValues values = new ContentValues();
                values.put("download_state", 5);
                // Leaves rows with download_state 0 as they are. 5 is also the column default used
                // by createTable.
                db.update("Track", values, "source=0 AND download_state<>0", null);
            }

            if (oldVersion < 121) {
                SQLiteDatabaseExtensions.addColumn(db, "Track", "is_explicit", ColumnType.IntegerType.INSTANCE, 0);
            }

            if (oldVersion < 154) {
                SQLiteDatabaseExtensions.addColumn(db, "Track", "popularity", ColumnType.DecimalType.INSTANCE, -1);
            }

            if (oldVersion < 158) {
                SQLiteDatabaseExtensions.addColumn(db, "Track", "content_encoding", ColumnType.TextType.INSTANCE);
            }

            if (oldVersion < 160) {
                SQLiteDatabaseExtensions.addColumn(db, "Track", "playlist_track_status", ColumnType.IntegerType.INSTANCE, 0);
            }

            if (oldVersion < 163) {
                SQLiteDatabaseExtensions.addColumn(db, "Track", "asset_qualities", ColumnType.TextType.INSTANCE);
                SQLiteDatabaseExtensions.addColumn(db, "Track", "asset_type", ColumnType.TextType.INSTANCE);
            }

            if (oldVersion < 164) {
                SQLiteDatabaseExtensions.addColumn(db, "Track", "is_exclusion_tagged", ColumnType.IntegerType.INSTANCE, 0);
            }

            if (oldVersion < 168) {
                SQLiteDatabaseExtensions.addColumn(db, "Track", "is_exclusion_tagged", ColumnType.IntegerType.INSTANCE, 0);
            }

            // Also turns on the catalog-status-and-tiers sync flag, so upgraded files fill the new
            // columns on the next sync.
            if (oldVersion < 169) {
                SQLiteDatabaseExtensions.addColumn(db, "Track", "playmode_eligibility", ColumnType.TextType.INSTANCE);
                SQLiteDatabaseExtensions.addColumn(db, "Track", "catalog_status_tiers", ColumnType.IntegerType.INSTANCE, 0);
                SQLiteDatabaseExtensions.addColumn(db, "Track", "album_playmode_eligibility", ColumnType.TextType.INSTANCE);

                // Enable CatalogStatus and Tiers Sync for all existing customers
                CatalogStatusTiersOperation.setShouldPerformSync(context, true);
            }
        }

    }

    /**
     * Playlist schema and migrations. The visibility default is the integer from
     * VisibilityState.PRIVATE, fixed into the SQL text when the statement is built.
     */
    public static abstract class Playlists extends MediaProvider.Playlists {

        private static void createTable(SQLiteDatabase db) {
            db.beginTransaction();
            final String create =
                "CREATE TABLE IF NOT EXISTS Playlist (" +
                    " _id INTEGER PRIMARY KEY," +
                    " luid TEXT UNIQUE NOT NULL," +
                    " version TEXT," +
                    " exists_flag INTEGER DEFAULT 0," +
                    " name TEXT," +
                    " source INTEGER DEFAULT 0," +
                    " download_state INTEGER DEFAULT 5," +
                    " type TEXT," +
                    " visibility INTEGER DEFAULT " + VisibilityState.PRIVATE.getInt() + "," +
                    " description TEXT," +
                    " canRemove INTEGER DEFAULT 1," +
                    " canRename INTEGER DEFAULT 1," +
                    " thumbnailArtUrl TEXT," +
                    " bannerArtUrl TEXT," +
                    "updatedSinceLastSync INTEGER DEFAULT 0," +
                    " dateLastModified NUMBER DEFAULT 0," +
                    " is_sonic_rush INTEGER DEFAULT 0," +
                    " is_sonic_rush_on_demand INTEGER DEFAULT 0," +
                    " is_sonic_rush_golden INTEGER DEFAULT 0," +
                    " playmode_eligibility TEXT," +
                    " canLikeTracks INTEGER DEFAULT 1" +
                    ");";
            db.execSQL(create);
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        /**
         * Same cumulative "oldVersion < N" pattern as Tracks.doUpgrade. Example: from 160, the
         * steps for 161, 162, 165, 166, 169 and 170 run.
         */
        private static void doUpgrade(final Context context, final SQLiteDatabase db, final int oldVersion) {
            Log.verbose(TAG, "Playlists: doUpgrade: " + oldVersion + ", current version: " + SCHEMA_VERSION);

            if((oldVersion < 4)) {
                SQLiteDatabaseExtensions.addColumn(db, "Playlist", "source", ColumnType.IntegerType.INSTANCE, 0);
            }

            if(oldVersion < 5) {
                SQLiteDatabaseExtensions.addColumn(db, "Playlist", "download_state", ColumnType.IntegerType.INSTANCE, 5);
            }

            // As with Track, only an old version of exactly 6 runs these two remaps.
            if((oldVersion < 7) && (oldVersion > 5)) {
                // move all the PAUSED playlists (2) in UNKNOWN (4)
                final ContentValues values = new ContentValues();
                values.put("download_state", 4);
                db.update("Playlist", values, "download_state=?", new String[] {"2"});

                // move all the ERROR (3) playlists in UNAVAILABLE (5)
                values.put("download_state", 5);
                db.update("Playlist", values, "download_state=?", new String[] {"3"});
            }

            // set the download state of cloud playlists that are not downloaded to unavailable
            if (oldVersion < 42) {
                final ContentValues values = new ContentValues();
                values.put("download_state", 5);
                db.update("Playlist", values, "source=0 AND download_state<>0", null);
            }

            if (oldVersion < 157) {
                // Rows that already exist take the private visibility value as the default for the
                // new column.
                SQLiteDatabaseExtensions.addColumn(db, "Playlist", "visibility", ColumnType.IntegerType.INSTANCE, VisibilityState.PRIVATE.getInt());
            }

            if (oldVersion < 161) {
                SQLiteDatabaseExtensions.addColumn(db, "Playlist", "description", ColumnType.TextType.INSTANCE);
                SQLiteDatabaseExtensions.addColumn(db, "Playlist", "canRemove", ColumnType.IntegerType.INSTANCE, 1);
                SQLiteDatabaseExtensions.addColumn(db, "Playlist", "canRename", ColumnType.IntegerType.INSTANCE, 1);
            }

            if (oldVersion < 162) {
                SQLiteDatabaseExtensions.addColumn(db, "Playlist", "thumbnailArtUrl", ColumnType.TextType.INSTANCE);
                SQLiteDatabaseExtensions.addColumn(db, "Playlist", "bannerArtUrl", ColumnType.TextType.INSTANCE);
            }
            if (oldVersion < 165) {
                SQLiteDatabaseExtensions.addColumn(db, "Playlist", "updatedSinceLastSync", ColumnType.IntegerType.INSTANCE, 0);
            }
            if (oldVersion < 166) {
                SQLiteDatabaseExtensions.addColumn(db, "Playlist", "dateLastModified", ColumnType.NumberType.INSTANCE, 0);
            }
            if(oldVersion < 169) {
                SQLiteDatabaseExtensions.addColumn(db, "Playlist", "is_sonic_rush", ColumnType.IntegerType.INSTANCE, 0);
                SQLiteDatabaseExtensions.addColumn(db, "Playlist", "is_sonic_rush_on_demand", ColumnType.IntegerType.INSTANCE, 0);
                SQLiteDatabaseExtensions.addColumn(db, "Playlist", "is_sonic_rush_golden", ColumnType.IntegerType.INSTANCE, 0);
                SQLiteDatabaseExtensions.addColumn(db, "Playlist", "playmode_eligibility", ColumnType.TextType.INSTANCE);
            }
            if (oldVersion < 170) {
                // Existing playlists get 1, the same default createTable uses.
                SQLiteDatabaseExtensions.addColumn(db, "Playlist", "canLikeTracks", ColumnType.IntegerType.INSTANCE, 1);
            }
        }
    }

    /**
     * Both PlaylistTrack and its scratch copy share one column layout built by the string
     * overload. The scratch table is emptied on every first open and dropped by resetDB.
     */
    public static abstract class PlaylistTracks extends MediaProvider.UdoPlaylistTracks {
        private static String createTable(String tablename) {
            return "CREATE TABLE IF NOT EXISTS " + tablename + " (" +
                " _id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " udo_playlist_id INTEGER," +
                " track_luid TEXT," +
                " udo INTEGER" +
                ");";
        }

        /**
         * Both creates share one transaction, so the two tables are committed together.
         */
        private static void createTable(SQLiteDatabase db) {
            db.beginTransaction();
            db.execSQL(createTable("PlaylistTrack"));
            db.execSQL(createTable("PlaylistTrackScratch"));
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        /**
         * No upgrade step changes these tables; they keep the schema from createTable.
         */
        private static void doUpgrade(final Context context, final SQLiteDatabase db, final int oldVersion) {
            // Nothing yet
        }
    }

    public static class AccessTimes{
        private static final String TAG = "AccessTimes";

        /**
         * content_uri_hash is indexed next to content_uri by createIndexes, giving an integer
         * lookup path as well as the text one.
         */
        private static void createTable(SQLiteDatabase db) {
            db.beginTransaction();
            final String create =
                "CREATE TABLE IF NOT EXISTS AccessTime (" +
                    " content_uri TEXT," +
                    " content_uri_hash INTEGER," +
                    " source INTEGER DEFAULT 0," +
                    " date_synced NUMBER," +
                    " date_played NUMBER," +
                    " date_downloaded NUMBER," +
                    " date_purchased NUMBER," +
                    " date_sims_retrieved NUMBER," +
                    " date_artist_image_retrieved NUMBER" +
                ");";
            db.execSQL(create);
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        /**
         * Files older than version 3 get the table created in its current form, and the method
         * returns, skipping the column steps. Example: from 2, only createTable runs. From 5,
         * source is added, then the hash column is added and all rows are deleted. From 10, only
         * the hash step runs.
         */
        private static void doUpgrade(final Context context, final SQLiteDatabase db, final int oldVersion) {
            if(!requiresUpgrade(oldVersion)) {
                createTable(db);
                return;
            }

            if(oldVersion < 6)
            {
                SQLiteDatabaseExtensions.addColumn(db, "AccessTime", "source", ColumnType.IntegerType.INSTANCE, 0);
            }

            if (oldVersion < 11){
                SQLiteDatabaseExtensions.addColumn(db, "AccessTime", "content_uri_hash", ColumnType.IntegerType.INSTANCE);
                // Rows that already exist would have no hash value, so they are all removed rather
                // than kept with a NULL hash.
                db.execSQL("DELETE FROM AccessTime");
            }
        }

        /**
         * Version 3 or later means the table already exists and takes column steps; anything older
         * is created from scratch.
         */
        private static boolean requiresUpgrade(int oldVersion) {
            return oldVersion >= 3;
        }
    }

    public static class Contributors{
        private static void createTable(SQLiteDatabase db) {
            db.beginTransaction();
            final String create =
                "CREATE TABLE IF NOT EXISTS Contributors (" +
                    " asin TEXT," +
                    " artist_asin TEXT," +
                    " name TEXT," +
                    " xray_ready INTEGER DEFAULT 0," +
                    " image_url TEXT," +
                    " image_max_width INTEGER DEFAULT 0," +
                    " image_max_height INTEGER DEFAULT 0," +
                    " hero_image_url TEXT," +
                    " hero_image_max_width INTEGER DEFAULT 0," +
                    " hero_image_max_height INTEGER DEFAULT 0," +
                    " is_temp INTEGER DEFAULT 0," +
                    " date_last_updated NUMBER" +
                ");";
            db.execSQL(create);
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        /**
         * Same pattern as AccessTimes, with a threshold of 6. Example: from 13, the 14, 15, 22 and
         * 26 steps run, and resetForFullResync is called twice, by the 15 and 22 steps.
         */
        private static void doUpgrade(final Context context, final SQLiteDatabase db, final int oldVersion) {
            if(!requiresUpgrade(oldVersion)) {
                createTable(db);
                return;
            }

            if (oldVersion < 14) {
                SQLiteDatabaseExtensions.addColumn(db, "Contributors", "xray_ready",
                    ColumnType.IntegerType.INSTANCE, 0);
                SQLiteDatabaseExtensions.addColumn(db, "Contributors", "hero_image_url",
                    ColumnType.TextType.INSTANCE);
            }

            if (oldVersion < 15) {
                SQLiteDatabaseExtensions.addColumn(db, "Contributors", "artist_asin",
                    ColumnType.TextType.INSTANCE);
                resetForFullResync(context);
            }

            if (oldVersion < 22) {
                SQLiteDatabaseExtensions.addColumn(db, "Contributors", "image_max_width",
                    ColumnType.IntegerType.INSTANCE, 0);
                SQLiteDatabaseExtensions.addColumn(db, "Contributors", "image_max_height",
                    ColumnType.IntegerType.INSTANCE, 0);
                SQLiteDatabaseExtensions.addColumn(db, "Contributors", "hero_image_max_width",
                    ColumnType.IntegerType.INSTANCE, 0);
                SQLiteDatabaseExtensions.addColumn(db, "Contributors", "hero_image_max_height",
                    ColumnType.IntegerType.INSTANCE, 0);
                resetForFullResync(context);
            }

            if(oldVersion < 26) {
                SQLiteDatabaseExtensions.addColumn(db, "Contributors", "is_temp", ColumnType.IntegerType.INSTANCE, 0);
            }
        }

        private static boolean requiresUpgrade(int oldVersion) {
            return oldVersion >= 6;
        }
    }

    public static class ItemContributors{
        private static void createTable(SQLiteDatabase db) {
            db.beginTransaction();
            final String create =
                "CREATE TABLE IF NOT EXISTS ItemContributors (" +
                    " item_uri TEXT," +
                    " contributor_asin TEXT," +
                    " default_contrib_flag INTEGER," +
                    " date_last_updated NUMBER" +
                ");";
            db.execSQL(create);
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        /**
         * Creates the table only for files older than version 6. From 6 on, the table is left
         * unchanged.
         */
        private static void doUpgrade(final Context context, final SQLiteDatabase db, final int oldVersion)
        {
            if (!requiresUpgrade(oldVersion)) {
                createTable(db);
            }
        }

        private static boolean requiresUpgrade(int version) {
            return version >= 6;
        }
    }

    public static class LocalTrackUris{

        private static void createTable(SQLiteDatabase db){
            db.beginTransaction();
            final String create =
                "CREATE TABLE IF NOT EXISTS LocalTrackUri (" +
                    " track_luid TEXT UNIQUE," +
                    " track_asin TEXT," +
                    " local_uri TEXT," +
                    " license_expiration NUMBER" +
                ");";
            db.execSQL(create);
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        /**
         * Runs in onUpgrade before the version-34 and version-35 steps that also rebuild
         * LocalTrackUri. This rebuild copies only track_luid and local_uri, so track_asin and
         * license_expiration come out NULL. Example: from 30, both rebuilds run, one after the
         * other.
         */
        private static void doUpgrade(final Context context, final SQLiteDatabase db, final int oldVersion)
        {
            if (oldVersion < 31) {
                db.execSQL("ALTER TABLE LocalTrackUri RENAME TO LocalTrackUri_tmp");
                createTable(db);
                db.execSQL("INSERT INTO LocalTrackUri (track_luid,local_uri) SELECT track_luid,local_uri FROM LocalTrackUri_tmp");
                db.execSQL("DROP TABLE IF EXISTS LocalTrackUri_tmp");
            }
        }
    }

    /**
     * Holds the application context rather than the caller's, so a helper built from an Activity
     * keeps no reference to it. Every instance names the same file, which is why resetDB can build
     * one just to call onCreate.
     */
    private static class OpenHelper extends SQLiteOpenHelper{

        private final Context mContext;

        public OpenHelper(Context context) {
            super(context.getApplicationContext(), "CirrusMediaSource.db", null, SCHEMA_VERSION);
            mContext = context.getApplicationContext();
        }

        /**
         * Every statement uses IF NOT EXISTS, so onUpgrade can run this after each upgrade to add
         * missing indexes, including those dropped with Track_tmp. The NowPlaying indexes are
         * created after this inner transaction ends. They still commit with the caller's outer
         * transaction in onCreate or onUpgrade.
         */
        private void createIndexes(SQLiteDatabase db) {
            db.beginTransaction();
            db.execSQL("CREATE INDEX IF NOT EXISTS TracksTitleIndex ON Track(title)");
            db.execSQL("CREATE INDEX IF NOT EXISTS TracksTitleArtistIndex ON Track(sort_title ASC,sort_artist ASC)");
            db.execSQL("CREATE INDEX IF NOT EXISTS TracksArtistIndex ON Track(artist)");
            db.execSQL("CREATE INDEX IF NOT EXISTS TracksAlbumArtistIndex ON Track(album_artist)");
            db.execSQL("CREATE INDEX IF NOT EXISTS TracksArtistIdIndex ON Track(artist_id)");
            db.execSQL("CREATE INDEX IF NOT EXISTS TracksAlbumArtistIdIndex ON Track(album_artist_id)");
            db.execSQL("CREATE INDEX IF NOT EXISTS TracksAlbumIndex ON Track(album)");
            db.execSQL("CREATE INDEX IF NOT EXISTS TracksAlbumIdIndex ON Track(album_id)");
            db.execSQL("CREATE INDEX IF NOT EXISTS TracksLuidIndex ON Track(luid)");
            db.execSQL("CREATE INDEX IF NOT EXISTS TracksMatchIndex ON Track(match_hash)");
            db.execSQL("CREATE INDEX IF NOT EXISTS TracksCreatedIndex ON Track(date_created)");
            db.execSQL("CREATE INDEX IF NOT EXISTS PlaylistTracksLuidIndex ON PlaylistTrack(track_luid)");
            db.execSQL("CREATE INDEX IF NOT EXISTS PlaylistTracksPlaylistIdIndex ON PlaylistTrack(udo_playlist_id)");
            db.execSQL("CREATE INDEX IF NOT EXISTS AccessUriIndex ON AccessTime(content_uri)");
            db.execSQL("CREATE INDEX IF NOT EXISTS AccessUriHashIndex ON AccessTime(content_uri_hash)");
            db.execSQL("CREATE INDEX IF NOT EXISTS ContribAsinIndex ON Contributors(asin)");
            db.execSQL("CREATE INDEX IF NOT EXISTS ContribUpdatedIndex ON Contributors(date_last_updated)");
            db.execSQL("CREATE INDEX IF NOT EXISTS ItemContribUriIndex ON ItemContributors(item_uri)");
            db.execSQL("CREATE INDEX IF NOT EXISTS GenresIndex ON Track(genre)");
            db.execSQL("CREATE INDEX IF NOT EXISTS GenresIdIndex ON Track(genre_id)");

            db.setTransactionSuccessful();
            db.endTransaction();

            PlayQueue.NowPlaying.createIndexes(db);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.verbose(TAG, "onCreate");
            db.beginTransaction();
            Tracks.createTable(db, "Track");
            Playlists.createTable(db);
            PlaylistTracks.createTable(db);

            LocalTrackUris.createTable(db);
            AccessTimes.createTable(db);
            Contributors.createTable(db);
            ItemContributors.createTable(db);
            PlayQueue.NowPlaying.createTable(db);
            createPrimeTables(db);
            createIndexes(db);

            final WidevineMigrationTrackerDAO widevineMigrationTrackerDAO = new WidevineMigrationTrackerDAO(db);
            widevineMigrationTrackerDAO.onCreate();

            final RecentlyPlayedDatabase recentlyPlayedDatabase = RecentlyPlayedDatabase.getInstance(mContext);
            recentlyPlayedDatabase.createAlexaTable();

            final TracksToUpdateDAO tracksToUpdateDao = new TracksToUpdateDAO(db);
            tracksToUpdateDao.createTable();

            resetForFullResync(mContext);
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
            // Turns on write-ahead logging for every handle this helper opens. That lets the split
            // read-only connection read while the writable one writes.
            db.enableWriteAheadLogging();
        }


        // NOTE - FIRE ONLY
        // Resumes the migration while its backup is still present
        void resumeDbMigrationIfRequired(SQLiteDatabase db) {
            // The backup is deleted once the migration completes; while it exists each open
            // restarts a full migration sync.
            if (PlatformUtil.isFireOS() && !isDbMigrationDone(db)) {
                // Each time this holds, sync settings are reset, the migration flag is set and a
                // sync is started. This repeats on each process start until isDbMigrationDone
                // returns true.
                Log.debug(TAG, "Resuming db migration");
                resetForFullResync(mContext);
                SyncService.setDbMigrationSyncNeeded(true);
                SyncService.startSync(mContext, 16059);
            }
        }

        // NOTE - FIRE ONLY
        private boolean isDbMigrationDone(SQLiteDatabase db) {
            // Reports done once the backup helper finds no backup for db, so the backup's presence
            // alone marks the migration as unfinished.
            return !new PreUnityCirrusMediaSourceDb(mContext).isBackupPresent(db);
        }

        @Override
        public int onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.verbose(TAG, "onUpgrade: oldVersion: " + oldVersion + ", new version: " + newVersion);
            db.beginTransaction();
            boolean resyncNeeded = false;

            try{
                if(PlatformUtil.isFireOS() && oldVersion < 121){
                    return migratePreUnityDb(db, oldVersion, newVersion);

                } else{
                    // This tracker upgrade runs before the per-table upgrades, but only for files
                    // older than 152.
                    if (oldVersion < 152) {
                        final WidevineMigrationTrackerDAO widevineMigrationTrackerDAO = new WidevineMigrationTrackerDAO(db);
                        widevineMigrationTrackerDAO.onUpgrade();
                    }

                    // The order matters. Tracks runs first, so Track has luid and source by the
                    // time the version-35 step below joins it with LocalTrackUri.
                    // LocalTrackUris.doUpgrade's version-31 rebuild runs before this method's own
                    // version-34 and version-35 steps.
                    Tracks.doUpgrade(mContext, db, oldVersion);
                    Playlists.doUpgrade(mContext, db, oldVersion);
                    PlaylistTracks.doUpgrade(mContext, db, oldVersion);
                    LocalTrackUris.doUpgrade(mContext, db, oldVersion);
                    AccessTimes.doUpgrade(mContext, db, oldVersion);
                    Contributors.doUpgrade(mContext, db, oldVersion);
                    PlayQueue.NowPlaying.doUpgrade(mContext, db, oldVersion);
                    ItemContributors.doUpgrade(mContext, db, oldVersion);

                    primeUpgrade(mContext, db, oldVersion);

                    if (oldVersion < 153) {
                        final TracksToUpdateDAO tracksToUpdateDao = new TracksToUpdateDAO(db);
                        tracksToUpdateDao.createTable();
                    }

                    if (oldVersion < 25) {
                        db.execSQL("DROP TABLE IF EXISTS " + "Lyrics");
                    }

                    if (oldVersion < 34) {
                        // Removes rows that have an asin but a NULL or empty luid, so the
                        // version-35 step below can rebuild them from Track. Example: a row with
                        // track_asin A and track_luid '' is deleted.
                        db.execSQL("DELETE FROM LocalTrackUri WHERE track_asin IS NOT NULL AND (track_luid IS NULL OR track_luid = '')");
                    }

                    if (oldVersion < 35) {
                        // Rebuilds LocalTrackUri copying all four columns. The REPLACE then gives
                        // a luid-keyed row to every keyless row whose asin matches a track with
                        // source 0 and a luid, skipping paths containing PrimePlaylist. Example: a
                        // row (A, NULL, path, exp) plus a Track row (asin A, luid L) adds (A, L,
                        // path, exp). Because track_luid is UNIQUE, any row already holding L is
                        // replaced. The keyless row stays, since NULLs never conflict in a UNIQUE
                        // column.
                        db.execSQL("ALTER TABLE LocalTrackUri RENAME TO LocalTrackUri_tmp");
                        LocalTrackUris.createTable(db);
                        db.execSQL("INSERT INTO LocalTrackUri (license_expiration,local_uri,track_asin,track_luid) SELECT license_expiration,local_uri,track_asin,track_luid FROM LocalTrackUri_tmp");
                        db.execSQL("DROP TABLE IF EXISTS LocalTrackUri_tmp");
                        db.execSQL("REPLACE INTO LocalTrackUri (track_asin, track_luid, local_uri, license_expiration) SELECT track_asin, luid, local_uri, license_expiration FROM Track INNER JOIN LocalTrackUri ON asin = track_asin WHERE source = 0 AND luid IS NOT NULL AND track_luid IS NULL AND local_uri NOT LIKE '%PrimePlaylist%'");
                    }

                    if (oldVersion < 36) {
                        final ContentValues values = new ContentValues();
                        // Marks every source-0 playlist's version as UNKNOWN and sets
                        // resyncNeeded, so the reset below always runs for these files.
                        values.put("version", "UNKNOWN");
                        db.update("Playlist", values, "source =?", new String[]{ String.valueOf(0) });
                        resyncNeeded = true;
                    }

                    if (oldVersion < 42) {
                        db.execSQL("DROP TABLE IF EXISTS Download");
                    }

                    // Every upgrade writes this flag: true for files older than 165, false
                    // otherwise. The migratePreUnityDb branch and fresh creation do not touch it.
                    if (oldVersion < 165) {
                        PlaylistConfigurationStorage playlistConfigurationStorage = PlaylistConfigurationStorage.get();
                        playlistConfigurationStorage.setMigrateAndUnifyDevicePlaylists(true);

                    } else {
                        PlaylistConfigurationStorage playlistConfigurationStorage = PlaylistConfigurationStorage.get();
                        playlistConfigurationStorage.setMigrateAndUnifyDevicePlaylists(false);
                    }

                    // Example: upgrading from 163 resets the sync settings, while from 164 or
                    // above nothing is reset here.
                    if (oldVersion < 164 || oldVersion < 121 ||resyncNeeded) {
                        // Reset for full resync
                        resetForFullResync(mContext);
                    }

                    // Runs after primeUpgrade, so tables that step creates or resets exist before
                    // their own onUpgrade.
                    upgradePrimeTables(db, oldVersion, newVersion);

                    // Also recreates the Track indexes lost in the version-30 rebuild, and adds
                    // any index whose column a step above introduced.
                    createIndexes(db);
                    db.setTransactionSuccessful();

                }
            }
            catch(SQLException e) {
                // Reports the exception with both versions before the reset discards the partly
                // upgraded state.
                DbUtil.reportDbUpgradeException(oldVersion, newVersion, CirrusDatabase.class.getSimpleName(), e);
                Log.error(TAG, "Error during upgrade [old version: %s], [new version: %s]", oldVersion, newVersion, e);
                Log.error(TAG, "Error: " + e.getMessage(), e );
                // Passes true, so local file locations and access times are dropped along with the
                // library tables.
                resetDB(mContext, db, true);
                // Marks the transaction successful so the reset commits rather than rolling back
                // to the unupgraded file.
                db.setTransactionSuccessful();
            }
            finally {
                db.endTransaction();
            }

            // The new version is returned even after a reset, so the file is stamped as current
            // and no upgrade runs again on the next open.
            return newVersion;
        }

        /**
         * Migrates the pre-unity cloud library data
         * NOTE - FIRE ONLY
         * [1] Backup the db
         * [2] Clear last sync checkpoint on playlists, so entire library is synced
         * [3] Flag that a migration sync is needed
         * @param database database to be updated
         * @param oldVersion old db version
         * @param newVersion new db version
         * @return the new db version
         */
        int migratePreUnityDb(SQLiteDatabase database, int oldVersion, int newVersion) {
            // A backup is taken only for old versions 108 to 120. Example: 110 backs up, and if
            // the backup returns a path, the playlist checkpoint is cleared and the migration flag
            // set; then everything is reset. 100 skips straight to the reset. A backup left on
            // disk makes resumeDbMigrationIfRequired restart the migration sync on later opens.
            if (oldVersion >= 108 && oldVersion < 121) {
                //[1]
                PreUnityCirrusMediaSourceDb migrationDb = new PreUnityCirrusMediaSourceDb(mContext);
                final java.io.File backedFilePath = migrationDb.backup(database);
                if (backedFilePath != null) {
                    //[2]
                    Log.info(TAG, "Clearing last playlist sync checkpoint");
                    PlaylistConfigurationStorage.get().removePlaylistCheckpoint();

                    //[3]
                    SyncService.setDbMigrationSyncNeeded(true);
                }
            }
            // The reset always runs, with a backup or without. It drops the sync tables too, and
            // its onCreate call rebuilds the schema and resets sync settings.
            resetDB(mContext, database, true);
            createIndexes(database);
            resetForFullResync(mContext);
            // Marks onUpgrade's outer transaction successful. onUpgrade's finally block is what
            // ends it and commits.
            database.setTransactionSuccessful();
            return newVersion;
        }
    }
}

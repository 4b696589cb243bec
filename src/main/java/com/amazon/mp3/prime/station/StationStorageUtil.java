package com.amazon.mp3.prime.station;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.recentlyplayed.RecentlyPlayedItem;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.SQLiteOpenHelper;
import com.amazon.music.station.StationException;
import com.amazon.music.station.StationItem;
import com.amazon.music.station.StationManager;
import com.amazon.music.station.StationNotFoundException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static access to the local "stations" SQLite table through a single OpenHelper, plus conversions
 * between StationItem and JSON, ContentValues and cursor rows.
 */
public final class StationStorageUtil {

    private static final String STATIONS_TABLE = "stations";

    private static final String JSON_IS_MUSIC_SUBSCRIPTION = "is_music_subscription";
    private static final String JSON_IS_PRIME = "is_prime";
    private static final String JSON_CONTENT_TITLE = "title";
    private static final String JSON_CONTENT_IMAGE_URL = "image_url";
    private static final String JSON_CONTENT_KEY = "key";
    private static final String JSON_PRIME_EXPLICIT = "prime_explicit_status";
    private static final String JSON_UNLIMITED_EXPLICIT = "unlimited_explicit_status";

    /**
     * seed_id and key are both UNIQUE, so a clash on either one makes a CONFLICT_REPLACE insert
     * delete the old row.
     */
    private static final String SQL_CREATE_STATIONS_TABLE =
            "CREATE TABLE IF NOT EXISTS " + STATIONS_TABLE + " ( " +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "seed_id TEXT UNIQUE, " +
                    "seed_type TEST, " +
                    "key TEXT UNIQUE, " +
                    "is_prime INTEGER, " +
                    "is_music_subscription INTEGER, " +
                    "prime_explicit_status INTEGER, " +
                    "unlimited_explicit_status INTEGER, " +
                    "title TEXT, " +
                    "subtitle TEXT, " +
                    "image_url TEXT " +
                    ");";

    /**
     * Method used to delete from the stations table,
     *
     * @param context The application context
     * @param selection The selection to apply to the query, specifies the rows to delete
     * @param selectionArgs The selection arguments to apply to the query, used to replace the ? in the selection.
     * @return The number of rows deleted.
     */
    public static int delete(final Context context, String selection, String[] selectionArgs) {
        return OpenHelper.getInstance(context).getWritableDatabase().delete(STATIONS_TABLE, selection, selectionArgs);
    }

    /**
     * Loops through the stations and converts the seed ids of those without a key
     * to their keys.
     *
     * @param context The application context
     */
    public static void doUpgrade(Context context) {
        // Reads every row, collects seed ids whose key is still null, and resolves them in one
        // pass; the cursor is closed even when the update throws.
        final Cursor cursor = query(context, null, null, null, null);
        try {
            final List<String> seedIdsToUpdate = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // we just care about those which still could not find key value
                if (cursor.getString(cursor.getColumnIndexOrThrow("key")) !=null) {
                    continue;
                }
                final String seedId = cursor.getString(cursor.getColumnIndexOrThrow("seed_id"));
                seedIdsToUpdate.add(seedId);
            }
            updateSeedIdsToKeys(context, seedIdsToUpdate);
        } finally {
            cursor.close();
        }
    }

    /**
     * Every field is required, and a missing one throws JSONException; the keys must match those
     * written by toJson.
     */
    public static StationItem fromJson(JSONObject object) throws JSONException {
        return new StationItem(
                object.getBoolean(JSON_IS_MUSIC_SUBSCRIPTION),
                object.getBoolean(JSON_IS_PRIME),
                object.getBoolean(JSON_PRIME_EXPLICIT),
                object.getBoolean(JSON_UNLIMITED_EXPLICIT),
                object.getString(JSON_CONTENT_TITLE),
                object.getString(JSON_CONTENT_IMAGE_URL),
                null,
                null,
                object.getString(JSON_CONTENT_KEY)
        );
    }

    public static StationItem fromRemoteRecent(final RecentlyPlayedItem recent) {
        return new StationItem(
                recent.getCatalogStatusTiers().toSet(),
                StationItem.buildExplicitMap(recent.isExplicit()),
                recent.getTitle(),
                recent.getArtworkImageUrl(),
                null,
                null,
                recent.getCollectionAsin(),
                MediaProvider.Station.getStationFromAnythingSeedId(recent.getContentUri())
        );
    }

    /**
     * Inserts a station item into the database, and replaces the old entry if one already
     * exists.
     *
     * @param context The application context
     * @param values The values to insert into the database.
     */
    public static void insert(final Context context, ContentValues values) {
        final SQLiteOpenHelper openHelper = OpenHelper.getInstance(context);
        // CONFLICT_REPLACE removes any row that clashes on key or seed_id before inserting. A
        // negative row id means the insert failed, and the row with the same key is updated in its
        // place.
        final long insertedRowId = openHelper.getWritableDatabase()
                .insertWithOnConflict(STATIONS_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);

        // The insert failed, so only update the correspondent row
        if (insertedRowId < 0) {
            openHelper.getWritableDatabase().update(STATIONS_TABLE, values, "key=?",
                    new String[] { values.getAsString("key")});
        }
    }

    /**
     * Inserts a station item into the database
     *
     * @param context The application context
     * @param item The item to insert into the database.
     */
    public static void insert(final Context context, StationItem item) {
        final ContentResolver contentResolver = context.getContentResolver();
        contentResolver.insert(MediaProvider.Station.getContentUri(item.getKey()), StationStorageUtil.stationItemToContentValues(item));
    }

    /**
     * Inserts an array of stations into the table. Should only be used when we know
     * that we will be updating the station's keys.
     *
     * @param context The application context.
     * @param values The ContentValues to insert into the stations table.
     */
    public static void insert(final Context context, final ContentValues[] values) {
        // Plain insert reports failure with -1 and does not throw, so rows that clash on a unique
        // column are skipped and the rest are still committed in one transaction.
        final SQLiteDatabase newLibraryDb = OpenHelper.getInstance(context).getWritableDatabase();

        try {
            newLibraryDb.beginTransaction();
            for (int i = 0; i < values.length; ++i) {
                newLibraryDb.insert(STATIONS_TABLE, null, values[i]);
            }
            newLibraryDb.setTransactionSuccessful();
        } finally {
            newLibraryDb.endTransaction();
        }
    }

    /**
     * Parses a boolean value from an int coming back from a database
     */
    private static boolean intToBoolean(final int boolAsInt) {
        // Any non-zero value counts as true, matching how SQLite stores the booleans put by
        // stationItemToContentValues.
        return boolAsInt != 0;
    }

    /**
     * Query the stations table with the given parameters.
     *
     * @param context The application context used to aquire access to the database
     * @param projection The projection or null to select all columns
     * @param where The WHERE clause on the query
     * @param params The parameters to fill in the ?'s, in order.
     * @param sort The sort order
     * @return A cursor over the matching rows
     */
    public static Cursor query(final Context context, String[] projection, String where, String[] params, String sort) {
        // Reads use the read-only database; the caller must close the returned cursor.
        return OpenHelper.getInstance(context).getReadOnlyDatabase().query(STATIONS_TABLE, projection, where, params, null, null, sort);
    }

    /**
     * Parses an StationItem from a station database query based on its
     * content uri.
     *
     * @param context The application's context
     * @param contentUri The content uri that contains a station key
     * @return A StationItem if one can be parsed, othrwise null if one cannot be parsed.
     */
    public static StationItem queryFromContentUri(final Context context, final Uri contentUri) {
        final ContentResolver resolver = context.getContentResolver();
        StationItem item = null;
        // Returns null when the uri is not a station uri, the cursor is null, or no row matches
        // the key; only the first matching row is read.
        if (MediaProvider.Station.isStation(contentUri)) {
            final String key = MediaProvider.Station.getKey(contentUri);
            final Cursor cursor = resolver.query(contentUri, null, "key=?", new String[]{key}, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        item = new StationItem(
                                StationStorageUtil.intToBoolean(cursor.getInt(cursor.getColumnIndex("is_music_subscription"))),
                                StationStorageUtil.intToBoolean(cursor.getInt(cursor.getColumnIndex("is_prime"))),
                                StationStorageUtil.intToBoolean(cursor.getInt(cursor.getColumnIndex("prime_explicit_status"))),
                                StationStorageUtil.intToBoolean(cursor.getInt(cursor.getColumnIndex("unlimited_explicit_status"))),
                                cursor.getString(cursor.getColumnIndex("title")),
                                cursor.getString(cursor.getColumnIndex("image_url")),
                                null,
                                null,
                                key);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return item;
    }

    /**
     * Removes an entry from the stations table if the seed id matches.
     *
     * @param context The application context
     * @param seedId The seed id to match
     */
    private static void removeEntry(final Context context, final String seedId) {
        // Something went horribly wrong and we don't care about this item
        // anymore because it cannot be converted
        delete(context, "seed_id=?", new String[]{seedId});
    }

    /**
     * seed_id and seed_type are not written, so rows inserted this way leave them null.
     */
    private static ContentValues stationItemToContentValues(final StationItem item) {
        final ContentValues values = new ContentValues();
        values.put("title", item.getTitle());
        values.put("image_url", item.getImageUrl());
        values.put("key", item.getKey());
        values.put("is_prime", item.isPrime());
        values.put("is_music_subscription", item.isMusicSubscription());
        values.put("prime_explicit_status", item.hasPrimeExplicitContent());
        values.put("unlimited_explicit_status", item.hasUnlimitedExplicitContent());
        return values;
    }

    public static void toJson(StationItem item, JSONObject object) throws JSONException {
        object.put(JSON_IS_MUSIC_SUBSCRIPTION, item.isMusicSubscription());
        object.put(JSON_IS_PRIME, item.isPrime());
        object.put(JSON_CONTENT_TITLE, item.getTitle());
        object.put(JSON_CONTENT_IMAGE_URL, item.getImageUrl());
        object.put(JSON_PRIME_EXPLICIT, item.hasPrimeExplicitContent());
        object.put(JSON_UNLIMITED_EXPLICIT, item.hasUnlimitedExplicitContent());
        object.put(JSON_CONTENT_KEY, item.getKey());
    }

    /**
     * Method used to update the stations table,
     *
     * @param context The application context
     * @param values The ContentValues used to update the table
     * @param selection The selection to apply to the query
     * @param selectionArgs The selection arguments to apply to the query, used to replace the ? in the selection.
     * @return The number of rows updated.
     */
    public static int update(final Context context, final ContentValues values, final String selection, final String[] selectionArgs) {
        return OpenHelper.getInstance(context).getWritableDatabase().update(STATIONS_TABLE, values, selection, selectionArgs);
    }

    /**
     * Updates a list of seed ids to their correspondent keys. If the station cannot
     * be found then it will be removed from the stations table. We stop
     * making calls to the end point if we cannot connect.
     *
     * @param context The application context
     * @param seedIds The seed ids to update to their keys.
     */
    private static void updateSeedIdsToKeys(final Context context, final List<String> seedIds) {
        // Returning early avoids looking up the station manager and opening a transaction when
        // there is nothing to convert.
        if (seedIds.isEmpty()) {
            return;
        }

        final StationManager stationManager = StationsFactory.getInstance(context).getStationManager();
        final SQLiteDatabase database = OpenHelper.getInstance(context).getWritableDatabase();

        // Each seed id is looked up over the network, one at a time, inside this transaction;
        // update and delete use the same singleton helper, so their writes join the transaction.
        database.beginTransaction();
        try {
            for (String id : seedIds) {
                try {
                    final StationItem stationItem = stationManager.getStationItemBySeedId(id);
                    final ContentValues values = new ContentValues(1);
                    values.put("key", stationItem.getKey());
                    StationStorageUtil.update(context, values, "seed_id=?", new String[] { id });
                } catch (StationNotFoundException notFound) {
                    // Something went horribly wrong and we don't care about this item
                    // anymore because it cannot be converted
                    removeEntry(context, id);
                } catch (StationException e) {
                    // Stop updating stations if we cannot connect
                    if (e.getReason() == StationException.Reason.NETWORK_ERROR) {
                        // On a network error the loop stops and keeps the rows. The transaction is
                        // still committed, so ids already converted stay converted and the rest
                        // wait for a later doUpgrade.
                        break;
                    }
                    // Any other station error is treated like not-found, and the row is deleted.
                    removeEntry(context, id);
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    private static class OpenHelper extends SQLiteOpenHelper {

        private static OpenHelper sInstance;

        private OpenHelper(Context context) {
            // The table name is also the database file name. Version 3 must match the value
            // onUpgrade returns and the check it uses.
            super(context.getApplicationContext(), STATIONS_TABLE, null, 3);
        }

        /**
         * Synchronized so that concurrent first calls make exactly one helper.
         */
        private static synchronized OpenHelper getInstance(Context context) {
            if (sInstance == null) {
                sInstance = new OpenHelper(context);
            }

            return sInstance;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.beginTransaction();
            try {
                db.execSQL(SQL_CREATE_STATIONS_TABLE);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        @Override
        public int onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Versions before 3 drop and rebuild the table, losing every stored station. A SQLite
            // failure is reported but not rethrown, and 3 is still returned.
            if (oldVersion < 3) {
                try {
                    db.beginTransaction();
                    try {
                        // Re-creating whole table in case of DB upgrade
                        db.execSQL("DROP TABLE stations");

                        db.execSQL(SQL_CREATE_STATIONS_TABLE);
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                } catch (SQLiteException e){
                    DbUtil.reportDbUpgradeException(oldVersion, newVersion, StationStorageUtil.class.getSimpleName(), e);
                }
            }
            return 3;
        }
    }
}

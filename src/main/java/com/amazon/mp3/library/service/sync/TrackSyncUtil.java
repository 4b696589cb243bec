/*
 * Keeps local (downloaded) copies of tracks in the Track and LocalTrackUri tables in step with the
 * synced online rows, and maps sync status strings to catalog and ownership enums.
 * insertLocalTrackByAsin and insertLocalTrackByLuid copy an existing Track row's metadata, then
 * insertLocalTrack reuses or generates a luid, replaces the old local row and records the file's
 * local_uri. The updateDownloadedContentMetadata methods walk downloaded tracks, look up each
 * one's online match by match_hash or ASIN, and either trigger a redownload or copy the online
 * catalog fields onto the local row. The mapping methods are also called from TrackSyncOperation
 * when it builds rows from sync JSON.
 */
package com.amazon.mp3.library.service.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.download.generator.LocalLuidGenerator;
import com.amazon.mp3.library.adapter.TrackListAdapter;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.item.TrackStatus;
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.dbutils.LocalTrackUtil;
import com.amazon.mp3.library.util.TrackUtil;
import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.prime.PrimePlaylistUtil;
import com.amazon.mp3.prime.browse.metadata.CatalogStatusTiers;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.Log;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;
import com.google.android.gms.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class TrackSyncUtil {
    private static final String TAG = TrackSyncUtil.class.getSimpleName();
    /**
     * These are the columns copied from an existing Track row into a new local row. It leaves out
     * luid, source, status, date_created, download_state and _id, which insertLocalTrack either
     * sets itself or leaves to the insert.
     */
    private static final String[] TRACK_LOCAL_STORE_PROJECTION = new String[] {
            "title", "track_num", "disc_num", "duration",
            "size", "album", "album_id", "album_artist",
            "album_artist_id", "artist", "artist_id",
            "genre", "genre_id", "match_hash", "sort_title", "sort_album",
            "sort_artist", "sort_album_artist", "lyrics_state",
            "prime_status", "ownership_status", "asin",
            "album_asin", "artist_asin", "is_explicit",
            "marketplace", "content_encoding", "playlist_track_status",
            "catalog_status_tiers",
            "album_playmode_eligibility",
            "playmode_eligibility"
    };

    /**
     * Fills resultMap with fileName, asin, disc_num and track_num as the raw captured strings. For
     * example, "/music/B00ABC_(disc_1)_05_Song.mp3" gives fileName "B00ABC_(disc_1)_05_Song.mp3",
     * asin "B00ABC", disc_num "1" and track_num "05". Returns false and leaves the map untouched
     * when the path does not match.
     */
    public static boolean parseTrackLocalUri(String trackLocalUri, Map<String, String> resultMap) {
        Pattern pattern = Pattern.compile(".*/((([A-Z0-9]+)_\\(disc_(.*)\\)_([0-9]+)_.*)\\.mp3)");
        Matcher matcher = pattern.matcher(trackLocalUri);
        if(!matcher.matches()) {
            return false;
        }

        if (matcher.groupCount() > 0) {
            String fileName = matcher.group(1);
            Log.verbose(TAG, "file: " + fileName);
            resultMap.put("fileName", fileName);
            String asin = matcher.group(3);
            String disc = matcher.group(4);
            String track = matcher.group(5);
            resultMap.put("asin", asin);
            resultMap.put("disc_num", disc);
            resultMap.put("track_num", track);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Returns null when the path does not have the expected file name shape.
     */
    public static String getAsinFromTrackLocalUri(String trackLocalUri) {
        Map<String, String> parseMap = new HashMap<String, String>();
        if(!parseTrackLocalUri(trackLocalUri, parseMap)) {
            return null;
        }
        return parseMap.get("asin");
    }

    /**
     * Looks only at rows with source 1, the value local inserts write, that have this ASIN and an
     * ownership_status below 300.
     */
    public static String getExistingLocalTrackLuidForAsin(SQLiteDatabase database, String asin) {
        String selection = "source=? AND asin=? AND ownership_status< ?";

        String[] selectionArgs = new String[] {
                String.valueOf(1),
                asin,
                String.valueOf(300)
        };

        return getExistingLocalTrackLuidForAsin(database, selection, selectionArgs);
    }

    /**
     * Returns the first luid that PrimePlaylistUtil.isAsin accepts. If no row has one, it returns
     * the last row's luid, and null when the query finds no rows.
     */
    public static String getExistingLocalTrackLuidForAsin(SQLiteDatabase database, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String trackLuid = null;
        try {
            String[] columns = new String[]{"luid"};
            cursor = database.query("Track", columns, selection, selectionArgs, null, null, null);
            while (cursor.moveToNext()) {
                trackLuid = cursor.getString(cursor
                        .getColumnIndex("luid"));
                if (!PrimePlaylistUtil.isAsin(trackLuid)) {
                    continue;
                }
                break;
            }
        } finally {
            DbUtil.closeCursor(cursor);
        }
        return trackLuid;
    }

    /**
     * Looks up the luid of a local track by its local file location.
     * @return track luid
     */
    static String getExistingLocalTrackLuid(SQLiteDatabase database, String localFileLocation) {
        return TrackUtil.getTrackLuidByLocalFileLocation(database, localFileLocation, 1);
    }

    /**
     * Insert a local track given a track asin.
     * Re-use an existing luid if present, and populate it with existing data.
     * @param database database
     * @param asin track asin
     * @param localTrackUri local_uri of the offline asset
     */
    public static void insertLocalTrackByAsin(SQLiteDatabase database, String asin, String localTrackUri) {
        ContentValues contentValues = new ContentValues();
        Cursor cursor = null;
        try {
            //Pull out common fields
            String selection = "asin=?";
            String[] selectionArgs = new String[] { asin };
            cursor = database.query("Track",
                    TRACK_LOCAL_STORE_PROJECTION, selection, selectionArgs, null, null, null);
            // Before the rows are read, the defaults are NOT_CATALOG_TRACK and NOT_IN_LIBRARY. The
            // column indexes are looked up once and reused in the loop.
            int playlistTrackStatusColumn = cursor.getColumnIndex("playlist_track_status");
            int ownershipStatusColumn = cursor.getColumnIndex("ownership_status");
            int playlistTrackStatus = MusicTrack.PlaylistTrackStatus.NOT_CATALOG_TRACK.getValue();
            int ownershipStatus = ContentOwnershipStatus.NOT_IN_LIBRARY.getValue();

            // Metadata is copied from the first row only. The loop then keeps reading ownership
            // from each row and stops at the first one at or below 300. The playlist status is
            // updated until it reaches CATALOG_TRACK_NOT_IN_LIBRARY or higher. For example, with
            // rows owning 400 and then 100, the loop ends on 100.
            if (cursor != null && cursor.moveToFirst()) {
                DatabaseUtils.cursorRowToContentValues(cursor, contentValues);
                do {
                    if (playlistTrackStatus < MusicTrack.PlaylistTrackStatus.CATALOG_TRACK_NOT_IN_LIBRARY.getValue()) {
                        playlistTrackStatus = cursor.getInt(playlistTrackStatusColumn);
                    }
                    ownershipStatus = cursor.getInt(ownershipStatusColumn);
                } while (cursor.moveToNext() && (ownershipStatus > 300));
            }
            // An ownership below 300 is kept, and the playlist status is reset. Otherwise, if a
            // playlist status above NOT_CATALOG_TRACK was found, ownership is stored as
            // NOT_IN_LIBRARY with that playlist status. In any other case the copied values stay
            // as they were.
            if (ownershipStatus < 300) {
                contentValues.put("ownership_status", ownershipStatus);
                contentValues.put("playlist_track_status", MusicTrack.PlaylistTrackStatus.NOT_CATALOG_TRACK.getValue());
            } else if (playlistTrackStatus > MusicTrack.PlaylistTrackStatus.NOT_CATALOG_TRACK.getValue()) {
                contentValues.put("ownership_status", ContentOwnershipStatus.NOT_IN_LIBRARY.getValue());
                contentValues.put("playlist_track_status", playlistTrackStatus);
            }

        } finally {
            DbUtil.closeCursor(cursor);
        }
        // With no Track row for this ASIN the values stay empty and nothing is inserted.
        if (contentValues.size() > 0) {
            insertLocalTrack(database, contentValues, localTrackUri);
        }

    }

    /**
     * Insert a local track given a track luid.
     * Re-use an existing luid if present, and populate it with existing data.
     * @param database database
     * @param trackLuid track luid
     * @param localTrackUri local_uri of the offline asset
     */
    public static void insertLocalTrackByLuid(SQLiteDatabase database, String trackLuid, String localTrackUri) {
        ContentValues contentValues = new ContentValues();
        Cursor cursor = null;
        try {
            //Pull out common fields
            String selection = "luid=?";
            String[] selectionArgs = new String[] { trackLuid };
            cursor = database.query("Track",
                    TRACK_LOCAL_STORE_PROJECTION, selection, selectionArgs, null, null, null);
            // Only the first row for the luid is copied; with none, nothing is inserted.
            if (cursor != null && cursor.moveToFirst()) {
                DatabaseUtils.cursorRowToContentValues(cursor, contentValues);
            }
        } finally {
            DbUtil.closeCursor(cursor);
        }
        if (contentValues.size() > 0) {
            insertLocalTrack(database, contentValues, localTrackUri);
        }
    }

    /**
     * A luid is reused first by the local file location and then by ASIN. A reused luid has its
     * old Track row and LocalTrackUri rows deleted before the new row goes in. Without one, a luid
     * is generated from the ASIN, marketplace and uri. The caller's ContentValues is modified and
     * finally holds only the LocalTrackUri fields.
     */
    private static void insertLocalTrack(SQLiteDatabase database, ContentValues contentValues, String localUri) {
        String asin = contentValues.getAsString("asin");

        // Attempt to reuse existing track luid
        String luid = getExistingLocalTrackLuid(database, localUri);
        // The ASIN lookup runs only when the location lookup found nothing and the copied row has
        // an ASIN.
        if(TextUtils.isEmpty(luid) && !TextUtils.isEmpty(asin)) {
            luid = getExistingLocalTrackLuidForAsin(database, asin);
        }

        // Replace the existing local track record
        if (!TextUtils.isEmpty(luid)) {
            // The old row and its uris are removed first, so the insert below does not leave a
            // second row or a stale uri for the same luid.
            database.delete("Track", "luid=?",
                    new String[]{luid});
            LocalTrackUtil localTrackUtil = new LocalTrackUtil(database);
            String[] trackLuids = { luid };
            localTrackUtil.deleteTrackLocalUrisByLuids(trackLuids);
        } else { // Generate Local Luid
            luid = LocalLuidGenerator.generateLocalTrackLuid(asin,
                contentValues.getAsString("marketplace"), localUri);
            // This only reports a generated luid that already points at another file. The luid is
            // used unchanged either way.
            checkLocalLuidCollision(database, luid, localUri);

        }
        contentValues.put("luid", luid);
        contentValues.put("source", 1);
        contentValues.put("status", TrackStatus.AVAILABLE.toString());
        // The copied row's date_created is overwritten with the current time in milliseconds.
        contentValues.put("date_created", System.currentTimeMillis());

        // reset the download state
        contentValues.put("download_state", 0);
        // CONFLICT_REPLACE makes the insert replace any row it conflicts with instead of failing.
        database.insertWithOnConflict("Track", "_id", contentValues, SQLiteDatabase.CONFLICT_REPLACE);

        // Now insert local uri
        contentValues.clear();
        // The same ContentValues object, now cleared, is reused for the LocalTrackUri row linking
        // the luid to this file.
        contentValues.put("track_luid", luid);
        contentValues.put("local_uri", localUri);
        database.insertWithOnConflict("LocalTrackUri", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Does nothing for a null database or an empty luid or uri. Otherwise it reads the first
     * LocalTrackUri row for the luid and, if that row points to a different non-empty uri, logs an
     * error and sends a flexEventLocalLuidCollision metric.
     */
    private static void checkLocalLuidCollision(SQLiteDatabase database, String newLocalLuid, String newLocalUri) {
        if (null == database || TextUtils.isEmpty(newLocalLuid) || TextUtils.isEmpty(newLocalUri)) {
            return;
        }
        String selection = "track_luid=?";
        String[] selectionArgs = new String[] {newLocalLuid};
        try (Cursor cursor = database.query(
                 "LocalTrackUri",
                 new String[] {"track_luid",
                               "track_asin",
                               "local_uri"},
                               selection, selectionArgs, null, null, null)) {
            if (cursor.moveToFirst()) {
                // since this is the same src, same localLuid, we'll use the local_uri col to determine.
                String previousLocalUri = cursor.getString(cursor.getColumnIndex("local_uri"));
                if (!TextUtils.isEmpty(previousLocalUri) && !newLocalUri.equals(previousLocalUri)) {
                    Log.error(TAG, "WARNING: Same localLuid already present and pointing to a different " +
                            "track, this may cause offline issues! newLocalLuid = " + newLocalLuid + " newLocalUri = " +
                            newLocalUri + " previousLocalUri = " + previousLocalUri);
                    MetricsLogger.sendEvent(FlexEvent.builder("flexEventLocalLuidCollision")
                        .build());
                }
            }
        }
    }

    /**
     * Queries the online ("cirrus") tracks that match the local row's match_hash, or its ASIN when
     * it has one. The caller must close the returned cursor.
     */
    private static Cursor getOnlineCursor(Context context, Cursor localCursor) {
        long matchHash = localCursor.getLong(localCursor
                .getColumnIndex("match_hash"));
        String asin = localCursor.getString(localCursor
                .getColumnIndex("asin"));


        //The Where Clause need to check if the matchHash matches or the asin has something
        String where;
        // The numeric match_hash is written straight into the clause, while the ASIN is quoted
        // with sqlEscapeString. For asin "B00X" the filter becomes "(match_hash=123 OR
        // asin='B00X')" after the default selection.
        if(TextUtils.isEmpty(asin)) {
            where =
                TrackListAdapter.getDefaultSelection() + " AND " +
                "match_hash" + "=" + matchHash;
        }
        else {
            where =
                TrackListAdapter.getDefaultSelection() + " AND (" +
                "match_hash" + "=" + matchHash  + " OR " +
                "asin" + "=" + DatabaseUtils.sqlEscapeString(asin) + ")";
        }


        Cursor onlineCursor = context.getContentResolver().query(
                MediaProvider.Tracks.getFilterContentUri("cirrus", ""),
                null,
                where, TrackListAdapter.getDefaultSelectionArgs(),
                null);

        return onlineCursor;
    }

    /**
     * A null or empty set returns before any query. Otherwise only the downloaded ("cirrus-local")
     * tracks whose asin is in the set are updated, and the boolean result is dropped.
     */
    public static void updateDownloadedContentMetadata(Context context, SQLiteDatabase database, final Set<String> modifiedAsinSet) {
        if (CollectionUtils.isEmpty(modifiedAsinSet)) {
            return;
        }
        List<String> modifiedAsinList = new ArrayList<>(modifiedAsinSet);
        DbUtil.WhereClause whereClause = new DbUtil.WhereClause("asin", modifiedAsinList);

        Cursor downloadedTracksCursor = context.getContentResolver().query(
                MediaProvider.Tracks.getFilterContentUri("cirrus-local", ""),
                null,
                whereClause.getClause(), whereClause.getArgs(),
                null);

        updateDownloadedContentMetadata(context, database, downloadedTracksCursor);
    }

    /**
     * Updates every downloaded track the default track selection returns. It returns false only
     * when the query gives a null cursor.
     */
    public static boolean updateDownloadedContentMetadata(Context context, SQLiteDatabase database) {
        Cursor downloadedTracksCursor = context.getContentResolver().query(
                MediaProvider.Tracks.getFilterContentUri("cirrus-local", ""),
                null,
                TrackListAdapter.getDefaultSelection(),
                TrackListAdapter.getDefaultSelectionArgs(),
                null);
        return updateDownloadedContentMetadata(context, database, downloadedTracksCursor);
    }

    /**
     * Given a downloadedCursor change the metadata to the new online data.
     */
    private static boolean updateDownloadedContentMetadata(Context context, SQLiteDatabase database, Cursor downloadedCursor) {
        // A null cursor returns false, and every other run returns true. The downloaded cursor is
        // closed in the finally block whatever happens.
        if(downloadedCursor == null) {
            return false;
        }
        try {
            Log.debug(TAG, "Number of downloaded tracks updated with their online metadata " + downloadedCursor.getCount());
            ContentValues contentValues;
            downloadedCursor.moveToFirst();

            while(!downloadedCursor.isAfterLast()) {
                // One online query runs for each downloaded row. Both branches below close the
                // online cursor.
                Cursor onlineCursor = getOnlineCursor(context, downloadedCursor);

                // shouldRedownloadPurchasedTrack leaves the online cursor on its first row, and
                // the ASIN read below depends on that position.
                if(shouldRedownloadPurchasedTrack(onlineCursor, downloadedCursor)){
                    //Redownload the track and don't change match hash
                    String asin = onlineCursor.getString(onlineCursor.getColumnIndex("asin"));
                    DbUtil.closeCursor(onlineCursor);
                    Uri uri = new CirrusSourceLibraryItemFactory(context).getUriForAsin(asin);
                    Log.debug(TAG, "Redownloading purchased track: " + asin);
                    MusicDownloader.getInstance(context).redownload(uri.toString(), uri, null, false, false);
                } else {
                    //Update the local track with the online catalog fields
                    contentValues = getUpdatedContentValues(onlineCursor, downloadedCursor);
                    database.insertWithOnConflict("Track", "_id", contentValues,
                                                  SQLiteDatabase.CONFLICT_REPLACE);
                }

                downloadedCursor.moveToNext();
            }
        } finally {
            DbUtil.closeCursor(downloadedCursor);
        }

        return true;
    }

    /**
     * Starts from a copy of the current local row. With a null or empty online cursor the row is
     * returned unchanged. Otherwise only the first online row supplies is_explicit, prime_status
     * and catalog_status_tiers. The online cursor is always closed here.
     */
    private static ContentValues getUpdatedContentValues(Cursor onlineCursor, Cursor localCursor) {
        ContentValues contentValues = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(localCursor, contentValues);

        if (onlineCursor == null) {
            Log.error(TAG, "Online cursor is null");
            return contentValues;
        }

        try {
            onlineCursor.moveToFirst();
            if (!onlineCursor.isAfterLast()) {
                contentValues.put("is_explicit",
                        onlineCursor.getInt(onlineCursor.getColumnIndex("is_explicit")));
                contentValues.put("prime_status",
                        onlineCursor.getInt(onlineCursor.getColumnIndex("prime_status")));
                contentValues.put("catalog_status_tiers",
                        onlineCursor.getInt(onlineCursor.getColumnIndex("catalog_status_tiers")));
            }
        } finally {
            DbUtil.closeCursor(onlineCursor);
        }

        return contentValues;
    }

    /*
     * Checks whether the mp3 file for a purchased track should be re-downloaded.
     * If the track is owned online and its ownership status differs from the local one, then it should
     */
    private static boolean shouldRedownloadPurchasedTrack(Cursor cursor, Cursor localCursor) {
        // Returns false when there is no online match. It moves the online cursor to its first
        // row, which the caller relies on.
        if (cursor == null || !cursor.moveToFirst()) {
            return false;
        }

        //Get the ownership status from the cursor
        int ownershipStatusFromCursor = cursor.getInt(cursor.getColumnIndex("ownership_status"));
        int ownershipStatusFromDb = localCursor.getInt(localCursor.getColumnIndex("ownership_status"));

        // Redownload only when the online row counts as owned and its ownership value differs from
        // the local one, such as owned online while the local value is something else.
        return ContentOwnershipStatus.fromValue(ownershipStatusFromCursor).isOwned() && ownershipStatusFromCursor != ownershipStatusFromDb;
    }

    /**
     * Turns the flags into the strings the String overload checks: "PRIME" or "NOT_PRIME", and
     * "true" or "". Because of this, a call through this overload never returns NON_CATALOG.
     */
    public static ContentCatalogStatus mapCatalogStatusForLibrarySync(boolean primeStatus, boolean musicSubscriptionStatus, boolean sonicRushStatus) {
        return mapCatalogStatusForLibrarySync(primeStatus ? "PRIME" : "NOT_PRIME", musicSubscriptionStatus ? "true" : "", sonicRushStatus);
    }
    /**
     * "PRIME" gives PRIME. "NOT_PRIME" gives SONIC_RUSH when isSonicRush is set, then HAWKFIRE
     * when musicSubscription is "true", and PREVIOUSLY_CATALOG otherwise. Any other value,
     * including null, gives NON_CATALOG.
     */
    public static ContentCatalogStatus mapCatalogStatusForLibrarySync(String primeStatus, String musicSubscription, boolean isSonicRush) {
        if ("PRIME".equals(primeStatus)) {
            return ContentCatalogStatus.PRIME;
        } else if ("NOT_PRIME".equals(primeStatus)) {
            if (isSonicRush) {
                return ContentCatalogStatus.SONIC_RUSH;
            } else if ("true".equals(musicSubscription)) {
                return ContentCatalogStatus.HAWKFIRE;
            } else {
                return ContentCatalogStatus.PREVIOUSLY_CATALOG;
            }
        } else {
            return ContentCatalogStatus.NON_CATALOG;
        }
    }

    /**
     * A null eligibility or a missing key counts as false. The prime and subscription flags are
     * true only for the exact strings "PRIME" and "true", and the third and fourth arguments are
     * always false.
     */
    public static CatalogStatusTiers convertToCatalogStatusTiers(String primeStatus, String musicSubscription, JSONObject eligibility) {
        boolean isSonicRush = false;
        boolean isSonicRushOnDemandPlayable = false;
        if (eligibility != null) {
            isSonicRush = eligibility.optBoolean("isSonicRush", false);
            isSonicRushOnDemandPlayable = eligibility.optBoolean("isSonicRushOnDemandPlayable", false);
        }
        CatalogStatusTiers statusTiers = new CatalogStatusTiers(
                "PRIME".equals(primeStatus),
                "true".equals(musicSubscription),
                false,
                false,
                isSonicRush,
                isSonicRushOnDemandPlayable);
        return statusTiers;
    }

    /**
     * A "PRIME" track gives NOT_IN_LIBRARY when its status is RECYCLED and ADDED otherwise.
     * "NOT_PRIME" gives ADDED. Any other prime status, including null, gives OWNED.
     */
    public static ContentOwnershipStatus mapOwnershipStatusForLibrarySync(String ownershipStatus, String primeStatus) {
        if ("PRIME".equals(primeStatus)) {
            if (TrackStatus.RECYCLED.toString().equals(ownershipStatus)) {
                return ContentOwnershipStatus.NOT_IN_LIBRARY;
            } else {
                return ContentOwnershipStatus.ADDED;
            }
        } else if("NOT_PRIME".equals(primeStatus)) {
            return ContentOwnershipStatus.ADDED;
        }

        return ContentOwnershipStatus.OWNED;
    }
}

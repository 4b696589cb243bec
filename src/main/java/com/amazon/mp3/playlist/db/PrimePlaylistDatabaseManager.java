package com.amazon.mp3.playlist.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.playlist.CatalogPlaylist;
import com.amazon.mp3.playlist.CatalogPlaylistTrack;
import com.amazon.mp3.playlist.EntityPlaylist;
import com.amazon.mp3.playlist.SharedUserPlaylist;
import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.prime.PrimePlaylistUtil;
import com.amazon.mp3.prime.PrimePlaylistsTable;
import com.amazon.mp3.recentlyplayed.RecentlyPlayedItem;
import com.amazon.mp3.recentlyplayed.RecentlyPlayedManager;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.IdGenerator;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps Prime playlists, their track mappings and the browse-cache timestamps in the shared
 * writable Cirrus database. Every method opens the database lazily through demandDb(), so any
 * helper that reaches mDb directly must run after a demandDb() call.
 */
public class PrimePlaylistDatabaseManager implements PrimePlaylistDatabase {
    private static final String TAG = PrimePlaylistDatabaseManager.class.getSimpleName();
    /**
     * Default lifetime of a cached, unfollowed browse playlist, in milliseconds: 900000 ms is 15
     * minutes.
     */
    private static final int DEFAULT_CACHE_DURATION = 900000;
    private final Context mContext;
    private PrimePlaylistDatabaseCache mCache;
    private SQLiteDatabase mDb;

    public PrimePlaylistDatabaseManager() {
        this(AmazonApplication.getContext());
    }

    public PrimePlaylistDatabaseManager(Context context) {
        this(context, DEFAULT_CACHE_DURATION);
    }

    public PrimePlaylistDatabaseManager(Context context, int cacheDuration) {
        // Only the application context is kept, so holding this manager does not keep an activity
        // alive.
        mContext = context.getApplicationContext();
        mCache = new PrimePlaylistDatabaseCache(cacheDuration);
    }

    /**
     * Remove specified playlists and their track mappings.
     *
     * @param playlistIds The IDs of the playlists to remove.
     */
    private void delete(List<Long> playlistIds) {
        // An empty list would build "_id in ()", so it returns early and nothing is touched.
        if (playlistIds.isEmpty()) {
            Log.debug(TAG, "delete called with empty playlist id list");
            return;
        }

        SQLiteDatabase db = demandDb();

        int deleted;

        // The ids are Longs and are joined straight into the SQL text, for example [3, 7] gives
        // "_id in (3,7)". Only numeric ids may be passed here.
        String idsJoined = TextUtils.join(",", playlistIds);

        String playlistsWhereClause = "_id in (" + idsJoined + ")";
        String playlistToTracksWhereClause = "playlist_id in (" + idsJoined + ")";

        // This opens no transaction of its own. Callers wrap it, so the playlist rows and their
        // mappings are removed together or not at all.
        deleted = db.delete("PrimePlaylists", playlistsWhereClause, null);

        Log.debug(TAG, deleted + "rows deleted from PrimePlaylistsTable: "
                + idsJoined);

        deleted = db.delete("PrimePlaylistToTrack",
                playlistToTracksWhereClause, null);
        Log.debug(TAG, deleted + "rows deleted from PrimePlaylistsToTracksTable: "
                + idsJoined);
    }

    /**
     * @return A lazily-initialized pointer to the database
     */
    private synchronized SQLiteDatabase demandDb() {
        // Synchronized so that two threads asking for the database at the same time share one
        // handle. The inner cache class reads mDb without this check, so it relies on demandDb()
        // having already run.
        if (mDb == null) {
            mDb = CirrusDatabase.getWritableDatabase(mContext);
        }
        return mDb;
    }

    /**
     * True when at least one library Track row has this ASIN. The row's contents are not read.
     */
    private boolean findTrackInLibrary(String trackAsin) {
        final String[] PROJECTION = {
                    "_id"
                };

        final String[] SELECTION_ARGS = {trackAsin};

        final SQLiteDatabase db = demandDb();

        Cursor cursor = null;
        try {
            cursor = db.query(
                    "Track",
                    PROJECTION,
                    "asin = ?",
                    SELECTION_ARGS,
                    null,
                    null,
                    null
                    );

            return cursor.moveToFirst();
        }
        finally {
            DbUtil.closeCursor(cursor);
        }
    }

    private Set<String> getUniqueAsinsFromRecentlyPlayedItems(List<RecentlyPlayedItem> recentlyPlayedItemList) {
        Set<String> asinSet = new HashSet<String>();
        for (RecentlyPlayedItem item: recentlyPlayedItemList) {
            // Duplicates collapse in the set, and a null collection ASIN is kept as a single null
            // entry.
            String asin = item.getCollectionAsin();
            asinSet.add(asin);
        }

        return asinSet;
    }

    /**
     * Helper to save tracks in this playlist to the playlist to tracks table.
     */
    private void saveTracks(CatalogPlaylist playlist) {
        // The playlist must already carry its database id; save() sets it just before calling
        // this.
        int playlistId = playlist.getDatabaseId();
        Collection<CatalogPlaylistTrack> tracks = playlist.getTracks();

        SQLiteDatabase db = demandDb();

        Cursor cursor = null;
        String[] selectionArgs = { String.valueOf(playlistId) };
        try {

            DbUtil.beginTransaction(db);

            // isNew() on the playlist decides whether per-track "new" flags are computed at all.
            // When it is false, every mapping is written with is_new false.
            boolean isPlaylistUpdated = playlist.isNew();
            Set<String> oldAsins = null;

            // Populate a Set of old ASINs from the PrimePlaylistToTrack table
            if (isPlaylistUpdated) {
                String[] columns = {
                        "track_asin",
                        "is_new"
                    };

                // Reads the current mappings before they are deleted below. This order matters:
                // reversed, the set of previously known tracks would always be empty.
                cursor = db.query(
                        "PrimePlaylistToTrack",
                        columns,
                        "playlist_id = ?",
                        selectionArgs,
                        null,
                        null,
                        null,
                        null
                        );

                // Populate the ASIN hashset only if the corresponding track was previously in the Playlist
                // and not flagged as new
                oldAsins = new HashSet<String>();
                while (cursor != null && cursor.moveToNext()) {
                    String oldAsin = cursor.getString(cursor.getColumnIndex("track_asin"));
                    String wasTrackNew = cursor.getString(cursor.getColumnIndex("is_new"));
                    // Assumes is_new is never null in stored rows, since a null here throws.
                    // Tracks that were already flagged new stay out of the set, so they are
                    // flagged new again.
                    if (!wasTrackNew.equals("1")) {
                        oldAsins.add(oldAsin);
                    }
                }
            }

            // delete all mappings for the playlist
            db.delete("PrimePlaylistToTrack", "playlist_id = ?",selectionArgs);
            Log.debug(TAG, "Delete from PrimePlaylistToTrackTable: "+ playlist.getLuid());

            // update or insert tracks.
            for (CatalogPlaylistTrack track : tracks) {
                ContentValues values = track.toContentValues();
                // Track metadata is shared across playlists and keyed by ASIN. It is updated in
                // place when present, and inserted only when no row matched.
                int rowsUpdated = db.update("PrimePlaylistTracks", values,
                        "asin = ?",
                        new String[] { track.getAsin() });
                if (rowsUpdated == 0) {
                    db.insert("PrimePlaylistTracks", null, values);
                }

                ContentValues playlistTrackMappings = new ContentValues();
                playlistTrackMappings.put("playlist_id", playlistId);
                // The mapping order comes from the track number, not from the iteration order of
                // the collection.
                playlistTrackMappings.put("order_num", track.getTrackNumber());
                boolean isTrackOldInPlaylist = (oldAsins != null && oldAsins.contains(track.getAsin()));
                boolean isTrackPreviouslyCatalog = track.getCatalogStatus().isPreviouslyCatalog();
                playlistTrackMappings.put("track_asin", track.getAsin());
                // A track counts as new only when the playlist changed, the track was not an
                // earlier non-new member, and it was not previously in the catalog.
                playlistTrackMappings.put("is_new", isPlaylistUpdated && !isTrackOldInPlaylist && !isTrackPreviouslyCatalog);

                db.insert("PrimePlaylistToTrack", null, playlistTrackMappings);
            }
            db.setTransactionSuccessful();
        } finally {
            if (cursor != null) {
                DbUtil.closeCursor(cursor);
            }
            // endTransaction without setTransactionSuccessful rolls back, so a failure partway
            // through keeps the old mappings.
            db.endTransaction();
        }
    }

    /**
     * Set the expiry state of the playlist
     * @param asin The ASIN of the playlist.
     * @param mayExpire Whether the playlist may expire from the cache.
     */
    private void setExpiry(String asin, boolean mayExpire) {
        // A cache timestamp row is what makes a playlist a candidate for
        // removeExpiringBrowsePlaylists(). Removing the row shields it from expiry.
        if (mayExpire) {
            mCache.insertAsin(asin, true, null);
        } else {
            mCache.removeAsin(asin);
        }
    }

    /**
     * Set the follow state of a playlist.
     *
     * @param asin The ASIN of the playlist.
     * @param luid The cloud ID stored when following.
     * @param isFollowing the follow state.
     */
    private void updateFollow(String asin, String luid, boolean isFollowing) {
        SQLiteDatabase db = demandDb();

        // Unfollowing marks the playlist as expirable and following protects it. This runs even
        // when no playlist row exists yet.
        setExpiry(asin, !isFollowing);

        // The lookup is limited to source 0. Playlists stored under any other source are not
        // updated here.
        int playlistId = getPlaylistId(asin, 0);
        if (playlistId != -1) {
            String[] selectionArgs = { String.valueOf(playlistId) };
            ContentValues values = new ContentValues();
            String strValue = isFollowing ? "1" : "0";
            values.put("is_following", strValue);
            if(isFollowing) {
                // An unfollow leaves the stored luid as it was; only is_following changes.
                values.put("luid", luid);
            }
            Log.verbose(TAG, "updating follow state for prime playlist: %s, %s",
                    asin, strValue);
            try {
                DbUtil.beginTransaction(db);
                db.update("PrimePlaylists",
                        values,
                        "_id = ?",
                        selectionArgs);
                db.setTransactionSuccessful();
            }
            finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Updated prime status of local tracks when streamable prime playlists
     * are updated.
     *
     * @param updatedPlaylist The latest version of the playlist obtained from the server.
     */
    private void updateLocalTracksPrimeStatus(CatalogPlaylist updatedPlaylist) {
        SQLiteDatabase db = demandDb();

        // Opened directly, not through DbUtil. One transaction covers all tracks, so the status
        // update is applied as a whole.
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            String[] args = new String[1];
            for (CatalogPlaylistTrack track : updatedPlaylist.getTracks()) {
                // Library tracks are matched by ASIN, as the playlist track query joins them; their
                // match_hash comes from a different hash than the playlist track's.
                args[0] = track.getAsin();
                values.put("prime_status", track.getCatalogStatus().getValue());
                db.update("Track",
                        values, "asin = ?", args);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void addTrackToLibrary(String trackAsin) {
        ContentValues values = new ContentValues();

        // Assumes the track was saved through a playlist first. If no row exists, track is null,
        // and the resulting exception is caught below and only logged.
        CatalogPlaylistTrack track = getTrack(trackAsin, 0);

        final SQLiteDatabase db = demandDb();
        DbUtil.beginTransaction(db);
        try {
            ContentCatalogStatus status = track.getCatalogStatus();
            // A missing catalog status is stored as PRIME.
            int prime = status == null ? ContentCatalogStatus.PRIME.getValue() : status.getValue();
            values.put("prime_status", prime);
            values.put("ownership_status", ContentOwnershipStatus.ADDED.getValue());

            // Add known id and alt. ids
            values.put("asin", track.getAsin());
            values.put("luid", IdGenerator.generatePrimeLuid(track.getAsin()));

            // Add track properties
            String artistName = track.getArtistName();
            String trackName = track.getTitle();
            values.put("artist", artistName);
            values.put("sort_artist", StringUtil.normalizeArtistName(artistName));
            values.put("title", trackName);
            values.put("sort_title", StringUtil.normalizeTrackName(trackName));
            values.put("album_asin", track.getAlbumAsin());

            // Add album properties
            String albumName = track.getAlbumName();
            String albumId = track.getAlbumAsin();
            String albumArtistName = track.getAlbumArtistName();
            values.put("album", albumName);
            values.put("sort_album", StringUtil.normalizeAlbumName(albumName));
            values.put("album_artist", albumArtistName);
            values.put("sort_album_artist", StringUtil.normalizeArtistName(albumArtistName));
            values.put("track_num", String.valueOf(track.getTrackNumber()));
            values.put("duration", track.getDurationSeconds());
            values.put("extension", "mp3");
            long album_id = IdGenerator.generateAlbumId(albumId, albumName);
            values.put("album_id", album_id);

            // Add Created/Updated timestamps
            long now = System.currentTimeMillis();
            values.put("date_created", now);
            values.put("date_updated", now);

            // This check runs inside the open transaction on the same handle, so it sees writes
            // made earlier in it.
            if(findTrackInLibrary(trackAsin)) {
                // The luid != asin condition leaves alone rows whose luid equals the ASIN. Those
                // rows get the status update below instead.
                db.update("Track",
                        values,
                        "asin = ? AND luid != ?",
                        new String[] { trackAsin, trackAsin });
            } else {
                db.insertOrThrow("Track", "_id", values);
            }

            // update track
            ContentValues trackValues = new ContentValues();
            trackValues.put("playlist_track_status",
                    MusicTrack.PlaylistTrackStatus.CATALOG_TRACK_IN_LIBRARY.getValue());

            // Marks the library copy whose luid equals the ASIN as a catalog track in the library.
            db.update("Track",
                    trackValues,
                    "luid =?",
                    new String[] { trackAsin });


            // Update all stream tracks with same asin as an owned track
            trackValues = new ContentValues();
            trackValues.put("playlist_track_status",
                    MusicTrack.PlaylistTrackStatus.NOT_CATALOG_TRACK.getValue());
            // Rows with source 1 that share the ASIN are marked NOT_CATALOG_TRACK.
            db.update("Track",
                    trackValues,
                    "luid IS NOT NULL AND asin =?  AND source=1",
                    new String[] { trackAsin });

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.error(TAG, "Failed to add song to library", e);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public boolean cacheContainsPrimePlaylist(String playlistAsin) {
        demandDb();
        return mCache.containsAsin(playlistAsin);
    }

    public void clearAllBrowsePlaylists() {
        // Called for its side effect of setting mDb, which the lines below use directly.
        demandDb();
        try {
            DbUtil.beginTransaction(mDb);
            // Followed playlists survive. All cache timestamps are cleared, including those of
            // followed playlists.
            mDb.delete("PrimePlaylists",
                    "is_following=0", null);
            mDb.delete("PrimePlaylistsCacheTimes", null, null);
            mDb.setTransactionSuccessful();
        }
        finally {
            mDb.endTransaction();
        }
    }

    /**
     * Delete the specified playlist, and all references to it.
     *
     * @param id The ID of the playlist to remove.
     */
    @Override
    public void delete(long id) {
        // -1 is the "not found" value that the id lookups return.
        if (id == -1) {
            // playlist was never successfully saved
            Log.warning(TAG, "unable to delete unknown playlist Id");
            return;
        }

        List<Long> idsList = new ArrayList<Long>();
        idsList.add(id);

        SQLiteDatabase db = demandDb();
        try {
            DbUtil.beginTransaction(db);
            delete(idsList);
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }

    @Override
    public void follow(String asin, String luid) {
        updateFollow(asin, luid, true);
    }

    /**
     * Retrieves and constructs a playlist from data with the given ID
     * @param playlistId Database ID of the playlist to retrieve.
     * @param columns Columns to include
     * @return Playlist if one was found with the given ID, null otherwise.
     */
    public CatalogPlaylist getPlaylist(long playlistId, int source, String[] columns) {
        String[] selectionArgs = { String.valueOf(playlistId) };
        // The source argument is not used in this lookup; only the row id selects the playlist.
        Cursor cursor = demandDb().query(
                "PrimePlaylists",
                columns,
                "_id = ?",
                selectionArgs,
                null,
                null,
                null);
        try {
            CatalogPlaylist playlist = null;
            try {
                // Select the first row.
                if (cursor.moveToFirst()) {
                    playlist = CatalogPlaylist.fromCursor(cursor);
                }
            } catch (IllegalArgumentException e) {
                Log.error(TAG, "Unable to retrieve Playlist due to invalid Cursor Columns!", e);
            }

            return playlist;
        } finally {
            DbUtil.closeCursor(cursor);
        }
    }

    @Override
    public CatalogPlaylist getPlaylist(String asin, int source) {
        return getPlaylist(asin, source, null);
    }

    public CatalogPlaylist getPlaylist(String asin, int source, String[] columns) {
        // When the ASIN is not found, -1 is passed on, so the query matches nothing and null is
        // returned.
        int playlistId = getPlaylistId(asin, source);
        return getPlaylist(playlistId, source, columns);
    }

    @Override
    public CatalogPlaylist getPlaylistByLuid(String cloudId, int source) {
        long playlistId = getPlaylistIdByCloudId(cloudId);
        return getPlaylist(playlistId, source, null);
    }

    /**
     * Retrieves the database id of the playlist with the given id.
     *
     * @param asin The ASIN of the playlist to search by.
     * @return The database ID of the playlist with the given ASIN, or -1 if the
     *         playlist in question couldn't be found.
     */
    public int getPlaylistId(String asin) {
        // This lookup ignores source, so with several sources it returns whichever matching row
        // comes first.
        int playlistId = -1;

        SQLiteDatabase db = demandDb();

        String[] projection = { "_id" };
        String selection = "asin=?";
        String[] selectionArgs = { asin };

        Cursor cursor = db.query(
                "PrimePlaylists",
                projection,
                selection,
                selectionArgs,
                null,
                null,
                null);
        try {
            if (cursor.moveToNext()) {
                playlistId = cursor.getInt(cursor.getColumnIndex("_id"));
            }
        } finally {
            cursor.close();
        }

        return playlistId;
    }

    /**
     * Retrieves the database if of the playlist with the give id and source.
     *
     * @param asin of the playlist to search by.
     * @param source of the playlist to search by.
     * @return the database ID of the playlist with the given ASIN, or -1 if the
     *         playlist in question couldn't be found.
     */
    public int getPlaylistId(String asin, int source) {

        int playlistId = -1;

        SQLiteDatabase db = demandDb();

        String[] projection = { "_id" };
        // Produces a condition that requires both the asin and the source to match.
        String selection = DbUtil.applyBinaryOperator("asin=?",
                "AND",
                "source=?");
        String[] selectionArgs = { asin, String.valueOf(source)};

        Cursor cursor = db.query(
                "PrimePlaylists",
                projection,
                selection,
                selectionArgs,
                null,
                null,
                null);
        try {
            if (cursor.moveToNext()) {
                playlistId = cursor.getInt(cursor.getColumnIndex("_id"));
            }
        } finally {
            cursor.close();
        }

        return playlistId;
    }

    /**
     * Retrieves the database id of the playlist with the given cloud id.
     *
     * @param cloudId The cloud ID of the playlist to query.
     * @return The database ID of the playlist with the given cloudId, or -1 if
     *         the playlist in question couldn't be found.
     */
    @Override
    public long getPlaylistIdByCloudId(String cloudId) {
        long playlistId = -1;

        SQLiteDatabase db = demandDb();
        String[] projection = { "_id" };
        String selection = "luid=?";
        String[] selectionArgs = { cloudId };

        Cursor cursor = db.query(
                "PrimePlaylists",
                projection,
                selection,
                selectionArgs,
                null,
                null,
                null);

        try {
            if (cursor.moveToFirst()) {
                playlistId = cursor.getLong(cursor.getColumnIndex("_id"));
            }
        } finally {
            cursor.close();
        }

        return playlistId;
    }

    /**
     * @return The update operation needed for the Prime playlist in the database:
     *      0 for none, 1 for a minor version update, 2 for a major update.
     */
    protected int getPrimePlaylistUpdateType(CatalogPlaylist newPlaylist) {
        String newAsin, oldAsin;
        String newVersion, oldVersion;
        String cloudId;

        newAsin = newPlaylist.getAsin();
        cloudId = newPlaylist.getLuid();
        newVersion = newPlaylist.getVersion();

        SQLiteDatabase db = demandDb();

        StringBuilder subClause = new StringBuilder();

        // Only followed rows with a non-empty luid take part, so an unfollowed playlist always
        // yields 0.
        subClause.append("luid")
                 .append(" IS NOT NULL AND ")
                 .append("luid")
                 .append("!=\"\"")
                 .append(" AND ")
                 .append("is_following")
                 .append("=1")
                 .append(" AND ")
                 .append("luid")
                 .append("=?");

        String whereClause = DbUtil.applyBinaryOperator(subClause.toString(),
                    "AND", "source=?");
        // Compares only against source 0 rows.
        String[] selectionArgs = { cloudId, String.valueOf(0) };

        // Query columns needed to check version and ASIN
        String[] projections = new String[] {
            // if asin updated
                "asin", // will be DB ASIN
                "version", // will be DB version
        };

        Cursor cursor = db.query("PrimePlaylists",
                    projections, whereClause, selectionArgs, null, null, null);

        try {
            // check if playlist with this luid exists in the Playlists table
            if (cursor.moveToFirst()) {
                oldAsin = cursor.getString(cursor.getColumnIndex("asin"));
                // A changed ASIN under the same luid counts as major. Shared-user and entity
                // playlists are always treated as major whenever a followed row exists.
                if (!newAsin.equals(oldAsin) || newPlaylist.isSharedUserPlaylist() || newPlaylist.isEntityPlaylist()) {
                    Log.verbose(TAG , "Prime playlist updated: luid = %s, " +
                            " oldAsin = %s, newAsin = %s", cloudId, oldAsin, newAsin);
                    return 2;
                } else {
                    oldVersion = cursor.getString(cursor
                            .getColumnIndex("version"));
                    // Assumes the new version is non-null; a null here throws.
                    if (!newVersion.equals(oldVersion)) {
                        Log.verbose(TAG, "Prime playlist minor update: luid = %s, "
                                + " oldVersion = %s, newVersion = %s", cloudId,
                                oldVersion, newVersion);
                        return 1;
                    }
                    return 0;
                }
            }
        } finally {
            cursor.close();
        }

        // No followed row with this luid means nothing needs updating.
        return 0;
    }

    /**
     * Retrieves and constructs a track from data with the given asin
     * @param trackAsin ASIN of the track to retrieve.
     * @return Track if one was found with the given ASIN, null otherwise.
     */
    public CatalogPlaylistTrack getTrack(String trackAsin, int source) {
        return getTrack(trackAsin, source, null);
    }

    /**
     * Retrieves and constructs a track from data with the given asin
     * @param trackAsin ASIN of the track to retrieve.
     * @param columns Columns to include
     * @return Track if one was found with the given ASIN, null otherwise.
     */
    public CatalogPlaylistTrack getTrack(String trackAsin, int source, String[] columns) {
        Cursor cursor = null;
        String[] selectionArgs = { trackAsin };
        final SQLiteDatabase db = demandDb();
        try {
            cursor = db.query(
                "PrimePlaylistTracks",
                columns,
                "asin = ?",
                selectionArgs,
                null,
                null,
                null);

            CatalogPlaylistTrack track = null;
            if (cursor.moveToFirst()) {
                track = CatalogPlaylistTrack.fromCursor(cursor);
            }
            return track;
        } finally {
            DbUtil.closeCursor(cursor);
        }
    }

    /**
     * Retrieves and constructs a track from data with the given artwork id
     * @param artworkId Artwork ID of the track to retrieve.
     * @return Track if one was found with the given artwork ID, null otherwise.
     */
    @Override
    public CatalogPlaylistTrack getTrackByArtworkId(String artworkId, int source) {
        return getTrackByArtworkId(artworkId, source, null);
    }

    /**
     * Retrieves and constructs a track from data with the given artwork id
     * @param artworkId Artwork ID of the track to retrieve.
     * @param columns Columns to include
     * @return Track if one was found with the given artwork ID, null otherwise.
     */
    public CatalogPlaylistTrack getTrackByArtworkId(String artworkId, int source, String[] columns) {
        Cursor cursor = null;
        String[] selectionArgs = { artworkId };
        final SQLiteDatabase db = demandDb();
        try {
            cursor = db.query(
                "PrimePlaylistTracks",
                columns,
                "artwork_id = ? ",
                selectionArgs,
                null,
                null,
                null);

            CatalogPlaylistTrack track = null;
            if (cursor.moveToFirst()) {
                track = CatalogPlaylistTrack.fromCursor(cursor);
            }
            return track;
        } finally {
            DbUtil.closeCursor(cursor);
        }
    }

    /**
     * Whether or not prime playlist data exists for the given source
     * @param source store source, translated before querying
     * @return boolean
     */
    public boolean hasPrimePlaylists(String source) {
        final SQLiteDatabase db = demandDb();

        String[] projection = { "asin" };
        // The source string is translated into its stored integer form before querying.
        String convertedSource = Integer.toString(PrimePlaylistsTable.translateSource(source));
        String selection = "source = ? ";
        String[] selectionArgs = { convertedSource };
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "PrimePlaylists",
                    projection,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    null);
            return cursor != null && cursor.moveToFirst();
        } finally {
            DbUtil.closeCursor(cursor);
        }
    }

    @Override
    public void markForExpiry(String asin) {
        demandDb();
        setExpiry(asin, true);
    }


    /**
     * Removes all entries in the database of non followed Prime
     * playlists that have expired.
     */
    public void removeExpiringBrowsePlaylists() {
        // For example, with the default 900000 ms and a current time of 1000000 ms, this selects
        // timestamps below 100000.
        String timeStampLongerThan = "timestamp < "
                + (System.currentTimeMillis() - mCache.getCacheItemMaxLifetime());

        // Sub query used to find all playlists which are still cached.
        String sql = SQLiteQueryBuilder.buildQueryString(false,
                "PrimePlaylistsCacheTimes",
                new String[] {"asin"},
                timeStampLongerThan, null,
                null,
                null,
                null);

        String where = "asin in (" + sql + ") "+
                "AND "+"is_following"+"=0";

        List<Long> expiredPlaylists = new ArrayList<Long>();

        // query for expired playlists which are not being followed
        Set<String> recentlyPlayedAsins = getUniqueAsinsFromRecentlyPlayedItems(RecentlyPlayedManager.getInstance(mContext).queryRecentItems());

        demandDb();
        final String[] projection = new String[] {
                "_id", "asin"
            };
        // The query has no selection arguments because the subquery and the cutoff are written
        // into the text.
        Cursor cursor = mDb.query("PrimePlaylists",
                projection, where, null, null, null, null);

        try {
            while (cursor.moveToNext()) {
                String asin = cursor.getString(1);
                if (!recentlyPlayedAsins.contains(asin)) {
                    expiredPlaylists.add(cursor.getLong(0));
                }
            }
        } finally {
            cursor.close();
        }

        // Opened directly, not through DbUtil; the nested delete helper relies on this
        // transaction.
        mDb.beginTransaction();
        try {
            if (!expiredPlaylists.isEmpty()) {
                Log.debug(TAG, "We have expired playlists, deleting them");
                delete(expiredPlaylists);
            }

            // Clears every stale timestamp, including those of playlists kept because they were
            // recently played, so those are not reconsidered until they are marked again.
            mCache.remove(timeStampLongerThan, null);
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }
    }

    /**
     * Save a playlist to the database. If the playlist was already saved, any
     * new data to be saved will replace the old data.
     * Can be called with a JSON object as well, let our default manager deserialize it
     * @param values JsonObject representing the playlist
     * @param source Source for the object
     * @param forceTracks Whether to make sure we have the full track list in the database
     * @param isFollowing Whether or not the playlist is followed
     * @throws JSONException
     */
    @Override
    public void save(JSONObject values, int source, boolean forceTracks, boolean isFollowing) throws JSONException {
        CatalogPlaylist playlist;
        // The entity check runs first, then the shared-user check, and the plain catalog parser is
        // the fallback.
        if (EntityPlaylist.Companion.isEntityPlaylist(values)) {
            playlist = EntityPlaylist.Companion.fromJSON(values);
        } else if (SharedUserPlaylist.isSharedUserPlaylist(values)) {
            playlist = SharedUserPlaylist.fromJSON(values);
        } else {
            playlist = CatalogPlaylist.fromJSON(values);
        }
        Log.debug(TAG, "Preparing to insert prime playlist: %s", playlist.toString());
        playlist.setFollowed(isFollowing);
        save(playlist, source, forceTracks);
    }

    /**
     * Save a playlist to the database. If the playlist was already saved, any
     * new data to be saved will replace the old data.
     *
     * @param playlist The playlist to save.
     * @param source Source for the object
     * @param forceTracks Whether to make sure we have the full track list in the database
     */
    @Override
    public void save(CatalogPlaylist playlist, int source, boolean forceTracks) {
        // The source is translated once here. Later lookups in this method still pass the raw
        // source, so the two values must agree for forceTracks to find the row.
        playlist.setSource(PrimePlaylistsTable.translateSource(source));

        if (!playlist.isSharedUserPlaylist() && !playlist.isEntityPlaylist()) {
            playlist.setPrimeStatusFromTracks(mContext);
            playlist.updateTrackVideoMetadata(mContext);
        }

        final SQLiteDatabase db = demandDb();
        final ContentValues values = playlist.toContentValues();

        // Must be computed before any row is written, since it compares against the stored
        // version.
        int updateType = getPrimePlaylistUpdateType(playlist);
        boolean majorUpdate = updateType == 2;

        if(majorUpdate) {
            // setNew commits in its own transaction before this save. A failure in the update
            // below still leaves the playlist flagged new.
            setNew(playlist, true);
        }

        String asin = playlist.getAsin();
        int dbId;
        try {
            DbUtil.beginTransaction(db);
            // Looked up by ASIN alone. On a major update the row is found by luid instead, because
            // the ASIN may have changed.
            dbId = getPlaylistId(asin);
            if (!majorUpdate && dbId == -1) {
                db.insert("PrimePlaylists", null, values);
                Log.debug(TAG, "Inserting new prime playlist to DB: asin = %s,  title = %s", asin, playlist.getTitle());
            } else {
                if(majorUpdate) {
                   db.update(
                        "PrimePlaylists",
                        values,
                        "luid = ?",
                        new String[] { playlist.getLuid() });
                   Log.debug(TAG, "Updating Online playlist - major version update: " + playlist.getLuid());
                } else {
                    // update the values in the database
                    db.update(
                        "PrimePlaylists",
                        values,
                        "_id = ?",
                        new String[] { String.valueOf(dbId) });

                    if(updateType == 1) {
                        // store the new version of the playlist locally
                        Log.debug(TAG, "Updated PrimePlaylistsTable for Online playlist - minor version update: " + playlist.getLuid());
                        PrimePlaylistUtil.updateLocalPrimePlaylistVersion(
                                mContext, playlist.getLuid(), playlist.getVersion());
                    } else {
                        Log.debug(TAG, "Updated PrimePlaylistsTable though update was not a major or minor version change. " +
                                "Doing nothing further to sync playlist: " + playlist.getLuid());
                    }
                }
            }
            // Set on every successful path, including saves of unfollowed playlists.
            SettingsUtil.setHasFollowedPrimePlaylists(mContext, true);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // A cache failure is only logged; the playlist row is already committed.
        try {
            if(playlist.isFollowed()) {
                setExpiry(asin, false);
            }
        }
        catch(Exception e) {
            Log.error(TAG, "Error while trying to set the playlist expiry state:"+asin, e);
        }

        if (forceTracks) {
            // Re-read after the commit, because a freshly inserted row had no id before.
            dbId = getPlaylistId(asin, source);
            if (dbId != -1) {
                playlist.setDatabaseId(dbId);
                saveTracks(playlist);
            }
        }

        // Local track statuses are refreshed only for a minor update and only when tracks were
        // rewritten.
        if (forceTracks && (updateType == 1)) {
            updateLocalTracksPrimeStatus(playlist);
        }
    }

    @Override
    public void setNew(CatalogPlaylist playlist, boolean isNew) {
        playlist.setNew(isNew);
        final SQLiteDatabase db = demandDb();

        String[] selectionArgs = {playlist.getLuid()};
        ContentValues values = new ContentValues();
        // Stored as the integer 1 or 0.
        values.put("is_new", isNew ? Integer.parseInt("1") : Integer.parseInt("0"));
        try {
            DbUtil.beginTransaction(db);
            db.update("PrimePlaylists", values, "luid = ?", selectionArgs);

            //if status update is to 'false', let's update isNew field for all the tracks in this playlist to 'false'
            if(!isNew) {
                ContentValues trackValues = new ContentValues();
                trackValues.put("is_new", "0");
                // Uses the playlist's database id. It matches nothing when that id was never set
                // on the object.
                db.update("PrimePlaylistToTrack", trackValues,
                        "playlist_id = ?",
                        new String[]{String.valueOf(playlist.getDatabaseId())});

                Log.debug(TAG, "Update track status to new for playlist: " + playlist.getLuid());
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Fires even when the update matched no rows.
        mContext.getContentResolver().notifyChange(CirrusMediaSource.NOTIFICATION_URI, null);
    }

    public void unfollow(String asin) {
        updateFollow(asin, null, false);
    }

    /**
     * @class Used to cache the last load time of prime Playlists, in order to
     * automatically clear the them after cache wears out.
     *
     */
    private class PrimePlaylistDatabaseCache
    {
        private int mDuration;

        public PrimePlaylistDatabaseCache(int durationInMs)
        {
            mDuration = durationInMs;
        }

        public boolean containsAsin(String asin)
        {
            String[] selectionArgs = { asin };
            String[] projection = { "asin" };

            Cursor cursor = null;
            try {
                cursor = mDb.query(
                        "PrimePlaylistsCacheTimes",
                        projection,
                        "asin = ?",
                        selectionArgs,
                        null,
                        null,
                        null);

                return cursor != null && cursor.getCount() > 0;
            }
            finally {
                DbUtil.closeCursor(cursor);
            }
        }

        public int getCacheItemMaxLifetime()
        {
            return mDuration;
        }

        /**
         * The prime and source parameters are ignored. CONFLICT_REPLACE refreshes the timestamp
         * when the ASIN is already present.
         */
        public void insertAsin(String asin, boolean prime, String source)
        {
            ContentValues values = new ContentValues();
            values.put("asin", asin);
            values.put("timestamp", System.currentTimeMillis());

            DbUtil.beginTransaction(mDb);
            try {
                mDb.insertWithOnConflict(
                        "PrimePlaylistsCacheTimes",
                        null,
                        values,
                        SQLiteDatabase.CONFLICT_REPLACE);

                mDb.setTransactionSuccessful();
            }
            finally {
                mDb.endTransaction();
            }
        }

        /**
         * No transaction here; the caller's transaction covers it.
         */
        protected int remove(String selection, String[] selectionArgs) {
            return mDb.delete("PrimePlaylistsCacheTimes", selection, selectionArgs);
        }

        public void removeAsin(String asin)
        {
            String[] selectionArgs = { asin };
            DbUtil.beginTransaction(mDb);
            try {
                mDb.delete(
                        "PrimePlaylistsCacheTimes",
                        "asin = ?",
                        selectionArgs);

                mDb.setTransactionSuccessful();
            }
            finally {
                mDb.endTransaction();
            }
        }
    }
}

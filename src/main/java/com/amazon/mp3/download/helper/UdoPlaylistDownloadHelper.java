/*
 * Copies a cloud playlist's downloaded tracks into a new local playlist and tracks playlist
 * download state in the Cirrus database. createLocalPlaylist looks up the name and creates the
 * local playlist. insertLocalTracks then reads the source tracks that have local files, adds the
 * ones available offline in batches with rising udo positions, and pushes the result through the
 * playlist API. updateDownloadState writes the Playlist download_state column. When that state is
 * 0, it also re-keys LocalTrackUri rows to the cloud tracks' LUIDs, and createLocalPlaylist then
 * treats the playlist as unified and returns early.
 */
package com.amazon.mp3.download.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.item.Playlist;
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.ProviderSourceFactory;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.library.provider.source.cirrus.CirrusPlaylistScratch;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.library.util.TrackUtil;
import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.net.service.ServiceException;
import com.amazon.mp3.playlist.api.MC2PlaylistApi;
import com.amazon.mp3.playlist.api.track.LibraryPlaylistServiceTrack;
import com.amazon.mp3.playlist.api.track.PlaylistServiceTrack;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UdoPlaylistDownloadHelper {
    private static final String TAG = UdoPlaylistDownloadHelper.class.getSimpleName();

    private final Context mContext;

    public UdoPlaylistDownloadHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Inner joins Playlist, PlaylistTrack, Track and LocalTrackUri, so a track with no
     * LocalTrackUri row is dropped from the result. There is no ORDER BY, so rows come back in
     * whatever order the database produces. The caller owns the returned cursor and must close it.
     */
    private Cursor getTracksCursor(final long udoId) {
        String tables =
            "Playlist p "
                + "INNER JOIN PlaylistTrack pt "
                + "ON " + "p." + "_id" + " = " + "pt." + "udo_playlist_id"
                + " INNER JOIN Track t "
                + "ON " + "pt." + "track_luid" + " = " + "t." + "luid"
                + " INNER JOIN LocalTrackUri l1 "
                + "on " + "l1.track_luid = t.luid";

        String[] projection = {
            "l1.local_uri",
            "t.ownership_status",
            "t.asin"
        };

        // Restricts rows to Track.source equal to "0" and to the one playlist whose _id is udoId;
        // both arguments are bound as strings.
        String selection = "t.source = ? and p._id = ?";
        String[] args = {
            "0",
            String.valueOf(udoId)
        };

        return CirrusDatabase.getReadOnlyDatabase(mContext)
            .query(tables, projection, selection, args, null, null, null);
    }

    /**
     * Expects the cursor before its first row, because the loop starts with moveToNext. Position
     * numbers continue from the scratch table's next udo. For example, if getNextUdo returns 7 and
     * three rows qualify, they get udo 7, 8 and 9. A row is skipped when its track is not
     * available offline or when no local LUID matches its file location.
     */
    private void insert(final Cursor cursor, final Uri localUdoUri, final Long localUdoId) {
        final int columnIndex = cursor.getColumnIndex("local_uri");
        final int asinIndex = cursor.getColumnIndex("asin");
        final int ownershipStatusIndex = cursor.getColumnIndex("ownership_status");

        List<ContentValues> insertBatch = new ArrayList<>();
        CirrusMediaSource source = (CirrusMediaSource) ProviderSourceFactory.getInstance(mContext)
                    .getSource("cirrus-local");
        CirrusPlaylistScratch.create(mContext, localUdoId);
        int udo = CirrusPlaylistScratch.getNextUdo(mContext, localUdoId);
        while (cursor.moveToNext()) {
            String localFileLocation = cursor.getString(columnIndex);
            String asin = cursor.getString(asinIndex);
            int ownershipStatus = cursor.getInt(ownershipStatusIndex);
            // The ownership status is stored as an int and mapped through ContentOwnershipStatus;
            // any status that is not owned counts as prime here.
            boolean isPrime = !ContentOwnershipStatus.fromValue(ownershipStatus).isOwned();
            //if the track is owned, the local uri is used as ASIN
            if (!isPrime) {
                asin = localFileLocation;
            }
            if (MusicDownloader.getInstance(mContext).isTrackAvailableOffline(asin, isPrime)) {
                String localTrackLuid =  TrackUtil.getLocalTrackLuidByLocalFileLocation(
                    CirrusDatabase.getReadOnlyDatabase(mContext), localFileLocation
                );
                if (localTrackLuid != null) {
                    ContentValues values = new ContentValues();
                    values.put("udo_playlist_id", localUdoId);
                    values.put("track_luid", localTrackLuid);
                    values.put("udo", udo++);
                    insertBatch.add(values);
                } else {
                    Log.debug(TAG, "Track luid is null for " + localFileLocation);
                }
            }
            //use batch to insert
            if (insertBatch.size() > 100 || cursor.isLast() || cursor.isAfterLast()) {
                source.bulkInsert(
                    localUdoUri,
                    insertBatch.toArray(new ContentValues[insertBatch.size()])
                );
                insertBatch.clear();
            }
        }
    }

    /**
     * Both playlist ids are parsed from their URIs. Tracks are inserted, and the remote update is
     * made, only when the source cursor has rows. The finally block closes the cursor even if
     * insert or update throws. The boolean from update is ignored.
     */
    private void insertLocalTracks(final Uri sourceCloudPlaylistUri, final Uri destinationLocalPlaylistUri) {
        long destinationLocalPlaylistId = PlaylistUtil.getPlaylistId(destinationLocalPlaylistUri);
        long sourceCloudPlaylistId = PlaylistUtil.getPlaylistId(sourceCloudPlaylistUri);
        Cursor cursor = getTracksCursor(sourceCloudPlaylistId);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    insert(cursor, destinationLocalPlaylistUri, destinationLocalPlaylistId);
                    update(destinationLocalPlaylistId);
                }
            } finally {
                DbUtil.closeCursor(cursor);
            }
        }
    }

    /**
     * Returns the API's result, or false after logging a ServiceException or HttpClientException;
     * any other exception reaches the caller.
     */
    private boolean update(long playlistId) {
        try {
            // Update local playlists
            return new MC2PlaylistApi().updatePlaylist(
                mContext,
                MediaProvider.UdoPlaylists.getContentUri("cirrus-local", playlistId));
        } catch (final ServiceException e) {
            Log.error(TAG, "Encountered ServiceException while updating playlist", e);
            return false;
        } catch (final AbstractHttpClient.HttpClientException e) {
            Log.error(TAG, "Encountered HttpClientException while updating playlist", e);
            return false;
        }
    }

    /**
     * Walks the unified playlist's tracks and handles only LibraryPlaylistServiceTrack entries
     * whose cloud track can be resolved by id. For each one, it copies the local_uri of the first
     * LocalTrackUri row carrying that ASIN into a replacement row keyed by the cloud LUID. Each
     * track's failure is logged and the loop continues with the next.
     */
    private void updatePlaylistTrackInLocalTrackUri(final SQLiteDatabase db, final long playlistId) {
        List<PlaylistServiceTrack> playlistServiceTracks =
            PlaylistUtil.getUnifiedPlaylistTracks(mContext, playlistId);
        CirrusSourceLibraryItemFactory factory = new CirrusSourceLibraryItemFactory(mContext);
        for (PlaylistServiceTrack playlistServiceTrack : playlistServiceTracks) {
            if (playlistServiceTrack instanceof LibraryPlaylistServiceTrack) {
                MusicTrack mediaItemTrack =
                    factory.getCloudTrackForLuid(playlistServiceTrack.getId());
                if (mediaItemTrack == null) {
                    continue;
                }
                // The track_asin column is queried with the track's ASIN. The replace keys the new
                // row on that ASIN and LUID.
                try (Cursor cursor =
                        db.query("LocalTrackUri",
                        new String[] { "track_luid", "track_asin",
                        "local_uri" },
                        "track_asin=?", new String[] {mediaItemTrack.getAsin()},
                        null, null, null)) {
                    if (cursor.moveToFirst()) {
                        String uri = cursor.getString(
                            cursor.getColumnIndex("local_uri"));
                        ContentValues values = new ContentValues(3);
                        values.put("track_asin", mediaItemTrack.getAsin());
                        values.put("track_luid", mediaItemTrack.getLuid());
                        values.put("local_uri", uri);
                        db.insertWithOnConflict("LocalTrackUri", null,
                            values, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                } catch (Exception e) {
                    Log.error(TAG, "failed to update playlist track in LocalTrackUri", e);
                }
            }
        }
    }

    /**
     * Does nothing for a null URI or for a playlist whose download_state is already 0. Only UDO
     * playlist URIs go further, and a missing name stops the work with a warning before any local
     * playlist is created. The new playlist is created under cirrus-local, carrying over the
     * rename permission read from the source.
     */
    public void createLocalPlaylist(final Uri uri) {
        if (uri == null) {
            return;
        }
        Playlist playlist =
            AmazonApplication.getLibraryItemFactory().getPlaylist(uri);
        if (playlist != null &&
            playlist.getDownloadState() == 0) {
            Log.debug("This playlist has been unified : %s", uri.toString());
            return;
        }
        if (MediaProvider.UdoPlaylists.isUdoPlaylist(uri)) {
            String name = PlaylistUtil.getPlaylistName(mContext, uri);
            boolean canRename = PlaylistUtil.canRenamePlaylist(mContext, uri);
            if (name != null) {
                Uri destinationLocalPlaylistUri = PlaylistUtil.createLocalPlaylist(
                    mContext, "cirrus-local", name, canRename, true);
                insertLocalTracks(uri, destinationLocalPlaylistUri);
                Log.debug(TAG, "Created local playlist %s for uri %s", name, uri);
            } else {
                Log.warning(TAG, "Failed to get playlist name for uri %s", uri);
            }
        }
    }

    /**
     * Joins LocalTrackUri to Track on luid = track_luid and uses only the first row that matches
     * the exact local_uri. It returns a Tracks content URI built from that row's converted source
     * id and LUID, or null when no row matches or its LUID is null. Try-with-resources closes the
     * cursor on every path.
     */
    public Uri findLocalTrackByTrackFileLocationUri(final SQLiteDatabase database,
                                                    final String trackFileLocationUri) {
        String[] columns = { "track_luid", "source" };
        String whereClause = "local_uri" + " =? ";
        String[] whereArgs = { trackFileLocationUri };
        String tableName  = "LocalTrackUri"
                + " INNER JOIN " + "Track"
                + " ON " + "luid"
                + " = " + "track_luid";
        try (Cursor cursor = database.query(tableName, columns, whereClause, whereArgs, null,
                                            null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String trackLuid = cursor.getString(0);
                if (trackLuid == null) {
                    Log.debug(TAG, "Track luid is null for " + trackFileLocationUri);
                    return null;
                }
                int sourceId = cursor.getInt(1);
                return MediaProvider.Tracks.getContentUri(
                    MediaProvider.CirrusBaseColumns.Source.convertToSourceId(sourceId), trackLuid);
            } else {
                Log.debug(TAG, "Track luid not found for " + trackFileLocationUri);
                return null;
            }
        }
    }

    /**
     * Reads download_state from the Playlist row whose luid equals the argument, using the
     * database from AmazonApplication.getContext rather than mContext. It returns 5 when the query
     * gives no cursor or no row. The cursor is closed in the finally block after the value is
     * read.
     */
    public int getDownloadState(String uri) {
        String[] projection = { "download_state" };
        String selection = "luid" + "=? ";
        String[] args = { uri };
        SQLiteDatabase database = CirrusDatabase.getReadOnlyDatabase(
            AmazonApplication.getContext());
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("Playlist");
        Cursor cursor = builder.query(database, projection,
                    selection, args, null, null, null);
        if (cursor == null) {
            //not exist
            return 5;
        } else {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(
                        cursor.getColumnIndex("download_state"));
                }
                //not exist
                return 5;
            } finally {
                DbUtil.closeCursor(cursor);
            }
        }
    }

    /**
     * The row is matched by the _id parsed from the playlist URI, and the update count is not
     * checked. Only state 0 triggers the LocalTrackUri rewrite, and it runs on the same writable
     * database outside any transaction.
     */
    public void updateDownloadState(final Uri playlistUri, final int state) {
        SQLiteDatabase db = CirrusDatabase.getWritableDatabase(mContext);
        ContentValues values = new ContentValues(1);
        values.put("download_state", state);
        long playlistId = PlaylistUtil.getPlaylistId(playlistUri);
        db.update("Playlist", values, "_id = ?",
            new String[] { String.valueOf(playlistId) });
        if (state == 0) {
            updatePlaylistTrackInLocalTrackUri(db, playlistId);
        }
    }
}

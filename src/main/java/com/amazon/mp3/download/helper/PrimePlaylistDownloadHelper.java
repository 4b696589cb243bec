/*
 * Maintains the offline side of prime playlists in the Cirrus database. It copies a followed prime
 * playlist's locally stored tracks into a separate local playlist row that shares its catalog id,
 * and it tracks the download state of the playlist as a whole. createLocalPlaylist starts the
 * copy: it makes the local row, then insertLocalTracks clears that row's track order, reads the
 * prime row's tracks through getTracksCursor and hands them to insert, which writes mapping rows
 * in batches and stores the count and duration. updateDownloadState and setPendingTracksToFailed
 * read a playlist's tracks by its asin with the same filters, held in the shared projection and
 * selection-argument arrays.
 */
package com.amazon.mp3.download.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.ProviderSourceFactory;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.playlist.CatalogPlaylist;
import com.amazon.mp3.playlist.db.PrimePlaylistDatabaseManager;
import com.amazon.mp3.prime.PrimePlaylistUtil;
import com.amazon.mp3.prime.PrimePlaylistsTable;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class PrimePlaylistDownloadHelper {
    private static final String TAG = PrimePlaylistDownloadHelper.class.getSimpleName();

    /**
     * Application context taken in the constructor, so the helper never keeps a shorter-lived
     * context such as an activity alive.
     */
    private final Context mContext;

    /**
     * Columns read by allTracksDownloaded and setPendingTracksToFailed; the second needs asin to
     * build its update, and both read download_state.
     */
    private static final String[] DEFAULT_PROJECTION = {
            "PrimePlaylistTracks.asin",
            "PrimePlaylistTracks.download_state",
    };

    /**
     * Bound after the playlist asin to the catalog_status < ? and source = ? placeholders, so the
     * merged arguments read [asin, "400", cirrus source code] and only the prime row, not its
     * local copy, is matched.
     */
    private static final String[] DEFAULT_SELECTION_ARGS = new String[] {
            Integer.toString(400),
            Integer.toString(PrimePlaylistsTable.translateSource("cirrus"))
    };

    public PrimePlaylistDownloadHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Removes every track-order row of the given playlist, so that rebuilding the list in
     * insertLocalTracks replaces the old order rather than adding to it.
     */
    private void deleteExistingTrackOrder(long id) {
        Log.debug(TAG, "Delete existing track order for playlist " + id);
        final SQLiteDatabase db = CirrusDatabase.getWritableDatabase(mContext);
        int deleted = db.delete("PrimePlaylistToTrack",
                               "playlist_id=?",
                               new String[] { Long.toString(id) });
        Log.debug(TAG, "Rows deleted:" + deleted);
    }

    /**
     * Reads the stored state of the PrimePlaylists row with this asin, with no source filter, so
     * if several rows share the asin only the first one read counts; 5 is returned when the query
     * gives no cursor or no row matches.
     */
    public int getDownloadState(String asin) {
        // get the download state from the PrimePlaylists table
        final String[] projection = {"download_state"};
        final String[] selectionArgs = {asin};

        Cursor cursor = null;
        int downloadState = 5;

        SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(AmazonApplication.getContext());
        try {
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            queryBuilder.setTables("PrimePlaylists");

            final String clause = "asin=? ";
            cursor = queryBuilder.query(db, projection, clause, selectionArgs, null, null, null);
            if (cursor == null) {
                return downloadState;
            }
            if (cursor.moveToFirst()) {
                downloadState = cursor.getInt(cursor.getColumnIndex("download_state"));
            }
            return downloadState;
        } finally {
            DbUtil.closeCursor(cursor);
        }
    }

    /**
     * Returns the tracks of one playlist row that also have a LocalTrackUri row, because the inner
     * joins drop any track lacking one; the query has no ORDER BY, so order_num travels as a
     * column value. The caller owns the cursor and must close it.
     */
    protected Cursor getTracksCursor(long id) {
        final String selection = "p._id = ? ";
        final String selectionArgs[] = { String.valueOf(id) };
        final String projection[] = {
                "local_uri",
                "t.duration",
                "t.asin",
                "t.track_source",
                "pt.order_num"};
        final String table = "PrimePlaylists p INNER JOIN " +
                             "PrimePlaylistToTrack pt ON p._id = pt.playlist_id INNER JOIN " +
                             "PrimePlaylistTracks t ON pt.track_asin = t.asin INNER JOIN " +
                             "LocalTrackUri l on l.track_asin = t.asin";
        return CirrusDatabase.getReadOnlyDatabase(mContext).query(table, projection, selection, selectionArgs, null, null, null);
    }

    /**
     * Walks the track cursor and keeps only rows with a non-empty asin that MusicDownloader
     * reports as available offline, writing them as playlist_id/track_asin/order_num rows under
     * uri. For example, three rows of which one is not offline give trackCount 2 and a duration
     * equal to the sum of the other two rows.
     */
    protected void insert(Cursor cursor, Uri uri, Long playlistId) {
        final int columnAsinIndex = cursor.getColumnIndex("asin");
        final int columnDurationIndex = cursor.getColumnIndex("duration");
        final int columnOrderNumIndex = cursor.getColumnIndex("order_num");

        final List<ContentValues> valuesList = new ArrayList<ContentValues>();
        // The local Cirrus source performs the bulk inserts; the cast expects that source to be a
        // CirrusMediaSource.
        final CirrusMediaSource cirrusMediaSource = (CirrusMediaSource) ProviderSourceFactory.getInstance(mContext).getSource("cirrus-local");

        int trackCount = 0;
        long duration = 0;

        // Starts from the cursor's current position, so it expects a fresh cursor that sits before
        // the first row.
        while (cursor.moveToNext()) {
            final String asin = cursor.getString(columnAsinIndex);
            final int order = cursor.getInt(columnOrderNumIndex);
            boolean offlineTrackAvailable = MusicDownloader.getInstance(mContext).isTrackAvailableOffline(asin, true);
            if (!TextUtils.isEmpty(asin) && offlineTrackAvailable) {
                ContentValues value = new ContentValues();
                value.put("playlist_id", playlistId);
                value.put("track_asin", asin);
                value.put("order_num", order);
                duration += cursor.getLong(columnDurationIndex);
                valuesList.add(value);
                trackCount ++;
            }

            // Flushes once more than 100 values are held, or on the last row: with 250 kept rows
            // the inserts carry 101, 101 and 48 values. The last-row check also flushes values
            // gathered before a skipped last row.
            if (valuesList.size() > 100 || cursor.isLast() || cursor.isAfterLast()) {
                cirrusMediaSource.bulkInsert(uri, valuesList.toArray(new ContentValues[valuesList.size()]));
                valuesList.clear();
            }
        }

        // Counts are written only when at least one track was kept; otherwise the local playlist
        // row itself is deleted, so no empty offline copy remains.
        if (trackCount > 0) {
            ContentValues values = new ContentValues();
            values.put("track_count", trackCount);
            values.put("duration", duration);

            SQLiteDatabase database = CirrusDatabase.getWritableDatabase(mContext);
            database.update("PrimePlaylists",
                            values,
                            "_id=?",
                            new String[] { Long.toString(playlistId) });
            Log.debug(TAG, "Inserted tracks for Local Playlist: " + uri);
        }
        else {
            Log.debug(TAG, "No tracks were inserted for Local Playlist: " + uri);
            CirrusDatabase.getWritableDatabase(mContext).delete("PrimePlaylists", "_id=?", new String[] { Long.toString(playlistId) });
        }
    }

    /**
     * Copies the available offline tracks of the prime playlist into its local/offline copy.
     *
     * @param localPlaylistId catalog id shared by the prime playlist and its local/offline copy
     * @param uri uri of the local/offline playlist
     */
    protected void insertLocalTracks(String localPlaylistId, Uri uri) {
        // The same catalog id maps to two PrimePlaylists rows told apart by source: the local copy
        // (cirrus-local), which receives the tracks, and the prime playlist (cirrus), whose tracks
        // are read.
        final long id = new PrimePlaylistDatabaseManager().getPlaylistId(localPlaylistId,
                                                 PrimePlaylistsTable.translateSource("cirrus-local"));

        final long primePlaylistId = new PrimePlaylistDatabaseManager().getPlaylistId(localPlaylistId,
                                               PrimePlaylistsTable.translateSource("cirrus"));

        // Clearing first means a track that is no longer offline drops out of the rebuilt order.
        deleteExistingTrackOrder(id);
        Cursor cursor = null;
        try {
            cursor = getTracksCursor(primePlaylistId);
            // With no matching tracks, insert is skipped, so the local row is neither updated nor
            // deleted here.
            if (cursor != null && cursor.getCount() > 0) {
                insert(cursor, uri, id);
            }
        } finally {
            DbUtil.closeCursor(cursor);
        }
        // Runs whether or not any track was copied.
        save(id);
    }

    protected void save(long playlistId) {
        SettingsUtil.setHasOfflinePrimePlaylists(mContext, true);
    }

    /**
     * Check if all the tracks in this playlist have been fully downloaded
     * @param uri Prime playlist.
     * @return true if every track of this playlist has download state 0
     */
    private boolean allTracksDownloaded (Uri uri) {
        final SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(AmazonApplication.getContext());
        Cursor cursor = null;

        try {
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            queryBuilder.setTables("PrimePlaylists"
                    + " LEFT JOIN PrimePlaylistToTrack ON PrimePlaylists._id=PrimePlaylistToTrack.playlist_id"
                    + " LEFT JOIN PrimePlaylistTracks ON  PrimePlaylistToTrack.track_asin=PrimePlaylistTracks.asin");
            // Placeholders are filled in order from the merged arrays: playlist asin, then "400",
            // then the cirrus source code.
            String where = "PrimePlaylists.asin = ? AND PrimePlaylistTracks.catalog_status < ? AND source = ?";
            String[] mergedSelectionArgs = DbUtil.mergeColumnArrays(
                    new String[] {MediaProvider.PrimePlaylists.getPlaylistAsin(uri)}, DEFAULT_SELECTION_ARGS);
            // Highest state first, so a track whose state is above 0 is met on the first row read.
            String orderBy = "PrimePlaylistTracks.download_state DESC";
            cursor = queryBuilder.query(db,
                    DEFAULT_PROJECTION,
                    where,
                    mergedSelectionArgs,
                    null,
                    null,
                    orderBy);

            // A missing cursor counts as incomplete, while a cursor with no rows falls through to
            // the final return true, so a playlist with no matching tracks counts as fully
            // downloaded.
            if (cursor == null) {
                return false;
            }

            // any track that is not in state 0 means the playlist is incomplete
            int downloadColumn = cursor.getColumnIndex("download_state");
            while (cursor.moveToNext()) { // read row by row
                if (cursor.getInt(downloadColumn) != 0) {
                    return false;
                }
            }
        } finally {
            DbUtil.closeCursor(cursor);
        }

        return true;
    }

    /**
     * Update the download state of the playlist as a whole.
     * @param uri Uri of the playlist
     * @param trackDownloadState download state of the current track
     */
    public void updateDownloadState(Uri uri, int trackDownloadState) {
        /* a downloaded track (state 0) leaves the playlist in state 5 until
         * all of its tracks are downloaded
         */
        int state = (trackDownloadState == 0 && !allTracksDownloaded(uri)) ? 5 : trackDownloadState;


       // update the playlist's state
       final SQLiteDatabase db = CirrusDatabase.getWritableDatabase(mContext);
       ContentValues values = new ContentValues(1);
       values.put("download_state", state);

       // Matches by asin alone, so every PrimePlaylists row with this catalog id, the prime row
       // and its local copy alike, gets the state. Example: a track state of 0 while another track
       // is not yet at 0 stores 5; once all tracks are at 0 it stores 0; any other track state is
       // stored as given.
       db.update("PrimePlaylists",
               values,
               "asin = ?",
               new String[] { MediaProvider.Playlists.getCatalogPlaylistId(uri) });
   }

    /**
     * Stores state 2 for every track of the playlist whose download state is not 0 or 2.
     * @param uri Uri of the playlist
     */
    public void setPendingTracksToFailed(Uri uri) {
        final SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(AmazonApplication.getContext());
        Cursor cursor = null;

        try {
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            queryBuilder.setTables("PrimePlaylists"
                    + " LEFT JOIN PrimePlaylistToTrack ON PrimePlaylists._id=PrimePlaylistToTrack.playlist_id"
                    + " LEFT JOIN PrimePlaylistTracks ON  PrimePlaylistToTrack.track_asin=PrimePlaylistTracks.asin");

            //find all pending tracks
            StringBuilder condition = new StringBuilder();
            // Selects the playlist's tracks whose state is neither 0 nor 2, with the same asin,
            // catalog_status and source filters as allTracksDownloaded.
            condition.append("PrimePlaylistTracks")
                .append('.')
                .append("download_state")
                .append(" NOT IN (")
                .append(Integer.toString(0))
                .append(", ")
                .append(Integer.toString(2))
                .append(')');

            StringBuilder where = new StringBuilder(
                    DbUtil.applyBinaryOperator(
                            condition.toString(), "AND", "PrimePlaylists.asin = ? AND PrimePlaylistTracks.catalog_status < ? AND source = ?"));

            String[] mergedSelectionArgs = DbUtil.mergeColumnArrays(
                    new String[] {MediaProvider.PrimePlaylists.getPlaylistAsin(uri)}, DEFAULT_SELECTION_ARGS);

            cursor = queryBuilder.query(db,
                    DEFAULT_PROJECTION,
                    where.toString(),
                    mergedSelectionArgs,
                    null,
                    null,
                    null);

            if (cursor == null) {
                return;
            }

            // generate asins for pending tracks
            condition = new StringBuilder();
            condition.append("PrimePlaylistTracks")
                .append('.').append("asin").append(" IN (");

            int asinColumn = cursor.getColumnIndex("asin");
            int downloadColumn = cursor.getColumnIndex("download_state");
            // Builds a quoted list of the pending asins: rows A1 and B'2 give
            // PrimePlaylistTracks.asin IN ('A1', 'B''2'), with isLast choosing the separator so no
            // trailing comma appears.
            while (cursor.moveToNext()) {
                String asin = cursor.getString(asinColumn);
                // escape quotes so the value stays a single SQL literal
                condition.append('\'').append(asin == null ? null : asin.replace("'", "''"));
                if (!cursor.isLast()) {
                    condition.append("', ");
                } else {
                    condition.append('\'');
                }

                Log.verbose(TAG, "reset download state: asin = %s, downloadstate = %d",
                        cursor.getString(asinColumn),
                        cursor.getInt(downloadColumn));
            }
            condition.append(')');

            ContentValues values = new ContentValues();
            values.put("download_state", 2);
            // Writes state 2 to every PrimePlaylistTracks row whose asin is in the list, whichever
            // playlist it belongs to; the values are inlined, so no selection arguments are
            // passed.
            db.update("PrimePlaylistTracks",
                      values,
                      condition.toString(),
                      null);
        } finally {
            DbUtil.closeCursor(cursor);
        }
    }


    /**
     * Creates the local copy of a followed prime playlist, fills it with its offline tracks
     * and caches its images.
     *
     * @param playlistUri uri of the prime playlist
     */
    public void createLocalPlaylist(Uri playlistUri)
    {
        // The catalog id selects the prime row (source cirrus) here and also keys the local copy
        // that is filled below.
        final String playlistAsin = MediaProvider.Playlists.getCatalogPlaylistId(playlistUri);
        final CatalogPlaylist playlist =
                new PrimePlaylistDatabaseManager().getPlaylist(playlistAsin, PrimePlaylistsTable.translateSource("cirrus"));
        // Only a followed playlist gets a local copy; for a missing or unfollowed playlist an
        // error is logged and nothing is written.
        if ((playlist != null) && playlist.isFollowed()) {

            // Yields the uri of the local playlist's tracks, which insertLocalTracks uses as the
            // bulk-insert target.
            Uri playlistTracksUri = PrimePlaylistUtil.createOrUpdateLocalPrimePlaylist(mContext, playlistUri);

            insertLocalTracks(playlistAsin, playlistTracksUri);


            // Images are requested under the cirrus-local source, the banner at device width and
            // the thumbnail at the grid size, both keyed by the same catalog id.
            final CacheManager cache = CacheManager.getInstance();

            // cache the banner
            cache.get(ImageLoaderFactory.ItemType.PRIME_PLAYLIST_BANNER,
                      "cirrus-local",
                      ScreenUtil.getDeviceWidth(),
                      playlistAsin);

            // cache the thumb
            cache.get(ImageLoaderFactory.ItemType.PRIME_PLAYLIST_THUMBNAIL,
                      "cirrus-local",
                      CacheManager.GRID_VIEW_IMAGE_SIZE,
                      playlistAsin);

        } else if(playlist == null) {
            Log.error(TAG, "failed to create local playlist because playlist is null: " + playlistUri);
        } else if(!playlist.isFollowed()) {
            Log.error(TAG, "failed to create local playlist because playlist is not followed: " + playlistUri);
        }
    }
}

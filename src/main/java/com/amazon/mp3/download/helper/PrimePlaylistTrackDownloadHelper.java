/*
 * Records the results of downloading prime playlist tracks in the Cirrus database by overriding
 * the save and state hooks of TrackDownloadHelper. Once a track's file is written, saveTrack
 * confirms the track exists in PrimePlaylistTracks, marks it local and stores its path in the
 * local uri table; updateLocalTracksTable also fills that table, taking the path from a download
 * Item. updateTrackDownloadState writes per-track states and notifies observers, and
 * isTrackDownloaded answers from the same table. All lookups and updates key on the track asin.
 */
package com.amazon.mp3.download.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.library.provider.source.cirrus.dbutils.LocalTrackUtil;
import com.amazon.mp3.library.provider.source.cirrus.dbutils.PrimePlaylistTracksUtil;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.Log;
import com.amazon.music.downloads.Item;
import com.amazon.music.externalstorage.StorageLocationFileManager;

import java.util.ArrayList;
import java.util.List;

public class PrimePlaylistTrackDownloadHelper extends TrackDownloadHelper {

    private static final String TAG = PrimePlaylistTrackDownloadHelper.class.getSimpleName();

    /**
     * Columns queried when saveTrack looks up a track; only whether a row is found is used, not
     * the values themselves.
     */
    private static final String[] PRIME_LOCAL_STORE_PROJECTION = {
                                                                  "_id",
                                                                  "asin",
                                                                  "title",
                                                                  "sort_title",
                                                                  "album",
                                                                  "album_asin",
                                                                  "duration",
                                                                  "album_artist",
                                                                  "artist",
                                                                  "artist_asin",
                                                                  "album_artist_asin",
                                                                  "track_num",
                                                                  "fileSizeKilobytes",
                                                                  "lyrics_state",
                                                                  "genre",
                                                                  "duration",
                                                                  "catalog_status",
                                                                  "match_hash",
                                                                  "download_state",
                                                                  "album_art_url_large",
                                                                  "album_art_url_thumbnail",
                                                                  "artwork_id",
                                                                  "track_source"
    };


    public PrimePlaylistTrackDownloadHelper(Context context) {
        super(context);
    }

    public PrimePlaylistTrackDownloadHelper(Context context, StorageLocationFileManager storageLocationFileManager) {
        super(context, storageLocationFileManager);
    }

    /**
     * Inserts the asin/path pair through LocalTrackUtil; a negative row id is only logged as a
     * warning, so callers carry on without learning of the failure.
     */
    private void storePrimePlaylistTrackLocalUri(SQLiteDatabase db, String asin, String localUri) {
        final LocalTrackUtil localTrackUtil = new LocalTrackUtil(db);
        final long localRowId = localTrackUtil.insertPrimePlaylistTrackLocalUri(asin, localUri);

        if (localRowId < 0) {
            Log.warning(TAG, "Database insert failed for: %s, %s", asin, localUri);
        }
        else {
            Log.debug(TAG, "Stored the local path in the local tracks table: " + localUri);
        }
    }



    /**
     * Treats the track as downloaded only if a PrimePlaylistTracks row exists with localId as its
     * asin. Any exception is logged and not rethrown, so whatever was written before the failure
     * stays in place.
     */
    @Override
    protected void saveTrack(SQLiteDatabase db, String sourceId, String localId, String trackPath) {

        List<String> asinList = new ArrayList<String>();
        Cursor cursor = null;
        asinList.add(localId);

        try {

            // Get track from PrimePlaylistTracks db
            // to get all required info
            DbUtil.WhereClause clause = new DbUtil.WhereClause("asin", asinList);

            cursor = db.query("PrimePlaylistTracks",
                              PRIME_LOCAL_STORE_PROJECTION,
                              clause.getClause(),
                              clause.getArgs(),
                              null,
                              null,
                              null);


            // A missing row leaves the track neither marked local nor given a stored path, and
            // only a warning is logged.
            if (cursor != null && cursor.moveToFirst()) {
                // track found -> track is downloaded
                Log.verbose(TAG, "Track [%s] is downloaded", localId);

                // mark track as local
                 PrimePlaylistTracksUtil.markPrimePlaylistTracksAsLocal(db, localId);

                // store local Uri
                 storePrimePlaylistTrackLocalUri(db, localId, trackPath);

            } else {
                Log.warning(TAG, "Track [%s] is not found", localId);
            }

        } catch (Exception e) {
            Log.error(TAG, "Error saving prime track to libary", e);

        } finally {
            DbUtil.closeCursor(cursor);
        }


    }



    /**
     * Stores the Item's destination as the local uri of its asin; if either value is null, nothing
     * is written and only a debug line is logged.
     */
    @Override
    protected void updateLocalTracksTable(SQLiteDatabase db, String sourceId, Item item) {
        final String asin = item.getAsin();
        final String localPath = item.getDestinationUri();

        Log.debug(TAG, "Storing the following in the local tracks table %s, %s", asin, localPath);

        if ((asin == null) || (localPath == null)) {
            Log.debug(TAG, "Could not insert local tracks row for: %s, %s", asin, localPath);
            return;
        }

        storePrimePlaylistTrackLocalUri(db, asin, localPath);
    }

    /**
     * Sets the state on every PrimePlaylistTracks row with the item's asin and returns how many
     * rows changed; observers of the Cirrus notification uri are told even when zero rows changed.
     */
    @Override
    protected int updateTrackDownloadState(SQLiteDatabase database, int downloadState, Item item) {
        Log.debug(TAG, "Updating a subscription Track %s status to %s",
                item.getAsin(), downloadState);

        final ContentValues values = new ContentValues();
        values.put("download_state", downloadState);
        int updated = database.update("PrimePlaylistTracks",
                                      values,
                                      "asin = ? ",
                                      new String[] { item.getAsin() });
        mContext.getContentResolver().notifyChange(CirrusMediaSource.NOTIFICATION_URI, null);
        return updated;
    }

    /**
     * Counts rows with this asin whose download_state is 0 and whose track_source is 1; any count
     * above 0 means downloaded. A null asin returns false without running a query.
     */
    @Override
    public boolean isTrackDownloaded(String asin) {
        boolean trackDownloaded = false;

        if (asin == null) {
            Log.error(TAG, "ASIN is null");
            return trackDownloaded;
        }

        // check if track is available offline, from prime playlists, by asin
        final String[] projection = { "COUNT(*)" };
        final String selection = "asin =? AND " +
                                       "download_state =? AND " +
                                       "track_source =? " ;
        final String[] selectionArgs = { asin,
                                         Integer.toString(0),
                                         Integer.toString(1)};

        SQLiteDatabase database = CirrusDatabase.getReadOnlyDatabase(mContext);
        // COUNT(*) yields a single row holding one integer, which intFromCursor reads.
        final int count = DbUtil.intFromCursor(database.query("PrimePlaylistTracks", projection, selection, selectionArgs, null, null, null));

        Log.verbose(TAG, "Found " + count + " of downloads for " + asin);

        if (count > 0) {
            trackDownloaded = true;
        }

        return trackDownloaded;
    }

}

/*
 * Keeps an editable copy of a user playlist's track list in PlaylistTrackScratch, one row per
 * track with a udo ordering value. create copies the playlist's PlaylistTrack rows into the
 * scratch table after clearing any old copy. moveItem reorders the scratch rows. postToDb then
 * replaces the playlist's PlaylistTrack rows with the scratch rows in one transaction. For a
 * downloaded playlist, postToDb first removes device copies of dropped tracks, and it can start a
 * download of the updated playlist. post sends the playlist to the server through MC2PlaylistApi.
 */
package com.amazon.mp3.library.provider.source.cirrus;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.item.Playlist;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.service.sync.PlaylistUpdater;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.library.util.TrackUtil;
import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.net.service.ServiceException;
import com.amazon.mp3.playlist.api.MC2PlaylistApi;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.Log;

import java.util.HashSet;
import java.util.Set;

public class CirrusPlaylistScratch
{
    private static final String TAG = CirrusPlaylistScratch.class.getSimpleName();
    /**
     * Finds the tracks of the saved playlist that are no longer in its scratch copy.
     * @return the luids of the tracks that were removed from the playlist.
     */
    private static Set<String> cleanupDownloadedPlaylistTracksFromDevice(Context context, long playlistId) {

        // Returns the set difference of saved luids minus scratch luids. Example: saved {a,b,c}
        // and scratch {b,c,d} give {a}. It must run before postToDb flushes PlaylistTrack.
        Set<String> cleanupLuids = new HashSet<String>();
        Set<String> scratchIds = new HashSet<String>();
        Cursor c = null;
        Cursor c2 = null;
        try {
            SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(context);
            c = db.query("PlaylistTrack",
                    new String[] {"track_luid"},
                    "udo_playlist_id=? ",
                    new String[] {String.valueOf(playlistId)}, null, null, null);

            Set<String> dbIds = new HashSet<String>();
            if (c != null) {
                while (c.moveToNext()) {
                    dbIds.add(c.getString(c.getColumnIndex("track_luid")));
                }
            }

            // With no saved tracks nothing can have been removed, so the scratch query is skipped.
            if (!dbIds.isEmpty()) {
                c2 = db.query("PlaylistTrackScratch",
                        new String[] {"track_luid"},
                        "udo_playlist_id=? ",
                        new String[] {String.valueOf(playlistId)}, null, null, null);
                if (c2 != null) {
                    while (c2.moveToNext()) {
                        scratchIds.add(c2.getString(c2.getColumnIndex("track_luid")));
                    }
                }

                for (String id : dbIds) {
                    if (!scratchIds.contains(id)) {
                        cleanupLuids.add(id);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is only logged; the set built so far is returned, so callers never see
            // the error.
            Log.debug(TAG, "Error occurred when deleting playlist tracks for playlistId = {%s}", playlistId);
        } finally {
            DbUtil.closeCursor(c);
            DbUtil.closeCursor(c2);
        }
        return cleanupLuids;
    }

    public static void create(Context context, long playlistId) {
        // A null context makes this a no-op.
        if (context == null) {
            return;
        }
        // Clears any earlier scratch copy first, so calling create twice does not duplicate rows.
        CirrusPlaylistScratch.delete(context, playlistId);

        SQLiteDatabase writeDatabase = CirrusDatabase.getWritableDatabase(context);
        // Copies udo along with the luid so the scratch order starts identical to the saved order.
        writeDatabase.execSQL("INSERT INTO PlaylistTrackScratch (udo_playlist_id, track_luid, udo)"
           + " SELECT udo_playlist_id, track_luid, udo FROM PlaylistTrack WHERE udo_playlist_id=?",
           new String[] { String.valueOf(playlistId) });

        // Observers of both the cloud and the local URIs are notified, since the playlist may be
        // shown through either source.
        context.getContentResolver().notifyChange(CirrusMediaSource.NOTIFICATION_URI, null);
        context.getContentResolver().notifyChange(CirrusMediaSource.NOTIFICATION_URI_LOCAL, null);
    }

    public static void delete(Context context, long playlistId) {
        SQLiteDatabase writeDatabase = CirrusDatabase.getWritableDatabase(context);
        writeDatabase.delete("PlaylistTrackScratch",
                             "udo_playlist_id=?",
                             new String[] { String.valueOf(playlistId) });
    }

    /**
     * Reads the single highest udo and returns one more than it. Because it uses the maximum
     * rather than the row count, a gap left by a removal cannot cause a clash. Example: udos 0, 1
     * and 4 give 5. A negative value from intFromCursor gives 0.
     */
    public static int getNextUdo(Context context, long playlistId) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        builder.setTables("PlaylistTrackScratch");

        Cursor c = builder.query(CirrusDatabase.getWritableDatabase(context),
                new String[] { "udo" },
                "udo_playlist_id=?",
                new String[] { String.valueOf(playlistId) },
                null,
                null,
                "udo DESC",
                "1");
        try {
            int nextUdo = DbUtil.intFromCursor(c);
            if (nextUdo >= 0) {
                return nextUdo + 1;
            }
            else {
                return 0;
            }
        }
        finally {
            DbUtil.closeCursor(c);
        }
    }

    public static int getPlaylistCount(Context context, long playlistId) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        builder.setTables("PlaylistTrackScratch");

        Cursor c = builder.query(CirrusDatabase.getWritableDatabase(context),
                new String[] { "udo" },
                "udo_playlist_id=?",
                new String[] { String.valueOf(playlistId) },
                null,
                null,
                null,
                "1");
        int count = c.getCount();
        DbUtil.closeCursor(c);
        return count;
    }

    public static boolean moveItem(Context context, long playlistId, int from_udo, int to_udo) {
        // Equal positions return at once, with no write and no change notification.
        if (from_udo == to_udo) {
            return true;
        }
        SQLiteDatabase db = CirrusDatabase.getWritableDatabase(context);
        // The three updates run in one transaction, so a failure part way cannot leave the udos
        // shifted without the moved row placed.
        DbUtil.beginTransaction(db);
        try {
            // Scoot the objects around, starting with a temporary udo of -1
            db.execSQL(" UPDATE PlaylistTrackScratch"
                    + " SET udo=?"
                    + " WHERE udo=?"
                    + " AND udo_playlist_id=?",
                    new String[] { "-1", String.valueOf(from_udo), String.valueOf(playlistId) });

            // Example with udos 0 to 4, moving 1 to 3: rows 2 and 3 drop to 1 and 2, then the
            // parked row becomes 3. Moving 3 to 1 instead: rows 1 and 2 rise to 2 and 3, then the
            // parked row becomes 1. The udos stay contiguous either way.
            if (from_udo < to_udo) {
                db.execSQL(" UPDATE PlaylistTrackScratch"
                           + " SET udo=udo-1"
                           + " WHERE udo<=?"
                           + " AND udo>?"
                           + " AND udo_playlist_id=?",
                           new String[] { String.valueOf(to_udo), String.valueOf(from_udo), String.valueOf(playlistId) });
            }
            else {
                db.execSQL(" UPDATE PlaylistTrackScratch"
                           + " SET udo=udo+1"
                           + " WHERE udo>=?"
                           + " AND udo<?"
                           + " AND udo_playlist_id=?",
                           new String[] { String.valueOf(to_udo), String.valueOf(from_udo), String.valueOf(playlistId) });
            }

            // Replace the udo of our moved object.
            db.execSQL(" UPDATE PlaylistTrackScratch"
                       + " SET udo=?"
                       + " WHERE udo=?"
                       + " AND udo_playlist_id=?",
                       new String[] { String.valueOf(to_udo), "-1", String.valueOf(playlistId) });

            // Wrap it up
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }

        // Signal the change
        context.getContentResolver().notifyChange(CirrusMediaSource.NOTIFICATION_URI, null);
        context.getContentResolver().notifyChange(CirrusMediaSource.NOTIFICATION_URI_LOCAL, null);
        // Always reports true; SQL errors surface as exceptions instead.
        return true;
    }

    /**
     * Builds the playlist's content URI for the given source and returns updatePlaylist's result.
     * Service and HTTP errors are passed on to the caller.
     */
    public static boolean post(Context context, String source, long playlistId) throws ServiceException, AbstractHttpClient.HttpClientException {
        MC2PlaylistApi api = new MC2PlaylistApi();
        Uri uri = MediaProvider.UdoPlaylists.getContentUri(source, playlistId);
        return api.updatePlaylist(context, uri);
    }

    public static void postToDb(Context context, long playlistId, String source) {
        // Defaults to allowing the automatic download.
        postToDb(context, playlistId, source, true);
    }

    /**
     * Move values from the "scratch" table to the true playlist table.  When requested for a
     * cloud playlist that can be downloaded, this also starts downloading the updated playlist.
     */
    public static void postToDb(Context context, long playlistId, String source, boolean doAutoDownload) {

        SQLiteDatabase writeDatabase = CirrusDatabase.getWritableDatabase(context);
        writeDatabase.beginTransaction();

        try {
            String[] playlistIdString = {String.valueOf(playlistId)};
            // Device copies of dropped tracks are removed only for a downloaded playlist, and
            // before the delete below, because the difference is computed against the saved rows.
            if (PlaylistUtil.isUserPlaylistDownloaded(playlistId)) {
                Set<String> deletedIds = cleanupDownloadedPlaylistTracksFromDevice(context, playlistId);
                for (String id : deletedIds) {
                    TrackUtil.deleteUserPlaylistTrackFromDeviceIfPossible(context, id);
                    Log.debug(TAG, "Deleting playlist track, playlistId = {%s}, luid = {%s}", playlistId, id);
                }
            }
            // Flush the old playlist items
            writeDatabase.delete("PlaylistTrack",
                                 "udo_playlist_id=?",
                                 playlistIdString);

            // Copy from the scratch table
            writeDatabase.execSQL("INSERT INTO PlaylistTrack (udo_playlist_id, track_luid, udo)"
                    + " SELECT udo_playlist_id, track_luid, udo FROM PlaylistTrackScratch WHERE udo_playlist_id=?",
                    playlistIdString);
            // Without this, endTransaction rolls back both the flush and the copy.
            writeDatabase.setTransactionSuccessful();
        } finally {
            writeDatabase.endTransaction();
        }
        boolean isUnifiedPlaylist = PlaylistUtil.isUserPlaylistDownloaded(playlistId);
        // The playlist is always looked up under the "cirrus" source, whatever source was passed
        // in.
        Uri playlistUri = MediaProvider.UdoPlaylists.getContentUri("cirrus", playlistId);
        final Playlist p = AmazonApplication.getLibraryItemFactory().getPlaylist(playlistUri);
        // A playlist that cannot be loaded falls back to state 5 for the
        // canDownloadUnifiedPlaylist check.
        int downloadState = p == null ? 5 : p.getDownloadState();
        // Downloads only when the caller allows it, the source is "cirrus", and the download state
        // permits it; otherwise it just logs.
        if(doAutoDownload && "cirrus".equals(source) && PlaylistUtil.canDownloadUnifiedPlaylist(downloadState))
        {
            Log.debug(TAG, "Auto download unified playlist if new tracks are being added to playlist %d, currently download state = %d", playlistId, downloadState);
            PlaylistUpdater.downloadUpdatedUnifiedPlaylist(context, playlistId, source);
        }
        else {
            Log.debug(TAG, "success = %s, source = %s,  isUnified = %s, playlist %d", true, source, isUnifiedPlaylist, playlistId);
        }
    }

    /**
     * Clears the scratch rows of every playlist at once. A null or closed database is skipped, and
     * SQLite errors are logged, not thrown.
     */
    public static void removeAll(SQLiteDatabase writeDatabase) {
        try {
            if (writeDatabase != null && writeDatabase.isOpen()) {
                writeDatabase.delete("PlaylistTrackScratch", null, null);
            }
        } catch (SQLiteException e) {
            Log.warning(TAG, "An error occured while trying to remove the scratch table.");
        }
    }
}

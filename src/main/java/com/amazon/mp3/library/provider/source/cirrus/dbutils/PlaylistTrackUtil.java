package com.amazon.mp3.library.provider.source.cirrus.dbutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.library.util.TrackUtil;
import com.amazon.mp3.playlist.api.track.CatalogPlaylistServiceTrack;
import com.amazon.mp3.playlist.api.track.LibraryPlaylistServiceTrack;
import com.amazon.mp3.playlist.api.track.PlaylistServiceTrack;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.Log;

import java.text.MessageFormat;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PlaylistTrackUtil {

    private static final String TAG = PlaylistTrackUtil.class.getSimpleName();

    private final SQLiteDatabase mDb;

    public PlaylistTrackUtil(SQLiteDatabase db) {
        mDb = db;
    }

    /**
     * Marks a downloaded user playlist as disunified and deletes its tracks from the device
     * where possible.
     *
     * <p>
     * If the playlist is a device-only playlist, it is deleted instead.
     * </p>
     *
     * @param context Context used to obtain Cirrus Database Helper
     * @param playlistId id of playlist
     * @return true if no exceptions thrown
     */
    public static boolean deleteDownloadedPlaylist(Context context, long playlistId) {
        SQLiteDatabase db = CirrusDatabase.getWritableDatabase(context);
        // The playlist update and the per-track deletes commit together. On any exception the
        // transaction is ended without being marked successful, so it rolls back and the method
        // returns false.
        try {
            db.beginTransaction();

            if (PlaylistUtil.isLocalPlaylist(playlistId)) {
                Log.debug(TAG, "Deleted device-only playlist %d", playlistId);
                db.delete("Playlist", "_id" + "=?",
                        new String[] { String.valueOf(playlistId) });
            } else {
                // we retrieve all the tracks in the playlist
                List<PlaylistServiceTrack> unifiedTracks = PlaylistUtil.getUnifiedPlaylistTracks(
                        context, playlistId);

                ContentValues playlistValues = new ContentValues(1);
                // The value 5 is what this method writes to download_state when it disunifies a
                // playlist.
                playlistValues.put("download_state", 5);

                Log.debug(TAG, "Disunified playlist %s", playlistId);
                db.update("Playlist", playlistValues, "_id" + "=?",
                        new String[] { String.valueOf(playlistId) });

                // only want to delete if playlist actually had tracks in it
                if (!unifiedTracks.isEmpty()) {
                    for (PlaylistServiceTrack serviceTrack : unifiedTracks) {
                        TrackUtil.deleteUserPlaylistTrackFromDeviceIfPossible(context,
                                serviceTrack.getId());
                    }
                }
            }

            db.setTransactionSuccessful();
            Log.debug(TAG, "Successfully deleted downloaded playlist");
        } catch (Exception e) {
            Log.error(TAG, "Failed to delete downloaded playlist", e);
            return false;
        } finally {
            db.endTransaction();
        }

        return true;
    }

    /**
     * Get the PlaylistServiceTrack referring to the song with the given asin. A library service
     * track is returned if the first matching track has a library luid, otherwise a catalog
     * service track. Returns null if the lookup fails.
     * <p>
     * Note: This method should only be called when adding songs to a user playlist
     * </p>
     *
     * @param context Used for database access
     * @param asin    The asin of this track
     * @return the corresponding service track
     */
    public static PlaylistServiceTrack getDownloadedPlaylistServiceTrack(Context context, String asin) {

        String[] projection = new String[] {
                "Track.luid",
                "Track.ownership_status"
        };

        String where = "Track.source = ? and Track.asin = ?";
        String[] whereArgs = new String[] {Integer.toString(0), asin};

        Cursor cursor = CirrusDatabase.getReadOnlyDatabase(context).query(
                "Track",
                projection, where, whereArgs, null, null, null);

        try {
            // Only the first matching source 0 Track row is used.
            if (cursor != null && cursor.moveToNext()) {
                String luid = null;
                boolean canHaveLuid = false;
                int statusColumnIndex = cursor.getColumnIndex("ownership_status");
                if (statusColumnIndex != -1) {
                    int status = cursor.getInt(statusColumnIndex);
                    // A luid is used only when the ownership status is known and below 300;
                    // otherwise the result falls through to a catalog track.
                    if (status != ContentOwnershipStatus.UNKNOWN.getValue() && status < 300) {
                        canHaveLuid = true;
                    }
                }

                if (canHaveLuid) {
                    int luidColumnIndex = cursor.getColumnIndex("luid");
                    if (luidColumnIndex != -1) {
                        luid = cursor.getString(luidColumnIndex);
                    }

                    Log.debug(TAG, "Track to be added to playlist: asin = %s, luid = %s", asin, luid);

                    if (StringUtils.isNotBlank(luid)) {
                        // temporary prime luids map to catalog tracks, other luids to library tracks
                        if (luid.startsWith("prime-")) {
                            return new CatalogPlaylistServiceTrack(asin);
                        } else {
                            return new LibraryPlaylistServiceTrack(luid);
                        }
                    }
                }
            }
        } catch(Exception ex){
            Log.error(TAG, "failed to get track id for asin " + asin, ex);
            return null;
        } finally {
            DbUtil.closeCursor(cursor);
        }
        return new CatalogPlaylistServiceTrack(asin);
    }

    /**
     * Determine if the given track is in any downloaded user playlists
     * @param context Used for Cirrus database access
     * @param luid The luid of the track to check for
     * @return True if the track is in any downloaded user playlists, false otherwise
     */
    public static boolean isTrackInAnyDownloadedUserPlaylists(Context context, String luid) {
        // Without an object id, the track is treated as being in no playlist, so no query is made.
        String objectID = TrackUtil.findObjectIdByTrackLocalLuid(context, luid);
        if (StringUtils.isBlank(objectID)) {
            return false;
        }

        SQLiteDatabase database = CirrusDatabase.getReadOnlyDatabase(context);

        String[] projection = { "p._id" };
        // A playlist track may be stored under either the local luid or the object id, so both are
        // matched.
        String where = "p.download_state = ? and " + "(pt.track_luid = ?" + " OR "
                + "pt.track_luid = ?)";
        String[] whereArgs = { String.valueOf(0), luid, objectID };

        Cursor cursor = null;
        try {
            cursor = database.query("Playlist p INNER JOIN PlaylistTrack pt ON p._id = pt.udo_playlist_id", projection, where, whereArgs,
                    "udo_playlist_id", null, null);
            if (cursor != null && cursor.getCount() > 0) {
                Log.debug(TAG, "track %s exists in other downloaded playlists", luid);
                return true;
            }
        } catch (IllegalArgumentException ex) {
            Log.error(TAG, MessageFormat.format("Unable to query playlists for track {0}", luid), ex);
        } finally {
            DbUtil.closeCursor(cursor);
        }

        Log.debug(TAG, "track %s doesn't exist in any downloaded playlists", luid);
        return false;
    }

    public boolean doesPlaylistTrackTableContainUnmatchedLuids() {
        boolean containsProblematicLuid = false;

        String table = "PlaylistTrack LEFT OUTER JOIN " +
                "Track ON " +
                "PlaylistTrack.track_luid = Track.luid";

        String[] projection = new String[] { "track_luid" };
        // Flags playlist tracks that still carry a temp prime luid with no Track row to resolve
        // it.
        String selection = "Track.luid is NULL AND PlaylistTrack.track_luid LIKE 'prime-%'";
        try (Cursor cursor = mDb.query(table, projection, selection, null, null, null, null)) {
            if (cursor != null && cursor.moveToNext()) {
                containsProblematicLuid = true;
            }
        }

        return containsProblematicLuid;
    }
}

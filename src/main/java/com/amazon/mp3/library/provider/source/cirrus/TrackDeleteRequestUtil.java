package com.amazon.mp3.library.provider.source.cirrus;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.provider.DefaultUriMatcher;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.service.sync.SyncService;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.net.cirrus.CirrusExceptions;
import com.amazon.mp3.net.cirrus.CirrusV3Request;
import com.amazon.mp3.net.service.ServiceException;
import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.prime.cta.AddRemovePrimeManager;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.IdGenerator;
import com.amazon.mp3.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes tracks from the cloud collection and the local database in batches of at most 500 ids,
 * then updates playlists, Prime state and cached counts.
 */
public class TrackDeleteRequestUtil {
    private static final String TAG = TrackDeleteRequestUtil.class.getSimpleName();
    private static final String[] QUERY_PROJECTION = new String[] {
        "luid",
        "asin",
        "prime_status",
        "ownership_status"
    };

    /**
     * Delete the supplied URI from the user's cloud collection and the local
     * database. Also updates any playlists that may contain the tracks in
     * or associated with the URI.
     *
     * @param uri The URI indicating which tracks to delete.
     * @return The number of tracks sent to the server for deletion.
     * @throws AbstractHttpClient.HttpClientException
     * @throws CirrusExceptions.CirrusException
     */
    public static int deleteTracks(final Context context, final Uri uri)
        throws AbstractHttpClient.HttpClientException, CirrusExceptions.CirrusException, JSONException {
        Log.info(TAG, "delete tracks");
        Log.verbose(TAG, "uri=%s", new Object[] { uri.toString() });

        // A null context falls back to the application context.
        Context mContext = context == null ? AmazonApplication.getContext() : context;
        Cursor c = null;
        int totalTracksDeleted = 0;

        int matchCode = DefaultUriMatcher.match(uri);
        // Match code 1 would delete every track, so it is rejected before any query runs.
        if (matchCode == 1) {
            throw new IllegalArgumentException("Attempting to delete all of your songs! Unsupported request.");
        } else {
            try {
                c = mContext.getContentResolver().query(uri, QUERY_PROJECTION, null, null, null);

                // An empty or null cursor deletes nothing and leaves the returned count at 0.
                if (c != null && c.moveToNext()) {
                    AddRemovePrimeManager mPrimeManager = AddRemovePrimeManager.getInstance(mContext);

                    List<String> deleteList = new ArrayList<String>(); // batch list when deleting from server
                    List<String> luidList = new ArrayList<String>(); // list of tracks we want to delete on the device
                    List<String> asinList = new ArrayList<String>(); // amazon ids so we can tell the device that they are removed

                    // Iterate over the rows in our cursor of tracks, and delete them
                    int luidColumn = c.getColumnIndexOrThrow("luid");
                    int asinColumn = c.getColumnIndexOrThrow("asin");
                    int ownershipStatusColumn = c.getColumnIndexOrThrow("ownership_status");
                    int primeStatusColumn = c.getColumnIndexOrThrow("prime_status");
                    String prependForPrime = "";

                    // setup a prefix for catalog prime playlist tracks
                    if (matchCode == 28 || matchCode == 33) {
                        prependForPrime = "primeplaylist:";
                    }

                    do {
                        String luid = c.getString(luidColumn);
                        String asin = c.getString(asinColumn);
                        int ownershipStatus = c.getInt(ownershipStatusColumn);
                        int primeStatus = c.getInt(primeStatusColumn);

                        // Rows with an empty luid or a Prime catalog luid are handled only on the
                        // device and in Prime state; all other luids go to the server.
                        if (TextUtils.isEmpty(luid) || IdGenerator.isPrimeLuid(luid)) {
                            // LUID is empty String or the prime catalog LUID, add to the list of things to delete
                            if (!TextUtils.isEmpty(luid)) {
                                luidList.add(luid);
                            }
                            asinList.add(asin);
                        } else {
                            Log.warning(TAG, "deleteTracks: " + asin + " ownership status: "
                                    + ContentOwnershipStatus.fromValue(ownershipStatus)
                                    + " catalog status: "
                                    + ContentCatalogStatus.fromValue(primeStatus));

                            // Queue tracks to be batch deleted from the server
                            deleteList.add(luid);
                        }

                        // cancel any ongoing downloads during the delete
                        MusicDownloader.getInstance(mContext).cancel((TextUtils.isEmpty(asin))
                                ? luid : (prependForPrime + asin));

                        // Flush every 500 queued ids so a single server request never carries more
                        // than 500; the helper clears the list after each send.
                        if (deleteList.size() == 500) {
                            // Batch delete the pending tracks that need to be removed from the server
                            totalTracksDeleted += deleteList.size();
                            deleteTracks(mContext, deleteList);
                        }
                    } while (c.moveToNext());

                    // Tracks left over after the last full batch of 500 are sent here, so 1,234
                    // queued tracks become requests of 500, 500 and 234.
                    if (deleteList.size() > 0) {
                        // Delete the remaining tracks that did not fill a whole batch
                        totalTracksDeleted += deleteList.size();
                        deleteTracks(mContext, deleteList);
                    }

                    // Remove the tracks so the library updates, and for prime ASINs, update
                    // Prime state so users don't see them as partially owned
                    updateTracksInDB(mContext, luidList);
                    for (String asin : asinList) {
                        mPrimeManager.queueTrackToRemove(asin);
                    }

                    // Remove tracks that are still in the ADDED state from the device
                    if (luidList.size() > 0) {
                        removeAdded(mContext, luidList);
                    }

                    // Any playlists that may need to be updated as a result of track removal are notified
                    // to update and any potentially empty playlists are deleted by a sync service
                    updatePlaylistsAndDeletes(mContext);
                } else {
                    Log.warning(TAG, "failed to delete tracks - cursor possibly empty");
                }
            } catch (AbstractHttpClient.CanceledException ce) {
                Log.error(TAG, "Exception when attempting to delete tracks: ", ce);
            } catch (AbstractHttpClient.FailedException fe) {
                Log.error(TAG, "Exception when attempting to delete tracks: ", fe);
            } catch (AbstractHttpClient.UnexpectedHttpStatusException uhsce) {
                Log.error(TAG, "Exception when attempting to delete tracks: ", uhsce);
            } catch (AbstractHttpClient.IncompleteResultException ire) {
                Log.error(TAG, "Exception when attempting to delete tracks: ", ire);
            } catch (ServiceException se) {
                Log.error(TAG, "Exception when attempting to delete tracks: ", se);
            } catch (JSONException je) {
                Log.error(TAG, "Exception when attempting to delete tracks: ", je);
            } finally {
                DbUtil.closeCursor(c);
            }
        }

        // This counts the tracks sent to the server, including any batches that went out before a
        // later failure.
        return totalTracksDeleted;
    }

    /**
     * Delete a list of tracks from the cloud, and updates the local database
     * afterwards.
     *
     * @param deleteList The list of tracks to delete
     * @throws AbstractHttpClient.CanceledException
     * @throws AbstractHttpClient.FailedException
     * @throws AbstractHttpClient.UnexpectedHttpStatusException
     * @throws AbstractHttpClient.IncompleteResultException
     */
    private static void deleteTracks(final Context context, final List<String> deleteList)
        throws AbstractHttpClient.CanceledException, AbstractHttpClient.FailedException,
        AbstractHttpClient.UnexpectedHttpStatusException, AbstractHttpClient.IncompleteResultException,
        ServiceException, JSONException {
        // The server delete runs first, so a failed request throws before any local rows change.
        // clear() lets the caller reuse the same list for the next batch.
        deleteFromCirrus(deleteList);
        updateTracksInDB(context, deleteList);
        deleteList.clear();
    }

    /**
     * This is just to remove any tracks that were queued for upload but have not completed by the
     * time the user issues a delete. We simply want to remove the track from the users' device.
     * @param context
     * @param luidsList
     */
    private static void removeAdded(Context context, List<String> luidsList) {
        StringBuilder builder = new StringBuilder();
        // Only rows still in the ADDED ownership state are removed, so tracks that already
        // finished uploading stay.
        DbUtil.WhereClause whereClause = new DbUtil.WhereClause("luid", luidsList);
        builder.append(whereClause.getClause())
                .append(" AND ")
                .append("ownership_status")
                .append("=")
                .append(ContentOwnershipStatus.ADDED.getValue());

        SQLiteDatabase db = CirrusDatabase.getWritableDatabase(context);
        db.beginTransaction();
        try {
            db.delete("Track", builder.toString(), whereClause.getArgs());
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // Notify a change in the Tracks table
        context.getContentResolver().notifyChange(CirrusMediaSource.NOTIFICATION_URI, null);

    }

    /**
     * Send a server-side request to delete the given list of songs from the customer's music cloud.
     * @param deleteList Tracks to be deleted
     * @throws AbstractHttpClient.CanceledException
     * @throws AbstractHttpClient.FailedException
     * @throws AbstractHttpClient.UnexpectedHttpStatusException
     * @throws AbstractHttpClient.IncompleteResultException
     * @throws ServiceException
     * @throws JSONException
     */
    private static void deleteFromCirrus(final List<String> deleteList)
            throws AbstractHttpClient.CanceledException, AbstractHttpClient.FailedException,
            AbstractHttpClient.UnexpectedHttpStatusException, AbstractHttpClient.IncompleteResultException,
            ServiceException, JSONException {
        JSONObject jso = new JSONObject();
        JSONArray jsa = new JSONArray();
        for (String luid : deleteList) {
            jsa.put(luid);
        }
        jso.put("trackIdList", jsa);
        CirrusV3Request.DeleteTracks.execute(jso);
        Log.info(TAG, "deleteTracks called");
    }

    /**
     * Delete all records in the PlaylistTrack table that reference the tracks
     * in the given deleteList.
     * @param deleteList
     * @param database
     */
    private static void deleteFromPlaylistTracksTable(final List<String> deleteList,
            final SQLiteDatabase database) {
        DbUtil.WhereClause whereClause = new DbUtil.WhereClause(
                "track_luid", new ArrayList<String>(deleteList));
        database.delete("PlaylistTrack", whereClause.getClause(), whereClause.getArgs());
    }

    /**
     * Delete all records in the Track table that were deleted as a result of deleting the
     * tracks in the given deleteList.
     * @param deleteList The list of luids in the delete request.
     * @param database
     */
    private static void deleteFromTracksTable(final List<String> deleteList,
            final SQLiteDatabase database) {
        // Delete the tracks from the device
        DbUtil.WhereClause whereClause = new DbUtil.WhereClause(
                "luid", new ArrayList<String>(deleteList));
        // Same row filter as the catalog-copy method, so both act on the same library rows with
        // source=0.
        String primeQuery = DbUtil.applyBinaryOperator(
                "prime_status<175 AND ownership_status<200", "OR", "prime_status>400");
        String finalClause = DbUtil.applyBinaryOperator(
                DbUtil.applyBinaryOperator(whereClause.getClause(), "AND", primeQuery), "AND",
                "source=0");
        database.delete("Track", finalClause, whereClause.getArgs());
    }

    /**
     * For the library tracks (source 0) in the given deleteList that match the prime/ownership criteria,
     * point any playlist entries at a catalog copy of the track keyed by its ASIN, creating that copy
     * if it does not exist yet. Purchased tracks are removed from playlists and the Track table instead.
     * Afterwards all matching library records are deleted.
     *
     * @param deleteList The list of luids in the delete request.
     * @param database
     */
    private static void copyAsCatalogTrackAndReplaceLibraryWithCatalogInPlaylist(final List<String> deleteList, final SQLiteDatabase database){
        DbUtil.WhereClause whereClause = new DbUtil.WhereClause("luid", new ArrayList<String>(deleteList));
        String primeQuery = DbUtil.applyBinaryOperator(
                "prime_status<175 AND ownership_status<200", "OR", "prime_status>400");
        String finalClause = DbUtil.applyBinaryOperator(
                DbUtil.applyBinaryOperator(whereClause.getClause(), "AND", primeQuery), "AND",
                "source=0");

        Cursor cursor = database.query("Track", null, finalClause, whereClause.getArgs(), null,
                null, null);

        // These values mark an existing catalog row as not in the library when it is reused
        // instead of inserting a duplicate.
        ContentValues track = new ContentValues();
        track.put("playlist_track_status",
                MusicTrack.PlaylistTrackStatus.CATALOG_TRACK_NOT_IN_LIBRARY.getValue());
        track.put("ownership_status", ContentOwnershipStatus.NOT_IN_LIBRARY.getValue());

        try {
            database.beginTransaction();
            List<String> pendingDeleteTrackList = new ArrayList<String>();

            final int luidColumnIndex = cursor.getColumnIndex("luid");
            final int asinColumnIndex = cursor.getColumnIndex("asin");
            final int purchasedColumnIndex = cursor.getColumnIndex("purchased");
            while (cursor.moveToNext()) {
                String luid = cursor.getString(luidColumnIndex);
                String asin = cursor.getString(asinColumnIndex);
                // A NULL purchased column is treated as not purchased.
                int purchased = !cursor.isNull(purchasedColumnIndex) ? cursor.getInt(purchasedColumnIndex) : 0;

                if(purchased == 1){
                    // purchased tracks get no catalog copy, they are just deleted from the database
                    pendingDeleteTrackList.add(luid);
                } else {
                    // Build a catalog copy of the track keyed by its ASIN and
                    // point the playlist references at the catalog version
                    ContentValues track1 = new ContentValues();
                    ContentValues playlistTracks = new ContentValues();

                    DatabaseUtils.cursorRowToContentValues(cursor, track1);
                    track1.remove("_id");
                    // The catalog copy uses the ASIN as its luid, and playlist rows are pointed at
                    // that same ASIN.
                    track1.put("luid", asin);
                    playlistTracks.put("track_luid", asin);
                    track1.put("playlist_track_status",
                            MusicTrack.PlaylistTrackStatus.CATALOG_TRACK_NOT_IN_LIBRARY.getValue());
                    track1.put("ownership_status", ContentOwnershipStatus.NOT_IN_LIBRARY.getValue());

                    int rows;
                    rows = database.update("PlaylistTrack",
                            playlistTracks,
                            "track_luid =?",
                            new String[] {
                                    luid
                            });

                    // A catalog copy is made only when some playlist referenced this track. If a
                    // row keyed by the ASIN already exists, it is updated instead.
                    if (rows > 0){
                        // did an update occur?
                        // if so make sure that we don't have a duplicate catalog track for the UDO track
                        rows = database.update("Track",
                                track,
                                "luid =?",
                                new String[] {
                                        asin
                                });
                        if (rows == 0){
                            // there is no catalog track, so replace UDO with catalog
                            database.insert("Track", null, track1);
                        }
                    }
                }
            }

            if(!pendingDeleteTrackList.isEmpty()){
                deleteFromPlaylistTracksTable(pendingDeleteTrackList, database);
                deleteFromTracksTable(pendingDeleteTrackList, database);
            }

            // All matching library rows are removed at the end, including those whose playlist
            // references were moved to the catalog copy.
            database.delete("Track", finalClause, whereClause.getArgs());
            database.setTransactionSuccessful();
        } finally{
            cursor.close();
            database.endTransaction();
        }
    }

    private static void updateTracksInDB(final Context context, final List<String> luidsList) {
        // Convert or remove the tracks in the database
        SQLiteDatabase database = CirrusDatabase.getWritableDatabase(AmazonApplication.getContext());
        database.beginTransaction();
        try {
            copyAsCatalogTrackAndReplaceLibraryWithCatalogInPlaylist(luidsList, database);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        // Notify a change in the Tracks table
        context.getContentResolver().notifyChange(CirrusMediaSource.NOTIFICATION_URI, null);

        // Update the cached track counts
        CirrusDatabaseUtil.updateAllCachedTrackCounts(context);
    }

    /**
     * Updates the necessary playlist info and does an async server sync so that the
     * empty playlists can be properly deleted.
     */
    private static void updatePlaylistsAndDeletes(Context context) {
        // Refresh the art of the smart playlists
        PlaylistUtil.refreshPlaylistArt(MediaProvider.SmartPlaylists
                .getContentUri("cirrus", 2L));
        PlaylistUtil.refreshPlaylistArt(MediaProvider.SmartPlaylists
                .getContentUri("cirrus", 1L));

        // Trigger a sync to delete any playlists that are left without tracks associated with them
        SyncService.startSync(context, 19);
    }
}

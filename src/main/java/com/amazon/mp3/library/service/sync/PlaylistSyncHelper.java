/*
 * Keeps the local playlist database and the cloud playlist service in step, in both directions.
 * Cloud-to-device: syncUpdatedPlaylist pages through the cloud details of changed playlists and
 * hands each one to a background PlaylistUpdater, syncDeletedPlaylists removes playlists the cloud
 * dropped, and syncLocalPlaylists refreshes local playlists. Device-to-cloud:
 * syncUnifiedPlaylistsToCloud first pushes device-only playlists, which are replaced by their new
 * cloud copy once it exists, and then pushes edits to playlists that already exist in the cloud. A
 * static callback, set through registerCallback, is told when a device playlist has been swapped
 * for its cloud copy.
 */
package com.amazon.mp3.library.service.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;

import com.amazon.cirrus.libraryservice.v3.type.SelectableAttribute;
import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.item.Playlist;
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.library.util.EditPlaylistMetricsLogger;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.net.playlist.MusicPlaylistRequest;
import com.amazon.mp3.net.service.ServiceException;
import com.amazon.mp3.playlist.api.MC2PlaylistApi;
import com.amazon.mp3.playlist.api.track.CatalogPlaylistServiceTrack;
import com.amazon.mp3.playlist.api.track.LibraryPlaylistServiceTrack;
import com.amazon.mp3.playlist.api.track.PlaylistServiceTrack;
import com.amazon.mp3.playlist.db.PrimePlaylistDatabase;
import com.amazon.mp3.playlist.db.PrimePlaylistDatabaseManager;
import com.amazon.mp3.prime.PrimePlaylistUtil;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.IdGenerator;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.music.media.playback.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless helper made of static methods; the only shared state is the registered database
 * callback, which every caller in the process sees.
 */
public class PlaylistSyncHelper {
    private static final String TAG = PlaylistSyncHelper.class.getSimpleName();

    /**
     * Set by registerCallback and cleared by deregisterCallback;
     * replaceDevicePlaylistWithUnifiedPlaylist reads it and skips the notification while it is
     * null.
     */
    private static PlaylistDatabaseCallback playlistDatabaseCallback;

    /**
     * Adds the parental-control and identity-token fields to a playlist request;
     * syncUpdatedPlaylist calls it only for child users. The explicit-content flag is inverted
     * from the capability: when the explicit language filter is enabled, hasExplicitLanguage is
     * sent as false, otherwise as true.
     */
    public static void addRequestParamsForMerlock(JSONObject requestParams, Context context) throws JSONException {
        //Set allowedParentalControls boolean tag.
        JSONObject parentalControlBuilder = new JSONObject();
        boolean showExplicit = true;
        if (AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled()) {
            showExplicit = false;
        }
        parentalControlBuilder.put("hasExplicitLanguage", showExplicit);
        requestParams.put("allowedParentalControls", parentalControlBuilder);

        //Set Music request identity token for child users
        String musicToken = ChildUserUtil.INSTANCE.getMusicRequestIdentityContextToken(context);
        // The token is put as returned; if it is null, JSONObject.put removes the key instead of
        // adding it.
        requestParams.put("musicRequestIdentityContextToken", musicToken);
    }

    /**
     * Checks all unified playlists with download state = 0
     * and downloads those that are not fully downloaded
     */
    public static void autodownloadUnfinishedUnifiedPlaylists(Context context) {
        // Only warns; the download check below still runs
        if (ConnectivityUtil.isWifiRequiredForDownloads(context) && !ConnectivityUtil.isWifiConnected(context)) {
            Log.warning(TAG, "Wifi not connected");
        }

        // Read-only access is enough because this method only reads; downloads are started through
        // PlaylistUpdater.
        SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(context);

        // @formatter:off
        String table = "Playlist INNER JOIN PlaylistTrack ON Playlist._id = PlaylistTrack.udo_playlist_id"
                + " LEFT OUTER JOIN LocalTrackUri ON PlaylistTrack.track_luid = LocalTrackUri.track_luid";

        // Only the playlist id is used to decide; the track luid and local uri come from one
        // arbitrary joined row per playlist and are just logged.
        String[] columns = new String[]{"PlaylistTrack.udo_playlist_id",
                "PlaylistTrack.track_luid",
                "LocalTrackUri.local_uri"};
        // Only playlists whose download_state is 0 are checked; other states are left alone.
        String selection = "Playlist.download_state = 0";
        // @formatter:on

        Cursor playlistCursor = null;
        try {
            // Grouping by udo_playlist_id collapses the join to one row per playlist, so each
            // playlist is checked once rather than once per track. The inner join drops playlists
            // with no tracks, and the outer join keeps tracks without a local uri.
            playlistCursor = db.query(table, columns, selection, null,
                    "PlaylistTrack.udo_playlist_id", null, null);

            if (playlistCursor != null && playlistCursor.getCount() > 0) {
                int playlistIdIndex = playlistCursor.getColumnIndex("udo_playlist_id");
                int trackLuidIndex = playlistCursor.getColumnIndex("track_luid");
                int trackUriIndex = playlistCursor.getColumnIndex("local_uri");

                while (playlistCursor.moveToNext()) {
                    long playlistId = playlistCursor.getLong(playlistIdIndex);
                    String trackLuid = playlistCursor.getString(trackLuidIndex);
                    String trackUri = playlistCursor.getString(trackUriIndex);

                    boolean allCloudTracksDownloaded = PlaylistUpdater.allCloudPlaylistTracksDownloaded(playlistId);
                    Log.debug(TAG, "Unified playlist [%d] : trackLuid = [%s], localUri = [%s], allCloudPlaylistTracksDownloaded = [%s]",
                            playlistId, trackLuid, trackUri, allCloudTracksDownloaded);

                    // The per-playlist check asks PlaylistUpdater whether every cloud track is
                    // present locally, so a playlist with one missing track is downloaded again as
                    // a whole.
                    if (!allCloudTracksDownloaded) {
                        PlaylistUpdater.downloadUpdatedUnifiedPlaylist(context, playlistId, "cirrus");
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including one from a download request, stops the loop for the playlists
            // still left in the cursor; the finally block still closes the cursor.
            Log.error(TAG, "Error occurred when trying to resume downloading unfinished unified playlists", e);
        } finally {
            DbUtil.closeCursor(playlistCursor);
        }
    }

    /**
     * Called when the listener goes away, so later replacements stop notifying it.
     */
    public static void deregisterCallback() {
        playlistDatabaseCallback = null;
    }

    /**
     * Get selectable attribute values, without `unauthorizedDownloadCount`.
     */
    private static String[] getSelectableValues() {
        // SelectableAttribute.values() yields the attribute names as strings. removeElements drops
        // one occurrence of "unauthorizedDownloadCount", and the rest is sent as requestedMetadata
        // in syncUpdatedPlaylist.
        return ArrayUtils.removeElements(SelectableAttribute.values(), new String[]{"unauthorizedDownloadCount"});
    }

    /**
     * Set PlaylistDatabase callback
     */
    public static void registerCallback(PlaylistDatabaseCallback callback) {
        // Replaces any callback set before; only one listener is kept.
        playlistDatabaseCallback = callback;
    }

    /**
     * Replaces the device playlist with the unified cloud playlist. The cloud playlist has already
     * been added via PlaylistApi so this just deletes the device-only playlist (if it exists) and
     * updates the cloud playlist to reflect the pending adds done while offline.
     * <p>
     * Catalog tracks without a matching row in the Track table keep their track_luid.
     *
     * @param context          Context
     * @param devicePlaylistId Device-only playlist id
     * @param cloudPlaylistId  Cloud playlist
     */
    public static void replaceDevicePlaylistWithUnifiedPlaylist(Context context, long devicePlaylistId, long cloudPlaylistId) {
        // Every write below runs in one transaction, so the playlist reset, the deletes and the
        // track-id rewrites are committed together or not at all.
        SQLiteDatabase db = CirrusDatabase.getWritableDatabase(context);
        List<PlaylistServiceTrack> tracks;
        /*transaction*/
        db.beginTransaction();
        try {
            /*reset the download state and the updated flag of the unified playlist*/
            String[] unifiedPlaylistArgs = new String[]{String.valueOf(cloudPlaylistId)};
            ContentValues values = new ContentValues(2);
            values.put("download_state", 0);
            values.put("updatedSinceLastSync", "0");
            // The cloud playlist gets download_state 0, the state
            // autodownloadUnfinishedUnifiedPlaylists scans for, and its updated flag is cleared
            // because its tracks came straight from the device copy.
            db.update("Playlist", values, "_id = ?", unifiedPlaylistArgs);

            /*make sure the device playlist still exists*/
            Uri devicePlaylistUri = MediaProvider.UdoPlaylists.getContentUri("cirrus", devicePlaylistId);
            Playlist playlist = AmazonApplication.getLibraryItemFactory().getPlaylist(devicePlaylistUri);
            if (playlist == null) {
                Log.debug(TAG, "Device-only playlist no longer exists or has been unified, devicePlaylistId = %s, cloudPlaylistId = %s",
                        devicePlaylistId, cloudPlaylistId);
                // Returning here leaves the transaction unmarked, so endTransaction in the finally
                // block rolls back the reset above. The change notification and callback below are
                // also skipped.
                return;
            }

            /*Delete data related to device and device playlist track*/
            String[] deleteArgs = new String[]{String.valueOf(devicePlaylistId)};
            // Both the playlist row and its track rows are removed; the device playlist's tracks
            // already live on the cloud playlist, whose rows are rewritten below.
            db.delete("Playlist", "_id = ?", deleteArgs);
            db.delete("PlaylistTrack", "udo_playlist_id = ?", deleteArgs);

            // The tracks are read back from the cloud playlist id, so the loop fixes the rows of
            // the playlist that stays.
            tracks = PlaylistUtil.getUnifiedPlaylistTracks(context, cloudPlaylistId);
            final CirrusSourceLibraryItemFactory cloudItemFactory = new CirrusSourceLibraryItemFactory(context);

            for (PlaylistServiceTrack track : tracks) {
                // Library tracks may still be stored under their ASIN;
                // updateLocalTrackUriForLibraryTrack rewrites those rows to the library luid, and
                // does nothing when no cloud track matches the luid.
                if (track instanceof LibraryPlaylistServiceTrack) {
                    String trackLuid = track.getId();
                    MusicTrack cloudTrack = cloudItemFactory.getCloudTrackForLuid(trackLuid);
                    updateLocalTrackUriForLibraryTrack(db, cloudPlaylistId, cloudTrack, trackLuid);
                } else if (track instanceof CatalogPlaylistServiceTrack) {
                    String asin = track.getId();
                    // Strips the six-character "prime-" prefix, so a track id "prime-A1" becomes
                    // the ASIN "A1", the form stored in the Track table.
                    if (StringUtils.isNotBlank(asin) && asin.startsWith("prime-")) {
                        asin = asin.substring(6);
                    }
                    // Matches a source-0 Track row for the ASIN whose playlist status is below
                    // CATALOG_TRACK_NOT_IN_LIBRARY; only the first match is used.
                    String selection = "asin = ?"
                            + " AND source = 0"
                            + " AND playlist_track_status < "
                            + MusicTrack.PlaylistTrackStatus.CATALOG_TRACK_NOT_IN_LIBRARY;
                    String[] selectionArgs = new String[]{asin};
                    String[] columns = new String[]{"luid", "asin"};

                    try (Cursor cursor = db.query("Track", columns, selection, selectionArgs, null, null, null)) {
                        // With no matching Track row the track is skipped, so its PlaylistTrack
                        // and LocalTrackUri rows keep the id they already have.
                        if (cursor != null && cursor.moveToFirst()) {
                            final int columnIndex = cursor.getColumnIndex("luid");
                            String catalogTrackLuid = cursor.getString(columnIndex);
                            updateLocalTrackUriForCatalogTrack(db, cloudPlaylistId, catalogTrackLuid, asin, track.getId());
                        }
                    } catch (Exception e) {
                        // A failed lookup only skips that track; the loop goes on and the
                        // transaction can still be committed.
                        Log.error(TAG, "Failed to find the catalog track for %s", asin);
                    }
                }
            }

            db.setTransactionSuccessful();

            Log.debug(TAG, "Replace device playlist with a unified playlist, devicePlaylistId = %s, cloudPlaylistId = %s",
                    devicePlaylistId, cloudPlaylistId);
        } catch (Exception e) {
            // Any other exception leaves the transaction unmarked, so all changes above roll back
            // while the notification below still runs.
            Log.error(TAG, "Failed to replace device playlist with a unified playlist", e);
        } finally {
            db.endTransaction();
        }

        // Runs after the transaction has ended, whether it committed or rolled back. Observers of
        // the cirrus notification URI reload, and the registered callback is told with the value
        // 0.
        context.getContentResolver().notifyChange(CirrusMediaSource.NOTIFICATION_URI, null);
        if (playlistDatabaseCallback != null) {
            playlistDatabaseCallback.onUpdated(0);
        }
    }

    /**
     * Sets all Cirrus playlist versions to "clearVersion".
     */
    public static void setPlaylistVersionToClear(Context context) {
        // Marks every Cirrus playlist with the same version string; the null where clause matches
        // all rows of Playlist.
        SQLiteDatabase db = CirrusDatabase.getWritableDatabase(context);
        ContentValues values = new ContentValues();
        values.put("version", "clearVersion");
        db.beginTransaction();
        try {
            // Set clear version for all cirrus playlists
            db.update("Playlist", values, null, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Handles playlists the cloud reports as deleted. An id known to the prime playlist database
     * is deleted there, together with its companion entry whose cloud id is prefixed
     * "localPrimePlaylist-". Any other id is collected and deleted from the Cirrus tables in one
     * transaction.
     */
    public static void syncDeletedPlaylists(Context context, Set<String> deletedCloudPlaylists) {
        PrimePlaylistDatabase db = new PrimePlaylistDatabaseManager(context);
        List<String> idsToDelete = new ArrayList<>();
        List<String> playlistIdsToDelete = new ArrayList<>();

        for (String cloudPlaylistId : deletedCloudPlaylists) {
            long deletedPlaylistId = db.getPlaylistIdByCloudId(cloudPlaylistId);
            // -1 is the not-found result of getPlaylistIdByCloudId; a known id never reaches the
            // Cirrus batch below.
            if (deletedPlaylistId != -1) {
                db.delete(deletedPlaylistId);

                long localPlaylistId = db.getPlaylistIdByCloudId(
                        "localPrimePlaylist-" + cloudPlaylistId);
                if (localPlaylistId != -1) {
                    db.delete(localPlaylistId);
                }
            } else {
                idsToDelete.add(cloudPlaylistId);
                // Playlist rows are matched by their cloud luid, but track rows are keyed by the
                // numeric playlist id, so the same id is hashed through IdGenerator to find them.
                playlistIdsToDelete.add(String.valueOf(IdGenerator.generatePlaylistId(cloudPlaylistId)));
            }
        }

        // An empty batch skips the transaction, and the metric is then not sent.
        if (!idsToDelete.isEmpty()) {
            SQLiteDatabase writableDatabase = CirrusDatabase.getWritableDatabase(context);
            writableDatabase.beginTransaction();

            try {
                // The metric is sent once per batch, not per playlist, and sending it does not
                // depend on the deletes below succeeding.
                new EditPlaylistMetricsLogger(context).sendCloudAndOfflinePlaylistEdited();
                // The lists are copied into raw ArrayLists before being passed to WhereClause,
                // which builds the clause and its arguments from them.
                DbUtil.WhereClause whereClause = new DbUtil.WhereClause("luid", new ArrayList(idsToDelete));
                writableDatabase.delete("Playlist", whereClause.getClause(), whereClause.getArgs());

                whereClause = new DbUtil.WhereClause("udo_playlist_id", new ArrayList(playlistIdsToDelete));
                writableDatabase.delete("PlaylistTrack", whereClause.getClause(), whereClause.getArgs());

                whereClause = new DbUtil.WhereClause("udo_playlist_id", new ArrayList(playlistIdsToDelete));
                // The scratch table holds copies of the track rows (see
                // updateDevicePlaylistTracksInDatabase), so it is cleared with the same ids to
                // stay in step.
                writableDatabase.delete("PlaylistTrackScratch", whereClause.getClause(), whereClause.getArgs());

                writableDatabase.setTransactionSuccessful();
            } finally {
                writableDatabase.endTransaction();
            }
        }
    }

    /**
     * Delegates to PrimePlaylistUtil with both the Cirrus and the prime databases; the returned
     * count is only logged.
     */
    public static void syncLocalPlaylists(Context context, Set<String> localCloudPlaylistIds) {
        PrimePlaylistDatabaseManager db = new PrimePlaylistDatabaseManager(context);

        int numberOfUpdatedPlaylists = PrimePlaylistUtil.updateAllLocalPlaylists(context,
                CirrusDatabase.getWritableDatabase(context), db, localCloudPlaylistIds);
        Log.debug(TAG, "Number of updated local playlists after sync: " + numberOfUpdatedPlaylists);
    }

    /**
     * Each playlist from the new-since-last-sync cursor is unified in turn on the calling thread.
     * unifyNewDevicePlaylistWithTracks checks connectivity and the updated flag again for each
     * one, so a playlist already handled is skipped.
     */
    public static void syncNewDevicePlaylistsToCloud(final Context context) {
        if (!ConnectivityUtil.hasAnyInternetConnection(context)) {
            return;
        }

        Cursor newDevicePlaylists = PlaylistUtil.getNewDevicePlaylistsSinceLastSyncCursor(context);
        if (newDevicePlaylists != null) {
            try {
                if (newDevicePlaylists.getCount() > 0) {
                    // The cursor must carry an _id column with the device playlist id.
                    int playlistIdIndex = newDevicePlaylists.getColumnIndex("_id");

                    while (newDevicePlaylists.moveToNext()) {
                        long playlistId = newDevicePlaylists.getLong(playlistIdIndex);
                        unifyNewDevicePlaylistWithTracks(context, playlistId);
                    }
                }
            } finally {
                DbUtil.closeCursor(newDevicePlaylists);
            }
        }
    }

    /**
     * Returns at once when offline; otherwise both passes run in one background task. New device
     * playlists are created in the cloud before edits are pushed for cloud playlists.
     */
    public static void syncUnifiedPlaylistsToCloud(Context context) {
        if (!ConnectivityUtil.hasAnyInternetConnection(context)) {
            return;
        }

        ThreadUtils.postInBackground(() -> {
            try {
                syncNewDevicePlaylistsToCloud(context);
                syncUpdatedUnifiedPlaylistsToCloud(context);
                Log.debug(TAG, "syncing unified playlists to cloud if updated");
            } catch (Exception e) {
                // Only the message is logged, so an exception from the first pass also skips the
                // second pass until the next call.
                Log.error(TAG, e.getMessage());
            }
        });
    }

    /**
     * Fetches the details of the given cloud playlists and saves them into the database.
     */
    public static void syncUpdatedPlaylist(Context context, Set<String> updatedCloudPlaylists,
                                           PlaylistDatabaseCallback callback) throws JSONException,
            AbstractHttpClient.HttpClientException, ServiceException {
        // Same as the full form with no unification callback and no forced sync.
        syncUpdatedPlaylist(context, updatedCloudPlaylists, callback, null);
    }

    /**
     * Fetches the details of the given cloud playlists and saves them into the database.
     */
    public static void syncUpdatedPlaylist(Context context, Set<String> updatedCloudPlaylists,
                                           PlaylistDatabaseCallback callback, PlaylistUnificationCallback unificationCallback)
            throws JSONException, AbstractHttpClient.HttpClientException, ServiceException {
        // Same as the full form with forceSync false.
        syncUpdatedPlaylist(context, updatedCloudPlaylists, callback, unificationCallback, false);
    }

    /**
     * Fetches the details of the given cloud playlists page by page and saves each playlist
     * into the database in the background.
     */
    public static void syncUpdatedPlaylist(Context context, Set<String> updatedCloudPlaylists,
                                           PlaylistDatabaseCallback callback, PlaylistUnificationCallback unificationCallback, boolean forceSync)
            throws JSONException, AbstractHttpClient.HttpClientException, ServiceException {
        // Builds one GetPlaylistsByIdV2 request for all the ids and follows its page tokens. One
        // playlist's tracks may arrive across several consecutive entries or pages, so entries
        // with the same playlistId are grouped before being saved. Network and JSON errors from
        // any page reach the caller, and then nothing from that page on is saved.
        MC2PlaylistApi api = new MC2PlaylistApi();

        JSONArray playlistIds = new JSONArray();
        for (String playlistId : updatedCloudPlaylists) {
            playlistIds.put(playlistId);
        }

        JSONArray selectableValues = new JSONArray();
        for (String attr : getSelectableValues()) {
            selectableValues.put(attr);
        }

        List<JSONArray> playlistTracks = new ArrayList<>();
        String lastPlaylistId = null;
        JSONObject lastPlaylistJson = null;

        // The request carries the API's feature set, the ids, the metadata to return, plus content
        // encoding for Katana subscribers and parental-control fields for child users.
        JSONArray featureSet = api.getFeatureSet(false);
        JSONObject jsonRequest = new JSONObject();
        jsonRequest.put("featureSet", featureSet);
        jsonRequest.put("playlistIds", playlistIds);
        jsonRequest.put("requestedMetadata", selectableValues);

        if (UserSubscriptionUtil.getUserSubscription().isKatana()) {
            jsonRequest.put("contentEncoding", true);
        }

        if (ChildUserUtil.INSTANCE.isChildUser(context)) {
            addRequestParamsForMerlock(jsonRequest, context);
        }

        JSONObject jsonResponse;
        JSONArray array;
        String pageToken;

        do {
            Log.info(TAG, "GetPlaylistsByIdV2 Details start");
            jsonResponse = MusicPlaylistRequest.GetPlaylistsByIdV2.execute(jsonRequest);
            array = jsonResponse.getJSONArray("playlists");
            Log.info(TAG, "GetPlaylistsByIdV2 Details end");

            for (int i = 0; i < array.length(); i++) {
                JSONObject playlistJson = array.getJSONObject(i);
                JSONObject playlistJsonMetadata = playlistJson.getJSONObject("metadata");

                String playlistId = playlistJsonMetadata.getString("playlistId");
                String title = playlistJsonMetadata.optString("title");
                Integer totalTrackCount = playlistJsonMetadata.optInt("totalTrackCount");

                // A new playlistId closes the group before it. For example, entries A(t1), A(t2),
                // B(t3) send A with the track lists [t1, t2] to the executor when B arrives, and B
                // is saved after the loop.
                if (!playlistId.equals(lastPlaylistId)) {
                    Log.info(TAG, "Prepare to save playlist %s - %s with track count %s into db", title, playlistId, totalTrackCount);
                    // A finished playlist is saved without the database callback; only the last
                    // playlist, saved after the loop, gets it.
                    if (playlistTracks.size() > 0) {
                        // sync existing playlist
                        AsyncTask.THREAD_POOL_EXECUTOR.execute(updateCloudAndLocalPlaylist(context, lastPlaylistId, lastPlaylistJson, playlistTracks, null, unificationCallback, forceSync));
                    }
                    // start new playlist
                    playlistTracks = new ArrayList<>();
                    // The first entry of each playlist is kept as its metadata; later entries of
                    // the same playlist only add their track arrays.
                    lastPlaylistId = playlistJsonMetadata.getString("playlistId");
                    lastPlaylistJson = playlistJson;
                }

                playlistTracks.add(playlistJson.getJSONArray("tracks"));
            }

            boolean resyncLastPlaylistOnPreviousPage = jsonResponse.getBoolean("resyncLastPlaylistOnPreviousPage");
            // A missing token and the literal string "null" both end paging; any other token is
            // sent with the next request.
            pageToken = jsonResponse.optString("nextPageToken", null);
            if (pageToken != null && !"null".equals(pageToken)) {
                jsonRequest.put("pageToken", pageToken);
            }
        } while (pageToken != null && !("null".equals(pageToken)));

        // sync final playlist
        AsyncTask.THREAD_POOL_EXECUTOR.execute(updateCloudAndLocalPlaylist(context, lastPlaylistId, lastPlaylistJson, playlistTracks, callback, unificationCallback, forceSync));
    }

    /**
     * Fetches the details of the given cloud playlists and saves them into the database.
     */
    public static void syncUpdatedPlaylist(Context context, Set<String> updatedCloudPlaylists,
                                           PlaylistUnificationCallback unificationCallback) throws JSONException,
            AbstractHttpClient.HttpClientException, ServiceException {
        // Same as the full form with no database callback and no forced sync.
        syncUpdatedPlaylist(context, updatedCloudPlaylists, null, unificationCallback);
    }

    /**
     * Fetches the details of the given cloud playlists and saves them into the database.
     *
     * @param context            Context
     * @param updatedCloudPlaylists ids
     * @param forceSync          whether to force the update of each playlist
     */
    public static void syncUpdatedPlaylist(Context context, Set<String> updatedCloudPlaylists,
                                           boolean forceSync)
            throws JSONException, AbstractHttpClient.HttpClientException, ServiceException {
        // No callbacks are passed, so the caller gets no report when the background saves finish.
        syncUpdatedPlaylist(context, updatedCloudPlaylists, null, null, forceSync);
    }

    /**
     * Pushes local edits of cloud playlists: each playlist on the updated-since-last-sync cursor
     * goes through updateUnifiedPlaylistWithTracks on the calling thread.
     */
    private static void syncUpdatedUnifiedPlaylistsToCloud(Context context) {
        if (!ConnectivityUtil.hasAnyInternetConnection(context)) {
            return;
        }

        Cursor updatedPlaylists = PlaylistUtil.getUpdatedPlaylistsSinceLastSyncCursor(context);
        if (updatedPlaylists != null) {
            try {
                if (updatedPlaylists.getCount() > 0) {
                    int playlistIdIndex = updatedPlaylists.getColumnIndex("_id");

                    while (updatedPlaylists.moveToNext()) {
                        long playlistId = updatedPlaylists.getLong(playlistIdIndex);
                        updateUnifiedPlaylistWithTracks(context, playlistId);
                    }
                }
            } finally {
                DbUtil.closeCursor(updatedPlaylists);
            }
        }
    }

    /**
     * Creates a cloud copy of a device-only playlist, using the tracks-included call when there
     * are tracks and an empty create otherwise. When creation succeeds, the device playlist is
     * replaced by the cloud one. The updated flag is cleared before the request and set again on
     * any failure, so a failed playlist is retried by the next sync.
     */
    public static void unifyNewDevicePlaylistWithTracks(final Context context, final long devicePlaylistId) {
        if (!ConnectivityUtil.hasAnyInternetConnection(context)) {
            return;
        }

        // The device playlist is looked up under the "cirrus-local" source, unlike the "cirrus"
        // lookups used for cloud playlists.
        Uri deviceOnlyPlaylistUri = MediaProvider.UdoPlaylists.getContentUri("cirrus-local",
                devicePlaylistId);
        Playlist deviceOnlyPlaylist = AmazonApplication.getLibraryItemFactory().getPlaylist
                (deviceOnlyPlaylistUri);
        if (deviceOnlyPlaylist == null) {
            Log.debug(TAG, "No device playlist found for %s", devicePlaylistId);
            return;
        }

        String cloudPlaylistName = deviceOnlyPlaylist.getName();
        long cloudPlaylistId = -1;
        List<PlaylistServiceTrack> tracks;
        try {
            // The flag doubles as a guard: a playlist whose flag is already clear is treated as
            // synced and left alone.
            if (!PlaylistUtil.isUpdatedSinceLastSync(context, devicePlaylistId)) {
                Log.debug(TAG, "Playlist %s has been sync'd to cloud", devicePlaylistId);
                return;
            }

            // Clearing the flag before the network call keeps a second pass from creating the same
            // playlist twice while this one is in flight.
            PlaylistUtil.setUpdatedSinceLastSync(context, devicePlaylistId, false);
            tracks = PlaylistUtil.getUnifiedPlaylistTracks(context, devicePlaylistId);
            if (!tracks.isEmpty()) {
                cloudPlaylistId = new MC2PlaylistApi().createPlaylistWithCatalogTrack(context, cloudPlaylistName, tracks,
                        new PlaylistUnificationCallback() {
                            // Restores the flag so the playlist is offered again on the next sync.
                            @Override
                            public void onError() {
                                PlaylistUtil.setUpdatedSinceLastSync(context, devicePlaylistId, true);
                                Log.error(TAG, "Failed to create a unified playlist for %s", devicePlaylistId);
                            }

                            @Override
                            public void onSuccess(long cloudDevicePlaylistId) {
                                // Deletes the device-only playlist and moves its local track ids
                                // onto the cloud playlist id passed in.
                                replaceDevicePlaylistWithUnifiedPlaylist(context, devicePlaylistId, cloudDevicePlaylistId);
                                Log.debug(TAG, "Unified playlist is created, devicePlaylistId = %s, cloudDevicePlaylistId = %s, tracks size = %s",
                                        devicePlaylistId, cloudDevicePlaylistId, tracks.size());
                            }
                        });
            } else {
                cloudPlaylistId = new MC2PlaylistApi().createPlaylist(context, cloudPlaylistName, true,
                        new PlaylistUnificationCallback() {
                            @Override
                            public void onError() {
                                PlaylistUtil.setUpdatedSinceLastSync(context, devicePlaylistId, true);
                                Log.error(TAG, "Failed to create an empty unified playlist for %s", devicePlaylistId);
                            }

                            @Override
                            public void onSuccess(long cloudDevicePlaylistId) {
                                replaceDevicePlaylistWithUnifiedPlaylist(context, devicePlaylistId, cloudDevicePlaylistId);
                                Log.debug(TAG, "Empty unified playlist is created, devicePlaylistId = %s, cloudDevicePlaylistId = %s",
                                        devicePlaylistId, cloudDevicePlaylistId);
                            }
                        });
            }
        } catch (ServiceException e) {
            // Logged only; cloudPlaylistId stays -1, so the check below restores the flag.
            Log.error(TAG, "Encountered ServiceException when unifying playlist: " + devicePlaylistId, e);
        } catch (AbstractHttpClient.HttpClientException e) {
            Log.error(TAG, "Encountered HttpClientException when unifying playlist: " + devicePlaylistId, e);
        } catch (JSONException e) {
            Log.error(TAG, "Encountered JSONException when unifying playlist: " + devicePlaylistId, e);
        }

        // -1 means no cloud id came back, either because a request threw or because the API
        // returned it. The flag is restored so the playlist stays pending.
        if (cloudPlaylistId == -1) {
            PlaylistUtil.setUpdatedSinceLastSync(context, devicePlaylistId, true);
            Log.error(TAG, "Not able to unified playlist for %s", devicePlaylistId);
        }
    }

    /**
     * Wraps one playlist's save so it can run on the thread pool. Catching Throwable keeps one bad
     * playlist from escaping onto the executor thread; the error is only logged, and the callbacks
     * hear about it only through what PlaylistUpdater does itself.
     */
    private static Runnable updateCloudAndLocalPlaylist(final Context context, final String cloudPlaylistId, final JSONObject playlistMetadata, final List<JSONArray> playlistTracks, final PlaylistDatabaseCallback callback, final PlaylistUnificationCallback unificationCallback, final boolean forceSync) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    PlaylistUpdater playlistUpdater = new PlaylistUpdater(context, playlistMetadata, playlistTracks);
                    playlistUpdater.update(callback, unificationCallback, forceSync);
                } catch (Throwable e) {
                    Log.error(TAG, "Failed to update playlists", e);
                }
            }
        };
    }

    /**
     * Rewrites a playlist's track list to match the given tracks in their order. For example,
     * tracks [x, y, z] become rows with udo 0, 1 and 2. download_state is also set to 0 so the
     * playlist is checked for downloads again.
     */
    public static void updateDevicePlaylistTracksInDatabase(Context context, long playlistId, List<PlaylistServiceTrack> tracks) {
        SQLiteDatabase db = CirrusDatabase.getWritableDatabase(context);

        List asins = new ArrayList();
        for (PlaylistServiceTrack track : tracks) {
            asins.add(track.getId());
        }

        db.beginTransaction();
        try {
            String[] playlistIdArg = new String[]{String.valueOf(playlistId)};
            // Old rows in both tables are removed first, so duplicates in the list become separate
            // rows rather than merging with existing ones.
            db.delete("PlaylistTrack", "udo_playlist_id=? ", playlistIdArg);
            db.delete("PlaylistTrackScratch", "udo_playlist_id=? ", playlistIdArg);

            int udo = 0;
            for (PlaylistServiceTrack track : tracks) {
                ContentValues cv = new ContentValues();
                cv.put("track_luid", track.getId());
                cv.put("udo", udo++);
                cv.put("udo_playlist_id", playlistId);
                db.insert("PlaylistTrack", null, cv);
                //keep in the temp table
                db.insert("PlaylistTrackScratch", null, cv);
            }

            ContentValues values = new ContentValues(1);
            values.put("download_state", 0);
            db.update("Playlist", values, "_id = ?", new String[]{String.valueOf(playlistId)});

            db.setTransactionSuccessful();
        } catch (Exception e) {
            // The error is logged and not rethrown; the unmarked transaction rolls back, so the
            // old track list stays in place.
            Log.error(TAG, "Failed to update playlist tracks for playlist %s", playlistId);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Moves rows stored under a catalog id onto the catalog track's luid. Rows keyed either by the
     * id the service gave or by "prime-" plus the ASIN are rewritten.
     */
    private static void updateLocalTrackUriForCatalogTrack(SQLiteDatabase writableDb, long
            cloudPlaylistId, String catalogTrackLuid, String asin, String catalogTrackId) {
        String primeCatalogTrackId = "prime-" + asin;
        String[] selectionArgs = new String[]{catalogTrackId, primeCatalogTrackId};
        // A blank luid, or one containing the ASIN, is replaced by the bare ASIN. For example,
        // with ASIN "A1", a luid "xA1y" becomes "A1", while "L9" is kept.
        if (!StringUtils.isNotBlank(catalogTrackLuid) || catalogTrackLuid.contains(asin)) {
            //blank or prime track luid, we use asin as luid instead
            catalogTrackLuid = asin;
        }
        String newCatalogTrackLuid = catalogTrackLuid;

        ContentValues values = new ContentValues();
        values.put("track_luid", newCatalogTrackLuid);
        //update in local track uri
        writableDb.update("LocalTrackUri", values,
                "track_luid = ? OR track_luid = ? ", selectionArgs);
        Log.debug(TAG, "CatalogPlaylistServiceTrack: updated LocalTrackUris: replacing track_luid %s with %s",
                catalogTrackId, newCatalogTrackLuid);

        // update in playlist track
        String[] selectionArgsTrack = new String[]{catalogTrackId, primeCatalogTrackId, String.valueOf(cloudPlaylistId)};
        ContentValues valuesTrack = new ContentValues();
        valuesTrack.put("track_luid", newCatalogTrackLuid);
        // Here the rewrite is limited to the cloud playlist's rows, so other playlists keep their
        // ids.
        writableDb.update("PlaylistTrack", valuesTrack,
                "(track_luid = ? OR track_luid = ?)  AND udo_playlist_id = ?", selectionArgsTrack);
        Log.debug(TAG, "CatalogPlaylistServiceTrack: Updated PlaylistTrack: replacing track_luid %s with %s",
                catalogTrackId, newCatalogTrackLuid);
    }

    /**
     * Moves rows stored under a library track's ASIN onto its library luid. It does nothing when
     * no cloud track was found for the luid.
     */
    private static void updateLocalTrackUriForLibraryTrack(SQLiteDatabase writableDb, long cloudPlaylistId, MusicTrack cloudTrack, String
            libraryTrackLuid) {
        if (cloudTrack == null) {
            return;
        }

        String[] selectionArgs = new String[]{cloudTrack.getAsin()};
        ContentValues values = new ContentValues();
        values.put("track_luid", libraryTrackLuid);
        //update in local track uri
        writableDb.update("LocalTrackUri", values,
                "track_luid = ?", selectionArgs);
        Log.debug(TAG, "LibraryPlaylistServiceTrack: updated LocalTrackUris: replacing track_luid %s with %s",
                cloudTrack.getAsin(), libraryTrackLuid);

        String[] selectionArgsTrack = new String[]{cloudTrack.getAsin(),
                String.valueOf(cloudPlaylistId)};
        ContentValues valuesTrack = new ContentValues();
        valuesTrack.put("track_luid", libraryTrackLuid);
        // Only the cloud playlist's PlaylistTrack rows are rewritten from the ASIN to the luid.
        writableDb.update("PlaylistTrack", valuesTrack,
                "track_luid = ?" + " AND udo_playlist_id = ?",
                selectionArgsTrack);
        Log.debug(TAG, "LibraryPlaylistServiceTrack: updated PlaylistTrack: replacing " +
                "track_luid %s with %s", cloudTrack.getAsin(), libraryTrackLuid);
    }

    /**
     * Pushes local edits of a cloud playlist. The local track rows are rewritten from the unified
     * track list first, then the playlist's content URI is sent to the update API.
     */
    public static void updateUnifiedPlaylistWithTracks(Context context, long playlistId) {
        if (!ConnectivityUtil.hasAnyInternetConnection(context)) {
            return;
        }

        Uri playlistUri = MediaProvider.UdoPlaylists.getContentUri("cirrus", playlistId);
        Playlist playlist = AmazonApplication.getLibraryItemFactory().getPlaylist(playlistUri);
        if (playlist == null) {
            Log.debug(TAG, "No cloud playlist found for %s", playlistId);
            return;
        }

        try {
            List<PlaylistServiceTrack> tracks = PlaylistUtil.getUnifiedPlaylistTracks(context, playlistId);
            // This local rewrite is not undone if the cloud update fails, and it also resets
            // download_state to 0.
            updateDevicePlaylistTracksInDatabase(context, playlistId, tracks);
            boolean success = new MC2PlaylistApi().updatePlaylist(context, MediaProvider.UdoPlaylists.getContentUri("cirrus", playlistId));

            // clear the updated flag only when the cloud update succeeded
            if (success) {
                PlaylistUtil.setUpdatedSinceLastSync(context, playlistId, false);
            }

            Log.debug(TAG, "Created unified cloud playlist %s, tracks size = %s", playlistId, tracks.size());
        } catch (ServiceException e) {
            // The flag stays set after either failure, so the playlist is picked up again by the
            // next updated-since-last-sync pass.
            Log.error(TAG, "Encountered ServiceException while updating unified playlist: " + playlistId, e);
        } catch (AbstractHttpClient.HttpClientException e) {
            Log.error(TAG, "Encountered HttpClientException while updating unified playlist: " + playlistId, e);
        }
    }
}

/*
 * Writes one server playlist, given as a JSON object with a "metadata" block plus pages of track
 * JSON, into the local Cirrus and prime playlist stores, and starts downloads of unified
 * playlists. update drives insertOrUpdatePlaylist, which sends prime, subscription and
 * non-editable playlists whole to PrimePlaylistDatabase. Other playlists are written to the
 * Playlist table after a version check, and their track list is then replaced. That replacement
 * deletes the playlist's PlaylistTrack rows and calls appendUdoPlaylistTracks, which builds
 * PlaylistTrack rows with tracksToContentValues and Track rows with getCatalogTrackContentValues.
 * downloadUpdatedUnifiedPlaylist and autoDownload are static and independent of the parsing path.
 */
package com.amazon.mp3.library.service.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.download.ImageCacheUri;
import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.item.Playlist;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.library.util.EditPlaylistMetricsLogger;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.likes.LikesHelper;
import com.amazon.mp3.lyrics.item.LyricsStatus;
import com.amazon.mp3.playlist.db.PrimePlaylistDatabase;
import com.amazon.mp3.playlist.db.PrimePlaylistDatabaseManager;
import com.amazon.mp3.prime.CTAPrimeCache;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.prime.PrimePlaylistUtil;
import com.amazon.mp3.prime.browse.metadata.CatalogStatusTiers;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.ContentEncodingDecoder;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.IdGenerator;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.MatchHashUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.music.downloads.notification.NotificationInfo;
import com.google.common.collect.Lists;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles inserting/updating downloaded Playlists.
 * Updates only if new Playlist version differs from the local copy
 */
public class PlaylistUpdater {
    private static final String TAG = PlaylistUpdater.class.getSimpleName();

    /**
     * Playlist JSON whose "metadata" object picks the storage path; when null, update reports 0
     * and touches no database.
     */
    private JSONObject mPlaylist;
    /**
     * Pages of track objects, read in list order; the position of a track across all pages becomes
     * its udo order in PlaylistTrack.
     */
    private List<JSONArray> mTracks;
    /**
     * Holds the application context taken from the constructor's argument, not the context that
     * was passed in.
     */
    private Context mContext;

    /**
     * Checks the cirrus-source track URI built for this id; autoDownload uses a true result to
     * skip starting a download.
     */
    public static boolean allCloudPlaylistTracksDownloaded(long playlistId) {
        return PlaylistUtil.allCloudPlaylistTracksDownloaded(MediaProvider.UdoPlaylistTracks.getContentUri(
                "cirrus", playlistId));
    }


    /**
     * Only stores the inputs; all JSON parsing and database work happen later in update.
     */
    public PlaylistUpdater(Context context, JSONObject playlist, List<JSONArray> tracks) {
        mContext = context.getApplicationContext();
        mPlaylist = playlist;
        mTracks = tracks;
    }

    /**
     * Runs the whole write on the calling thread and reports, through databaseCallback, the number
     * of PlaylistTrack rows inserted. A positive count also notifies observers of
     * CirrusMediaSource.NOTIFICATION_URI. The prime path always yields 0, so it never triggers
     * that notification. overwriteExisting forces a rewrite of a user playlist even when the
     * stored version matches.
     */
    public void update(final PlaylistDatabaseCallback databaseCallback, PlaylistUnificationCallback unificationCallback, boolean overwriteExisting) {
        if (mPlaylist == null) {
            if (databaseCallback != null) {
                databaseCallback.onUpdated(0);
            }
            return;
        }
        // Stays 0 when insertOrUpdatePlaylist throws, so the change notification below is skipped
        // for a parse failure.
        int updated = 0;
        try {
            Log.debug(TAG, "Call Playlist Updater");
            updated = insertOrUpdatePlaylist(mContext, mPlaylist, mTracks, unificationCallback, overwriteExisting);
        } catch (JSONException e) {
            Log.error(TAG, "Error parsing JSON to insert/update playlist updates", e);
            if (databaseCallback != null) {
                databaseCallback.onUpdated(0);
            }
        }
        if (updated > 0) {
            mContext.getContentResolver().notifyChange(CirrusMediaSource.NOTIFICATION_URI, null);
        }
        if (databaseCallback != null) {
            databaseCallback.onUpdated(updated);
        }
    }

    /**
     * Reads download_state from the Playlist row whose luid matches, using the read-only database.
     * insertOrUpdatePlaylist stores this value back into the row it writes, so an existing
     * playlist keeps its state across updates.
     */
    private static int getPlaylistCurrentDownloadState(Context context, String playlistId) {
        final SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(context);
        final String[] params = {playlistId};
        final String[] projection = {
                "download_state"
        };
        // Starting value, returned unchanged when no row has this luid or the column lookup fails.
        int downloadState = 5;

        Cursor cursor = null;
        try {
            cursor = db.query(
                    "Playlist",
                    projection,
                    "luid = ?",
                    params,
                    null,
                    null,
                    null);

            // Only the first matching row is read; a null cursor or an empty result leaves the
            // starting value.
            if (cursor != null && cursor.moveToFirst()) {
                downloadState = cursor.getInt(cursor.getColumnIndexOrThrow("download_state"));
                Log.debug(TAG, "Playlist %s current download state = %s",
                        playlistId,
                        downloadState);
            }
        } catch (IllegalArgumentException e) {
            // getColumnIndexOrThrow throws IllegalArgumentException when the column is absent; the
            // error is logged and the starting value is returned.
            Log.error(TAG, MessageFormat.format("Unable to get playlist column {0}", projection[0]), e);
        } finally {
            // The cursor is closed on every path, including when the query itself returned null.
            DbUtil.closeCursor(cursor);
        }

        return downloadState;
    }

    /**
     * Possibly download a unified playlist
     *
     * @param context     Context
     * @param playlistId  Playlist ID
     * @param accessPoint Access point
     */
    public static void downloadUpdatedUnifiedPlaylist(final Context context,
            final long playlistId, final String accessPoint) {

        // Skip all actions if playlist is opened in offline mode
        if ("cirrus-local".equals(accessPoint)) {
            // The local access point returns here, before any playlist lookup or download check is
            // made.
            Log.debug(TAG, "Playlist [%s] is accessed in offline mode", playlistId);
            return;
        }

        // The URI keeps the caller's access point, so the Playlist item loaded next reflects that
        // source.
        Uri unifiedPlaylistUri = MediaProvider.UdoPlaylists.getContentUri(accessPoint, playlistId);

        final Playlist playlist = AmazonApplication.getLibraryItemFactory().getPlaylist(unifiedPlaylistUri);

        // if user doesn't have the playlist, there should be no audio to download
        if (UserSubscriptionUtil.isNightwingOnly() && unifiedPlaylistUri != null && !playlist.isAllOwned()
                && AmazonApplication.getCapabilities().isFreeTierUserPlaylistEditingEnabled()) {
            // Reached only when all three conditions hold: the subscription check, a playlist that
            // is not all owned, and free-tier playlist editing enabled. The method then returns
            // without registering a listener or downloading.
            Log.debug("cannot download playlist since shouldBlockPlaybackAndDownload is true for %s",
                    unifiedPlaylistUri.toString());
            return;
        }

        if (ConnectivityUtil.isWifiRequiredForDownloads(context) && !ConnectivityUtil.isWifiConnected(context)) {
            Log.warning("cannot download playlist [%s] due to download settings",
                    unifiedPlaylistUri.toString());
        }

        // This state picks the path below: canDownloadUnifiedPlaylist gates both actions; state 0
        // starts a fresh download, and any other allowed state only attaches a listener to
        // MusicDownloader.
        int downloadState = playlist.getDownloadState();
        Log.debug(TAG,
                "Checking unified playlist %d: current download state = %d",
                playlistId,
                downloadState);

        // Obtained before the state check, but registered with MusicDownloader only on the
        // nonzero-state branch.
        PlaylistDownloadListener playlistDownloadListener = PlaylistDownloadListener.Companion.getInstance(context, playlist);

        if (PlaylistUtil.canDownloadUnifiedPlaylist(downloadState)) {
            if (downloadState != 0) {
                MusicDownloader.getInstance(context).registerDownloadListener(playlistDownloadListener);
            }
            else {
                autoDownload(playlist);
            }
        }
    }

    /**
     * Auto-download a playlist if necessary
     *
     * @param playlist playlist to most possibly be downloaded
     */
    public static void autoDownload(final Playlist playlist) {
        // The playlist id is parsed with Long.valueOf here and below, so a non-numeric id throws
        // NumberFormatException.
        final String playlistId = playlist.getId();
        // When every cloud track is already downloaded, nothing is queued and only a log line is
        // written.
        if (allCloudPlaylistTracksDownloaded(Long.valueOf(playlistId))) {
            Log.debug(TAG, "All songs are downloaded in unified playlist %s", playlistId);
        }
        else {
            // The notification shows the playlist name and an image-cache URI generated for the
            // PLAYLIST_UDO item type and this id.
            final Uri albumArtUri = ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.PLAYLIST_UDO.intValue(), playlistId);
            final NotificationInfo notification = new NotificationInfo(playlist.getName(), null, albumArtUri.toString());
            // The download targets the cirrus track list of the playlist; the same URI is passed
            // both as a string and as a Uri.
            final Uri downloadUri = MediaProvider.UdoPlaylistTracks.getContentUri("cirrus", Long.valueOf(playlistId));
            MusicDownloader.getInstance(AmazonApplication.getApplication()).download(downloadUri.toString(), downloadUri, notification, false, true);
            Log.debug(TAG, "Auto download unified playlist %s", playlistId);
        }
    }

    /**
     * Returns the number of PlaylistTrack rows inserted for a user playlist, and 0 on the prime
     * path. Throws JSONException when metadata is missing, or when a required key such as title,
     * playlistId, visibility or version is missing. That propagates to update, which then reports
     * 0.
     */
    private static int
    insertOrUpdatePlaylist(Context context, JSONObject playlistJSON, List<JSONArray> tracksJSON,
            PlaylistUnificationCallback unificationCallback, boolean overwriteExisting) throws JSONException {
        JSONObject playlistMetadata = playlistJSON.getJSONObject("metadata");
        int updatedTrackCount = 0;
        // optBoolean defaults to false, so a playlist that lacks canEditContents also takes the
        // prime path, even without either prime flag.
        if (playlistMetadata.has("isPrime") || playlistMetadata.has("isMusicSubscription") ||
                !playlistMetadata.optBoolean("canEditContents", false)) {
            PrimePlaylistDatabase db = new PrimePlaylistDatabaseManager(context);

            // Save failures are logged and swallowed, so updateLocalPlaylists below still runs
            // after a failed save.
            try {
                db.save(playlistJSON, 0, true, true);
            } catch (Exception e) {
                Log.error(TAG, "Exception when updating prime playlist: " + playlistMetadata.getString("title"));
                e.printStackTrace();
            } finally {
                // The logged count is the length of the first track page only, not the total
                // across all pages.
                Log.info(TAG, "Saved %d tracks to db for prime playlist \"%s\"",
                        tracksJSON.isEmpty() ? 0 : tracksJSON.get(0).length(),
                        playlistMetadata.getString("title"));
            }

            // Runs after the save attempt and receives the playlist id, the same database manager
            // and overwriteExisting.
            PrimePlaylistUtil.updateLocalPlaylists(context, playlistMetadata.getString("playlistId"), db, overwriteExisting);
        } else {
            // The metric is sent on every pass through this branch, before the version check
            // decides whether anything is written.
            new EditPlaylistMetricsLogger(context).sendCloudAndOfflinePlaylistEdited();
            String playlistLuid = playlistMetadata.getString("playlistId");
            // Local numeric id derived from the luid; it becomes both the row's _id and the
            // udo_playlist_id of every track row.
            long playlistId = IdGenerator.generatePlaylistId(playlistLuid);
            MediaProvider.Playlists.VisibilityState visibilityState = MediaProvider.Playlists.VisibilityState.fromString(playlistMetadata.getString("visibility"));
            // The three permissions default to allowed when their keys are absent, and are stored
            // as 1 or 0 integers.
            int deletable = playlistMetadata.optBoolean("canRemovePlaylist", true) ? 1 : 0;
            int editable = playlistMetadata.optBoolean("canRenamePlaylist", true) ? 1 : 0;
            int canLikeTracks = playlistMetadata.optBoolean("canLikeTracks", true) ? 1 : 0;
            JSONObject thumbnailArtJson = playlistMetadata.optJSONObject("fourSquareArt");
            // Stays null when the art object is absent; bannerArt below follows the same rule.
            String thumbnailArtUrl = thumbnailArtJson == null ? null : thumbnailArtJson.optString("url");
            JSONObject bannerArt = playlistMetadata.optJSONObject("bannerArt");
            String bannerArtUrl = bannerArt == null ? null : bannerArt.optString("url");

            // A missing lastModifiedDate is stored as 0.
            double dateLastModified = playlistMetadata.optDouble("lastModifiedDate", 0);

            boolean isSonicRush = playlistMetadata.optBoolean("isSonicRush");
            boolean isSonicRushOnDemandPlayable = playlistMetadata.optBoolean("isSonicRushOnDemandPlayable");
            boolean isSonicRushGolden = playlistMetadata.optBoolean("isSonicRushGolden");
            String playmodeEligibility = playlistMetadata.optString("playmodeEligibility");

            ContentValues playlistValues = new ContentValues();
            playlistValues.put("_id", playlistId);
            playlistValues.put("name", playlistMetadata.getString("title"));
            playlistValues.put("version", playlistMetadata.getString("version"));
            playlistValues.put("type", "vnd.android.cursor.item/vnd.amazonmp3.udoplaylist");
            playlistValues.put("luid", playlistLuid);
            playlistValues.put("visibility", visibilityState.getInt());
            playlistValues.put("description", playlistMetadata.optString("description"));
            playlistValues.put("canRemove", deletable);
            playlistValues.put("canRename", editable);
            playlistValues.put("thumbnailArtUrl", thumbnailArtUrl);
            playlistValues.put("bannerArtUrl", bannerArtUrl);
            // CONFLICT_REPLACE rewrites the whole row, so the stored download state is read first
            // and written back; without this line an update would lose it.
            playlistValues.put("download_state", getPlaylistCurrentDownloadState(context, playlistLuid));
            // Cleared because the row now matches what the server sent.
            playlistValues.put("updatedSinceLastSync", 0);
            playlistValues.put("dateLastModified", dateLastModified);
            playlistValues.put("is_sonic_rush", isSonicRush);
            playlistValues.put("is_sonic_rush_on_demand", isSonicRushOnDemandPlayable);
            playlistValues.put("is_sonic_rush_golden", isSonicRushGolden);
            playlistValues.put("playmode_eligibility", playmodeEligibility);
            playlistValues.put("canLikeTracks", canLikeTracks);

            // Do insert/update first
            boolean successfullySaved = true;
            Log.debug(TAG, "Preparing to insert user playlist: %s", playlistValues.toString());
            // The same writable handle serves the Playlist write and every track write that
            // follows.
            SQLiteDatabase db = CirrusDatabase.getWritableDatabase(context);
            Cursor cursor = db.query(
                    "Playlist",
                    new String[]{
                            "_id",
                            "version",
                            "updatedSinceLastSync"
                    },
                    "luid=?",
                    new String[]{playlistLuid},
                    null,
                    null,
                    null);
            try {
                // An existing row is rewritten only when the versions differ or overwriteExisting
                // is set; otherwise nothing is written and the count stays 0.
                if (cursor.moveToFirst()) {
                    String oldVersion = cursor.getString(cursor.getColumnIndex("version"));
                    // version was put as a String, so toString returns the server value as is.
                    String newVersion = playlistValues.get("version").toString();

                    // Only update if new version is different from stored version
                    if (!samePlaylistVersion(oldVersion, newVersion) || overwriteExisting) {
                        // Replace playlist
                        db.insertWithOnConflict("Playlist", null, playlistValues, SQLiteDatabase.CONFLICT_REPLACE);
                        // Update tracks
                        updatedTrackCount = insertOrUpdateUdoPlaylistTracks(context, db, tracksJSON, playlistId);
                        // The second state lookup only feeds this log line; it does not change
                        // anything that is stored.
                        Log.debug(TAG, "Updated user playlist %s to new version %s with %d updated tracks, downloadState = %d",
                                playlistLuid,
                                newVersion,
                                updatedTrackCount,
                                getPlaylistCurrentDownloadState(context, playlistLuid));
                    }
                } else {
                    // Insert playlist
                    db.insert("Playlist", null, playlistValues);
                    // Insert tracks
                    updatedTrackCount = insertOrUpdateUdoPlaylistTracks(context, db, tracksJSON, playlistId);
                    // A new playlist takes the plain insert path, with no version check.
                    Log.debug(TAG, "Insert a user playlist with %d tracks", updatedTrackCount);
                }
            } catch (Exception e) {
                // Any failure in the write path, including in the track helpers, marks the save as
                // failed for onError below; the exception is not rethrown.
                Log.error(TAG, "Exception when updating playlist: " + playlistMetadata.getString("title"));
                e.printStackTrace();
                successfullySaved = false;
            } finally {
                // The cursor is closed on both paths, and the saved-tracks log runs even when the
                // save failed partway.
                cursor.close();
                Log.info(TAG, "Saved %d tracks to db for user playlist \"%s\"",
                        updatedTrackCount,
                        playlistMetadata.getString("title"));
            }

            // Playlist art is refreshed after every user-playlist pass, whether or not anything
            // was written.
            PlaylistUtil.refreshPlaylistArt(MediaProvider.UdoPlaylists.getContentUri("cirrus", playlistId));

            if (unificationCallback != null) {
                if (successfullySaved) {
                    // onSuccess receives the generated local id, not the server luid.
                    unificationCallback.onSuccess(playlistId);
                } else {
                    unificationCallback.onError();
                }
            }

            // Locally mutate tracks to sync them with Server
            // We need to create-localy persisted track for all, if a user can't save track to cloud library
            if (canLikeTracks == 0) {
                // When liking tracks is not allowed, the PlaylistTrack-style values for every
                // parsed track are handed to the LikesHelper cache. These values hold track_luid,
                // udo and udo_playlist_id, and include tracks already stored, not only new ones.
                List<ContentValues> trackValuesList = tracksToContentValues(tracksJSON, playlistId);
                LikesHelper.Companion.addTrackContentValuesToCache(trackValuesList);
            }
        }
        return updatedTrackCount;
    }

    /**
     * Replaces the whole track list of one playlist: it deletes every PlaylistTrack row for the
     * id, then appends the parsed tracks. Both steps run inside one transaction, and
     * setTransactionSuccessful is reached only when appendUdoPlaylistTracks returns normally; an
     * exception leaves the transaction unmarked before endTransaction.
     */
    private static int insertOrUpdateUdoPlaylistTracks(Context context, SQLiteDatabase db,
        List<JSONArray> tracksJSON, long playlistId) {
        int tracksInserted = 0;
        try {
            DbUtil.beginTransaction(db);
            db.delete(
                    "PlaylistTrack",
                    "udo_playlist_id=?",
                    new String[]{Long.toString(playlistId)});
            tracksInserted = appendUdoPlaylistTracks(context, db, tracksJSON, playlistId);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return tracksInserted;
    }

    /**
     * Splits each version string at its first colon into an id part and a date part, and treats a
     * missing date part as "0". For example, "12" and "12:0" both become 12 and "0", so they
     * match. "12:abc" against "12" compares "abc" with "0", so those two differ.
     */
    private static boolean samePlaylistVersion(String oldVersion, String newVersion) {
        String[] oldVersionComponents = oldVersion.split(":", 2);
        String oldVersionId = oldVersionComponents.length > 0 ? oldVersionComponents[0] : "0";
        String oldVersionFormattedDate = oldVersionComponents.length > 1 ? oldVersionComponents[1] : "0";
        Log.info(TAG, "Previous playlist version: %s : %s", oldVersionId, oldVersionFormattedDate);

        String[] newVersionComponents = newVersion.split(":", 2);
        String newVersionId = newVersionComponents.length > 0 ? newVersionComponents[0] : "0";
        String newVersionFormattedDate = newVersionComponents.length > 1 ? newVersionComponents[1] : "0";
        Log.info(TAG, "Current playlist version: %s : %s", newVersionId, newVersionFormattedDate);

        return oldVersionId.equals(newVersionId) && oldVersionFormattedDate.equals(newVersionFormattedDate);
    }

    /**
     * Differences against usual catalog track:
     * <ul>
     * <li>primary genre is used as 'genre',<br> value of 'genre_id' is generated for
     * grouping purposes,
     * <li>match_hash is always generated,
     * <li>source is set as 0
     * </ul>
     */
    private static int appendUdoPlaylistTracks(Context context,
        SQLiteDatabase database,
        List<JSONArray> tracksJSON,
        long playlistId) {

        // One PlaylistTrack row per parsed track, numbered by position across all pages.
        List<ContentValues> tracksUDOValues = tracksToContentValues(tracksJSON, playlistId);

        // Luids already linked to this playlist, read through the content provider; the two
        // filters below use this set.
        Set<String> udoPlaylistTracksLuids = PlaylistUtil.getUdoPlaylistTracksLuids(context,
                MediaProvider.UdoPlaylists.getContentUri("cirrus", playlistId));

        // filter out tracks which already in this playlist
        List<ContentValues> newTracksUDOValues = new ArrayList<>();
        for (ContentValues tracksUDOValue : tracksUDOValues) {
            if (!udoPlaylistTracksLuids.contains(tracksUDOValue.getAsString("luid"))) {
                newTracksUDOValues.add(tracksUDOValue);
            }
        }

        // Track rows are built from catalog metadata. A track without an asin, or one whose
        // metadata fails to parse, is missing here but can still have a PlaylistTrack row.
        List<ContentValues> tracksValues = getCatalogTrackContentValues(context, tracksJSON);

        List<ContentValues> newTracksValues = new ArrayList<>();
        for (ContentValues trackValue : tracksValues) {
            // This luid holds the track asin, as set in getCatalogTrackContentValues.
            String trackLuid = trackValue.getAsString("luid");
            if (!udoPlaylistTracksLuids.contains(trackLuid)) {
                newTracksValues.add(trackValue);
            }
        }

        // Only non-empty ASINs of the remaining catalog tracks are looked up in the existing Track
        // table.
        final List<String> trackAsins = new ArrayList<>();
        CTAPrimeCache ctaPrimeCache = new CTAPrimeCache(context);

        // For each ASIN these hold three facts from existing Track rows: whether any row counts as
        // in the library, whether a luid-less row not in the library exists, and the lowest
        // download_state found.
        final Set<String> inLibraryAsins = new HashSet<>();
        final Set<String> noLuidAsins = new HashSet<>();
        final Map<String, Integer> downloadStates = new HashMap<>();

        for (ContentValues trackValues : newTracksValues) {
            String trackAsin = trackValues.getAsString("asin");
            if (trackAsin != null && !trackAsin.isEmpty()) {
                trackAsins.add(trackAsin);
            }
        }

        final String[] columns = new String[]{
                "luid",
                "asin",
                "ownership_status",
                "download_state"
        };

        // Queries in batches of at most 999 ASINs, so each IN clause binds no more than 999
        // arguments; 2500 ASINs take three queries of 999, 999 and 502.
        for (List<String> localTrackAsins : Lists.partition(trackAsins, 999)) {
            DbUtil.WhereClause inClause = new DbUtil.WhereClause("asin", Lists.newArrayList(localTrackAsins), localTrackAsins.size());
            final Cursor cursor = database.query(
                "Track",
                columns,
                inClause.getClause(),
                inClause.getArgs(),
                null,
                null,
                null);

            final Integer columnIndexLuid = cursor.getColumnIndex("luid");
            final Integer columnIndexAsin = cursor.getColumnIndex("asin");
            final Integer columnIndexOwnershipStatus = cursor.getColumnIndex("ownership_status");
            final Integer columnIndexDownloadState = cursor.getColumnIndex("download_state");

            while (cursor.moveToNext()) {
                final String luid = cursor.getString(columnIndexLuid);
                final String asin = cursor.getString(columnIndexAsin);
                final Integer ownershipStatus = cursor.getInt(columnIndexOwnershipStatus);
                final Integer downloadState = cursor.getInt(columnIndexDownloadState);

                // Keeps the smallest download_state seen for each ASIN; rows with states 3 and 1
                // for one ASIN leave 1.
                if ((!downloadStates.containsKey(asin) || downloadState < downloadStates.get(asin))) {
                    downloadStates.put(asin, downloadState);
                }

                // ownership statuses below 300 count as in the library
                if (ownershipStatus < 300) {
                    inLibraryAsins.add(asin);
                } else if (luid == null || luid.isEmpty()) {
                    // Only rows not counted as in the library reach this check. A null or empty
                    // luid records that a luid-less row already exists, which later stops a second
                    // luid-less insert for that ASIN.
                    noLuidAsins.add(asin);
                }
            }
            // Each batch cursor is closed after it is read, before the next batch is queried.
            cursor.close();
        }

        // Step 2. Insert data
        try {
            // Inserts into both tables share this transaction, which runs inside the caller's
            // transaction when called from insertOrUpdateUdoPlaylistTracks.
            DbUtil.beginTransaction(database);

            // Insert into PlaylistTrack table
            for (ContentValues trackUDOValues : newTracksUDOValues) {
                database.insert("PlaylistTrack", null, trackUDOValues);
            }

            // Insert into Track table
            for (ContentValues trackValues : newTracksValues) {
                String albumAsin = trackValues.getAsString("album_asin");
                String trackAsin = trackValues.getAsString("asin");
                // Marked in the library when any existing row for this ASIN counted so; otherwise,
                // including for ASINs with no row at all, it is marked not in the library.
                Integer ownershipStatus = inLibraryAsins.contains(trackAsin) ?
                    MusicTrack.PlaylistTrackStatus.CATALOG_TRACK_IN_LIBRARY.getValue() :
                    MusicTrack.PlaylistTrackStatus.CATALOG_TRACK_NOT_IN_LIBRARY.getValue();
                trackValues.put("playlist_track_status", ownershipStatus);
                // Copies the lowest download_state found for this ASIN; ASINs with no existing row
                // leave the key unset.
                if (downloadStates.containsKey(trackAsin)) {
                    trackValues.put("download_state", downloadStates.get(trackAsin));
                }

                // Album art is cached once per album ASIN, then the URL is removed so it is not
                // written into Track.
                if (!ctaPrimeCache.containsAsin(albumAsin)) {
                    ctaPrimeCache.insertAsin(albumAsin, true, trackValues.getAsString("album_art_url"));
                }
                trackValues.remove("album_art_url");

                // Carries over an existing lyrics_state only when it is AVAILABLE; other states
                // are not copied onto the new row.
                Cursor cur = database.rawQuery("SELECT lyrics_state FROM Track WHERE   asin=? ",
                        new String[]{trackValues.getAsString("asin")});

                try {
                    if (cur != null && cur.moveToFirst()) {
                        String lyricsState = cur.getString(cur.getColumnIndex("lyrics_state"));
                        if (LyricsStatus.AVAILABLE.toString().equals(lyricsState)) {
                            trackValues.put("lyrics_state", lyricsState);
                        }
                    }
                } catch (Exception e) {
                    // A failed lyrics lookup is only logged, and the Track write below still
                    // happens.
                    Log.error(TAG, "Error fetching the tracks table: ", e);
                } finally {
                    DbUtil.closeCursor(cur);
                }


                // replace uses SQLite INSERT OR REPLACE, so a row that conflicts on a unique key
                // is deleted and written anew.
                database.replace("Track", null, trackValues);

                // For catalog tracks not in the library, also insert a non-catalog variant without luid
                if (ownershipStatus == MusicTrack.PlaylistTrackStatus.CATALOG_TRACK_NOT_IN_LIBRARY.getValue()) {
                    // Skipped when a luid-less row for this ASIN was found earlier. Otherwise the
                    // same trackValues, already written above, loses its luid and is inserted
                    // again with NOT_CATALOG_TRACK status.
                    if (!noLuidAsins.contains(trackAsin)) {
                        trackValues.remove("luid");
                        trackValues.put("playlist_track_status", MusicTrack.PlaylistTrackStatus.NOT_CATALOG_TRACK.getValue());
                        database.insert("Track", null, trackValues);
                    }
                }
            }

            // Marks the transaction successful only after every insert and replace for both tables
            // has returned.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        // Returns the count of inserted PlaylistTrack rows, not Track rows; update reports this
        // number.
        return newTracksUDOValues.size();
    }


    /**
     * Builds one Track row for each track object whose trackId has an asin. Any missing required
     * field throws JSONException and drops only that track. Required fields include metadata, the
     * first album artist and artist, albumArt, parentalControls, internalTags, title and the
     * numeric fields. The asin is used as luid and as the source of luid_hash. album_art_url is a
     * temporary key that appendUdoPlaylistTracks removes before writing.
     */
    private static List<ContentValues>
    getCatalogTrackContentValues(Context context, List<JSONArray> tracksJSON) {
        // The capacity hint is sized from the first page only; the list still grows for later
        // pages.
        List<ContentValues> contentValuesList = new ArrayList<>(
                tracksJSON.isEmpty() ? 0 : tracksJSON.get(0).length());
        for (JSONArray tracksPage : tracksJSON) {
            for (int i = 0; i < tracksPage.length(); i++) {
                try {
                    ContentValues trackValues = new ContentValues();

                    JSONObject trackJSON = tracksPage.getJSONObject(i);
                    JSONObject trackIdJSON = trackJSON.getJSONObject("trackId");
                    if (!trackIdJSON.has("asin")) {
                        // We need track id, if there is none, skip the track
                        continue;
                    }
                    JSONObject trackMetadata = trackJSON.getJSONObject("metadata");
                    JSONObject albumArtist = trackMetadata.getJSONArray("albumArtists").getJSONObject(0);
                    JSONObject artist = trackMetadata.getJSONArray("artists").getJSONObject(0);
                    JSONObject albumArt = trackMetadata.getJSONObject("albumArt");
                    final JSONObject parentalControls = trackMetadata.getJSONObject("parentalControls");
                    final JSONArray internalTags = trackMetadata.getJSONArray("internalTags");

                    String asin = trackIdJSON.getString("asin");
                    String luid = trackIdJSON.has("objectId") ?
                            trackIdJSON.getString("objectId") : trackIdJSON.getString("asin");
                    String title = trackMetadata.getString("title");
                    String albumTitle = trackMetadata.getString("albumName");
                    String albumAsin = trackMetadata.getString("albumAsin");
                    String trackArtist = artist.getString("name");
                    String trackAlbumArtist = albumArtist.getString("name");
                    int trackTrackNumber = trackMetadata.getInt("albumTrackNum");
                    int trackDiskNumber = trackMetadata.getInt("albumDiscNum");
                    boolean isExplicit = parentalControls != null && parentalControls.getBoolean("hasExplicitLanguage");
                    // True only when the first internal tag equals the fixed tag string; later
                    // tags are never checked.
                    boolean isExclusionTagged = internalTags != null && internalTags.length() > 0
                                ? internalTags.getString(0).equals("YRdPi52K")
                                : false;

                    String responseGenre = trackMetadata.getString("primaryGenre");
                    // A grouping id is generated from the primary genre name and stored beside the
                    // genre text.
                    long genreId = IdGenerator.generateGenreId(responseGenre);
                    // prime and musicSubscription are required and throw when absent, while the
                    // flags read with optBoolean below default to false.
                    boolean isPrimeMatch = trackMetadata.getBoolean("prime");
                    boolean isUMMatch = trackMetadata.getBoolean("musicSubscription");
                    boolean isFullFeaturedFreeMatch = trackMetadata.optBoolean("free");
                    boolean isLimitedFeaturedFreeMatch = trackMetadata.optBoolean("freeOnDemandPlayable");
                    boolean isSonicRush = trackMetadata.optBoolean("sonicRush");
                    boolean isSonicRushOnDemandPlayable = trackMetadata.optBoolean("sonicRushOnDemandPlayable");

                    trackValues.put("asin", asin);
                    trackValues.put("album_asin", albumAsin);
                    trackValues.put("artist_asin", artist.getString("digitalAsin"));
                    trackValues.put("title", title);
                    trackValues.put("disc_num", trackDiskNumber);
                    trackValues.put("size", trackMetadata.getString("fileSizeKilobytes"));
                    trackValues.put("duration", trackMetadata.getLong("durationSeconds"));
                    trackValues.put("marketplace", trackIdJSON.getString("marketplaceId"));
                    trackValues.put("artist", trackArtist);
                    trackValues.put("album_artist", trackAlbumArtist);
                    trackValues.put("album", albumTitle);
                    trackValues.put("sort_album", albumTitle);
                    trackValues.put("sort_artist", trackArtist);
                    trackValues.put("sort_album_artist", trackAlbumArtist);
                    trackValues.put("sort_title", title);
                    trackValues.put("status", "AVAILABLE");
                    trackValues.put("track_num", trackTrackNumber);

                    // A single prime_status is derived by TrackSyncUtil from the prime,
                    // subscription and sonic rush flags.
                    trackValues.put("prime_status",
                        TrackSyncUtil.mapCatalogStatusForLibrarySync(isPrimeMatch, isUMMatch, isSonicRush).getValue());

                    // Catalog status tiers
                    trackValues.put("catalog_status_tiers",
                            new CatalogStatusTiers(isPrimeMatch, isUMMatch, isFullFeaturedFreeMatch, isLimitedFeaturedFreeMatch, isSonicRush, isSonicRushOnDemandPlayable).serialize());

                    // Every catalog row starts as not in the library; playlist_track_status is
                    // decided later from existing rows.
                    trackValues.put("ownership_status", ContentOwnershipStatus.NOT_IN_LIBRARY.getValue());
                    trackValues.put("genre", responseGenre);
                    trackValues.put("genre_id", genreId);
                    trackValues.put("luid", asin);
                    // String.hashCode of the asin, a 32-bit int that can be negative.
                    trackValues.put("luid_hash", asin.hashCode());
                    trackValues.put("source", 0);
                    // The match hash is computed from unnormalized title, album, both artists,
                    // track number and disc number.
                    trackValues.put("match_hash",
                            MatchHashUtil.generateMatchHashForNotNormalizedMetadata(
                                    context, title, albumTitle, trackArtist, trackAlbumArtist, trackTrackNumber, trackDiskNumber));

                    long trackArtistId = IdGenerator.generateArtistId(trackArtist);
                    long trackAlbumArtistId = IdGenerator.generateArtistId(trackAlbumArtist);
                    // album_id and album_art_id share one value generated from the album ASIN and
                    // title.
                    long trackAlbumId = IdGenerator.generateAlbumId(albumAsin, albumTitle);
                    trackValues.put("album_id", trackAlbumId);
                    trackValues.put("album_art_id", trackAlbumId);
                    trackValues.put("album_artist_id", trackAlbumArtistId);
                    trackValues.put("artist_id", trackArtistId);

                    trackValues.put("is_explicit", isExplicit ? 1 : 0);
                    trackValues.put("is_exclusion_tagged", isExclusionTagged ? 1 : 0);
                    trackValues.put("album_art_url", albumArt.getString("url"));

                    // content_encoding is set only when the metadata carries it; otherwise the key
                    // is left unset.
                    if (trackMetadata.has("contentEncoding")) {
                        trackValues.put("content_encoding",
                                ContentEncodingDecoder.contentEncodingToString(
                                        ContentEncodingDecoder.loadFrom(trackMetadata.getJSONArray("contentEncoding"))));
                    }

                    contentValuesList.add(trackValues);
                } catch (JSONException e) {
                    // A parse error drops only this track; the loop continues with the next one.
                    Log.error(TAG, "Error parsing track JSON for a Playlist:", e);
                }
            }
        }
        return contentValuesList;
    }

    /**
     * Converts JSON tracks to a ContentValues List. Order is maintained by the "udo" value.
     */
    private static List<ContentValues> tracksToContentValues(List<JSONArray> tracksJSON, long
            playlistId) {
        // The capacity hint is sized from the first page only.
        List<ContentValues> contentValuesList = new ArrayList<>(
        tracksJSON.isEmpty() ? 0 : tracksJSON.get(0).length());
        // udo counts across all pages and advances only for kept tracks, so skipped tracks leave
        // no gaps. With pages of 2 and 3 tracks and one skipped, the rows get udo 0 through 3.
        int udo = 0;
        for (JSONArray tracksPage : tracksJSON) {
            for (int i = 0; i < tracksPage.length(); i++) {
                try {
                    ContentValues trackValues = new ContentValues();

                    JSONObject trackJSON = tracksPage.getJSONObject(i);
                    JSONObject trackIdJSON = trackJSON.getJSONObject("trackId");

                    if (!trackIdJSON.has("objectId") && !trackIdJSON.has("asin")) {
                        // We need track id, if there is none, skip the track
                        continue;
                    }

                    // Prefers objectId and falls back to asin, so a track with only an asin still
                    // gets a row.
                    String trackLuid = trackIdJSON.has("objectId") ?
                            trackIdJSON.getString("objectId") : trackIdJSON.getString("asin");

                    trackValues.put("track_luid", trackLuid);
                    trackValues.put("udo", udo++);
                    trackValues.put("udo_playlist_id", playlistId);

                    contentValuesList.add(trackValues);
                } catch (JSONException e) {
                    Log.error(TAG, "Error parsing track JSON for a Playlist:", e);
                }
            }
        }
        return contentValuesList;
    }
}

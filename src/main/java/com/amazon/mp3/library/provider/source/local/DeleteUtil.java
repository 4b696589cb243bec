/*
 * Removes music tracks from the device and from the library database. Requests enter through
 * deleteTracksFromDevice, which runs in the background, or deleteTracksFromDeviceOnCurrentThread,
 * which checks the URI type, redirects a single cloud track to its matching local track and checks
 * whether SD card access is needed before calling executeDeletionOnCurrentThread. That method
 * walks each queried track row, deletes owned files directly or hands not-owned downloads to
 * MusicDownloader, then removes local database rows, refreshes counts, stops now playing if needed
 * and notifies content observers. Most failures come back as error DeletionResult values, but a
 * non-track URI type throws IllegalArgumentException.
 */
package com.amazon.mp3.library.provider.source.local;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.download.generator.LocalLuidGenerator;
import com.amazon.mp3.download.library.DownloadFileUtil;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabaseUtil;
import com.amazon.mp3.library.provider.source.cirrus.dbutils.LocalTrackUtil;
import com.amazon.mp3.library.provider.source.cirrus.dbutils.PlaylistTrackUtil;
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingManager;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.playback.PlayStateMutationReason;
import com.amazon.mp3.playback.activity.NowPlayingUtil;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.Log;
import com.amazon.music.media.playback.util.ThreadUtils;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.apache.commons.lang3.StringUtils;

public final class DeleteUtil {

    public static final String TAG = DeleteUtil.class.getSimpleName();

    /**
     * Delete a file with a path
     */
    private static boolean deleteFile(Context context, String localUri, boolean hasSdCardPermission){
        // Returns true when the file is gone, so a path that does not exist counts as deleted
        // because deleted starts true and changes only for an existing file. A writable file is
        // removed with File.delete. An unwritable one can only be removed through its Storage
        // Access Framework document while the SD card grant is held; otherwise the result is
        // false.
        if (localUri == null) {
            return false;
        }
        boolean deleted = true;
        File file = new File(localUri);
        if (file.exists()) {
            if (file.canWrite()) {
                deleted = file.delete();
            } else if (hasSdCardPermission) {
                DocumentFile documentFile = SDCardUtil.getDocumentFileBySAF(context, localUri);
                if (documentFile != null) {
                    deleted = documentFile.delete();
                } else {
                    deleted = false;
                }
            } else {
                deleted = false;
            }
        }
        return deleted;
    }

    /**
     * Delete a track by the track's Amazon Storage ID
     *
     * @param asin a unique Amazon storage ID
     */
    public static void deleteTrackByAsin(String asin) {
        // No callback is given, so MusicDownloader receives a null listener.
        deleteTrackByAsin(asin, null);
    }

    public static void deleteTrackByAsin(String asin, final Function0<Unit> onDeleted)
    {
        // Adapts the Kotlin callback into a DeleteListener that ignores the DeletionResult. With
        // no callback the listener stays null, and onDeleted runs only if MusicDownloader calls
        // onComplete on the listener.
        DeleteListener removeListener = null;

        if(onDeleted != null)
        {
            removeListener = new DeleteListener()
            {
                @Override
                public void onComplete(DeletionResult result) {
                    onDeleted.invoke();
                }
            };
        }
        Context context = AmazonApplication.getContext();
        MusicDownloader.getInstance(context).removeDownload(asin, removeListener);
    }

    /**
     * Deletes all tracks from the cirrus database and their file references
     * from any smart playlists
     *
     * @param source        The source the tracks belong to.
     * @param trackLuidList List of luids for the tracks to be deleted
     *
     * @return count of tracks actually deleted
     */
    public static int deleteTracksByLuids(String source, Collection<String> trackLuidList) {
        // All deletions share one transaction. If any statement throws, setTransactionSuccessful
        // is skipped and endTransaction rolls back every track in the list. An empty list commits
        // an empty transaction and returns 0.
        int totalRowsDeleted = 0;

        SQLiteDatabase writableDb = CirrusDatabase.getWritableDatabase(AmazonApplication.getContext());

        writableDb.beginTransaction();
        try {
            // One argument array is refilled for each luid and reused by all three deletes.
            String[] whereArgs = new String[1];
            LocalTrackUtil localTrackUtil = new LocalTrackUtil(writableDb);

            for (String trackLuid : trackLuidList) {
                whereArgs[0] = trackLuid;

                // Remove all playlist references to the track up front
                writableDb.delete("PlaylistTrack", "track_luid=?",
                        whereArgs);

                localTrackUtil.deleteTrackLocalUrisByLuids(whereArgs);

                // Only Track rows are counted, so a luid with no Track row adds 0. For example,
                // three luids with one unknown return 2.
                totalRowsDeleted += writableDb.delete("Track", "luid=?", whereArgs);
            }

            writableDb.setTransactionSuccessful();
        } finally {
            writableDb.endTransaction();
        }

        return totalRowsDeleted;
    }

    /**
     * Deletes all tracks from the cirrus database and their file references
     * from any smart playlists
     *
     * @return count of tracks actually deleted
     */
    private static int deleteTracksByLuidsLocalUris(Map<String, String> localTracksLocalUris) {
        // Works like deleteTracksByLuids but takes a map from luid to local uri. PlaylistTrack and
        // Track rows are matched by the luid key, while local uri records are removed by the uri
        // value. The whole map is rolled back if any delete throws.
        int totalRowsDeleted = 0;

        SQLiteDatabase writableDb = CirrusDatabase.getWritableDatabase(AmazonApplication.getContext());

        writableDb.beginTransaction();
        try {
            String[] luidWhereArgs = new String[1];
            String[] uriWhereArgs = new String[1];
            LocalTrackUtil localTrackUtil = new LocalTrackUtil(writableDb);

            for (Map.Entry<String, String> localTrackLocalUri : localTracksLocalUris.entrySet()) {
                luidWhereArgs[0]=localTrackLocalUri.getKey();
                uriWhereArgs[0]=localTrackLocalUri.getValue();

                // Remove all playlist references to the track up front
                writableDb.delete("PlaylistTrack", "track_luid=?",
                        luidWhereArgs);

                localTrackUtil.deleteTracksLocalUrisByUris(uriWhereArgs);

                totalRowsDeleted += writableDb.delete("Track", "luid=?", luidWhereArgs);
            }

            writableDb.setTransactionSuccessful();
        } finally {
            writableDb.endTransaction();
        }

        return totalRowsDeleted;
    }

    /**
     * Deletes all tracks in the cirrus database and their file references
     * from any smart playlists
     */
    public static void deleteTracksFromDevice(final Context context, final Uri uri) {
        deleteTracksFromDevice(context, uri, null);
    }

    public static void deleteTracksFromDevice(final Context context, final Uri uri, final DeleteListener deleteListener) {
        deleteTracksFromDevice(context, uri, deleteListener, false);
    }

    public static void deleteTracksFromDevice(final Context context, final Uri uri, final DeleteListener deleteListener, final boolean deletedFromOfflineLibrary) {
        ThreadUtils.postInBackground(new Runnable() {
            @Override
            public void run() {
                // The listener, if given, is called on the background thread that ran this task,
                // not on the caller's thread.
                DeleteListener.DeletionResult result = deleteTracksFromDeviceOnCurrentThread(context, uri, deletedFromOfflineLibrary);
                if (deleteListener != null) deleteListener.onComplete(result);
            }
        });
    }

    /**
     * Both overloads are synchronized on the DeleteUtil class, so device deletions through them
     * run one at a time. Calling executeDeletionOnCurrentThread directly takes no lock.
     */
    public synchronized static DeleteListener.DeletionResult deleteTracksFromDeviceOnCurrentThread(final Context context, final Uri uri) {
        return deleteTracksFromDeviceOnCurrentThread(context, uri, false);
    }

    public synchronized static DeleteListener.DeletionResult deleteTracksFromDeviceOnCurrentThread(final Context context, Uri uri, boolean deleteFromOfflineLibrary) {

        final ContentResolver resolver = context.getApplicationContext().getContentResolver();
        final String source = MediaProvider.getSource(uri);
        final String uriType = resolver.getType(uri);

        // Now playing is cleared for this URI before the type check, so this happens even when an
        // IllegalArgumentException follows.
        NowPlayingUtil.clearCollection(AmazonApplication.getContext(), uri, PlayStateMutationReason.DELETING_TRACKS);

        // Only track URIs can be deleted
        if ((uriType != null) &&
            !uriType.equals("vnd.android.cursor.dir/vnd.amazonmp3.track") &&
            !uriType.equals("vnd.android.cursor.item/vnd.amazonmp3.track") &&
            !uriType.equals("vnd.android.cursor.dir/vnd.amazonmp3.udoplaylisttrack") &&
            !uriType.equals("vnd.android.cursor.item/vnd.amazonmp3.udoplaylisttrack")) {
            // A null type from the resolver passes this check; only a non-null type outside the
            // four track types throws.
            throw new IllegalArgumentException("Specified URI is not a Tracks type!");
        }

        // A single cirrus track URI is replaced by the URI of the cirrus-local track that shares
        // its match hash, so the rest of the deletion works on the local row. If either lookup
        // fails, a deletion error is returned before anything changes.
        if (uriType != null && uriType.equals("vnd.android.cursor.item/vnd.amazonmp3.track") && "cirrus".equals(source)) {
            Log.debug(TAG, "Changing to corresponded local track uri");
            MusicTrack cloudTrack = AmazonApplication.getLibraryItemFactory().getTrack(uri);
            if(cloudTrack == null){
                Log.debug(TAG, "cloudTrack not found, can't delete");
                return DeleteListener.DeletionResult.Companion.buildDeletionError();
            }
            MusicTrack localTrack = AmazonApplication.getLibraryItemFactory().getTrack("cirrus-local", cloudTrack.getMatchHash());
            if(localTrack == null){
                Log.debug(TAG,"localTrack not found, can't delete");
                return DeleteListener.DeletionResult.Companion.buildDeletionError();
            }
            uri = MediaProvider.Tracks.getContentUri("cirrus-local", localTrack.getLuid());
        }

        // With the SD card grant every file can be deleted, so no pre-check is needed.
        if(SDCardUtil.hasSDCardPermission(context)) {
            return executeDeletionOnCurrentThread(context, uri, true, deleteFromOfflineLibrary);
        }
        else {
            try {
                // Without the grant, a query first checks whether any owned track file exists but
                // is not writable. If so, nothing is deleted and a permission error carrying the
                // URI is returned.
                if(isSDCardPermissionNeeded(context, uri)) {
                    return DeleteListener.DeletionResult.Companion.buildDeletionSDCardPermissionError(uri);
                }
                else {
                    return executeDeletionOnCurrentThread(context, uri, false, deleteFromOfflineLibrary);
                }
            }
            catch(Exception ex){
                Log.error(TAG, ex.getMessage());
                return DeleteListener.DeletionResult.Companion.buildDeletionError();
            }
        }
    }

    public static DeleteListener.DeletionResult executeDeletionOnCurrentThread(Context context, Uri uri, boolean hasSdCardPermission) {
        // Treats the deletion as not coming from the offline library.
        return executeDeletionOnCurrentThread(context, uri, hasSdCardPermission, false);
    }

    public static DeleteListener.DeletionResult executeDeletionOnCurrentThread(Context context, Uri uri, boolean hasSdCardPermission, boolean deletedFromOfflineCollection) {
        final ContentResolver resolver = context.getApplicationContext().getContentResolver();
        final String source = MediaProvider.getSource(uri);
        String[] columns;
        String whereClause;
        Cursor c = null;

        Log.debug(TAG, "deleting track %s from device, source = %s", uri.toString(), source == null ? "null source" : source);
        try {
            columns = new String[] {"local_uri",
                    "luid",
                    "match_hash",
                    "asin",
                    "ownership_status"};

            // Only rows that have a local uri are selected, so tracks without one are neither
            // counted nor deleted.
            whereClause = "local_uri is not NULL";

            // Do the query
            c = resolver.query(uri, columns, whereClause, null, null);

            // A missing source, a null cursor or zero rows each return an error result before any
            // change is made.
            if (source == null || c == null || c.getCount() == 0) {
                Log.warning(TAG, "Unexpected issue happens when deleting track %s from device, cursor count = %s", uri.toString(), (c == null ? "null cursor" : c.getCount()));
                return DeleteListener.DeletionResult.Companion.buildDeletionError();
            }

            // Figure out the column index
            int columnLocalUri = c.getColumnIndexOrThrow("local_uri");
            int columnMatchHash = c.getColumnIndexOrThrow("match_hash");
            int columnLuid = c.getColumnIndexOrThrow("luid");
            int columnAsin = c.getColumnIndexOrThrow("asin");
            int columnOwnershipStatus = c.getColumnIndexOrThrow("ownership_status");

            // Get count
            int totalTrackCount = c.getCount();
            int deletedTrackCount = 0;

            // Create hash map to store local uri and local luid corresponding relations
            Map<String, String> localTracksLocalUris = new HashMap<>();
            HashSet<String> matchHashList = new HashSet<>();

            // Rows are walked with moveToNext, and totalTrackCount fixes how many times the loop
            // runs.
            c.moveToFirst();
            for (int i = 0; i < totalTrackCount; ++i) {
                String localUri = c.getString(columnLocalUri);
                String trackMatchHash = c.getString(columnMatchHash);
                String asin = c.getString(columnAsin);
                String luid = c.getString(columnLuid);
                int ownershipStatusValue = c.getInt(columnOwnershipStatus);
                if(localUri == null){
                    // Fall back to the local track's uri found by match hash
                    localUri = getLocalTrackUriForMatchHash(resolver, trackMatchHash);
                }

                // Ownership decides the path. Owned tracks have their file deleted here, and
                // not-owned ones are removed through MusicDownloader by ASIN.
                boolean isNotOwnedPrimeEntitledTrack = !ContentOwnershipStatus.fromValue(ownershipStatusValue).isOwned();

                boolean deletedFromDevice = false;

                // The prime playlist lookup runs inside its own short transaction that is
                // committed at once. writableDb is also reused further down for the
                // offline-library update.
                SQLiteDatabase writableDb = CirrusDatabase.getWritableDatabase(AmazonApplication.getContext());

                writableDb.beginTransaction();
                LocalTrackUtil localTrackUtil = new LocalTrackUtil(writableDb);

                boolean isTrackAlsoDownloadedInPrimePlaylist = (asin != null)
                        && localTrackUtil.isTrackAlsoDownloadedInPrimePlaylist(asin);

                writableDb.setTransactionSuccessful();
                writableDb.endTransaction();

                if (isNotOwnedPrimeEntitledTrack) {

                    boolean isTrackInAnyDownloadedUserPlaylists = false;

                    // The user playlist check tries the ASIN first, and tries the luid only if the
                    // ASIN was blank or found no match.
                    if (StringUtils.isNotBlank(asin) ) {
                        isTrackInAnyDownloadedUserPlaylists = PlaylistTrackUtil.isTrackInAnyDownloadedUserPlaylists(context, asin);
                    }

                    if (!isTrackInAnyDownloadedUserPlaylists && StringUtils.isNotBlank(luid)) {
                        isTrackInAnyDownloadedUserPlaylists = PlaylistTrackUtil.isTrackInAnyDownloadedUserPlaylists(context, luid);
                    }

                    Log.debug(TAG, "DRM track: asin = [%s], luid = [%s], isTrackAlsoDownloadedInPrimePlaylist = [%s], isTrackInAnyDownloadedUserPlaylists = [%s] ", asin, luid, isTrackAlsoDownloadedInPrimePlaylist, isTrackInAnyDownloadedUserPlaylists);

                    // The download is removed only when no prime playlist and no downloaded user
                    // playlist still holds the track. deletedFromDevice is set as soon as removal
                    // is requested, without waiting for a result from the downloader.
                    if (!isTrackAlsoDownloadedInPrimePlaylist && !isTrackInAnyDownloadedUserPlaylists) {
                        MusicDownloader musicDownloader = MusicDownloader.getInstance(context);
                        musicDownloader.removeDownload(asin, null);
                        deletedFromDevice = true;
                    }

                } else {
                    // An owned track that is kept in a downloaded user playlist stays on the
                    // device and is not counted. A failed file delete also leaves
                    // deletedFromDevice false.
                    if (!PlaylistTrackUtil.isTrackInAnyDownloadedUserPlaylists(context, luid)) {
                        deletedFromDevice = deleteFile(context, localUri, hasSdCardPermission);
                        Log.debug(TAG, "The library track %s being deleted is not in any downloaded user playlists", luid);
                    } else {
                        Log.debug(TAG, "The library track %s being deleted has associated downloaded user playlists", luid);
                    }
                }

                if (deletedFromDevice) {
                    // track deleted from the device
                    resolver.delete(LocalMediaSource.BASE_TRACK_URI, "_data IN ( ? )", new String[] { localUri });
                    // Only deleted tracks are recorded: luid to local uri for the database cleanup
                    // below, and match hash for the download state update.
                    localTracksLocalUris.put(c.getString(columnLuid), localUri);
                    matchHashList.add(trackMatchHash);
                    ++deletedTrackCount;
                } else if(LocalLuidGenerator.isLocalLuid(luid) && deletedFromOfflineCollection){
                    // track deleted from offline collection but not from the device
                    ContentValues contentValues = new ContentValues();
                    // The Track row is kept and only its playlist_track_status changes. This write
                    // runs outside any transaction.
                    contentValues.put("playlist_track_status", MusicTrack.PlaylistTrackStatus.LOCAL_TRACK_IN_PLAYLIST_NOT_IN_OFFLINE_LIBRARY.getValue());
                    writableDb.update("Track", contentValues, "luid=?", new String[]{luid});
                    Log.debug(TAG, "Removing local track asin =[%s], luid =[%s] from offline library", asin, luid);
                }

                c.moveToNext();
            }

            // Download state is updated once, after the loop, for the match hashes of all deleted
            // tracks.
            DownloadFileUtil.updateTracksDownloadStateViaMatchHashes(context, matchHashList, 5);

            if ("cirrus-local".equals(source)) {
                // Delete the track from database only if the source is local and the device file is successfully deleted
                deleteTracksByLuidsLocalUris(localTracksLocalUris);
            }
            // Cached track counts are refreshed for every source, even when nothing was deleted.
            CirrusDatabaseUtil.updateAllCachedTrackCounts(context);

            // If a track is deleted from the device and was playing at the time,
            // stop playback.
            final NowPlayingManager nowPlayingManager = NowPlayingManager.getInstance();

            // When more than one track is queued, playback keeps running even if the current track
            // was deleted.
            if (nowPlayingManager.getTrackCount() == 1) {
                // With a single track in now playing, stop if that track is the
                // deleted one.
                MusicTrack track = nowPlayingManager.getCurrentTrack();

                // The comparison uses the URI this method received, which may already be the
                // redirected local URI. A collection URI matches only if it equals the track's own
                // content URI.
                if ((track != null) && "cirrus-local".equals(track.getSource()) &&
                        uri.equals(track.getContentUri())) {
                    NowPlayingUtil.clearAndFinishNowPlaying(AmazonApplication.getContext(), PlayStateMutationReason.TRACK_DELETED);
                }
            }

            // Notify observers of the media and library content
            resolver.notifyChange(Uri.parse("content://media"), null);
            resolver.notifyChange(Uri.parse("content://" + MediaProvider.AUTHORITY), null);

            // Art is refreshed for the cirrus-local smart playlist whose URI is built from 2L,
            // after every successful walk.
            Uri localDevicePlaylistUri = MediaProvider.SmartPlaylists.getContentUri(
                    "cirrus-local", 2L);
            PlaylistUtil.refreshPlaylistArt(localDevicePlaylistUri);

            // The deletion is a full success only when every queried row was deleted. For example,
            // 3 rows with 2 deleted gives (false, 2, 3).
            return DeleteListener.DeletionResult.Companion.buildDeletionSuccess(deletedTrackCount == totalTrackCount, deletedTrackCount, totalTrackCount);

        } catch (Exception e) {
            // Any exception during the walk is reported as a deletion error, including a missing
            // column from getColumnIndexOrThrow. Changes already made for earlier rows stay in
            // place.
            Log.error(TAG, "Caught an exception : " + e.toString());
            return DeleteListener.DeletionResult.Companion.buildDeletionError();
        } finally {
            DbUtil.closeCursor(c);
        }
    }

    private static String getLocalTrackUriForMatchHash(ContentResolver resolver, String trackMatchHash){
        // Returns the local_uri of the first cirrus-local track with this match hash. It returns
        // null when the hash is null, the query gives no cursor or no row matches.
        if (trackMatchHash == null) {
            return null;
        }
        Cursor c = null;
        String localUri;
        Uri trackMatchHashUri = MediaProvider.Tracks.getContentUri("cirrus-local");
        String selection = "match_hash = ?";
        // match_hash = trackMatchHash
        c = resolver.query(trackMatchHashUri, new String[]{"local_uri"}, selection, new String[]{trackMatchHash}, null);
        try {
            if(c != null && c.moveToFirst())
            {
                localUri = c.getString(0);
            }
            else
            {
                localUri = null;
            }
        } finally {
            DbUtil.closeCursor(c);
        }
        return localUri;
    }

    /**
     * Returns true at the first owned track whose file exists but cannot be written. Not-owned
     * tracks are skipped, because they are removed through MusicDownloader. A null or empty query
     * result throws NullPointerException, and every exception is rethrown after the cursor is
     * closed.
     */
    private static boolean isSDCardPermissionNeeded(Context context, Uri uri) throws Exception {

        boolean isSDCardPermissionNeeded = false;

        final ContentResolver resolver = context.getApplicationContext().getContentResolver();

        String[] columns;
        String whereClause;
        Cursor c = null;

        try {
            columns = new String[]{
                    "local_uri",
                    "match_hash",
                    "ownership_status"
            };

            whereClause = "local_uri is not NULL";

            // Do the query
            c = resolver.query(uri, columns, whereClause, null, null);

            if (c != null && (c.getCount() > 0)) {
                // Figure out the column index
                int columnLocalUri = c.getColumnIndexOrThrow("local_uri");
                int columnMatchHash = c.getColumnIndexOrThrow("match_hash");
                int columnOwnershipStatus = c.getColumnIndexOrThrow("ownership_status");

                // Get count
                int totalTrackCount = c.getCount();

                c.moveToFirst();
                for (int i = 0; i < totalTrackCount; ++i) {
                    String localUri = c.getString(columnLocalUri);
                    String trackMatchHash = c.getString(columnMatchHash);
                    int ownershipStatusValue = c.getInt(columnOwnershipStatus);
                    boolean isOwnedPrimeEntitledTrack = ContentOwnershipStatus.fromValue(ownershipStatusValue).isOwned();
                    if (isOwnedPrimeEntitledTrack) {
                        if (localUri == null) {
                            // Fall back to the local track's uri found by match hash
                            localUri = getLocalTrackUriForMatchHash(resolver, trackMatchHash);
                        }
                        // If neither the row nor the fallback yields a uri, new File throws
                        // NullPointerException and the check ends with that exception.
                        File fileToDelete = new File(localUri);
                        // A file that does not exist does not need the grant. The break stops the
                        // walk at the first file that does.
                        if (fileToDelete.exists() && !fileToDelete.canWrite()) {
                            isSDCardPermissionNeeded = true;
                            break;
                        }
                    }
                    c.moveToNext();
                }
            } else {
                throw new NullPointerException("FAILED! resolver.query returned null or empty result.");
            }
        }
        catch(Exception ex){
            throw ex;
        }
        finally {
            DbUtil.closeCursor(c);
        }

        return isSDCardPermissionNeeded;
    }
}

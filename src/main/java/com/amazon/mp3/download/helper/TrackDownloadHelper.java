package com.amazon.mp3.download.helper;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.download.library.scanner.MediaScanner;
import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.dialog.PurchasedStorageLocationChangeDialog;
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.library.provider.source.cirrus.asinupdate.UpdateTracksAction;
import com.amazon.mp3.library.provider.source.cirrus.dbutils.LocalTrackUtil;
import com.amazon.mp3.library.service.sync.TrackSyncUtil;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.playback.service.streaming.StreamCache;
import com.amazon.mp3.service.metrics.BaseMetricsRecorder;
import com.amazon.mp3.service.metrics.ExternalStorageMetrics;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;
import com.amazon.music.downloads.DownloadState;
import com.amazon.music.downloads.Item;
import com.amazon.music.externalstorage.ExternalStorageNotSupportedException;
import com.amazon.music.externalstorage.StorageLocation;
import com.amazon.music.externalstorage.StorageLocationFileManager;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * This class provides shared services used while downloading a track.
 */
public class TrackDownloadHelper {

    /**
     * Two constructors leave the file manager either injected or null; getFileManager creates it
     * lazily on first use.
     */
    private static final String TAG = TrackDownloadHelper.class.getSimpleName();
    private StorageLocationFileManager mFileManager;

    protected final Context mContext;

    public TrackDownloadHelper(Context context) {
        // Only the application context is kept, so the helper never holds on to an Activity.
        mContext = context.getApplicationContext();
    }

    public TrackDownloadHelper(Context context, StorageLocationFileManager fileManager) {
        mContext = context.getApplicationContext();
        mFileManager = fileManager;
    }

    private StorageLocation getStorageLocationForFile(Item item) {
        return getStorageLocationForLocalUri(item.isOwned(), item.getDestinationUri());
    }

    /**
     * Loads the track artwork and stores it in the cache.  This artwork should only
     * be loaded for prime tracks that were downloaded to localStore for offline playback.
     */
    private void loadArtworkForOfflinePrimeTrack(final String asin) {
        if (asin == null) { return; }
        Log.debug(TAG, "Load artwork for offline prime track: %s", asin);

        int artSize = mContext.getResources().getDimensionPixelSize(R.dimen.now_playing_album_art_size);
        // The art id is the decimal form of the ASIN's String hash, which may be negative, so the
        // cache key must be built the same way wherever this artwork is looked up.
        String artId = Long.toString(asin.hashCode());

        CacheManager.getInstance().getOnCurrentThread(
            ImageLoaderFactory.ItemType.PRIME_PLAYLIST_TRACK, "cirrus-local",
            artSize, artId, true
        );
    }

    /**
     * Register a successfully downloaded file in the database.
     *
     * @param item the DownloadItem for the downloaded file
     */
    private void onDownloaded(final String jobId, final Item item) {
        Log.debug(TAG, "Processing successful download for the track %s", jobId);
        String localFileUri = item.getDestinationUri();
        if (localFileUri.contains("file:///")) {
          localFileUri = Uri.parse(localFileUri).getPath();
        }
        // Metrics are reported before any database work, so a later failure still counts as a
        // download.
        reportDownloadedEvent(getStorageLocationForFile(item),
                              item.isOwned() ? ExternalStorageMetrics.TrackType.OWNED
                                             : ExternalStorageMetrics.TrackType.PRIME);

        SQLiteDatabase db = CirrusDatabase.getWritableDatabase(mContext);
        // For owned tracks, an existing local row found by ASIN is repointed to the new file
        // before the transaction, then the file is handed to the media scanner.
        if (item.isOwned()) {
          if (item.getAsin() != null) {
            final String existingLocalTrackLuid = TrackSyncUtil.getExistingLocalTrackLuidForAsin(
                db, item.getAsin());
            if (existingLocalTrackLuid != null) {
              TrackSyncUtil.insertLocalTrackByLuid(db, existingLocalTrackLuid,
                                                   item.getDestinationUri());
            }
          }
          MediaScanner.scan(mContext, localFileUri);
        }

        // The old file deletion, the local track row, the download state and the saved track are
        // committed together; if any step throws, the writes roll back.
        db.beginTransaction();
        try {
            new UpdateTracksAction(mContext,
                                   MusicDownloader.getInstance(mContext),
                                   new CirrusSourceLibraryItemFactory(mContext))
                  .deletePreviouslyDownloadedFile(item.getAsin());
            updateLocalTracksTable(db, jobId, item);
            // State 0 is the same value isTrackDownloaded matches as downloaded.
            updateTrackDownloadState(db, 0, item);
            saveTrack(db, item.getLuid(), item.getAsin(), item.getDestinationUri());

            db.setTransactionSuccessful();
        } finally {
            // The broadcast is sent in finally, so progress views refresh even when the
            // transaction rolled back.
            db.endTransaction();
            // Send a broadcast so that views that provide download
            // progress such as AlbumDetail and PlaylistDetail can be updated.
            final Intent syncCompleteIntent = new Intent();
            syncCompleteIntent.setAction("com.amazon.mp3.action.sync_updated");
            mContext.sendBroadcast(syncCompleteIntent);

            Log.debug(TAG, "Processed successful download for the track %s", jobId);
        }

        // Artwork loading runs on its own thread because getOnCurrentThread loads synchronously;
        // only prime tracks get it.
        new Thread() {
            @Override
            public void run() {
                if(!item.isOwned()) {
                    loadArtworkForOfflinePrimeTrack(item.getAsin());
                }
            }
        }.start();

        // Show the storage location change dialog after an owned track download when it is due.
        if (item.isOwned() && PurchasedStorageLocationChangeDialog.Companion.shouldShowDialog(mContext)) {
            final Intent dialogIntent = new Intent(mContext, PurchasedStorageLocationChangeDialog.class);
            // NEW_TASK is required because the activity is started from the application context,
            // not from an Activity.
            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(dialogIntent);
        }
    }

    /**
     * Helper to report download metrics using the MetricsRecorder.
     */
    private void reportDownloadedEvent(final StorageLocation storageLocation,
                                       final ExternalStorageMetrics.TrackType type) {
        // Any location other than DEVICE is counted as an SD card download.
        if (storageLocation == StorageLocation.DEVICE) {
            BaseMetricsRecorder.getMetricsRecorder(mContext.getApplicationContext())
                .getExternalStorageMetrics()
                .recordDeviceDownload(type);
        } else {
            BaseMetricsRecorder.getMetricsRecorder(mContext.getApplicationContext())
                .getExternalStorageMetrics()
                .recordSDCardDownload(type);
        }
    }

    /**
     * @return StorageLocationFileManager, possibly the one passed to the constructor.
     */
    protected StorageLocationFileManager getFileManager() {
        // Not synchronized, so concurrent first calls may each create a manager.
        if (mFileManager == null) {
            mFileManager = StorageLocationFileManager.create(mContext,
                                                             Environment.DIRECTORY_MUSIC);
        }
        return mFileManager;
    }

    // ========================================================================================== //
    //                                     Public Methods
    // ========================================================================================== //

    /**
     * Checks the provided uri to determine its storage location on an Android device.
     *
     * @param shouldBeInPublicDirectory Whether or not the uri should be stored in a public directory
     * @param localFileUri The uri to check
     * @return A StorageLocation enum indicating the storage option.
     */
    public StorageLocation getStorageLocationForLocalUri(final boolean shouldBeInPublicDirectory,
                                                         final String localFileUri) {
        StorageLocation storageLocation;
        // Determine whether uri is stored on internal or external storage.
        try {
            StorageLocationFileManager.Visibility visibility;
            if (shouldBeInPublicDirectory) {
                visibility = StorageLocationFileManager.Visibility.PUBLIC;
            } else {
                visibility = StorageLocationFileManager.Visibility.PRIVATE;
            }
            // Only the SD card directory is checked; anything not under its root, including paths
            // when the lookup fails, counts as DEVICE.
            File checkStorageDirectory = getFileManager().getStorageDirectory(
                    StorageLocation.SDCARD, visibility);
            String storagePath = checkStorageDirectory.getPath();
            // Strip a trailing Private/Public folder to compare against the storage root.
            if (storagePath.endsWith(File.separator + "Private")
                || storagePath.endsWith(File.separator + "Public")) {
                // The parent is taken so that files in either the Private or the Public folder
                // match. For example, ".../Music/Private" becomes ".../Music".
                storagePath = checkStorageDirectory.getParent();
            }
            if (localFileUri.startsWith(storagePath)) {
                storageLocation = StorageLocation.SDCARD;
            } else {
                storageLocation = StorageLocation.DEVICE;
            }
            Log.verbose(TAG, "getStorageLocationForLocalUri: " + storageLocation
                    + ", storage: " + storagePath + ", visibility: " + visibility + ", localFileUri: " + localFileUri);
        } catch(Exception e) {
            // If the location can't be determined, assume internal storage
            storageLocation = StorageLocation.DEVICE;
        }
        return storageLocation;
    }

    /**
     * Checks to see if a given uri is stored on an Android device's internal storage.
     *
     * @param shouldBeInPublicDirectory Whether or not the uri should be stored in a public directory
     * @param localFileUri The uri to check
     * @return Whether or not the uri is stored on internal storage.
     */
    public boolean isInInternalStorageLocation(final boolean shouldBeInPublicDirectory,
                                               final String localFileUri) {
        boolean isInternalStorageLocation = false;
        try {
            StorageLocationFileManager.Visibility visibility;
            if (shouldBeInPublicDirectory) {
                visibility = StorageLocationFileManager.Visibility.PUBLIC;
            } else {
                visibility = StorageLocationFileManager.Visibility.PRIVATE;
            }
            File checkStorageDirectory = getFileManager().getStorageDirectory(
                StorageLocation.DEVICE, visibility);
            String storagePath = checkStorageDirectory.getPath();
            // Strip a trailing Private/Public folder to compare against the storage root.
            if (storagePath.endsWith(File.separator + "Private")
                || storagePath.endsWith(File.separator + "Public")) {
                storagePath = checkStorageDirectory.getParent();
            }
            // This mirrors getStorageLocationForLocalUri, but against the DEVICE directory, and it
            // returns false when the location cannot be determined.
            isInternalStorageLocation = localFileUri.startsWith(storagePath);
        } catch(ExternalStorageNotSupportedException|FileNotFoundException|NullPointerException ignored) {
            // The location can't be determined, so it is not treated as internal storage
        }
        return isInternalStorageLocation;
    }

    /**
     * Detect successful downloads in the database for an ASIN
     *
     * @param asin asin of track to check
     * @return true if track  has been successfully downloaded
     */
    public boolean isTrackDownloaded(String asin) {
        if (asin == null) {
            Log.error(TAG, "ASIN is null");
            return false;
        }

        // A row counts only when download_state is 0 and source is 1. A duplicate row still yields
        // true.
        int count = DbUtil.intFromCursor(
                CirrusDatabase.getReadOnlyDatabase(mContext).query(
                    "Track",
                    new String[]{"COUNT(*)"},
                    "asin =? AND " +
                    "download_state =? AND " +
                    "source =? ",
                    new String[] {
                        asin,
                        Integer.toString(0),
                        Integer.toString(1)
                    },
                    null,
                    null,
                    null));

        Log.verbose(TAG, "Found " + count + " of downloads for " + asin);
        return count > 0;
    }

    /**
     * Save track's local file destination location in the Local Tracks table
     *
     * @param luid luid of track
     * @param asin asin of track
     * @param destinationUri the file destination URI
     */
    protected void saveTrack(final SQLiteDatabase db, String luid, String asin, String destinationUri) {
        // ASIN is preferred when non-empty; an empty ASIN with a null LUID falls through to the
        // LUID insert with null.
        if (asin == null && luid == null) {
            Log.error(TAG, "Could not save track to database");
            return;
        } else if (!TextUtils.isEmpty(asin)) {
            TrackSyncUtil.insertLocalTrackByAsin(db, asin, destinationUri);
        } else {
            TrackSyncUtil.insertLocalTrackByLuid(db, luid, destinationUri);
        }
        // Notify content listener so that the UI can update
        mContext.getContentResolver().notifyChange(CirrusMediaSource.NOTIFICATION_URI_LOCAL, null);
    }

    /**
     * Update download state for the track specified by jobId
     *
     * @param jobId job id for identifying the item in the download queue
     * @param downloadItem the DownloadItem for the downloaded file
     * @param downloadState download state from {@link DownloadState}
     */
    public void updateDownloadState(final String jobId, final Item downloadItem, DownloadState downloadState) {
        SQLiteDatabase db = CirrusDatabase.getWritableDatabase(mContext);

        // States written here: 1 queued, 4 downloading, 3 for every paused variant, 2 error, 0 via
        // onDownloaded. Any other enum value changes nothing.
        switch (downloadState) {
            case QUEUED:
                updateTrackDownloadState(db, 1, downloadItem);
                break;
            case DOWNLOADING:
                updateTrackDownloadState(db, 4, downloadItem);
                break;
            case PAUSED_PRIORITY:
            case PAUSED_POLICY:
            case PAUSED_USER:
                updateTrackDownloadState(db, 3, downloadItem);
                break;
            case ERROR:
                updateTrackDownloadState(db, 2, downloadItem);
                break;
            case CANCELED:
                // fallback to original state if downloadItem for this asset was already exist.
                if (downloadItem.getOriginalDownloadState() != null) {
                    updateTrackDownloadState(db, downloadItem.getOriginalDownloadState(), downloadItem);
                } else {
                    updateTrackDownloadState(db, 5, downloadItem);
                }
                break;
            case DOWNLOADED:
                onDownloaded(jobId, downloadItem);
                break;
        }
    }

    /**
     * Updates the Local Tracks DB table with the local storage location based on track ID.
     *
     * @param db Readable/writable Cirrus DB reference.
     * @param jobId Track ID for the track being updated
     * @param downloadItem The downloadItem object for the track
     */
    protected void updateLocalTracksTable(final SQLiteDatabase db,
                                       final String jobId, final Item downloadItem) {
        final String localFileUri = downloadItem.getDestinationUri();
        final String trackLuid = downloadItem.getLuid();
        final String asin = downloadItem.getAsin();
        // Update the table that maps tracks to their downloaded file locations
        LocalTrackUtil dbUtil = new LocalTrackUtil(db);
        Log.debug(TAG, "Storing the following in the local tracks table %s, %s", jobId, localFileUri);
        long rowId = dbUtil.insertTrackLocalUri(
                mContext,
                trackLuid,
                asin,
                localFileUri);
        // A negative row id means the insert failed. This is only logged, so the surrounding
        // transaction still commits.
        if (rowId < 0) {
            Log.warning(TAG, "Database insert failed for: %s, %s", jobId, localFileUri);
        } else {
            Log.debug(TAG, "Stored the local path in the local tracks table");
        }

        // Clear cache only if we are not playing.
        MediaItem current = PlaybackControllerProvider.getController(ControlSource.APP_UI)
                .getCurrentMediaItem();
        String currentTrackLuid = null;

        if (current != null) {
            MediaItemId mediaItemId = current.getMediaItemId(MediaItemId.Type.LUID);
            currentTrackLuid = mediaItemId != null? mediaItemId.getId() : null;
        }

        // The stream cache entry is kept while that track is playing, so clearing it does not
        // disrupt playback.
        if (trackLuid != null && !trackLuid.equals(currentTrackLuid)) {
            Log.debug(TAG, "Removing track with luid: %s from cache", trackLuid);
            StreamCache.getInstance(mContext).clearTrack(trackLuid);
        }
    }

    /**
     * Update track download status
     *
     * @param newState - New state for the Track table download_state column
     * @param downloadItem - object representing the download job for this track
     */
    protected int updateTrackDownloadState(final SQLiteDatabase db,
                                         final int newState, final Item downloadItem) {
        Log.debug(TAG, "Updating the Track %s, %s status to %s",
                downloadItem.getAsin(), downloadItem.getLuid(), newState);
        final ContentValues values = new ContentValues();
        values.put("download_state", newState);
        final String where;
        final String[] args;
        // Prime tracks are matched by ASIN and owned tracks by LUID. A null key becomes the string
        // "null" and matches nothing.
        if (!downloadItem.isOwned()) {
            where = "asin = ?";
            args = new String[]{String.valueOf(downloadItem.getAsin())};
        } else {
            where = "luid = ?";
            args = new String[]{String.valueOf(downloadItem.getLuid())};
        }

        int result = db.update("Track", values, where, args);
        // Both the general and the local URIs are notified, even when no row was updated.
        mContext.getContentResolver().notifyChange(CirrusMediaSource.NOTIFICATION_URI, null);
        mContext.getContentResolver().notifyChange(CirrusMediaSource.NOTIFICATION_URI_LOCAL, null);
        return result;
    }
}

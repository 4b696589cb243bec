/*
 * Builds a download Item for a prime playlist track. The Uri overload gets an asin from the Uri
 * and reads that track's metadata from the PrimePlaylistTracks table. It hands off only when a row
 * was found and its catalog status is not previously-catalog. The second overload authorizes the
 * device, may block until an offline-access check finishes, and builds the Item only if the device
 * is still prime-authorized. A static decline flag is shared by every instance in the process.
 */
package com.amazon.mp3.download.generator;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp3.prime.DeviceAuthorizationManager;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.PrimeContentUtil;
import com.amazon.music.downloads.Item;
import com.amazon.music.downloads.PriorityInfo;
import com.amazon.music.downloads.notification.NotificationInfo;
import com.amazon.music.externalstorage.StorageLocationFileManager;

/**
 * class responsible for preparing and returning download item for downloadable prime track.
 */
public class PrimePlaylistItemGenerator {
    private static final String TAG = PrimePlaylistItemGenerator.class.getSimpleName();

    /**
     * Columns queried from PrimePlaylistTracks; the Uri overload reads title, album, artist,
     * album_artist, track_num and catalog_status by name, so renaming one here breaks that lookup.
     */
    public static final String[] PROJECTION = new String[] {
        "asin", "title", "album",
        "artist", "album_artist", "track_num",
        "download_state", "catalog_status" };

    /**
     * Static, so a device-authorization decline recorded by one generator affects the next
     * generate call on any instance.
     */
    private static boolean sIsDeviceAuthDeclined = false;

    protected final Context mContext;
    protected final StorageLocationFileManager mStorageLocationFileManager;
    private final String mPlaylistName;

    public PrimePlaylistItemGenerator(final Context context, String playlistName, final StorageLocationFileManager storageLocationFileManager) {
        mContext = context.getApplicationContext();
        mPlaylistName = playlistName;
        mStorageLocationFileManager = storageLocationFileManager;
    }

    /**
     * Generates Item based on the uri given
     */
    public Item generate(final Uri uri, final PriorityInfo priorityInfo, final Integer originalDownloadState) {
        // The asin parsed from the Uri is the only key used to find the track row.
        String asin = CirrusDatabase.Tracks.getPrimeAdditionalTrackAsin(uri);
        SQLiteDatabase database = CirrusDatabase.getWritableDatabase(mContext.getApplicationContext());
        String[] selectionArgs = new String[] { asin };

        // Only the first matching row is read below; any further rows with the same asin are
        // ignored.
        Cursor cursor = database.query("PrimePlaylistTracks", PROJECTION, "asin = ?", selectionArgs, null, null, null);
        if(cursor == null) {
            return null;
        }

        ContentCatalogStatus contentCatalogStatus = null;
        String title = null;
        String album = null;
        String albumArtist = null;
        String artist = null;
        String trackNumber = null;

        // With no row, contentCatalogStatus stays null, so the method returns null after closing
        // the cursor.
        if(cursor.moveToFirst()) {
            title = cursor.getString(cursor.getColumnIndex("title"));
            artist = cursor.getString(cursor.getColumnIndex("artist"));
            albumArtist = cursor.getString(cursor.getColumnIndex("album_artist"));
            album = cursor.getString(cursor.getColumnIndex("album"));
            trackNumber = cursor.getString(cursor.getColumnIndex("track_num"));
            contentCatalogStatus = ContentCatalogStatus.fromValue(cursor.getInt(cursor.getColumnIndex("catalog_status")));
        }
        // The cursor is closed before the second overload runs, which may block waiting on the
        // offline-access check.
        cursor.close();

        // Get the item if the track was found and the content is downloadable
        if(contentCatalogStatus != null && !contentCatalogStatus.isPreviouslyCatalog()) {
            return generate(asin, title, album, albumArtist, artist, trackNumber, contentCatalogStatus, priorityInfo, originalDownloadState);
        }
        return null;
    }

    /**
     * Generates the item based on asin
     */
    public Item generate(final String asin, final String title, final String album, final String albumArtist, final String artist, final String trackNumber, final ContentCatalogStatus contentCatalogStatus, final PriorityInfo priorityInfo, final Integer originalDownloadState) {
        NotificationInfo info = new NotificationInfo(title, mPlaylistName, null);
        // The destination path and directory are computed before any authorization check, so they
        // are built even when null is returned later.
        String destinationUri = getTrackDestinationUri(asin, title, album, albumArtist, artist, trackNumber);
        String destinationDirectory = getTrackDestinationDirectory();

        DeviceAuthorizationManager deviceAuthorizationManager = DeviceAuthorizationManager.getInstance();

        // Authorize device
        if(!deviceAuthorizationManager.isAuthorized() && !sIsDeviceAuthDeclined) {
            // authorizeDevice is attempted only when the device is unauthorized and no decline is
            // recorded; a failure records the decline and returns null.
            if(!deviceAuthorizationManager.authorizeDevice()) {
                sIsDeviceAuthDeclined = true;
                Log.warning(TAG, "device not authorized");
                return null;
            }
        }
        // Reached on every call that gets past the check above; after a recorded decline, the next
        // call skips the authorizeDevice attempt and this line clears the flag, so the call after
        // that may try again.
        sIsDeviceAuthDeclined = false;

        // Authorize device for prime
        if(!deviceAuthorizationManager.isPrimeAuthorized() || deviceAuthorizationManager.shouldRefreshPrimeAuthorization()) {
            // Listener that tells whether to keep waiting for the offline access check
            DownloadAvailabilityStateListener downloadAvailabilityStateListener = new DownloadAvailabilityStateListener(mContext);

            // The check runs asynchronously and reports to the listener; the loop below needs the
            // listener to update shouldWait and notify on its own monitor, or this thread waits
            // forever.
            PrimeContentUtil.checkOfflineAccess(ItemGenerator.getCatalogContent(contentCatalogStatus), downloadAvailabilityStateListener);

            synchronized (downloadAvailabilityStateListener) {
                while (downloadAvailabilityStateListener.shouldWait()) {
                    try {
                        // wait releases the listener's monitor; the while loop rechecks shouldWait
                        // after spurious wakeups and after ignored interrupts.
                        downloadAvailabilityStateListener.wait();
                    } catch (InterruptedException e) {
                        // ignored; the loop checks the listener again
                    }
                }
            }
        }

        // Check if device is still prime-authorized
        if(!deviceAuthorizationManager.isPrimeAuthorized()) {
            // The offline-access check may have refreshed or revoked prime authorization, so it is
            // tested again here rather than trusted from before.
            Log.warning(TAG, "cannot download prime content");
            return null;
        }

        Item.Builder builder = new Item.Builder();
        builder.addAsin(asin);
        // Prime tracks are not owned, so there is no library id and the item is marked not owned.
        builder.addLuid(null);
        builder.setIsOwned(false);
        builder.addDestinationUri(destinationUri);
        builder.addDestinationDirectory(destinationDirectory);
        builder.addNotificationInfo(info);
        builder.setOriginalDownloadState(originalDownloadState);
        builder.addPriorityInfo(priorityInfo);

        return builder.build();
    }

    protected String getTrackDestinationDirectory() {
        // Only the storage location decides the directory; track metadata plays no part.
        return FileNameGenerator.generateDirectoryPath(mStorageLocationFileManager);
    }

    protected String getTrackDestinationUri(final String asin, final String trackName, final String albumName, String albumArtist, final String artist, final String trackNumber) {
        String extension = null;
        boolean isPrimeContent = true;
        boolean isDirectoryRequired = true;

        // Passes null for the extension and the field after trackName, and requires a directory
        // under the prime content path.
        return FileNameGenerator.generatePath(mContext, albumName, artist, albumArtist, asin, trackName, null, trackNumber, extension, isPrimeContent, isDirectoryRequired, mStorageLocationFileManager);
    }
}

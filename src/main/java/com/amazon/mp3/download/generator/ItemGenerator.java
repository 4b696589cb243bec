/*
 * Turns one track's metadata into a download Item. The metadata is either read from the first row
 * of a track URI or passed in field by field. The field-based generate runs a chain of checks and
 * returns null at the first that fails: local luid, non-added catalog, missing luid or asin,
 * expired catalog, device authorization, Prime authorization and Hawkfire entitlement. Otherwise
 * it builds an Item with album art notification info, destination file and directory, original
 * state and priority. A device-authorization decline is remembered in a static flag shared by
 * every instance, and PROJECTION is also the column list GroupGenerator queries.
 */
package com.amazon.mp3.download.generator;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.amazon.digitalmusicplayback.DownloadPriority;
import com.amazon.digitalmusicplayback.DownloadReason;
import com.amazon.mp3.download.ImageCacheUri;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.item.CatalogContent;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.prime.DeviceAuthorizationManager;
import com.amazon.mp3.util.IdGenerator;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.PrimeContentUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.music.downloads.Item;
import com.amazon.music.downloads.PriorityInfo;
import com.amazon.music.downloads.notification.NotificationInfo;
import com.amazon.music.externalstorage.StorageLocationFileManager;
import com.amazon.music.subscription.UserSubscription;

import java.util.Objects;

public class ItemGenerator {

    private static final String TAG = ItemGenerator.class.getSimpleName();
    /**
     * Holds the application context, not the context passed to the constructor.
     */
    protected final Context mContext;
    protected final StorageLocationFileManager mStorageLocationFileManager;

    /**
     * Public so GroupGenerator queries the same columns; both classes read values by column name,
     * so the index notes are only for reference.
     */
    public static final String[] PROJECTION = {
            "luid",                 // index = 0
            "asin",                 // index = 1
            "title",                // index = 2
            "album",                // index = 3
            "album_asin",           // index = 4
            "artist",               // index = 5
            "album_artist",         // index = 6
            "disc_num",             // index = 7
            "track_num",            // index = 8
            "download_state",       // index = 9
            "prime_status",         // index = 10
            "purchased",            // index = 11
            "uploaded",             // index = 12
            "ownership_status",     // index = 13
            "extension",            // index = 14
            "is_explicit",          // index = 15
            "content_encoding",     // index = 16
            "is_exclusion_tagged"   // index = 17
    };

    /**
     * Static, so one decline affects later calls on any instance in the process. It is set when
     * authorizeDevice fails. When it is already set and the device is still unauthorized, that
     * call skips the authorization attempt and clears the flag, so the call after it tries to
     * authorize again.
     */
    private static boolean sIsDeviceAuthDeclined = false;

    public ItemGenerator(final Context context, StorageLocationFileManager storageLocationFileManager) {
        mContext = context.getApplicationContext();
        mStorageLocationFileManager = storageLocationFileManager;
    }

    /**
     * Wraps a single catalog status as the CatalogContent that checkOfflineAccess expects.
     * isAnyCatalog follows isHawkfire, the maximum status is the given status, the other flags are
     * fixed false and the source is "cirrus".
     */
    static CatalogContent getCatalogContent(final ContentCatalogStatus catalogStatus) {
        return new CatalogContent() {
            @Override public boolean isAnyCatalog()              { return catalogStatus.isHawkfire(); }
            @Override public boolean isAllPreviouslyCatalog()    { return false; }
            @Override public boolean isAllOwned()                { return false; }
            @Override public ContentCatalogStatus getMaxNonPreviousContentCatalogStatus() { return catalogStatus; }
            @Override public boolean isExplicit() { return false; }
            @Override public String getSource() { return "cirrus"; }
        };
    }

    /**
     * Generates an item based on a uri provided. Only tracks Uri is accepted.
     *
     * @param downloadNonAddedPrimeTracks if false, non-added Prime tracks will not be added to the track
     * @return generated Item. Returns {@code null} if the track or album cover cannot be found
     */
    public Item generate(Uri tracksUri, final boolean downloadNonAddedPrimeTracks,
            PriorityInfo priorityInfo, Integer originalUserRequestedState) {
        // A null URI returns null without querying.
        if (tracksUri == null) {
            return null;
        }
        // A local URI is only logged here; the query still runs, and a local luid in the row is
        // rejected later by the field-based generate.
        if (CirrusMediaSource.matchLocal(tracksUri)) {
            Log.warning(TAG, "The ItemGenerator is called for a local track: " + tracksUri);
        }
        // No selection or sort order is given, and only the first row is read, so extra rows are
        // ignored.
        Cursor cursor = mContext.getContentResolver().query(tracksUri, PROJECTION,
            null, null, null);
        if (cursor == null) {
            Log.error(TAG, "cursor returned null");
            return null;
        }
        // An empty cursor is closed and null is returned.
        if (cursor.moveToFirst()) {
            int luidIndex = cursor.getColumnIndex("luid");
            int asinIndex = cursor.getColumnIndex("asin");
            int titleIndex = cursor.getColumnIndex("title");
            int extensionIndex = cursor.getColumnIndex("extension");
            int artistIndex = cursor.getColumnIndex("artist");
            int albumArtistIndex = cursor.getColumnIndex("album_artist");
            int albumIndex = cursor.getColumnIndex("album");
            int albumAsinIndex = cursor.getColumnIndex("album_asin");
            int discNumIndex = cursor.getColumnIndex("disc_num");
            int numberIndex = cursor.getColumnIndex("track_num");
            int ownershipStatusIndex = cursor.getColumnIndex("ownership_status");
            int primeStatusIndex = cursor.getColumnIndex("prime_status");
            int purchasedIndex = cursor.getColumnIndex("purchased");
            int uploadedIndex = cursor.getColumnIndex("uploaded");


            final String luid = cursor.getString(luidIndex);
            final String asin = cursor.getString(asinIndex);
            final String title = cursor.getString(titleIndex);
            final String extension = cursor.getString(extensionIndex);
            final String artist = cursor.getString(artistIndex);
            final String albumArtist = cursor.getString(albumArtistIndex);
            final String album = cursor.getString(albumIndex);
            final String albumAsin = cursor.getString(albumAsinIndex);
            final String discNum = cursor.getString(discNumIndex);
            final String trackNum = cursor.getString(numberIndex);
            final ContentCatalogStatus catalogStatus =
                    ContentCatalogStatus.fromValue(cursor.getInt(primeStatusIndex));
            final ContentOwnershipStatus ownershipStatus =
                    ContentOwnershipStatus.fromValue(cursor.getInt(ownershipStatusIndex));

            // Get purchased and uploaded values. Will be null if track does not exist in Album table (i.e. Prime tracks)
            boolean isUserPurchased = cursor.isNull(purchasedIndex) ? false : (cursor.getInt(purchasedIndex) == 1);
            // Only the exact value 1 counts as true; a null column counts as false.
            boolean isUploaded = cursor.isNull(uploadedIndex) ? false : (cursor.getInt(uploadedIndex) == 1);

            // The cursor is closed before delegating, so it is released before the authorization
            // steps that may block.
            cursor.close();
            // The ownership flag is true when the track is purchased, uploaded or OWNED, the same
            // rule GroupGenerator applies to non-ASIN rows.
            return generate(
                    asin,
                    luid,
                    title,
                    album,
                    albumAsin,
                    albumArtist,
                    artist,
                    discNum,
                    trackNum,
                    extension,
                    catalogStatus,
                    ownershipStatus,
                    downloadNonAddedPrimeTracks,
                    isUserPurchased || isUploaded || ownershipStatus == ContentOwnershipStatus.OWNED,
                    priorityInfo,
                    originalUserRequestedState);
        } else {
            cursor.close();
            Log.error(TAG, "cursor had size zero");
            return null;
        }
    }

    /**
     * Generates an item based on data passed by the user.
     *
     * @param downloadNonAddedPrimeTracks if false, non-added Prime tracks will not be added
     * @param isUserPurchased             true is downloading owned content, false otherwise.
     * @return generated Item. Returns {@code null} if the track or album cover cannot be found
     */
    public Item generate(final String asin,
                         final String luid,
                         final String title,
                         final String album,
                         final String albumAsin,
                         final String ignoredAlbumArtist,
                         final String artist,
                         final String discNum,
                         final String trackNum,
                         final String extension,
                         final ContentCatalogStatus catalogStatus,
                         final ContentOwnershipStatus ownershipStatus,
                         boolean downloadNonAddedPrimeTracks,
                         final boolean isUserPurchased,
                         PriorityInfo priorityInfo,
                         Integer originalUserRequestedState) {

        // isCatalog starts from the statuses but can be cleared below for owned content; it
        // decides between the asin and luid checks, Prime authorization and the Owned flag.
        boolean isCatalog = PrimeContentUtil.isTrackDownloadableCatalogContent(catalogStatus, ownershipStatus);

        // A Prime luid is only logged; it is kept in the Item as is.
        if (luid != null && IdGenerator.isPrimeLuid(luid)) {
            Log.debug(TAG, "Keeping temporary prime luid: " + luid + " to be updated by the library sync.");
        }
        // Local tracks never become download items.
        if (luid != null && LocalLuidGenerator.isLocalLuid(luid)) {
            Log.warning(TAG, "The ItemGenerator is called for a local track: " + luid);
            return null;
        }
        // Ownership wins over catalog status: clearing isCatalog makes the track need a luid,
        // skips Prime and Hawkfire checks and marks the Item as owned.
        if (isCatalog && isUserPurchased) {
            Log.warning(TAG, "Owned track is incorrectly tagged as a Prime or Hawkfire download");
            Log.debug(TAG, "Track with luid: %s and asin: %s is not a Prime or Hawkfire track", luid, asin);
            isCatalog = false;
        }
        // This check reads the statuses directly, not isCatalog, so a non-added catalog track is
        // rejected without the flag even after the ownership override.
        if (PrimeContentUtil.isCatalogNonAdded(catalogStatus, ownershipStatus) && !downloadNonAddedPrimeTracks) {
            Log.info(TAG, "not downloading a non-added catalog track");
            return null;
        }
        // Owned items need a luid, catalog items need an asin; for example isCatalog false with
        // luid "" returns null.
        if (!isCatalog && TextUtils.isEmpty(luid)) {
            Log.warning(TAG, "Cannot download with empty luid");
            return null;
        }
        if (isCatalog) {
            if (TextUtils.isEmpty(asin)) {
                Log.warning(TAG, "Cannot download with empty asin");
                return null;
            }
            // Previously-catalog status means expired content, which is never downloaded.
            if (catalogStatus.isPreviouslyCatalog()) {
                Log.warning(TAG, "Cannot download expired content");
                return null;
            }
        }

        // Device authorization is needed for both owned and catalog items.
        final DeviceAuthorizationManager deviceAuthorizationManager = DeviceAuthorizationManager.getInstance();
        if (!deviceAuthorizationManager.isAuthorized() && !sIsDeviceAuthDeclined) {
            // need to authorize device now
            if (!deviceAuthorizationManager.authorizeDevice()) {
                sIsDeviceAuthDeclined = true;
                Log.warning(TAG, "device not authorized");
                return null;
            }
        }
        // Reached after a successful authorization or when the authorization block was skipped;
        // both cases clear the decline flag.
        sIsDeviceAuthDeclined = false;

        if (isCatalog) {
            // Prime authorization is checked again when it is missing or due for a refresh;
            // checkOfflineAccess reports through the listener.
            if (!deviceAuthorizationManager.isPrimeAuthorized() || deviceAuthorizationManager.shouldRefreshPrimeAuthorization()) {
                DownloadAvailabilityStateListener listener = new DownloadAvailabilityStateListener(mContext);
                PrimeContentUtil.checkOfflineAccess(getCatalogContent(catalogStatus), listener);
                // Blocks the calling thread on the listener's monitor until shouldWait returns
                // false. An InterruptedException is swallowed and the loop waits again, so
                // interrupts do not end the wait.
                synchronized (listener) {
                    while (listener.shouldWait()) {
                        try {
                            listener.wait();
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }

            // Re-checked after the wait; a catalog track still lacking Prime authorization yields
            // null.
            if (!deviceAuthorizationManager.isPrimeAuthorized()) {
                Log.warning(TAG, "cannot download prime content");
                return null;
            }
        }

        UserSubscription subscription = UserSubscriptionUtil.getUserSubscription();
        // Hawkfire catalog content also requires the subscription to allow Hawkfire on all
        // devices; statuses are compared by integer value.
        if (isCatalog && catalogStatus.getValue() == ContentCatalogStatus.HAWKFIRE.getValue()) {
            if (!subscription.isHawkfireAllDevices()) {
                Log.warning(TAG, "cannot download hawkfire content." +
                    " ASIN:" + asin +
                    "  ownershipStatus: " + ownershipStatus.getValue() +
                    "  catalogStatus: " + catalogStatus.getValue());
                return null;
            }
        }

        // generate a new album art uri for temporary use
        long albumId = IdGenerator.generateAlbumId(albumAsin, album);
        // The art URI points into the image cache for an album id derived from the album ASIN and
        // album name.
        Uri albumArtUri = ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.ALBUM.intValue(), albumId);
        // Notification title is the track title, its description the album name.
        NotificationInfo info = new NotificationInfo(title, album, albumArtUri.toString());

        // The file path is requireNonNull-checked, so a null path throws NullPointerException
        // instead of returning null.
        String trackUri = getHarleyTrackDestinationUri(title, asin, trackNum, luid, extension, isUserPurchased);
        String trackDir = getTrackDestinationDirectory(isUserPurchased);
        Item.Builder builder = new Item.Builder();
        builder.addAsin(asin);
        builder.addLuid(luid);
        // Owned is the opposite of the final isCatalog value, so an owned track tagged as catalog
        // is marked owned.
        builder.setIsOwned(!isCatalog);
        builder.addDestinationUri(trackUri);
        builder.addDestinationDirectory(trackDir);
        builder.addNotificationInfo(info);
        builder.setOriginalDownloadState(originalUserRequestedState);

        // States 6 and 7 override the caller's priority with BACKFILL and reason NEWDRMDOWNLOAD.
        // For example, 7 gives BACKFILL, while null or 3 keeps the caller's priorityInfo.
        if (originalUserRequestedState != null && (originalUserRequestedState.intValue() == 6
                || originalUserRequestedState.intValue() == 7)) {
            builder.addPriorityInfo(new PriorityInfo(DownloadPriority.BACKFILL.name(), DownloadReason.NEWDRMDOWNLOAD.name()));
        } else {
            builder.addPriorityInfo(priorityInfo);
        }

        return builder.build();
    }

    /**
     * Delegates to FileNameGenerator with the storage manager; a null result throws
     * NullPointerException.
     */
    protected String getHarleyTrackDestinationUri(String title, String asin, String trackNum, String luid, String extension, boolean isPurchased) {
        return Objects.requireNonNull(
            FileNameGenerator.generateHarleyPath(trackNum, asin, title, luid, extension, isPurchased, mStorageLocationFileManager));
    }

    /**
     * Purchased tracks go into a "Purchased" subfolder: with base directory "d" the result is "d"
     * + DIR_SEPARATOR + "Purchased", otherwise just "d".
     */
    protected String getTrackDestinationDirectory(boolean isPurchased) {
        final String downloadDir = FileNameGenerator.generateDirectoryPath(mStorageLocationFileManager);
        return isPurchased ? downloadDir + FileNameGenerator.DIR_SEPARATOR + "Purchased" : downloadDir;
    }
}

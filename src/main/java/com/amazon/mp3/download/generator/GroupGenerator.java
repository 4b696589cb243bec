/*
 * Builds one download Group from every track row behind a content URI. The overload without a
 * cursor queries that URI with ItemGenerator's projection, the non-deluxe selection and the album
 * track sort order, then hands the cursor to the cursor overload. The cursor overload walks the
 * rows and keeps a row only if its download state or a redownload check allows it and the
 * subscription filter passes. It turns each kept row into an Item through ItemGenerator, or
 * through PrimePlaylistItemGenerator when the luid is an ASIN. The group takes the constructor's
 * URI and notification text, and is null when no Item was produced.
 */
package com.amazon.mp3.download.generator;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.download.helper.RedownloadStateResolver;
import com.amazon.mp3.library.item.DeluxeContentUtil;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.prime.PrimePlaylistUtil;
import com.amazon.mp3.util.ContentEncodingDecoder;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.music.contentEncoding.ContentEncoding;
import com.amazon.music.downloads.Group;
import com.amazon.music.downloads.Item;
import com.amazon.music.downloads.PriorityInfo;
import com.amazon.music.downloads.notification.NotificationInfo;
import com.amazon.music.externalstorage.StorageLocationFileManager;

import java.util.List;

public class GroupGenerator {

    private static final String TAG = GroupGenerator.class.getSimpleName();

    /**
     * Holds the application context of whatever context was passed in; it is shared with the
     * resolver and the item generators created per row.
     */
    private final Context mContext;
    /**
     * Queried by the no-cursor generate and stored as the built group's URI.
     */
    private final Uri mTracksUri;
    /**
     * Title, description and image URI become the group's NotificationInfo; the title is also
     * handed to PrimePlaylistItemGenerator for playlist rows.
     */
    private final String mTitle;
    private final String mDescription;
    private final String mImageUri;
    private final StorageLocationFileManager mStorageLocationFileManager;

    /**
     * Selection, arguments and sort order are computed once when the class loads and are used only
     * by the querying overload.
     */
    private static final String SELECTION = DeluxeContentUtil.getNonDeluxeSelection();
    private static final String[] SELECTION_ARGS = DeluxeContentUtil.getNonDeluxeSelectionArgs();
    private static final String SORT_ORDER = CirrusMediaSource.getAlbumTrackSortOrder();

    public GroupGenerator(final Context context, final Uri tracksUri, final String title, final String description,
                          final String imageUri, StorageLocationFileManager storageLocationFileManager) {
        mContext = context.getApplicationContext();
        mTracksUri = tracksUri;
        mTitle = title;
        mDescription = description;
        mImageUri = imageUri;
        mStorageLocationFileManager = storageLocationFileManager;
        Log.verbose(TAG, "Group Generator Created for: tracksUri = %s, title = %s, description = %s, imageUri = %s",
                tracksUri, title, description, imageUri);
    }

    /**
     * Converts the passed-in cursor to a Group and closes the cursor.
     */
    public Group generate(Cursor cursor,
            final boolean downloadNonAddedPrimeTracks, PriorityInfo priorityInfo, Integer originalUserRequestedState) {
        // A null cursor yields no group, the same result as a cursor whose rows are all filtered
        // out.
        if (cursor == null) {
            DbUtil.closeCursor(cursor);
            return null;
        }

        try {
            final Group.Builder groupBuilder = new Group.Builder();

            // Columns are looked up by name, so the order of ItemGenerator.PROJECTION does not
            // matter here; a missing column gives index -1.
            int luidIndex = cursor.getColumnIndex("luid");
            int asinIndex = cursor.getColumnIndex("asin");
            int titleIndex = cursor.getColumnIndex("title");
            int downloadStateIndex = cursor.getColumnIndex("download_state");
            int primeStatusIndex = cursor.getColumnIndex("prime_status");
            int ownershipStatusIndex = cursor.getColumnIndex("ownership_status");
            int extensionIndex = cursor.getColumnIndex("extension");

            int artistIndex = cursor.getColumnIndex("artist");
            int albumIndex = cursor.getColumnIndex("album");
            int albumAsinIndex = cursor.getColumnIndex("album_asin");
            int albumArtistIndex = cursor.getColumnIndex("album_artist");
            int discNumIndex = cursor.getColumnIndex("disc_num");
            int numberIndex = cursor.getColumnIndex("track_num");
            cursor.getColumnIndex("playlist_track_status");
            int purchasedIndex = cursor.getColumnIndex("purchased");
            int uploadedIndex = cursor.getColumnIndex("uploaded");
            int contentEncodingIndex = cursor.getColumnIndex("content_encoding");

            // One resolver is reused for every row of this cursor.
            RedownloadStateResolver redownloadStateResolver = new RedownloadStateResolver(mContext);

            Log.verbose(TAG, "Number of rows returned by Cursor = %d", cursor.getCount());
            int count = 0;
            // Computed once per call. When true, that is for a user whose subscription check
            // isNightwingOnly passes and free-tier playlist editing is enabled, only rows that are
            // OWNED or purchased pass the inner filter. Otherwise every row that passes the
            // download-state test goes on.
            boolean shouldIncludePrimeTracks = UserSubscriptionUtil.isNightwingOnly()
                && AmazonApplication.getCapabilities().isFreeTierUserPlaylistEditingEnabled();
            // Reads from the cursor's current position; a freshly queried cursor starts before the
            // first row, so every row is visited.
            while (cursor.moveToNext()) {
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
                final int downloadState = cursor.getInt(downloadStateIndex);
                List<ContentEncoding> contentEncodingList = ContentEncodingDecoder
                    .stringtoContentEncoding(cursor.getString(contentEncodingIndex));
                final ContentCatalogStatus catalogStatus =
                        ContentCatalogStatus.fromValue(cursor.getInt(primeStatusIndex));
                final ContentOwnershipStatus ownershipStatus =
                        ContentOwnershipStatus.fromValue(cursor.getInt(ownershipStatusIndex));
                // A null column counts as false, and only the exact value 1 counts as true, so a
                // stored 2 is also false.
                boolean isUserPurchased = cursor.isNull(purchasedIndex) ? false : (cursor.getInt(purchasedIndex) == 1);
                boolean isUploaded = cursor.isNull(uploadedIndex) ? false : (cursor.getInt(uploadedIndex) == 1);

                // The resolver receives the asin, a flag that is true when the track is neither
                // purchased nor uploaded, and the decoded content encodings.
                final int currentDownloadState = downloadState;
                // Tracks in download state 0 are only taken when they need to be redownloaded

                if (currentDownloadState != 0 || redownloadStateResolver.shouldRedownloadTrack(asin,
                        !(isUserPurchased || isUploaded), contentEncodingList)) {
                    // For a nightwing only user, only owned or purchased tracks are downloaded.
                    if (!shouldIncludePrimeTracks || ownershipStatus.equals(ContentOwnershipStatus.OWNED)
                            || isUserPurchased) {

                        // Generates an Item using the cursor provided
                        ItemGenerator generator = new ItemGenerator(mContext, mStorageLocationFileManager);
                        // Both generators are created for each accepted row, but only one is used,
                        // chosen by the luid check below.
                        PrimePlaylistItemGenerator playlistItemGenerator =
                                new PrimePlaylistItemGenerator(mContext, mTitle, mStorageLocationFileManager);

                        final Item item;

                        // Rows whose luid is not an ASIN go to ItemGenerator with an ownership
                        // flag that is true when purchased, uploaded or OWNED. ASIN luids go to
                        // the playlist generator, which gets no luid, album ASIN, disc number,
                        // extension, ownership status or non-added flag.
                        if (!PrimePlaylistUtil.isAsin(luid)) {
                            item = generator.generate(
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
                            item = playlistItemGenerator.generate(asin,
                            title,
                            album,
                            albumArtist,
                            artist,
                            trackNum,
                            catalogStatus,
                            priorityInfo,
                            originalUserRequestedState);
                        }

                        if (item != null) {
                            // The item key is the asin unless it is null or empty, in which case
                            // the luid is used; for example, asin "" with luid "L1" is stored
                            // under "L1".
                            final String itemKey = TextUtils.isEmpty(asin) ? luid : asin;
                            groupBuilder.addItem(itemKey, item);
                            count++;
                            Log.verbose(TAG, "Track added to the album / luid: %s, title: %s",
                                    luid, title);
                        } else {
                            // A null Item is only logged and skipped; count is not incremented, so
                            // a cursor whose rows all fail yields null.
                            Log.error(TAG, "Could not find track to be added to the album / " +
                                    "luid: %s, title: %s, album = %s, albumArtist = %s, " +
                                    "artist = %s, discNum = %s, trackNum = %s, extension = %s, " +
                                    "catalogStatus = %s, ownershipStatus = %s, " +
                                    "downloadNonAddedPrimeTracks = %s, " +
                                    "isPurchased = %s, isUploaded = %s, originalDownloadState = %s",
                                    luid, title, album, albumArtist, artist, discNum, trackNum, extension, catalogStatus, ownershipStatus,
                                    downloadNonAddedPrimeTracks, isUserPurchased == true, isUploaded == true, originalUserRequestedState);
                        }
                    }
                }
            }

            Log.verbose(TAG, "%d tracks have been added", count);

            // Callers cannot tell a null cursor, an empty cursor and fully filtered rows apart;
            // all three return null.
            if (count == 0) {
                return null;
            } else {
                // The URI and notification info are attached only when at least one item was
                // added.
                groupBuilder.setUri(mTracksUri);
                groupBuilder.setNotificationInfo(new NotificationInfo(mTitle, mDescription, mImageUri));
                return groupBuilder.build();
            }
        } finally {
            // The finally block closes the cursor on every return and when an exception escapes
            // the loop, so callers must not reuse it.
            DbUtil.closeCursor(cursor);
        }
    }

    /**
     * Queries for tracks and calls
     * {@link GroupGenerator#generate(Cursor, boolean, PriorityInfo, Integer)} to generate a Group from the results
     *
     * @param downloadNonAddedPrimeTracks if false, non-added Prime tracks will not be added to the Group, otherwise they will.
     * @param priorityInfo priorityInfo for the download
     * @return generated Group, or null if no items were added to group
     */
    public Group generate(final boolean downloadNonAddedPrimeTracks, PriorityInfo priorityInfo,
            Integer originalUserRequestedState) {
        // Getting all the tracks enabled for download
        final Cursor cursor = mContext.getContentResolver().query(
            mTracksUri, ItemGenerator.PROJECTION, SELECTION, SELECTION_ARGS, SORT_ORDER);
        // A failed query is only logged; the null cursor is still passed on, and the cursor
        // overload then returns null.
        if (cursor == null) {
            Log.error(TAG, "Cannot retrieve cursor for parameters: trackUri = %s, " +
                    "downloadNonAddedPrimeTracks = %s, priorityInfo.priority = %s, " +
                    "priorityInfo.reason = %s",
                    mTracksUri, downloadNonAddedPrimeTracks, priorityInfo.getPriority(), priorityInfo.getReason());
        }

        // Delegates to the cursor overload, which takes ownership of the cursor and closes it.
        return generate(cursor, downloadNonAddedPrimeTracks, priorityInfo, originalUserRequestedState);
    }
}

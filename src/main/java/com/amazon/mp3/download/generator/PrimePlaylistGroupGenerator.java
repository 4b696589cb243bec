package com.amazon.mp3.download.generator;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.amazon.mp3.download.helper.RedownloadStateResolver;
import com.amazon.mp3.library.item.DeluxeContentUtil;
import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp3.util.ContentAccessUtil;
import com.amazon.mp3.util.ContentEncodingDecoder;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.Log;
import com.amazon.music.contentEncoding.ContentEncoding;
import com.amazon.music.downloads.Group;
import com.amazon.music.downloads.Item;
import com.amazon.music.downloads.PriorityInfo;
import com.amazon.music.downloads.notification.NotificationInfo;
import com.amazon.music.externalstorage.StorageLocationFileManager;

import java.util.List;

/**
 * Generate and return a group for prime playlist
 */
public class PrimePlaylistGroupGenerator {
    /**
     * Class-level filters shared by every query this generator runs, so deluxe content never
     * reaches the download group.
     */
    private static final String TAG = PrimePlaylistGroupGenerator.class.getSimpleName();
    private static final String SELECTION = DeluxeContentUtil.getNonDeluxeSelection();
    private static final String[] SELECTION_ARGS = DeluxeContentUtil.getNonDeluxeSelectionArgs();
    private final Context mContext;
    private final String mTitle;
    private final String mDescription;
    private final String mImageUri;
    private final StorageLocationFileManager mStorageLocationFileManager;
    private final Uri tracksUri;

    /**
     * The context is reduced to the application context, so a generator kept around for a download
     * does not hold an activity.
     */
    public PrimePlaylistGroupGenerator(final Uri uri, final Context context, final String title, final String description,
            final String imageUri, final StorageLocationFileManager storageLocationFileManager) {
        this.tracksUri = uri;
        this.mContext = context.getApplicationContext();
        this.mTitle = title;
        this.mDescription = description;
        this.mImageUri = imageUri;
        this.mStorageLocationFileManager = storageLocationFileManager;
    }

    /**
     * Takes ownership of the cursor: it is always closed in the finally block, including when an
     * exception is thrown. A null cursor is reported as NoTracks.
     */
    public Group generate(final Cursor cursor, final PriorityInfo priorityInfo, final Integer originalDownloadState)
            throws CannotGenerateGroupException {
        try {
            if(cursor == null) {
                throw new CannotGenerateGroupException(CannotGenerateGroupException.Reason.NoTracks);
            }

            Group.Builder builder = new Group.Builder();

            // Column indexes are looked up once before the loop. The content_encoding column is
            // not in PrimePlaylistItemGenerator.PROJECTION, so when the no-cursor overload builds
            // the query this index is -1.
            int idx = cursor.getColumnIndex("asin");
            final int titleIdx = cursor.getColumnIndex("title");
            final int statusIdx = cursor.getColumnIndex("download_state");
            final int artistIdx = cursor.getColumnIndex("artist");
            final int albumIdx = cursor.getColumnIndex("album");
            final int albumArtistIdx = cursor.getColumnIndex("album_artist");
            final int trackNumIdx = cursor.getColumnIndex("track_num");
            final int catalogStatusIdx = cursor.getColumnIndex("catalog_status");
            final int contentEncodingIdx = cursor.getColumnIndex("content_encoding");

            int trackStatus;
            String asin = null;
            String title = null;
            String album = null;
            String albumArtist = null;
            String artist = null;
            String trackNumber = null;
            ContentCatalogStatus contentCatalogStatus = null;
            // These counters decide which failure reason is reported when no item gets added.
            int tracksAdded = 0;
            int tracksAlreadyDownloaded = 0;
            int tracksCount = 0;

            // One resolver is shared across every row instead of being created per track.
            RedownloadStateResolver redownloadStateResolver = new RedownloadStateResolver(mContext);

            //iterate through list of tracks in this playlist
            while(cursor.moveToNext()) {
                // Every row is counted, including skipped and rejected ones, so that tracksCount
                // can be compared with tracksAlreadyDownloaded.
                tracksCount ++;
                asin = cursor.getString(idx);
                title = cursor.getString(titleIdx);
                artist = cursor.getString(artistIdx);
                albumArtist = cursor.getString(albumArtistIdx);
                album = cursor.getString(albumIdx);
                trackNumber = cursor.getString(trackNumIdx);
                trackStatus = cursor.getInt(statusIdx);
                contentCatalogStatus = ContentCatalogStatus.fromValue(cursor.getInt(catalogStatusIdx));
                String contentEncodings = cursor.getString(contentEncodingIdx);
                List<ContentEncoding> encodings = ContentEncodingDecoder.stringtoContentEncoding(contentEncodings);

                // download state 0: skip tracks that don't need to be downloaded again
                if (trackStatus == 0
                        && !redownloadStateResolver.shouldRedownloadTrack(asin, true, encodings)) {
                     // A track only counts as already downloaded when its state is 0 and the
                     // resolver says not to fetch it again.
                     tracksAlreadyDownloaded++;
                     continue;
                }

                // Check if prime track is downloadable
                if ((!contentCatalogStatus.isPreviouslyCatalog()) && (ContentAccessUtil.getCatalogContentStatusUnavailableReason(contentCatalogStatus, ContentAccessUtil.ContentAccessOperation.DOWNLOAD ) == null)) {

                    // A new item generator is built for each downloadable row. Its
                    // device-authorization check may block on the first row that needs a prime
                    // refresh.
                    PrimePlaylistItemGenerator primePlaylistItemGenerator = new PrimePlaylistItemGenerator(mContext, mTitle, mStorageLocationFileManager);
                    Item item = primePlaylistItemGenerator.generate(asin, title, album, albumArtist, artist, trackNumber, contentCatalogStatus, priorityInfo, originalDownloadState);
                    if (item != null) {
                        tracksAdded++;
                        // Keys are prefixed, for example "primeplaylist:B0123", so that playlist
                        // items stay apart from keys built by other generators.
                        builder.addItem("primeplaylist:" + asin, item);
                        // The URI is set only once at least one item exists, and setting it again
                        // on later items gives the same value.
                        builder.setUri(tracksUri);
                        Log.verbose(TAG, "Track added to the playlist / asin: %s, title: %s", asin, title);
                    }
                }
            }

            //no tracks added to download queue
            if(tracksAdded == 0) {
                // Failure reasons are checked in order: an empty playlist, then every track
                // already downloaded, and otherwise AccessDenied, which covers any mix of
                // unavailable, declined or unauthorized tracks.
                Log.debug(TAG, "0 tracks to download for PrimePlaylist tracksUri %s out of total track count %s", tracksUri, tracksCount);
                if (tracksCount == 0) {
                    throw new CannotGenerateGroupException(CannotGenerateGroupException.Reason.NoTracks);
                }
                else if (tracksAlreadyDownloaded == tracksCount) {
                    throw new CannotGenerateGroupException(CannotGenerateGroupException.Reason.AlreadyDownloaded);
                }
                else {
                    throw new CannotGenerateGroupException(CannotGenerateGroupException.Reason.AccessDenied);
                }
            }

            Log.verbose(TAG, "%d tracks have been added to Download Group for PrimePlaylist tracksUri %s out of total track count %s", tracksAdded, tracksUri, tracksCount);

            NotificationInfo info = new NotificationInfo(mTitle, mDescription, mImageUri);

            builder.setNotificationInfo(info);
            return builder.build();
        } finally {
            DbUtil.closeCursor(cursor);
        }
    }

    /**
     * Queries the playlist's tracks with the non-deluxe filter, then hands the cursor over, and
     * the other overload closes it.
     */
    public Group generate(final PriorityInfo priorityInfo, final Integer originalDownloadState)
            throws CannotGenerateGroupException {
        ContentResolver resolver = mContext.getContentResolver();
        Cursor cursor = resolver.query(tracksUri, PrimePlaylistItemGenerator.PROJECTION, SELECTION, SELECTION_ARGS, null);
        return generate(cursor, priorityInfo, originalDownloadState);
    }
}

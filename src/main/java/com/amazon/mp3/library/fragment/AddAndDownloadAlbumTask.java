/*
 * Adds a Prime album's catalog tracks to the library and can also download the album's track list.
 * The base task's doInBackground calls getTracksAsinsToAdd, which asks the CTA service for the
 * album's tracks, keeps the catalog ones and drops those the local Track table already marks as in
 * the library. A failure there sets mTrackRequestFailed, and onItemAdded, called next, then
 * withholds the add-only toast. For a download, the album's track list URI serves as both the
 * content URI and the request id, and the notification uses the album title, artist and a
 * generated album image URI.
 */
package com.amazon.mp3.library.fragment;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.Toast;

import com.amazon.mp3.download.ImageCacheUri;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.prime.browse.metadata.PrimeAlbum;
import com.amazon.mp3.prime.browse.metadata.PrimeTrack;
import com.amazon.mp3.prime.cta.CtaAlbumRequester;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp3.util.IdGenerator;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;
import com.amazon.music.downloads.notification.NotificationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class for adding a Prime album to the library and downloading it (optional).
 */
public class AddAndDownloadAlbumTask extends AddAndDownloadTask {

    private static final String TAG = "AddAndDownloadAlbumTask";

    private final PrimeAlbum mAlbum;

    /**
     * Set when the CTA track request or cursor read throws, and read afterwards in onItemAdded.
     * Both run inside doInBackground.
     */
    private volatile boolean mTrackRequestFailed;

    public AddAndDownloadAlbumTask(final Context context, final PrimeAlbum album,
                                   final boolean download) {
        super(context, download);
        mAlbum = album;
    }

    @Override
    protected Uri getContentUriToDownload() {
        return mAlbum.getTrackListContentUri();
    }

    @Override
    protected NotificationInfo getNotificationInfoForDownload() {
        // The image URI is keyed by an album id derived from ASIN and title, using the same
        // IdGenerator call the track task makes for album art.
        long albumLuid = IdGenerator.generateAlbumId(mAlbum.getAsin(), mAlbum.getTitle());
        String imageUri = ImageCacheUri.generateUri(
                ImageLoaderFactory.ItemType.ALBUM.intValue(), albumLuid).toString();

        return new NotificationInfo(mAlbum.getTitle(), mAlbum.getArtist(), imageUri);
    }

    @Override
    protected String getRequestIdForDownload() {
        return mAlbum.getTrackListContentUri().toString();
    }

    @Override
    protected List<String> getTracksAsinsToAdd() {
        // The local database is used only to find which of the album's tracks are already in the
        // library.
        final SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(getContext());
        final String albumAsin = mAlbum.getAsin();

        final Cursor tracksCursor = db.query("Track",
                new String[] { "asin",
                               "ownership_status",
                               "prime_status" },
                "album_asin=?",
                new String[] { albumAsin }, null, null, null);

        // An empty list makes the base task skip the insert, because it only adds when the list
        // size is above zero.
        List<String> tracksToAdd = Collections.emptyList();

        if (tracksCursor == null) {
            return tracksToAdd;
        }

        try {
            // The cursor is opened before this network request, so the finally block closes it
            // even when the request throws.
            final CtaAlbumRequester requester = new CtaAlbumRequester(getContext(), false);
            final List<PrimeTrack> tracksInAlbum = requester.requestTracksForAsin(albumAsin);
            // Only catalog tracks are kept. Example: a 10-track album with 8 catalog tracks, 3 of
            // them already in the library, returns 5 ASINs.
            tracksToAdd = new ArrayList<>(tracksInAlbum.size());

            for (PrimeTrack primeTrack : tracksInAlbum) {
                if (primeTrack.isAnyCatalog()) {
                    tracksToAdd.add(primeTrack.getAsin());
                }
            }
            // Now we have all the tracks in the album from CTA, remove the
            // tracks that the user already added to the library.
            if (!tracksInAlbum.isEmpty() && tracksCursor.moveToFirst()) {
                // This loop runs only when CTA returned tracks and the cursor has rows. Local
                // ASINs that CTA did not return are ignored by remove.
                do {
                    final String asin = tracksCursor.getString(
                            tracksCursor.getColumnIndexOrThrow("asin"));
                    final int ownershipStatusInt = tracksCursor.getInt(tracksCursor
                            .getColumnIndexOrThrow("ownership_status"));
                    final ContentOwnershipStatus ownershipStatus =
                            ContentOwnershipStatus.fromValue(ownershipStatusInt);
                    // Rows whose ownership status is not in the library stay in the list.
                    if (ownershipStatus.isInLibrary()) {
                        tracksToAdd.remove(asin);
                    }
                } while (tracksCursor.moveToNext());
            }

        } catch (final Exception ex) {
            Log.error(TAG, "ClientBuddy CTA failed for Album ASIN: " + albumAsin, ex);
            // Any exception discards the partial list, so nothing is added.
            tracksToAdd = Collections.emptyList();
            mTrackRequestFailed = true;
        } finally {
            tracksCursor.close();
        }

        return tracksToAdd;
    }

    @Override
    public void onItemAdded() {
        // The add-only toast waits until the tracks are known, so a failed request shows none.
        if (!isDownload() && !mTrackRequestFailed) {
            // Code 3 reaches onProgressUpdate on the UI thread, where the toast is shown.
            publishProgress(3);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Code 1 is the add-only case that doInBackground publishes before the tracks are
        // requested; code 3 follows from onItemAdded once they were. Other codes, such as 2 for a
        // download, go to the base class.
        switch (values[0]) {
            case 1: {
                break;
            }
            case 3: {
                BauhausToastUtils.showDefaultToast(
                        getContext(), R.string.dmusic_prime_album_added_to_library, Toast.LENGTH_LONG);
                break;
            }
            default: {
                // The base task does not override onProgressUpdate, so code 2 reaches AsyncTask's
                // empty default.
                super.onProgressUpdate(values);
            }
        }
    }
}

/*
 * Adds one Prime track, identified by ASIN and optionally a luid, to the library and can download
 * or redownload it. The base doInBackground adds only when shouldAddToLibrary sees a non-empty
 * ASIN, and getTracksAsinsToAdd returns that ASIN unless the track is already in the library.
 * onItemAdded then tells the listener and refreshes the media notification if this track is
 * playing. For a download, the base class builds the request from getContentUriToDownload,
 * getRequestIdForDownload and getNotificationInfoForDownload, and it checks
 * shouldTrackBeRedownloaded to choose redownload over download.
 */
package com.amazon.mp3.library.fragment;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.Toast;

import com.amazon.mp3.download.ImageCacheUri;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.prime.TrackRequester;
import com.amazon.mp3.prime.browse.metadata.PrimeTrack;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp3.util.IdGenerator;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;
import com.amazon.music.downloads.notification.NotificationInfo;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.config.MediaNotificationFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for adding a Prime track to the library and downloading it (optional).
 */
public class AddAndDownloadTrackTask extends AddAndDownloadTask {

    private static final String TAG = "AddAndDownloadTrackTask";

    private final String mTrackAsin;
    /**
     * Used as the luid only when the ASIN is null or empty.
     */
    private final String mTrackluid;
    /**
     * Gates only the add-only toast for progress code 1, not download feedback.
     */
    private final boolean mShowToast;
    /**
     * May be null, in which case no listener is told.
     */
    private final OnItemFinishedAddingListener mAddedListener;
    /**
     * Not final because the redownload constructors can only set it after delegating through
     * this(...).
     */
    private boolean mRedownload = false;

    public AddAndDownloadTrackTask(final Context context, final PrimeTrack track,
                                   final boolean download, final boolean showToast,
                                   final OnItemFinishedAddingListener addedListener) {
        // userInitiated is always true here, and mRedownload keeps its default of false.
        this(context, track.getAsin(), track.getLuid(), download, showToast, true, addedListener);
    }

    public AddAndDownloadTrackTask(final Context context, final PrimeTrack track,
                                   final boolean download, final boolean showToast, final boolean redownload,
                                   final OnItemFinishedAddingListener addedListener) {
        this(context, track.getAsin(), track.getLuid(), download, showToast, true, addedListener);
        mRedownload = redownload;
    }

    public AddAndDownloadTrackTask(final Context context, final String trackAsin, final String trackLuid,
                                   final boolean download, final boolean showToast,
                                   final OnItemFinishedAddingListener addedListener) {
        this(context, trackAsin, trackLuid, download, showToast, true, addedListener);
    }

    public AddAndDownloadTrackTask(final Context context, final String trackAsin, final String trackLuid,
                                   final boolean download, final boolean showToast, final boolean
                                           userInitiated,
                                   final OnItemFinishedAddingListener addedListener) {
        super(context, download, userInitiated);

        mTrackAsin = trackAsin;
        mTrackluid = trackLuid;
        mShowToast = showToast;
        mAddedListener = addedListener;
    }

    public AddAndDownloadTrackTask(final Context context, final String trackAsin,
                                   final boolean download,
                                   final boolean showToast,
                                   final OnItemFinishedAddingListener addedListener) {
        // With a null luid, the content URI depends on finding the ASIN in the local library.
        this(context, trackAsin, null, download, showToast, true, addedListener);
    }

    public AddAndDownloadTrackTask(final Context context, final String trackAsin, final boolean download,
                                   final boolean showToast, final boolean redownload,
                                   final OnItemFinishedAddingListener addedListener) {
        this(context, trackAsin, null, download, showToast, true, addedListener);
        mRedownload = redownload;
    }

    @Override
    protected Uri getContentUriToDownload() {
        // Get the luid and use it to construct the content URI
        final String luid = mTrackAsin != null && !mTrackAsin.isEmpty() ?
                getTrackLuid(mTrackAsin) : mTrackluid;

        // With a non-empty ASIN, the luid comes from the local library lookup and any luid passed
        // in is ignored. If the track is not found, the CTA URI keyed by ASIN is used instead.
        if (luid != null) {
            return MediaProvider.Tracks.getContentUri("cirrus", luid);
        } else {
            Log.debug(TAG, "The track has no LUID. The asin: " + mTrackAsin);
            return MediaProvider.Tracks.getPrimeAdditionalTrackContentUri(
                    "cirrus", "cta", mTrackAsin);
        }
    }

    @Override
    protected NotificationInfo getNotificationInfoForDownload() {
        // Without an ASIN there is no row to look up. getRequestIdForDownload then returns null as
        // well.
        if (mTrackAsin == null) {
            return null;
        }
        final SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(getContext());

        Cursor trackCursor = db.query("Track",
                new String[] { "title",
                               "artist",
                               "album",
                               "album_artist",
                               "album_asin" },
                "asin=?", new String[] { mTrackAsin },
                        null, null, null);

        try {
            // Only the first matching row is read. With no row, the method falls through and
            // returns null.
            if (trackCursor != null && trackCursor.moveToFirst()) {
                String title = trackCursor.getString(
                        trackCursor.getColumnIndexOrThrow("title"));
                String artist = trackCursor.getString(
                        trackCursor.getColumnIndexOrThrow("artist"));
                String albumName = trackCursor.getString(
                        trackCursor.getColumnIndexOrThrow("album"));

                String albumAsin = trackCursor.getString(
                        trackCursor.getColumnIndexOrThrow("album_asin"));

                // This is the same album id scheme as the album task, built here from the stored
                // album ASIN and album name.
                long albumLuid = IdGenerator.generateAlbumId(albumAsin, albumName);
                String imageUri = ImageCacheUri.generateUri(
                        ImageLoaderFactory.ItemType.ALBUM.intValue(), albumLuid).toString();

                return new NotificationInfo(title, artist, imageUri);
            }
        } catch (final Exception ex) {
            // Any exception is logged and the method returns null, so the download proceeds
            // without notification info.
            Log.error(TAG, "ClientBuddy CTA failed for Album ASIN: " + mTrackAsin);
        } finally {
            // The query may return null, so the close is guarded.
            if (trackCursor != null) {
                trackCursor.close();
            }
        }
        return null;
    }

    @Override
    protected String getRequestIdForDownload() {
        return mTrackAsin;
    }

    @Override
    protected List<String> getTracksAsinsToAdd() {
        TrackRequester requester = new TrackRequester(getContext());
        MusicTrack track = requester.getTrackFromAsin(mTrackAsin);
        // For a track already in the library, an empty list makes the base skip the insert and
        // sync, but onItemAdded still runs.
        if ((track != null) && track.isInLibrary()) {
            return new ArrayList<>();
        }
        final List<String> tracks = new ArrayList<>();
        tracks.add(mTrackAsin);
        return tracks;
    }

    @Override
    public void onItemAdded() {
        if (mAddedListener != null) {
            // Called from doInBackground, so the listener runs on the AsyncTask worker thread.
            mAddedListener.onItemAdded(mTrackAsin, isDownload());
        }
        updateNotificationState();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        switch (values[0]) {
            case 1: {
                // The base publishes code 1 only when the task is not downloading.
                if (mShowToast) {
                    BauhausToastUtils.showDefaultToast(
                            getContext(), R.string.dmusic_prime_song_added_to_library, Toast.LENGTH_LONG);
                }
            } break;
            default: {
                // Code 2 reaches AsyncTask's empty default, since the base task does not override
                // this.
                super.onProgressUpdate(values);
            }
        }
    }

    @Override
    protected boolean shouldAddToLibrary() {
        return mTrackAsin != null && !mTrackAsin.isEmpty();
    }

    /**
     * Read by the base downloadContent to pick redownload over download.
     */
    public Boolean shouldTrackBeRedownloaded() {
        return mRedownload;
    }

    public void updateNotificationState() {
        MediaNotificationFactory factory =
                                            Playback.getInstance()
                                                    .getPlaybackConfig()
                                                    .getMediaNotificationFactory();
        // Without a factory or its update handler there is nothing to refresh, so the method
        // returns early.
        if (factory == null) {
            return;
        }
        MediaNotificationFactory.ForceUpdateHandler handler = factory.getForceUpdateHandler();
        if (handler == null) {
            return;
        }
        MediaItem currentMediaItem =
                PlaybackControllerProvider
                        .getController(ControlSource.APP_UI)
                        .getCurrentMediaItem();
        MediaItemId ID = currentMediaItem == null ? null : currentMediaItem.getMediaItemId(MediaItemId.Type.ASIN);
        // A refresh is forced only when the item now playing has this track's ASIN. A null current
        // item yields a null id and skips the refresh.
        if (ID != null && mTrackAsin.equals(ID.getId())) {
            handler.forceUpdate();
        }
    }
}

/*
 * Drives a recents countdown timer from playback state changes and, for station playback, saves
 * the playing track into the prime cache. Each callback reads the play status from the controller.
 * A new rendering item starts the timer. The same item rendering again resumes it. Any other
 * status pauses it. When a new item starts while NowPlayingUtil reports a station, that item's
 * metadata is written to the prime cache on an io-scheduler thread. Items that lack an id, album,
 * artist, access info or art, or that the cache already holds, are skipped.
 */
package com.amazon.mp3.recentlyplayed;

import android.content.Context;
import android.net.Uri;

import com.amazon.mp3.playback.activity.NowPlayingUtil;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.prime.CTAPrimeCache;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.prime.browse.metadata.CatalogStatusTiers;
import com.amazon.mp3.prime.browse.metadata.PrimeTrack;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaCollectionId;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaCollectionType;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.media.playback.OnPlayStateChangedListener;
import com.amazon.music.media.playback.PlayStatus;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.media.playback.access.MediaAccessInfo;

import java.util.Collections;

import rx.Completable;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * A OnPlayStateChangedListener implementation
 * Listens for Recents
 */
public class RecentsPlaybackListener implements OnPlayStateChangedListener {
    private final static String TAG = "RecentsPlaybackListener";
    private long prevTrackId = -1;
    private long currentTrackId = -1;
    /**
     * Last item the timer was started for, compared by id to tell a resume from a new item. It is
     * never cleared, so if the same item renders again after any non-rendering status, the timer
     * resumes rather than restarts.
     */
    private MediaItem previousMediaItem;
    /**
     * Fetched once at construction; every callback reads the status and current item from this one
     * controller.
     */
    private final PlaybackController mPlaybackController = PlaybackControllerProvider.getController(ControlSource.NONE);

    private Context mContext;

    private RecentsCountDownTimer timer;

    public RecentsPlaybackListener(Context context) {
        timer = RecentsCountDownTimer.getInstance(context);
        mContext = context;
    }

    /**
     * Yields null when the collection is absent, and persistStationTrack treats that null as
     * incomplete metadata.
     */
    private String getMediaCollectionId(MediaCollectionInfo collection) {
        String collectionId = null;
        if (collection != null) {
            collectionId = collection.getId().getId();
        }
        return collectionId;
    }

    private void persistStationTrack(MediaItem mediaItem) {
        if (mediaItem == null) {
            return;
        }

        CTAPrimeCache primeCache = new CTAPrimeCache(mContext);

        // The ASIN id is preferred and the owned id is the fallback. Whichever is found is stored
        // as the track's ASIN below.
        MediaItemId mediaItemId = mediaItem.getMediaItemId(MediaItemId.Type.ASIN);

        if (mediaItemId == null) {
            //retry to get the id of the owned item
            mediaItemId = mediaItem.getMediaItemId(MediaItemId.Type.OWNED);
        }

        if (mediaItemId == null) {
            //prime items and owned items needs to have mediaItem id.
            //skip adding non-prime items
            return;
        }

        String mediaItemAsin = mediaItemId.getId();

        if (StringUtil.isNullOrWhiteSpaces(mediaItemAsin)) {
            return;
        }

        // Tracks the cache already reports as prime content are not inserted a second time.
        boolean hasPrimeContent = primeCache.hasPrimeContent(mediaItemAsin);

        if (hasPrimeContent) {
            return;
        }

        String albumId = getMediaCollectionId(mediaItem.getMediaCollectionInfo(MediaCollectionType.ALBUM,
                MediaCollectionId.Type.ASIN));
        String artistId = getMediaCollectionId(mediaItem.getMediaCollectionInfo(MediaCollectionType.ARTIST,
                MediaCollectionId.Type.ASIN));
        MediaAccessInfo accessInfo = mediaItem.getMediaAccessInfo();
        Uri imageUri = mediaItem.createImageUri(R.dimen.song_tile_art_size, R.dimen.song_tile_art_size);

        // Any missing piece aborts the insert, so no partial track record reaches the cache.
        if (accessInfo == null || albumId == null || artistId == null || imageUri == null) {
            return;
        }

        // Ownership comes only from the access info: owned, otherwise not in library.
        ContentOwnershipStatus contentOwnershipStatus = accessInfo.isOwned() ? ContentOwnershipStatus.OWNED : ContentOwnershipStatus.NOT_IN_LIBRARY;

        PrimeTrack primeTrack = new PrimeTrack(
                mediaItem.getName(),
                mediaItemAsin,
                imageUri.toString(),
                mediaItem.getArtistName(),
                artistId,
                mediaItem.getAlbumName(),
                albumId,
                null,
                false,
                contentOwnershipStatus,
                CatalogStatusTiers.CREATOR.from(accessInfo));

        primeTrack.setContentEncoding(mediaItem.getContentEncodings());

        // The track is written under its album id as a one-element list, with the album name taken
        // from the item.
        primeCache.insertPrimeTracks(albumId, mediaItem.getAlbumName(), null, Collections.singletonList(primeTrack));
    }

    private Subscription tryAddStationTrackIntoCache() {
        // The item is captured on the calling thread before the io-thread hop, so the cache write
        // uses the item from this state change even if playback moves on.
        MediaItem mediaItem = mPlaybackController.getCurrentMediaItem();
        return Completable
                .fromAction(() -> persistStationTrack(mediaItem))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    @Override
    public void onPlayStateChanged() {
        PlayStatus playStatus = mPlaybackController.getPlayStatus();
        switch (playStatus) {
            case RENDERING:
                MediaItem currentMediaItem = mPlaybackController.getCurrentMediaItem();
                if (currentMediaItem == null) {
                    return;
                }

                // hasSameId compares identity, not object reference, so a fresh MediaItem instance
                // for the same track still counts as a resume.
                if (previousMediaItem != null && currentMediaItem.hasSameId(previousMediaItem)) {
                    // Resume the previous timer, since we resumed the item we didn't start a new one
                    timer.resume();
                } else {
                    // Start a new timer, since we hit a new item
                    timer.start();
                    previousMediaItem = currentMediaItem;
                    // The station check runs only on a new item, so resuming a station track never
                    // triggers a second cache write.
                    if (NowPlayingUtil.isStationPlaying()) {
                        tryAddStationTrackIntoCache();
                    }
                }
                break;
            default:
                // Any state other than rendering pauses the timer
                timer.pause();
                break;
        }
    }
}

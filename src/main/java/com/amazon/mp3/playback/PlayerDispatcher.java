/*
 * Keeps a PlayerViewModel in step with the app-UI playback controller. On a play-state change or
 * an explicit refresh, it first updates which controls are available. It then reads the previous,
 * current and next items, hands them to three image managers, and pushes content, status, shuffle,
 * repeat, rating, duration and position to the model. Each image manager reports its artwork
 * through its own listener into the matching model slot, and a progress handler reports position.
 * When a manager holds no bitmap, updateMediaItemArtwork loads artwork off the main thread from
 * the app's caches, keeping one subscription per slot.
 */
package com.amazon.mp3.playback;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.cloudqueue.sequencer.StormTrackMediaItem;
import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.provider.source.nowplaying.LibraryMediaItem;
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper;
import com.amazon.mp3.prime.CTAPrimeCache;
import com.amazon.mp3.store.util.ImageCache;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.media.playback.OnPlayStateChangedListener;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.media.playback.config.MediaItemImageManager;
import com.amazon.music.media.playback.util.ProgressUpdateHandler;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlayerDispatcher implements OnPlayStateChangedListener {
    private static final String TAG = "PlayerDispatcher";

    /**
     * Obtained for the APP_UI control source; every read and listener registration in this class
     * goes through it.
     */
    private final PlaybackController mPlaybackController;
    /**
     * There is one manager per model slot, all created at 300 by 300, so artwork for previous,
     * current and next loads independently.
     */
    private final MediaItemImageManager mMediaItemImageManagerCurrent;
    private final MediaItemImageManager mMediaItemImageManagerNext;
    private final MediaItemImageManager mMediaItemImageManagerPrev;
    private final PlayerViewModel mModel;

    /**
     * These hold the in-flight fallback artwork loads, one per slot. updateMediaItemArtwork
     * unsubscribes the older load before starting another, so a slow stale load cannot overwrite
     * newer artwork.
     */
    private Subscription currentBitmapSubscription;
    private Subscription nextBitmapSubscription;
    private Subscription previousBitmapSubscription;

    /**
     * Forwards each position report straight to the model while the progress handler is enabled.
     */
    private final ProgressUpdateHandler.OnPositionChangedListener mOnPositionChangedListener = new ProgressUpdateHandler.OnPositionChangedListener() {
        @Override
        public void onPositionChanged(long positionMillis) {
            mModel.updateProgress(positionMillis);
        }
    };

    /**
     * Each of the three bitmap listeners writes only to its own slot; they are registered in
     * attachtoPlaybackListener.
     */
    private final MediaItemImageManager.OnBitmapChangedListener mOnBitmapChangedListenerCurrent = new MediaItemImageManager.OnBitmapChangedListener() {
        @Override
        public void onBitmapChanged(MediaItemImageManager instance) {
            mModel.updateCurrentBitmap(instance.getBitmap());
        }

    };

    private final MediaItemImageManager.OnBitmapChangedListener mOnBitmapChangedListenerNext = new MediaItemImageManager.OnBitmapChangedListener() {
        @Override
        public void onBitmapChanged(MediaItemImageManager instance) {
            mModel.updateNextBitmap(instance.getBitmap());
        }

    };

    private final MediaItemImageManager.OnBitmapChangedListener mOnBitmapChangedListenerPrev = new MediaItemImageManager.OnBitmapChangedListener() {
        @Override
        public void onBitmapChanged(MediaItemImageManager instance) {
            mModel.updatePrevBitmap(instance.getBitmap());
        }

    };

    private final ProgressUpdateHandler mProgressUpdateHandler;

    /**
     * Builds everything but registers nothing, so no updates reach the model until
     * attachtoPlaybackListener is called.
     */
    public PlayerDispatcher(PlayerViewModel model) {
        mPlaybackController = Playback.getInstance().getPlaybackController(ControlSource.APP_UI);
        mModel = model;

        mMediaItemImageManagerCurrent = new MediaItemImageManager(mPlaybackController.getPlayback().getPlaybackConfig(),
                300,
                300);

        mMediaItemImageManagerNext = new MediaItemImageManager(mPlaybackController.getPlayback().getPlaybackConfig(),
                300,
                300);

        mMediaItemImageManagerPrev = new MediaItemImageManager(mPlaybackController.getPlayback().getPlaybackConfig(),
                300,
                300);

        // Reads position from the same controller and reports through mOnPositionChangedListener.
        // It is switched on and off with setEnabled in attach and detach.
        mProgressUpdateHandler = new ProgressUpdateHandler(mPlaybackController, 500L, mOnPositionChangedListener);

    }

    /**
     * Loads artwork for a cloud queue item and routes it to the model slot named by
     * bitmapToUpdate. The source, id and artwork URL lookup run on the calling thread, the image
     * fetch runs on the computation scheduler, and delivery happens on the main thread. Returns
     * the subscription so the caller can cancel it.
     */
    private Subscription getBitMapForCloudQueueItem(MediaItem mediaItem, PlayerViewModel.ArtworkBitmapType bitmapToUpdate) {
        String source = MediaItemHelper.getSource(mediaItem);
        // Despite the variable name, this is the item's ASIN id; its hash becomes the cache key on
        // the fallback path below.
        String albumId = mediaItem.getMediaItemId(MediaItemId.Type.ASIN).getId();

        //metadata cache to determine artwork
        CTAPrimeCache metaDataCache = new CTAPrimeCache(AmazonApplication.getApplication());
        // The URL lookup uses the album ASIN, not the id read above; an empty result switches the
        // load to the cached track artwork.
        String input = metaDataCache.getArtworkUrlForAsin(MediaItemHelper.getAlbumAsin(mediaItem));

        return Observable.create((Observable.OnSubscribe<Bitmap>) subscriber -> {
            Drawable artwork;
            if (!TextUtils.isEmpty(input)) {
                // Prime Playlist track but metadata call was successful (has an artwork url)
                artwork = new ImageCache(AmazonApplication.getApplication(),
                        300,
                        300,
                        Bitmap.Config.RGB_565).cacheOnCurrentThread(input);
            } else {
                // Backup, load up the cached artwork of the track
                artwork = CacheManager.getInstance().getOnCurrentThread(
                        ImageLoaderFactory.ItemType.PRIME_PLAYLIST_TRACK,
                        source,
                        300,
                        Long.toString(albumId.hashCode()),
                        true);
            }
            // A null or non-bitmap drawable emits nothing, so the model keeps whatever bitmap it
            // had for that slot.
            if (artwork instanceof BitmapDrawable) {
                subscriber.onNext(((BitmapDrawable) artwork).getBitmap());
            }
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onCompleted() {
                        //nothing to do here
                    }

                    // Load failures are dropped, leaving the slot unchanged.
                    @Override
                    public void onError(Throwable e) {
                        //nothing to do here
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        // Updates only the slot that was requested; each slot has its own
                        // subscription field in updateMediaItemArtwork.
                        switch (bitmapToUpdate) {
                            case PREVIOUS:
                                mModel.updatePrevBitmap(bitmap);
                                break;
                            case CURRENT:
                                mModel.updateCurrentBitmap(bitmap);
                                break;
                            case NEXT:
                                mModel.updateNextBitmap(bitmap);
                                break;
                        }

                    }
                });
    }

    /**
     * Loads album artwork from the image cache, keyed by the numeric album id, on the computation
     * scheduler and delivers it on the main thread to the requested slot. When the id is 3 it
     * returns null without loading, so callers must accept a null subscription.
     */
    private Subscription getBitmapForLibraryContent(MediaItem mediaItem, PlayerViewModel.ArtworkBitmapType bitmapToUpdate){
        long albumId = MediaItemHelper.getAlbumId(mediaItem);

        // Album id 3 is not loaded from the cache
        if (albumId != 3L) {
            return Observable.create((Observable.OnSubscribe<Bitmap>) subscriber -> {
                Drawable dr = CacheManager.getInstance()
                        .getOnCurrentThread(ImageLoaderFactory.ItemType.ALBUM, 300, Long.toString(albumId), true);

                // The drawable is cast directly. Any exception thrown during the load goes to
                // onError, which ignores it.
                subscriber.onNext(((BitmapDrawable) dr).getBitmap());
                subscriber.onCompleted();
            }).subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Bitmap>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Bitmap bitmap) {
                            switch (bitmapToUpdate) {
                                case PREVIOUS:
                                    mModel.updatePrevBitmap(bitmap);
                                    break;
                                case CURRENT:
                                    mModel.updateCurrentBitmap(bitmap);
                                    break;
                                case NEXT:
                                    mModel.updateNextBitmap(bitmap);
                                    break;
                            }
                        }
                    });

        } else
            return null;
    }

    /**
     * Refreshes the enabled states from the controller; onPlayStateChanged and refresh both run
     * this before updatePlayerState.
     */
    private void updatePlaybackControls() {
        mModel.refreshConfigState(mPlaybackController.getCurrentMediaItem());
        mModel.updateHasNext(mPlaybackController.canSkipNext());

        // If we've played long enough, clicking prev means go to the beginning of the song
        mModel.updateHasPrevious(mPlaybackController.canSkipPrevious() ||
                mPlaybackController.canRestartItem());
        // Example: with no earlier item but enough of the track played, canSkipPrevious is false
        // and canRestartItem is true, so hasPrevious and canRestart are both true.
        mModel.updateCanRestart(mPlaybackController.canRestartItem());
    }

    /**
     * Rebuilds the three-slot state from the controller and restarts artwork loading in each image
     * manager.
     */
    private void updatePlayerState() {
        MediaItem currentMediaItem = mPlaybackController.getCurrentMediaItem();
        MediaItem nextMediaItem = mPlaybackController.peek(1);
        MediaItem prevMediaItem = mPlaybackController.peek(-1);

        //since peek returns the current item instead of null for the next and prev when
        //there is no item available, make sure to set to null here to reset the views
        if (prevMediaItem == currentMediaItem) {
            // The check compares references, so only the very same item object counts as having no
            // neighbour.
            prevMediaItem = null;
        }

        if (nextMediaItem == currentMediaItem) {
            nextMediaItem = null;
        }

        // Read once, so all three managers get the same connectivity state for this update.
        boolean offline = !ConnectivityUtil.hasAnyInternetConnection();

        // Reset the manager before setting the new item
        mMediaItemImageManagerCurrent.setMediaItem(null);
        mMediaItemImageManagerCurrent.setMediaItem(currentMediaItem, offline);

        mMediaItemImageManagerNext.setMediaItem(null);
        mMediaItemImageManagerNext.setMediaItem(nextMediaItem, offline);

        mMediaItemImageManagerPrev.setMediaItem(null);
        // The previous manager gets a new item only when one exists; otherwise it stays reset from
        // the call above.
        if(prevMediaItem != null) {
            mMediaItemImageManagerPrev.setMediaItem(prevMediaItem, offline);
        }

        // The list always has three entries, in previous, current, next order; a missing neighbour
        // is passed to fromMediaItem as null.
        List<PlayerViewModel.PlayerContentViewModel> playerContentViewModelList = new ArrayList<>();

        playerContentViewModelList.add(PlayerViewModel.PlayerContentViewModel.fromMediaItem(prevMediaItem));
        playerContentViewModelList.add(PlayerViewModel.PlayerContentViewModel.fromMediaItem(currentMediaItem));
        playerContentViewModelList.add(PlayerViewModel.PlayerContentViewModel.fromMediaItem(nextMediaItem));

        mModel.updatePlayerContentViewModelList(playerContentViewModelList);
        mModel.updatePlayerState(mPlaybackController.getPlayStatus());
        mModel.updateShuffle(mPlaybackController.isShuffled());
        mModel.updateRepeat(mPlaybackController.getRepeatMode());
        mModel.updateRating(mPlaybackController.getCurrentItemRating());
        mModel.updateDuration(mPlaybackController.getDurationMillis());
        // Position comes from the progress handler, the same source that
        // mOnPositionChangedListener reports from.
        mModel.updateProgress(mProgressUpdateHandler.getPositionMillis());
    }

    /**
     * Registers the play-state listener, the three bitmap listeners and the progress updates. Pair
     * it with detachPlaybackListener, which removes exactly these registrations.
     */
    public void attachtoPlaybackListener() {
        this.mPlaybackController.addOnPlayStateChangedListener(this);
        this.mMediaItemImageManagerCurrent.addOnBitmapChangedListener(mOnBitmapChangedListenerCurrent);
        this.mMediaItemImageManagerNext.addOnBitmapChangedListener(mOnBitmapChangedListenerNext);
        this.mMediaItemImageManagerPrev.addOnBitmapChangedListener(mOnBitmapChangedListenerPrev);
        this.mProgressUpdateHandler.setEnabled(true);
    }

    public void detachPlaybackListener() {
        this.mPlaybackController.removeOnPlayStateChangedListener(this);
        this.mMediaItemImageManagerCurrent.removeOnBitmapChangedListener(mOnBitmapChangedListenerCurrent);
        this.mMediaItemImageManagerNext.removeOnBitmapChangedListener(mOnBitmapChangedListenerNext);
        this.mMediaItemImageManagerPrev.removeOnBitmapChangedListener(mOnBitmapChangedListenerPrev);
        this.mProgressUpdateHandler.setEnabled(false);
    }

    /**
     * Runs the same two steps as refresh, controls first and then content.
     */
    @Override
    public void onPlayStateChanged() {
        updatePlaybackControls();
        updatePlayerState();
    }

    /**
     * Pulls the full state without waiting for a play-state event.
     */
    public void refresh() {
        updatePlaybackControls();
        updatePlayerState();
    }

    /**
     * For each slot, a bitmap already held by its image manager is pushed to the model directly.
     * Otherwise a fallback load is chosen by item type: library items load album artwork, cloud
     * queue items load track artwork, and any other type or a missing item loads nothing. Before a
     * new load starts, the slot's unfinished subscription is cancelled.
     */
    public void updateMediaItemArtwork() {
        if (mMediaItemImageManagerCurrent.getBitmap() != null) {
            mModel.updateCurrentBitmap(mMediaItemImageManagerCurrent.getBitmap());
        } else {

            MediaItem cuurentItem = mMediaItemImageManagerCurrent.getMediaItem();
            if (cuurentItem instanceof LibraryMediaItem) {
                // The isUnsubscribed check skips loads that are already finished or cancelled. The
                // field is null before the first load, or after the album id 3 case.
                if(currentBitmapSubscription != null && !currentBitmapSubscription.isUnsubscribed())
                {
                    currentBitmapSubscription.unsubscribe();
                }
                // Stores null when the album id is 3.
                currentBitmapSubscription =  getBitmapForLibraryContent(cuurentItem, PlayerViewModel.ArtworkBitmapType.CURRENT);

            } else if (cuurentItem instanceof StormTrackMediaItem) {
                if(currentBitmapSubscription != null && !currentBitmapSubscription.isUnsubscribed())
                {
                    currentBitmapSubscription.unsubscribe();
                }
                currentBitmapSubscription = getBitMapForCloudQueueItem(cuurentItem, PlayerViewModel.ArtworkBitmapType.CURRENT);
            }
        }

        // Same steps for the previous slot, using its own subscription field.
        if (mMediaItemImageManagerPrev.getBitmap() != null) {
            mModel.updatePrevBitmap(mMediaItemImageManagerPrev.getBitmap());
        } else {
            MediaItem prevItem = mMediaItemImageManagerPrev.getMediaItem();
            if (prevItem instanceof LibraryMediaItem) {

                if(previousBitmapSubscription != null && !previousBitmapSubscription.isUnsubscribed())
                {
                    previousBitmapSubscription.unsubscribe();
                }

                previousBitmapSubscription = getBitmapForLibraryContent(prevItem, PlayerViewModel.ArtworkBitmapType.PREVIOUS);

            } else if (prevItem instanceof StormTrackMediaItem) {
                if(previousBitmapSubscription != null && !previousBitmapSubscription.isUnsubscribed())
                {
                    previousBitmapSubscription.unsubscribe();
                }

                previousBitmapSubscription = getBitMapForCloudQueueItem(prevItem, PlayerViewModel.ArtworkBitmapType.PREVIOUS);
            }
        }

        // Same steps for the next slot, using its own subscription field.
        if (mMediaItemImageManagerNext.getBitmap() != null) {
            mModel.updateNextBitmap(mMediaItemImageManagerNext.getBitmap());
        } else {
            MediaItem nextItem = mMediaItemImageManagerNext.getMediaItem();
            if (nextItem instanceof LibraryMediaItem) {

                if(nextBitmapSubscription != null && !nextBitmapSubscription.isUnsubscribed())
                {
                    nextBitmapSubscription.unsubscribe();
                }
                nextBitmapSubscription = getBitmapForLibraryContent(nextItem, PlayerViewModel.ArtworkBitmapType.NEXT);

            } else if (nextItem instanceof StormTrackMediaItem) {
                if(nextBitmapSubscription != null && !nextBitmapSubscription.isUnsubscribed())
                {
                    nextBitmapSubscription.unsubscribe();
                }

                nextBitmapSubscription = getBitMapForCloudQueueItem(nextItem, PlayerViewModel.ArtworkBitmapType.NEXT);

            }
        }
    }
}

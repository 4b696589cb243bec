/*
 * Connects playback progress events to trickplay thumbnail loading. Once registerForImageUpdates
 * supplies an index, it builds an image loader and subscribes one progress listener to the event
 * dispatch. On each progress event the listener asks the seek-thumb handler for the scrubbing
 * position and, if it is not negative, requests the image at that timecode; the decoded image
 * reaches the listener given to the constructor. Until registration the loader is null, so
 * progress events do nothing. enable and disable add and remove that same listener instance, so
 * they can toggle updates after registration.
 */
package com.amazon.video.sdk.avod.playbackclient.trickplay;

import com.amazon.avod.content.image.TrickplayIndex;
import com.amazon.avod.media.playback.VideoPlayer;
import com.amazon.video.sdk.avod.playbackclient.activity.feature.PlaybackTrickplayFeature;
import com.amazon.video.sdk.avod.playbackclient.control.PlaybackEventDispatch;
import com.amazon.video.sdk.avod.playbackclient.control.PlaybackProgressEventListener;
import com.google.common.base.Preconditions;

public class TrickplayController {
    private final TrickplayImageLoader.ImageLoaderListener mTrickplayImageLoaderListener;
    private TrickplayImageLoader mTrickplayImageLoader;
    private TrickplayIndex mTrickplayIndex;
    private final VideoPlayer mVideoPlayer;
    private final PlaybackTrickplayFeature.TrickplaySeekThumbHandler mSeekThumbHandler;
    private PlaybackEventDispatch mPlaybackEventDispatch;

    private final PlaybackProgressEventListener mProgressListener = new PlaybackProgressEventListener() {
        @Override
        public void onProgressChanged() {
            // Both come from the constructor and may be null; without a handler there is no scrub
            // position to look up.
            if (mVideoPlayer == null || mSeekThumbHandler == null) {
                return;
            }

            final long timecode = mSeekThumbHandler.getThumbPositionForScrubbing();

            // A negative position is treated as having nothing to show, so a value such as -1
            // triggers no image load.
            if (timecode < 0) {
                return;
            }

            // The loader stays null until registerForImageUpdates runs, so earlier progress events
            // are ignored.
            if (mTrickplayImageLoader != null) {
                mTrickplayImageLoader.loadImageAsync(timecode);
            }
        }
    };

    public TrickplayController(final TrickplayImageLoader.ImageLoaderListener trickplayImageLoaderListener, final VideoPlayer videoPlayer, final PlaybackEventDispatch playbackEventDispatch, final PlaybackTrickplayFeature.TrickplaySeekThumbHandler seekThumbHandler) {
        mTrickplayImageLoaderListener = trickplayImageLoaderListener;
        mVideoPlayer = videoPlayer;
        mPlaybackEventDispatch = playbackEventDispatch;
        mSeekThumbHandler = seekThumbHandler;
    }

    /**
     * Call to disable the underlying Trickplay instance for the TrickplayController.
     */
    public void disable() {
        // This removes the same listener instance that enable adds, so the two calls pair up
        // across repeated toggles.
        mPlaybackEventDispatch.removePlaybackProgressEventListener(mProgressListener);
    }

    public void enable() {
        mPlaybackEventDispatch.addPlaybackProgressEventListener(mProgressListener);
    }

    /**
     * Registers the specified Trickplay index and enables the controller.
     * @param trickplayIndex Index to be registered.
     */
    public void registerForImageUpdates(final TrickplayIndex trickplayIndex) {
        mTrickplayIndex = Preconditions.checkNotNull(trickplayIndex);

        // Each registration replaces the loader, and later lookups use the newest index.
        mTrickplayImageLoader = new TrickplayImageLoader(trickplayIndex, mTrickplayImageLoaderListener);

        enable();

        // The handler gets the index before the manual progress call below, so it is set up when
        // that call asks it for the thumb position.
        if (mSeekThumbHandler != null) {
            mSeekThumbHandler.initialize(mTrickplayIndex);
        }

        // Invoking manually the listener so as to signal the initial progress event.
        mProgressListener.onProgressChanged();
    }
}

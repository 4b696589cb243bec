/*
 * Holds per-controller state: a name used by toString, and the progress and scrub listeners that
 * the event dispatch factory installs. notifyProgressChanged forwards to the progress listener
 * when one is set and does nothing otherwise.
 */
package com.amazon.video.sdk.avod.playbackclient.control.states;

import com.amazon.video.sdk.avod.playbackclient.control.PlaybackProgressEventListener;
import com.amazon.video.sdk.avod.playbackclient.control.PlaybackSpeedScrubResultListener;
import com.google.common.base.Preconditions;

/**
 * Objects associated with a PlaybackController instance.
 */
public class PlaybackControllerContext {

    private final String mName;

    private boolean mIsPlaying = false;
    private PlaybackProgressEventListener mProgressEventListener;
    private PlaybackSpeedScrubResultListener mPlaybackSpeedScrubResultListener;
    /**
     * Starts at -1 until setThumbPosition stores a value; the setter accepts any long without
     * checks.
     */
    private long mThumbPosition = -1;

    /**
     * Constructor.
     */
    public PlaybackControllerContext() {
        this("Unnamed");
    }

    /**
     * Constructor.
     * @param name String name for this context.
     */
    public PlaybackControllerContext(final String name) {
        // A null name throws NullPointerException here; the no-argument constructor passes
        // "Unnamed".
        mName = Preconditions.checkNotNull(name);
    }

    /**
     * Notify the progress changed listener that the progress has changed.
     */
    public void notifyProgressChanged() {
        // The listener is null until setPlaybackProgressEventListener runs, so calls made before
        // the dispatch is attached are dropped.
        if (mProgressEventListener != null) {
            mProgressEventListener.onProgressChanged();
        }
    }

    public void setPlaybackProgressEventListener(final PlaybackProgressEventListener listener) {
        mProgressEventListener = listener;
    }

    public void setPlaybackScrubEventListener(final PlaybackSpeedScrubResultListener listener) {
        mPlaybackSpeedScrubResultListener = listener;
    }

    public void setThumbPosition(final long thumbPosition) {
        mThumbPosition = thumbPosition;
    }

    @Override
    public String toString() {
        // For example, new PlaybackControllerContext("Main") prints as
        // PlaybackControllerContext(Main); a subclass shows its own simple name.
        return getClass().getSimpleName() + "(" + mName + ")";
    }
}

package com.amazon.avod.playback.player.actions;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.player.states.PlaybackState;
import com.google.common.base.Preconditions;

/**
 * This action is issued to tell the player that it should attempt to seek to a given time.
 */
public class SeekAction extends Action {

    private final TimeSpan mToTime;
    /**
     * This is not final, because buffering states rewrite it through setOutgoingState while a seek
     * is handled.
     */
    private PlaybackState mOutgoingState;
    private final SeekCause mSeekCause;

    /**
     * Constructor.
     *
     * @param toTime the time to seek to.
     * @param outgoingState the playback state to exit to.
     * @param seekCause the cause for the seek action.
     */
    public SeekAction(final TimeSpan toTime,
            final PlaybackState outgoingState,
            final SeekCause seekCause) {

        // The target time and the outgoing state are not null-checked. getOutgoingState may
        // therefore return null.
        mToTime = toTime;
        mOutgoingState = outgoingState;
        // Only the cause is required.
        mSeekCause = Preconditions.checkNotNull(seekCause, "seekCause");
    }

    @Override
    public ActionType getActionType() {
        return ActionType.Seek;
    }

    /**
     * This field can be null.
     *
     * @return the outgoing state to seek to.
     */
    public PlaybackState getOutgoingState() {
        return mOutgoingState;
    }

    /**
     * @return the cause of the seeking event.
     */
    public SeekCause getSeekCause() {
        return mSeekCause;
    }

    /**
     * @return the time to seek to.
     */
    public TimeSpan getToTime() {
        return mToTime;
    }

    /**
     * Sets the outgoing state.
     *
     * State machines may need to change a previously defined outgoing state.
     *
     * @param outgoingState the state to exit to after the seek has completed.
     */
    public void setOutgoingState(final PlaybackState outgoingState) {
        // Replaces the outgoing state on this shared action. Anyone still holding this action sees
        // the new value.
        mOutgoingState = outgoingState;
    }

    //------------------------------------------------
    //<editor-fold desc="Inner classes">
    //------------------------------------------------

    /**
     * Describes what has caused the seeking operation to start.
     */
    public enum SeekCause {
        /**
         * A user-initiated seek.
         */
        MANUAL,

        /**
         * Seeking past the edge of the live time window.
         */
        LIVE_OUT_OF_WINDOW,

        /**
         * Seeking past the edge of the live buffer.
         */
        LIVE_OUT_OF_WINDOW_BUFFER,

        /**
         * A stream seek over.
         */
        STREAM_SEEK_OVER,

        /**
         * Recreating the audio track by seeking to the current playhead time.
         */
        AUDIO_TRACK_RECREATION,

        /**
         * Recreating the video surface by seeking to the current playhead time.
         */
        VIDEO_SURFACE_RECREATION,

        /**
         * Seeking over an ad.
         */
        AD_SEEK_OVER,

        /**
         * Seeking within ad break chaptering.
         */
        AD_CHAPTERING,

        /**
         * Skipping an ad.
         */
        AD_SKIP
    }

    //</editor-fold>
}

/*
 * Playback event for successful completion. It records whether the player's close drove the
 * completion and keeps an optional content session context.
 */
package com.amazon.avod.playback.event.playback;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.event.PlaybackEvent;

import javax.annotation.Nullable;

/** 
 * An event indicating that playback has completed successfully. 
 */
public class PlaybackCompletedEvent extends PlaybackEvent {
    private final boolean mIsPlayerCloseDriven;
    
    private final ContentSessionContext mContentSessionContext;

    /**
     * Default for completions not driven by a player close: the flag is false and the context is
     * null, so callers of getContext must handle null.
     */
    public PlaybackCompletedEvent(final TimeSpan eventTimeStamp) {
        this(eventTimeStamp, false, null);
    }

    public PlaybackCompletedEvent(final TimeSpan eventTimeStamp,
        final boolean isPlayerCloseDriven,
        @Nullable final ContentSessionContext contentSessionContext) {
        // No consumption ID is passed, so the base class keeps it null.
        super(eventTimeStamp);
        mIsPlayerCloseDriven = isPlayerCloseDriven;
        mContentSessionContext = contentSessionContext;
    }

    public ContentSessionContext getContext() {
        return mContentSessionContext;
    }

    public boolean isPlayerCloseDriven() {
        return mIsPlayerCloseDriven;
    }
}

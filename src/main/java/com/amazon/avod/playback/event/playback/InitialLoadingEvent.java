/*
 * Playback event marking a successful initial player load. It holds the title ID and unique
 * content ID alongside the creation time recorded by the base class, and its consumption ID is
 * left null.
 */
package com.amazon.avod.playback.event.playback;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.event.PlaybackEvent;

import javax.annotation.Nonnull;

/**
 * Represents the event of a successful initial loading of the player.
 */
public class InitialLoadingEvent extends PlaybackEvent {

    private final String mTitleId;
    private final String mUniqueContentId;

    public InitialLoadingEvent(@Nonnull TimeSpan eventTimeStamp,
                               @Nonnull String titleId,
                               @Nonnull String uniqueContentId) {
        super(eventTimeStamp);

        mTitleId = titleId;
        mUniqueContentId = uniqueContentId;
    }
}

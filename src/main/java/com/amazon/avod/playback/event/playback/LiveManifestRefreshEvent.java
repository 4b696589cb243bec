/*
 * Playback event for a detected live manifest refresh trigger, bundling a target time, a seek
 * action, a manifest refresh duration and whether the position is in a cached region. All four
 * object arguments are null-checked at construction, so their getters never return null, even
 * where they carry no @Nonnull mark.
 */
package com.amazon.avod.playback.event.playback;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.event.PlaybackEvent;
import com.amazon.avod.playback.player.actions.SeekAction;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * An event that is emitted each time various triggers for a live manifest refresh are detected.
 */
public class LiveManifestRefreshEvent extends PlaybackEvent {

    private final SeekAction mSeekAction;
    private final TimeSpan mTargetTimeStamp;
    private final TimeSpan mManifestRefreshDuration;
    private final boolean mIsInCachedRegion;

    public LiveManifestRefreshEvent(@Nonnull final TimeSpan eventTimeStamp,
                                    @Nonnull final TimeSpan targetTimeStamp,
                                    @Nonnull final SeekAction seekAction,
                                    @Nonnull final TimeSpan manifestRefreshDuration,
                                    boolean isInCachedRegion) {
        // Checking the event time before calling super names the failing argument in the
        // exception; the base constructor checks it again and sets the consumption ID to null.
        super(Preconditions.checkNotNull(eventTimeStamp, "eventTimeStamp"));
        mTargetTimeStamp = Preconditions.checkNotNull(targetTimeStamp, "targetTimeStamp");
        mSeekAction = Preconditions.checkNotNull(seekAction, "seekAction");
        mManifestRefreshDuration = Preconditions.checkNotNull(manifestRefreshDuration, "manifestRefreshDuration");
        mIsInCachedRegion = isInCachedRegion;
    }

    public TimeSpan getManifestRefreshDuration() {
        return mManifestRefreshDuration;
    }

    @Nonnull
    public SeekAction getSeekAction() {
        return mSeekAction;
    }

    public TimeSpan getTargetTime() {
        return mTargetTimeStamp;
    }

    public boolean isInCachedRegion() {
        return mIsInCachedRegion;
    }
}

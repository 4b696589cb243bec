/*
 * Playback event recording whether playback was already prepared at launch and which surface
 * handling mode is in use. The base class records the creation time, and because only its
 * single-argument constructor is used, the consumption ID stays null.
 */
package com.amazon.avod.playback.event;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.playback.SurfaceHandlingMode;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Fired to broadcast an indication that desired content is about to stream.
 */
public class PlaybackLaunchedEvent extends PlaybackEvent {
    private final boolean mWasPreparedAtLaunch;
    private final SurfaceHandlingMode mSurfaceHandlingMode;

    public PlaybackLaunchedEvent(@Nonnull final TimeSpan eventTimeStamp,
                                 final boolean preparedAtLaunch,
                                 @Nonnull final SurfaceHandlingMode surfaceHandlingMode) {
        super(eventTimeStamp);
        mWasPreparedAtLaunch = preparedAtLaunch;
        // A null mode fails here with a NullPointerException that names the argument.
        mSurfaceHandlingMode = Preconditions.checkNotNull(surfaceHandlingMode, "surfaceHandlingMode");
    }

    @Nonnull
    public SurfaceHandlingMode getSurfaceHandlingMode() {
        return mSurfaceHandlingMode;
    }

    public boolean wasPreparedAtLaunch() {
        return mWasPreparedAtLaunch;
    }
}

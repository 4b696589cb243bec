/*
 * Immutable event carrying the player error that led to switching playback to DASH; the error is
 * required, and SyeErrorRetryHandler posts it on the playback event bus when it does not switch to
 * another domain.
 */
package com.amazon.avod.playback.sye.events;

import com.google.common.base.Preconditions;
import com.valvovik.sye.syeClient.generated.enums.SyePlayerError;

import javax.annotation.Nonnull;

/**
 * Event that indicates that fallback to DASH will happen.
 */
public class SyeFallbackMidStreamEvent {
    private final SyePlayerError mOriginalSyePlayerError;

    public SyeFallbackMidStreamEvent(@Nonnull final SyePlayerError syePlayerError) {
        mOriginalSyePlayerError = Preconditions.checkNotNull(syePlayerError, "syePlayerError");
    }

    public SyePlayerError getOriginalSyePlayerError() {
        return mOriginalSyePlayerError;
    }
}

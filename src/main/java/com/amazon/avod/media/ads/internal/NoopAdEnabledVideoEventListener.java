package com.amazon.avod.media.ads.internal;

import com.amazon.avod.media.ads.AdBreak;
import com.amazon.avod.media.ads.AdClip;
import com.amazon.avod.media.ads.AdEnabledVideoEventListener;
import com.amazon.avod.media.ads.AdError;

import javax.annotation.Nonnull;

/**
 * The listener in place while nobody has set one: it ignores every ad event, so the state machine can always
 * notify a listener without checking for null.
 */
enum NoopAdEnabledVideoEventListener implements AdEnabledVideoEventListener {
    /**
     * The single enum constant is the one shared instance. It keeps no state and every callback is
     * empty, so any number of state machines can hold it at once.
     */
    INSTANCE;

    @Override
    public void onBeginAdBreak(@Nonnull final AdBreak adBreak) {
        // Nobody listens.
    }

    @Override
    public void onEndAdBreak(@Nonnull final AdBreak adBreak) {
        // Nobody listens.
    }

    @Override
    public void onAdBreakError(@Nonnull final AdBreak adBreak, @Nonnull final AdError error) {
        // Nobody listens.
    }

    @Override
    public void onBeginAdClip(@Nonnull final AdClip adClip) {
        // Nobody listens.
    }

    @Override
    public void onEndAdClip(@Nonnull final AdClip adClip) {
        // Nobody listens.
    }

    @Override
    public void onAdClipError(@Nonnull final AdClip adClip, @Nonnull final AdError error) {
        // Nobody listens.
    }
}

package com.amazon.avod.media.ads;

import javax.annotation.Nonnull;

/**
 * Told as the ads of an ad-enabled video presentation play: each ad break and each ad clip within it begins, ends,
 * or fails.
 */
public interface AdEnabledVideoEventListener {
    void onBeginAdBreak(@Nonnull AdBreak adBreak);

    void onEndAdBreak(@Nonnull AdBreak adBreak);

    /**
     * Error callbacks carry the failing break or clip together with why it failed; neither
     * argument may be null.
     */
    void onAdBreakError(@Nonnull AdBreak adBreak, @Nonnull AdError error);

    void onBeginAdClip(@Nonnull AdClip adClip);

    void onEndAdClip(@Nonnull AdClip adClip);

    void onAdClipError(@Nonnull AdClip adClip, @Nonnull AdError error);
}

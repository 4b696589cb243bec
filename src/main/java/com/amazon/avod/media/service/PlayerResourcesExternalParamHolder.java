/*
 * Makes three playback collaborators, which are supplied once from outside, available through
 * static getters that wait for that supply. A one-count latch links the two sides. initialize
 * stores the evaluator, the collector and the controller, then opens the latch. Each getter first
 * waits on the latch, so a caller on any thread blocks until initialize has run.
 */
package com.amazon.avod.media.service;

import com.amazon.avod.media.ads.AdvertisingIdCollector;
import com.amazon.avod.media.playback.support.PlaybackSupportEvaluator;
import com.amazon.avod.media.playback.support.RendererSchemeController;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.concurrent.CountDownLatch;

import javax.annotation.Nonnull;

/**
 * Holds player resources that are initialized externally. The getters block until
 * {@link #initialize} has been called.
 */
public class PlayerResourcesExternalParamHolder {
    /**
     * With a count of one, the single countDown in initialize releases every current and later
     * await, and further countDown calls change nothing.
     */
    private static final CountDownLatch mInitializationLatch = new CountDownLatch(1);

    private static AdvertisingIdCollector mAdvertisingIdCollector;
    private static PlaybackSupportEvaluator mPlaybackSupportEvaluator;
    private static RendererSchemeController mRendererSchemeController;

    public static AdvertisingIdCollector getAdvertisingIdCollector() {
        waitOnInitialization();
        return mAdvertisingIdCollector;
    }

    public static PlaybackSupportEvaluator getPlaybackSupportEvaluator() {
        waitOnInitialization();
        return mPlaybackSupportEvaluator;
    }

    public static RendererSchemeController getRendererSchemeController() {
        waitOnInitialization();
        return mRendererSchemeController;
    }

    public static void initialize(@Nonnull final PlaybackSupportEvaluator playbackSupportEvaluator,
            @Nonnull final AdvertisingIdCollector advertisingIdCollector,
            @Nonnull final RendererSchemeController rendererSchemeController) {
        // Each argument is checked before it is assigned. A null throws NullPointerException,
        // which leaves the earlier fields assigned and the latch closed, so getters keep waiting.
        mPlaybackSupportEvaluator = Preconditions.checkNotNull(playbackSupportEvaluator, "playbackSupportEvaluator");
        mAdvertisingIdCollector = Preconditions.checkNotNull(advertisingIdCollector, "advertisingIdCollector");
        mRendererSchemeController = Preconditions.checkNotNull(rendererSchemeController, "rendererSchemeController");
        // Counting down after the three assignments means a getter released by await sees all of
        // them set. A second call replaces the fields but cannot make getters block again.
        mInitializationLatch.countDown();
    }

    private static void waitOnInitialization() {
        try {
            mInitializationLatch.await();
        } catch (final InterruptedException e) {
            // An interrupt ends the wait with only a warning, so the getter returns whatever its
            // field holds, which is null before initialize.
            DLog.warnf("PlayerResourcesExternalParamHolder, interrupted waiting for initialization latch %s", e);
        }
    }
}

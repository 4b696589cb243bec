package com.amazon.avod.media.ads.internal;

/**
 * Dagger module of ad-enabled playback: the player that plays ads around the content, and the factory of ad plans
 * (the ad manager based one).
 */
public class AdEnabledVideoModule_Dagger {
    /**
     * Each call returns a new instance.
     */
    AdEnabledVideoPlayer provideAdEnabledVideoPlayer() {
        return new AdEnabledVideoPlayer();
    }

    /**
     * Binds the AdPlanFactory interface to the ad manager based implementation that Dagger injects
     * here.
     */
    AdPlanFactory provideAdPlanFactory(final AdManagerBasedAdPlanFactory factory) {
        return factory;
    }
}

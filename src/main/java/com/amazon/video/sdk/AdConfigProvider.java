package com.amazon.video.sdk;

/**
 * Supplies the current {@link AdConfig}; asked each time the player needs it.
 */
public interface AdConfigProvider {
    /**
     * Asked on each use, so it should return the values current at that moment.
     */
    AdConfig getAdConfig();
}

/*
 * Supplies the Sec-GPC header value: "1" when behavioral ads are disabled in the advertising
 * preferences, otherwise null, which callers treat as sending no header.
 */
package com.amazon.podcast.media.playback;

import com.amazon.music.platform.providers.AdvertisingPreferencesProvider;
import com.amazon.podcast.Podcast;

final class OptOut {

    public static String getOptOutHeaderValue() {
        return getOptOutHeaderValue(Podcast.getAdvertisingPreferencesProvider());
    }

    private static String getOptOutHeaderValue(AdvertisingPreferencesProvider advertisingPreferencesProvider) {
        if (!advertisingPreferencesProvider.isBehavioralAdsEnabled()) {
            return "1";
        }
        return null;
    }
}

package com.amazon.podcast.haptics;

import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.HapticsProvider;
import com.amazon.music.platform.providers.HapticsType;

/**
 * This class sets up and triggers haptic feedback
 */
public class PodcastHapticsUtil {

    /**
     * Get haptic provider and trigger haptics.
     */
    static public void triggerHaptics() {
        // A provider may be absent, in which case no haptics are triggered and nothing fails.
        HapticsProvider hapticsProvider = Providers.INSTANCE.get(HapticsProvider.class);
        if (hapticsProvider != null) {
            // Every trigger from here uses the "PLAYBACK" type.
            HapticsType type = new PodcastHapticsTypeImpl("PLAYBACK");
            hapticsProvider.triggerHaptics(type);
        }
    }

}

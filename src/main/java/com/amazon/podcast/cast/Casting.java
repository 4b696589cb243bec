/*
 * Reports whether a Chromecast session is live, returning false on Fire OS or when no device is
 * selected; the receiver commands elsewhere in this package check it first.
 */
package com.amazon.podcast.cast;

import com.amazon.music.casting.CastingCategory;
import com.amazon.music.casting.session.CastingSessionManager;
import com.amazon.music.metrics.mts.event.types.TerminationReason;
import com.amazon.podcast.Podcast;

public final class Casting {
    public static boolean isCasting() {
        if (Podcast.isFireOS()) {
            return false;
        }

        CastingSessionManager manager = CastingSessionManager.getInstance();

        if (manager != null && manager.getCastingDevice() != null) {

            // A selected device of any other category is disconnected here, so this query can end
            // a session.
            if (manager.getCastingDevice() != null && !manager.getCastingDevice().getCategory().equals(CastingCategory.CHROMECAST)) {
                manager.disconnect(TerminationReason.CASTING);
                return false;
            }

            return manager.isInitialized() && manager.isConnected();

        } else {
            return false;
        }
    }
}

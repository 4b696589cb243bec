package com.amazon.avod.playback.smoothstream.diagnostics;

import com.amazon.avod.media.TimeSpan;

/**
 * A refresh of a live manifest.
 */
class ManifestRefreshDataPoint extends DataPoint {
    /**
     * Carries nothing but the time of the refresh.
     */
    ManifestRefreshDataPoint(final TimeSpan timeStamp) {
        super(timeStamp);
    }
}

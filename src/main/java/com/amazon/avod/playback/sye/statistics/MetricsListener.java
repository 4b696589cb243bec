/*
 * Callback for a metrics sample, together with the bitrate, resolution and elapsed milliseconds it
 * covers.
 */
package com.amazon.avod.playback.sye.statistics;

import com.amazon.avod.media.VideoResolution;
import com.valvovik.sye.syeClient.ISyeMetrics;

public interface MetricsListener {
    void onMetricsAvailable(ISyeMetrics syeMetrics,
                            int bitrate,
                            int intervalMillis,
                            VideoResolution videoResolution);
}

/*
 * Posts a latency event tagged for casting device control to the default EventBus, where any
 * registered subscriber receives it.
 */
package com.amazon.music.casting;

import com.amazon.music.metrics.mts.event.definition.LatencyInfoEvent;

import org.greenrobot.eventbus.EventBus;

public class CastingMetricsLogger {
    public static void sendLatencyMetric(long latency) {
        EventBus.getDefault().post(LatencyInfoEvent.builder(latency, "casting", "DeviceControl", "OptimisticUpdate").build());
    }
}

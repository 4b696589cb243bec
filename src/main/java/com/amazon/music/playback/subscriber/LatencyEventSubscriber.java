/*
 * Forwards latency metric events from the event bus to the manager held by MetricsHolder, not to
 * the injected MetricsManager.
 */
package com.amazon.music.playback.subscriber;

import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.MetricsManager;
import com.amazon.music.metrics.mts.MTSEvent;
import com.amazon.music.metrics.mts.event.definition.LatencyInfoEvent;

import org.greenrobot.eventbus.Subscribe;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LatencyEventSubscriber extends EventSubscriber {

    private final Logger LOG = LoggerFactory.getLogger(LatencyEventSubscriber.class.getSimpleName());

    public LatencyEventSubscriber(final MetricsManager metricsManager) {
        super(metricsManager);
    }

    private void sendEvent(final MTSEvent mtsEvent) {
        // A null event is logged with this class's name and dropped rather than passed to the
        // manager.
        if (mtsEvent == null) {
            LOG.warn("Not reporting a metric from " + LatencyEventSubscriber.class.getSimpleName() + " because it is null");
            return;
        }
        MetricsHolder.getManager().handleEvent(mtsEvent);
    }

    @Subscribe
    public void onEvent(final LatencyInfoEvent event) {
        sendEvent(event);
    }
}

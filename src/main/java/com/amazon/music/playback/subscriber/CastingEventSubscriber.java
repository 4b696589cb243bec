/*
 * Forwards casting start and end metric events from the event bus to the metrics manager held by
 * MetricsHolder, through one shared null check. The injected MetricsManager is only passed on to
 * the base class, and the sends here do not use it.
 */
package com.amazon.music.playback.subscriber;

import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.MetricsManager;
import com.amazon.music.metrics.mts.MTSEvent;
import com.amazon.music.metrics.mts.event.definition.casting.CastingInitiatedEvent;
import com.amazon.music.metrics.mts.event.definition.casting.CastingTerminatedEvent;

import org.greenrobot.eventbus.Subscribe;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CastingEventSubscriber extends EventSubscriber {

    private final Logger LOG = LoggerFactory.getLogger(CastingEventSubscriber.class.getSimpleName());

    public CastingEventSubscriber(final MetricsManager metricsManager) {
        super(metricsManager);
    }

    /**
     * Sends through MetricsHolder.getManager() rather than the inherited field. A null event is
     * logged as a warning and dropped.
     */
    private void sendEvent(final MTSEvent mtsEvent) {
        if (mtsEvent != null) {
            MetricsHolder.getManager().handleEvent(mtsEvent);
        } else {
            LOG.warn("Not reporting a metric because it is null");
        }
    }

    @Subscribe
    public void onEvent(final CastingInitiatedEvent event) {
        sendEvent(event);
    }

    @Subscribe
    public void onEvent(final CastingTerminatedEvent event) {
        sendEvent(event);
    }
}

/*
 * Base for the metrics subscribers: it holds the MetricsManager that subclasses hand their built
 * events to.
 */
package com.amazon.music.playback.subscriber;

import com.amazon.music.metrics.MetricsManager;

public abstract class EventSubscriber {

    protected final MetricsManager metricsManager;

    /**
     * @param metricsManager - metrics manager.
     */
    public EventSubscriber(MetricsManager metricsManager) {
        this.metricsManager = metricsManager;
    }
}

package com.amazon.music.uiinteraction.subscribers;

import com.amazon.music.events.ContentViewedAppEvent;
import com.amazon.music.events.NavigationAppEvent;
import com.amazon.music.events.UserInteractionAppEvent;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.MTSEvent;
import com.amazon.music.uiinteraction.mapping.LocalMapper;
import com.amazon.music.uiinteraction.mapping.Mapper;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;

import org.greenrobot.eventbus.Subscribe;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Receives pushed events and emits metrics
 */
public class AppEventSubscriber {
    private final Logger LOG = LoggerFactory.getLogger(AppEventSubscriber.class.getSimpleName());
    private final ContentViewDedupeCache contentViewCache;
    private final Mapper mapper;

    /**
     * Constructor of {@link AppEventSubscriber} which takes in an {@link ObjectMapper} and the mapping defs InputStream
     *
     * @param objectMapper the ObjectMapper used for mapping to and from JSON
     * @param mappingStream the InputStream of the mapping definitions
     */
    public AppEventSubscriber(final ObjectMapper objectMapper, final InputStream mappingStream) {
        // Each subscriber has its own dedupe cache, so duplicates are only detected among events
        // delivered to this instance.
        contentViewCache = new ContentViewDedupeCache();
        mapper = new LocalMapper(objectMapper, mappingStream);
    }

    /**
     * Mappers return null for unmapped or incomplete events; those are logged and skipped rather
     * than passed to the metrics manager.
     */
    private void sendEvent(final MTSEvent metricEvent) {
        if (metricEvent != null) {
            MetricsHolder.getManager().handleEvent(metricEvent);
        } else {
            LOG.warn("Not reporting a metric because it is null");
        }
    }

    /**
     * This method is called by the EventBus when an event of type {@link ContentViewedAppEvent} is produced
     * App event is produced by consumers when collecting and converting data for the moment, the runtime view for the status
     *
     * @param contentViewedAppEvent the ContentViewedAppEvent event pushed to the EventBus
     */
    @Subscribe
    public void onEvent(final ContentViewedAppEvent contentViewedAppEvent) {
        // The cache is checked before mapping, so a duplicate within the window is never mapped or
        // sent. A null event is rejected by the cache and logged as a duplicate.
        if (contentViewCache.add(contentViewedAppEvent)) {
            sendEvent(mapper.mapUiContentView(contentViewedAppEvent));
        } else {
            LOG.debug("Skipping duplicate content view event.");
        }
    }

    /**
     * This method is called by the EventBus when an event of type {@link NavigationAppEvent} is produced
     * App event is produced by consumers when collecting and converting data for the moment, the runtime view for the status
     *
     * @param navigationAppEvent the NavigationAppEvent event pushed to the EventBus
     */
    @Subscribe
    public void onEvent(final NavigationAppEvent navigationAppEvent) {
        sendEvent(mapper.mapUiPageView(navigationAppEvent));
    }

    /**
     * This method is called by the EventBus when an event of type {@link UserInteractionAppEvent} is produced
     * App event is produced by consumers when collecting and converting data for the moment, the runtime view for the status
     *
     * @param uiInteractionAppEvent the UserInteractionAppEvent event pushed to the EventBus
     */
    @Subscribe
    public void onEvent(final UserInteractionAppEvent uiInteractionAppEvent) {
        sendEvent(mapper.mapUiClick(uiInteractionAppEvent));
    }
}

package com.amazon.music.events;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The AppEventPublisher handles publishing the given {@link AppEvent} to the
 * app's listeners through the default event bus.
 *
 */
public class AppEventPublisher {

    private static final Logger LOG = LoggerFactory.getLogger(AppEventPublisher.class.getSimpleName());

    /**
     * Publish an {@link AppEvent}.
     *
     * @param appEvent The AppEvent.
     */
    public void publish(final AppEvent appEvent) {
        // Logs only that an event arrived, never its contents, so event fields are never written
        // to the debug log.
        LOG.debug("Received an AppEvent");

        // Posts on the process-wide default EventBus; subscribers must register on that same
        // default instance to receive these events.
        EventBus.getDefault().post(appEvent);
    }
}

package com.amazon.music.playback.bitrateswitching.events;

import org.apache.commons.lang3.Validate;
import org.greenrobot.eventbus.EventBus;

public final class ContentRebufferEventPublisher {
    private final EventBus eventBus;

    /**
     * Uses the process-wide default bus, so subscribers registered there receive these events.
     */
    public ContentRebufferEventPublisher() {
        this(EventBus.getDefault());
    }

    public ContentRebufferEventPublisher(EventBus eventBus) {
        this.eventBus = Validate.notNull(eventBus);
    }

    /**
     * Posts a {@link ReportRebufferEvent}.
     *
     * @param contentId
     *            the unique identifier of the content being downloaded
     */
    public void postRebufferEvent(String contentId) {
        // Null or empty ids are posted as-is, and the subscriber handles them.
        eventBus.post(new ReportRebufferEvent(contentId));
    }
}

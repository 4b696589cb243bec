package com.amazon.music.playback.bitrateswitching.events;

import org.apache.commons.lang3.Validate;
import org.greenrobot.eventbus.EventBus;

/**
 * Content download event publisher for broadcasting events pertaining to file downloads e.g. a segment
 * downloaded by the streaming engine.
 */
public final class ContentDownloadEventPublisher {
    private final EventBus eventBus;

    /**
     * Uses the process-wide default bus, so subscribers registered there receive these events.
     */
    public ContentDownloadEventPublisher() {
        this(EventBus.getDefault());
    }

    /**
     * A null bus is rejected here rather than on the first post.
     */
    public ContentDownloadEventPublisher(EventBus eventBus) {
        this.eventBus = Validate.notNull(eventBus);
    }

    /**
     * Posts a {@link ReportDownloadEvent} with relevant information about a file download.
     *
     * @param contentSizeInBits
     *            size of the content downloaded in bits
     * @param networkResponseTimeInMillis
     *            time it took for the content download in milliseconds
     */
    public void postDownloadEvent(int contentSizeInBits, long networkResponseTimeInMillis) {
        // The event constructor throws IllegalArgumentException if the size or time is not
        // positive, so nothing is posted in that case.
        eventBus.post(new ReportDownloadEvent(contentSizeInBits, networkResponseTimeInMillis));
    }
}

package com.amazon.music.events;

import java.util.List;
import java.util.Map;

/**
 * An Event representing the act of viewing media.
 *
 * The qualification for a content-viewed metric is determined by the clients. Client
 * teams should ensure that they emit these events only when they certify that the qualification threshold
 * has been reached.
 */
public class ContentViewedAppEvent extends AppEvent {


    private final List<Map<String, String>> contentInfo;
    private final boolean emittedOnView;

    private ContentViewedAppEvent(final Builder builder) {
        super();
        this.setEventTime(builder.eventTime);
        this.contentInfo = builder.contentInfo;
        this.emittedOnView = builder.emittedOnView;
    }

    /**
     * Obtain a {@link Builder}.
     *
     * @return a builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Given two {@link ContentViewedAppEvent}s, returns true if they should be considered duplicates. When
     * collecting metrics, these two events should be treated as the same 'event' and they should only be
     * collected once.
     *
     * @param event1 An event
     * @param event2 Another event
     * @return True if the two events are duplicates
     */
    public static boolean isDuplicate(final ContentViewedAppEvent event1, final ContentViewedAppEvent event2) {
        // A missing event is never a duplicate, even when both are null.
        if ((event1 == null) || (event2 == null)) {
            return false;
        }

        final boolean contentViewedListsBothNull = (event1.contentInfo == null) && (event2.contentInfo == null);
        // Exactly one null list means the events differ, even if the other list is empty.
        final boolean contentViewedListsBothNotNull = (event1.contentInfo != null) && (event2.contentInfo != null);
        // If emittedOnView is not the same, the events are not duplicates
        return (event1.emittedOnView == event2.emittedOnView) && ((contentViewedListsBothNotNull && event1.contentInfo.equals(event2.contentInfo)) || contentViewedListsBothNull);
    }

    /**
     * Obtain the information associated with the viewed content.
     *
     * @return the content.
     */
    public List<Map<String, String>> getContentInfo() {
        return this.contentInfo;
    }

    /**
     * Obtain whether this event was emitted on view.
     *
     * @return the emitOnView
     */
    public boolean getEmittedOnView() {
        return this.emittedOnView;
    }

    /**
     * Builder used to construct {@link ContentViewedAppEvent}.
     */
    public static class Builder {


        private List<Map<String, String>> contentInfo;
        /**
         * The time is taken when the builder is created, not when build or publish runs, so a
         * builder held for a while stamps an earlier time.
         */
        private long eventTime = System.currentTimeMillis();

        /**
         * No setter exists for this flag, so every event from this builder reports false.
         */
        private boolean emittedOnView = false;

        /**
         * Construct the ContentViewed Event.
         *
         * @return Constructed Event
         */
        public ContentViewedAppEvent build() {
            return new ContentViewedAppEvent(this);
        }

        /**
         * Builds and publishes the Event.
         *
         */
        public void publish() {
            final ContentViewedAppEvent event = this.build();
            // Each call builds a fresh event, so calling publish twice posts two separate events
            // with the same eventTime.
            appEventPublisher.publish(event);
        }

        /**
         * With content information of the viewed media.
         *
         * @param contentInfo the viewed contents
         * @return the builder
         */
        public Builder withContentInfo(final List<Map<String, String>> contentInfo) {
            this.contentInfo = contentInfo;
            return this;
        }

    }
}

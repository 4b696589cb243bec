/*
 * Turns failover notifications from the content-management event bus into FailoverMediaEvent
 * records and adds them to a MediaEventQueue. A CDN switch is reported with the session ids of the
 * old and new content URLs. A live-streaming restart is reported with the old and new URL set ids.
 * Each event also carries its failover rule id. Events arrive only between initialize and
 * terminate, which register and unregister this object when a bus was supplied.
 */
package com.amazon.avod.media.playback.reporting.aloysius;

import com.amazon.avod.content.event.CdnSwitchedEvent;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.event.LiveStreamingRestartEvent;
import com.amazon.avod.media.events.MediaEventQueue;
import com.amazon.avod.media.events.MediaEventReporter;
import com.amazon.avod.media.events.model.MediaEvent;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.eventbus.Subscribe;

/** Reports failover events to Aloysius */
public class AloysiusFailoverReporter implements MediaEventReporter {
    private final MediaEventQueue mMediaEventQueue;
    private final ContentManagementEventBus mEventBus;

    /**
     * The queue is required; a null bus is allowed and makes initialize and terminate do nothing.
     */
    public AloysiusFailoverReporter(final MediaEventQueue mediaEventQueue,
                                    final ContentManagementEventBus eventBus) {
        mMediaEventQueue = Preconditions.checkNotNull(mediaEventQueue, "mediaEventQueue");
        mEventBus = eventBus;
    }

    /**
     * None of the three values is checked, so nulls are stored as they are until read through the
     * event's getters.
     */
    MediaEvent createMediaEvent(final String ruleId, final String fromConsumptionId,
                                final String toConsumptionId) {
        final FailoverMediaEvent.Builder eventBuilder = new FailoverMediaEvent.Builder();
        eventBuilder.ruleId(ruleId)
                .fromConsumptionId(fromConsumptionId)
                .toConsumptionId(toConsumptionId);
        return eventBuilder.build();
    }

    /**
     * Synchronized on this reporter, so the two handlers never add to the queue concurrently
     * through the same instance.
     */
    @Subscribe
    public synchronized void handleCdnSwitchedEvent(final CdnSwitchedEvent cdnSwitchedEvent) {
        mMediaEventQueue.add(createMediaEvent(cdnSwitchedEvent.getFailoverRuleId(),
                                              cdnSwitchedEvent.getOldContentUrl().getSessionId(),
                                              cdnSwitchedEvent.getNewContentUrl().getSessionId()));
    }

    @Subscribe
    public synchronized void handleLiveStreamingRestartEvent(final LiveStreamingRestartEvent liveStreamingRestartEvent) {
        // The from and to values here are URL set ids rather than session ids, placed in the same
        // consumption-id fields.
        mMediaEventQueue.add(createMediaEvent(liveStreamingRestartEvent.getFailoverRuleId(),
                                              liveStreamingRestartEvent.getOldUrlSetId(),
                                              liveStreamingRestartEvent.getContentUrlSetId()));
    }

    @Override
    public void initialize() {
        if (mEventBus != null) {
            mEventBus.registerEventBusHandler(this);
        }
    }

    @Override
    public void terminate() {
        if (mEventBus != null) {
            mEventBus.unregisterEventBusHandler(this);
        }
    }


    /** Failover media event. */
    /* package */ static class FailoverMediaEvent implements MediaEvent {

        private final String mRuleId;
        private final String mFromConsumptionId;
        private final String mToConsumptionId;

        private FailoverMediaEvent(final AloysiusFailoverReporter.FailoverMediaEvent.Builder builder) {
            this.mRuleId = Preconditions.checkNotNull(builder, "builder").mRuleId;
            this.mFromConsumptionId = builder.mFromConsumptionId;
            this.mToConsumptionId = builder.mToConsumptionId;
        }

        @Override
        public MediaEventType getMediaEventType() {
            return MediaEventType.Failover;
        }

        /**
         * Fields may hold null, and each getter returns an empty string instead; for example, a
         * null rule id reads as "".
         */
        public String getFromConsumptionId() {
            return Strings.nullToEmpty(mFromConsumptionId);
        }

        public String getRuleId() {
            return Strings.nullToEmpty(mRuleId);
        }

        public String getToConsumptionId() {
            return Strings.nullToEmpty(mToConsumptionId);
        }

        /**
         * Fields are public and set without checks, so build accepts any combination, including
         * none set.
         */
        static class Builder {

            public String mFromConsumptionId;
            public String mRuleId;
            public String mToConsumptionId;

            MediaEvent build() {
                return new AloysiusFailoverReporter.FailoverMediaEvent(this);
            }

            public Builder fromConsumptionId(final String consumptionId) {
                this.mFromConsumptionId = consumptionId;
                return this;
            }

            public Builder ruleId(final String ruleId) {
                this.mRuleId = ruleId;
                return this;
            }

            public Builder toConsumptionId(final String consumptionId) {
                this.mToConsumptionId = consumptionId;
                return this;
            }
        }
    }
}

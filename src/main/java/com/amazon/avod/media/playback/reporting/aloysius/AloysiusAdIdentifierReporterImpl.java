/*
 * Turns ad tracking audit ping events into AdIdentifier media events on a MediaEventQueue. Each
 * ping is unpacked into a consumption id plus an AdId that holds the agency type, session id and
 * stream id, built through AdIdentifierMediaEvent.Builder and added to the queue. initialize and
 * terminate do nothing, so events flow only while something calls onAdTrackingAuditPingEvent.
 */
package com.amazon.avod.media.playback.reporting.aloysius;

import com.amazon.avod.media.events.MediaEventQueue;
import com.amazon.avod.media.events.model.MediaEvent;
import com.amazon.avod.playback.event.playback.AdTrackingAuditPingEvent;
import com.google.common.base.Preconditions;

public class AloysiusAdIdentifierReporterImpl implements AloysiusAdIdentifierReporter {

    private final MediaEventQueue mMediaEventQueue;

    public AloysiusAdIdentifierReporterImpl(final MediaEventQueue mediaEventQueue) {
        // A null queue fails here at construction rather than on the first ping.
        this.mMediaEventQueue = Preconditions.checkNotNull(mediaEventQueue, "mediaEventQueue");
    }

    private void addEventToQueue(final String consumptionId, final String adAgencyType, String sessionId, String streamId) {
        // Building and queueing happen in one step, so a ping that fails validation adds nothing
        // to the queue.
        mMediaEventQueue.add(createMediaEvent(consumptionId, adAgencyType, sessionId, streamId));
    }

    private MediaEvent createMediaEvent(final String consumptionId, final String adAgencyType, String sessionId, String streamId) {
        // The builder's adId call creates the AdId, whose constructor rejects null type, session
        // or stream ids.
        return new AdIdentifierMediaEvent.Builder()
                .consumptionId(consumptionId)
                .adId(adAgencyType,sessionId,streamId)
                .build();
    }

    @Override
    public void initialize() {

    }

    @Override
    public void onAdTrackingAuditPingEvent(final AdTrackingAuditPingEvent event) {
        // If the agency type, session id or stream id is null, AdId throws a NullPointerException
        // and nothing is queued; a null consumption id is accepted.
        addEventToQueue(event.getConsumptionId(),  event.getAdAgencyType(), event.getSessionId(),event.getStreamId());
    }

    @Override
    public void terminate() {
    }

    /*
        @brief: MediaEvent class to indicate AdId type.
     */

    static class AdIdentifierMediaEvent implements MediaEvent {

        private final String mConsumptionId;
        /**
         * Holds the agency type, session id and stream id, each checked non-null when the AdId was
         * built.
         */
        private final AdId mAdId;

        private AdIdentifierMediaEvent(final Builder builder) {
            // The builder is checked for null before its fields are copied.
            Preconditions.checkNotNull(builder, "builder");
            this.mConsumptionId = builder.mConsumptionId;
            this.mAdId = builder.mAdId;
        }

        public AdId getAdId() {
            return mAdId;
        }

        public String getConsumptionId() {
            return mConsumptionId;
        }

        @Override
        public MediaEventType getMediaEventType() {
            // Marks this event as the AdIdentifier type.
            return MediaEventType.AdIdentifier;
        }

        /**
         * build performs no checks of its own, so an event built without calling adId carries a
         * null AdId.
         */
        static class Builder {
            private String mConsumptionId;
            private AdId mAdId;

            public Builder consumptionId(final String consumptionId) {
                this.mConsumptionId = consumptionId;
                return this;
            }

            public Builder adId(String adAgencyType,final String sessionId,final String streamId) {
                // Each call replaces any AdId set earlier on this builder.
                this.mAdId = new AdId(adAgencyType, sessionId, streamId);
                return this;
            }

            public MediaEvent build() {
                return new AdIdentifierMediaEvent(this);
            }
        }
    }

    /*
        @brief: A class to store the ad agency type with its session and stream ids.
     */

    static class AdId {
    // Ad agency type
        private final String  mType;
    // sessionId
        private final String  mSessionId;
    // Stream ID of ad
        private final String  mStreamId;

        /**
         * All three values must be non-null, or checkNotNull throws a NullPointerException naming
         * the argument.
         */
        private AdId(String type, String sessionId, String streamId) {
            this.mType          = Preconditions.checkNotNull(type, "type");
            this.mSessionId     = Preconditions.checkNotNull(sessionId, "sessionId");
            this.mStreamId      = Preconditions.checkNotNull(streamId, "streamId");
        }

        public String getSessionId() {
            return mSessionId;
        }

        public String getStreamId() {
            return mStreamId;
        }

        public String get_type() {
            return mType;
        }
    }
}

/*
 * Playback event describing one fired ad audit ping, keeping the ping URL together with the
 * consumption, session and stream IDs and the ad agency type. It stores its own consumption ID and
 * overrides getConsumptionId to return it, while the base class's copy stays null because only the
 * single-argument super constructor is called.
 */
package com.amazon.avod.playback.event.playback;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.event.PlaybackEvent;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Represents the fire of an ad audit beacon.
 */
public class AdTrackingAuditPingEvent extends PlaybackEvent {

    private final String mAuditPingUrl;
    private final String mConsumptionId;
    private final String mAdAgencyType;
    private final String mSessionId;
    private final String mStreamId;

    public AdTrackingAuditPingEvent(@Nonnull final TimeSpan eventTimeStamp,
                                    @Nonnull final String auditPingUrl,
                                    @Nonnull final String consumptionId,
                                    @Nonnull final String adAgencyType,
                                    @Nonnull final String sessionId,
                                    @Nonnull final String streamId) {
        super(eventTimeStamp);
        mAuditPingUrl = auditPingUrl;
        // The four identifying strings are checked for null here, which lets each of their getters
        // promise a non-null value; the ping URL is stored without such a check.
        mConsumptionId = Preconditions.checkNotNull(consumptionId, "consumptionId");
        mAdAgencyType = Preconditions.checkNotNull(adAgencyType, "adAgencyType");
        mSessionId = Preconditions.checkNotNull(sessionId, "sessionId");
        mStreamId = Preconditions.checkNotNull(streamId, "streamId");
    }


    @Nonnull
    public String getAdAgencyType() {
        return mAdAgencyType;
    }

    @Nonnull
    @Override
    public String getConsumptionId() {
        return mConsumptionId;
    }

    @Nonnull
    public String getSessionId() {
        return mSessionId;
    }

    @Nonnull
    public String getStreamId() {
        return mStreamId;
    }
}

package com.amazon.avod.ads.api;

import com.amazon.avod.ads.http.AdHttpClient;
import com.amazon.avod.ads.parser.vast.VastOffsetType;
import com.amazon.avod.ads.parser.vast.VastTracking;
import com.amazon.avod.ads.parser.vast.VastTrackingEventType;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.net.URI;
import java.util.Map;

/**
 * A wrapper around a standard VastTracking that supports sending a Beacon request.
 */
public class Beacon {
    /**
     * Fallback offsets for events whose tracking node has none; quartiles are fractions of ad
     * length, e.g. midpoint at 0.5 of a 30 s ad is 15 s.
     */
    private final static Map<VastTrackingEventType, Offset> DEFAULT_OFFSETS = Maps.newEnumMap(VastTrackingEventType.class);

    static {
        DEFAULT_OFFSETS.put(VastTrackingEventType.start, new Offset(VastOffsetType.START));
        DEFAULT_OFFSETS.put(VastTrackingEventType.firstQuartile, new Offset(0.25f));
        DEFAULT_OFFSETS.put(VastTrackingEventType.midpoint, new Offset(0.5f));
        DEFAULT_OFFSETS.put(VastTrackingEventType.thirdQuartile, new Offset(0.75f));
        DEFAULT_OFFSETS.put(VastTrackingEventType.complete, new Offset(VastOffsetType.END));
    }

    private final VastTracking mVastEvent;
    private final AdHttpClient mHttpClient;

    public Beacon(final VastTracking vastEvent, final AdHttpClient httpClient) {
        mVastEvent = Preconditions.checkNotNull(vastEvent);
        mHttpClient = Preconditions.checkNotNull(httpClient);
    }

    public VastTracking getEvent() {
        return mVastEvent;
    }

    public VastTrackingEventType getEventType() {
        return mVastEvent.getEventType();
    }

    /**
     * Gets the Offset. If an Offset is not present in the TrackingNode a default one for the
     * event type is returned, or null if there is none.
     */
    public Offset getOffset() {
        // An explicit offset in the tracking node always overrides the default.
        if (mVastEvent.getOffset() != null) {
            return new Offset(mVastEvent.getOffset());
        } else if (Beacon.DEFAULT_OFFSETS.containsKey(mVastEvent.getEventType())) {
            // The shared default Offset instance is returned, not a copy.
            return Beacon.DEFAULT_OFFSETS.get(mVastEvent.getEventType());
        }

        return null;
    }

    /**
     * Sends the beacon as-is with absolutely no fiddling of uri or substitution, just
     * an empty http event.
     * @throws AdNetworkException If the HTTP request fails.
     */
    public void pingEvent() throws AdNetworkException {
        DLog.devf("Sending BeaconType: = %s , uri = %s", mVastEvent.getEventType(), mVastEvent.getUri().toString());
        mHttpClient.sendSimpleBeacon(mVastEvent.getUri());
    }

    /**
     * Sends the beacon with the given play head, asset uri and consumption id.
     * @throws AdNetworkException If the HTTP request fails.
     */
    public void sendEvent(final Duration playHead, final URI assetUri, final String consumptionId) throws AdNetworkException {
        DLog.devf("Sending BeaconType: = %s , uri = %s", mVastEvent.getEventType(), mVastEvent.getUri().toString());
        // The null argument leaves that beacon field unset; this is a different overload from the
        // four-argument call in Creative.
        mHttpClient.sendVastBeacon(mVastEvent.getUri(), playHead, assetUri, null, consumptionId);
    }
}

package com.amazon.avod.ads.api.livetracking;

import com.amazon.avod.ads.api.Beacon;
import com.amazon.avod.ads.http.AdHttpClient;
import com.amazon.avod.ads.parser.vast.VastOffset;
import com.amazon.avod.ads.parser.vast.VastTimeSpan;
import com.amazon.avod.ads.parser.vast.VastTracking;
import com.amazon.avod.ads.parser.vast.VastTrackingEventType;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.net.URI;
import java.util.List;
import java.util.Set;

/**
 * Static helpers only; the private constructor blocks instantiation.
 */
public final class LiveBeacons {

    private LiveBeacons() { }

    /**
     * Builds one beacon per URL, all sharing the event type and offset. Entries that throw
     * IllegalArgumentException are logged and skipped, so one bad URL does not drop the rest.
     */
    private static List<Beacon> constructBeacons(final long startTimeInMilliseconds, final String eventType,
                                           final List<BeaconUrls> beaconUrls, final AdHttpClient adHttpClient) {
        Preconditions.checkNotNull(adHttpClient, "adHttpClient");
        List<Beacon> liveBeacons = Lists.newLinkedList();
        // Without beacon urls there are no beacons to construct
        if (beaconUrls == null) {
            return liveBeacons;
        }
        for (BeaconUrls url : beaconUrls) {
            try {
                URI uri = URI.create(url.getUrl());
                // Enum.valueOf throws IllegalArgumentException for an unknown type name, which the
                // catch below turns into a skipped entry.
                VastTracking tracking = new VastTracking(Enum.valueOf(VastTrackingEventType.class, eventType),
                        VastOffset.createVastOffset(VastTimeSpan.buildVastTimeSpanFromMilliSeconds(startTimeInMilliseconds)),
                        uri);
                // Each beacon holds the same client instance.
                liveBeacons.add(new Beacon(tracking, adHttpClient));
            } catch (IllegalArgumentException e) {
                DLog.exceptionf(e, "cant construct beacon for a malformed URI");
            }
        }
        return liveBeacons;

    }

    /**
     * if liveAdtracking objects are not null, then go through the entire list of avails->Ads->Trackingevents
     * and for all the events which are supported by the client, call the constructBeacons method to generate
     * a list of beacons
     */
    public static List<Beacon> getLiveTimeTranslatedBeacons(final LiveAdTracking liveAdTracking,
                                                            final AdHttpClient adHttpClient,
                                                            final Set<String> liveSupportedAdTrackingEvents) {

        // Only the supported set must be non-null; a null client or response yields an empty list
        // instead.
        Preconditions.checkNotNull(liveSupportedAdTrackingEvents, "liveSupportedAdTrackingEvents");
        List<Beacon> adTrackingBeacons = Lists.newLinkedList();

        // An empty list, not null, lets callers always addAll or iterate.
        if (adHttpClient == null || liveAdTracking == null || liveAdTracking.getAvails() == null) {
            return adTrackingBeacons;
        }

        // go through the tracking information for all the ads for all the avails if any
        for (Avails avails : liveAdTracking.getAvails()) {
            if (avails.getAds() == null) {
                continue;
            }
            for (Ads ads: avails.getAds()) {
                if (ads.getTrackingEvents() == null) {
                    continue;
                }
                for (TrackingEvents event : ads.getTrackingEvents()) {
                    // A null event type passes this filter only if the supported set accepts null;
                    // the fallback name below covers that case.
                    if (!liveSupportedAdTrackingEvents.contains(event.getEventType())) {
                        continue;
                    }
                    // If no beacon url is present, none is added to the list
                    adTrackingBeacons.addAll(constructBeacons(event.getStartTimeInMilliseconds(),
                            (event.getEventType() == null) ?
                                    VastTrackingEventType.unSpecifiedLiveAdTrackingEvent.name() : event.getEventType(),
                            event.getBeaconUrls(), adHttpClient));
                }
            }
        }

        // Beacons come out in avail, ad, event, then URL order.
        return adTrackingBeacons;
    }

}

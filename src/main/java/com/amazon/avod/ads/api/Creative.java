/*
 * Base for ad creatives, holding the owning creative-holder node, the HTTP client, this creative's
 * tracking events and its id. Beacon gathering and sending do not stop at this creative. Each
 * hands a callback to the owning AdInfoNode's callOnParents or callOnParentsAndThrow. For every
 * node the callback receives, it scans all creatives of the same type in that node's creative
 * holder. Subclasses supply the type and displayability.
 */
package com.amazon.avod.ads.api;

import com.amazon.avod.ads.api.internal.AdCreativeHolderNode;
import com.amazon.avod.ads.api.internal.AdInfoNode;
import com.amazon.avod.ads.http.AdHttpClient;
import com.amazon.avod.ads.parser.vast.VastTracking;
import com.amazon.avod.ads.parser.vast.VastTrackingEventType;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.net.URI;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This abstract class is the parent class for all Creatives of all types. Creatives are read out
 * of AdCreativeHolder objects.
 */
public abstract class Creative {
    private final AdCreativeHolderNode mParent;
    private final AdHttpClient mHttpClient;
    private final List<VastTracking> mTrackingEvents;
    private final String mCreativeId;
    /**
     * Start and complete are left out; Beacon gives those fixed START and END default offsets
     * instead.
     */
    private static final Set<VastTrackingEventType> TIME_BASED_EVENTS = Sets.newHashSet(VastTrackingEventType.firstQuartile,
            VastTrackingEventType.midpoint, VastTrackingEventType.thirdQuartile, VastTrackingEventType.progress);

    protected Creative(final AdCreativeHolderNode parent, final AdHttpClient httpClient, final List<VastTracking> trackingEvents, final String creativeId) {
        mParent = parent;
        mHttpClient = httpClient;
        // A null event list becomes an empty immutable list, so the loops over getTrackingEvents
        // never meet null.
        mTrackingEvents = MoreObjects.firstNonNull(trackingEvents, ImmutableList.<VastTracking>of());
        mCreativeId = creativeId;
    }

    public AdInfo getAdInfo() {
        // The holder's parent is returned both as the public AdInfo and, below, as the internal
        // AdInfoNode used for the parent walks.
        return mParent.getParent();
    }

    protected AdInfoNode getAdInfoNode() {
        return mParent.getParent();
    }

    /**
     * Gets the id part of the VAST/VMAP creative.
     */
    public String getCreativeId() {
        return mCreativeId;
    }

    /**
     * Gets the type of this creative.
     */
    public abstract CreativeType getCreativeType();

    /**
     * Gets the HttpClient used by this Creative.
     */
    protected AdHttpClient getHttpClient() {
        return mHttpClient;
    }

    /**
     * Returns a flat list of all time based beacons. By time based we mean all beacons with
     * progress, firstQuartile, midpoint or thirdQuartile event types.
     */
    public List<Beacon> getTimeBasedBeacons() {
        // Beacons are appended in the order the nodes are visited and, within a node, in creative
        // and event order.
        final List<Beacon> timeEvents = Lists.newLinkedList();
        AdInfoNode.ParentCaller beaconGatheringCaller = new AdInfoNode.ParentCaller() {
            @Override
            public void call(final AdInfoNode adInfoNode) {
                // Nodes without a creative holder contribute no beacons.
                if (adInfoNode.getCreativeHolder() == null) {
                    return;
                }
                // getCreativeType is this instance's type, so only creatives of the same type in
                // each visited node are scanned.
                Iterator<Creative> creatives = adInfoNode.getCreativeHolder().getCreatives(getCreativeType()).iterator();
                while (creatives.hasNext()) {
                    for (VastTracking eventNode : creatives.next().getTrackingEvents()) {
                        if (TIME_BASED_EVENTS.contains(eventNode.getEventType())) {
                            // Each Beacon wraps this creative's HTTP client, not the client of the
                            // creative that owns the event.
                            timeEvents.add(new Beacon(eventNode, mHttpClient));
                        }
                    }
                }
            }
        };
        getAdInfoNode().callOnParents(beaconGatheringCaller);
        return timeEvents;
    }

    protected List<VastTracking> getTrackingEvents() {
        return mTrackingEvents;
    }

    /**
     * Whether or not this Displayable is valid and can be played.
     */
    public abstract boolean isDisplayable();

    public void sendTrackingEvent(final VastTrackingEventType eventType, final Duration playhead, final URI assetUri, final String consumptionId) throws AdNetworkException {
        AdInfoNode.ThrowingParentCaller beaconSendingCaller = new AdInfoNode.ThrowingParentCaller<AdNetworkException>() {
            @Override
            public void call(final AdInfoNode adInfoNode) throws AdNetworkException {
                // Visited nodes may be null or lack a creative holder; both are skipped without
                // sending anything.
                if (adInfoNode == null || adInfoNode.getCreativeHolder() == null) {
                    return;
                }
                Iterator<Creative> creatives = adInfoNode.getCreativeHolder().getCreatives(getCreativeType()).iterator();
                while (creatives.hasNext()) {
                    for (VastTracking event : creatives.next().getTrackingEvents()) {
                        // Every event of the requested type is sent, so duplicate events across
                        // creatives or nodes produce duplicate beacons.
                        if (event.getEventType() == eventType) {
                            // If this send throws AdNetworkException, the loop stops at once and
                            // the remaining matching events in this node are not sent.
                            getHttpClient().sendVastBeacon(event.getUri(), playhead, assetUri, consumptionId);
                        }
                    }
                }

            }
        };
        // The throwing variant is used so that a network failure from any node surfaces to the
        // caller of this method.
        getAdInfoNode().callOnParentsAndThrow(beaconSendingCaller);
    }
}

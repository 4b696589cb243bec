package com.amazon.avod.ads.parser.vast;

/**
 * The "event" attribute values of VAST Tracking elements; constant names are the VAST names, so
 * a document's value maps with Enum.valueOf.
 */
public enum VastTrackingEventType {
    /**
     * Enum.valueOf is case-sensitive, so renaming a constant stops the matching document value
     * from mapping.
     */
    creativeView,
    start,
    firstQuartile,
    midpoint,
    thirdQuartile,
    complete,
    mute,
    unmute,
    pause,
    resume,
    skip,
    close,
    progress,
    impression,
    auditPingEvent,
    /** A live ad tracking event whose type the stream did not give. */
    unSpecifiedLiveAdTrackingEvent
}

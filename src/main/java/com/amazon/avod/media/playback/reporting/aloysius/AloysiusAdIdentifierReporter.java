package com.amazon.avod.media.playback.reporting.aloysius;

import com.amazon.avod.media.events.MediaEventReporter;
import com.amazon.avod.playback.event.playback.AdTrackingAuditPingEvent;

/**
 * Reports which ad agency served the ads of a playback (with its session and stream ids), as an AdIdentifier media
 * event for each ad tracking audit ping.
 */
public interface AloysiusAdIdentifierReporter extends MediaEventReporter {
    /**
     * Called for each ad tracking audit ping of the playback.
     */
    void onAdTrackingAuditPingEvent(AdTrackingAuditPingEvent event);
}

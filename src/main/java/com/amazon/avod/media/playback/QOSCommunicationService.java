package com.amazon.avod.media.playback;

import com.amazon.avod.event.AdEventTransport;

/**
 * Gives the player's QOS reporting the transport on which ad events travel.
 */
public interface QOSCommunicationService {
    /**
     * @return the transport ad events are posted on; the same one on every call.
     */
    AdEventTransport getEventTransport();
}

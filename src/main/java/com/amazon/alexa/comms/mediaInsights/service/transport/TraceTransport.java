package com.amazon.alexa.comms.mediaInsights.service.transport;

/** Sends a media trace to the media insights back end. */
public interface TraceTransport {

    /**
     * Returns true when the trace was accepted, false when it could not be sent.
     */
    boolean send(String trace);
}

package com.amazon.avod.media.events.clientapi;

/**
 * Talks to the media events (Aloysius) service: fetches its bootstrap configuration and submits reports of events.
 */
public interface MediaReportClient {
    /**
     * @return the configuration the service hands out at start: which events to send, how to batch and retry them.
     */
    BootstrapConfig bootstrap() throws InvalidRequestException, ServerResponseException;

    /**
     * Sends one report.
     *
     * @return the configuration changes the service answered with.
     * @throws InvalidRequestException when the report cannot be sent as it is (retrying will not help).
     * @throws ServerResponseException when the service failed (the report may be sent again later).
     */
    UpdateConfig submitReport(MediaReport mediaReport) throws InvalidRequestException, ServerResponseException;
}

package com.amazon.mp3.net.dmls;

import java.util.ArrayList;

/**
 * Reply to the update and terminate streaming status calls.
 */
public interface IStreamingConcurrencyStatusResponse {
    /**
     * Retrieves the inactivity threshold
     * 
     * @return the inactivity threshold.
     */
    long getInactivityThreshold();

    /**
     * Retrieves the status code
     * 
     * @return the status code
     */
    StatusCode getStatusCode();

    /**
     * Retrieves the status message
     * 
     * @return the status message.
     */
    String getStatusMessage();
    
    /**
     * Retrieves list of StreamingResponses
     * 
     * @return List of DMLSStreamingStatusResponse
     */
    ArrayList<DMLSStreamingStatusResponse> getStreamingResponseList();
}

/*
 * Carries the reason a station cannot supply a next track, either given directly or derived from a
 * wrapped exception. The wrapping constructor sorts Volley connection, network and timeout errors
 * into NETWORK_ERROR and clean-version failures into CLEAN_CONTENT_UNAVAILABLE. It reads
 * service-specific UnhandledError cases from the message text and treats everything else as
 * PROCESSING_ERROR.
 */
package com.amazon.music.station;

import com.amazon.hermes.UnhandledError;
import com.amazon.musicplayqueueservice.client.common.NoCleanLanguageVersionException;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;

import org.apache.commons.lang3.StringUtils;

/**
 * This exception represents the various reasons that a Station may not have a next track to begin playing
 */
public final class NoNextTrackException extends Exception {
    
    public enum Reason { 
        STATION_NOT_FOUND,
        END_OF_STATION,
        STATION_OUT_OF_TRACKS,
        PROCESSING_ERROR, 
        NETWORK_ERROR,
        CLEAN_CONTENT_UNAVAILABLE,
    }

    private final Reason reason;

    /**
     * No cause is attached here; getCause() returns null.
     */
    public NoNextTrackException(final Reason reason) {
        super();
        this.reason = reason;
    }

    public NoNextTrackException(final Exception e) {
        super(e);

        if (e instanceof NoConnectionError ||
                e instanceof NetworkError ||
                e instanceof TimeoutError) {
            reason = Reason.NETWORK_ERROR;
        } else if(e instanceof NoCleanLanguageVersionException) {
            reason = Reason.CLEAN_CONTENT_UNAVAILABLE;
        } else if(e instanceof UnhandledError) {
            final String errorMessage = e.getMessage();
            // A null message makes StringUtils.contains return false, giving PROCESSING_ERROR;
            // out-of-tracks is tested first, so a message naming both exceptions yields
            // STATION_OUT_OF_TRACKS.
            if (StringUtils.contains(errorMessage, "StationOutOfTracksException")) {
                reason = Reason.STATION_OUT_OF_TRACKS;
            } else if (StringUtils.contains(errorMessage, "StationNotFoundException")) {
                reason = Reason.STATION_NOT_FOUND;
            } else {
                reason = Reason.PROCESSING_ERROR;
            }
        } else {
            // A null argument also lands here, since instanceof is false for null.
            reason = Reason.PROCESSING_ERROR;
        }
    }

    public Reason getReason() {
        return reason;
    }
}

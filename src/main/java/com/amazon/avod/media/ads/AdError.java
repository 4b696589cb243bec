package com.amazon.avod.media.ads;

/**
 * Errors of ad playback and ad tracking; the constant name is the event subtype they are reported under.
 */
public enum AdError {
    /** The ad's media file could not be fetched. */
    FILE_NOT_AVAILABLE,
    /** The ad failed while playing. */
    PLAYBACK_ERROR,
    /** The ad buffered for too long. */
    EXCESSIVE_BUFFERING,
    /** A tracking (audit) ping could not be sent. */
    AUDIT_PING_NETWORK_ERROR,
    /** A live ad tracking request failed. */
    LIVE_TEVS_TRACKING_REQUEST_ERROR,
    /** The live ad tracking url could not be built. */
    LIVE_TEVS_MALFORMED_URI_ERROR,
    /** The live ad tracking service returned no avails. */
    LIVE_TEVS_EMPTY_AVAILS_RESPONSE,
    /** The advertising id for live ad tracking could not be read. */
    LIVE_TEVS_ADVERTISING_ID_ERROR,
    /** Any other ad error. */
    UNKNOWN_ERROR
}

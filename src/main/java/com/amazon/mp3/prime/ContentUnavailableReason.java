package com.amazon.mp3.prime;

/**
 * Enumeration of reasons for why content may be unavailable. Each of these
 * represents an actionable type error, where a user might have an avenue to
 * resolve the error.
 *
 */
public enum ContentUnavailableReason {
    /* for offline eligibility */
    ACCOUNT_INVALID,
    /**
     * Callers may switch on these constants, so renaming or removing one breaks them.
     */
    ACCOUNT_NOT_AUTHORIZED,
    TOKEN_EXPIRED,
    DEVICE_NOT_AUTHORIZED,
    DEVICE_NOT_PRIME_AUTHORIZED,
    TRACK_NO_LONGER_PRIME,
    
    /* General */
    TRACK_NO_LONGER_AVAILABLE,
    
    /* for preconditions */
    CUSTOMER_NOT_PRIME,
    CUSTOMER_HAS_HAWKFIRE_HOME_SUBSCRIPTION,
    CUSTOMER_HAS_NO_HAWKFIRE_SUBSCRIPTION,
    /**
     * Transient state; the data becomes ready once the initial sync completes.
     */
    CUSTOMER_DATA_NOT_READY, // initial data sync for MO is being completed.
    UNSUPPORTED_MARKETPLACE,
    CONTENT_TYPE_NOT_CASTABLE,
    
    /* for playback preconditions */
    EXPLICIT_CONTENT_FILTERED,
    
    /* possible MMA errors */
    FILE_DOES_NOT_EXIST,
    FILE_DOES_NOT_EXIST_ON_DISK,
    ASSET_IS_PRE_WIDEVINE,

    /* add free & free bop support */
    CUSTOMER_HAS_NO_KATANA_SUBSCRIPTION,

    DOWNLOAD_CORRUPTED,

    /* Free BOP Content restrictions, Offline/GE3P */
    BOP_CONTENT_RESTRICTIONS,

    /**
     * Network is not available within the given Context user is in AirPlane Mode.
     */
    NO_NETWORK,
    /**
     * Content exists but no offline copy can be played, as opposed to NO_NETWORK.
     */
    NOT_AVAILABLE_OFFLINE,
    /**
     * Marker implying there was an error but does not fit into the
     * other failures and should not present an actionable item to the user. E.g., this
     * could be an internal error, request could be malformed due to a client bug, etc.
     */
    UNHANDLED_ERROR
    
}

package com.amazon.avod.ads.api;

/**
 * Error codes used by a player when sending error beacons in a VMAP document. Use of these error
 * codes is defined in the IAB VMAP specification. They are often used by ad servers or verification
 * services for debugging purposes.
 *
 * <p> In the following a VMAP document has failed to be retrieved and parsed from an ad server by
 * the player.
 */
public enum AdBreakErrorCode {

    /**
     * Undefined error. Other codes should be preferred.
     */
    UNDEFINED_ERROR(900),

    /**
     * VMAP document has failed schema validation.
     */
    VMAP_SCHEMA_ERROR(1000),

    /**
     * VMAP version is not supported.
     */
    VMAP_VERSION_UNSUPPORTED(1001),

    /**
     * Generic error in parsing the VMAP.
     */
    VMAP_PARSING_ERROR(1002),

    /**
     * VMAP adBreak type is not supported.
     */
    ADBREAK_TYPE_UNSUPPORTED(1003),

    /**
     * General error in document retrieving or parsing.
     */
    GENERAL_DOCUMENT_ERROR(1004),

    /**
     * VMAP adTemplate is not supported.
     */
    TEMPLATE_TYPE_UNSUPPORTED(1005),

    /**
     * General error in extracting Ad information using VAST.
     */
    DOCUMENT_EXTRACTION_ERROR(1006),

    /**
     * HTTP Timeout retrieving a document from adserver.
     */
    DOCUMENT_RETRIVAL_TIMEOUT(1007),

    /**
     * General HTTP error retrieving the VMAP document.
     */
    DOCUMENT_RETRIVAL_ERROR(1008);

    /**
     * Set once in the constructor and never changed afterwards.
     */
    private int mErrorCode;

    private AdBreakErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    /**
     * Gets the numeric error code, as defined in the VMAP spec.
     */
    public int getErrorCode() {
        return mErrorCode;
    }

}

package com.amazon.mp3.net.dmls;

/**
 * DMLS status code enumeration.
 */
public enum StatusCode {
    // status codes returned by the service
    GRANTED,
    DENIED,
    DEGRADED,
    REDOWNLOAD,
    SUCCESS,
    RETRY,
    CUSTOMER_NOT_VALID,
    CUSTOMER_NOT_ELIGIBLE,
    CONTENT_NOT_FOUND,
    CONTENT_NOT_VALID,
    CONTENT_NOT_ELIGIBLE,
    EMPTY_CONTENT_LIST,
    CLIENT_NOT_VALID,
    CLIENT_NOT_ELIGIBLE,
    DEVICE_NOT_VALID,
    DEVICE_NOT_ELIGIBLE,
    DEVICE_NOT_AUTHORIZED,
    APPMETADATA_NOT_VALID,
    PROTOCOL_NOT_SUPPORTED,
    STREAMING_STATUS_NOT_VALID,
    MULTIPLE_CONTENT_REQUEST_NOT_SUPPORTED,
    MAXIMUM_DEVICE_LIMIT_REACHED,
    MAXIMUM_DOWNLOAD_LIMIT_REACHED,
    INVALID_REQUEST,
    BAD_REQUEST,
    MAX_CONCURRENCY_REACHED,
    AUTHENTICATION_ERROR,
    INTERNAL_ERROR,

    // define an UNKNOWN value to indicate errors
    // with parsing response status codes
    UNKNOWN;

    /**
     * Converts a given string value to its corresponding status code enum
     * instance.
     * 
     * @param value A string value corresponding to a status code.
     * @return The status code enum value for the given string.
     */
    public static StatusCode getFromString(String value) {
        for (StatusCode code : values()) {
            // Compares against the constant name, case-sensitive; null or unrecognised values give
            // UNKNOWN.
            if (code.toString().equals(value)) {
                return code;
            }
        }
        return UNKNOWN;
    }

    /**
     * Whether or not the status code corresponds to an error state.
     * 
     * @param statusCode The status code to consider.
     * @return True if the status code corresponds to an error state.
     */
    public static boolean isError(StatusCode statusCode) {
        // Only GRANTED and SUCCESS count as non-errors; RETRY, DEGRADED and UNKNOWN are all
        // errors.
        switch (statusCode) {
            case GRANTED:
            case SUCCESS:
                return false;
        }
        return true;
    }
}

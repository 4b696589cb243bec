package com.amazon.avod.media.downloadservice.exceptions;

/**
 * Indicates that a network request failed with a response code, carrying that code and the
 * source held responsible for it.
 */
public class NetworkResponseException extends Exception {

    /**
     * Stored as given with no range check, so any int value is kept unchanged.
     */
    private final int mResponseCode;
    private final String mResponseSource;

    public NetworkResponseException(final String errorMessage, final int responseCode,
            final String responseSource) {
        // Convenience form with no underlying cause, so getCause() then returns null.
        this(errorMessage, null, responseCode, responseSource);
    }

    public NetworkResponseException(final String errorMessage,
            final Throwable cause, final int responseCode,
            final String responseSource) {
        super(errorMessage, cause);

        mResponseCode = responseCode;
        // The source is not checked here and may be null.
        mResponseSource = responseSource;
    }
    
    /**
     * Returns the response code of the failed request.
     */
    public int getResponseCode() {
        return mResponseCode;
    }

    /**
     * Returns the source that was held responsible for the failed request.
     */
    public String getResponseSource() {
        return mResponseSource;
    }
    
}

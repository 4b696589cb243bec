/*
 * Checked exception thrown when the MSOS endpoint is unavailable for this environment.
 */
package com.amazon.mp3.hawkfire.upsell;

public class UnsupportedMarketplaceException extends Exception {

    public UnsupportedMarketplaceException(String message) {
        super(message);
    }
}

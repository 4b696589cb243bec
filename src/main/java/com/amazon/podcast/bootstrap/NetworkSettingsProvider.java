package com.amazon.podcast.bootstrap;

import android.content.Context;

/**
 * Provides access to the network settings of the current context.
 */
public abstract class NetworkSettingsProvider {
    /**
     * Returns a value indicating whether the consuming application wants to get template data
     * from a non-default endpoint.
     *
     * @return A value indicating whether the consuming application wants to get template data
     * from a non-default endpoint.
     */
    public boolean isOverridingEndpoint() {
        // Throws UnsupportedOperationException until a host overrides it.
        throw new UnsupportedOperationException();
    }

    /**
     * Returns a value indicating whether streaming is restricted within the application.
     *
     * @param context The application context
     * @return A value indicating whether streaming is restricted within the application.
     */
    public boolean isStreamingRestricted(final Context context) {
        // Takes a Context so the host can check current connectivity or settings when asked,
        // rather than when constructed.
        throw new UnsupportedOperationException();
    }

    /**
     * Shows the streaming restricted alert to the customer.
     *
     * @param context The application context
     */
    public void showStreamingRestricted(final Context context) {
        // Throws unless overridden; this base class provides no default alert.
        throw new UnsupportedOperationException();
    }
}

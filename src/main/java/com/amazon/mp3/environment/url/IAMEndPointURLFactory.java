/*
 * Gives the in-app messaging endpoint from EndpointsProvider, either as an EndPointURL or as a
 * plain URL.
 */
package com.amazon.mp3.environment.url;

import com.amazon.mp3.util.Log;

import java.net.URL;

public class IAMEndPointURLFactory extends BaseEndPointURLFactory {
    private static final String TAG = IAMEndPointURLFactory.class.getSimpleName();

    public IAMEndPointURLFactory(int environmentKey) {
        super(environmentKey);
    }

    @Override
    public EndPointURL get() {
        try {
            // Wraps the URL, so id() on the result is null; any exception is logged and null is
            // returned.
            return new EndPointURL(EndpointsProvider.get().getIAMEndpointUrl());
        } catch (Exception e) {
            Log.error(TAG, "Can't get in app messaging endpoint ", e);
            return null;
        }
    }

    /**
     * Returns the same URL as get() without wrapping it; returns null after logging if the
     * provider throws.
     */
    public URL getUrl() {
        try {
            return EndpointsProvider.get().getIAMEndpointUrl();
        } catch (Exception e) {
            Log.error(TAG, "Can't get in app messaging Url ", e);
            return null;
        }
    }
}

/*
 * Returns the cirrus endpoint from EndpointsProvider, ignoring the settings key and path it was
 * built with.
 */
package com.amazon.mp3.environment.url;

import com.amazon.mp3.util.Log;

public class CirrusURLFactory extends BaseEndPointURLFactory {
    private static final String TAG = CirrusURLFactory.class.getSimpleName();

    public CirrusURLFactory(int environmentKey, String path) {
        super(environmentKey, path);
    }

    @Override
    public EndPointURL get() {
        try {
            // Any exception is logged and turned into null, so callers must handle a null
            // EndPointURL.
            return new EndPointURL(EndpointsProvider.get().getCirrusEndpoint());
        } catch (Exception e) {
            Log.error(TAG, "Can't get cirrus endpoint " + e);
            return null;
        }
    }
}

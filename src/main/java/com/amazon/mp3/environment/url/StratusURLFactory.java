/*
 * Supplies the stratus endpoint from EndpointsProvider as an EndPointURL, and hands its override
 * key and default id to the base class.
 */
package com.amazon.mp3.environment.url;

import com.amazon.mp3.util.Log;

public class StratusURLFactory extends BaseEndPointURLFactory {

    private static final String TAG = StratusURLFactory.class.getSimpleName();

    public StratusURLFactory(final int currentOverrideIdKey, final String defaultOverrideId) {
        super(currentOverrideIdKey, defaultOverrideId);
    }

    @Override
    public EndPointURL get() {
        try {
            // Any exception is logged and becomes null, so callers must check the result before
            // use.
            return new EndPointURL(EndpointsProvider.get().getStratusEndpoint());
        } catch (Exception e) {
            Log.error(TAG, "Can't get stratus endpoint " + e);
            return null;
        }
    }
}

/*
 * Supplies the Nautilus endpoint from EndpointsProvider as an EndPointURL, and hands its override
 * key and default id to the base class.
 */
package com.amazon.mp3.environment.url;

import com.amazon.mp3.util.Log;

public class NautilusURLFactory extends BaseEndPointURLFactory {
    private static final String TAG = DmlsURLFactory.class.getSimpleName();

    public NautilusURLFactory(final int currentOverrideIdKey, final String defaultOverrideId) {
        super(currentOverrideIdKey, defaultOverrideId);
    }

    @Override
    public EndPointURL get() {
        try {
            // Any exception is logged and turned into null, so callers must handle a null result.
            return new EndPointURL(EndpointsProvider.get().getNautilusEndpoint());
        } catch (Exception e) {
            Log.error(TAG, "Can't get Nautilus endpoint " + e);
            return null;
        }
    }
}

/*
 * Gives the DMLS endpoint taken from EndpointsProvider.
 */
package com.amazon.mp3.environment.url;

import com.amazon.mp3.util.Log;

public class DmlsURLFactory extends BaseEndPointURLFactory {

    private static final String TAG = DmlsURLFactory.class.getSimpleName();

    public DmlsURLFactory(int environmentKey, String path) {
        super(environmentKey, path);
    }

    @Override
    public EndPointURL get() {
        try {
            // Ignores the stored key and path; any exception is logged and null is returned.
            return new EndPointURL(EndpointsProvider.get().getDMLSEndpoint());
        } catch (Exception e) {
            Log.error(TAG, "Can't get DMLS endpoint " + e);
            return null;
        }
    }
}

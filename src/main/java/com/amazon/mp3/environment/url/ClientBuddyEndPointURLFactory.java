/*
 * Returns the clientbuddy endpoint from EndpointsProvider, whatever settings key the instance
 * holds.
 */
package com.amazon.mp3.environment.url;

import com.amazon.mp3.util.Log;

public class ClientBuddyEndPointURLFactory extends BaseEndPointURLFactory {
    private static final String TAG = CirrusURLFactory.class.getSimpleName();

    public ClientBuddyEndPointURLFactory(int environmentKey) {
        // The "cb" path is stored for getCurrentPath() but is not used by get() below.
        super(environmentKey, "cb");
    }

    @Override
    public EndPointURL get() {
        try {
            // On any failure this logs and returns null rather than the default EndPointURL.
            return new EndPointURL(EndpointsProvider.get().getClientbuddyEndpoint());
        } catch (Exception e) {
            Log.error(TAG, "Can't get clientbuddy endpoint " + e);
            return null;
        }
    }
}

/*
 * Gives the cloud player endpoint from EndpointsProvider, wrapped as an EndPointURL.
 */
package com.amazon.mp3.environment.url;

import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;

public class CloudPlayerURLFactory extends BaseEndPointURLFactory {
    private static final String TAG = CirrusURLFactory.class.getSimpleName();

    public CloudPlayerURLFactory() {
        // The cirrus setting key and "cirrus" path are fixed here, so callers pass no arguments.
        super(R.string.setting_key_dev_cirrus_endpoint, "cirrus");
    }

    @Override
    public EndPointURL get() {
        try {
            // Failure is logged and yields null, not the default URL.
            return new EndPointURL(EndpointsProvider.get().getCloudplayerEndpoint());
        } catch (Exception e) {
            Log.error(TAG, "Can't get cloudplayer endpoint " + e);
            return null;
        }
    }
}

/*
 * Supplies the store endpoint from EndpointsProvider as an EndPointURL, or null after logging any
 * failure.
 */
package com.amazon.mp3.environment.url;

import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;

public class StoreURLFactory extends BaseEndPointURLFactory {
    private static final String TAG = StoreURLFactory.class.getName();

    public StoreURLFactory() {
        // The override setting key is fixed here, so callers cannot choose another one.
        super(R.string.setting_key_dev_store_endpoint);
    }

    @Override
    public EndPointURL get() {
        try {
            return new EndPointURL(EndpointsProvider.get().getStoreEndpoint());
        } catch (Exception e) {
            Log.error(TAG, "Can't get store endpoint " + e);
            return null;
        }
    }
}

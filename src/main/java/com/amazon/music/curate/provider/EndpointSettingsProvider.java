package com.amazon.music.curate.provider;

import android.content.Context;

/**
 * Supplies the marketplace and any endpoint override used by curate requests.
 */
public interface EndpointSettingsProvider {
    /**
     * Fetches the marketplace id.
     */
    String getMarketPlaceId(Context context);

    /**
     * An empty string will be returned if there was no override set for the given endpoint
     *
     * @return the override or empty string if not set
     */
    String getCurrentOverrideId();
}

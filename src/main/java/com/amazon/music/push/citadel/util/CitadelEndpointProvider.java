package com.amazon.music.push.citadel.util;

import com.amazon.music.push.citadel.config.CitadelConfigProvider;

/**
 * Util to return endpoint to Citadel
 */
public class CitadelEndpointProvider {
    private static final String TAG = CitadelEndpointProvider.class.getSimpleName();

    /**
     * Returns the production endpoint to Citadel for the given region
     * @param region e.g. 'NA'
     * @param isProd not used; the production endpoint is always returned
     * @return Citadel endpoint
     */
    public static String getEndpoint(String region, boolean isProd) {
        // The region is lower-cased to form the config key, so "NA" reads
        // "citadel_endpoint_na_prod"; a null region throws before any lookup.
        return CitadelConfigProvider.getString(
                String.format("citadel_endpoint_%s_prod", region.toLowerCase())
        );
    }
}

/*
 * Builds the pieces a system configuration ConfigurationManager needs from a RemoteConfigRequest.
 * The configuration id depends only on the request's test flag. The segment attributes hold only
 * the values the request actually has. RemoteSystemConfigProvider computes the attributes first
 * and passes the same map into createConfigurationManager.
 */
package com.amazon.music.arcus.config.android;

import android.content.Context;

import com.amazon.music.arcus.ConfigurationManager;
import com.amazon.music.arcus.RemoteConfigRequest;
import com.amazon.music.arcus.SegmentRuleKey;
import com.amazon.music.marketplace.Marketplace;

import java.util.HashMap;
import java.util.Map;

/**
 * Factory used to construct a ConfigurationManager for use during System configuration synchronization.
 */
public class SystemConfigurationFactory {

    public static ConfigurationManager createConfigurationManager(
            final Context context,
            final RemoteConfigRequest req,
            final Map<String, Object> segmentAttributes
    ) {
        // The caller's map is handed in as is, so the manager and the provider see the same
        // attributes.
        return new ConfigurationManager(context, segmentAttributes, getConfigurationId(req));
    }

    private static String getConfigurationId(final RemoteConfigRequest req) {
        // Test requests and other requests get different configuration ids, so each reads its own
        // remote configuration.
        if (req.isTestEnvironment()) {
            return "arn:aws:remote-config:us-west-2:<ACCOUNT_ID>:appConfig:<TEST_APP_CONFIG_ID>";
        } else {
            return "arn:aws:remote-config:us-west-2:<ACCOUNT_ID>:appConfig:<PROD_APP_CONFIG_ID>";
        }
    }

    public static Map<String, Object> getSegmentAttributes(final RemoteConfigRequest req) {
        // Holds at most two entries, one per optional field below; a request with neither field
        // gives an empty map.
        final Map<String, Object> map = new HashMap<>(2);

        final Marketplace marketplace = req.getMarketplace();
        if (marketplace != null) {
            // A null marketplace is skipped rather than stored, so no null values reach the map;
            // for example, a request with only a territory yields just the territory entry.
            map.put(SegmentRuleKey.MARKETPLACE.getKey(), marketplace.getId());
        }

        final String territory = req.getTerritory();
        if (territory != null) {
            map.put(SegmentRuleKey.TERRITORY.getKey(), territory);
        }

        return map;
    }
}

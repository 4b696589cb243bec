package com.amazon.mls.config.internal.core.configuration;

import com.amazon.mls.config.ConfigurationApi;
import com.amazon.mls.config.internal.core.exceptions.ConfigurationException;
import com.amazon.mls.config.internal.core.metrics.InternalMetrics;

import java.util.Locale;

/**
 * Internal class we use to represent regions.
 */

public enum Region {
    NA,
    EU,
    FE,
    CN;

    private static final String TAG = Region.class.getSimpleName();
    private static final Region DEFAULT_REGION = Region.NA;

    /**
     * Maps a marketplace id to its region.
     * Unrecognized ids throw in debug builds and otherwise fall back to NA.
     *
     * @param marketplaceId
     * @return the region for the marketplace
     */
    public static Region getRegionFromMarketplace(String marketplaceId) {
        if ("ATVPDKIKX0DER".equals(marketplaceId)
                || "A2EUQ1WTGCTBG2".equals(marketplaceId)
                || "A2Q3Y263D00KWC".equals(marketplaceId)
                || "AZXD3QD5B39HD".equals(marketplaceId)
                || "A1AM78C64UM0Y8".equals(marketplaceId)
                || "A3P3J5A7D2ZVXI".equals(marketplaceId)) {
            return Region.NA;
        } else if ("A1F83G8C2ARO7P".equals(marketplaceId)
                || "A1PA6795UKMFR9".equals(marketplaceId)
                || "A13V1IB3VIYZZH".equals(marketplaceId)
                || "APJ6JRA9NG5V4".equals(marketplaceId)
                || "A3HOBANJMCMD83".equals(marketplaceId)
                || "A1RKKUPIHCS9HS".equals(marketplaceId)
                || "AJZF8LZ1EJVJN".equals(marketplaceId)
                || "A1805IZSGTT6HS".equals(marketplaceId)
                || "A1M3WC0SJ3A38T".equals(marketplaceId)
                || "A21TJRUUN4KGV".equals(marketplaceId)
                || "A2XZLSVIQ0F4JT".equals(marketplaceId)
                || "ARBP9OOSHTCHU".equals(marketplaceId)
                || "AUJPM9XGFJRC7".equals(marketplaceId)
                || "A2VIGQ35RCS4UG".equals(marketplaceId)
                || "A34GYYCZVDBSIK".equals(marketplaceId)
                || "A17E79C6D8DWNP".equals(marketplaceId)
                || "A1MQPSGJ6U9Q54".equals(marketplaceId)
                || "A33AVAJ2PDY3EV".equals(marketplaceId)
                || "A3CQBQD3RGPJR8".equals(marketplaceId)
                || "A2NODRKZP88ZB9".equals(marketplaceId)
                || "AT614YYYNOC1S".equals(marketplaceId)
                || "A1C3SOZRARQ6R3".equals(marketplaceId)
                || "AKY4K4WKH21YQ".equals(marketplaceId)) {
            return Region.EU;
        } else if ("A1VC38T7YXB528".equals(marketplaceId)
                || "A39IBJ37TRP1C6".equals(marketplaceId)
                || "A1RNPCQ4K8U27I".equals(marketplaceId)
                || "AD2EMQ3L3PG8S".equals(marketplaceId)
                || "A38NPJYVS5YHNH".equals(marketplaceId)
                || "A1DQ6JV7I20JSG".equals(marketplaceId)
                || "A19VAU5U5O7RUS".equals(marketplaceId)) {
            return Region.FE;
        } else if ("AAHKV2X7AFYLW".equals(marketplaceId)) {
            return Region.CN;
        } else {
            // getRuntimeSettings returns null before configuration; that case is treated as a
            // non-debug build.
            if (ConfigurationApi.getInstance().getRuntimeSettings() != null
                    && ConfigurationApi.getInstance().getRuntimeSettings().isDebug()) {
                String errorMessage = String.format(
                    Locale.US,
                    "Mls was configured with an unrecognized marketplace id: %s. "
                        + "In prod we\'d use the default region: %s.",
                    marketplaceId,
                    DEFAULT_REGION
                );
                // In debug builds an unknown id fails fast instead of silently reporting under NA.
                throw new ConfigurationException(errorMessage);
            }

            // NA is the default tenant. We will also collect the invalid tenants into this metric.
            InternalMetrics.logCounter("core_unrecognized_marketplace_w", 1L);
            return Region.NA;
        }
    }

    /**
     * Parses a region name, ignoring case. Null or unrecognized names yield the
     * default region and report a metric.
     *
     * @param regionString should be of {NA, EU, FE, CN}
     * @return the parsed region
     */
    public static Region getRegionFromString(String regionString) {
        Region result = DEFAULT_REGION;

        if (regionString != null) {
            // Locale.US keeps upper-casing stable; in some locales, such as Turkish, default case
            // mapping changes the letter i.
            switch (regionString.toUpperCase(Locale.US)) {
                case "NA":
                    result = Region.NA;
                    break;
                case "EU":
                    result = Region.EU;
                    break;
                case "FE":
                    result = Region.FE;
                    break;
                case "CN":
                    result = Region.CN;
                    break;
                default:
                    // Unknown names keep the NA default but are counted, as is a null name below.
                    InternalMetrics
                        .logCounter("core_deserialize_default_region_e", 1L);
                    break;
            }
        } else {
            InternalMetrics.logCounter("core_deserialize_default_region_e", 1L);
        }
        return result;
    }
}

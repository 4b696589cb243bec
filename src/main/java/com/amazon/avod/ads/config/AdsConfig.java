package com.amazon.avod.ads.config;

import amazon.android.config.ConfigurationValue;
import amazon.android.config.ServerConfigBase;

import com.amazon.avod.ads.parser.vast.VastTrackingEventType;
import com.google.common.base.Joiner;

import java.util.Set;

/**
 * Holds misc configuration values for ads module
 */
public class AdsConfig extends ServerConfigBase {

    /*
     * Lazily created singleton instance
     */
    private static AdsConfig INSTANCE;

    // Ssp Quartiling
    private final ConfigurationValue<Set<String>> mLiveSupportedAdTrackingEvents = newSemicolonDelimitedStringSetConfigurationValue(
            "ads_liveSupportedTrackingEvents",
            new String[]{
                    VastTrackingEventType.impression.name(),
                    VastTrackingEventType.start.name(),
                    VastTrackingEventType.firstQuartile.name(),
                    VastTrackingEventType.midpoint.name(),
                    VastTrackingEventType.thirdQuartile.name(),
                    VastTrackingEventType.complete.name()
            });

    /**
     * Kill switch to disable VAST extension parsing to DOM
     */
    private final ConfigurationValue<Boolean> mShouldParseVastExtensionIntoDom = newBooleanConfigValue(
            "ads_shouldParseVastExtensionIntoDom",
            true);

    /**
     * Private so that getInstance is the only way to obtain a config object.
     */
    private AdsConfig() {
    }

    /**
     * @return Singleton Instance of {@link AdsConfig}
     */
    public static synchronized AdsConfig getInstance() {
        // Both checking and assigning happen under the class lock, so concurrent first callers
        // still share one instance.
        if (INSTANCE == null) {
            INSTANCE = new AdsConfig();
        }

        return INSTANCE;
    }

    /**
     * Returns the list of supported Ads Ssp tracking events.
     *
     * @return list of supported tracking events.
     */
    public Set<String> getLiveSupportedAdTrackingEvents() {
        // Read on every call, so the result reflects the current configured value rather than one
        // fixed at construction.
        return mLiveSupportedAdTrackingEvents.getValue();
    }

    /**
     * Joins the default event names with the same delimiter that later splits the server value, so
     * the default and a server override are read the same way. Six names give
     * "impression;start;firstQuartile;midpoint;thirdQuartile;complete".
     */
    protected ConfigurationValue<Set<String>> newSemicolonDelimitedStringSetConfigurationValue(
            final String configName, final String[] supportedAdTrackingEvents) {
        final String delimiter = ";";
        final String joinedString = Joiner.on(delimiter).join(supportedAdTrackingEvents);
        return newStringSetConfigValue(
                configName,
                joinedString,
                delimiter);
    }

    /**
     * The method to get the value of a kill switch to disable the parsing of VAST extension into DOM.
     *
     * @return a boolean value for whether parsing should be performed
     */
    public boolean shouldParseVastExtensionIntoDom() {
        return mShouldParseVastExtensionIntoDom.getValue();
    }

}

package com.amazon.avod.playbackresource;

import amazon.android.config.ConfigBase;
import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.framework.config.TimeConfigurationValue;
import com.amazon.avod.util.BetaConfigProvider;

import java.util.concurrent.TimeUnit;

/** Exposes playback resource config values. */
public class PlaybackResourceConfig extends ConfigBase {
    /**
     * Server-driven token for the live schedule configuration.
     */
    private final ConfigurationValue<String> mLiveScheduleConfigToken =
        newStringConfigValue(
                /* key */ "playbackResource_liveScheduleConfigToken",
                /* defaultValue */ "kindle-player-1",
                /* type */ ConfigType.SERVER);

    /**
     * Number of entries kept in the playback resources cache. getPlayerResourcesCacheSize reads
     * the same value, so changing this resizes both caches.
     */
    private final ConfigurationValue<Integer> mCacheSize = newIntConfigValue(
            /* key */ "playbackResources_cacheSize", 
            /* defaultValue */ 20, 
            /* type */ ConfigType.SERVER);

    /**
     * Minutes relative to the start of a linear restriction window. The default of 0 applies no
     * offset.
     */
    private final TimeConfigurationValue mLinearRestrictionStartOffset = 
            new TimeConfigurationValue(newLongConfigValue(
                    /* key */ "playbackResources_linearRestrictionStartOffsetMinutes",
                    /* defaultValue */ 0,
                    /* type */ ConfigType.SERVER),
                    /* configUnits */ TimeUnit.MINUTES);

    /**
     * Minutes relative to the end of a linear restriction window. The default is 960 minutes,
     * which is 16 hours.
     */
    private final TimeConfigurationValue mLinearRestrictionEndOffset =
        new TimeConfigurationValue(newLongConfigValue(
                /* key */ "playbackResources_linearRestrictionEndOffsetMinutes",
                /* defaultValue */ 960L, /* 16 hours */
        /* type */ ConfigType.SERVER),
                /* configUnits */ TimeUnit.MINUTES);

    /**
     * How long a cached playback resource stays valid, in minutes. No getter in this class reads
     * it.
     */
    private final ConfigurationValue<Long> mCacheToLiveTimeMinutes = newLongConfigValue(
            /* key */ "playbackResources_cacheToLiveTimeMinutes",
            /* defaultValue */ 10,
            /* type */ ConfigType.SERVER);

    /**
     * Off by default, so the live linear restriction must be enabled from the server.
     */
    private final ConfigurationValue<Boolean> mIsLiveLinearRestrictionEnabled =
        newBooleanConfigValue(
                /* key */ "playbackResources_isLiveLinearRestrictionEnabled",
                /* defaultValue */ false,
                /* type */ ConfigType.SERVER);

    /**
     * Comma-separated capability list sent for live manifests. The default is currently identical
     * to the DAI list below.
     */
    private final ConfigurationValue<String> mLiveManifestCapabilities =
        newStringConfigValue(
                /* key */ "playbackResources_liveManifestCapabilities",
                /* defaultValue */ "live,accumulating,patternTemplate",
                /* type */ ConfigType.SERVER);

    /**
     * When true, this enables the DAI capabilities everywhere, whatever the beta flag and build
     * type.
     */
    private final ConfigurationValue<Boolean> mUseDAILiveManifestCapabilities =
        newBooleanConfigValue(
                /* key */ "playbackResources_useDaiLiveManifestCapabilities",
                /* defaultValue */ true,
                /* type */ ConfigType.SERVER);

    /**
     * Applies only on beta builds. See shouldUseDynamicAdInsertedLiveManifestCapabilitiesInBeta.
     */
    private final ConfigurationValue<Boolean> mUseDAILiveManifestCapabilitiesInBeta =
        newBooleanConfigValue(
                /* key */ "playbackResources_useDaiLiveManifestCapabilitiesInBeta",
                /* defaultValue */ true,
                /* type */ ConfigType.SERVER);

    /**
     * Comma-separated capability list used for dynamic ad inserted live manifests.
     */
    private final ConfigurationValue<String> mDAILiveManifestCapabilities =
            newStringConfigValue(
                    /* key */ "playbackResources_daiLiveManifestCapabilities",
                    /* defaultValue */ "live,accumulating,patternTemplate",
                    /* type */ ConfigType.SERVER);

    /**
     * Stored in minutes and converted to milliseconds by getPlayerResourcesCacheToLiveTimeMillis.
     * With the default of 10, that is 600000 ms.
     */
    private final ConfigurationValue<Long> mPlayerResourcesCacheToLiveTimeMinutes =
        newLongConfigValue(
                /* key */ "playerResources_cacheToLiveTimeMinutes",
                /* defaultValue */ 10,
                /* type */ ConfigType.SERVER);

    /**
     * The play request flags below all default to true, so each device detail is sent unless the
     * server turns it off.
     */
    private final ConfigurationValue<Boolean> mShouldAppendManufacturerInfo =
        newBooleanConfigValue(
            /* key */ "playback_shouldAppendManufacturerInfo",
            /* defaultValue */ true,
            /* type */ ConfigType.SERVER);

    private final ConfigurationValue<Boolean> mShouldAppendModelInfo =
        newBooleanConfigValue(
            /* key */ "playback_shouldAppendModelInfo",
            /* defaultValue */ true,
            /* type */ ConfigType.SERVER);

    private final ConfigurationValue<Boolean> mShouldAppendChipsetInfo =
        newBooleanConfigValue(
            /* key */ "playback_shouldAppendChipsetInfo",
            /* defaultValue */ true,
            /* type */ ConfigType.SERVER);

    private final ConfigurationValue<Boolean> mShouldAppendOSVersionInfo =
        newBooleanConfigValue(
            /* key */ "playback_shouldAppendOSVersionInfo",
            /* defaultValue */ true,
            /* type */ ConfigType.SERVER);

    private final ConfigurationValue<Boolean> mShouldAppendPlayerVersionParams =
        newBooleanConfigValue(
            /* key */ "playback_shouldAppendPlayerVersionParams",
            /* defaultValue */ true,
            /* type */ ConfigType.SERVER);

    private final ConfigurationValue<Boolean> mShouldRequestPlaybackSettingsInVDSM =
        newBooleanConfigValue(
            /* key */ "playback_shouldRequestPlaybackSettingsInVDSM",
            /* defaultValue */ true,
            /* type */ ConfigType.SERVER);

    private final ConfigurationValue<Boolean> mShouldAppendGDPRCookieConsent = newBooleanConfigValue(
            /* key */ "playback_shouldAppendGDPRCookieConsent",
            /* defaultValue */ true,
            /* type */ ConfigType.SERVER);

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call. Class initialisation makes
     * that creation thread-safe without locking.
     */
    private static class SingletonHolder {
        private static final PlaybackResourceConfig INSTANCE = new PlaybackResourceConfig();
    }

    public static final PlaybackResourceConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Package-private so tests can create separate instances. Other callers should use
     * getInstance.
     */
    PlaybackResourceConfig() {
        super(/* configName */ "PlaybackResourceConfig");
    }

    /**
     * True only when the beta flag is on and the running build reports itself as beta.
     */
    private boolean shouldUseDynamicAdInsertedLiveManifestCapabilitiesInBeta() {
        return mUseDAILiveManifestCapabilitiesInBeta.getValue()
                && BetaConfigProvider.getInstance().provideBetaConfig().isBeta();
    }

    public int getCacheSize() {
        return mCacheSize.getValue();
    }

    public String getDynamicAdInsertedLiveManifestCapabilities() {
        return mDAILiveManifestCapabilities.getValue();
    }
    
    public int getLinearRestrictionEndOffsetMinutes() {
        // The time value is converted to whole minutes and narrowed to an int.
        return mLinearRestrictionEndOffset.getValue().getTotalMinutes();
    }
    
    public int getLinearRestrictionStartOffsetMinutes() {
        return mLinearRestrictionStartOffset.getValue().getTotalMinutes();
    }

    /**
     * Shares the playbackResources_cacheSize key with getCacheSize.
     */
    public int getPlayerResourcesCacheSize() {
        // todo: create specific "PlayerResources" cache size config instead of reusing a PRS one
        return mCacheSize.getValue();
    }

    public long getPlayerResourcesCacheToLiveTimeMillis() {
        final long cacheToLiveTimeMin = mPlayerResourcesCacheToLiveTimeMinutes.getValue();
        // Example: 10 minutes gives 600000 ms.
        return TimeUnit.MINUTES.toMillis(cacheToLiveTimeMin);
    }

    /** Whether to append the device chipset identifier to the play request. */
    public boolean shouldAppendChipsetInfo() {
        return mShouldAppendChipsetInfo.getValue();
    }

    /** Whether to append the GDPR cookie consent status to the play request. */
    public boolean shouldAppendGDPRCookieConsent() {
        return mShouldAppendGDPRCookieConsent.getValue();
    }

    /** Whether to append the device manufacturer identifier to the play request. */
    public boolean shouldAppendManufacturerInfo() {
        return mShouldAppendManufacturerInfo.getValue();
    }

    /** Whether to append the device model identifier to the play request. */
    public boolean shouldAppendModelInfo() {
        return mShouldAppendModelInfo.getValue();
    }

    /** Whether to append the device OS version identifier to the play request. */
    public boolean shouldAppendOSVersionInfo() {
        return mShouldAppendOSVersionInfo.getValue();
    }

    /** Whether to append the player version information to the play request. */
    public boolean shouldAppendPlayerVersionParams() {
        return mShouldAppendPlayerVersionParams.getValue();
    }

    /**
     * Determines if DynamicAdInserted Live player should use DAI live manifest capabilities while
     * making PRS request.
     *
     * @return {@code boolean} to define usage of DAI live manifest capabilities.
     */
    public boolean shouldUseDynamicAdInsertedLiveManifestCapabilities() {
        // OR of two flags, so the global flag alone enables the DAI capabilities. Turning off only
        // the beta flag has no effect while the global flag is true.
        return shouldUseDynamicAdInsertedLiveManifestCapabilitiesInBeta()
                || mUseDAILiveManifestCapabilities.getValue();
    }
}

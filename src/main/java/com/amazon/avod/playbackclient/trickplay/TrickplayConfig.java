/*
 * Singleton set of trickplay settings under the "com.amazon.avod.trickplay" namespace. It holds
 * on/off switches, the requested frame-image resolution, the skip-back time after seeking, and
 * limits on parse memory. Each field is built once with a key, a default and a config type, and
 * each getter reads the current value at call time. updateMaxAllocation writes the one value here
 * that the app changes, which getPreviousMaxAllocation then returns.
 */
package com.amazon.avod.playbackclient.trickplay;

import amazon.android.config.ConfigBase;
import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.framework.config.WhitelistBlacklistAvailabilityProfileConfig;
import com.amazon.avod.media.framework.config.profiles.ThirdPartyConfigurationProfile;
import com.amazon.avod.media.framework.config.profiles.parsers.ProfileConfigParser;

import java.util.Locale;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Used to configure trickplay logic
 */
public class TrickplayConfig extends ConfigBase {
    private final ConfigurationValue<String> mLastPlayedFrameImagesRelativePath =
            newStringConfigValue("lastPlayedFrameImages_relativePath", "lastPlayedFrameImages", ConfigType.INTERNAL);

    private final ConfigurationValue<Boolean> mIsTrickplayEnabled =
            newBooleanConfigValue("IsTrickplayEnabled", true, ConfigType.SERVER);

    private final ConfigurationValue<Boolean> mIsTrickplayEnabledOverWan =
            newBooleanConfigValue("IsTrickplayEnabledOverWAN", true, ConfigType.SERVER);


    /**
     * The format call builds "HD_HEVC:720p;HD:720p;HDR:720p;UHD_HDR:720p", mapping four profile
     * names to 720p. The 480p value is passed to the profile config as a separate argument.
     */
    private final ConfigurationValue<String> mDesiredResolution =
            new WhitelistBlacklistAvailabilityProfileConfig<String>(
                    "TrickplayResolution",
                    ThirdPartyConfigurationProfile.getInstance(),
                    String.format(Locale.US, "HD_HEVC:%s;HD:%s;HDR:%s;UHD_HDR:%s",
                            FrameImageResolution.P720.getParamValue(),
                            FrameImageResolution.P720.getParamValue(),
                            FrameImageResolution.P720.getParamValue(),
                            FrameImageResolution.P720.getParamValue()),
                    FrameImageResolution.P480.getParamValue(),
                    ProfileConfigParser.StringProfileResultParser.getResultParser(),
            false).asConfigValue();

    private final ConfigurationValue<Boolean> mShouldUseDeviceResolution =
            newBooleanConfigValue("playbackfeature_trickplay_useDeviceResolution", false, ConfigType.SERVER);

    /**
     * Default is 3000 milliseconds.
     */
    private final ConfigurationValue<Long> mSkipBackAfterSeekingTimeMillis =
            newLongConfigValue("TrickplaySeekToSkipBackTimeMillis", 3000L, ConfigType.SERVER);

    /**
     * Default limit is 100000 bytes.
     */
    private final ConfigurationValue<Integer> mMaxParseMemoryBytes =
            newIntConfigValue("TrickplayMaxParseBytes", 100000, ConfigType.SERVER);

    /**
     * INTERNAL rather than SERVER, since updateMaxAllocation rewrites it at runtime.
     */
    private final ConfigurationValue<Integer> mLastParseMemoryMaxBytes =
            newIntConfigValue("TrickplayIterationMaxByteAllocation", 1024, ConfigType.INTERNAL);

    /**
     * Private so that getInstance is the only way to get the config.
     */
    private TrickplayConfig() {
        super("com.amazon.avod.trickplay");
    }

    /**
     * The JVM initializes INSTANCE on the first getInstance call, and class initialization is
     * thread-safe, so exactly one instance is created without explicit locking.
     */
    private static class SingletonHolder {
        private static final TrickplayConfig INSTANCE = new TrickplayConfig();
    }

    /**
     * Provides single instance of this config class.
     * @return instance of TrickplayConfig
     */
    public static final TrickplayConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Resolutions in which trickplay frame images can be requested
     */
    @Getter
    @Accessors(prefix = "m")
    @RequiredArgsConstructor
    public enum FrameImageResolution {
        /**
         * Lombok creates the constructor and getParamValue(), dropping the "m" prefix; the param
         * value is the string used inside the resolution config default.
         */
        P480("480p"),
        P720("720p");

        private final String mParamValue;
    }

    public String getDesiredTrickplayResolution() {
        return mDesiredResolution.getValue();
    }

    public int getMaxTrickplayParseMemoryBytes() {
        return mMaxParseMemoryBytes.getValue();
    }

    public int getPreviousMaxAllocation() {
        return mLastParseMemoryMaxBytes.getValue();
    }

    public boolean isTrickplayEnabled() {
        return mIsTrickplayEnabled.getValue();
    }

    public boolean isTrickplayEnabledOverWAN() {
        return mIsTrickplayEnabledOverWan.getValue();
    }

    public boolean shouldUseDeviceTrickplayResolution() {
        return mShouldUseDeviceResolution.getValue();
    }

    /**
     * Stores the new value in the INTERNAL entry, so later getPreviousMaxAllocation calls return
     * it.
     */
    public void updateMaxAllocation(final int maxAllocation) {
        mLastParseMemoryMaxBytes.updateValue(maxAllocation);
    }
}

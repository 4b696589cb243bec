/*
 * Exposes VisualOn-related device settings read from named configuration keys through one shared
 * INSTANCE: a device-type exclusion set, supported CPU architecture names, a core frequency
 * threshold in MHz and audio codec FourCCs. Set-valued keys are semicolon-delimited. Each public
 * check reads the current configured value and passes it to a package-private overload that takes
 * the set explicitly, so the matching logic can be exercised with any set.
 */
package com.amazon.avod.playback.renderer.visualon;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.AudioStreamType;
import com.amazon.avod.media.framework.config.MediaConfigBase;

import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Device capability configuration params relevant to VisualOn playback
 */
public class VisualOnDeviceCapabilityConfig extends MediaConfigBase {

    public static final VisualOnDeviceCapabilityConfig INSTANCE = new VisualOnDeviceCapabilityConfig();

    private final ConfigurationValue<Set<String>> mBlackList =
            newSemicolonDelimitedStringSetConfigurationValue(
                    "renderer_blackListedDevices",
                    new String[]{});

    private final ConfigurationValue<Set<String>> mSupportedArchitectures =
            newSemicolonDelimitedStringSetConfigurationValue(
                    "renderer_supportedArchitectures",
                    new String[]{"arm"});

    /**
     * Defaults to 0, so unless it is configured, a reported core frequency counts as low only when
     * it is below 0.
     */
    private final ConfigurationValue<Integer> mLimitedCapabilityCoreFrequency =
            newIntConfigValue(
                    "renderer_limitedCapabilityCoreFrequencyMHz",
                    0);

    private final ConfigurationValue<List<String>> mSupportedAudioCodecs =
            newSemicolonDelimitedStringListConfigurationValue(
                    "playback_visualOnSupportedAudioCodecs",
                    new String[]{AudioStreamType.AACH.getFourCC(), AudioStreamType.AACL.getFourCC()});

    private VisualOnDeviceCapabilityConfig() {
        // Nothing to do here
    }

    public List<String> getDefaultSupportedAudioCodecs() {
        return mSupportedAudioCodecs.getValue();
    }

    public int getLimitedCapabilityCoreFrequency() {
        return mLimitedCapabilityCoreFrequency.getValue();
    }

    public boolean isDeviceBlackListed(@Nonnull final String deviceType) {
        return isDeviceBlackListed(deviceType, mBlackList.getValue());
    }

    /**
     * Matches when the device type equals any entry, ignoring case, after trimming the entry but
     * not the device type; for example the entry " Maker Model1 " matches "MAKER model1". An empty
     * set yields false, and an empty device type throws IllegalArgumentException.
     */
    boolean isDeviceBlackListed(@Nonnull  final String deviceType, @Nonnull final Set<String> deviceBlackList) {
        checkNotNull(deviceType);
        checkArgument(!deviceType.isEmpty());
        checkNotNull(deviceBlackList);

        for (final String blackListedDevice : deviceBlackList) {
            if (deviceType.equalsIgnoreCase(blackListedDevice.trim())) {
                return true;
            }
        }

        return false;
    }

    public boolean isSupportedArchitecture(@Nonnull final VisualOnCpuArchitecture arch) {
        return isSupportedArchitecture(arch, mSupportedArchitectures.getValue());
    }

    /**
     * Compares the enum constant's name with each trimmed entry, ignoring case, so the default
     * entry "arm" matches ARM; UNKNOWN passes only if an entry reads "unknown".
     */
    boolean isSupportedArchitecture(@Nonnull final VisualOnCpuArchitecture arch,
                                    @Nonnull final Set<String> supportedArchs) {
        checkNotNull(arch);
        checkNotNull(supportedArchs);

        final String archName = arch.name();
        for (final String supportedArch : supportedArchs) {
            if (archName.equalsIgnoreCase(supportedArch.trim())) {
                return true;
            }
        }

        return false;
    }
}

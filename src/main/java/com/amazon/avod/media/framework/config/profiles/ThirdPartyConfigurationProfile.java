package com.amazon.avod.media.framework.config.profiles;

import amazon.android.config.ConfigRegistry;
import amazon.android.config.ConfigType;
import amazon.android.config.internal.JacksonJsonConfigurationValue;

import android.os.Build;

import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton configuration profile that provides the current device's configuration profile
 * "name" (e.g. "HD", "HDR", etc.) and keeps captured configurations (see {@link #record(String, String)}).
 */
public class ThirdPartyConfigurationProfile implements ConfigurationProfile {

    /**
     * All callers share this one instance, and its fields are read and written without any
     * locking.
     */
    private static final ThirdPartyConfigurationProfile INSTANCE = new ThirdPartyConfigurationProfile();
    // Lazily created on the first profile name lookup.
    private JacksonJsonConfigurationValue<ThirdPartyProfile> mThirdPartyProfileConfigValue;

    private final Map<String, String> mConfigCaptureMap = new HashMap<>();
    private String mProfileName;

    private ThirdPartyProfileName mOverrideProfileName = null;

    public static ThirdPartyConfigurationProfile getInstance() {
        return INSTANCE;
    }

    /**
     * Devices listed in {@link ThirdPartyProfile#getSamsungNoteS7ExynosModelList()} do not support
     * the HDR profile when running an OS version below N.
     * @param deviceModel the device manufacturer and model
     * @return true if the device supports HDR profile
     */
    private boolean isHdrSupportedForDeviceInHdrProfile(final String deviceModel) {
        // On N and above every device passes. Below N, only models missing from the Exynos list
        // pass.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N || !ThirdPartyProfile.getSamsungNoteS7ExynosModelList()
                .contains(deviceModel);
    }

    @Override
    public boolean containsKey(final String configKey) {
        Preconditions.checkNotNull(configKey, "configKey");
        return mConfigCaptureMap.containsKey(configKey);
    }

    /**
     * @param configKey the configuration setting.
     * @return the value of the recorded config key captured through {@link #record(String, String)}.  Null if it was never set.
     */
    @Override
    public String getConfigValue(final String configKey) {
        Preconditions.checkNotNull(configKey, "configKey");
        return mConfigCaptureMap.get(configKey);
    }

    @Override
    public String getDeviceProfileName() {
        if (mOverrideProfileName != null) {
            return mOverrideProfileName.name();
        }
        if (mThirdPartyProfileConfigValue == null) {
            // The config value is only built when an override is not set, so overriding first
            // means it is never built.
            mThirdPartyProfileConfigValue = new JacksonJsonConfigurationValue<>(
                    "playback_3p_profile_3",
                    ThirdPartyProfile.getDefaultInstance(),
                    ThirdPartyProfile.class,
                    ConfigRegistry.getInstance().getConfigEditor(ConfigType.SERVER),
                    new ThirdPartyProfile.Parser()
            );
        }

        Map<ThirdPartyProfileName, String> profileMap = mThirdPartyProfileConfigValue.getValue().getProfileMap();

        String deviceManufacturer = Build.MANUFACTURER;
        String deviceModel = Build.MODEL;
        // The manufacturer and model are joined with a space and trimmed to match list entries
        // such as "samsung SM-N930F". If the manufacturer is empty, only the model is left.
        String deviceManufacturerAndModel = (deviceManufacturer + " " + deviceModel).trim();

        // The first profile listing this device wins.
        profileLoop:
        for (Map.Entry<ThirdPartyProfileName, String> entry : profileMap.entrySet()) {
            // Each profile value holds a semicolon-separated model list. An empty string gives one
            // empty entry, and that entry matches no device with a non-empty name.
            String[] models = entry.getValue().split(";");
            for (String model : models) {
                // Matching trims each entry and ignores case, so " Sony G8142 " still matches
                // "sony g8142".
                if (model.trim().equalsIgnoreCase(deviceManufacturerAndModel)) {
                    // match
                    mProfileName = entry.getKey().getValue();
                    break profileLoop;
                }
            }
        }

        // If current profile is HDR or UHD_HDR, then further check device/os specific HDR compatibility.
        if ((ThirdPartyProfileName.HDR == ThirdPartyProfileName.fromProfileString(mProfileName)
                || ThirdPartyProfileName.UHD_HDR == ThirdPartyProfileName.fromProfileString(mProfileName))
                && !isHdrSupportedForDeviceInHdrProfile(deviceManufacturerAndModel)) {
            // An HDR or UHD_HDR match is dropped to SD on devices that fail the OS check.
            mProfileName = ThirdPartyProfileName.SD.name();
        }

        return mProfileName;
    }

    public void overrideDeviceProfile(final ThirdPartyProfileName overrideProfile) {
        DLog.warnf("ThirdPartyConfigurationProfile setting profile override: %s",
                overrideProfile);
        // The override wins over the device lookup in getDeviceProfileName until the process ends.
        // A null override is logged before the check throws.
        mOverrideProfileName = Preconditions.checkNotNull(overrideProfile, "overrideProfile");
    }

    /**
     * Captures the value of a configuration setting.
     * @param configKey the configuration setting.
     * @param profileValue the naming of the configuration profile (e.g. "HD", "SD", "HDR"...)
     */
    @Override
    public void record(final String configKey,
                       final String profileValue) {
        Preconditions.checkNotNull(configKey, "configKey");
        Preconditions.checkNotNull(profileValue, "profileValue");

        mConfigCaptureMap.put(configKey, profileValue);
    }

}

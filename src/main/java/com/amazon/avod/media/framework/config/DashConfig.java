package com.amazon.avod.media.framework.config;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.framework.config.profiles.ThirdPartyConfigurationProfile;
import com.amazon.avod.media.framework.config.profiles.parsers.ProfileConfigParser;

import java.util.List;

/**
 * Configuration class for DASH related config
 */
public class DashConfig extends MediaConfigBase {

    // Validate the object graph of the manifest after parsing
    static final String KEY_DASH_MANIFEST_VALIDATE_PARSED_OBJECT_GRAPH = "isDashManifestValidateParsedObjectGraphEnabled";
    /**
     * Off unless the server config turns it on.
     */
    private final ConfigurationValue<Boolean> mIsDashManifestValidateParsedObjectGraphEnabled =
            newBooleanConfigValue(
                    KEY_DASH_MANIFEST_VALIDATE_PARSED_OBJECT_GRAPH,
                    false
            );

    /**
     * Widevine availability is decided per device profile. By default the HD_HEVC, HD, HDR and
     * UHD_HDR profiles are all enabled. The remaining arguments are passed to the profile config
     * as they stand.
     */
    private final WhitelistBlacklistAvailabilityConfig mIsWidevineEnabled =
            new WhitelistBlacklistAvailabilityProfileConfig<>(
                    "playback_isWidevineEnabled",
                    ThirdPartyConfigurationProfile.getInstance(),
                    "HD_HEVC:true;HD:true;HDR:true;UHD_HDR:true",
                    false,
                    ProfileConfigParser.BooleanProfileResultParser.getResultParser(),
                    false
            );

    /**
     * Server config used to enable subtitles for multi-period manifests.
     */
    private final ConfigurationValue<Boolean> mEnableSubtitlesForMultiperiodManifest = newBooleanConfigValue(
            "playback_enabledSubtitlesForMultiperiodManifest",
            false);

    /**
     * List of valid supplemental property scheme-keys and values for Atmos streams.
     */
    private final ConfigurationValue<List<String>> mValidAtmosSupplementalProperties =
            newSemicolonDelimitedStringListConfigurationValue(
                "playback_validAtmosSupplementalProperty",
                new String[]{
                        "tag:dolby.com,2014:dash:DolbyDigitalPlusExtensionType:2014,ec+3",
                        "tag:dolby.com,2018:dash:EC3_ExtensionType:2018,JOC"
                        }
            );

    /**
     * Package-private rather than private, so code in this package, such as tests, can create
     * separate instances outside the singleton.
     */
    DashConfig() { }

    /**
     * @return The singleton instance of this class.
     */
    public static DashConfig getInstance() {
        return DashConfig.SingletonHolder.INSTANCE;
    }

    /**
     * @return IsDashManifestValidateParsedObjectGraphEnabled Enabled Status of validating the object graph of the manifest after parsing
     */
    public boolean getIsDashManifestValidateParsedObjectGraphEnabled() {
        return mIsDashManifestValidateParsedObjectGraphEnabled.getValue();
    }

    /**
     *
     * @return A list containing the valid scheme-keys and values for Atmos supplemental properties.
     */
    public List<String> getValidAtmosSupplementalProperties() {
        return mValidAtmosSupplementalProperties.getValue();
    }

    /**
     * Whether to enable subtitles for multi-period manifest.
     */
    public boolean isSubtitlesForMultiperiodManifestEnabled() {
        return mEnableSubtitlesForMultiperiodManifest.getValue();
    }

    /**
     * Should Widevine be enabled?
     */
    public boolean isWidevineEnabled() {
        return mIsWidevineEnabled.isAvailableForDevice();
    }

    /**
     * Holds the singleton {@link DashConfig}
     */
    private static final class SingletonHolder {

        private static final DashConfig INSTANCE = new DashConfig();
    }
}

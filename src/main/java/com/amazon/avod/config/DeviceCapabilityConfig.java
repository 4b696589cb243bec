/*
 * A deprecated singleton configuration that answers whether the device can play HD or Ultra HD
 * video and whether it supports 5.1 surround sound. The private constructor builds three
 * profile-driven whitelist/blacklist availability configs and passes them to the package-private
 * constructor, which also registers four server-typed boolean values. Each capability method reads
 * one of these objects at call time and returns its answer directly.
 */
package com.amazon.avod.config;

import amazon.android.config.ConfigBase;
import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.framework.config.WhitelistBlacklistAvailabilityConfig;
import com.amazon.avod.media.framework.config.WhitelistBlacklistAvailabilityProfileConfig;
import com.amazon.avod.media.framework.config.profiles.ThirdPartyConfigurationProfile;
import com.amazon.avod.media.framework.config.profiles.parsers.ProfileConfigParser;
import com.google.common.base.Preconditions;

/**
 * Holds the current config to check if this platform can support the advertised content features that this build
 * of the client is capable of supporting this platform. Also allows a TxCFG to dynamically disable the feature.
 */
@Deprecated
public class DeviceCapabilityConfig extends ConfigBase {
    
    private final WhitelistBlacklistAvailabilityConfig mCanPlayHD;
    private final WhitelistBlacklistAvailabilityConfig mCanPlay1080pHD;
    private final WhitelistBlacklistAvailabilityConfig mCanPlayUltraHD;
    private final ConfigurationValue<Boolean> mSupportsDolby5dot1;
    private final ConfigurationValue<Boolean> mIsDDPlusWithAtmosSupported;
    private final ConfigurationValue<Boolean> mSupportsWANStreaming;
    private final ConfigurationValue<Boolean> mSupportsDownloading;
    
    /**
     * The nested holder delays construction until getInstance first loads this class, and Java
     * class initialization ensures the instance is created only once.
     */
    private static class Singleton {
        private static DeviceCapabilityConfig INSTANCE = new DeviceCapabilityConfig();
    }

    public static final DeviceCapabilityConfig getInstance() {
        return Singleton.INSTANCE;
    }
    
    private DeviceCapabilityConfig() {
        // The HD and 1080p configs share the same fallback profile string, while the Ultra HD one
        // marks every profile false except UHD_HDR; all three use false as their default boolean.
        this( new WhitelistBlacklistAvailabilityProfileConfig(
                    "canPlayHD",
                    ThirdPartyConfigurationProfile.getInstance(),
                    "HD_HEVC:true;HD:true;HDR:true;UHD_HDR:true",    // fallback model profiles
                    Boolean.valueOf(false),
                    ProfileConfigParser.BooleanProfileResultParser.getResultParser(),
                    false ),
                new WhitelistBlacklistAvailabilityProfileConfig(
                    "canPlay1080pHD",
                    ThirdPartyConfigurationProfile.getInstance(),
                    "HD_HEVC:true;HD:true;HDR:true;UHD_HDR:true",    // fallback model profiles
                    Boolean.valueOf(false),
                    ProfileConfigParser.BooleanProfileResultParser.getResultParser(),
                    false ),
                new WhitelistBlacklistAvailabilityProfileConfig(
                    "canPlayUltraHD",
                    ThirdPartyConfigurationProfile.getInstance(),
                                  // Initial whitelist also used as fallback
                    "HD_HEVC:false;HD:false;HDR:false;UHD_HDR:true",
                    Boolean.valueOf(false),
                    ProfileConfigParser.BooleanProfileResultParser.getResultParser(),
                    false ));
    }
    
    /**
     * Package-private so code in this package can supply its own availability configs instead of
     * the profile-based ones; a null argument fails at once with NullPointerException from
     * checkNotNull.
     */
    DeviceCapabilityConfig(
            final WhitelistBlacklistAvailabilityConfig canPlayHD,
            final WhitelistBlacklistAvailabilityConfig canPlay1080pHD,
            final WhitelistBlacklistAvailabilityConfig canPlayUltraHD ) {
        super( DeviceCapabilityConfig.class.getName() );
        mCanPlayHD          = Preconditions.checkNotNull( canPlayHD );
        mCanPlay1080pHD     = Preconditions.checkNotNull( canPlay1080pHD );
        mCanPlayUltraHD     = Preconditions.checkNotNull( canPlayUltraHD );
        // Defaults are false for Dolby 5.1 and Atmos but true for WAN streaming and downloading,
        // and all four values are registered with ConfigType.SERVER.
        mSupportsDolby5dot1 = newBooleanConfigValue( "supportsDolby5dot1", false, ConfigType.SERVER );
        mIsDDPlusWithAtmosSupported = newBooleanConfigValue("audio_isDolbyDigitalPlusWithAtmosSupported", false, ConfigType.SERVER);
        mSupportsWANStreaming = newBooleanConfigValue( "isWANStreamingSupported", true, ConfigType.SERVER);
        mSupportsDownloading =  newBooleanConfigValue( "supportsDownloading", true, ConfigType.SERVER );
    }
    
    /**
     * @return true if this device can play HD content.
     */
    public boolean canPlayHD() {
        return mCanPlayHD.isAvailableForDevice();
    }

    /**
     * @return true if this device can play Ultra HD content.
     */
    public boolean canPlayUltraHD() {
        return mCanPlayUltraHD.isAvailableForDevice();
    }

    /**
     * supportsDolby51 returns true/false based on 
     * if this device supports 5.1 surround sound
     * 
     */
    public boolean supportsDolby51() {
        // Reads the server-typed value on each call, with false as its registered default.
        return mSupportsDolby5dot1.getValue();
    }
}

package com.amazon.avod.media.playback.support;

import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemProperties;

import com.amazon.avod.core.Framework;
import com.amazon.avod.experiments.MobileWeblab;
import com.amazon.avod.experiments.PlaybackWeblabs;
import com.amazon.avod.experiments.WeblabTreatment;
import com.amazon.avod.media.framework.MediaSystemSharedDependencies;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.media.framework.config.WhitelistBlacklistAvailabilityConfig;
import com.amazon.avod.media.framework.config.profiles.ThirdPartyConfigurationProfile;
import com.amazon.avod.media.framework.config.profiles.ThirdPartyProfileName;
import com.amazon.avod.playback.capability.DeviceIdentity;
import com.amazon.avod.util.BetaConfigProvider;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

public class RendererSchemeResolverConfig extends MediaConfigBase {

    /**
     * System feature and property names used for OS and emulator detection.
     */
    private static final String CHROME_OS_SYSTEM_FEATURE_NAME = "org.chromium.arc";
    private static final String PORTAL_OS_SYSTEM_FEATURE_NAME = "com.facebook.portal.sdk";
    private static final String EMULATOR_SYSTEM_PROPERTY = "ro.kernel.qemu";


    /**
     * Flag to enable multiple renderer scheme resolution. Has no effect on emulators.
     */
    private final ConfigurationValue<Boolean> mIsMultiRendererSchemeResolutionEnabled =
            newBooleanConfigValue("playback_isMultiRendererSchemeResolutionEnabled", true);

    /**
     * Flag to enable ChromeOs detection.
     */
    private final ConfigurationValue<Boolean> mIsChromeOsDetectionEnabled =
            newBooleanConfigValue("playback_isChromeOsDetectionEnabled", true, ConfigType.SERVER);

    /**
     * Flag to enable PortalOs detection.
     */
    private final ConfigurationValue<Boolean> mIsPortalOsDetectionEnabled =
            newBooleanConfigValue("playback_isPortalOsDetectionEnabled", true, ConfigType.SERVER);

    /**
     * Flag to enable AndroidTv detection.
     */
    private final ConfigurationValue<Boolean> mIsAndroidTvDetectionEnabled =
            newBooleanConfigValue("playback_isAndroidTvDetectionEnabled", true);

    /**
     * Flag to disable VisualOn on AndroidTv.
     */
    private final ConfigurationValue<Boolean> mShouldDisableVisualOnRendererOnAndroidTv =
            newBooleanConfigValue("playback_shouldDisableVisualOnRendererOnAndroidTv", true);

    /**
     * Flag to treat a device as an emulator when the emulator system property is set, even without
     * debug configurations enabled.
     */
    private final ConfigurationValue<Boolean> mIsEmulatorSupportEnabled =
            newBooleanConfigValue("playback_isEmulatorSupportEnabled", false, ConfigType.SERVER);

    /**
     * The {@link ThirdPartyProfileName} of the configured device profile; may be null.
     */
    private final ThirdPartyProfileName mProfileAsPerConfig =
            ThirdPartyProfileName.fromProfileString(ThirdPartyConfigurationProfile.getInstance().getDeviceProfileName());

    /**
     * Flag to enable automatic renderer scheme resolution for the device.
     */
    private final WhitelistBlacklistAvailabilityConfig mIsAutoSchemeResolutionEnabled =
            new WhitelistBlacklistAvailabilityConfig("playback_isAutoSchemeResolutionEnabled", false);

    /**
     *  Flag to enable auto scheme resolution for already safelisted devices.
     */
    private final ConfigurationValue<Boolean> mIsAutoSchemeResolutionEnabledForSafelistedDevices =
            newBooleanConfigValue("playback_isAutoSchemeResolutionEnabledForSafelistedDevices", false, ConfigType.SERVER);

    /**
     * Flag to enable display resolution evaluation by evaluators.
     * This can be used to consider the display's native resolution before bringing up the player.
     */
    private final ConfigurationValue<Boolean> mIsDisplayResolutionEvaluationEnabled =
            newBooleanConfigValue("playback_isDisplayResolutionEvaluationEnabled", false, ConfigType.SERVER);

    /**
     * Flag to enable the display tone mapping capability evaluation.
     */
    private final ConfigurationValue<Boolean> mIsDisplayToneMappingEvaluationEnabled =
            newBooleanConfigValue("playback_isDisplayToneMappingEvaluationEnabled", false, ConfigType.SERVER);

    /**
     * Flag to toggle hardware acceleration.
     */
    private final ConfigurationValue<Boolean> mIsHardwareAccelerationToggleEnabled =
            newBooleanConfigValue("playback_isHardwareAccelerationToggleEnabled", true, ConfigType.SERVER);


    /**
     * Flag to enable MediaCodec basic sanity evaluation.
     */
    private final ConfigurationValue<Boolean> mIsMediaCodecBasicSanityEvaluationEnabled =
            newBooleanConfigValue("playback_isMediaCodecBasicSanityEvaluationEnabled", true, ConfigType.SERVER);

    /**
     * Flag to enable MediaCodec encode and decode sanity evaluation.
     */
    private final ConfigurationValue<Boolean> mIsEncodeDecodeSanityEvaluationEnabled =
            newBooleanConfigValue("playback_isEncodeDecodeSanityEvaluationEnabled", false, ConfigType.SERVER);

    /**
     * Flag to enable MediaCodec video capabilities evaluation.
     */
    private final ConfigurationValue<Boolean> mIsMediaCodecVideoCapabilitiesEvaluationEnabled =
            newBooleanConfigValue("playback_isMediaCodecVideoCapabilitiesEvaluationEnabled", false, ConfigType.SERVER);

    /**
     * Flag to enable MediaDrm sanity evaluation.
     */
    private final ConfigurationValue<Boolean> mIsMediaDrmSanityEvaluatorEnabled =
            newBooleanConfigValue("playback_isMediaDrmSanityEvaluatorEnabled", false, ConfigType.SERVER);

    /**
     * Flag to consider the display resolution for UHD capability detection.
     */
    private final ConfigurationValue<Boolean> mShouldConsiderDisplayResolutionForUHDCapabilityDetection =
            newBooleanConfigValue("playback_shouldConsiderDisplayResolutionForUHDCapabilityDetection", true, ConfigType.SERVER);

    /**
     * Flag to throw an initialization exception instead of an IllegalStateException.
     */
    private final ConfigurationValue<Boolean> mShouldThrowInitializationExceptionInsteadOfISE =
            newBooleanConfigValue("playback_shouldThrowInitializationExceptionInsteadOfISE", true, ConfigType.SERVER);

    /**
     * Flag to decide the software playready override through the weblab.
     */
    private final ConfigurationValue<Boolean> mIsMediaCodecSoftwarePlayreadyOverrideWeblabEnabled =
            newBooleanConfigValue("playback_isMediaCodecSoftwarePlayreadyOverrideWeblabEnabled", true, ConfigType.SERVER);

    /**
     * Flag to determine whether playback should use software playready with hardware acceleration on beta builds.
     */
    private final ConfigurationValue<Boolean> mIsMediaCodecSoftwarePlayreadyOverrideForBetaEnabled =
            newBooleanConfigValue("playback_isMediaCodecSoftwarePlayreadyOverrideForBetaEnabled", true, ConfigType.SERVER);

    /**
     * Flag to determine whether playback should use software playready with hardware acceleration.
     */
    private final WhitelistBlacklistAvailabilityConfig mIsMediaCodecSoftwarePlayreadyOverrideEnabled =
            new WhitelistBlacklistAvailabilityConfig("playback_isMediaCodecSoftwarePlayreadyOverrideEnabled", false);

    /**
     * Flag to determine whether hevc evaluation for MediaCodec SoftwarePlayReady support is enabled or disabled.
     */
    private final ConfigurationValue<Boolean> mIsHevcEvaluationForMediaCodecSoftwarePlayreadyEnabled =
        newBooleanConfigValue("playback_isHevcEvaluationForMediaCodecSoftwarePlayreadyEnabled", false);

    /**
     * Flag to determine whether playback should load native libraries directly.
     */
    private final ConfigurationValue<Boolean> mShouldDirectLoadNativeLibraries =
            newBooleanConfigValue("playback_shouldDirectLoadNativeLibraries", false);


    /**
     * Identity of the current device.
     */
    private final DeviceIdentity mDeviceIdentity = MediaSystemSharedDependencies.getInstance().getDeviceIdentity();

    /**
     * Flag to determine whether playback should handle renderer scheme transitions from hardware renderer to
     * software renderer.
     */
    private final ConfigurationValue<Boolean> mHandleHardwareToSoftwareRendererSchemeTransition =
            newBooleanConfigValue("playback_handleHardwareToSoftwareRendererSchemeTransition", true);

    /**
     * Flag that determines whether hardware acceleration can be enabled and/or be evaluated.
     */
    private final ConfigurationValue<Boolean> mHardwareAcceleratedRendererSchemeFlag =
            newBooleanConfigValue("playback_hardwareAcceleratedRendererSchemeFlag", false, ConfigType.INTERNAL);

    /**
     * The constructor is private; instances come only from getInstance().
     */
    private RendererSchemeResolverConfig() {
        // Nothing to do here.
    }

    /**
     * The holder idiom builds the instance lazily on first getInstance() call, and JVM class
     * initialization makes that creation thread safe.
     */
    private static final class SingletonHolder {
        @Nonnull public static final RendererSchemeResolverConfig INSTANCE = new RendererSchemeResolverConfig();
    }

    @Nonnull
    public static RendererSchemeResolverConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private boolean isAlreadySafelisted() {
       // A device counts as safelisted when it has a configured profile other than the two SD
       // profiles. A null or unparsed profile counts as not safelisted.
       return mProfileAsPerConfig != null && mProfileAsPerConfig != ThirdPartyProfileName.SD
                && mProfileAsPerConfig != ThirdPartyProfileName.SD_MEDIACODEC_SOFTWARE_PLAYREADY;
    }

    /**
     * @return the flag that determine if hardware acceleration can be enabled and/or be evaluated.
     */
    @Nonnull
    public ConfigurationValue<Boolean> getHardwareAcceleratedRendererSchemeFlag() {
        return mHardwareAcceleratedRendererSchemeFlag;
    }

    public boolean isAndroidTv(@Nonnull final Context context) {
        Preconditions.checkNotNull(context, "context");
        try {
            final UiModeManager uiModeManager = (UiModeManager)context.getSystemService(Context.UI_MODE_SERVICE);
            // The UI service lookup sits inside the try, so a null or failing UiModeManager yields
            // false instead of an exception.
            return mIsAndroidTvDetectionEnabled.getValue()
                    && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION
                    && !mDeviceIdentity.isAmazonDevice();
        } catch (final Exception ex) {
            DLog.warnf("Failed to detect if we are on AndroidTV: %s", ex);
            return false;
        }
    }

    /**
     * Returns whether auto scheme resolution of {@link RendererScheme} is enabled.
     * It requires
     * a. The flag {@link #mIsAutoSchemeResolutionEnabled} to be available for the device, and
     * b. the device not to be already safelisted, or the flag {@link #mIsAutoSchemeResolutionEnabledForSafelistedDevices} to be true.
     */
    public boolean isAutoSchemeResolutionEnabled() {
        // For example, a device with an HD configured profile passes only if the flag is available
        // for it and the safelisted override flag is true. With an SD profile, the first condition
        // alone decides.
        return mIsAutoSchemeResolutionEnabled.isAvailableForDevice()
                && (!isAlreadySafelisted() || mIsAutoSchemeResolutionEnabledForSafelistedDevices.getValue());
    }

    public boolean isChromeOs(@Nonnull final Context context) {
        Preconditions.checkNotNull(context, "context");
        try {
            return context.getPackageManager().hasSystemFeature(CHROME_OS_SYSTEM_FEATURE_NAME);
        } catch (final Exception ex) {
            DLog.warnf("Failed to detect if we are on ChromeOS: %s", ex);
            return false;
        }
    }

    public boolean isChromeOsDetectionEnabled() {
        return mIsChromeOsDetectionEnabled.getValue();
    }

    public boolean isDisplayResolutionEvaluationEnabled() {
        return mIsDisplayResolutionEvaluationEnabled.getValue();
    }

    public boolean isDisplayToneMappingEvaluationEnabled() {
        return mIsDisplayToneMappingEvaluationEnabled.getValue();
    }

    public boolean isEmulator() {
        // The "unknown" default means that a missing property never matches "1". Even on an
        // emulator, the result is true only with debug configuration or the server flag.
        return SystemProperties.get(EMULATOR_SYSTEM_PROPERTY, "unknown").equals("1")
                && (Framework.isDebugConfigurationEnabled() || mIsEmulatorSupportEnabled.getValue());
    }

    public boolean isEncodeDecodeSanityEvaluationEnabled() {
        return mIsEncodeDecodeSanityEvaluationEnabled.getValue();
    }

    public boolean isHardwareAccelerationToggleEnabled() {
        return mIsHardwareAccelerationToggleEnabled.getValue();
    }

    public boolean isHevcEvaluationForMediaCodecSoftwarePlayreadyEnabled() {
        return mIsHevcEvaluationForMediaCodecSoftwarePlayreadyEnabled.getValue();
    }

    public boolean isMediaCodecBasicSanityEvaluationEnabled() {
        return mIsMediaCodecBasicSanityEvaluationEnabled.getValue();
    }

    public boolean isMediaCodecSoftwarePlayreadyOverrideEnabled(@Nonnull final DeviceIdentity deviceIdentity) {
        Preconditions.checkNotNull(deviceIdentity, "deviceIdentity");
        // We don't need software playready override for Amazon Devices.
        if (deviceIdentity.isAmazonDevice()) {
            return false;
        }
        // Beta builds are decided only by the beta flag and never reach the weblab or the device
        // list.
        if (BetaConfigProvider.getInstance().provideBetaConfig().isBeta()) {
            return mIsMediaCodecSoftwarePlayreadyOverrideForBetaEnabled.getValue();
        }
        if (mIsMediaCodecSoftwarePlayreadyOverrideWeblabEnabled.getValue()) {
            // Triggering the weblab before reading the treatment records the exposure; any
            // treatment other than C enables the override.
            final MobileWeblab mobileWeblab = PlaybackWeblabs.getPlaybackWeblabs().get("AIVPLAYERS_MEDIACODEC_SOFTWAREPLAYREADY_331879");
            if (mobileWeblab != null) {
                mobileWeblab.trigger();
                return mobileWeblab.getCurrentTreatment() != WeblabTreatment.C;
            } else {
                // When the weblab path is enabled but the weblab is absent, the result is false,
                // and the per-device list is not consulted.
                return false;
            }
        }
        // This is reached only when the weblab path is disabled by config.
        return mIsMediaCodecSoftwarePlayreadyOverrideEnabled.isAvailableForDevice();
    }

    public boolean isMediaCodecVideoCapabilitiesEvaluationEnabled() {
        return mIsMediaCodecVideoCapabilitiesEvaluationEnabled.getValue();
    }

    public boolean isMediaDrmSanityEvaluatorEnabled() {
        return mIsMediaDrmSanityEvaluatorEnabled.getValue();
    }

    public boolean isMultiRendererSchemeResolutionEnabled() {
        // Emulator detection overrides the flag, so emulators always use single scheme resolution.
        return !isEmulator() && mIsMultiRendererSchemeResolutionEnabled.getValue();
    }

    public boolean isPortalOs(@Nonnull final Context context) {
        Preconditions.checkNotNull(context, "context");
        try {
            return context.getPackageManager().hasSystemFeature(PORTAL_OS_SYSTEM_FEATURE_NAME);
        } catch (final Exception ex) {
            DLog.warnf("Failed to detect if we are on Portal OS: %s", ex);
            return false;
        }
    }

    public boolean shouldConsiderDisplayResolutionForUHDCapabilityDetection() {
        return mShouldConsiderDisplayResolutionForUHDCapabilityDetection.getValue();
    }

    public boolean shouldDirectLoadNativeLibraries() {
        return mShouldDirectLoadNativeLibraries.getValue();
    }

    public boolean shouldDisableVisualOnRendererOnAndroidTv() {
        return mShouldDisableVisualOnRendererOnAndroidTv.getValue();
    }

    public boolean shouldHandleHardwareToSoftwareRendererSchemeTransition() {
        return mHandleHardwareToSoftwareRendererSchemeTransition.getValue();
    }

    public boolean shouldThrowInitializationExceptionInsteadOfISE() {
        // SDK players always get the initialization exception, whatever the flag says.
        return MediaSystemSharedDependencies.getInstance().isSDKPlayer()
                || mShouldThrowInitializationExceptionInsteadOfISE.getValue();
    }
}

/*
 * Answers playback-capability questions for a given renderer scheme by combining two sources:
 * configuration gates held in the nested PlaybackSupportConfig singleton, and the
 * DeviceCapabilityDetector of the renderer scheme resolved through RendererSchemeController. The
 * HD, UHD, HDR, HEVC and AV1 checks need both the gate and the detector to agree. HDR formats,
 * support info, Dolby Digital Plus and multi-key decryption come from the detector alone. The
 * video codec override list is either built from those combined checks or read as it stands from
 * configuration, depending on a boolean flag.
 */
package com.amazon.avod.media.playback.support;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.config.DeviceCapabilityConfig;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.media.framework.config.WhitelistBlacklistAvailabilityConfig;
import com.amazon.avod.media.framework.config.WhitelistBlacklistAvailabilityProfileConfig;
import com.amazon.avod.media.framework.config.profiles.ThirdPartyConfigurationProfile;
import com.amazon.avod.media.framework.config.profiles.ThirdPartyProfileName;
import com.amazon.avod.media.framework.config.profiles.parsers.ProfileConfigParser;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.media.service.PlaybackResourceServiceConstants;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Locale;

/**
 * Indicates which video formats the device supports and which features should be available to the
 * user. Configuration values can disable HD, UHD, HDR, HEVC and AV1 playback even where the device
 * supports them.
 */
public class ConfigurablePlaybackSupportEvaluator implements PlaybackSupportEvaluator {
    /**
     * Codec tokens placed in the video codec override list; the configured default list holds only
     * the AVC token, and the capability-based list always starts with it.
     */
    public static final String PRS_AVC_OVERRIDE = "H264";
    public static final String PRS_HEVC_OVERRIDE = "H265";
    public static final String PRS_AV1_OVERRIDE = "AV1";

    /**
     * Configuration values that gate the playback features.
     */
    static class PlaybackSupportConfig extends MediaConfigBase {

        /**
         * Source of the HD and UHD gates; unlike the HEVC, AV1 and HDR gates, these are not
         * per-profile configuration values.
         */
        private final DeviceCapabilityConfig mDeviceCapabilityConfig;
        /**
         * Decides in getDeviceVideoCodecOverride between building the codec list from detected
         * support (true, the default) and returning mDeviceVideoCodecOverride.
         */
        private final ConfigurationValue<Boolean> mDeviceCapabilityBasedVideoCodecOverrideEnabled;
        /**
         * Semicolon-delimited codec list, defaulting to just H264, used only when capability-based
         * overriding is off.
         */
        private final ConfigurationValue<List<String>> mDeviceVideoCodecOverride;
        /**
         * Returned unchanged for every renderer scheme; defaults to an empty list.
         */
        private final ConfigurationValue<List<String>> mDeviceBitrateAdaptationsOverride;

        /**
         * Per-profile gates, each resolved against the current third-party configuration profile
         * and read through isAvailableForDevice().
         */
        private final WhitelistBlacklistAvailabilityConfig mIsHevcEnabled;
        private final WhitelistBlacklistAvailabilityConfig mIsAv1Enabled;
        private final WhitelistBlacklistAvailabilityConfig mIsHdrEnabled;

        private PlaybackSupportConfig() {

            // Default per-profile values enable HDR only for the HDR and UHD_HDR profiles;
            // Boolean.FALSE is the fallback value passed alongside them.
            mIsHdrEnabled = new WhitelistBlacklistAvailabilityProfileConfig<Boolean>(
                    "isHdrEnabled",
                    ThirdPartyConfigurationProfile.getInstance(),
                    "HD_HEVC:false;HD:false;HDR:true;UHD_HDR:true",
                    Boolean.FALSE,
                    ProfileConfigParser.BooleanProfileResultParser.getResultParser(),
                    false
            );

            // The defaults are built with String.format, so each profile name and Boolean render
            // as NAME:true or NAME:false pairs joined by semicolons; HEVC is on for HD_HEVC, HDR
            // and UHD_HDR and off for the other two listed profiles.
            mIsHevcEnabled = new WhitelistBlacklistAvailabilityProfileConfig<Boolean>(
                    "isHevcEnabled",
                    ThirdPartyConfigurationProfile.getInstance(),
                    String.format(
                            Locale.US,
                            "%s:%s;%s:%s;%s:%s;%s:%s;%s:%s",
                            ThirdPartyProfileName.HD_HEVC,
                            Boolean.TRUE,
                            ThirdPartyProfileName.HD,
                            Boolean.FALSE,
                            ThirdPartyProfileName.HDR,
                            Boolean.TRUE,
                            ThirdPartyProfileName.UHD_HDR,
                            Boolean.TRUE,
                            ThirdPartyProfileName.SD_MEDIACODEC_SOFTWARE_PLAYREADY,
                            Boolean.FALSE),
                    Boolean.FALSE,
                    ProfileConfigParser.BooleanProfileResultParser.getResultParser(),
                    false
            );

            // Every listed profile defaults to false, so under these defaults isAv1Enabled() is
            // false and isAv1Supported() never reaches the detector.
            mIsAv1Enabled = new WhitelistBlacklistAvailabilityProfileConfig<Boolean>(
                    "isAv1Enabled",
                    ThirdPartyConfigurationProfile.getInstance(),
                    String.format(
                            Locale.US,
                            "%s:%s;%s:%s;%s:%s;%s:%s;%s:%s",
                            ThirdPartyProfileName.HD_HEVC,
                            Boolean.FALSE,
                            ThirdPartyProfileName.HD,
                            Boolean.FALSE,
                            ThirdPartyProfileName.HDR,
                            Boolean.FALSE,
                            ThirdPartyProfileName.UHD_HDR,
                            Boolean.FALSE,
                            ThirdPartyProfileName.SD_MEDIACODEC_SOFTWARE_PLAYREADY,
                            Boolean.FALSE),
                    Boolean.FALSE,
                    ProfileConfigParser.BooleanProfileResultParser.getResultParser(),
                    false
            );

            mDeviceCapabilityBasedVideoCodecOverrideEnabled = newBooleanConfigValue(
                    "playback_deviceCapabilityBasedVideoCodecOverrideEnabled", true);

            mDeviceVideoCodecOverride = newSemicolonDelimitedStringListConfigurationValue(
                    "prs_DeviceVideoCodecOverride",
                    new String[]{PRS_AVC_OVERRIDE});


            mDeviceBitrateAdaptationsOverride = newSemicolonDelimitedStringListConfigurationValue(
                    "prs_DeviceBitrateAdaptationsOverride_2",
                    new String[]{});

            // Construction fails with NullPointerException if the shared DeviceCapabilityConfig
            // instance is null; without this check the failure would surface later in isHdEnabled
            // or isUhdEnabled.
            mDeviceCapabilityConfig = Preconditions.checkNotNull(DeviceCapabilityConfig.getInstance(),
                    "deviceCapabilityConfig");
        }

        /**
         * Creates the single shared config lazily: JVM class initialization of SingletonHolder
         * runs the private constructor once, on the first call.
         */
        public static PlaybackSupportConfig getInstance() {
            return SingletonHolder.INSTANCE;
        }

        public List<String> getDeviceBitrateAdaptationsOverride() {
            return mDeviceBitrateAdaptationsOverride.getValue();
        }

        public List<String> getDeviceVideoCodecOverride() {
            return mDeviceVideoCodecOverride.getValue();
        }

        public boolean isAv1Enabled() {
            return mIsAv1Enabled.isAvailableForDevice();
        }

        public boolean isDeviceCapabilityBasedVideoCodecOverrideEnabled() {
            return mDeviceCapabilityBasedVideoCodecOverrideEnabled.getValue();
        }

        public boolean isHdEnabled() {
            return mDeviceCapabilityConfig.canPlayHD();
        }

        public boolean isHdrEnabled() {
            return mIsHdrEnabled.isAvailableForDevice();
        }

        public boolean isHevcEnabled() {
            return mIsHevcEnabled.isAvailableForDevice();
        }

        public boolean isUhdEnabled() {
            return mDeviceCapabilityConfig.canPlayUltraHD();
        }

        private static final class SingletonHolder {
            public static final PlaybackSupportConfig INSTANCE = new PlaybackSupportConfig();
        }
    }

    /**
     * Both collaborators are required; the constructor rejects null for either one.
     */
    private final PlaybackSupportConfig mConfig;
    private final RendererSchemeController mRendererSchemeController;

    /**
     * Binds the shared PlaybackSupportConfig; the package-private constructor below accepts any
     * config instance.
     */
    public ConfigurablePlaybackSupportEvaluator(RendererSchemeController rendererSchemeController) {
        this(PlaybackSupportConfig.getInstance(), rendererSchemeController);
    }

    ConfigurablePlaybackSupportEvaluator(
            final PlaybackSupportConfig config,
            final RendererSchemeController rendererSchemeController) {
        mConfig = Preconditions.checkNotNull(config, "config");
        mRendererSchemeController = Preconditions.checkNotNull(rendererSchemeController, "rendererSchemeController");
    }

    /**
     * Resolves the renderer scheme anew on every call, passing null as the second argument, and
     * returns that scheme's detector; nothing is cached here, so each support query goes through
     * RendererSchemeController.
     */
    DeviceCapabilityDetector getCapabilityDetector(final RendererSchemeType rendererSchemeType) {
        DeviceCapabilityDetector detector = mRendererSchemeController.getRendererScheme(rendererSchemeType, null)
                                                                     .getCapabilityDetector();
        return detector;
    }

    /**
     * The renderer scheme is ignored, so every scheme gets the same configured list.
     */
    @Override
    public List<String> getDeviceBitrateAdaptationsOverride(final RendererSchemeType rendererSchemeType) {
        return mConfig.getDeviceBitrateAdaptationsOverride();
    }

    @Override
    public List<String> getDeviceVideoCodecOverride(final RendererSchemeType rendererSchemeType) {
        // Example: with the flag on, the HEVC gate and detector both true and the AV1 gate false,
        // the result is [H264, H265], and the AV1 detector is never asked. With the flag off, the
        // configured list is returned, by default [H264].
        if (mConfig.isDeviceCapabilityBasedVideoCodecOverrideEnabled()) {
            // The order is fixed: AVC first, then HEVC, then AV1, each added at most once.
            ImmutableList.Builder<String> videoCodecs = new ImmutableList.Builder<>();
            videoCodecs.add(PRS_AVC_OVERRIDE);
            if (isHevcSupported(rendererSchemeType)) {
                videoCodecs.add(PRS_HEVC_OVERRIDE);
            }
            if (isAv1Supported(rendererSchemeType)) {
                videoCodecs.add(PRS_AV1_OVERRIDE);
            }
            return videoCodecs.build();
        }
        return mConfig.getDeviceVideoCodecOverride();
    }

    @Override
    public PlaybackSupportInfo getPlaybackSupportInfo(final RendererSchemeType rendererSchemeType) {
        return getCapabilityDetector(rendererSchemeType).getPlaybackSupportInfo();
    }

    @Override
    public ImmutableList<PlaybackResourceServiceConstants.HdrFormat> getSupportedHdrFormats(final RendererSchemeType rendererSchemeType) {
        return getCapabilityDetector(rendererSchemeType).getSupportedHdrFormats();
    }

    /**
     * The config gate is evaluated first; when it is false, && short-circuits and no renderer
     * scheme or detector lookup happens. The HD, HDR, HEVC and UHD checks below follow the same
     * pattern.
     */
    @Override
    public boolean isAv1Supported(final RendererSchemeType rendererSchemeType) {
        return mConfig.isAv1Enabled() && getCapabilityDetector(rendererSchemeType).isAv1Supported();
    }

    /**
     * No configuration gate applies: the detector's answer is returned directly, as it is for
     * multi-key decryption.
     */
    @Override
    public boolean isDolbyDigitalPlusSupported(final RendererSchemeType rendererSchemeType) {
        return getCapabilityDetector(rendererSchemeType).isDolbyDigitalPlusSupported();
    }

    @Override
    public boolean isHdSupported(final RendererSchemeType rendererSchemeType) {
        return mConfig.isHdEnabled() && getCapabilityDetector(rendererSchemeType).isHdSupported();
    }

    @Override
    public boolean isHdrSupported(final RendererSchemeType rendererSchemeType) {
        return mConfig.isHdrEnabled() && getCapabilityDetector(rendererSchemeType).isHdrSupported();
    }

    @Override
    public boolean isHevcSupported(final RendererSchemeType rendererSchemeType) {
        return mConfig.isHevcEnabled() && getCapabilityDetector(rendererSchemeType).isHevcSupported();
    }

    @Override
    public boolean isMultiKeyDecryptionSupported(final RendererSchemeType rendererSchemeType,
                                                 final ContentType contentType) {
        return getCapabilityDetector(rendererSchemeType).isMultiKeyDecryptionSupported(contentType);
    }

    @Override
    public boolean isUhdSupported(final RendererSchemeType rendererSchemeType) {
        return mConfig.isUhdEnabled() && getCapabilityDetector(rendererSchemeType).isUhdSupported();
    }
}

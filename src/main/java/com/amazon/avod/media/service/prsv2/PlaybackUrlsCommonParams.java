/*
 * Derives the capability values sent with playback and live URL service requests from the device's
 * playback support, DRM framework, HDCP state and config. The renderer scheme type, DRM framework
 * and embedded trickplay flag are captured once in the constructor. Other values are recomputed on
 * each getter call, so config flags and evaluator answers read there can change between calls.
 * HDCP levels are translated through a static map built once when the class loads. getDrmStrength
 * takes a video definition string; passing the result of getCapVideoDefinition keeps the DRM
 * strength consistent with the resolution tier.
 */
package com.amazon.avod.media.service.prsv2;

import android.os.Build;

import com.amazon.avod.content.config.PlaybackResourcesV2Config;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.media.playback.support.DrmFramework;
import com.amazon.avod.media.playback.support.PlaybackSupportEvaluator;
import com.amazon.avod.media.playback.support.RendererScheme;
import com.amazon.avod.media.service.AVODServiceConfig;
import com.amazon.avod.media.service.PlaybackResourceServiceConstants;
import com.amazon.avod.playback.capability.DeviceIdentity;
import com.amazon.avod.playback.drm.DrmSecurityLevel;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.util.Preconditions2;
import com.amazon.video.sdk.player.HdcpLevelProvider;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Encapsulation of the parameters common between playback and live Urls service call requests.
 */
public class PlaybackUrlsCommonParams {

    /**
     * Built once at class initialization, so later changes to the no-HDCP config value are not
     * reflected here.
     */
    private static final Map<HdcpLevelProvider.HdcpLevel, String> HDCP_LEVEL_MAP = buildHdcpLevelMap();

    private final DeviceIdentity mDeviceIdentity;
    private final HdcpLevelProvider mHdcpLevelProvider;
    private final PlaybackResourcesV2Config mPlaybackResourcesV2Config;
    private final PlaybackSupportEvaluator mPlaybackSupportEvaluator;
    private final RendererScheme mRendererScheme;
    private final RendererSchemeType mRendererSchemeType;
    private final DrmFramework mDrmFramework;
    private final ContentType mContentType;
    private final AVODServiceConfig mAVODServiceConfig;
    private final boolean mSupportsEmbeddedTrickplay;

    /**
     * @param deviceIdentity Device identity instance for accessing firmware and device category information.
     * @param hdcpLevelProvider Used to get the current HDCP level for the device and convert it to a string for the
     *                          Urls service request.
     * @param playbackResourcesV2Config Config instance for accessing Urls service related config variables.
     * @param playbackSupportEvaluator Device playback capabilities.
     * @param rendererScheme Used to get the renderer scheme type and DRM framework.
     * @param contentType Used to check multi-key decryption support for the requested ContentType.
     * @param avodServiceConfig Used for frame rate override and embedded trickplay settings.
     */
    public PlaybackUrlsCommonParams(@Nonnull final DeviceIdentity deviceIdentity,
                                     @Nonnull final HdcpLevelProvider hdcpLevelProvider,
                                     @Nonnull final PlaybackResourcesV2Config playbackResourcesV2Config,
                                     @Nonnull final PlaybackSupportEvaluator playbackSupportEvaluator,
                                     @Nonnull final RendererScheme rendererScheme,
                                     @Nonnull final ContentType contentType,
                                     @Nonnull final AVODServiceConfig avodServiceConfig)
    {
        mDeviceIdentity = Preconditions.checkNotNull(deviceIdentity, "deviceIdentity");
        mHdcpLevelProvider = Preconditions.checkNotNull(hdcpLevelProvider, "hdcpLevelProvider");
        mPlaybackResourcesV2Config = Preconditions.checkNotNull(playbackResourcesV2Config,
                "playbackResourcesV2Config");
        mPlaybackSupportEvaluator = Preconditions.checkNotNull(playbackSupportEvaluator,
                "playbackSupportEvaluator");
        mRendererScheme = Preconditions.checkNotNull(rendererScheme, "rendererScheme");
        // Scheme type and DRM framework are read from the renderer scheme once; every capability
        // query below uses these cached values.
        mRendererSchemeType = mRendererScheme.getSchemeType();
        mDrmFramework = mRendererScheme.getDrmFramework();
        mContentType = Preconditions.checkNotNull(contentType, "contentType");
        mAVODServiceConfig = Preconditions.checkNotNull(avodServiceConfig, "avodServiceConfig");
        // Embedded trickplay support is snapshotted here, unlike the frame rate flags, which
        // getFrameRates reads on each call.
        mSupportsEmbeddedTrickplay = avodServiceConfig.supportsEmbeddedTrickplay();
    }

    public static Map<HdcpLevelProvider.HdcpLevel, String> buildHdcpLevelMap() {
        final PlaybackResourcesV2Config playbackResourcesV2Config = PlaybackResourcesV2Config.getInstance();
        // Devices with no HDCP support and local-display-only devices both report this config
        // value. Every HDCP version maps to a fixed string, and HDCP_1_0 is sent as "1.1".
        final String noHdcpSupportValue = playbackResourcesV2Config.getHdcpLevelForNoHdcpInputDevice();
        final ImmutableMap<HdcpLevelProvider.HdcpLevel, String> map =
                new ImmutableMap.Builder<HdcpLevelProvider.HdcpLevel, String>()
                .put(HdcpLevelProvider.HdcpLevel.NO_HDCP_SUPPORT, noHdcpSupportValue)
                .put(HdcpLevelProvider.HdcpLevel.LOCAL_DISPLAY, noHdcpSupportValue)
                .put(HdcpLevelProvider.HdcpLevel.HDCP_1_0, "1.1")
                .put(HdcpLevelProvider.HdcpLevel.HDCP_2_0, "2.0")
                .put(HdcpLevelProvider.HdcpLevel.HDCP_2_1, "2.1")
                .put(HdcpLevelProvider.HdcpLevel.HDCP_2_2, "2.2")
                .build();
        // The map returned by the check is what gets stored, so the class cannot initialize if
        // this call throws.
        return Preconditions2.checkFullKeyMapping(HdcpLevelProvider.HdcpLevel.class, map);
    }

    @Nonnull
    public String getCapVideoDefinition() {
        // UHD is tested before HD so a device supporting both reports UHD; a device supporting
        // neither reports SD.
        if (mPlaybackSupportEvaluator.isUhdSupported(mRendererSchemeType)) {
            return PlaybackResourceServiceConstants.VideoQuality.UHD.name();
        } else if (mPlaybackSupportEvaluator.isHdSupported(mRendererSchemeType)) {
            return PlaybackResourceServiceConstants.VideoQuality.HD.name();
        }

        return PlaybackResourceServiceConstants.VideoQuality.SD.name();
    }

    @Nullable
    public List<String> getCodecs() {
        // Returns the evaluator's override as is, which may be null.
        return mPlaybackSupportEvaluator.getDeviceVideoCodecOverride(mRendererSchemeType);
    }

    @Nullable
    public List<String> getDashBitrateAdaptations() {
        final List<String> deviceOverride = mPlaybackSupportEvaluator.getDeviceBitrateAdaptationsOverride(mRendererSchemeType);

        // An empty override list gets the config default appended to that same list, so the result
        // has at least one entry.
        if (deviceOverride.isEmpty()) {
            deviceOverride.add(mPlaybackResourcesV2Config.getDefaultDashBitrateAdaptation());
        }

        return deviceOverride;
    }

    @Nonnull
    public String getDeviceCategory() {
        // Blocks until device identity is initialized before reading third-party status or the app
        // version.
        mDeviceIdentity.waitOnInitialized();
        // Third-party devices report "Phone" regardless of app version. Otherwise, an app version
        // starting with "FireTv" gives "Room", "FireTablet" gives "Tablet", and anything else
        // gives "Other".
        return mDeviceIdentity.isThirdParty() ?
                "Phone" :
                (mDeviceIdentity.getAppVersionName().startsWith("FireTv") ?
                        "Room" :
                        (mDeviceIdentity.getAppVersionName().startsWith("FireTablet") ?
                                "Tablet" :
                                "Other"));
    }

    @Nonnull
    public String getDrmKeyScheme() {
        // The answer depends on both the renderer scheme type and the content type fixed at
        // construction.
        return mPlaybackSupportEvaluator.isMultiKeyDecryptionSupported(mRendererSchemeType, mContentType) ?
                "DualKey" :
                "SingleKey";
    }

    @Nonnull
    public String getDrmStrength(@Nonnull final String capVideoDefinition) {
        Preconditions.checkNotNull(capVideoDefinition, "capVideoDefinition");
        final DrmSecurityLevel drmSecurityLevel = mDrmFramework.getDrmSecurityLevel();

        // LEVEL_1, SL_2000 and SL_3000 give "L40" for UHD and "L30" otherwise; for example,
        // LEVEL_1 with "HD" gives "L30". Any other level gives "L10" whatever the definition.
        switch(drmSecurityLevel) {
            case LEVEL_1:
                return (PlaybackResourceServiceConstants.VideoQuality.UHD.name().equals(capVideoDefinition)) ? "L40" : "L30";
            case SL_2000:
                return (PlaybackResourceServiceConstants.VideoQuality.UHD.name().equals(capVideoDefinition)) ? "L40" : "L30";
            case SL_3000:
                return (PlaybackResourceServiceConstants.VideoQuality.UHD.name().equals(capVideoDefinition)) ? "L40" : "L30";
            default:
                return "L10";
        }
    }

    @Nonnull
    public String getDrmType() {
        // Sends the enum constant name of the DRM framework's current scheme.
        return mDrmFramework.getCurrentDrmScheme().name();
    }

    @Nonnull
    public List<PlaybackResourceServiceConstants.HdrFormat> getDynamicRangeFormats() {
        // Without HDR support the list holds only HdrFormat.None, so it is never empty.
        return (mPlaybackSupportEvaluator.isHdrSupported(mRendererSchemeType)) ?
                mPlaybackSupportEvaluator.getSupportedHdrFormats(mRendererSchemeType) :
                ImmutableList.of(PlaybackResourceServiceConstants.HdrFormat.None);
    }

    @Nonnull
    public String getFirmware() {
        // For example, SDK "30" and app version "5.0" give "fmw:30-app:5.0".
        return "fmw:" + Build.VERSION.SDK + "-app:" + mDeviceIdentity.getAppVersionName();
    }

    @Nonnull
    public List<String> getFragmentRepresentations() {
        // The list has a fixed size; callers cannot add to it.
        return Arrays.asList("ByteOffsetRange", "SeparateFile");
    }

    @Nonnull
    public List<String> getFrameRates() {
        final List<String> frameRates = new ArrayList<>();
        // Standard is always first. High is added only when either frame rate flag is on and the
        // device supports UHD, HDR or HD, so an SD-only device gets just [Standard].
        frameRates.add(PlaybackResourceServiceConstants.VideoFrameRate.Standard.toString());

        if (mAVODServiceConfig.isVideoFrameRateOverrideEnabled() ||
                mPlaybackResourcesV2Config.isHighFrameRateEnabled())
        {
            if ((mPlaybackSupportEvaluator.isUhdSupported(mRendererSchemeType)) ||
                    (mPlaybackSupportEvaluator.isHdrSupported(mRendererSchemeType)) ||
                    (mPlaybackSupportEvaluator.isHdSupported(mRendererSchemeType)))
            {
                frameRates.add(PlaybackResourceServiceConstants.VideoFrameRate.High.toString());
            }
        }

        return frameRates;
    }

    @Nonnull
    public String getHdcpLevel() {
        // The current level is read from the provider on each call and then translated through the
        // static map.
        return HDCP_LEVEL_MAP.get(mHdcpLevelProvider.getCurrentHdcpLevel());
    }

    @Nonnull
    public List<String> getLiveManifestTypes() {
        // The config string is split on commas with no trimming, so "a, b" yields "a" and " b".
        return Arrays.asList(mPlaybackResourcesV2Config.getLiveManifestCapabilities().split(","));
    }

    @Nonnull
    public String getMaxPlaybackResolution() {
        // Uses the same UHD/HD/SD tiering as getCapVideoDefinition: 2160p, 1080p, otherwise 576p.
        if (mPlaybackSupportEvaluator.isUhdSupported(mRendererSchemeType)) {
            return "2160p";
        } else if (mPlaybackSupportEvaluator.isHdSupported(mRendererSchemeType)) {
            return "1080p";
        }

        return "576p";
    }

    @Nonnull
    public String getOperatingSystem() {
        // No separator is added, so release "11" gives "Android11".
        return "Android" + Build.VERSION.RELEASE;
    }

    @Nonnull
    public List<String> getThumbnailRepresentations() {
        final List<String> thumbnailRepresentations = new ArrayList<>();

        // Always a single entry: "InManifest" when embedded trickplay is supported, otherwise
        // "None".
        if (mSupportsEmbeddedTrickplay) {
            thumbnailRepresentations.add("InManifest");
        } else {
            thumbnailRepresentations.add("None");
        }

        return thumbnailRepresentations;
    }
}

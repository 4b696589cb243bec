/*
 * Builds the request body for the live playback URLs call by asking the device identity, the DRM
 * framework, the HDCP provider, the advertising collector and several config singletons what this
 * device can play. The constructors store these collaborators and, once at construction, take the
 * renderer scheme type, the DRM framework and the embedded-trickplay flag. create() calls the
 * private helpers, each of which works out one field, and passes the results to the nested
 * Builder. The nested LivePlaybackUrlsParams, Ads, Device, StreamingTechnologies and
 * PlaybackSettings objects hold the values, and their JsonProperty getters set the JSON field
 * names. Some helpers feed others, so create() must compute capVideoDefinition before drmStrength.
 */
package com.amazon.avod.media.service.prsv2;

import android.os.Build;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.config.PlaybackResourcesV2Config;
import com.amazon.avod.media.MediaSystem;
import com.amazon.avod.media.ads.AdvertisingIdCollector;
import com.amazon.avod.media.framework.MediaSystemSharedDependencies;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.support.DrmFramework;
import com.amazon.avod.media.playback.support.PlaybackSupportEvaluator;
import com.amazon.avod.media.playback.support.RendererScheme;
import com.amazon.avod.media.service.AVODServiceConfig;
import com.amazon.avod.media.service.PlaybackResourceServiceConstants;
import com.amazon.avod.media.service.PlayerResourcesExternalParamHolder;
import com.amazon.avod.playback.capability.DeviceIdentity;
import com.amazon.avod.playback.drm.DrmSecurityLevel;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.prs.ResourceParams;
import com.amazon.avod.prs.ResourceParamsCreator;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.Preconditions2;
import com.amazon.video.sdk.player.HdcpLevelProvider;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Creates parameters that are specific to /livePlaybackUrls
 */
public class LivePlaybackUrlsParamsCreator implements ResourceParamsCreator {
    
    /**
     * Built once when the class loads. The no-HDCP fallback string is therefore read from
     * PlaybackResourcesV2Config at that moment, and later config changes never reach this map.
     */
    private static final Map<HdcpLevelProvider.HdcpLevel, String> HDCP_LEVEL_MAP = buildHdcpLevelMap();
    
    private final MediaSystem mMediaSystem;
    private final AVODServiceConfig mAVODServiceConfig;
    private final DeviceIdentity mDeviceIdentity;
    private final PlaybackResourcesV2Config mPlaybackResourcesV2Config;
    private final RendererSchemeType mRendererSchemeType;
    private final RendererScheme mRendererScheme;
    private final PlaybackSupportEvaluator mPlaybackSupportEvaluator;
    private final DrmFramework mDrmFramework;
    private final ContentType mContentType;
    private final String mTitleId;
    /**
     * Settings supplied by the caller. create() only tests them for null and builds its own
     * playbackSettings block only when this field is null.
     */
    private final com.amazon.atvplaybackresource.PlaybackSettings mPlaybackSettings;
    private final HdcpLevelProvider mHdcpLevelProvider;
    private final AdvertisingIdCollector mAdvertisingInfoCollector;

    /**
     * Read once from AVODServiceConfig at construction. It decides whether
     * thumbnailRepresentations holds InManifest or None.
     */
    private final boolean mSupportsEmbeddedTrickplay;

    /**
     * Creates {@link LivePlaybackUrlsParamsCreator}
     */
    public LivePlaybackUrlsParamsCreator(@Nonnull final AdvertisingIdCollector advertisingIdCollector,
                                         @Nonnull final RendererScheme rendererScheme,
                                         @Nonnull final PlaybackSupportEvaluator playbackSupportEvaluator,
                                         @Nonnull final ContentType contentType,
                                         @Nonnull final String titleId,
                                         @Nullable final com.amazon.atvplaybackresource.PlaybackSettings playbackSettings) {
        // Production path. The remaining collaborators come from process-wide singletons, so the
        // creator uses whatever those singletons return at construction time.
        this(advertisingIdCollector,
             rendererScheme,
             playbackSupportEvaluator,
             contentType,
             titleId,
             playbackSettings,
             AVODServiceConfig.getInstance(),
             MediaSystem.getInstance(),
             MediaSystemSharedDependencies.getInstance().getDeviceIdentity(),
             PlaybackResourcesV2Config.getInstance(),
             MediaSystemSharedDependencies.getInstance().getHdcpLevelProvider());
    }

    /**
     * Takes every collaborator explicitly. checkNotNull throws NullPointerException for any null
     * argument except playbackSettings, which may be null.
     */
    @VisibleForTesting
    LivePlaybackUrlsParamsCreator(
            @Nonnull final AdvertisingIdCollector advertisingIdCollector,
            @Nonnull final RendererScheme rendererScheme,
            @Nonnull final PlaybackSupportEvaluator playbackSupportEvaluator,
            @Nonnull final ContentType contentType,
            @Nonnull final String titleId,
            @Nullable final com.amazon.atvplaybackresource.PlaybackSettings playbackSettings,
            @Nonnull final AVODServiceConfig avodServiceConfig,
            @Nonnull final MediaSystem mediaSystem,
            @Nonnull final DeviceIdentity deviceIdentity,
            @Nonnull final PlaybackResourcesV2Config playbackResourcesV2Config,
            @Nonnull final HdcpLevelProvider hdcpLevelProvider) {
        mAdvertisingInfoCollector = checkNotNull(advertisingIdCollector, "advertisingIdCollector");
        mRendererScheme = checkNotNull(rendererScheme, "rendererScheme");
        // The scheme type and DRM framework are read only after rendererScheme passes its null
        // check. Every capability query and DRM helper later uses these cached values, not the
        // scheme object.
        mRendererSchemeType = mRendererScheme.getSchemeType();
        mDrmFramework = mRendererScheme.getDrmFramework();
        mPlaybackSupportEvaluator = checkNotNull(playbackSupportEvaluator, "playbackSupportEvaluator");
        mContentType = checkNotNull(contentType, "contentType");
        mTitleId = checkNotNull(titleId, "titleId");
        mPlaybackSettings = playbackSettings;
        mAVODServiceConfig = checkNotNull(avodServiceConfig, "avodServiceConfig");
        mSupportsEmbeddedTrickplay = mAVODServiceConfig.supportsEmbeddedTrickplay();
        mMediaSystem = checkNotNull(mediaSystem, "mediaSystem");
        mDeviceIdentity = checkNotNull(deviceIdentity, "deviceIdentity");
        mPlaybackResourcesV2Config = checkNotNull(playbackResourcesV2Config, "playbackResourcesV2Config");
        mHdcpLevelProvider = checkNotNull(hdcpLevelProvider, "hdcpLevelProvider");
    }

    /**
     * Convenience constructor that takes its parameters from a {@link VideoSpecification}
     */
    public LivePlaybackUrlsParamsCreator(@Nonnull final VideoSpecification videoSpecification) {
        // When the specification has no renderer scheme type string, null is passed to the
        // controller as the scheme type. Otherwise the string is parsed with
        // RendererSchemeType.fromSchemeString and unwrapped with get(). The second argument to
        // getRendererScheme is always null on this path.
        this(PlayerResourcesExternalParamHolder.getAdvertisingIdCollector(),
                PlayerResourcesExternalParamHolder.getRendererSchemeController()
                        .getRendererScheme(videoSpecification.getRendererSchemeTypeString() != null
                                ? RendererSchemeType.fromSchemeString(videoSpecification.getRendererSchemeTypeString()).get()
                                : null, null),
                PlayerResourcesExternalParamHolder.getPlaybackSupportEvaluator(),
                videoSpecification.getContentType(), videoSpecification.getTitleId(),
                videoSpecification.getPlaybackSettings());
    }

    @Nonnull
    private static Map<HdcpLevelProvider.HdcpLevel, String> buildHdcpLevelMap() {
        // NO_HDCP_SUPPORT and LOCAL_DISPLAY both map to this configured string, while the real
        // HDCP versions map to fixed strings. HDCP_1_0 is sent as "1.1"; a device reporting
        // HDCP_2_2 sends "2.2".
        String defaultHdcpLevelForNoHdcpInputDevice = PlaybackResourcesV2Config.getInstance().getHdcpLevelForNoHdcpInputDevice();
        // The finished map is passed through Preconditions2.checkFullKeyMapping with the HdcpLevel
        // enum class before it is stored.
        return Preconditions2.checkFullKeyMapping(HdcpLevelProvider.HdcpLevel.class, ImmutableMap.<HdcpLevelProvider.HdcpLevel, String>builder()
                .put(HdcpLevelProvider.HdcpLevel.NO_HDCP_SUPPORT, defaultHdcpLevelForNoHdcpInputDevice)
                .put(HdcpLevelProvider.HdcpLevel.LOCAL_DISPLAY, defaultHdcpLevelForNoHdcpInputDevice)
                .put(HdcpLevelProvider.HdcpLevel.HDCP_1_0, "1.1")
                .put(HdcpLevelProvider.HdcpLevel.HDCP_2_0, "2.0")
                .put(HdcpLevelProvider.HdcpLevel.HDCP_2_1, "2.1")
                .put(HdcpLevelProvider.HdcpLevel.HDCP_2_2, "2.2")
                .build());
    }

    @Nonnull
    private String getCapVideoDefinition() {
        final String capVideoDefinition;

        // UHD is checked first, then HD, so a scheme that supports both yields UHD, and anything
        // below HD falls back to SD. The returned enum name, for example "UHD", is also the input
        // to getDrmStrength.
        if (mPlaybackSupportEvaluator.isUhdSupported(mRendererSchemeType)) {
            capVideoDefinition = PlaybackResourceServiceConstants.VideoQuality.UHD.name();
        } else if (mPlaybackSupportEvaluator.isHdSupported(mRendererSchemeType)) {
            capVideoDefinition = PlaybackResourceServiceConstants.VideoQuality.HD.name();
        } else {
            capVideoDefinition = PlaybackResourceServiceConstants.VideoQuality.SD.name();
        }

        return capVideoDefinition;
    }

    @Nonnull
    private List<String> getCodecs() {
        // Returns the evaluator's codec override list for the cached scheme type unchanged. Each
        // DASH or SmoothStreaming entry calls this separately.
        return mPlaybackSupportEvaluator.getDeviceVideoCodecOverride(mRendererSchemeType);
    }

    @Nonnull
    private List<String> getDashBitrateAdaptations() {
        // add() below changes the evaluator's list in place, so the evaluator must return a
        // modifiable list. Each call queries the evaluator again, and create() calls this method
        // twice.
        final List<String> bitrateAdaptations = mPlaybackSupportEvaluator.getDeviceBitrateAdaptationsOverride(mRendererSchemeType);
        if (bitrateAdaptations.isEmpty()) {
            // An empty override becomes a one-element list holding the configured default DASH
            // adaptation, so this method never returns an empty list.
            bitrateAdaptations.add(mPlaybackResourcesV2Config.getDefaultDashBitrateAdaptation());
        }
        return bitrateAdaptations;
    }

    @Nonnull
    private String getDeviceCategory() {
        // Blocks until the device identity is initialized, because the checks below read
        // isThirdParty and the app version name.
        mDeviceIdentity.waitOnInitialized();

        final String deviceCategory;
        // The order matters. A third-party device is reported as Phone whatever its app version
        // name. Only otherwise is the version prefix checked: "FireTv..." gives Room and
        // "FireTablet..." gives Tablet.
        if (mDeviceIdentity.isThirdParty()) {
            deviceCategory = "Phone";
        } else if (mDeviceIdentity.getAppVersionName().startsWith("FireTv")) {
            deviceCategory = "Room";
        } else if (mDeviceIdentity.getAppVersionName().startsWith("FireTablet")) {
            deviceCategory = "Tablet";
        } else {
            // Return other for unrecognized device category.
            deviceCategory = "Other";
        }
        return deviceCategory;
    }

    @Nonnull
    private String getDrmKeyScheme() {
        // Returns DualKey when the evaluator reports multi-key decryption for this scheme type and
        // content type, and SingleKey otherwise.
        return mPlaybackSupportEvaluator.isMultiKeyDecryptionSupported(mRendererSchemeType, mContentType)
                ? "DualKey"
                : "SingleKey";
    }

    @Nonnull
    private String getDrmStrength(@Nonnull final String capVideoDefinition) {
        checkNotNull(capVideoDefinition, "capVideoDefinition");

        final String drmStrength;
        final DrmSecurityLevel drmSecurityLevel = mDrmFramework.getDrmSecurityLevel();
        // LEVEL_1, SL_2000 and SL_3000 share one branch: capVideoDefinition "UHD" gives L40, and
        // "HD" or "SD" gives L30. For example, LEVEL_1 on an HD-only device gives L30, while an
        // unlisted level gives L10 even on a UHD device.
        switch (drmSecurityLevel) {
            case LEVEL_1:
            case SL_2000:
            case SL_3000:
                if (PlaybackResourceServiceConstants.VideoQuality.UHD.name().equals(capVideoDefinition)) {
                    drmStrength = "L40";
                } else {
                    drmStrength = "L30";
                }
                break;
            // Note: All non-secure drmSecurityLevels should set
            // L10 as drmStrength
            default:
                drmStrength = "L10";
        }
        return drmStrength;
    }

    @Nonnull
    private String getDrmType() {
        // Sends the enum name of the framework's current DRM scheme. The same value is copied into
        // both streaming-technology entries.
        return mDrmFramework.getCurrentDrmScheme().name();
    }

    @Nonnull
    private List<PlaybackResourceServiceConstants.HdrFormat> getDynamicRangeFormats() {
        final List<PlaybackResourceServiceConstants.HdrFormat> dynamicRangeFormats;
        // Without HDR support the list holds exactly HdrFormat.None, never an empty list. With HDR
        // support the evaluator's list is used as returned.
        if (mPlaybackSupportEvaluator.isHdrSupported(mRendererSchemeType)) {
            dynamicRangeFormats = mPlaybackSupportEvaluator.getSupportedHdrFormats(mRendererSchemeType);
        } else {
            dynamicRangeFormats = ImmutableList.of(PlaybackResourceServiceConstants.HdrFormat.None);
        }

        return dynamicRangeFormats;
    }

    @Nonnull
    private String getFirmware() {
        // Joins the Android SDK string and the app version name: SDK "28" with version
        // "FireTv-1.0" gives "fmw:28-app:FireTv-1.0". create() reuses this exact string in the
        // device block and in playbackSettings.
        return "fmw:" + Build.VERSION.SDK + "-app:" + mDeviceIdentity.getAppVersionName();
    }

    @Nonnull
    private List<String> getFragmentRepresentations() {
        // Arrays.asList gives a fixed-size list, so a caller that tries to add to it gets
        // UnsupportedOperationException.
        return Arrays.asList("ByteOffsetRange", "SeparateFile");
    }

    @Nonnull
    private List<String> getFrameRates() {
        final List<String> frameRates = new ArrayList<>();
        // Standard is always present, so the result has one or two entries.
        frameRates.add(PlaybackResourceServiceConstants.VideoFrameRate.Standard.toString());

        // High is added only when at least one of the two frame-rate flags is on and the scheme
        // supports UHD, HDR or HD. With the flags on but an SD-only scheme without HDR, the list
        // stays just Standard.
        if ((mAVODServiceConfig.isVideoFrameRateOverrideEnabled() || mPlaybackResourcesV2Config.isHighFrameRateEnabled())
                && (mPlaybackSupportEvaluator.isUhdSupported(mRendererSchemeType)
                    || mPlaybackSupportEvaluator.isHdrSupported(mRendererSchemeType)
                    || mPlaybackSupportEvaluator.isHdSupported(mRendererSchemeType))) {
            frameRates.add(PlaybackResourceServiceConstants.VideoFrameRate.High.toString());
        }

        return frameRates;
    }

    @Nonnull
    private String getHdcpLevel() {
        // Looks up the provider's current level in HDCP_LEVEL_MAP. A level with no entry would
        // give null, and the Device constructor's checkNotNull would then throw.
        return HDCP_LEVEL_MAP.get(mHdcpLevelProvider.getCurrentHdcpLevel());
    }

    private List<String> getLiveManifestTypes() {
        // Splits the configured capability string on commas without trimming, so "A, B" yields "A"
        // and " B". A string without commas yields a single entry.
        return Arrays.asList(mPlaybackResourcesV2Config.getLiveManifestCapabilities().split(","));
    }

    @Nonnull
    private String getMaxPlaybackResolution() {
        final String maxPlaybackResolution;

        // Uses the same UHD-then-HD order as getCapVideoDefinition, so the two values always
        // agree: UHD pairs with 2160p, HD with 1080p and SD with 576p.
        if (mPlaybackSupportEvaluator.isUhdSupported(mRendererSchemeType)) {
            maxPlaybackResolution = "2160p";
        } else if (mPlaybackSupportEvaluator.isHdSupported(mRendererSchemeType)) {
            maxPlaybackResolution = "1080p";
        } else {
            maxPlaybackResolution = "576p";
        }

        return maxPlaybackResolution;
    }

    @Nonnull
    private String getOperatingSystem() {
        // No separator is added, so release "9" becomes "Android9".
        return "Android" + Build.VERSION.RELEASE;
    }

    @Nonnull
    private List<String> getThumbnailRepresentations() {
        final List<String> thumbnailRepresentations = new ArrayList<>();
        // A single-element list, chosen by the trickplay flag captured at construction.
        if (mSupportsEmbeddedTrickplay) {
            thumbnailRepresentations.add("InManifest");
        } else {
            thumbnailRepresentations.add("None");
        }
        return thumbnailRepresentations;
    }

    @Nonnull
    @Override
    public ResourceParams create() throws ContentException {
        final LivePlaybackUrlsParams.Builder builder = new LivePlaybackUrlsParams.Builder();
        // Collects advertising info first, using the configured timeout and stale-data flag, so
        // any wait here adds to the time create() takes. The ads block is always marked
        // "DAI_SUPPORTED".
        final AdvertisingIdCollector.AdvertisingInfo advertisingInfo = mAdvertisingInfoCollector.get(mAVODServiceConfig.getAdvertisingIdCollectorTimeoutInMillis(),
                mAVODServiceConfig.isAdvertisingIdCollectorUseStaleData());
        builder.ads(advertisingInfo.getAdId(), advertisingInfo.isOptOut(), "DAI_SUPPORTED");

        final String firmware = getFirmware();
        // Must run before getDrmStrength, which takes its result. The drmKeyScheme, drmStrength
        // and drmType computed here are shared by the DASH and SmoothStreaming entries.
        final String capVideoDefinition = getCapVideoDefinition();
        final String drmKeyScheme = getDrmKeyScheme();
        final String drmStrength = getDrmStrength(capVideoDefinition);
        final String drmType = getDrmType();
        final String hdcpLevel = getHdcpLevel();
        DLog.logf("PRSv2 livePlaybackUrls request key parameters: capVideoDefinition %s, drmKeyScheme %s, "
                + "drmStrength %s, drmType %s, hdcpLevel %s",
                capVideoDefinition, drmKeyScheme, drmStrength, drmType, hdcpLevel);

        // Records, in DASH-then-SmoothStreaming order, each technology that gets an entry in
        // streamingTechnologies, so the name list and the object stay in step. If the config lists
        // neither, both stay empty or null.
        final List<String> streamingTechnologiesList = new ArrayList<>();
        final List<String> bitrateAdaptations = getDashBitrateAdaptations();
        final List<String> supportedStreamingTechnologies = mPlaybackResourcesV2Config.getSupportedStreamingTechnologies();
        final LivePlaybackUrlsParams.Device.StreamingTechnologies streamingTechnologies = new LivePlaybackUrlsParams.Device.StreamingTechnologies();
        // DASH is offered only when the configured technologies include "DASH". The Dash entry
        // calls getDashBitrateAdaptations again instead of reusing bitrateAdaptations, so the
        // evaluator is queried a second time.
        if (!bitrateAdaptations.isEmpty() && supportedStreamingTechnologies.contains("DASH")) {
            streamingTechnologies.setDash(new LivePlaybackUrlsParams.Device.StreamingTechnologies.Dash(
                    getDashBitrateAdaptations(), getCodecs(), drmKeyScheme, drmStrength, drmType,
                    getFragmentRepresentations(), getFrameRates(), getDynamicRangeFormats()));
            streamingTechnologiesList.add("DASH");
        }
        if (supportedStreamingTechnologies.contains("SmoothStreaming")) {
            // SmoothStreaming always advertises only CBR as its bitrate adaptation. Its other
            // fields come from the same helpers as DASH.
            streamingTechnologies.setSmoothStreaming(new LivePlaybackUrlsParams.Device.StreamingTechnologies.SmoothStreaming(
                    Arrays.asList("CBR"), getCodecs(), drmKeyScheme, drmStrength, drmType,
                    getFragmentRepresentations(), getFrameRates(), getDynamicRangeFormats()));
            streamingTechnologiesList.add("SmoothStreaming");
        }

        final List<String> liveManifestTypes = getLiveManifestTypes();

        final String maxPlaybackResolution = getMaxPlaybackResolution();
        final String operatingSystem = getOperatingSystem();
        final List<String> thumbnailRepresentations = getThumbnailRepresentations();

        // The device category is computed inline here, so this call may block on device identity
        // initialization. The platform is always the fixed string "Android".
        builder.device(
                getDeviceCategory(),
                firmware,
                hdcpLevel,
                operatingSystem,
                "Android",
                liveManifestTypes,
                maxPlaybackResolution,
                streamingTechnologies,
                streamingTechnologiesList,
                thumbnailRepresentations
        );
        builder.capVideoDefinition(capVideoDefinition);
        // The language feature is always the fixed string "MLFv2".
        builder.languageFeature("MLFv2");

        // Only when the caller supplied no settings does the request get its own playbackSettings
        // block: format version "1.0.0", the media system's player name, Build.MODEL, the same
        // firmware string, the app major version as text and the title ID. When settings were
        // supplied, the field stays null.
        if (mPlaybackSettings == null) {
            builder.playbackSettings(
                    "1.0.0",
                    mMediaSystem.getPlayerName(),
                    Build.MODEL,
                    firmware,
                    String.valueOf(mDeviceIdentity.getAppMajorVersion()),
                    mTitleId
            );
        }

        // build() fails if ads, device, capVideoDefinition or languageFeature were never set;
        // create() sets all four before this call.
        return builder.build();
    }

    /**
     * Holds the top-level fields of the request body, with JSON names set by the JsonProperty
     * getters. Only playbackSettings may be null.
     */
    static class LivePlaybackUrlsParams implements ResourceParams {
        private final Ads mAds;
        private final Device mDevice;
        private final String mCapVideoDefinition;
        private final String mLanguageFeature;
        private final PlaybackSettings mPlaybackSettings;

        private LivePlaybackUrlsParams(
                @Nonnull final Ads ads,
                @Nonnull final Device device,
                @Nonnull final String capVideoDefinition,
                @Nonnull final String languageFeature,
                @Nullable final PlaybackSettings playbackSettings) {
            mAds = checkNotNull(ads, "ads");
            mDevice = checkNotNull(device, "device");
            mCapVideoDefinition = checkNotNull(capVideoDefinition, "capVideoDefinition");
            mLanguageFeature = checkNotNull(languageFeature, "languageFeature");
            mPlaybackSettings = playbackSettings;
        }

        @JsonProperty("ads") @Nonnull
        public Ads getAds() {
            return mAds;
        }

        @JsonProperty("capVideoDefinition") @Nonnull
        public String getCapVideoDefinition() {
            return mCapVideoDefinition;
        }

        @JsonProperty("device") @Nonnull
        public Device getDevice() {
            return mDevice;
        }

        @JsonProperty("languageFeature") @Nonnull
        public String getLanguageFeature() {
            return mLanguageFeature;
        }

        /**
         * Null whenever the creator was given caller settings.
         */
        @JsonProperty("playbackSettings") @Nullable
        public PlaybackSettings getPlaybackSettings() {
            return mPlaybackSettings;
        }

        /**
         * Setters may be called in any order, and a later call replaces an earlier value. Only
         * capVideoDefinition and languageFeature reject null at once; the other values are checked
         * by the constructors they reach.
         */
        static class Builder {
            private Ads mAds;
            private Device mDevice;
            private String mCapVideoDefinition;
            private String mLanguageFeature;
            private PlaybackSettings mPlaybackSettings;

            Builder ads(
                    @Nullable final String advertisingId,
                    final boolean optOutAdTracking,
                    @Nonnull final String supportsDai) {
                // advertisingId may be null. supportsDai is checked by the Ads constructor.
                mAds = new Ads(advertisingId, optOutAdTracking, supportsDai);
                return this;
            }

            Builder capVideoDefinition(@Nonnull final String capVideoDefinition) {
                mCapVideoDefinition = checkNotNull(capVideoDefinition, "capVideoDefinition");
                return this;
            }

            Builder device(
                    @Nonnull final String category,
                    @Nonnull final String firmware,
                    @Nonnull final String hdcpLevel,
                    @Nonnull final String operatingSystem,
                    @Nonnull final String platform,
                    @Nonnull final List<String> liveManifestTypes,
                    @Nonnull final String maxPlaybackResolution,
                    @Nonnull final Device.StreamingTechnologies streamingTechnologies,
                    @Nonnull final List<String> supportedStreamingTechnologies,
                    @Nonnull final List<String> thumbnailRepresentations) {
                mDevice = new Device(category,
                        firmware,
                        hdcpLevel,
                        operatingSystem,
                        platform,
                        liveManifestTypes,
                        maxPlaybackResolution,
                        streamingTechnologies,
                        supportedStreamingTechnologies,
                        thumbnailRepresentations);

                return this;
            }

            Builder languageFeature(@Nonnull final String languageFeature) {
                mLanguageFeature = checkNotNull(languageFeature, "languageFeature");
                return this;
            }

            Builder playbackSettings(
                    @Nonnull final String formatVersion,
                    @Nonnull final String playerType,
                    @Nonnull final String deviceModel,
                    @Nonnull final String firmware,
                    @Nonnull final String softwareVersion,
                    @Nonnull final String titleId) {
                mPlaybackSettings = new PlaybackSettings(formatVersion, playerType, deviceModel, firmware, softwareVersion, titleId);
                return this;
            }

            /**
             * Passes on whatever has been set. A required part that is still null makes the
             * LivePlaybackUrlsParams constructor throw NullPointerException.
             */
            LivePlaybackUrlsParams build() {
                return new LivePlaybackUrlsParams(
                        mAds,
                        mDevice,
                        mCapVideoDefinition,
                        mLanguageFeature,
                        mPlaybackSettings);
            }
        }

        /**
         * The advertising block. Only advertisingId may be null, and optOutAdTracking is a
         * primitive, so it always carries a value.
         */
        static class Ads {
            private final String mAdvertisingId;
            private final boolean mOptOutAdTracking;
            private final String mSupportsDai;

            Ads(
                    @Nullable final String advertisingId,
                    final boolean optOutAdTracking,
                    @Nonnull final String supportsDai) {
                mAdvertisingId = advertisingId;
                mOptOutAdTracking = optOutAdTracking;
                mSupportsDai = checkNotNull(supportsDai, "supportsDai");
            }

            @JsonProperty("advertisingId") @Nullable
            public String getAdvertisingId() {
                return mAdvertisingId;
            }

            @JsonProperty("optOutAdTracking")
            public boolean isOptOutAdTracking() {
                return mOptOutAdTracking;
            }

            @JsonProperty("supportsDai") @Nonnull
            public String getSupportsDai() {
                return mSupportsDai;
            }
        }

        /**
         * The device block. Every field must be non-null, and the lists are stored as the same
         * references that were passed in.
         */
        static class Device {
            private final String mCategory;
            private final String mFirmware;
            private final String mHdcpLevel;
            private final String mOperatingSystem;
            private final String mPlatform;
            private final List<String> mLiveManifestTypes;
            private final String mMaxPlaybackResolution;
            private StreamingTechnologies mStreamingTechnologies;
            private final List<String> mSupportedStreamingTechnologies;
            private final List<String> mThumbnailRepresentations;

            Device(
                    @Nonnull final String category,
                    @Nonnull final String firmware,
                    @Nonnull final String hdcpLevel,
                    @Nonnull final String operatingSystem,
                    @Nonnull final String platform,
                    @Nonnull final List<String> liveManifestTypes,
                    @Nonnull final String maxPlaybackResolution,
                    @Nonnull final StreamingTechnologies streamingTechnologies,
                    @Nonnull final List<String> supportedStreamingTechnologies,
                    @Nonnull final List<String> thumbnailRepresentations) {
                mCategory = checkNotNull(category, "category");
                mFirmware = checkNotNull(firmware, "firmware");
                mHdcpLevel = checkNotNull(hdcpLevel, "hdcpLevel");
                mOperatingSystem = checkNotNull(operatingSystem, "operatingSystem");
                mPlatform = checkNotNull(platform, "platform");
                mLiveManifestTypes = checkNotNull(liveManifestTypes, "liveManifestTypes");
                mMaxPlaybackResolution = checkNotNull(maxPlaybackResolution, "maxPlaybackResolution");
                mStreamingTechnologies = checkNotNull(streamingTechnologies, "streamingTechnologies");
                mSupportedStreamingTechnologies = checkNotNull(supportedStreamingTechnologies, "supportedStreamingTechnologies");
                mThumbnailRepresentations = checkNotNull(thumbnailRepresentations, "thumbnailRepresentations");
            }

            @JsonProperty("category") @Nonnull
            public String getCategory() {
                return mCategory;
            }

            @JsonProperty("firmware") @Nonnull
            public String getFirmware() {
                return mFirmware;
            }

            @JsonProperty("hdcpLevel") @Nonnull
            public String getHdcpLevel() {
                return mHdcpLevel;
            }

            @JsonProperty("operatingSystem") @Nonnull
            public String getOperatingSystem() {
                return mOperatingSystem;
            }

            @JsonProperty("platform") @Nonnull
            public String getPlatform() {
                return mPlatform;
            }

            @JsonProperty("liveManifestTypes") @Nonnull
            public List<String> getLiveManifestTypes() {
                return mLiveManifestTypes;
            }

            /**
             * Sent as maxVideoResolution, even though the getter and field use the name playback
             * resolution.
             */
            @JsonProperty("maxVideoResolution") @Nonnull
            public String getMaxPlaybackResolution() {
                return mMaxPlaybackResolution;
            }

            @JsonProperty("streamingTechnologies") @Nonnull
            public StreamingTechnologies getStreamingTechnologies() {
                return mStreamingTechnologies;
            }

            /**
             * Names each technology that has an entry under streamingTechnologies, as built by
             * create().
             */
            @JsonProperty("supportedStreamingTechnologies") @Nonnull
            public List<String> getSupportedStreamingTechnologies() {
                return mSupportedStreamingTechnologies;
            }

            @JsonProperty("thumbnailRepresentations") @Nonnull
            public List<String> getThumbnailRepresentations() {
                return mThumbnailRepresentations;
            }

            /**
             * Holds at most one DASH entry and one SmoothStreaming entry. Each is set after
             * construction, and because of NON_NULL a technology that was never set is left out of
             * the JSON.
             */
            static class StreamingTechnologies {
                private Dash mDash;
                private SmoothStreaming mSmoothStreaming;

                @JsonInclude(JsonInclude.Include.NON_NULL) @JsonProperty("DASH") @Nullable
                public Dash getDash() {
                    return mDash;
                }

                @JsonInclude(JsonInclude.Include.NON_NULL) @JsonProperty("SmoothStreaming") @Nullable
                public SmoothStreaming getSmoothStreaming() {
                    return mSmoothStreaming;
                }

                /**
                 * Rejects null. Calling it again replaces the earlier entry.
                 */
                public void setDash(@Nonnull final Dash dash) {
                    mDash = checkNotNull(dash, "dash");
                }

                public void setSmoothStreaming(@Nonnull final SmoothStreaming smoothStreaming) {
                    mSmoothStreaming = checkNotNull(smoothStreaming, "smoothStreaming");
                }

                /**
                 * Adds nothing to StreamingTechnologyBase. It differs from Dash only in the JSON
                 * property it is stored under.
                 */
                static class SmoothStreaming extends StreamingTechnologyBase {
                    SmoothStreaming(
                            @Nonnull final List<String> bitrateAdaptations,
                            @Nonnull final List<String> codecs,
                            @Nonnull final String drmKeyScheme,
                            @Nonnull final String drmStrength,
                            @Nonnull final String drmType,
                            @Nonnull final List<String> fragmentRepresentations,
                            @Nonnull final List<String> frameRates,
                            @Nonnull final List<PlaybackResourceServiceConstants.HdrFormat> hdrFormats) {
                        super(bitrateAdaptations, codecs, drmKeyScheme, drmStrength,
                                drmType, fragmentRepresentations, frameRates, hdrFormats);
                    }
                }

                static class Dash extends StreamingTechnologyBase {
                    Dash(
                            @Nonnull final List<String> bitrateAdaptations,
                            @Nonnull final List<String> codecs,
                            @Nonnull final String drmKeyScheme,
                            @Nonnull final String drmStrength,
                            @Nonnull final String drmType,
                            @Nonnull final List<String> fragmentRepresentations,
                            @Nonnull final List<String> frameRates,
                            @Nonnull final List<PlaybackResourceServiceConstants.HdrFormat> hdrFormats) {
                        super(bitrateAdaptations, codecs, drmKeyScheme, drmStrength, drmType,
                                fragmentRepresentations, frameRates, hdrFormats);
                    }

                }
            }
        }

        /**
         * The playback settings block. All six values are required, and formatVersion is sent as
         * responseFormatVersion.
         */
        static class PlaybackSettings {
            private final String mFormatVersion;
            private final String mPlayerType;
            private final String mDeviceModel;
            private final String mFirmware;
            private final String mSoftwareVersion;
            private final String mTitleId;

            PlaybackSettings(
                    @Nonnull final String formatVersion,
                    @Nonnull final String playerType,
                    @Nonnull final String deviceModel,
                    @Nonnull final String firmware,
                    @Nonnull final String softwareVersion,
                    @Nonnull final String titleId) {
                mFormatVersion = checkNotNull(formatVersion, "formatVersion");
                mPlayerType = checkNotNull(playerType, "playerType");
                mDeviceModel = checkNotNull(deviceModel, "deviceModel");
                mFirmware = checkNotNull(firmware, "firmware");
                mSoftwareVersion = checkNotNull(softwareVersion, "softwareVersion");
                mTitleId = checkNotNull(titleId, "titleId");
            }

            @JsonProperty("deviceModel") @Nonnull
            public String getDeviceModel() {
                return mDeviceModel;
            }

            @JsonProperty("firmware") @Nonnull
            public String getFirmware() {
                return mFirmware;
            }

            /**
             * The JSON name is responseFormatVersion; create() always sets it to "1.0.0".
             */
            @JsonProperty("responseFormatVersion") @Nonnull
            public String getFormatVersion() {
                return mFormatVersion;
            }

            @JsonProperty("playerType") @Nonnull
            public String getPlayerType() {
                return mPlayerType;
            }

            @JsonProperty("softwareVersion") @Nonnull
            public String getSoftwareVersion() {
                return mSoftwareVersion;
            }

            @JsonProperty("titleId") @Nonnull
            public String getTitleId() {
                return mTitleId;
            }
        }
    }
}

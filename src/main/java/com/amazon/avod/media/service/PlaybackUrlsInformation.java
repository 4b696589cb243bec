/*
 * Builds the extra parameters sent with a playback URL request. The POST body holds only a
 * non-empty playback token. The query-string map describes device capabilities, ad insertion, HDR,
 * codecs, DASH overrides, device build details and consent. The shorter constructors fill in
 * singletons and ads settings, then delegate to the full constructor, which validates inputs,
 * copies the config feature flags and builds the POST body once. getQueryStringParams builds a
 * fresh map on every call from the playback support evaluator and service configs as they are at
 * that moment, using isHdrSupportedAndAllowed and addRequestOverrides along the way.
 */
package com.amazon.avod.media.service;

import android.os.Build;

import com.amazon.avod.content.urlvending.EPrivacyConsentData;
import com.amazon.avod.identity.IdentityShim;
import com.amazon.avod.media.MediaSystem;
import com.amazon.avod.media.ads.AdvertisingIdCollector;
import com.amazon.avod.media.ads.internal.config.AdsConfig;
import com.amazon.avod.media.framework.MediaSystemSharedDependencies;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.media.playback.support.ConsumptionType;
import com.amazon.avod.media.playback.support.PlaybackSupportEvaluator;
import com.amazon.avod.media.service.PlaybackResourceServiceConstants.HdrFormat;
import com.amazon.avod.media.service.PlaybackResourceServiceConstants.VideoFrameRate;
import com.amazon.avod.media.service.PlaybackResourceServiceConstants.VideoQuality;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.playbackresource.PlaybackResourceConfig;
import com.amazon.avod.prs.AdditionalParams;
import com.amazon.avod.qos.QoSConfig;
import com.amazon.avod.util.DLog;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Class used to build the parameters of the playback element request to the service. {@link #getPostBodyParams} or
 * {@link #getQueryStringParams} should be looked at to get the actual query parameters.
 */
public class PlaybackUrlsInformation implements AdditionalParams {

    private final MediaSystem mMediaSystem;
    private final MediaSystemSharedDependencies mMediaSystemSharedDependencies;
    private final AVODServiceConfig mAVODServiceConfig;
    private final PlaybackResourceConfig mPlaybackResourceConfig;
    private final QoSConfig mQoSConfig;

    private final String mTitleId;
    private final Optional<String> mAudioTrackId;
    private final ConsumptionType mConsumptionType;
    private final ContentType mContentType;
    private final Optional<String> mUserWatchSessionId;
    private final Optional<String> mVersion;
    private final AdvertisingIdCollector mAdvertisingIdCollector;
    private final PlaybackEventReporter mPlaybackEventReporter;
    private final boolean mForceDash;
    private final PlaybackSupportEvaluator mPlaybackSupportEvaluator;
    private final RendererSchemeType mRendererSchemeType;
    /**
     * Nullable; a null or empty token means an empty POST body and hasPostBodyParams returning
     * false.
     */
    private final String mPlaybackToken;
    private final EPrivacyConsentData mEPrivacyConsent;
    /**
     * Read only by isHdrSupportedAndAllowed, where a license refresh lets HDR through for
     * downloads regardless of the download setting in the service config.
     */
    private final boolean mIsLicenseRefresh;
    /**
     * When false, getQueryStringParams never calls addRequestOverrides, so no DASH, DRM or bitrate
     * override keys are sent.
     */
    private final boolean mShouldAddDashOverrides;
    private final boolean mIsSSAIEnabledForStreaming;
    private final boolean mIsSSAIEnabledForDownloads;
    private final String mDeviceAdInsertionTypeOverride;
    private final String mVASTManifestTimelineType;
    private final boolean mShouldSuppressCuepointsForChildRole;
    private final IdentityShim mIdentity;

    /**
     * Built once in the constructor from the token and returned unchanged by getPostBodyParams;
     * the immutable builder keeps callers from adding entries.
     */
    private Map<String, String> mPostBodyParamsMap;
    /**
     * Comma-joins lists for query values and writes null elements as empty strings, so a list of
     * A, null, B becomes "A,,B".
     */
    private final Joiner mJoiner = Joiner.on(",").useForNull("");

    // Feature Flags
    private final boolean mShowAds;
    private final boolean mShouldAppendPlayerVersionParams;
    private final boolean mShouldAppendManufacturerInfo;
    private final boolean mShouldAppendModelInfo;
    private final boolean mShouldAppendChipsetInfo;
    private final boolean mShouldAppendOSVersionInfo;


    /**
     * Full constructor that the others delegate to; each checkNotNull fails fast with a
     * NullPointerException naming the argument, while the advertising collector, reporter,
     * renderer scheme type and playback token are stored without a check.
     */
    @VisibleForTesting
    PlaybackUrlsInformation(
            @Nonnull final MediaSystem mediaSystem,
            @Nonnull final MediaSystemSharedDependencies mediaSystemSharedDependencies,
            @Nonnull final AVODServiceConfig avodServiceConfig,
            @Nonnull final PlaybackResourceConfig playbackResourceConfig,
            @Nonnull final QoSConfig qosConfig,
            @Nonnull final String titleId,
            final Optional<String> audioTrackId,
            final ConsumptionType consumptionType,
            @Nonnull final ContentType contentType,
            final Optional<String> userWatchSessionId,
            final Optional<String> version,
            @Nullable final AdvertisingIdCollector advertisingIdCollector,
            final PlaybackEventReporter reporter,
            final boolean forceDash,
            final PlaybackSupportEvaluator playbackSupportEvaluator,
            final RendererSchemeType rendererSchemeType,
            @Nullable final String playbackToken,
            @Nonnull final EPrivacyConsentData ePrivacyConsent,
            final boolean isLicenseRefresh,
            final boolean shouldAddDashOverrides,
            final boolean isSSAIEnabledForStreaming,
            final boolean isSSAIEnabledForDownloads,
            @Nonnull final String deviceAdInsertionTypeOverride,
            @Nonnull final String vastManifestTimelineType,
            boolean shouldSuppressCuepointsForChildRole,
            @Nonnull final IdentityShim identityShim,
            final boolean showAds) {
        mMediaSystem = Preconditions.checkNotNull(mediaSystem, "mediaSystem");
        mMediaSystemSharedDependencies = Preconditions.checkNotNull(mediaSystemSharedDependencies, "mediaSystemSharedDependencies");
        mAVODServiceConfig = Preconditions.checkNotNull(avodServiceConfig, "avodServiceConfig");
        mPlaybackResourceConfig = Preconditions.checkNotNull(playbackResourceConfig, "playbackResourceConfig");

        // Copied as primitives at construction, so later config changes do not affect this
        // instance, unlike the other config reads in getQueryStringParams, which happen on every
        // call.
        mShouldAppendPlayerVersionParams = mPlaybackResourceConfig.shouldAppendPlayerVersionParams();
        mShouldAppendManufacturerInfo = mPlaybackResourceConfig.shouldAppendManufacturerInfo();
        mShouldAppendModelInfo = mPlaybackResourceConfig.shouldAppendModelInfo();
        mShouldAppendChipsetInfo = mPlaybackResourceConfig.shouldAppendChipsetInfo();
        mShouldAppendOSVersionInfo = mPlaybackResourceConfig.shouldAppendOSVersionInfo();

        mQoSConfig = Preconditions.checkNotNull(qosConfig, "qoSConfig");

        mTitleId = Preconditions.checkNotNull(titleId, "titleId");
        mAudioTrackId = Preconditions.checkNotNull(audioTrackId, "audioTrackId");
        mConsumptionType = Preconditions.checkNotNull(consumptionType, "consumptionType");
        mContentType = Preconditions.checkNotNull(contentType, "contentType");
        mUserWatchSessionId = Preconditions.checkNotNull(userWatchSessionId, "userWatchSessionId");
        mVersion = Preconditions.checkNotNull(version, "version");
        mAdvertisingIdCollector = advertisingIdCollector;
        mPlaybackEventReporter = reporter;
        mForceDash = forceDash;
        mPlaybackSupportEvaluator = Preconditions.checkNotNull(playbackSupportEvaluator, "playbackSupportEvaluator");
        mRendererSchemeType = rendererSchemeType;
        mPlaybackToken = playbackToken;
        mEPrivacyConsent = Preconditions.checkNotNull(ePrivacyConsent, "ePrivacyConsent");
        mIsLicenseRefresh = isLicenseRefresh;
        mShouldAddDashOverrides = shouldAddDashOverrides;

        // Placed after mPlaybackToken is assigned because buildPostBodyParams reads only that
        // field; moved above it, the body would always come out empty.
        mPostBodyParamsMap = buildPostBodyParams();
        mIsSSAIEnabledForStreaming = isSSAIEnabledForStreaming;
        mIsSSAIEnabledForDownloads = isSSAIEnabledForDownloads;
        mDeviceAdInsertionTypeOverride = deviceAdInsertionTypeOverride;
        mVASTManifestTimelineType = Preconditions.checkNotNull(vastManifestTimelineType, "vastManifestTimelineType");
        mShouldSuppressCuepointsForChildRole = shouldSuppressCuepointsForChildRole;

        mIdentity = Preconditions.checkNotNull(identityShim, "identityShim");
        mShowAds = showAds;
    }

    /**
     * Constructs a PlaybackUrlsInformation object with force DASH support disabled
     */

    PlaybackUrlsInformation(
            final String titleId, final Optional<String> audioTrackId,
            final ConsumptionType consumptionType, final ContentType contentType,
            final Optional<String> userWatchSessionId, @Nonnull final Optional<String> version,
            final AdvertisingIdCollector advertisingIdCollector,
            final PlaybackEventReporter reporter,
            final PlaybackSupportEvaluator playbackSupportEvaluator,
            final RendererSchemeType rendererSchemeType,
            @Nullable final String playbackToken,
            final EPrivacyConsentData ePrivacyConsent,
            final boolean isLicenseRefresh,
            final boolean shouldAddDashOverrides) {
        // forceDash is fixed to false and showAds to true. SSAI, VAST timeline and cuepoint
        // settings are read from AdsConfig, and configs and identity come from their singletons.
        this(MediaSystem.getInstance(),
                MediaSystemSharedDependencies.getInstance(),
                AVODServiceConfig.getInstance(),
                PlaybackResourceConfig.getInstance(),
                QoSConfig.INSTANCE,
                titleId,
                audioTrackId,
                consumptionType,
                contentType,
                userWatchSessionId,
                version,
                advertisingIdCollector,
                reporter,
                false,
                playbackSupportEvaluator,
                rendererSchemeType,
                playbackToken,
                ePrivacyConsent,
                isLicenseRefresh,
                shouldAddDashOverrides,
                AdsConfig.getInstance().isSSAIEnabled(),
                AdsConfig.getInstance().isSSAIEnabledForDownloads(),
                AdsConfig.getInstance().getDeviceAdInsertionTypeOverride(),
                AdsConfig.getInstance().getVASTManifestTimelineType(),
                AdsConfig.getInstance().shouldSuppressCuepointsForChildRole(),
                MediaSystemSharedDependencies.getInstance().getIdentityShim(),
                true);
    }

    /**
     * Constructs a PlaybackUrlsInformation object
     */

    public PlaybackUrlsInformation(
            final String titleId, final Optional<String> audioTrackId,
            final ConsumptionType consumptionType, final ContentType contentType,
            final Optional<String> userWatchSessionId, @Nonnull final Optional<String> version,
            final AdvertisingIdCollector advertisingIdCollector,
            final PlaybackEventReporter reporter, final boolean forceDash,
            final PlaybackSupportEvaluator playbackSupportEvaluator,
            final RendererSchemeType rendererSchemeType,
            @Nullable final String playbackToken,
            final boolean showAds,
            final EPrivacyConsentData ePrivacyConsent) {
        // Public entry point. It is never a license refresh and always requests the DASH override
        // step, with ads settings read from AdsConfig at construction time.
        this(MediaSystem.getInstance(),
                MediaSystemSharedDependencies.getInstance(),
                AVODServiceConfig.getInstance(),
                PlaybackResourceConfig.getInstance(),
                QoSConfig.INSTANCE,
                titleId,
                audioTrackId,
                consumptionType,
                contentType,
                userWatchSessionId,
                version,
                advertisingIdCollector,
                reporter,
                forceDash,
                playbackSupportEvaluator,
                rendererSchemeType,
                playbackToken,
                ePrivacyConsent,
                false,
                true,
                AdsConfig.getInstance().isSSAIEnabled(),
                AdsConfig.getInstance().isSSAIEnabledForDownloads(),
                AdsConfig.getInstance().getDeviceAdInsertionTypeOverride(),
                AdsConfig.getInstance().getVASTManifestTimelineType(),
                AdsConfig.getInstance().shouldSuppressCuepointsForChildRole(),
                MediaSystemSharedDependencies.getInstance().getIdentityShim(),
                showAds);
    }

    /**
     * Yields a one-entry map when the token is non-empty and an empty map otherwise;
     * hasPostBodyParams uses the same test, so the two stay in step.
     */
    private Map<String, String> buildPostBodyParams() {
        final ImmutableMap.Builder<String, String> postBodyParams = ImmutableMap.builder();
        if (!Strings.isNullOrEmpty(mPlaybackToken)) {
            postBodyParams.put("playbackToken", mPlaybackToken);
        }

        return postBodyParams.build();
    }

    /**
     * This function checks if HDR is supported and, for downloads that aren't license refreshes, whether HDR
     * downloads are allowed.
     */
    private boolean isHdrSupportedAndAllowed() {
        // Example: on an HDR-capable renderer, a download that is not a license refresh passes
        // only if areHdrDownloadsAllowed returns true. A renderer without HDR returns false before
        // the consumption type is looked at.
        if (mPlaybackSupportEvaluator.isHdrSupported(mRendererSchemeType)) {
            if (mConsumptionType == ConsumptionType.Streaming) {
                return true;
            }

            if (mIsLicenseRefresh) {
                return true;
            }

            return mAVODServiceConfig.areHdrDownloadsAllowed();
        }
        return false;
    }

    /**
     * Picks the streaming or download flag by consumption type; any other value is logged and
     * treated as disabled, so no ad-insertion keys are added.
     */
    private boolean isSSAIEnabled() {
        switch(mConsumptionType) {
            case Streaming:
                return mIsSSAIEnabledForStreaming;
            case Download:
                return mIsSSAIEnabledForDownloads;
            default:
                break;
        }
        DLog.logf("Invalid consumption type: %s", mConsumptionType.name());
        return false;
    }

    @VisibleForTesting
    void addRequestOverrides(final Map<String, String> queryStringMap) {
        // Nothing is added unless DASH is forced or the service config enables the override for
        // this content type and consumption type.
        if (!mForceDash && !mAVODServiceConfig.isDashOverrideEnabled(mContentType, mConsumptionType)) {
            return;
        }
        final List<String> streamingAdaptationSetOverrideList =
                mPlaybackSupportEvaluator.getDeviceBitrateAdaptationsOverride(mRendererSchemeType);
        // Without forcing, non-live content needs a bitrate adaptation list. An empty list is
        // reported as BadStreamingOverrides with the QoS config version, when a reporter exists,
        // and no overrides are added. Forced or live requests skip this check.
        if (!mForceDash && !ContentType.isLive(mContentType) && streamingAdaptationSetOverrideList.isEmpty()) {
            final String errorMsg = "Requesting DASH without specifying a bitrate adaptation.";
            final String configVersion = String.format(Locale.US, "ConfigVersion: %s.", mQoSConfig.getReportingConfigVersion());
            DLog.logf("Looks like we have some bad server configs - %s", errorMsg);
            if (mPlaybackEventReporter != null) {
                mPlaybackEventReporter.reportError("BadStreamingOverrides", errorMsg, configVersion, mTitleId, false);
            }

            return;
        }
        // Example: forceDash true with an empty adaptation list puts only the technology and DRM
        // keys; a two-entry list also adds them comma-joined under the bitrate key.
        queryStringMap.put("deviceStreamingTechnologyOverride", "DASH");
        queryStringMap.put("deviceDrmOverride", "CENC");
        if (!streamingAdaptationSetOverrideList.isEmpty()) {
            queryStringMap.put(
                    "deviceBitrateAdaptationsOverride",
                    mJoiner.join(streamingAdaptationSetOverrideList));
        }
	}

    @Override
    public Map<String, String> getPostBodyParams() {
        // Returns the same immutable map on every call.
        return mPostBodyParamsMap;
    }

    //SUPPRESS CHECKSTYLE:CyclomaticComplexity
    @Override
    public Map<String, String> getQueryStringParams() {
        // Because the map is new on every call, values reflect config and evaluator state at call
        // time; a later put with the same key replaces an earlier one.
        final Map<String, String> queryStringParams = new HashMap<>();

        if (mAVODServiceConfig.shouldPassAppIdentificationParameterInPlaybackUrlCalls()) {
            queryStringParams.put("deviceApplicationName",
                    mMediaSystemSharedDependencies.getDeviceIdentity().getAppPackageName());
        }

        // Player version keys need the config flag, an SDK player and a non-null SDK version; the
        // version is read again when it is put.
        final boolean shouldAppendPlayerVersionParams = mShouldAppendPlayerVersionParams
                && mMediaSystemSharedDependencies.isSDKPlayer() && mMediaSystem.getPlayerSdkVersion() != null;
        if (shouldAppendPlayerVersionParams) {
            queryStringParams.put("playerVersion", mMediaSystem.getPlayerSdkVersion());
            queryStringParams.put("playerType", mMediaSystem.getPlayerName());
        }

        if (isSSAIEnabled()) {
            // Ad-insertion keys need ads to be shown, and are withheld for a child identity only
            // when suppression for that role is configured; a child with suppression off still
            // gets them.
            if (!(mShouldSuppressCuepointsForChildRole && mIdentity.isChild()) && mShowAds) {
                queryStringParams.put("deviceAdInsertionTypeOverride", mDeviceAdInsertionTypeOverride);
                queryStringParams.put("vastTimelineType", mVASTManifestTimelineType);
            }
        }

        //Set deviceVideoQualityOverride so that we get appropriate video resolutions based on device's capabilities
        queryStringParams.put("deviceVideoQualityOverride", VideoQuality.SD.toString());
        // Qualities are written in rising order so the best supported one wins: HD and UHD both
        // supported ends as UHD, only HD ends as HD, and neither keeps SD.
        if (mPlaybackSupportEvaluator.isHdSupported(mRendererSchemeType)) {
            queryStringParams.put("deviceVideoQualityOverride", VideoQuality.HD.toString());
        }
        if (mPlaybackSupportEvaluator.isUhdSupported(mRendererSchemeType)) {
            queryStringParams.put("deviceVideoQualityOverride", VideoQuality.UHD.toString());
        }

        // High frame rate is requested only when config enables it and the renderer supports at
        // least one of UHD, HDR or HD; the same flag is passed to AdvertisingIdInformation.
        final boolean isFrameRateOverrideEnabled = mAVODServiceConfig.isVideoFrameRateOverrideEnabled()
                && (mPlaybackSupportEvaluator.isUhdSupported(mRendererSchemeType)
                    || mPlaybackSupportEvaluator.isHdrSupported(mRendererSchemeType)
                    || mPlaybackSupportEvaluator.isHdSupported(mRendererSchemeType));

        if (isFrameRateOverrideEnabled) {
            queryStringParams.put("deviceFrameRateOverride", VideoFrameRate.High.toString());
        }

        AdvertisingIdInformation advertisingIdInformation = new AdvertisingIdInformation(mAdvertisingIdCollector,
                mAVODServiceConfig.isAdvertisingIdCollectorUseStaleData(),
                mAVODServiceConfig.getAdvertisingIdCollectorTimeoutInMillis(),
                false,
                isFrameRateOverrideEnabled, null);
        // putAll replaces any entries with the same keys written above.
        queryStringParams.putAll(advertisingIdInformation.getQueryStringParams());

        // Setup HDR support
        final List<HdrFormat> hdrFormatList = isHdrSupportedAndAllowed()
            ? mPlaybackSupportEvaluator.getSupportedHdrFormats(mRendererSchemeType)
            : ImmutableList.of(HdrFormat.None);

        DLog.devf("HdrMode: supported hdr modes %s", mJoiner.join(hdrFormatList));
        queryStringParams.put("deviceHdrFormatsOverride", mJoiner.join(hdrFormatList));

        queryStringParams.put("deviceVideoCodecOverride", mJoiner.join(
            mPlaybackSupportEvaluator.getDeviceVideoCodecOverride(mRendererSchemeType)));

        // Setup live manifest capabilities
        queryStringParams.put("liveManifestType", mAVODServiceConfig.getLiveManifestCapabilities());

        // Setup DAI live manifest capabilities
        if (mPlaybackResourceConfig.shouldUseDynamicAdInsertedLiveManifestCapabilities()) {
            queryStringParams.put("daiLiveManifestType", mPlaybackResourceConfig.getDynamicAdInsertedLiveManifestCapabilities());
        }

        if (mAVODServiceConfig.supportsEmbeddedTrickplay()) {
            queryStringParams.put("supportsEmbeddedTrickplay", Boolean.toString(true));
        }
        if (mAVODServiceConfig.supportsDAIEmbeddedTrickplay()) {
            queryStringParams.put("daiSupportsEmbeddedTrickplay", Boolean.toString(true));
        }

        // Runs after the capability keys are set; addRequestOverrides may still add nothing
        // because of its early returns.
        if (mShouldAddDashOverrides) {
            addRequestOverrides(queryStringParams);
        }

        // Each Optional adds its key only when present; an absent value leaves the key out instead
        // of sending an empty string.
        if (mAudioTrackId.isPresent()) {
            queryStringParams.put("audioTrackId", mAudioTrackId.get());
        }

        if (mUserWatchSessionId.isPresent()) {
            queryStringParams.put("userWatchSessionId", mUserWatchSessionId.get());
        }

        if (mVersion.isPresent()) {
            queryStringParams.put("version", mVersion.get());
        }

        // MLF is always supported
        queryStringParams.put("languageFeature", "MLFv2");

        // The dual-key scheme is advertised per renderer scheme and content type.
        if (mPlaybackSupportEvaluator.isMultiKeyDecryptionSupported(mRendererSchemeType, mContentType)) {
            queryStringParams.put("supportedDRMKeyScheme", "DUAL_KEY");
        }
        // Each Build field is sent only if its flag was set at construction;
        // operatingSystemVersion carries the full build fingerprint rather than a release number.
        if (mShouldAppendManufacturerInfo) {
            queryStringParams.put("manufacturer", Build.MANUFACTURER);
        }

        if (mShouldAppendModelInfo) {
            queryStringParams.put("deviceModel", Build.MODEL);
        }

        if (mShouldAppendChipsetInfo) {
            queryStringParams.put("deviceChipset", Build.BOARD);
        }

        if (mShouldAppendOSVersionInfo) {
            queryStringParams.put("operatingSystemVersion", Build.FINGERPRINT);
        }

        // Set Http(s) to be passed as part of the URL params.
        DLog.devf("PlaybackUrlInformation: Adding https DEVICE_PROTOCOL_OVERRIDE");
        // Sent on every call, regardless of any earlier setting.
        queryStringParams.put("deviceProtocolOverride", "Https");

        if (mPlaybackResourceConfig.shouldAppendGDPRCookieConsent()) {
            queryStringParams.put("gdprEnabled", Boolean.toString(true));
            // Null or empty consent strings are sent as the literal text "null", so both consent
            // keys are always present when GDPR consent is appended.
            String gdprConsentGVL = Strings.isNullOrEmpty(mEPrivacyConsent.getEPrivacyConsentGVL()) ? "null" : mEPrivacyConsent.getEPrivacyConsentGVL();
            String gdprConsentAVL = Strings.isNullOrEmpty(mEPrivacyConsent.getEPrivacyConsentAVL()) ? "null" : mEPrivacyConsent.getEPrivacyConsentAVL();
            queryStringParams.put("gdprConsentGVL", gdprConsentGVL);
            queryStringParams.put("gdprConsentAVL", gdprConsentAVL);
        }

        return queryStringParams;
    }

    @Override
    public boolean hasPostBodyParams() {
        // Same test as buildPostBodyParams, so this is true exactly when the POST body holds a
        // token.
        return !Strings.isNullOrEmpty(mPlaybackToken);
    }

    @Override
    public boolean hasQueryStringParams() {
        // Always true because getQueryStringParams puts at least the video quality, HDR, codec,
        // language and protocol keys.
        return true;
    }
}

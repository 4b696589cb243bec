/*
 * Holds the set of resources wanted from the service together with the request parameters for
 * them. All the work happens in the constructor. The POST body gets the playback token when it is
 * non-empty. For the query string, the renderer scheme is resolved through the controller; a new
 * PlaybackUrlsInformation supplies the playback URL parameters when those are wanted, and a
 * subtitle format is added when subtitle URLs are wanted. The getters then return the same
 * immutable maps and set on every call, so later config changes do not alter an existing instance.
 */
package com.amazon.avod.media.service;

import com.amazon.atvplaybackdevice.types.Resource;
import com.amazon.avod.content.urlvending.EPrivacyConsentData;
import com.amazon.avod.media.ads.AdvertisingIdCollector;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.media.playback.support.ConsumptionType;
import com.amazon.avod.media.playback.support.PlaybackSupportEvaluator;
import com.amazon.avod.media.playback.support.RendererSchemeController;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.prs.AdditionalParams;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Contains a Set of Resources that were requested from the PES.
 *
 * Also contains the Parameters that were used to make the PES request.
 */
public class PlayerResourcesAndParams implements AdditionalParams {

    private final String mTitleId;
    private final Optional<String> mAudioTrackId;
    private final ConsumptionType mConsumptionType;
    private final ContentType mContentType;
    private final Optional<String> mUserWatchSessionId;
    private final Optional<String> mVersion;
    private final PlaybackEventReporter mPlaybackEventReporter;
    private final boolean mForceDash;
    private final PlaybackSupportEvaluator mPlaybackSupportEvaluator;
    private final RendererSchemeType mRendererSchemeType;
    private final String mPlaybackToken;
    private final EPrivacyConsentData mEPrivacyConsent;

    /**
     * Built once, as the last step of the constructor, from the desired resources.
     */
    private final Map<String, String> mQueryStringMap;
    private final Map<String, String> mPostBodyParamsMap;

    private final AdvertisingIdCollector mAdvertisingIdCollector;
    private final RendererSchemeController mRendererSchemeController;
    /**
     * Decides which parameter groups go into the query string; only PlaybackUrls and SubtitleUrls
     * have an effect here.
     */
    private final ImmutableSet<Resource> mDesiredResources;
    private final boolean mShowAds;

    public PlayerResourcesAndParams(
            @Nonnull final String titleId,
            @Nonnull final ContentType contentType,
            @Nullable final String audioTrackId,
            @Nullable final String playbackToken,
            @Nonnull final ImmutableSet<Resource> desiredResources,
            final boolean showAds,
            @Nonnull final EPrivacyConsentData ePrivacyConsent) {
        // Simplest entry point. It uses streaming consumption, no user watch session or version,
        // no reporter, no forced DASH and a null renderer scheme type for the controller to
        // resolve. The evaluator, advertising collector and controller come from
        // PlayerResourcesExternalParamHolder.
        this(
            titleId,
            Optional.fromNullable(audioTrackId),
            ConsumptionType.Streaming,
            contentType,
            Optional.<String>absent(),
            Optional.<String>absent(),
            null,
            false,
            PlayerResourcesExternalParamHolder.getPlaybackSupportEvaluator(),
            null,
            playbackToken,
            ePrivacyConsent,
            PlayerResourcesExternalParamHolder.getAdvertisingIdCollector(),
            desiredResources,
            PlayerResourcesExternalParamHolder.getRendererSchemeController(),
            showAds);
    }

    @VisibleForTesting
    PlayerResourcesAndParams(
            @Nonnull final String titleId,
            final Optional<String> audioTrackId,
            final ConsumptionType consumptionType,
            @Nonnull final ContentType contentType,
            final Optional<String> userWatchSessionId,
            final Optional<String> version,
            final PlaybackEventReporter reporter,
            final boolean forceDash,
            final PlaybackSupportEvaluator playbackSupportEvaluator,
            final RendererSchemeType rendererSchemeType,
            @Nullable final String playbackToken,
            @Nonnull final EPrivacyConsentData ePrivacyConsent,
            final AdvertisingIdCollector advertisingIdCollector,
            @Nonnull final ImmutableSet<Resource> desiredResources,
            @Nonnull final RendererSchemeController rendererSchemeController,
            final boolean showAds) {
        // The Optional arguments are not null-checked here; they reach the PlaybackUrlsInformation
        // constructor only when PlaybackUrls is desired, and that constructor rejects null.
        mTitleId = Preconditions.checkNotNull(titleId, "titleId");
        mAudioTrackId = audioTrackId;
        mConsumptionType = Preconditions.checkNotNull(consumptionType, "consumptionType");
        mContentType = Preconditions.checkNotNull(contentType, "contentType");
        mUserWatchSessionId = userWatchSessionId;
        mVersion = version;
        mPlaybackEventReporter = reporter;
        mForceDash = forceDash;
        mPlaybackSupportEvaluator = Preconditions.checkNotNull(playbackSupportEvaluator, "playbackSupportEvaluator");
        mRendererSchemeType = rendererSchemeType;
        mPlaybackToken = playbackToken;
        mEPrivacyConsent = Preconditions.checkNotNull(ePrivacyConsent, "ePrivacyConsent");
        // Needs only mPlaybackToken, which is assigned just above.
        mPostBodyParamsMap = buildPostBodyParams();
        // Required here, although PlaybackUrlsInformation itself accepts a null collector.
        mAdvertisingIdCollector = Preconditions.checkNotNull(advertisingIdCollector, "advertisingIdCollector");
        mRendererSchemeController = Preconditions.checkNotNull(rendererSchemeController, "rendererSchemeController");
        mDesiredResources = Preconditions.checkNotNull(desiredResources, "desiredResources");
        mShowAds = showAds;
        // Must stay last because it reads the controller, desired resources, collector and
        // show-ads flag; called earlier, it would see null fields.
        mQueryStringMap = buildQueryStringParams();
    }

    /**
     * Constructs a PlayerResourcesAndParams object
     */
    public PlayerResourcesAndParams(
            final String titleId, final Optional<String> audioTrackId,
            final ConsumptionType consumptionType, final ContentType contentType,
            final Optional<String> userWatchSessionId, @Nonnull final Optional<String> version,
            final PlaybackEventReporter reporter, final boolean forceDash,
            final PlaybackSupportEvaluator playbackSupportEvaluator,
            final RendererSchemeType rendererSchemeType,
            @Nullable final String playbackToken,
            final EPrivacyConsentData ePrivacyConsent,
            ImmutableSet<Resource> desiredResources,
            final boolean showAds) {
        // Public constructor that takes the collector and controller from
        // PlayerResourcesExternalParamHolder.
        this(titleId,
             audioTrackId,
             consumptionType,
             contentType,
             userWatchSessionId,
             version,
             reporter,
             forceDash,
             playbackSupportEvaluator,
             rendererSchemeType,
             playbackToken,
             ePrivacyConsent,
             PlayerResourcesExternalParamHolder.getAdvertisingIdCollector(),
             desiredResources,
             PlayerResourcesExternalParamHolder.getRendererSchemeController(),
             showAds);
    }

    private Map<String, String> buildPostBodyParams() {
        final ImmutableMap.Builder<String, String> postBodyParams = ImmutableMap.builder();
        if (!Strings.isNullOrEmpty(mPlaybackToken)) {
            postBodyParams.put("playbackToken", mPlaybackToken);
        }

        return postBodyParams.build();
    }

    private Map<String, String> buildQueryStringParams() {
        final ImmutableMap.Builder<String, String> queryStringParams = ImmutableMap.builder();

        // Resolved even when playback URLs are not wanted; PlaybackUrlsInformation receives this
        // resolved type, not mRendererSchemeType.
        final RendererSchemeType schemeType =
                mRendererSchemeController.getRendererScheme(mRendererSchemeType, null).getSchemeType();

        if (mDesiredResources.contains(Resource.PlaybackUrls)) {
            // Uses the public constructor, so the DASH override step is enabled, license refresh
            // is false and ads settings come from AdsConfig.
            final PlaybackUrlsInformation playbackUrlsInformation = new PlaybackUrlsInformation(mTitleId,
                mAudioTrackId,
                mConsumptionType,
                mContentType,
                mUserWatchSessionId,
                mVersion,
                mAdvertisingIdCollector,
                mPlaybackEventReporter,
                mForceDash,
                mPlaybackSupportEvaluator,
                schemeType,
                mPlaybackToken,
                mShowAds,
                mEPrivacyConsent);

            // Copies that object's freshly built map once, making it part of this immutable
            // snapshot.
            queryStringParams.putAll(playbackUrlsInformation.getQueryStringParams());
        }

        if (mDesiredResources.contains(Resource.SubtitleUrls)) {
            // ImmutableMap.Builder.build rejects duplicate keys, so this key must not also come
            // from the playback URL parameters; in the shown code it does not.
            queryStringParams.put("subtitleFormat", "TTMLv2");
        }

        return queryStringParams.build();
    }

    /**
     * Returns the immutable set given at construction.
     */
    public Set<Resource> getDesiredResourcesSet() {
        return mDesiredResources;
    }

    @Override
    public Map<String, String> getPostBodyParams() {
        return mPostBodyParamsMap;
    }

    @Override
    public Map<String, String> getQueryStringParams() {
        return mQueryStringMap;
    }

    @Override
    public boolean hasPostBodyParams() {
        // True exactly when the POST body holds the token.
        return !Strings.isNullOrEmpty(mPlaybackToken);
    }

    @Override
    public boolean hasQueryStringParams() {
        // Always true, even when neither resource adds keys and the query map is empty.
        return true;
    }
}

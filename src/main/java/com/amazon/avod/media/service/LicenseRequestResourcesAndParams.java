/*
 * Carries the parameters of one DRM license request and exposes them through AdditionalParams: a
 * one-element set with the desired resource, POST body params and query string params. The
 * constructor validates and stores every input, then computes both maps from those fields, so the
 * builders must run after all assignments. The body holds the playback token and the challenge
 * under a key chosen by the desired resource. The query params start from
 * PlaybackUrlsInformation's query params, then add the PlayReady key id when applicable and the
 * second-request flag. The getters return the precomputed maps.
 */
package com.amazon.avod.media.service;

import com.amazon.atvplaybackdevice.types.Resource;
import com.amazon.avod.content.urlvending.EPrivacyConsentData;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.media.playback.support.ConsumptionType;
import com.amazon.avod.media.playback.support.PlaybackSupportEvaluator;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.prs.AdditionalParams;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

/**
 * All fields are final and both maps are ImmutableMap instances built once, so every getter
 * returns the same maps.
 */
@Immutable
public class LicenseRequestResourcesAndParams implements AdditionalParams {
    private final String mTitleId;
    private final ConsumptionType mConsumptionType;
    private final ContentType mContentType;
    private final PlaybackSupportEvaluator mPlaybackSupportEvaluator;
    private final RendererSchemeType mRendererSchemeType;
    private final String mBase64EncodedChallenge;
    private final Resource mDesiredResource;
    /**
     * May be null or empty, in which case the token is left out of the POST body.
     */
    private final String mPlaybackToken;
    /**
     * Sent only for PlayReady license requests, and only when non-null.
     */
    private final String mKeyId;
    private final Map<String, String> mPostBodyParamsMap;
    private final Map<String, String> mQueryStringMap;
    private final boolean mIsDash;
    private final boolean mIsLicenseRefresh;
    /**
     * Set from the isSecondPlayreadyLicenseRequest argument, but sent for every desired resource,
     * Widevine included.
     */
    private final boolean mIsSecondLicenseRequest;

    /**
     * Sole constructor for class
     *
     * @param titleId                  Title id of license request
     * @param consumptionType          Consumption type of playback
     * @param contentType              Content type of playback content
     * @param playbackSupportEvaluator Playback support evaluator
     * @param rendererSchemeType       Renderer type
     * @param base64EncodedChallenge   Base64 encoded challenge
     * @param desiredResource          Desired resource (PlayReadyLicense or Widevine2License)
     * @param playbackToken            Playback token
     * @param keyId                    PlayReady key id
     * @param isDash                   Whether content is DASH or not
     * @param isLicenseRefresh         Whether this is a refresh license request
     * @param isSecondPlayreadyLicenseRequest Whether this is a second license request
     */
    public LicenseRequestResourcesAndParams(@Nonnull final String titleId,
                                            @Nonnull final ConsumptionType consumptionType,
                                            @Nonnull final ContentType contentType,
                                            @Nonnull final PlaybackSupportEvaluator playbackSupportEvaluator,
                                            @Nonnull final RendererSchemeType rendererSchemeType,
                                            @Nonnull final String base64EncodedChallenge,
                                            @Nonnull final Resource desiredResource,
                                            final String playbackToken,
                                            final String keyId,
                                            final boolean isDash,
                                            final boolean isLicenseRefresh,
                                            final boolean isSecondPlayreadyLicenseRequest) {

        // Seven inputs are required; playbackToken and keyId are allowed to be null.
        mTitleId = Preconditions.checkNotNull(titleId, "titleId");
        mConsumptionType = Preconditions.checkNotNull(consumptionType, "consumptionType");
        mContentType = Preconditions.checkNotNull(contentType, "contentType");
        mPlaybackSupportEvaluator = Preconditions.checkNotNull(playbackSupportEvaluator, "playbackSupportEvaluator");
        mRendererSchemeType = Preconditions.checkNotNull(rendererSchemeType, "rendererSchemeType");
        mBase64EncodedChallenge = Preconditions.checkNotNull(base64EncodedChallenge, "base64EncodedChallenge");
        mDesiredResource = Preconditions.checkNotNull(desiredResource, "desiredResources");
        mPlaybackToken = playbackToken;
        mKeyId = keyId;
        mIsDash = isDash;
        mIsLicenseRefresh = isLicenseRefresh;
        mIsSecondLicenseRequest = isSecondPlayreadyLicenseRequest;

        // Both builders read the fields assigned above, so they must stay after every assignment.
        mPostBodyParamsMap = buildPostBodyParams();
        mQueryStringMap = buildQueryStringParams();
    }

    private Map<String, String> buildPostBodyParams() {
        final ImmutableMap.Builder<String, String> mapBuilder = ImmutableMap.builder();

        // Strings.isNullOrEmpty treats null and "" alike, so either value omits the token entry.
        if (!Strings.isNullOrEmpty(mPlaybackToken)) {
            mapBuilder.put("playbackToken", mPlaybackToken);
        }

        // The challenge key depends on the resource: a PlayReadyLicense request with token "t"
        // yields {playbackToken=t, playReadyChallenge=challenge}. Any resource other than the two
        // checked here sends no challenge.
        if (mDesiredResource == Resource.PlayReadyLicense) {
            mapBuilder.put("playReadyChallenge", mBase64EncodedChallenge);
        }

        if (mDesiredResource == Resource.Widevine2License) {
            mapBuilder.put("widevine2Challenge", mBase64EncodedChallenge);
        }

        return mapBuilder.build();
    }

    private Map<String, String> buildQueryStringParams() {
        final ImmutableMap.Builder<String, String> mapBuilder = ImmutableMap.builder();

        // Only title, consumption type, content type, evaluator, renderer, token, refresh flag and
        // DASH flag are supplied; every other input is absent, null or EPrivacyConsentData.EMPTY.
        final PlaybackUrlsInformation playbackUrlsInformation = new PlaybackUrlsInformation(mTitleId,
                Optional.absent(),
                mConsumptionType,
                mContentType,
                Optional.absent(),
                Optional.absent(),
                null,
                null,
                mPlaybackSupportEvaluator,
                mRendererSchemeType,
                mPlaybackToken,
                EPrivacyConsentData.EMPTY,
                mIsLicenseRefresh,
                mIsDash);
        // ImmutableMap.Builder.build() throws IllegalArgumentException on duplicate keys, so these
        // params must not already contain playReadyKeyId or isSecondLicenseRequest.
        mapBuilder.putAll(playbackUrlsInformation.getQueryStringParams());

        if (mDesiredResource == Resource.PlayReadyLicense && mKeyId != null) {
            mapBuilder.put("playReadyKeyId", mKeyId);
        }

        // Always present, as "true" or "false".
        mapBuilder.put("isSecondLicenseRequest", Boolean.toString(mIsSecondLicenseRequest));

        return mapBuilder.build();
    }

    /**
     * Builds a new one-element set on each call, containing only the resource given to the
     * constructor.
     */
    public Set<Resource> getDesiredResourcesSet() {
        return ImmutableSet.of(mDesiredResource);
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
        // Reports true unconditionally, even when the body map is empty, for example with no token
        // and a resource other than the two handled.
        return true;
    }

    @Override
    public boolean hasQueryStringParams() {
        return true;
    }
}

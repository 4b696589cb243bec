/*
 * Obtains a Widevine license for playback. getLicenseResponse has the DRM framework produce a
 * challenge, Base64-encodes it, and sends it to one of two services chosen by
 * PlaybackResourcesV2Config. The V2 path sends the challenge with the playback envelope through
 * the DRM license client. The other path goes through the playback-resources client with a
 * listener that reports QOS results. Each response type has its own getParsedResponse overload,
 * which checks the license and key ids, builds a WidevineLicenseResponse, and throws
 * DrmLicensingException on any missing piece.
 */
package com.amazon.avod.media.service;

import com.amazon.atvplaybackresource.widevine.WidevineKeyMetadata;
import com.amazon.atvplaybackresource.widevine.WidevineLicenseConstraints;
import com.amazon.atvplaybackresource.widevine.WidevineLicenseHdcpConstraint;
import com.amazon.atvplaybackresource.widevine.WidevineLicenseKeyIdInfo;
import com.amazon.atvplaybackresource.widevine.WidevineLicenseMetadata;
import com.amazon.atvplaybackresource.widevine.WidevineLicenseResource;
import com.amazon.avod.content.config.PlaybackResourcesV2Config;
import com.amazon.avod.drm.event.LicenseAcquisitionEventReporter;
import com.amazon.avod.drm.widevine.WidevineLicenseResponse;
import com.amazon.avod.drm.widevine.WidevineLicensingService;
import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.amazon.avod.media.framework.error.DrmLicensingException;
import com.amazon.avod.media.framework.error.LicenseError;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.media.playback.QOSCommunicationService;
import com.amazon.avod.media.playback.support.ConsumptionType;
import com.amazon.avod.media.playback.support.DrmFramework;
import com.amazon.avod.media.playback.support.PlaybackSupportEvaluator;
import com.amazon.avod.media.playback.support.ResetObserver;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.playbackresource.PlaybackResourcesWrapper;
import com.amazon.avod.playbackresourcev2.WidevineLicenseMetadataV2;
import com.amazon.avod.playbackresourcev2.WidevineLicenseV2;
import com.amazon.avod.prs.GetPlaybackResourcesFactory;
import com.amazon.avod.prs.GetPlaybackResourcesPlayerRequest;
import com.amazon.avod.prs.GetWidevineLicensePlayerRequest;
import com.amazon.avod.prs.PlaybackResourcesResponseListener;
import com.amazon.avod.util.Base64;
import com.amazon.avod.util.DLog;
import com.amazon.bolthttp.BoltException;
import com.amazon.bolthttp.Request;
import com.amazon.bolthttp.Response;
import com.amazon.video.sdk.player.PlaybackEnvelope;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Synchronous implementation of WidevineLicensingService. It generates a license challenge through
 * the DRM framework and sends it to PRS to obtain a Widevine license
 */
public class WidevineAvodLicensingService implements WidevineLicensingService, ResetObserver {

    /**
     * Client for the playback-resources license call, used when the V2 service is not chosen.
     */
    private final GetPlaybackResourcesServiceClient mGetPlaybackResourcesServiceClient;
    /**
     * Client for the V2 license call, which needs a playback envelope.
     */
    private final GetDrmLicenseResourcesServiceClient mGetDrmLicenseResourcesServiceClient;
    /**
     * Decides, per envelope and content type, which of the two clients serves a request.
     */
    private final PlaybackResourcesV2Config mPlaybackResourcesV2Config;

    public WidevineAvodLicensingService(final PlaybackSupportEvaluator playbackSupportEvaluator,
                                        final QOSCommunicationService qosService) {
        // Wires the real clients: a non-caching playback-resources factory wrapped with the
        // evaluator and the QOS service, and a Widevine-specific factory for the V2 client.
        this(new GetPlaybackResourcesServiceClient(playbackSupportEvaluator,
                        GetPlaybackResourcesFactory.createNonCachingInstance(new GetPlaybackResourcesPlayerRequest()),
                        qosService),
                new GetDrmLicenseResourcesServiceClient(GetPlaybackResourcesFactory.createWidevineInstance(new GetWidevineLicensePlayerRequest())),
                PlaybackResourcesV2Config.getInstance());
    }

    /**
     * Takes ready-made collaborators; each must be non-null or a NullPointerException is thrown.
     */
    WidevineAvodLicensingService(final GetPlaybackResourcesServiceClient getPlaybackResourcesServiceClient,
                                        final GetDrmLicenseResourcesServiceClient getDrmLicenseResourcesServiceClient,
                                        final PlaybackResourcesV2Config playbackResourcesV2Config) {
        mGetPlaybackResourcesServiceClient = Preconditions.checkNotNull(getPlaybackResourcesServiceClient, "getPlaybackResourcesServiceClient");
        mGetDrmLicenseResourcesServiceClient = Preconditions.checkNotNull(getDrmLicenseResourcesServiceClient, "getDrmLicenseResourcesServiceClient");
        mPlaybackResourcesV2Config = Preconditions.checkNotNull(playbackResourcesV2Config, "playbackResourcesV2Config");
    }

    private byte[] getLicenseBytes(@Nonnull final ByteBuffer licenseBuffer) {
        Preconditions.checkNotNull(licenseBuffer, "licenseBuffer");

        // With a backing array, the whole array is returned as is, with no copy. Otherwise the
        // remaining bytes are copied out, which moves the buffer's position to its limit.
        if (licenseBuffer.hasArray()) {
            return licenseBuffer.array();
        }

        final byte[] bytes = new byte[licenseBuffer.remaining()];
        licenseBuffer.get(bytes);
        return bytes;
    }

    /**
     * Synchronized on this instance, so challenges are generated one at a time and never while
     * resetState runs. The framework's third argument is the inverse of playCache, and the binary
     * challenge is Base64-encoded into the string that both service calls take.
     */
    private synchronized String getLicenseChallenge(@Nonnull final DrmFramework drmFramework,
                                        @Nonnull String widevineAssetId, final boolean playCache) throws DrmLicensingException {
        final byte[] licenseChallengeBinary = drmFramework.generateLicenseChallenge(widevineAssetId, DrmScheme.WIDEVINE,
                !playCache);
        final String licenseChallengeString = Base64.encodeBytes(licenseChallengeBinary);
        return licenseChallengeString;
    }

    /**
     * Parses a V2 response. Unlike the other overload, it reads key ids from per-key metadata and
     * sets no HDCP values.
     */
    private WidevineLicenseResponse getParsedResponse(@Nonnull WidevineLicenseV2 getWidevineLicenseResponse) throws DrmLicensingException {
        final ByteBuffer license = getWidevineLicenseResponse.getLicense();
        final String licenseString = Base64.encodeBytes(getLicenseBytes(license));

        // An empty encoded license is rejected as a malformed response.
        if (Strings.isNullOrEmpty(licenseString)) {
            throw new DrmLicensingException(LicenseError.AIV_LICENSE_SERVICE_CALL_MALFORMED_RESPONSE,
                    "GetWidevineLicense succeeded but did not return a license response");
        }

        // Get Metadata
        final WidevineLicenseMetadataV2 metadata = getWidevineLicenseResponse.getMetadata();
        if (metadata == null) {
            throw new DrmLicensingException(LicenseError.AIV_LICENSE_SERVICE_CALL_MALFORMED_RESPONSE,
                    "GetWidevineLicense succeeded but did not return license metadata");
        }

        final List<WidevineKeyMetadata> keyMetadata = metadata.getKeyMetadata();
        final List<String> keyIds = new ArrayList<>();

        // Only CONTENT keys are collected
        for (final WidevineKeyMetadata data : keyMetadata) {
            // Only entries typed CONTENT are kept. For example, metadata listing one CONTENT key
            // and one key of another type yields one id, while a CONTENT key with an empty id
            // fails the whole parse.
            if (data.keyType.getValue().equals("CONTENT")) {
                final String keyId = data.id;
                if (Strings.isNullOrEmpty(keyId)) {
                    throw new DrmLicensingException(LicenseError.AIV_LICENSE_SERVICE_CALL_MALFORMED_RESPONSE,
                            "GetWidevineLicense succeeded but the returned content keyId is null or empty");
                }
                keyIds.add(keyId);
            }
        }

        // A response with no CONTENT keys at all, including an empty key list, is malformed.
        if (keyIds.isEmpty()) {
            throw new DrmLicensingException(LicenseError.AIV_LICENSE_SERVICE_CALL_MALFORMED_RESPONSE,
                    "GetWidevineLicense succeeded but license metadata contentKeyIds array is empty");
        }

        final ImmutableList<String> widevineKeyIds = ImmutableList.copyOf(keyIds);
        return WidevineLicenseResponse.newBuilder(licenseString, widevineKeyIds).build();
    }


    @Override
    public WidevineLicenseResponse getLicenseResponse(@Nonnull DrmFramework drmFramework, @Nonnull String assetId,
            @Nonnull String widevineAssetId, @Nonnull ConsumptionType consumptionType,
            @Nonnull final String consumptionId, @Nonnull final ContentType contentType,
            boolean allowOnlyOfflineLicense, @Nonnull final RendererSchemeType rendererSchemeType,
            final boolean playCache, @Nonnull final String playbackId,
            final boolean previewOnPlaybackResources,
            @Nonnull final LicenseAcquisitionEventReporter licenseReporter,
            @Nonnull final Map<String, String> androidId,
            @Nonnull final PlaybackEnvelope playbackEnvelope)
            throws DrmLicensingException {

        // The challenge is produced before the service is chosen, since both paths send it.
        final String licenseChallengeString = getLicenseChallenge(drmFramework, widevineAssetId, playCache);

        // Reports the HTTP outcome of the license call for QOS, with the request URL and a fixed
        // status: 500 on failure, 200 on success. Only the playback-resources path is given this
        // listener.
        final PlaybackResourcesResponseListener<PlaybackResourcesWrapper> reporterListener = new PlaybackResourcesResponseListener<PlaybackResourcesWrapper>() {
            @Override
            public void onHTTPFailure(final Request<PlaybackResourcesWrapper> request,
                                      final BoltException boltException, final DownloadStatistics downloadStatistics) {
                final String partialServiceUrl  = request.getUrl().toString();
                licenseReporter.reportQOS2LicenseAcquisition(false, downloadStatistics, 500,
                        playCache, consumptionId, partialServiceUrl);
            }

            @Override
            public void onHTTPSuccess(final Request<PlaybackResourcesWrapper> request,
                                      final Response<PlaybackResourcesWrapper> response,
                                      final DownloadStatistics downloadStatistics) {
                final String partialServiceUrl  = request.getUrl().toString();
                licenseReporter.reportQOS2LicenseAcquisition(true, downloadStatistics, 200,
                        playCache, consumptionId, partialServiceUrl);
            }
        };

        // When true, the V2 client is used and the listener above is never handed to a service.
        final boolean callPrsV2 = mPlaybackResourcesV2Config.shouldCallPrsV2Service(playbackEnvelope, contentType);
        if (callPrsV2) {
            final String envelope = playbackEnvelope.getEnvelope();
            // V2 cannot proceed without an envelope string, so a missing one fails before any
            // service call.
            if (envelope == null) {
                throw new DrmLicensingException(LicenseError.AIV_MISSING_PLAYBACK_ENVELOPE);
            }
            // The third argument is passed as null.
            final WidevineLicenseV2 getWidevineLicenseResponse = mGetDrmLicenseResourcesServiceClient.getWidevineLicense(
                    licenseChallengeString,
                    androidId,
                    null,
                    envelope,
                    assetId,
                    consumptionType);
            return getParsedResponse(getWidevineLicenseResponse);
        } else {
            // Passes allowOnlyOfflineLicense through and a fixed false as the fourth argument,
            // along with the listener, renderer scheme and playback id.
            final WidevineLicenseResource getWidevineLicenseResponse = mGetPlaybackResourcesServiceClient
                    .getWidevineLicense(assetId, licenseChallengeString, allowOnlyOfflineLicense, false, consumptionType,
                            contentType, reporterListener, rendererSchemeType, playbackId, previewOnPlaybackResources, androidId);
            return getParsedResponse(getWidevineLicenseResponse);
        }
    }

    /**
     * Parses a playback-resources response and is package-private. It checks, in order: the
     * license string is non-empty, metadata is present, the keyIds element is present, the content
     * key id list is non-null and non-empty, and every id is non-empty. The first failure throws a
     * malformed-response DrmLicensingException.
     */
    WidevineLicenseResponse getParsedResponse(@Nonnull WidevineLicenseResource getWidevineLicenseResponse) throws DrmLicensingException {
        final ByteBuffer license = getWidevineLicenseResponse.license;
        final String licenseString = Base64.encodeBytes(getLicenseBytes(license));

        if (Strings.isNullOrEmpty(licenseString)) {
            throw new DrmLicensingException(LicenseError.AIV_LICENSE_SERVICE_CALL_MALFORMED_RESPONSE,
                    "GetWidevineLicense succeeded but did not return a license response");
        }

        // Get Metadata
        final WidevineLicenseMetadata metadata = getWidevineLicenseResponse.metadata;
        if (metadata == null) {
            throw new DrmLicensingException(LicenseError.AIV_LICENSE_SERVICE_CALL_MALFORMED_RESPONSE,
                    "GetWidevineLicense succeeded but did not return license metadata");
        }

        // KeyIds are required
        final WidevineLicenseKeyIdInfo keyIds = metadata.keyIds;
        if (keyIds == null) {
            throw new DrmLicensingException(LicenseError.AIV_LICENSE_SERVICE_CALL_MALFORMED_RESPONSE,
                    "GetWidevineLicense succeeded but license metadata does not have keyIds element");
        }

        final ImmutableList<String> contentKeyIds = keyIds.contentKeyIds;
        if (contentKeyIds == null) {
            throw new DrmLicensingException(LicenseError.AIV_LICENSE_SERVICE_CALL_MALFORMED_RESPONSE,
                    "GetWidevineLicense succeeded but license metadata contentKeyIds array is null");
        } else if (contentKeyIds.size() < 1) {
            throw new DrmLicensingException(LicenseError.AIV_LICENSE_SERVICE_CALL_MALFORMED_RESPONSE,
                    "GetWidevineLicense succeeded but license metadata contentKeyIds array is empty");
        }

        // Validate KeyIds
        for (final String keyId : contentKeyIds) {
            if (Strings.isNullOrEmpty(keyId)) {
                throw new DrmLicensingException(LicenseError.AIV_LICENSE_SERVICE_CALL_MALFORMED_RESPONSE,
                        "GetWidevineLicense succeeded but the returned content keyId is null or empty");
            }
        }

        final WidevineLicenseResponse.Builder builder =
                WidevineLicenseResponse.newBuilder(licenseString, ImmutableList.copyOf(contentKeyIds));

        // Set HDCP version
        // Only set if HDCP is present
        final Optional<WidevineLicenseConstraints> constraints = metadata.constraints;
        // HDCP values are optional and nothing is set unless both constraints and their hdcp entry
        // are present, but a present entry with an empty version is rejected.
        if (constraints.isPresent()) {
            final Optional<WidevineLicenseHdcpConstraint> hdcp = constraints.get().hdcp;
            if (hdcp.isPresent()) {
                final String hdcpString = hdcp.get().hdcp.getValue();
                if (Strings.isNullOrEmpty(hdcpString)) {
                    throw new DrmLicensingException(LicenseError.AIV_LICENSE_SERVICE_CALL_MALFORMED_RESPONSE,
                            "GetWidevineLicense succeeded but did not contain HDCP version");
                }
                builder.setHdcpVersion(hdcpString);
                // A missing enforcement resolution becomes -1, so the builder receives a number
                // whenever HDCP is present.
                int hdcpEnforcement = hdcp.get().hdcpEnforcementResolutionPixels.or(-1);
                builder.setHdcpEnforcementResolutionPixels(hdcpEnforcement);
            }
        }

        // Set HDCP test keyId
        final Optional<String> hdcpTestKeyId = keyIds.hdcpTestKeyId;
        // An absent test key id is passed to the builder as null.
        builder.setHdcpTestKeyId(hdcpTestKeyId.orNull());

        return builder.build();
    }

    @Override
    public void notifyReset() {
        // Reset notifications are routed to resetState, which only logs.
        resetState();
    }

    /**
     * Shares the instance lock with getLicenseChallenge, so it waits for a challenge in progress
     * before logging.
     */
    public synchronized void resetState() {
        DLog.logf("Widevine licensing service does not support challenge replay");
    }
}

/*
 * Obtains a PlayReady license for one piece of content and, when configured, checks that the
 * license carries the content's expected key ID. getLicenseResponse builds a license challenge,
 * sends it through one of two service clients (PlaybackResourcesV2Config decides which), and
 * passes the reply to the matching getValidatedResponse overload, which turns it into a
 * PlayReadyLicenseResponse. When LicensingConfig enables key-ID mismatch detection,
 * validateLicenseResponse decodes the response XML and uses extractKeyId to search the text inside
 * License elements for each identifier's 16-byte key ID. Any identifier whose key ID is not found
 * gets an error on the builder. On frameworks that support challenge replay, a single challenge
 * built from a fixed header is cached until notifyReset or resetState clears it.
 */
package com.amazon.avod.media.service;

import android.util.Xml;

import com.amazon.atvplaybackresource.PlayReadyLicense;
import com.amazon.atvplaybackresource.playready.AsinResponse;
import com.amazon.avod.content.config.PlaybackResourcesV2Config;
import com.amazon.avod.drm.event.LicenseAcquisitionEventReporter;
import com.amazon.avod.drm.playready.PlayReadyContentIdentifier;
import com.amazon.avod.drm.playready.PlayReadyHeader;
import com.amazon.avod.drm.playready.PlayReadyLicenseChallenge;
import com.amazon.avod.drm.playready.PlayReadyLicenseResponse;
import com.amazon.avod.drm.playready.PlayReadyLicensingService;
import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.amazon.avod.media.framework.config.LicensingConfig;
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
import com.amazon.avod.playbackresourcev2.PlayReadyLicenseV2;
import com.amazon.avod.prs.GetPlayReadyLicensePlayerRequest;
import com.amazon.avod.prs.GetPlaybackResourcesFactory;
import com.amazon.avod.prs.GetPlaybackResourcesPlayerRequest;
import com.amazon.avod.prs.PlaybackResourcesResponseListener;
import com.amazon.avod.util.Base64;
import com.amazon.avod.util.DLog;
import com.amazon.bolthttp.BoltException;
import com.amazon.bolthttp.Request;
import com.amazon.bolthttp.Response;
import com.amazon.video.sdk.player.PlaybackEnvelope;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.IOException;
import java.io.StringReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Surface for acquiring PlayReady licenses from AVOD servers and validating them and extracting KeyIDs.
 */
public class PlayReadyAvodLicensingService implements PlayReadyLicensingService, ResetObserver {
    /**
     * Header used instead of the content's own header whenever the framework supports challenge
     * replay, so the one cached challenge does not depend on which title is being licensed.
     */
    private static final PlayReadyHeader mFixedPlayReadyHeader = PlayReadyHeader.fromBase64("EAMAAAEAAQAGAzwAVwBSAE0ASABFAEEARABFAFIAIAB4AG0AbABuAHMAPQAiAGgAdAB0AHAAOgAvAC8AcwBjAGgAZQBtAGEAcwAuAG0AaQBjAHIAbwBzAG8AZgB0AC4AYwBvAG0ALwBEAFIATQAvADIAMAAwADcALwAwADMALwBQAGwAYQB5AFIAZQBhAGQAeQBIAGUAYQBkAGUAcgAiACAAdgBlAHIAcwBpAG8AbgA9ACIANAAuADAALgAwAC4AMAAiAD4APABEAEEAVABBAD4APABQAFIATwBUAEUAQwBUAEkATgBGAE8APgA8AEsARQBZAEwARQBOAD4AMQA2ADwALwBLAEUAWQBMAEUATgA+ADwAQQBMAEcASQBEAD4AQQBFAFMAQwBUAFIAPAAvAEEATABHAEkARAA+ADwALwBQAFIATwBUAEUAQwBUAEkATgBGAE8APgA8AEsASQBEAD4ANgBnADYARABEAFUAUwBkAHYAVQB5AG0AMQB5AGYARgBmADIAagBrACsAQQA9AD0APAAvAEsASQBEAD4APABDAEgARQBDAEsAUwBVAE0APgBLAGEATwBzAGMASwB4AE4AagA2ADQAPQA8AC8AQwBIAEUAQwBLAFMAVQBNAD4APABMAEEAXwBVAFIATAA+AGgAdAB0AHAAcwA6AC8ALwBwAHIAbABzAC4AYQB0AHYALQBwAHMALgBhAG0AYQB6AG8AbgAuAGMAbwBtAC8AYwBkAHAAPAAvAEwAQQBfAFUAUgBMAD4APABDAFUAUwBUAE8ATQBBAFQAVABSAEkAQgBVAFQARQBTAD4APABJAEkAUwBfAEQAUgBNAF8AVgBFAFIAUwBJAE8ATgA+ADcALgAxAC4AMQA0ADMAOQAuADAAPAAvAEkASQBTAF8ARABSAE0AXwBWAEUAUgBTAEkATwBOAD4APAAvAEMAVQBTAFQATwBNAEEAVABUAFIASQBCAFUAVABFAFMAPgA8AC8ARABBAFQAQQA+ADwALwBXAFIATQBIAEUAQQBEAEUAUgA+AA==");

    private final LicensingConfig mLicensingConfig;
    /**
     * One parser instance is reused for every validation, and each validateLicenseResponse call
     * rebinds it to new input with setInput.
     */
    private final XmlPullParser mXmlParser;
    private final GetPlaybackResourcesServiceClient mGetPlaybackResourcesServiceClient;
    private final GetDrmLicenseResourcesServiceClient mGetDrmLicenseResourcesServiceClient;
    private final PlaybackResourcesV2Config mPlaybackResourcesV2Config;
    /**
     * Cached replay challenge, read and written only inside the synchronized getLicenseChallenge
     * and resetState; null means none has been generated since construction or the last reset.
     */
    private PlayReadyLicenseChallenge mFixedLicenseChallenge = null;

    /**
     * Takes every collaborator explicitly and null-checks each one, so a missing dependency fails
     * here rather than on the first license request.
     */
    PlayReadyAvodLicensingService(final LicensingConfig licensingConfig, final XmlPullParser xmlParser,
            final GetPlaybackResourcesServiceClient getPlaybackResourcesServiceClient,
            final GetDrmLicenseResourcesServiceClient getDrmLicenseResourcesServiceClient,
            final PlaybackResourcesV2Config playbackResourcesV2Config) {
        mLicensingConfig = Preconditions.checkNotNull(licensingConfig, "config");
        mXmlParser = Preconditions.checkNotNull(xmlParser, "xmlParser");
        mGetPlaybackResourcesServiceClient = Preconditions.checkNotNull(getPlaybackResourcesServiceClient, "getPlaybackResourcesServiceClient");
        mGetDrmLicenseResourcesServiceClient = Preconditions.checkNotNull(getDrmLicenseResourcesServiceClient, "getDrmLicenseResourcesServiceClient");
        mPlaybackResourcesV2Config = Preconditions.checkNotNull(playbackResourcesV2Config, "playbackResourcesV2Config");
    }

    /**
     * Wires the production defaults: singleton configs, an Android XML pull parser, a non-caching
     * playback-resources client for the V1 path and a PlayReady license client for the V2 path.
     */
    public PlayReadyAvodLicensingService(final PlaybackSupportEvaluator playbackSupportEvaluator,
            final QOSCommunicationService  qosCommunicationService) {
        this(LicensingConfig.getInstance(),
                Xml.newPullParser(),
                new GetPlaybackResourcesServiceClient(playbackSupportEvaluator,
                        GetPlaybackResourcesFactory.createNonCachingInstance(new GetPlaybackResourcesPlayerRequest()),
                        qosCommunicationService),
                new GetDrmLicenseResourcesServiceClient(GetPlaybackResourcesFactory.createPlayReadyInstance(
                        new GetPlayReadyLicensePlayerRequest())),
                PlaybackResourcesV2Config.getInstance());
    }

    /**
     * Retrieves a PlayReady license challenge. If we're on a platform that supports challenge replay,
     * then this will generate and return a new license challenge if one hasn't already been created. If the
     * platform doesn't support replay then a new challenge will always be created.
     *
     * @param framework The DrmFramework to use to generate the challenge
     * @param playReadyContentIdentifier The content identifier to be used to generate the challenge.
     * @param offlineLicense Whether or not this is for an offline license.
     * @return A license challenge.
     * @throws DrmLicensingException If the platform is capable of challenge replays but we weren't able to generate a
     * challenge.
     */
    private synchronized PlayReadyLicenseChallenge getLicenseChallenge(
            final DrmFramework framework,
            final PlayReadyContentIdentifier playReadyContentIdentifier,
            final boolean offlineLicense) throws DrmLicensingException {
        // Passes !offlineLicense as the last argument, so an online request sends true and an
        // offline request sends false; nothing is cached on this path.
        if(!framework.supportsChallengeReplay()) {
            // If the device doesn't support challenge replay, then we don't cache the challenge.
            final byte[] challenge = framework.generateLicenseChallenge(
                    playReadyContentIdentifier.getHeader().asBase64(),
                    DrmScheme.PLAYREADY,
                    !offlineLicense);
            return new PlayReadyLicenseChallenge(challenge);
        }

        // The first call after construction or a reset fixes the offline flag inside the cached
        // challenge; later calls get the same challenge whatever offlineLicense they pass.
        if (mFixedLicenseChallenge == null) {
            // Generate a challenge for the fixed PlayReady header object once and cache it for later requests.
            final byte[] challenge = framework.generateLicenseChallenge(
                    mFixedPlayReadyHeader.asBase64(),
                    DrmScheme.PLAYREADY,
                    !offlineLicense);
            // Throwing here leaves the cache null, so the next call tries to generate the
            // challenge again instead of reusing bad bytes.
            if (challenge == null) {
                throw new DrmLicensingException(
                        LicenseError.GENERATE_CHALLENGE_FAILURE,
                        "PlayReady returned a null license challenge for the fixed PlayReady " +
                        "header object",
                        DrmScheme.PLAYREADY);
            }

            mFixedLicenseChallenge = new PlayReadyLicenseChallenge(challenge);
        }
        return mFixedLicenseChallenge;
    }

    /**
     * V1 path: extractPlaybackResourcesLicenseResponse throws on a malformed reply and records any
     * non-GRANTED status as an error with a null response string. Key IDs are checked only when
     * detection is on and a response string exists, so a denied or degraded reply comes back
     * unvalidated, carrying only its error map.
     */
    private PlayReadyLicenseResponse getValidatedResponse(final ImmutableList<PlayReadyContentIdentifier> contentIdentifiers,
            final PlayReadyLicense playReadyLicense) throws DrmLicensingException {
        final boolean keyIdMismatchDetection = mLicensingConfig.getKeyIdMismatchDetectionEnabled();

        final PlayReadyLicenseResponse.Builder playReadyLicenseResponseBuilder =
                extractPlaybackResourcesLicenseResponse(playReadyLicense);

        return keyIdMismatchDetection && playReadyLicenseResponseBuilder.getResponseString() != null ?
                validateLicenseResponse(playReadyLicenseResponseBuilder, contentIdentifiers)
                        .build() :
                playReadyLicenseResponseBuilder.build();
    }

    /**
     * V2 path: there is no status handling. A missing or empty encoded license is rejected,
     * otherwise the string is used directly, and key IDs are checked whenever detection is
     * enabled.
     */
    private PlayReadyLicenseResponse getValidatedResponse(final ImmutableList<PlayReadyContentIdentifier> contentIdentifiers,
            final PlayReadyLicenseV2 playReadyLicense) throws DrmLicensingException {
        Preconditions.checkNotNull(contentIdentifiers, "contentIdentifiers");
        Preconditions.checkNotNull(playReadyLicense, "playReadyLicense");

        final Optional<String> licenseResponse = playReadyLicense.getEncodedLicenseResponse();

        if (!licenseResponse.isPresent() || licenseResponse.get().isEmpty()) {
            throw new DrmLicensingException(
                LicenseError.AIV_LICENSE_SERVICE_CALL_MALFORMED_RESPONSE,
                "GetPlayReadyLicense succeeded but did not return a license response",
                DrmScheme.PLAYREADY);
        }

        final PlayReadyLicenseResponse.Builder playReadyLicenseResponseBuilder = PlayReadyLicenseResponse.newBuilder();
        playReadyLicenseResponseBuilder.setResponseString(licenseResponse.get());

        return mLicensingConfig.getKeyIdMismatchDetectionEnabled() ?
                validateLicenseResponse(playReadyLicenseResponseBuilder, contentIdentifiers)
                        .build() :
                playReadyLicenseResponseBuilder.build();
    }

    /**
     * Searches the decoded license text for the KeyID of one of the given content identifiers.
     * @param xmlString Xml string parsed from the license response.
     * @param contentIdentifiers The content metadata.
     * @return The content identifier whose KeyID was found, or null if none was found.
     */
    PlayReadyContentIdentifier extractKeyId(final String xmlString,
            final List<PlayReadyContentIdentifier> contentIdentifiers) throws IOException {
        // Sanity check
        if (xmlString != null && xmlString.length() >= 16 && !contentIdentifiers.isEmpty()) {
            // Load the metadata into a HashMap for fast lookup of its KeyID hash
            final HashMap<Integer, PlayReadyContentIdentifier> keyIdHashMap =
                    Maps.newHashMapWithExpectedSize(contentIdentifiers.size());

            // Maps Arrays.hashCode of each decoded key ID to its identifier. If two key IDs hash
            // alike, the later identifier replaces the earlier one in the map.
            for (PlayReadyContentIdentifier contentIdentifier : contentIdentifiers) {
                // Skip content metadata without a KeyID
                if (contentIdentifier.getKeyIdBase64() != null) {
                    final byte[] keyIdBytes = Base64.decode(contentIdentifier.getKeyIdBase64());
                    keyIdHashMap.put(Arrays.hashCode(keyIdBytes), contentIdentifier);
                }
            }

            // No identifier had a key ID, so there is nothing to search for.
            if (keyIdHashMap.isEmpty()) {
                return null;
            }

            // The text node is itself base64. The length guard above counts characters, not bytes:
            // 16 characters decode to at most 12 bytes, which gives no 16-byte window, so null is
            // returned.
            final byte[] decodedXml = Base64.decode(xmlString);
            final int keyIdSize = 16;
            // Iterate over each 16-byte element
            for (int i = 0; i <= decodedXml.length - keyIdSize; ++i) {
                // The window slides one byte at a time, so a key ID is found at any offset. For
                // example, 20 decoded bytes give windows starting at offsets 0 through 4.
                final byte[] keyIdBytes = Arrays.copyOfRange(decodedXml, i, i + keyIdSize);
                final int keyIdHash = Arrays.hashCode(keyIdBytes);

                // Only hash values are compared, not the bytes themselves. The first window in
                // byte order whose hash is in the map decides the result.
                if (keyIdHashMap.containsKey(keyIdHash)) {
                    return keyIdHashMap.get(keyIdHash);
                }
            }
        }

        return null;
    }

    /**
     * Turns a V1 license reply into a builder. A GRANTED reply gets its encoded license as the
     * response string; any other status gets an error entry keyed by ASIN and a null response
     * string.
     */
    PlayReadyLicenseResponse.Builder extractPlaybackResourcesLicenseResponse(final PlayReadyLicense playReadyLicense)
            throws DrmLicensingException {
        try {
            // A reply with no ASIN response at all is treated as malformed, not as a denial.
            final Optional<AsinResponse> asinResponseOptional = playReadyLicense.asinResponse;

            if(!asinResponseOptional.isPresent()) {
                throw new DrmLicensingException(
                        LicenseError.AIV_LICENSE_SERVICE_CALL_MALFORMED_RESPONSE,
                        "GetPlayReadyLicense succeeded but returned no request responses",
                        DrmScheme.PLAYREADY);
            }

            final PlayReadyLicenseResponse.Builder builder = PlayReadyLicenseResponse.newBuilder();

            // Deal with the title-independent errors: DENIED, ERROR, DEGRADED
            final String asin = asinResponseOptional.get().asin.get();
            // Guava Optional.get on an absent asin or statusCode throws IllegalStateException,
            // which the catch below reports as a malformed response.
            final String status = asinResponseOptional.get().statusCode.get().getValue();
            // A missing message is logged and reported as "none".
            final String message = asinResponseOptional.get().message.or("none");

            DLog.logf("Response: ASIN %s, status %s, message \"%s\"", asin, status, message);

            // Known statuses map to specific errors; any other non-GRANTED value, for example
            // "UNKNOWN", keeps the malformed-response error.
            if (!status.equals("GRANTED")) {
                LicenseError licenseError = LicenseError.AIV_LICENSE_SERVICE_CALL_MALFORMED_RESPONSE;

                if(status.equals("DEGRADED")) {
                    licenseError = LicenseError.AIV_PLAYREADY_SERVICE_REQUEST_DEGRADED;
                } else if(status.equals("DENIED")) {
                    licenseError = LicenseError.AIV_PLAYREADY_SERVICE_REQUEST_DENIED;
                } else if(status.equals("ERROR")) {
                    licenseError = LicenseError.AIV_PLAYREADY_SERVICE_REQUEST_ERROR;
                }

                builder.addToErrorMap(
                        asin,
                        new DrmLicensingException(
                                licenseError,
                                message));

                // The null response string is what makes getValidatedResponse skip key-ID
                // validation for this reply.
                return builder.setResponseString(null);
            }

            final Optional<String> encodedLicenseResponse = playReadyLicense.encodedLicenseResponse;

            // Only GRANTED replies reach this point; an empty license string is rejected just like
            // an absent one.
            if (!encodedLicenseResponse.isPresent() || encodedLicenseResponse.get().isEmpty()) {
                throw new DrmLicensingException(
                        LicenseError.AIV_LICENSE_SERVICE_CALL_MALFORMED_RESPONSE,
                        "GetPlayReadyLicense succeeded but did not return a license response",
                        DrmScheme.PLAYREADY);
            }

            return builder.setResponseString(encodedLicenseResponse.get());
        } catch (final IllegalStateException e) {
            // Turns IllegalStateException from the Optional reads above into a
            // DrmLicensingException carrying the original message.
            throw new DrmLicensingException(
                    LicenseError.AIV_LICENSE_SERVICE_CALL_MALFORMED_RESPONSE,
                    "IllegalStateException: " + e.getMessage(),
                    DrmScheme.PLAYREADY);
        }
    }

    /**
     * Builds or reuses the challenge first, then picks exactly one service path. Both paths
     * validate against a list holding only this call's identifier.
     */
    @Override
    public PlayReadyLicenseResponse getLicenseResponse(final DrmFramework framework,
            final PlayReadyContentIdentifier playReadyContentIdentifier, final ConsumptionType consumptionType,
            final String consumptionId, final ContentType contentType, final boolean forceStringConvert,
            final boolean isTrailer, final RendererSchemeType rendererSchemeType, final boolean offlineLicense,
            final String idempotencyToken, final boolean F1StaticLicenseEnabled,
            final LicenseAcquisitionEventReporter reporter, final Map<String, String> extraParams,
            final PlaybackEnvelope playbackEnvelope) throws DrmLicensingException {
        final PlayReadyLicenseChallenge licenseChallenge =
                getLicenseChallenge(framework, playReadyContentIdentifier, offlineLicense);

        // A one-element list, because each call licenses a single content identifier.
        ImmutableList<PlayReadyContentIdentifier> identifiers = ImmutableList.of(playReadyContentIdentifier);
        
        // Reports QoS for the V1 call with fixed status codes, 500 on failure and 200 on success.
        // The listener is not passed to the V2 client.
        PlaybackResourcesResponseListener<PlaybackResourcesWrapper> reportListener
                = new PlaybackResourcesResponseListener<PlaybackResourcesWrapper>() {

            @Override
            public void onHTTPFailure(
                    final Request<PlaybackResourcesWrapper> request,
                    final BoltException exception,
                    final DownloadStatistics downloadStatistics) {
                // The reported server name is the full request URL.
                String serverName = request.getUrl().toString();
                reporter.reportQOS2LicenseAcquisition(false, downloadStatistics, 500,
                        offlineLicense, consumptionId, serverName);
            }

            @Override
            public void onHTTPSuccess(
                    final Request<PlaybackResourcesWrapper> request,
                    final Response<PlaybackResourcesWrapper> response,
                    final DownloadStatistics downloadStatistics) {
                String serverName = request.getUrl().toString();
                reporter.reportQOS2LicenseAcquisition(true, downloadStatistics, 200,
                        offlineLicense, consumptionId, serverName);
            }
        };
        
        // The V2 path needs the envelope string; if it is null, the call fails before any request
        // is made.
        if (mPlaybackResourcesV2Config.shouldCallPrsV2Service(playbackEnvelope, contentType)) {
            final String envelope = playbackEnvelope.getEnvelope();
            if (envelope == null) {
                throw new DrmLicensingException(LicenseError.AIV_MISSING_PLAYBACK_ENVELOPE);
            }
            // forceStringConvert, rendererSchemeType, idempotencyToken, F1StaticLicenseEnabled and
            // the QoS listener are not used on this path, and clientRequestId is sent as null.
            return getValidatedResponse(identifiers, mGetDrmLicenseResourcesServiceClient
                    .getPlayReadyLicense(playReadyContentIdentifier, licenseChallenge.asBase64(),
                            isTrailer, extraParams,
                    /*clientRequestId=*/null, envelope, consumptionType));
        }

        // The V1 path sends the full set of request options and registers the QoS listener.
        return getValidatedResponse(
                identifiers,
                mGetPlaybackResourcesServiceClient.getPlayReadyLicense(
                        playReadyContentIdentifier, licenseChallenge.asBase64(),
                        forceStringConvert, false, consumptionType, contentType,
                        isTrailer, reportListener, rendererSchemeType, idempotencyToken,
                        F1StaticLicenseEnabled,
                        extraParams));
    }

    /**
     * Reset notifications share resetState's synchronized clearing of the cache.
     */
    @Override
    public void notifyReset() {
        resetState();
    }

    @Override
    public synchronized void resetState() {
        // Make sure we don't use the cached license challenge from the previous playback session
        DLog.logf("Clearing cached license challenge to force a new one to be generated");
        // The next replay-capable request will generate a fresh challenge from the fixed header.
        mFixedLicenseChallenge = null;
    }

    /**
     * Starts by treating every identifier as a mismatch and removes each one whose key ID turns up
     * in License text. Every remaining identifier with a key ID becomes an error keyed by its
     * title ID. The builder is changed in place and also returned.
     */
    PlayReadyLicenseResponse.Builder validateLicenseResponse(final PlayReadyLicenseResponse.Builder playReadyLicenseResponseBuilder,
            final List<PlayReadyContentIdentifier> contentIdentifiers) {
        final List<PlayReadyContentIdentifier> mismatchedContentIdentifiers
                = Lists.newArrayList(contentIdentifiers);

        final String responseString = playReadyLicenseResponseBuilder.getResponseString();

        try {
            // The response string is base64-encoded XML; the decoded bytes become a String using
            // the platform default charset.
            mXmlParser.setInput(new StringReader(new String(Base64.decode(responseString))));
            int event = mXmlParser.next();
            boolean parsingLicense = false;

            while (event != XmlPullParser.END_DOCUMENT) {
                // parsingLicense turns true only on a License start tag and stays true across
                // consecutive text events. Any other event recomputes it, so only text that
                // directly follows <License> is searched.
                if (event == XmlPullParser.TEXT && parsingLicense) {
                    final PlayReadyContentIdentifier contentIdentifier
                            = extractKeyId(mXmlParser.getText(), mismatchedContentIdentifiers);
                    if (contentIdentifier != null) {
                        mismatchedContentIdentifiers.remove(contentIdentifier);
                    }
                } else {
                    // Keep track of if we're inside a License tag, XML parsing is inherently stateful
                    parsingLicense = Objects.equal(mXmlParser.getName(), "License")
                            && event == XmlPullParser.START_TAG;
                }
                event = mXmlParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // On a parse or I/O failure the builder is returned without mismatch errors, even if
            // some identifiers were already matched.
            DLog.exceptionf(e, "Unable to parse licensing server response XML. Cancelling response validation.");
            // Since we can't validate the key ID then just return the playReadyLicenseResponseBuilder as it was
            // that way we don't change the behavior from when KeyID mismatch checking doesn't exist
            return playReadyLicenseResponseBuilder;
        }

        // Collects every mismatch message, each starting with a space, into a single log line.
        final StringBuilder mismatchBuilder = new StringBuilder();
        for (final PlayReadyContentIdentifier mismatch : mismatchedContentIdentifiers) {
            // Identifiers without a key ID are never flagged, even though they were never matched.
            if (mismatch.getKeyId() != null) {
                final String mismatchMessage = String.format(
                        Locale.US, " KeyID mismatch detected for %s: expected %s",
                        mismatch.getTitleId(), mismatch.getKeyId());
                mismatchBuilder.append(mismatchMessage);

                playReadyLicenseResponseBuilder.addToErrorMap(
                        mismatch.getTitleId(),
                        new DrmLicensingException(
                                LicenseError.AIV_PLAYREADY_SERVICE_CALL_KEYID_MISMATCH,
                                mismatchMessage,
                                DrmScheme.PLAYREADY)
                );
            }
        }

        final String mismatchMessage = mismatchBuilder.toString();
        // Logs only when at least one mismatch was recorded.
        if (!Strings.isNullOrEmpty(mismatchMessage)) {
            DLog.logf(mismatchMessage);
        }
        
        return playReadyLicenseResponseBuilder;
    }
}

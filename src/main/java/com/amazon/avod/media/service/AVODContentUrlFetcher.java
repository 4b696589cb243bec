/*
 * Fetches the audio/video URL set for a playback by calling the PlaybackResources service through
 * either a V1 or a V2 client, unless configuration supplies a fixed override result.
 * getAudioVideoUrls checks the override first. getPlaybackResourcesContentUrlSet then turns the
 * session type into a consumption type and a provisional-reporting flag, picks the audio track to
 * request, and lets PlaybackResourcesV2Config choose between the two clients. The client call runs
 * between a profiler start and stop under one trace name.
 */
package com.amazon.avod.media.service;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.config.PlaybackResourcesV2Config;
import com.amazon.avod.content.urlvending.AudioVideoUrls;
import com.amazon.avod.content.urlvending.ContentUrlFetcher;
import com.amazon.avod.media.ads.AdvertisingIdCollector;
import com.amazon.avod.media.framework.profiling.MediaProfiler;
import com.amazon.avod.media.playback.QOSCommunicationService;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.support.ConsumptionType;
import com.amazon.avod.media.playback.support.PlaybackSupportEvaluator;
import com.amazon.avod.media.playback.support.RendererScheme;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.video.sdk.player.PlaybackEnvelope;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.inject.Inject;

/**
 * Be warned: This service call must be performed asynchronously, for most intents and purposes, as
 * this call involves blocking operations, including network requests, and thus cannot be performed
 * on the main thread.
 */
public class AVODContentUrlFetcher implements ContentUrlFetcher {
    /**
     * Brackets each service call under the name rtwGetPlaybackResourcesAudioVideoUrls.
     */
    private final MediaProfiler mMediaProfiler;
    private final GetPlaybackResourcesServiceClient mGetPlaybackResourcesServiceClient;
    private final GetPlaybackResourcesV2ServiceClient mGetPlaybackResourcesV2ServiceClient;
    private final AVODServiceConfig mAVODServiceConfig;
    private final PlaybackResourcesV2Config mPlaybackResourcesV2Config;

    /**
     * Injected entry point: builds both service clients from the shared collaborators, takes the
     * two config singletons, and delegates to the package-private constructor.
     */
    @Inject
    public AVODContentUrlFetcher(@Nonnull final MediaProfiler mediaProfiler,
                                 @Nonnull final PlaybackSupportEvaluator supportEvaluator,
                                 @Nonnull final AdvertisingIdCollector advertisingIdCollector,
                                 @Nonnull final QOSCommunicationService qosCommunicationService) {
        this(
            mediaProfiler,
            new GetPlaybackResourcesServiceClient(supportEvaluator, advertisingIdCollector, qosCommunicationService),
            AVODServiceConfig.getInstance(),
            new GetPlaybackResourcesV2ServiceClient(advertisingIdCollector, supportEvaluator),
            PlaybackResourcesV2Config.getInstance()
        );
    }

    /**
     * Takes every collaborator directly, so clients and configs can be supplied from outside; the
     * two configs and the V2 client are null-checked here.
     */
    AVODContentUrlFetcher(@Nonnull final MediaProfiler mediaProfiler,
                          @Nonnull final GetPlaybackResourcesServiceClient getPlaybackResourcesServiceClient,
                          @Nonnull final AVODServiceConfig avodServiceConfig,
                          @Nonnull final GetPlaybackResourcesV2ServiceClient getPlaybackResourcesV2ServiceClient,
                          @Nonnull final PlaybackResourcesV2Config playbackResourcesV2Config) {
        mMediaProfiler = mediaProfiler;
        mGetPlaybackResourcesServiceClient = getPlaybackResourcesServiceClient;
        mAVODServiceConfig = Preconditions.checkNotNull(avodServiceConfig, "avodServiceConfig");
        mGetPlaybackResourcesV2ServiceClient = Preconditions.checkNotNull(getPlaybackResourcesV2ServiceClient, "getPlaybackResourcesV2ServiceClient");
        mPlaybackResourcesV2Config = Preconditions.checkNotNull(playbackResourcesV2Config, "playbackResourcesV2Config");
    }

    @Override
    @Nonnull
    public AudioVideoUrls getAudioVideoUrls(@Nonnull final VideoSpecification videoSpecification,
                                            @Nonnull final Map<String, String> drmParameters,
                                            @Nonnull final ContentSessionType contentSessionType,
                                            @Nonnull final String pseudonymId,
                                            @Nonnull final PlaybackEventReporter playbackEventReporter,
                                            @Nonnull final RendererSchemeType rendererSchemeType,
                                            @Nonnull final RendererScheme rendererScheme,
                                            final boolean isContentOnly) throws ContentException {
        // When the override is enabled, the configured result is returned with no service call,
        // and none of the arguments are used.
        if(mAVODServiceConfig.isContentUrlOverrideEnabled()) {
            return mAVODServiceConfig.getOverrideContentUrl();
        } else {
            return getPlaybackResourcesContentUrlSet(
                videoSpecification,
                drmParameters,
                contentSessionType,
                pseudonymId,
                playbackEventReporter,
                rendererSchemeType,
                rendererScheme,
                isContentOnly);
        }
    }

    @Nonnull
    private AudioVideoUrls getPlaybackResourcesContentUrlSet(@Nonnull final VideoSpecification videoSpecification,
                                                             @Nonnull final Map<String, String> drmParameters,
                                                             @Nonnull final ContentSessionType contentSessionType,
                                                             @Nonnull final String pseudonymId,
                                                             @Nonnull final PlaybackEventReporter reporter,
                                                             @Nonnull final RendererSchemeType rendererSchemeType,
                                                             @Nonnull final RendererScheme rendererScheme,
                                                             final boolean isContentOnly)
            throws ContentException {
        final ConsumptionType consumptionType;
        final boolean allowProvisionalReporting;
        // Plain STREAMING is the only streaming kind that disables provisional reporting; the
        // cache and continuous variants enable it, and both download kinds use Download
        // consumption.
        switch (contentSessionType) {
            case STREAMING:
                consumptionType = ConsumptionType.Streaming;
                allowProvisionalReporting = false;
                break;
            case LIVE_CACHE:
            case CONTENT_CACHE:
            case STREAMING_CONTINUOUS:
                consumptionType = ConsumptionType.Streaming;
                allowProvisionalReporting = true;
                break;
            case DOWNLOAD:
            case PROGRESSIVE_PLAYBACK:
                consumptionType = ConsumptionType.Download;
                allowProvisionalReporting = false;
                break;
            default:
                // Any other session type is rejected with IllegalStateException before the
                // profiler starts or any service call is made.
                throw new IllegalStateException(String.format(Locale.US, "Unrecognized ContentSessionType %s", contentSessionType));
        }

        // Download with more than one audio track asks for all of them as "ALL"; otherwise the
        // first track id is used, or absent when there are none. Example: Download with tracks [a,
        // b] yields ALL, Streaming with [a, b] yields a, Download with [a] yields a.
        final Optional<String> audioTrackId = Optional.fromNullable(
                consumptionType == ConsumptionType.Download
                        && videoSpecification.getAudioTrackIds().size() > 1 ? "ALL" : videoSpecification.getAudioTrackIds().size() == 0 ? null : videoSpecification.getAudioTrackIds().get(0));

        // Stopped only after a client returns; if either client throws, the stop below is skipped.
        mMediaProfiler.start("rtwGetPlaybackResourcesAudioVideoUrls");

        final PlaybackEnvelope envelope = videoSpecification.getPlaybackEnvelope();

        final AudioVideoUrls audioVideoUrls;
        // V2 path: the request carries rendererScheme, the envelope and the playback settings; the
        // audio track id, pseudonym, reporter and provisional flag built above go only to the V1
        // call.
        if (mPlaybackResourcesV2Config.shouldCallPrsV2Service(envelope, videoSpecification.getContentType())) {
            if(envelope.getEnvelope() != null) {
                final String titleId = videoSpecification.getTitleId();
                final ContentType contentType = videoSpecification.getContentType();
                final Map<String, String> parameters = drmParameters;
                audioVideoUrls = mGetPlaybackResourcesV2ServiceClient.getUrls(
                        titleId, contentType, consumptionType, parameters, null, rendererScheme,
                        videoSpecification.getPlaybackEnvelope(), videoSpecification.getPlaybackSettings(), isContentOnly);
            } else {
                // Choosing V2 with no envelope content fails with MISSING_PLAYBACK_ENVELOPE
                // instead of falling back to V1.
                throw new ContentException(ContentException.ContentError.MISSING_PLAYBACK_ENVELOPE);
            }
        } else {
            // V1 path: passes the computed audio track id and provisional flag, the pseudonym
            // wrapped in Optional, the renderer scheme type, playback token and settings, the ad
            // and privacy-consent values, and the client's no-op response listener.
            audioVideoUrls = mGetPlaybackResourcesServiceClient.getUrls(
                videoSpecification.getTitleId(),
                audioTrackId,
                allowProvisionalReporting,
                consumptionType,
                videoSpecification.getContentType(),
                drmParameters,
                Optional.fromNullable(pseudonymId),
                Optional.absent(),
                reporter,
                false,
                GetPlaybackResourcesServiceClient.NULL_PRS_RESPONSE_LISTENER,
                rendererSchemeType,
                videoSpecification.getPlaybackToken(),
                videoSpecification.getPlaybackSettings(),
                videoSpecification.shouldShowAds(),
                videoSpecification.getEPrivacyConsent());
        }

        mMediaProfiler.stop("rtwGetPlaybackResourcesAudioVideoUrls");

        return audioVideoUrls;
    }
}

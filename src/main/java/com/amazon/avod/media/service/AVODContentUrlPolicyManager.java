/*
 * Fronts another ContentUrlFetcher and decides which session type each streaming URL request uses
 * and when a request counts as playback-rights validation. Non-trailer STREAMING requests go
 * through getWithProperSessionType, which sends them as CONTENT_CACHE until notifyPlaybackLaunched
 * is called and retries a load-shed CONTENT_CACHE failure once as STREAMING; all other requests
 * pass straight to the wrapped fetcher. makeServiceCall posts at most one
 * PlaybackRightsValidatedEvent per manager, after a validation-sufficient call succeeds. validate,
 * allowed only after notifyPlaybackLaunched, makes that validating call for eligible sessions and
 * evicts cached content when the returned encode id differs from the session's.
 */
package com.amazon.avod.media.service;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.config.PlaybackResourcesV2Config;
import com.amazon.avod.content.urlvending.AudioVideoUrls;
import com.amazon.avod.content.urlvending.ContentUrlFetcher;
import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.contentcache.VideoCacheManager;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.support.RendererScheme;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.event.PlaybackRightsValidatedEvent;
import com.amazon.avod.playback.event.playback.RetriablePlaybackErrorEvent;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.pmet.WhisperCacheMetrics;
import com.amazon.avod.util.DLog;
import com.amazon.video.sdk.player.PlaybackEnvelope;
import com.amazon.video.sdk.player.PlaybackEnvelopeValidator;
import com.google.common.base.Preconditions;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Manages the timing of calls to the PlaybackResources service, implementing certain time-related
 * policies, primarily to avoid colliding with service quotas while increasing the likelihood of a
 * successful playback launch experience.
 *
 * Be warned: This service call must be performed asynchronously, for most intents and purposes, as
 * this call involves blocking operations, including network requests, and thus cannot be performed
 * on the main thread.
 */
public class AVODContentUrlPolicyManager implements ContentUrlFetcher {
    /**
     * Set by notifyPlaybackLaunched and never cleared; it switches non-live streaming requests
     * from CONTENT_CACHE to STREAMING and unlocks validate.
     */
    private final AtomicBoolean mPlaybackLaunched = new AtomicBoolean(false);
    /**
     * Flipped by getAndSet in makeServiceCall, so only one thread posts the validated event; once
     * true, validate returns at once.
     */
    private final AtomicBoolean mHaveValidated = new AtomicBoolean(false);

    /**
     * Does the actual fetching; every request, including retries and validation calls, goes
     * through it.
     */
    private final ContentUrlFetcher mUrlFetcher;
    private final PlaybackEventTransport mEventBus;
    private final VideoCacheManager mCacheManager;
    private final PlaybackEnvelopeValidator mPlaybackEnvelopeValidator;
    private final PlaybackResourcesV2Config mPlaybackResourcesV2Config;

    /**
     * @param urlFetcher The synchronous content URL fetch component to which fetches and
     *                   validations will be delegated.
     * @param eventBus Event bus used to report success or failure validations
     */
    public AVODContentUrlPolicyManager(@Nonnull final ContentUrlFetcher urlFetcher,
                                       @Nonnull final PlaybackEventTransport eventBus,
                                       @Nonnull final VideoCacheManager cacheManager,
                                       @Nonnull final PlaybackEnvelopeValidator playbackEnvelopeValidator,
                                       @Nonnull final PlaybackResourcesV2Config playbackResourcesV2Config) {
        mUrlFetcher = Preconditions.checkNotNull(urlFetcher, "urlFetcher");
        mEventBus = Preconditions.checkNotNull(eventBus, "eventBus");
        mCacheManager = Preconditions.checkNotNull(cacheManager, "cacheManager");
        mPlaybackEnvelopeValidator = Preconditions.checkNotNull(playbackEnvelopeValidator, "playbackEnvelopeValidator");
        mPlaybackResourcesV2Config = Preconditions.checkNotNull(playbackResourcesV2Config, "playbackResourcesV2Config");
    }

    @Nonnull
    private AudioVideoUrls getWithProperSessionType(@Nonnull final VideoSpecification videoSpecification,
                                                    @Nonnull final Map<String, String> drmParameters,
                                                    @Nonnull final String pseudonymId,
                                                    @Nonnull final PlaybackEventReporter reporter,
                                                    @Nonnull final RendererSchemeType rendererSchemeType,
                                                    @Nonnull final RendererScheme rendererScheme,
                                                    final boolean isContentOnly) throws ContentException {
        // Example: a non-live title before launch is requested as CONTENT_CACHE, and the same
        // title after launch as STREAMING; live streams are always STREAMING.
        final ContentSessionType sessionType = (!videoSpecification.isLiveStream()) && !mPlaybackLaunched.get() ?
                ContentSessionType.CONTENT_CACHE : ContentSessionType.STREAMING;

        try {
            return makeServiceCall(videoSpecification, drmParameters, sessionType, pseudonymId, reporter, rendererSchemeType, rendererScheme, isContentOnly);
        } catch (final ContentException e) {
            // The retry as STREAMING happens only for a CONTENT_CACHE request; a load-shed error on
            // a STREAMING request reaches the caller.
            if (!isLoadShedFailure(e) || sessionType != ContentSessionType.CONTENT_CACHE) {
                throw e;
            }
            DLog.warnf("Detected service call load-shed error on content-cache request; retrying as streaming: %s", e);
            // Single retry; if this STREAMING call fails too, its exception reaches the caller.
            return makeServiceCall(videoSpecification, drmParameters, ContentSessionType.STREAMING, pseudonymId, reporter, rendererSchemeType, rendererScheme, isContentOnly);
        }
    }

    /**
     * Compares the encode id from the session's existing URLs with the one just returned. Only
     * when both are present and they differ does it evict the cached content for this
     * specification and post a retriable error carrying both ids. Example: session A and latest B
     * trigger both steps; a null on either side does nothing.
     */
    private void handleContentRepublication(@Nonnull final ContentSessionContext contentSessionContext,
                                            @Nullable final String latestEncodeId) {
        final VideoSpecification videoSpecification = contentSessionContext.getSpecification();
        final String sessionEncodeId = contentSessionContext.getAudioVideoUrls().getEncodeId();

        if (sessionEncodeId != null && latestEncodeId != null && !latestEncodeId.equals(sessionEncodeId)) {
            final String message = String.format(
                    Locale.US,
                    "Triggering eviction of cached content due to encodeId change (old=%s, new=%s)",
                    sessionEncodeId,
                    latestEncodeId);
            DLog.logf(message);

            // Evicts by specification, tagged CONTENT_REPUBLISHED, with the same message that was
            // logged.
            mCacheManager.evict(videoSpecification, WhisperCacheMetrics.CacheEviction.CONTENT_REPUBLISHED, message);

            // Report a retriable error so playback can be retried with the new encodeId.
            mEventBus.postEvent(new RetriablePlaybackErrorEvent(
                    TimeSpan.ZERO,
                    new ContentException(
                            ContentException.ContentError.SERVICE_ERROR,
                            String.format(
                                    Locale.US,
                                    "Detected different encodeIDs at time of playback, Content has been republished. new encodeId:%s, old encodeId:%s",
                                    latestEncodeId,
                                    sessionEncodeId)
                    )));
        }
    }

    /**
     * Only SERVICE_CALL_LOAD_SHED qualifies for the CONTENT_CACHE-to-STREAMING retry.
     */
    private boolean isLoadShedFailure(@Nonnull final ContentException contentException) {
        return contentException.getErrorCode() == ContentException.ContentError.SERVICE_CALL_LOAD_SHED;
    }

    /**
     * Example: a STREAMING call counts on the V1 path, and on the V2 path only with isContentOnly;
     * a CONTENT_CACHE call never counts.
     */
    private boolean isValidationSufficient(@Nonnull final VideoSpecification videoSpecification,
                                            @Nonnull final ContentSessionType contentSessionType,
                                            final boolean isContentOnly) {
        // Only streaming sessions count as validated.
        if (contentSessionType != ContentSessionType.STREAMING) {
            return false;
        }

        if (mPlaybackResourcesV2Config.shouldCallPrsV2Service(videoSpecification.getPlaybackEnvelope(), videoSpecification.getContentType())) {
            // PRS V2: the call validates only when isContentOnly is set.
            return isContentOnly;
        } else {
            // PRS V1: the call always validates.
            return true;
        }
    }

    @Nonnull
    private AudioVideoUrls makeServiceCall(@Nonnull final VideoSpecification videoSpecification,
                                                   @Nonnull final Map<String, String> drmParameters,
                                                   @Nonnull final ContentSessionType contentSessionType,
                                                   @Nonnull final String pseudonymId,
                                                   @Nonnull final PlaybackEventReporter reporter,
                                                   @Nonnull final RendererSchemeType rendererSchemeType,
                                                   @Nonnull final RendererScheme rendererScheme,
                                                   final boolean isContentOnly) throws ContentException {
        // Exceptions from the fetcher propagate before the validation bookkeeping, so a failed
        // call never marks the manager validated.
        final AudioVideoUrls audioVideoUrls = mUrlFetcher.getAudioVideoUrls(
                videoSpecification,
                drmParameters,
                contentSessionType,
                pseudonymId,
                reporter,
                rendererSchemeType,
                rendererScheme,
                isContentOnly);

        // If the service call was validation-sufficient, report successful playback validation
        // to the eventBus, exactly once per session.
        if (isValidationSufficient(videoSpecification, contentSessionType, isContentOnly)) {
            if (!mHaveValidated.getAndSet(true)) {
                // Takes the session id from the first content URL, so a validation-sufficient
                // response is expected to hold at least one.
                mEventBus.postEvent(new PlaybackRightsValidatedEvent(
                        audioVideoUrls.getContentUrls().get(0).getSessionId(),
                        audioVideoUrls.getSessionToken())
                );
            }
        }

        return audioVideoUrls;
    }

    @Nonnull
    @Override
    public AudioVideoUrls getAudioVideoUrls(@Nonnull final VideoSpecification videoSpecification,
                                            @Nonnull final Map<String, String> drmParameters,
                                            @Nonnull final ContentSessionType contentSessionType,
                                            @Nonnull final String pseudonymId,
                                            @Nonnull final PlaybackEventReporter playbackEventReporter,
                                            @Nonnull final RendererSchemeType rendererSchemeType,
                                            @Nonnull final RendererScheme rendererScheme,
                                            final boolean isContentOnly) throws ContentException {
        // Trailers and non-STREAMING types bypass the session-type policy and, because they skip
        // makeServiceCall, never post the validated event.
        if (contentSessionType == ContentSessionType.STREAMING && !videoSpecification.isTrailer()) {
            // This is a streaming session, which could be subject to service quota.
            return getWithProperSessionType(videoSpecification,
                    drmParameters,
                    pseudonymId,
                    playbackEventReporter,
                    rendererSchemeType,
                    rendererScheme,
                    isContentOnly);
        } else {
            return mUrlFetcher.getAudioVideoUrls(videoSpecification,
                    drmParameters,
                    contentSessionType,
                    pseudonymId,
                    playbackEventReporter,
                    rendererSchemeType,
                    rendererScheme,
                    isContentOnly);
        }
    }

    /**
     * Must be called to notify successful launch of playback. This will dictate how and when policy
     * should be applied.
     */
    public void notifyPlaybackLaunched() {
        // Repeated calls have no further effect; from now on non-live streaming requests use
        // STREAMING and validate may run.
        mPlaybackLaunched.set(true);
    }

    /**
     * Validates using the same parameters as those used to create the given {@link ContentSession}.
     *
     * @throws MediaException Thrown as a derivation of {@link ContentException} if the service
     *          call fails.
     * @throws IllegalStateException Thrown if called before {@link #notifyPlaybackLaunched}.
     */
    public void validate(@Nonnull final ContentSession contentSession,
                         @Nonnull final Map<String, String> drmParameters,
                         @Nonnull final String pseudonymId,
                         @Nonnull final PlaybackEventReporter playbackEventReporter,
                         @Nonnull final RendererSchemeType rendererSchemeType,
                         @Nonnull final RendererScheme rendererScheme) throws MediaException {
        // Guava's checkState throws IllegalStateException when playback has not been launched.
        Preconditions.checkState(mPlaybackLaunched.get(), "validate should not be called before notifyPlaybackLaunched.");

        if (mHaveValidated.get()) {
            // This session has already been validated with the service.
            return;
        }

        final ContentSessionContext contentSessionContext = contentSession.getContext();
        final ContentSessionType contentSessionType = contentSessionContext.getSessionType();
        final VideoSpecification videoSpecification = contentSessionContext.getSpecification();

        // Should validation be performed for this session?
        final boolean shouldValidate = ContentSessionType.isStreamingSession(contentSessionType) &&
                !videoSpecification.isTrailer() &&
                (!videoSpecification.isLiveStream()                                // either not a live stream, or
                    || contentSessionType == ContentSessionType.LIVE_CACHE         //  a LIVE_CACHE session, or
                    || mPlaybackResourcesV2Config.shouldCallPrsV2Service(          //  the PRS V2 path is chosen
                        videoSpecification.getPlaybackEnvelope(),
                        videoSpecification.getContentType()));

        // A live stream is validated only in a LIVE_CACHE session or on the V2 path; a trailer, or
        // a session type that isStreamingSession rejects, is never validated.
        if (!shouldValidate) {
            return;
        }

        PlaybackEnvelope validatedEnvelope = null;
        // The envelope is checked before the call; a validator failure is rethrown as
        // ContentException with the validator's message, and no service call is made.
        if (videoSpecification.getPlaybackEnvelope() != null) {
            try {
                validatedEnvelope = mPlaybackEnvelopeValidator.validate(videoSpecification.getPlaybackEnvelope());
            } catch (PlaybackEnvelopeValidator.PlaybackEnvelopeValidationException pEx) {
                throw new ContentException(pEx.getErrorMessage());
            }
        }

        final VideoSpecification localSpecification;

        // The validated envelope replaces the original in a copied specification; without an
        // envelope the session's own specification is used.
        if (validatedEnvelope != null) {
            localSpecification = VideoSpecification.newBuilder(videoSpecification)
                    .setPlaybackEnvelope(validatedEnvelope)
                    .build();
        } else {
            localSpecification = videoSpecification;
        }

        // Always STREAMING with isContentOnly true, which isValidationSufficient accepts on both
        // V1 and V2, so a successful call here posts the validated event unless another call
        // already did.
        final AudioVideoUrls audioVideoUrls = makeServiceCall(
                localSpecification,
                drmParameters,
                ContentSessionType.STREAMING,
                pseudonymId,
                playbackEventReporter,
                rendererSchemeType,
                rendererScheme,
                true);

        // Runs only when the call succeeds, comparing the returned encode id with the one from the
        // session's existing URLs.
        handleContentRepublication(contentSessionContext, audioVideoUrls.getEncodeId());
    }
}

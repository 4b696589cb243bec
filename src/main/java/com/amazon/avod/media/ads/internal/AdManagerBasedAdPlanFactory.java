/*
 * Builds an ad plan for one playback. newAdPlan picks a cuepoint playlist from
 * server-side-insertion config, the caller, cached playback resources or a service call, and hands
 * it to prepareAdPlan. prepareAdPlan Base64-decodes the playlist's encoded manifest, and
 * processVmap turns that VMAP text into an AdManifest, or an empty one. The plan from
 * AdManagerBasedFactory is then initialized with the manifest and the video duration. Timings for
 * the network step, parsing and the whole preparation go to the Profiler and the event reporter
 * under a FullManifest, EmptyManifest or MissingManifest dimension. Parse and argument failures
 * are posted as retriable playback errors and rethrown as AdException.
 */
package com.amazon.avod.media.ads.internal;

import android.util.Base64;

import com.amazon.atv.cuepoint.CuepointPlaylist;
import com.amazon.atv.cuepoint.CuepointPlaylistMetadata;
import com.amazon.atvplaybackresource.types.EntitlementType;
import com.amazon.avod.ads.api.AdManifest;
import com.amazon.avod.ads.api.AdParsingException;
import com.amazon.avod.ads.http.AdHttpClient;
import com.amazon.avod.ads.http.BoltHttpAdClient;
import com.amazon.avod.ads.http.DefaultAdHttpClient;
import com.amazon.avod.ads.http.HttpParameters;
import com.amazon.avod.ads.parser.VastVmapParser;
import com.amazon.avod.content.ContentException;
import com.amazon.avod.http.HttpRequestBuilder;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.AdPlan;
import com.amazon.avod.media.ads.AdvertisingIdCollector;
import com.amazon.avod.media.ads.internal.config.AdQualityConfig;
import com.amazon.avod.media.ads.internal.config.AdsConfig;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.FirstMatchVideoPresentationFactory;
import com.amazon.avod.media.playback.QOSCommunicationService;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.support.PlaybackSupportEvaluator;
import com.amazon.avod.media.service.GetPlaybackResourcesServiceClient;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.SimpleTimerMetric;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.event.playback.AdVastManifestDownloadedEvent;
import com.amazon.avod.playback.event.playback.RetriablePlaybackErrorEvent;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.playbackresource.PlaybackResources;
import com.amazon.avod.playbackresource.PlaybackResourcesWrapper;
import com.amazon.avod.prs.PlaybackResourcesResponseListener;
import com.amazon.avod.threading.Tickers;
import com.amazon.avod.util.DLog;
import com.amazon.bolthttp.BoltException;
import com.amazon.bolthttp.Request;
import com.amazon.bolthttp.Response;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Optional;
import com.google.common.base.Stopwatch;
import com.google.common.base.Strings;
import com.google.common.base.Ticker;
import com.google.common.collect.ImmutableList;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * This factory instantiates new {@link AdPlan}s for a given media and consumption.
 */
public class AdManagerBasedAdPlanFactory implements AdPlanFactory {

    /**
     * Creates the plan in prepareAdPlan; the plan is server-inserted or not according to that
     * factory's own AdsConfig.
     */
    private final AdManagerBasedFactory mAdManagerBasedFactory;

    /**
     * Read for the SSAI switch, manifest dumping, the user agent, HTTP retry and timeout settings,
     * the HTTP client choice and the empty-manifest shortcut.
     */
    private final AdsConfig mAdsConfig;

    /**
     * One builder is reused by every processVmap call; each call sets all the options it uses
     * before build, so a later call overwrites the earlier values.
     */
    private final HttpParameters.Builder mHttpParamsBuilder;

    /**
     * Fetches the cuepoint playlist only when SSAI is off and no cached playback resources were
     * passed.
     */
    private final GetPlaybackResourcesServiceClient mGetPlaybackResourcesServiceClient;

    /**
     * Handed only to DefaultAdHttpClient; the Bolt client path does not get it.
     */
    private final PersistentAndroidCookieStore mCookieStore;

    /**
     * Time source for every Stopwatch here, so tests can drive the reported timings with a fake
     * ticker.
     */
    private final Ticker mTicker;

    /**
     * Supplies the event transport used for download events and retriable playback errors.
     */
    private final QOSCommunicationService mQOSCommunicationService;

    /**
     * Wires the real dependencies. The AdManagerBasedFactory gets the shared executor and an
     * AdClipMediaFileChooser built from the download service and the device's ad quality config.
     * The QOS service goes to that factory, to the playback resources client and to this object.
     */
    public AdManagerBasedAdPlanFactory(@Nonnull final MediaSystemSharedContext sharedContext,
                                       @Nonnull final FirstMatchVideoPresentationFactory videoPresentationFactory,
                                       @Nonnull final AdUriProxy adUriProxy,
                                       @Nonnull final DownloadService downloadService,
                                       @Nonnull final PlaybackSupportEvaluator playbackSupportEvaluator,
                                       @Nonnull final QOSCommunicationService qosCommunicationService,
                                       @Nonnull final AdvertisingIdCollector advertisingIdCollector,
                                       @Nonnull final AndroidVideoPlayerV2Cache exoPlayerCache) {
        this(new AdManagerBasedFactory(
                videoPresentationFactory,
                sharedContext.getExecutorService(),
                adUriProxy,
                AdsConfig.getInstance(),
                new AdClipMediaFileChooser(downloadService, AdQualityConfig.getInstance(sharedContext.getDeviceConfiguration())),
                qosCommunicationService,
                exoPlayerCache),
            AdsConfig.getInstance(),
            new HttpParameters.Builder(),
            new GetPlaybackResourcesServiceClient(playbackSupportEvaluator, advertisingIdCollector, qosCommunicationService),
            new PersistentAndroidCookieStore(),
            Tickers.androidTicker(),
            qosCommunicationService);
    }

    /**
     * Takes prebuilt collaborators so tests can inject them; each argument is null-checked, and a
     * null fails at once with a NullPointerException naming it.
     */
    @VisibleForTesting
    AdManagerBasedAdPlanFactory(@Nonnull final AdManagerBasedFactory adManagerBasedFactory,
                                @Nonnull final AdsConfig adsConfig,
                                @Nonnull final HttpParameters.Builder httpParamsBuilder,
                                @Nonnull final GetPlaybackResourcesServiceClient getPlaybackResourcesServiceClient,
                                @Nonnull final PersistentAndroidCookieStore cookieStore,
                                @Nonnull final Ticker ticker,
                                @Nonnull final QOSCommunicationService qosCommunicationService) {
        mAdManagerBasedFactory = checkNotNull(adManagerBasedFactory, "factory");
        mAdsConfig = checkNotNull(adsConfig, "adsConfig");
        mHttpParamsBuilder = checkNotNull(httpParamsBuilder, "httpParamsBuilder");
        mGetPlaybackResourcesServiceClient = checkNotNull(getPlaybackResourcesServiceClient, "serviceClient");
        mCookieStore = checkNotNull(cookieStore, "cookieStore");
        mTicker = checkNotNull(ticker, "ticker");
        mQOSCommunicationService = checkNotNull(qosCommunicationService, "qosCommunicationService");
    }

    /**
     * Makes a cuepoint playlist call to get the encoded ad manifest, posting a download event for the request's outcome.
     */
    private Optional<CuepointPlaylist> getCuepointPlaylist(final String titleId,
                                                          final Map<String, String> sessionContext,
                                                          final boolean isTrailer,
                                                          final String consumptionId,
                                                          final RendererSchemeType rendererSchemeType,
                                                          final String playbackToken) throws MediaException {
        checkNotNull(titleId, "titleId");
        checkNotNull(sessionContext, "sessionContext");

        // Only reports and returns nothing. Success and failure both post an
        // AdVastManifestDownloadedEvent tagged with the consumption id and request URL: the
        // BoltException on failure, null on success. The playlist itself comes from the client's
        // return value.
        final PlaybackResourcesResponseListener<PlaybackResourcesWrapper> responseListener =
                new PlaybackResourcesResponseListener<PlaybackResourcesWrapper>() {

            @Override
            public void onHTTPFailure(
                    final Request<PlaybackResourcesWrapper> request,
                    final BoltException e,
                    final DownloadStatistics downloadStatistics) {

                mQOSCommunicationService.getEventTransport().postEvent(new AdVastManifestDownloadedEvent(
                        downloadStatistics,
                        consumptionId,
                        String.valueOf(request.getUrl()),
                        e));
            }

            @Override
            public void onHTTPSuccess(
                    final Request<PlaybackResourcesWrapper> request,
                    final Response<PlaybackResourcesWrapper> response,
                    final DownloadStatistics downloadStatistics) {

                mQOSCommunicationService.getEventTransport().postEvent(new AdVastManifestDownloadedEvent(
                        downloadStatistics,
                        consumptionId,
                        String.valueOf(request.getUrl()),
                        null));
            }
        };

        DLog.logf("AdManagerBasedAdPlanFactory: No cuepoint playlist record found in ContentCache for titleId: %s, So making a cuepoint playlist call", titleId);
        // Returns whatever the client returns, including absent; prepareAdPlan treats an absent
        // playlist as a missing manifest.
        return mGetPlaybackResourcesServiceClient.getCuepointPlaylist(
                titleId,
                sessionContext,
                isTrailer,
                responseListener,
                rendererSchemeType,
                playbackToken
                );
    }

    /**
     * Falls back to the video specification's duration when no resources are cached or they carry
     * no audio/video URLs. For example, a first content URL of 5400000 ms gives a TimeSpan of
     * 5400000 ms.
     */
    private TimeSpan getVideoDuration(@Nullable final PlaybackResources playbackResources, final VideoSpecification videoSpecification) {

        // Prefer the duration of the first content URL when playback resources carry audio/video URLs
        if (playbackResources != null && playbackResources.getAudioVideoUrls().isPresent()) {
            // Only the first content URL's duration is read; get(0) requires at least one content
            // URL.
            long durationMillis = playbackResources.getAudioVideoUrls().get().getContentUrls().get(0).getDurationMillis();
            return TimeSpan.fromMilliseconds(durationMillis);
        }
        return videoSpecification.getDuration();
    }

    /**
     * Chooses the playlist source, times that step and builds the plan, then returns the plan
     * together with the playlist Optional it used.
     */
    @Override
    public AdPlanResult newAdPlan(
            @Nonnull final VideoSpecification videoSpecification,
            @Nonnull final Map<String, String> sessionContext,
            @Nullable String entitlementType,
            @Nonnull final PlaybackEventReporter eventReporter,
            final String consumptionId,
            @Nullable final PlaybackResources cachedPlaybackResources,
            @Nullable final CuepointPlaylist cuepointPlaylist,
            @Nonnull final RendererSchemeType rendererSchemeType) throws MediaException {

        checkNotNull(videoSpecification, "VideoSpecification");
        checkNotNull(sessionContext, "sessionContext");
        checkNotNull(eventReporter, "eventReporter");

        // Spans the whole preparation and is stopped in prepareAdPlan. Because it has just
        // started, adPreparationStart is about 0, and the end value is the total elapsed
        // milliseconds.
        final Stopwatch prepareGetAdsTimer = Stopwatch.createStarted(mTicker);
        long adPreparationStart = prepareGetAdsTimer.elapsed(TimeUnit.MILLISECONDS);
        String titleId = videoSpecification.getTitleId();
        final boolean isTrailer = videoSpecification.isTrailer();
        // Computed before the try block, so a failure here is not turned into an AdException.
        final TimeSpan videoDuration = getVideoDuration(cachedPlaybackResources, videoSpecification);

        try {
            // Times only the playlist selection below; with SSAI or cached resources no request is
            // made and the span is near zero. A 120 ms fetch gives networkCallStart ≈ 0 and
            // networkCallEnd ≈ 120.
            final Stopwatch networkCallStopwatch = Stopwatch.createStarted(mTicker);
            long networkCallStart = networkCallStopwatch.elapsed(TimeUnit.MILLISECONDS);

            Optional<CuepointPlaylist> cuepointPlaylistOptional;

            if (mAdsConfig.isSSAIEnabled()) {
                // With AdMaster enabled, the cuepoint injected from config replaces both the
                // caller's playlist and any fetch.
                if (AdsConfig.getInstance().getAdMasterEnabled()) {
                    cuepointPlaylistOptional = Optional.of(AdsConfig.getInstance().getAdMasterInjectedCuepoint());
                } else {
                    // With SSAI on but AdMaster off, only the caller's playlist is used and no
                    // service call is made; a null playlist becomes absent.
                    cuepointPlaylistOptional = cuepointPlaylist != null ? Optional.of(cuepointPlaylist) : Optional.<CuepointPlaylist>absent();
                }
            } else {
                if (cachedPlaybackResources == null) {
                    cuepointPlaylistOptional = getCuepointPlaylist(titleId, sessionContext, isTrailer, consumptionId, rendererSchemeType,
                            videoSpecification.getPlaybackToken());
                } else {
                    // Cached resources override the caller's entitlementType: an absent
                    // entitlement there sets it to null even when one was passed in.
                    final EntitlementType entitlementTypeValue = cachedPlaybackResources.getEntitlementType().orNull();
                    entitlementType = entitlementTypeValue != null ? entitlementTypeValue.getValue() : null;
                    cuepointPlaylistOptional = cachedPlaybackResources.getCuepointPlaylist();
                }
            }
            long networkCallEnd = networkCallStopwatch.stop().elapsed(TimeUnit.MILLISECONDS);
            AdPlan adPlan =  prepareAdPlan(cuepointPlaylistOptional, networkCallStart, networkCallEnd,
                    entitlementType, videoDuration, eventReporter, adPreparationStart, prepareGetAdsTimer);

            return new AdPlanResult(adPlan, cuepointPlaylistOptional);
        } catch (final IllegalArgumentException ex) {
            // handle creation failure;
            final AdException adException = new AdException(ex);
            // Posted with TimeSpan.ZERO before rethrowing, so the event is sent whether or not the
            // caller catches the AdException.
            mQOSCommunicationService.getEventTransport().postEvent(new RetriablePlaybackErrorEvent(TimeSpan.ZERO, adException));
            throw adException;
        }

    }

    /**
     * Decodes and parses the manifest, creates and initializes the plan, and reports timing. A
     * missing playlist or blank encoded manifest does not throw; it yields an empty manifest and
     * the MissingManifest metric.
     */
    private AdPlan prepareAdPlan(@Nonnull final Optional<CuepointPlaylist> cuepointPlaylistOptional, long networkCallStart, long networkCallEnd,
                                 String entitlementType, TimeSpan videoDuration, PlaybackEventReporter eventReporter, long adPreparationStart, Stopwatch prepStopWatch)
                throws MediaException {
        final AdManifest adManifest;
        boolean showCountdownTimer = false;
        // Used as a flag: 1 means no encoded manifest was available, 0 means one was decoded. It
        // picks the metric name below.
        int isManifestMissing = 1;

        try {
            // Strings.isNullOrEmpty treats a null and an empty encodedManifest alike as missing.
            if (!cuepointPlaylistOptional.isPresent() || Strings.isNullOrEmpty(cuepointPlaylistOptional.get().encodedManifest)) {
                // Create an empty ad manifest and report a playback error.
                adManifest = AdManifest.createEmtpyAdManifest();
                // Posted as a retriable error, yet the method carries on and still returns a plan
                // built from the empty manifest.
                mQOSCommunicationService.getEventTransport().postEvent(new RetriablePlaybackErrorEvent(TimeSpan.ZERO,
                        new ContentException(ContentException.ContentError.FAILED_TO_PARSE_MANIFEST, "Ad Manifest Missing")));
                isManifestMissing = 1;
            } else {
                isManifestMissing = 0;
                // Decoded with DEFAULT flags. Malformed input makes Base64.decode throw
                // IllegalArgumentException, which the catch below turns into an AdException.
                byte[] data = Base64.decode(cuepointPlaylistOptional.get().encodedManifest.getBytes(), Base64.DEFAULT);
                // This String constructor declares UnsupportedEncodingException, which is why that
                // type is in the catch.
                final String vmapContent = new String(data, "UTF-8");
                checkNotNull(vmapContent, "vmapContent");
                if (mAdsConfig.shouldDumpVastManifestToLogs()) {
                    DLog.logHugeString("AdsManifest:", vmapContent);
                }
                // processVmap wraps its own failures in AdParsingException, which is caught below.
                adManifest = processVmap(vmapContent, networkCallStart, networkCallEnd);
                CuepointPlaylistMetadata cuepointPlaylistMetadata = cuepointPlaylistOptional.get().additionalMetadata;
                // The countdown timer is on only when playlist metadata exists and sets it; it
                // stays false on every missing-manifest path.
                showCountdownTimer = (cuepointPlaylistMetadata != null) ? cuepointPlaylistMetadata.showCountdownTimer : false;
            }
        } catch (final AdParsingException | UnsupportedEncodingException | IllegalArgumentException e) {
            // handle creation failure;
            final AdException adException = new AdException(e);
            // Each of the three caught types is posted once and rethrown as AdException, so no
            // plan is created.
            mQOSCommunicationService.getEventTransport().postEvent(new RetriablePlaybackErrorEvent(TimeSpan.ZERO, adException));
            throw adException;
        }

        // The plan type comes from the factory, server-inserted when SSAI is on, and the plan is
        // initialized with the manifest before its ads are checked below.
        final AdManagerBasedAdPlan plan = mAdManagerBasedFactory.newAdPlan(entitlementType, showCountdownTimer);
        plan.initialize(adManifest, videoDuration, eventReporter);

        final String metricName;

        // A decoded manifest whose plan has no playable ads counts as EmptyManifest, not
        // FullManifest.
        if (isManifestMissing == 0) {
            if (plan.hasPlayableAds()) {
                metricName = "FullManifest";
            } else {
                metricName = "EmptyManifest";
            }
        } else {
            metricName = "MissingManifest";
        }

        final ImmutableList<String> timerEventDimensions = ImmutableList.of("Metric", metricName);

        // Ends the whole-preparation span begun in newAdPlan; the value is milliseconds since that
        // stopwatch started.
        long adsPreparationEndtime = prepStopWatch.stop().elapsed(TimeUnit.MILLISECONDS);

        // Report PMET Metrics on device
        Profiler.reportTimerMetric(new SimpleTimerMetric("GetAds-Execution", timerEventDimensions,
                adPreparationStart, adsPreparationEndtime));

        // Report Insights metrics
        eventReporter.reportMetric("AdEvent", metricName, new TimeSpan(adsPreparationEndtime),
                null ,  null);

        return plan;
    }

    /**
     * Reports a timer metric named avgMetricName with a single ("Metric", metricStatus) dimension
     * pair; processVmap uses it for the network and parsing timings.
     */
    private void reportPmetMetric(String avgMetricName, String metricStatus, long startTime, long endTime) {
        final ImmutableList<String> timerEventDimensions = ImmutableList.of("Metric", metricStatus);

        // Report PMET Metrics on device
        Profiler.reportTimerMetric(
                new SimpleTimerMetric(avgMetricName, timerEventDimensions,
                        startTime, endTime));
    }

    /**
     * Configures an ad HTTP client from AdsConfig and builds an AdManifest from VMAP text,
     * reporting network and parsing timings. Only failures inside the parse-and-report block are
     * wrapped in AdParsingException.
     */
    AdManifest processVmap(final String vmapContent, long networkCallStart, long networkCallEnd) throws AdParsingException {

        String userAgent = mAdsConfig.getUserAgent();

        // The device's http.agent property replaces the configured user agent only when this
        // option is on and the property is non-empty.
        if (mAdsConfig.shouldUseDeviceUserAgent()) {
            final String deviceUserAgent = System.getProperty("http.agent");
            if (!Strings.isNullOrEmpty(deviceUserAgent)) {
                userAgent = deviceUserAgent;
            }
        }

        // The user agent is sanitized on both paths before it reaches the HTTP parameters.
        final String sanitizedUserAgent = HttpRequestBuilder.sanitizeUserAgent(userAgent);

        // Timeouts are converted to whole milliseconds and cast to int; a 10-second request
        // timeout becomes 10000.
        final HttpParameters httpParams = mHttpParamsBuilder
                .followRedirects(true)
                .withBeaconRetryCount(mAdsConfig.getBeaconRetries())
                .withBeaconTimeout((int) mAdsConfig.getBeaconTimeout().getTotalMilliseconds())
                .withRequestRetryCount(mAdsConfig.getRequestRetries())
                .withRequestTimeout((int) mAdsConfig.getRequestTimeout().getTotalMilliseconds())
                .withUserAgent(sanitizedUserAgent)
                .build();

        // The Bolt client gets only the parameters; the default client also gets the persistent
        // cookie store.
        final AdHttpClient adHttpClient = mAdsConfig.isBoltHttpClientEnabledForAds() ?
                new BoltHttpAdClient(httpParams) : new DefaultAdHttpClient(httpParams, mCookieStore);

        // Metrics are reported for success cases only
        try {
            final Stopwatch parsingTimer = Stopwatch.createStarted(mTicker);
            long parsingStart = parsingTimer.elapsed(TimeUnit.MILLISECONDS);
            final AdManifest adManifest;
            String metricStatus = "FullManifest";
            // With the optimization on, text lacking "/Ad>" skips parsing entirely. Any occurrence
            // of that substring anywhere in the text forces a full parse.
            if (mAdsConfig.shouldEnableEmptyAdsManifestParsingOptimization() &&
                    !vmapContent.contains("/Ad>")) {
                /** An empty vmap contains no </Ad> tag but to gain early exit, lets search for the partial string '/Ad>', which would be present only if there are
                 * one or more ads in the manifest.
                 */
                // Empty manifest case: create empty manifest and exit early w/o parsing
                adManifest = AdManifest.createEmtpyAdManifest();
                // Only this shortcut sets EmptyManifest here. A full parse that yields no ad
                // breaks still reports FullManifest, unlike the naming in prepareAdPlan.
                metricStatus = "EmptyManifest";
            } else {
                // Regular case: parse the manifest and build full AdManifest
                adManifest = AdManifest.createAdManifest(VastVmapParser.loadVmapDocument(vmapContent).getAdBreaks(), adHttpClient);
            }
            long parsingEnd =  parsingTimer.stop().elapsed(TimeUnit.MILLISECONDS);
            // Both timings are sent only after parsing succeeds. The network span is not measured
            // here; it is passed through from newAdPlan.
            reportPmetMetric("GetAds-NetworkRequest", metricStatus, networkCallStart, networkCallEnd);
            reportPmetMetric("GetAds-Parsing", metricStatus, parsingStart, parsingEnd);
            return adManifest;
        } catch (final Exception e) {
            // Every exception from the parse and metric step, checked or not, becomes an
            // AdParsingException, which prepareAdPlan rethrows as AdException.
            throw new AdParsingException(e);
        }
    }
}

/*
 * Wraps one VAST linear creative as a playable ad clip. After initialize stores the creative and
 * its ad info, preload picks a media file at the configured cache bitrate and starts caching it
 * through either the player cache or the URI proxy. createPresentation then resolves a URL from
 * that cache or from a newly chosen media file and builds the video presentation. Beacons,
 * impressions and QOS metrics are queued on the shared executor, timed either against the ad's own
 * player or against the primary content player's timeline. State such as the creative,
 * presentation, reporter and consumption id is shared between caller threads and the executor
 * tasks.
 */
package com.amazon.avod.media.ads.internal;

import android.text.TextUtils;

import com.amazon.avod.ads.api.AdInfo;
import com.amazon.avod.ads.api.AdInfoErrorCode;
import com.amazon.avod.ads.api.AdNetworkException;
import com.amazon.avod.ads.api.AdSkipInfo;
import com.amazon.avod.ads.api.Beacon;
import com.amazon.avod.ads.api.CreativeLinear;
import com.amazon.avod.ads.api.Duration;
import com.amazon.avod.ads.api.Extension;
import com.amazon.avod.ads.api.MediaFile;
import com.amazon.avod.ads.parser.vast.VastTrackingEventType;
import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSession;
import com.amazon.avod.media.AudioFormat;
import com.amazon.avod.media.DataRate;
import com.amazon.avod.media.MediaQuality;
import com.amazon.avod.media.MimeTypes;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.media.ads.AdClip;
import com.amazon.avod.media.ads.internal.config.AdsConfig;
import com.amazon.avod.media.framework.uriproxy.EnhancedURI;
import com.amazon.avod.media.framework.util.HostNameMatcher;
import com.amazon.avod.media.playback.QOSCommunicationService;
import com.amazon.avod.media.playback.UserWatchSessionIdManager;
import com.amazon.avod.media.playback.VideoAttributes;
import com.amazon.avod.media.playback.VideoOptions;
import com.amazon.avod.media.playback.VideoPlayer;
import com.amazon.avod.media.playback.VideoPresentation;
import com.amazon.avod.media.playback.VideoPresentationFactory;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.android.AndroidVideoPlayerV2Config;
import com.amazon.avod.media.playback.monitoring.TimelineMonitor;
import com.amazon.avod.media.playback.monitoring.TimelineMonitoringTask;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusDiagnosticsReporter;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusPlaybackReporter;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusPlaybackStateTracker;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusPlaybackStateTracker.ActionType;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusPlaybackStateTracker.PlaybackState;
import com.amazon.avod.media.playback.reporting.aloysius.PlaybackMediaEventReporters;
import com.amazon.avod.media.playback.reporting.aloysius.util.AloysiusUtil;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.SimpleTimerMetric;
import com.amazon.avod.playback.PlaybackAdStateChangeListener;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.event.playback.AdPlaybackCompletedEvent;
import com.amazon.avod.playback.event.playback.AdPlaybackLoadedEvent;
import com.amazon.avod.playback.event.playback.AdPlaybackPausedEvent;
import com.amazon.avod.playback.event.playback.AdPlaybackPlayingEvent;
import com.amazon.avod.playback.event.playback.RetriablePlaybackErrorEvent;
import com.amazon.avod.playback.session.ConsumptionIdProvider;
import com.amazon.avod.qos.metrics.MetricsBuilder;
import com.amazon.avod.qos.reporter.AloysiusDiagnosticEvent;
import com.amazon.avod.qos.reporter.AloysiusDiagnosticsState;
import com.amazon.avod.threading.Tickers;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.DataUnit;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;

import java.net.MalformedURLException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Implements AdClip for one linear creative. The expected order of calls is initialize, optionally
 * preload, createPresentation, onPrepared once the presentation is ready, then the send and
 * schedule methods while the ad plays, and releasePresentation at the end. Most methods
 * dereference mCreativeLinear or mAdInfo, so initialize must run first.
 */
public class AdManagerBasedAdClip implements AdClip {
   /**
    * Allowed MIME types, in order of preference. findValidMediaFiles drops any media file whose
    * type is not listed here. It then sorts the rest by their index in this list, so MP4 video
    * comes before JPEG, which comes before PNG.
    */
   private static final List<String> SUPPORTED_MIME_TYPES = Lists.newArrayList(
           "video/mp4", "image/jpeg", "image/png");

   private final VideoPresentationFactory mPresentationFactory;
   private final ExecutorService mExecutor;
   private final AdUriProxy mUriProxy;
   private final AdErrorReporter mAdErrorSender;
   private final AdsConfig mAdsConfig;
   private final AdClipMediaFileChooser mMediaFileChooser;
   private final QOSCommunicationService mQOSCommunicationService;
   private final AndroidVideoPlayerV2Cache mAndroidVideoPlayerV2Cache;
   /**
    * Read once in the constructor. It fixes, for the clip's whole lifetime, whether preload,
    * best-file selection, createPresentation and getCacheStatus use the player cache or the URI
    * proxy.
    */
   private final boolean mIsAndroidVideoPlayerV2CacheEnabled;
   private final AloysiusPlaybackStateTracker mAloysiusPlaybackStateTracker;
   private final UserWatchSessionIdManager mUserWatchSessionIdManager;
   /**
    * Passed unchanged as the last argument of every TimelineMonitoringTask built in
    * scheduleTimelineEventsWithPrimaryPlayer. The public constructor reads it from the AdsConfig
    * singleton.
    */
   private final long mStrictModeTrustIntervalForBeaconReportingInMillis;

   /**
    * Cache key of the media file chosen in preload. It is null before preload and again after a
    * URI-proxy cache miss in createPresentation. While it is non-null, preload returns at once, so
    * caching starts at most once per value. It also feeds getCacheStatus and the ad identifier in
    * the video specification.
    */
   private EnhancedURI mPreloadedUri;
   private int mEstimatedSize;
   private boolean mIsPersistent;
   private CreativeLinear mCreativeLinear;
   private AdInfo mAdInfo;
   private AdSkipInfo mParentSkipInfo;
   private VideoPresentation mPresentation;
   private PlaybackEventReporter mReporter;
   private ConsumptionIdProvider mConsumptionIdProvider;
   private boolean mIsPlayed = false;
   private boolean mIsPrepared = false;
   private int mCacheBitrateKbps;
   /**
    * Starts as UNCACHED. findBestMediaFile overwrites it when a partly cached file wins, and
    * createPresentation does so on a full hit. sendAdCacheQos reads it to choose between hit, miss
    * and partial hit.
    */
   private CacheStatus mAdClipCacheStatus = CacheStatus.UNCACHED;

   /**
    * URI of the media file picked by findBestMediaFile in createPresentation. It is passed with
    * every beacon and impression. It stays null when the presentation plays a fully cached
    * preloaded URI.
    */
   private URI mMediaUri;
   private MediaFile mSelectedMediaFile;
   /**
    * Event types of every beacon, event and impression this clip queues. Each is appended on the
    * caller's thread before the send runs on the executor, so an entry exists even when the send
    * later fails.
    */
   @Nonnull
   private final List<VastTrackingEventType> mBeaconList = new ArrayList<>();
   private AloysiusPlaybackReporter mAloysiusPlaybackReporter;
   private List<Extension> mExtensions;
   private TimeSpan mAdClipStartTime;

   /**
    * Registered on the ad player in createPresentation and removed by clearAllListeners in
    * releasePresentation. Each callback posts a matching ad playback event on the QOS event
    * transport. When createPresentation has set the Aloysius playback reporter, the same event is
    * also passed to it.
    */
   private final PlaybackAdStateChangeListener mAdStateChangeListener = new PlaybackAdStateChangeListener() {
       @Override
       public void onAdPlaybackCompleted() {
           // Completion is the only callback here that the suppress flag silences fully; loaded
           // and paused events are posted regardless of it.
           if (!mAdsConfig.shouldSuppressAdClipStartStopReporting()) {
               AdPlaybackCompletedEvent event = new AdPlaybackCompletedEvent();
               mQOSCommunicationService.getEventTransport().postEvent(event);
               if (mAloysiusPlaybackReporter != null) {
                   mAloysiusPlaybackReporter.handlePlaybackCompletedEvent(event);
               }
           }
       }

       @Override
       public void onAdPlaybackLoaded() {
           AdPlaybackLoadedEvent event = new AdPlaybackLoadedEvent();
           mQOSCommunicationService.getEventTransport().postEvent(event);
           if (mAloysiusPlaybackReporter != null) {
               mAloysiusPlaybackReporter.handlePlaybackLoadedEvent(event);
           }
       }

       @Override
       public void onAdPlaybackPaused() {
           AdPlaybackPausedEvent event = new AdPlaybackPausedEvent();
           mQOSCommunicationService.getEventTransport().postEvent(event);
           if (mAloysiusPlaybackReporter != null) {
               mAloysiusPlaybackReporter.handlePlaybackPausedEvent(event);
           }
       }

       @Override
       public void onAdPlaybackPlaying() {
           // With suppression off, the playing event is always posted. With suppression on and
           // playback-start reporting off, nothing is posted, and an AdPaused tracker state
           // becomes AdResume if state transitions are enabled. With both flags on, the event is
           // posted only when the tracker state is AdPaused; any other state returns without
           // posting or triggering.
           final PlaybackState playerState = mAloysiusPlaybackStateTracker.getPlayerCurrentState();
           // When start/stop reporting is suppressed, no playing event is posted; a paused ad state
           // is only turned into a resume on the state tracker.
           if (mAdsConfig.shouldSuppressAdClipStartStopReporting() && (!mAdsConfig.shouldReportPlaybackStartEventDuringAds() ||
                   playerState != PlaybackState.AdPaused)) {
               if (mAdsConfig.isAdsAloysiusStateTransitionEnabled() && playerState == PlaybackState.AdPaused) {
                   mAloysiusPlaybackStateTracker.trigger(ActionType.AdResume);
               }
               return;
           }
           AdPlaybackPlayingEvent event = new AdPlaybackPlayingEvent();
           mQOSCommunicationService.getEventTransport().postEvent(event);
           if (mAloysiusPlaybackReporter != null) {
               mAloysiusPlaybackReporter.handlePlaybackPlayingEvent(event);
           }
       }
   };

    /**
     * Pairs a valid media file with its player-cache status so findBestMediaFile can sort
     * candidates by percent cached. Both values must be non-null.
     */
    private static class CachedMediaFile {
       private final MediaFile mMediaFile;
       private final CacheStatus mCacheStatus;

        CachedMediaFile(MediaFile mediaFile, CacheStatus cacheStatus) {
           mMediaFile = Preconditions.checkNotNull(mediaFile, "mediaFile");
           mCacheStatus = Preconditions.checkNotNull(cacheStatus, "cacheStatus");
        }
    }

    /**
     * Production constructor. It builds an AdErrorReporter on the same executor and takes the
     * player-cache config, state tracker, watch session id manager and strict-mode trust interval
     * from their singletons, then delegates to the package-private constructor.
     */
    public AdManagerBasedAdClip(@Nonnull final VideoPresentationFactory presentationFactory,
                                @Nonnull final ExecutorService executor,
                                @Nonnull final AdUriProxy uriProxy,
                                @Nonnull final AdsConfig adsConfig,
                                @Nonnull final AdClipMediaFileChooser mediaFileChooser,
                                @Nonnull final QOSCommunicationService qosCommunicationService,
                                @Nonnull final AndroidVideoPlayerV2Cache exoPlayerCache) {
        this(presentationFactory, executor, uriProxy, new AdErrorReporter(executor), adsConfig,
                mediaFileChooser, qosCommunicationService, exoPlayerCache, AndroidVideoPlayerV2Config.getInstance(),
                AloysiusPlaybackStateTracker.getInstance(), UserWatchSessionIdManager.getInstance(),
                AdsConfig.getInstance().getStrictModeTrustIntervalForBeaconReportingInMillis());
    }

    /**
     * Takes every collaborator explicitly so each one can be replaced. Only the QOS service, the
     * cache, the cache config, the state tracker and the session id manager are null-checked.
     */
    AdManagerBasedAdClip(@Nonnull final VideoPresentationFactory presentationFactory,
                         @Nonnull final ExecutorService executor,
                         @Nonnull final AdUriProxy uriProxy,
                         @Nonnull final AdErrorReporter adErrorSender,
                         @Nonnull final AdsConfig adsConfig,
                         @Nonnull final AdClipMediaFileChooser mediaFileChooser,
                         @Nonnull final QOSCommunicationService qosCommunicationService,
                         @Nonnull final AndroidVideoPlayerV2Cache exoPlayerCache,
                         @Nonnull final AndroidVideoPlayerV2Config androidVideoPlayerV2Config,
                         @Nonnull final AloysiusPlaybackStateTracker aloysiusPlaybackStateTracker,
                         @Nonnull final UserWatchSessionIdManager userWatchSessionIdManager,
                         final long strictModeTrustIntervalForBeaconReportingInMillis) {
        mPresentationFactory = presentationFactory;
        mExecutor = executor;
        mUriProxy = uriProxy;
        mAdErrorSender = adErrorSender;
        mAdsConfig = adsConfig;
        mMediaFileChooser = mediaFileChooser;
        mQOSCommunicationService = Preconditions.checkNotNull(qosCommunicationService, "qosCommunicationService");
        mAndroidVideoPlayerV2Cache = Preconditions.checkNotNull(exoPlayerCache, "exoPlayerCache");
        mIsAndroidVideoPlayerV2CacheEnabled = Preconditions.checkNotNull(androidVideoPlayerV2Config,
                "androidVideoPlayerV2Config").isAndroidVideoPlayerV2CacheEnabled();
        mAloysiusPlaybackStateTracker = Preconditions.checkNotNull(aloysiusPlaybackStateTracker,
                "aloysiusPlaybackStateTracker");
        mUserWatchSessionIdManager = Preconditions.checkNotNull(userWatchSessionIdManager, "userWatchSessionIdManager");
        // Each clip owns its own ConsumptionIdProvider. sendStartEvent and the primary-player
        // tasks overwrite its id before their beacons go out.
        mConsumptionIdProvider = new ConsumptionIdProvider();
        mStrictModeTrustIntervalForBeaconReportingInMillis = strictModeTrustIntervalForBeaconReportingInMillis;
    }

    /**
     * Maps a VAST error code to the content error carried in the RetriablePlaybackErrorEvent that
     * sendError posts. Parse, schema and version errors count as a malformed manifest, and the two
     * timeouts as network errors. A missing media file counts as a missing file, and every other
     * code as unknown.
     */
    private ContentException.ContentError convertAdInfoErrorToContentError(final AdInfoErrorCode adInfoError) {
        switch (adInfoError) {
            case XML_PARSING_ERROR:
            case VAST_SCHEMA_VALIDATION_ERROR:
            case VAST_VERSION_NOT_SUPPORTED:
                return ContentException.ContentError.MALFORMED_MANIFEST;
            case WRAPPER_HTTP_TIMEOUT:
            case MEDIA_FILE_URI_TIMEOUT:
                return ContentException.ContentError.NETWORK_ERROR;
            case MEDIA_FILE_NOT_FOUND:
                return ContentException.ContentError.FILE_MISSING;
            default:
                return ContentException.ContentError.UNKNOWN_ERROR;
        }
    }

    /**
     * Returns an approximate byte count that preload uses as its size hint. Any type that is
     * neither image nor video gets 0.
     */
    private int estimateFileSize(@Nonnull final MediaFile mediaFile, @Nonnull final Duration duration) {
        final String mimeType = mediaFile.getMimeType();
        if (MimeTypes.isImageType(mimeType)) {
            // Images are sized from their pixel count, 4 per pixel divided by 20. For example, 640
            // by 480 gives 640*480*4/20 = 61440.
            return mediaFile.getHeight() * mediaFile.getWidth() * 4 / 20;
        }
        if (MimeTypes.isVideoType(mimeType)) {
            // Videos multiply the bitrate in kbps by whole seconds, with the duration truncated to
            // int, and convert the kilobit total to bytes. For example, 1000 kbps for 30 seconds
            // gives 30000 kilobits before conversion. The bitrate must be non-null for this
            // branch.
            return (int)DataUnit.KILOBITS.toBytes(mediaFile.getBitrateKbps().intValue() * (int)duration.getTotalSeconds());
        }
        return 0;
    }

    /**
     * Chooses the media file that createPresentation will play. An empty input, or a list with no
     * supported type, reports an ad error and posts a retriable FILE_MISSING playback error before
     * failing. Otherwise an already cached file is preferred. Only when none is cached does the
     * bandwidth-based chooser pick one.
     */
    private MediaFile findBestMediaFile(@Nonnull final List<MediaFile> mediaFiles) throws AdException {
        if (mediaFiles.isEmpty()) {
            mAdErrorSender.sendError(mAdInfo, AdInfoErrorCode.GENERAL_LINEAR_ERROR);
            mQOSCommunicationService.getEventTransport().postEvent(
                    new RetriablePlaybackErrorEvent(TimeSpan.ZERO,
                            new ContentException(ContentException.ContentError.FILE_MISSING,
                            "No media files found")));
            // The list is known to be empty here, so this check always fails. It throws
            // IllegalStateException after both errors have been reported, rather than the
            // AdException used below.
            Preconditions.checkState(!mediaFiles.isEmpty(), "No media files found");
        }
        // Filtering and MIME ordering happen before either cache check, so a cached file of an
        // unsupported type is never chosen.
        final List<MediaFile> validMediaFiles = findValidMediaFiles(mediaFiles);

        if (validMediaFiles.isEmpty()) {
            mAdErrorSender.sendError(mAdInfo, AdInfoErrorCode.MEDIA_FILE_NOT_SUPPORTED);
            mQOSCommunicationService.getEventTransport().postEvent(
                    new RetriablePlaybackErrorEvent(TimeSpan.ZERO,
                            new ContentException(ContentException.ContentError.FILE_MISSING,
                                    "No appropriate media files present.")));
            throw new AdException("No appropriate media files present.");
        }

        if (mIsAndroidVideoPlayerV2CacheEnabled) {
            final List<CachedMediaFile> cachedMediaFiles = new ArrayList<>();
            for (final MediaFile mediaFile : validMediaFiles) {
                final EnhancedURI enhancedURI = getEnhancedUri(mediaFile, getUniqueIdForAd(),
                        getAdServer(), mAdsConfig.isAdIdBasedCachingEnabled());
                final CacheStatus cacheStatus = mAndroidVideoPlayerV2Cache.getCacheStatus(enhancedURI);

                // Only files with some cached data become candidates. A 0 percent status counts
                // the same as not cached.
                if (cacheStatus.getPercentCached() > 0) {
                    cachedMediaFiles.add(new CachedMediaFile(mediaFile, cacheStatus));
                }
            }

            if (cachedMediaFiles.size() > 0) {
                // Sorts ascending by percent cached, so the last element has the most data cached.
                // For example, statuses of 20, 100 and 55 percent select the 100 percent file. The
                // sort is stable, so among ties the file latest in MIME preference order wins. Its
                // status is kept for sendAdCacheQos.
                Collections.sort(cachedMediaFiles, (o1, o2) -> Float.compare(o1.mCacheStatus.getPercentCached(),
                        o2.mCacheStatus.getPercentCached()));
                final CachedMediaFile selectedMediaFile = cachedMediaFiles.get(cachedMediaFiles.size() - 1);
                mAdClipCacheStatus = selectedMediaFile.mCacheStatus;
                return selectedMediaFile.mMediaFile;
            }
        } else {
            // On the proxy path, the first valid file in MIME preference order whose enhanced URI
            // the proxy holds wins. mAdClipCacheStatus is not updated on this path.
            for (final MediaFile mediaFile : validMediaFiles) {
                if (mUriProxy.contains(getEnhancedUri(mediaFile,
                        getUniqueIdForAd(), getAdServer(), mAdsConfig.isAdIdBasedCachingEnabled()))) {
                    return mediaFile;
                }
            }
        }

        // Reached only when no candidate is cached. The chooser receives the filtered, sorted
        // list.
        return mMediaFileChooser.findBestMediaFileForBandwidth(validMediaFiles);
    }

   /**
    * Builds and returns a new list, so filtering and sorting never change the creative's own list.
    */
   private List<MediaFile> findValidMediaFiles(@Nonnull final List<MediaFile> mediaFiles) {
       final ArrayList<MediaFile> validMediaFiles = Lists.newArrayList(mediaFiles);
       final Iterator<MediaFile> iterator = validMediaFiles.iterator();
       while (iterator.hasNext()) {
           final MediaFile childMediaFile = iterator.next();
           if (!SUPPORTED_MIME_TYPES.contains(childMediaFile.getMimeType())) {
               iterator.remove();
           }
       }

       // Collections.sort is stable, so files of the same type keep their input order. For
       // example, png A, mp4 B, gif C and mp4 D become B, D, A.
       Collections.sort(validMediaFiles, new Comparator<MediaFile>() {
          public int compare(MediaFile object1, MediaFile object2) {
              return Integer.compare(SUPPORTED_MIME_TYPES.indexOf(object1.getMimeType()),
                      SUPPORTED_MIME_TYPES.indexOf(object2.getMimeType()));
          }
       });

       return validMediaFiles;
   }

    /**
     * Builds the cache key for a media file. The identifier is set only when the id and the server
     * are both non-empty and ad-id-based caching is on; for example, server adsrv and id 42 give
     * adsrv-42. Otherwise the identifier is null and the media URI alone keys the cache. preload
     * and findBestMediaFile pass the same arguments, so their keys agree.
     */
    static EnhancedURI getEnhancedUri(@Nonnull final MediaFile mediaFile, @Nullable final String id,
                                      @Nullable final String server, final boolean isAdIdBasedCachingEnabled) {
        String identifier = null;
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(server) && isAdIdBasedCachingEnabled) {
            identifier = new StringBuilder(server).append("-").append(id).toString();
        }
        return new EnhancedURI(mediaFile.getUri(), identifier);
    }

   /**
    * Dimension list for the TrackingAdEvent timer metric. With offerType X and result Success it
    * holds Metric, X, the event string, Success, X-event-Success and X-Success, where event is the
    * tracking type's toString.
    */
   private ImmutableList<String> getEventPmetTypeList(@Nonnull final String offerType, @Nonnull final String result,
                                      @Nonnull final VastTrackingEventType trackingEventType) {
        final String trackingEventString = trackingEventType.toString();
        return ImmutableList.of("Metric", offerType, trackingEventString, result,
                String.format(Locale.US, "%s-%s-%s", offerType, trackingEventString, result),
                String.format(Locale.US, "%s-%s", offerType, result));
    }

    /**
     * Same shape as the event list without the event string. For offerType X and result Success it
     * holds Metric, X, Success and X-Success.
     */
    private ImmutableList<String> getImpressionPmetTypeList(@Nonnull final String offerType, @Nonnull final String result) {
       return ImmutableList.of("Metric", offerType, result,
                String.format(Locale.US, "%s-%s", offerType, result));
   }

    /**
     * Position of the ad's own player. It is zero before a presentation exists and after
     * releasePresentation clears it.
     */
    private Duration getPlayHead() {
        if (getPlayer() != null) {
            return new Duration(getPlayer().getCurrentPosition());
        }
        return new Duration(0L);
    }

    /**
     *  @return Uniqueidentifier for Ad. Latency data will be sent based on this.
     */
    private String getUniqueIdForAd() {
        // Prefers the creative id and falls back to the ad id when the creative id is null or
        // empty. Requires initialize to have set mCreativeLinear. The value becomes the id half of
        // the cache identifier.
        return !Strings.isNullOrEmpty(mCreativeLinear.getCreativeId()) ? mCreativeLinear.getCreativeId()
                : getAdId();
    }

    /**
     * Sends an {@link SimpleTimerMetric} with the provided {@code groupId} through
     * {@link Profiler}.
     *
     * @see Profiler
     */
    private void reportPmetMetric(final String groupId, final ImmutableList<String> properties,
                                  final long startTime, final long endTime) {
        Profiler.reportTimerMetric(new SimpleTimerMetric(groupId, properties, startTime, endTime));
    }

    /**
     * Overload for beacons on the ad's own player. It reads mReporter and the player when called,
     * so before onPrepared the reporter is null and only the diagnostics reporter, if one is
     * found, gets the event.
     */
    private void reportQuartilesInfoToQos(final Beacon beacon) {
        reportQuartilesInfoToQos(beacon, mReporter, getPlayer());
    }

    private void reportQuartilesInfoToQos(final Beacon beacon,
                                          @Nullable final PlaybackEventReporter reporter,
                                          @Nullable final VideoPlayer player) {
        DLog.devf(beacon.getEventType().toString());
        final AloysiusDiagnosticsReporter aloysiusDiagnosticsReporter =
                AloysiusUtil.getAloysiusDiagnosticsReporter(player);
        // One note string serves both sinks. A missing player shows -1 for both the relative and
        // the absolute position.
        final String metricValue = String.format(Locale.US, "Beacon URI: %s AdClip: %s RelativeTime: %d AbsoluteTime: %d",
                beacon.getEvent().getUri(), mAdInfo.getAdId(),
                player == null ? -1L : player.getCurrentPosition(),
                player != null ? player.getCurrentAbsolutePosition() : -1L);
        if (reporter != null) {
            reporter.reportMetric(new MetricsBuilder()
                    .eventType("AdEvent")
                    .eventSubtype(beacon.getEventType().toString())
                    .note(metricValue));
        }
        if (aloysiusDiagnosticsReporter != null) {
            aloysiusDiagnosticsReporter.handleDiagnosticsEvent(new AloysiusDiagnosticEvent(
                    "AdTrackingBeaconSent", metricValue, AloysiusDiagnosticsState.Discrete));
        }
    }

    /**
     * Classifies mAdClipCacheStatus as fully cached, uncached or partial. The executor task reads
     * mReporter and mAdClipCacheStatus when it runs, not when it is queued. It drops the metric if
     * no reporter is set by then.
     */
    private void sendAdCacheQos() {
        final String subEvent;
        if (mAdClipCacheStatus.isFullyCached()) {
            subEvent = "AdCacheHit";
        } else if (mAdClipCacheStatus.isUncached()) {
            subEvent = "AdCacheMiss";
        } else {
            subEvent = "AdCachePartialHit";
        }

        DLog.logf("Sending Ad QOS event(%s) for subEvent(%s)", "AdEvent", subEvent);

        final String subEventType = subEvent;

        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mReporter != null) {
                    mReporter.reportMetric("AdEvent", subEventType, null,
                            mAdClipCacheStatus.toString(), null);
                }
            }
        });
    }

    /**
     * The note is formatted on the caller's thread, so it records the playhead at the moment of
     * the skip. Only the report itself runs on the executor.
     */
    private void sendAdSkipQos() {
        final String adSkipNote = String.format(Locale.US, "AdPlayHead: %d, AdClipDuration: %d",
                getPlayHead().getTotalMilliseconds(), getDuration().getTotalMilliseconds());
        DLog.logf("Sending Ad QOS event(%s) for subEvent(%s) : %s", "AdEvent",
                "AdClipSkipped", adSkipNote);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mReporter != null) {
                    mReporter.reportMetric("AdEvent", "AdClipSkipped", null,
                            adSkipNote, null);
                }
            }
        });
    }

    /**
     * Sends the given time based {@link Beacon} on the executor.
     */
    private void sendBeacon(final Beacon beacon, final String consumptionId) {
        // Unlike sendEvent, this uses the consumption id captured when the beacon was scheduled.
        // Failures are reported with the beacon's event name as the sub-event instead of
        // AdBeaconError, and no timer metric is sent.
        DLog.logf("Sending VAST event(%s) for ad(%s)", beacon.getEventType(), mAdInfo.getAdId());

        mBeaconList.add(beacon.getEventType());
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The playhead is read when the task runs, which may be later than the
                    // scheduled offset.
                    beacon.sendEvent(getPlayHead(), mMediaUri, consumptionId);
                    reportQuartilesInfoToQos(beacon);
                } catch (AdNetworkException e) {
                    final String errorMsg = String.format(Locale.US,
                            "Failure to send timed based beacon for %s",
                            mAdInfo.getAdId());
                    DLog.exceptionf(e, errorMsg);
                    sendImpressionFailureQos("AdEvent",
                            beacon.getEventType().name(), errorMsg);
                }
            }
        });
    }

    /**
     * Queues one VAST tracking event for the creative. The consumption id is read from the
     * provider when the task runs, so it reflects the latest setConsumptionId made before then.
     */
    private void sendEvent(@Nonnull final VastTrackingEventType trackingEventType, @Nonnull final String offerType) {
        DLog.logf("Sending VAST event(%s) for ad(%s)", trackingEventType, mAdInfo.getAdId());
        mBeaconList.add(trackingEventType);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The stopwatch starts inside the task, so startTime is about 0. endTime is the
                // elapsed time of the network call in ms, measured after any queueing delay.
                final Stopwatch entireStopwatch = Stopwatch.createStarted(Tickers.androidTicker());
                final long startTime = entireStopwatch.elapsed(TimeUnit.MILLISECONDS);
                String result;
                try {
                    mCreativeLinear.sendTrackingEvent(trackingEventType, getPlayHead(), mMediaUri,
                            mConsumptionIdProvider.getConsumptionId());
                    result = "Success";
                } catch (final AdNetworkException e) {
                    DLog.exceptionf(e, "Failure to send VAST beacon of type(%s) for ad(%s)",
                            trackingEventType, mAdInfo.getAdId());
                    sendImpressionFailureQos(e.getMessage());
                    result = "Failure";
                }

                final long endTime = entireStopwatch.stop()
                        .elapsed(TimeUnit.MILLISECONDS);
                // The timer metric is reported for both outcomes. A failure also sends an
                // AdBeaconError QOS metric carrying the exception message.
                reportPmetMetric("TrackingAdEvent", getEventPmetTypeList(offerType,
                        result, trackingEventType), startTime, endTime);
            }
        });
    }

    /**
     * Send an impression request using provided {@link Duration}. This method will be used to send impression in
     * case of regular ad and ads played with primary content session. In regular ads, duration is ad play time.
     * In case ads played with primary content session, duration will be primary content player's current position.
     *
     * @param offerType Value of this string is used in Pmet call.
     * @param duration Duration of ad's play time so far.
     */
    private void sendImpression(@Nonnull final String offerType, @Nonnull final Duration duration, @Nonnull final String consumptionId) {
        Preconditions.checkNotNull(offerType, "offerType");
        Preconditions.checkNotNull(duration, "duration");

        // The duration and consumption id are fixed by the caller. mMediaUri is read only when the
        // task runs.
        DLog.logf("Sending VAST event(impression) for ad(%s)", mAdInfo.getAdId());
        mBeaconList.add(VastTrackingEventType.impression);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Stopwatch entireStopwatch = Stopwatch.createStarted(Tickers.androidTicker());
                final long startTime = entireStopwatch.elapsed(TimeUnit.MILLISECONDS);
                String result;
                try {
                    mAdInfo.sendImpression(duration, mMediaUri, consumptionId);
                    result = "Success";
                } catch (AdNetworkException e) {
                    DLog.exceptionf(e, "Failure to send impression for %s", mAdInfo.getAdId());
                    sendImpressionFailureQos(e.getMessage());
                    result = "Failure";
                }

                final long endTime = entireStopwatch.stop()
                        .elapsed(TimeUnit.MILLISECONDS);
                reportPmetMetric("TrackingAdImpression",
                        getImpressionPmetTypeList(offerType, result), startTime, endTime);
            }
        });
    }

    /**
     * Send an impression request. This method will be used to send impression in case of regular ads.
     *
     * @param offerType Value of this string is used in Pmet call.
     */
    private void sendImpression(@Nonnull final String offerType, @Nonnull final String consumptionId) {
        // Uses the ad player's position at call time as the impression duration, or 0 if no
        // presentation exists.
        Preconditions.checkNotNull(offerType, "offerType");
        sendImpression(offerType, getPlayHead(), consumptionId);
    }

    /**
     * Default subtype AdBeaconError, used for failed impressions and tracking events.
     */
    private void sendImpressionFailureQos(final String adBeaconNote) {
        sendImpressionFailureQos("AdEvent", "AdBeaconError", adBeaconNote);
    }

    /**
     * Captures mReporter now rather than at run time, so a reporter set later by onPrepared is not
     * used for this report.
     */
    private void sendImpressionFailureQos(final String eventType, final String subEventType, final String adBeaconNote) {
        sendImpressionFailureQos(eventType, subEventType, adBeaconNote, mReporter);
    }

    /**
     * The given reporter, which may be null, is the one the executor task uses. With null, the
     * task reports nothing and only the log line above is written.
     */
    private void sendImpressionFailureQos(final String eventType,
                                          final String subEventType, final String adBeaconNote,
                                          final PlaybackEventReporter playbackEventReporter) {
        DLog.logf("Sending Ad QOS event (%s) for subEvent (%s)", eventType, subEventType);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (playbackEventReporter != null) {
                    playbackEventReporter.reportMetric(eventType, subEventType, null, adBeaconNote, null);
                }
            }
        });
    }

    /**
     * Send a sequence of start events for ads in primary content session. This method should be used only for ads in
     * primary content session.
     *
     * @param offerType Value of this string is used in Pmet call
     * @param currentPlayerPosition Position of primary content player's current position.
     */
    private void sendStartEventForPrimary(@Nonnull final String offerType, @Nonnull final Duration currentPlayerPosition, @Nonnull final String consumptionId) {
        // Queues the impression, then creativeView, then start on the executor. The impression
        // uses the given consumption id directly, while the two events read the provider's id when
        // they run.
        Preconditions.checkNotNull(offerType, "offerType");
        Preconditions.checkNotNull(currentPlayerPosition, "duration");

        sendImpression(offerType, currentPlayerPosition, consumptionId);
        sendEvent(VastTrackingEventType.creativeView, offerType);
        sendEvent(VastTrackingEventType.start, offerType);
    }

    /**
     * Returns false only when a persistent clip misses the URI-proxy cache and the config says to
     * skip such pre-rolls. Otherwise it builds a presentation or throws AdException. The URL is a
     * fully cached preloaded URI, a proxy-served URI, or the URI of a newly chosen media file. On
     * the cache-hit paths mSelectedMediaFile comes from preload, so preload must have chosen a
     * file first.
     */
    public boolean createPresentation(@Nullable final String titleId, @Nullable final String videoSessionToken,
                                      @Nonnull final PlaybackMediaEventReporters playbackMediaEventReporters) throws AdException {
        mAloysiusPlaybackReporter = Preconditions.checkNotNull(playbackMediaEventReporters, "playbackMediaEventReporters").getPlaybackReporter();

        // On the proxy path, a null result means a cache miss.
        final URI uri = mUriProxy.lookup(mPreloadedUri, mIsPersistent);
        final String url;
        if (mIsAndroidVideoPlayerV2CacheEnabled) {
            CacheStatus cacheStatus = mAndroidVideoPlayerV2Cache.getCacheStatus(mPreloadedUri);
            // Only a full hit plays the preloaded URI directly. A partial or missing entry goes
            // through findBestMediaFile, which may still prefer a partly cached file.
            if (cacheStatus == CacheStatus.FULLY_CACHED) {
                url = mPreloadedUri.getURI().toString();
                mAdClipCacheStatus = cacheStatus;
            } else {
                final List<MediaFile> mediaFiles = mCreativeLinear.getMediaFiles();
                mSelectedMediaFile = findBestMediaFile(mediaFiles);
                mMediaUri = mSelectedMediaFile.getUri();
                url = mMediaUri.toString();
            }

            DLog.logf("Ad cache status %s uri %s", cacheStatus, url);
        } else {
            // On a miss, the pending preload is cancelled and re-queued with delayLoad using the
            // same size and persistence. mPreloadedUri is cleared, so the ad identifier below is
            // null and a later preload may choose again.
            if (uri == null) {
                mUriProxy.cancel(mPreloadedUri);
                mUriProxy.delayLoad(mPreloadedUri, mEstimatedSize, mIsPersistent, videoSessionToken);
                mPreloadedUri = null;

                // A persistently cached clip that missed the cache is dropped when configured to skip such pre-rolls.
                if (mIsPersistent && mAdsConfig.getSkipMissedPrimePreRollAds()) {
                    return false;
                }

                final List<MediaFile> mediaFiles = mCreativeLinear.getMediaFiles();
                mSelectedMediaFile = findBestMediaFile(mediaFiles);
                mMediaUri = mSelectedMediaFile.getUri();
                url = mMediaUri.toString();

                DLog.logf("Ad cache miss %s", url);
            } else {
                url = uri.toString();
                mAdClipCacheStatus = CacheStatus.FULLY_CACHED;

                DLog.logf("Ad cache hit %s", url);
            }
        }

        // The selected file's width, height and optional bitrate describe the stream. The bitrate
        // is left unset when the creative gives none.
        final VideoResolution resolution = new VideoResolution(
                mSelectedMediaFile.getWidth(), mSelectedMediaFile.getHeight());
        final VideoAttributes.Builder attributesBuilder = VideoAttributes.newBuilder();
        attributesBuilder.setResolution(resolution);
        if (mSelectedMediaFile.getBitrateKbps() != null) {
            attributesBuilder.setBitrate(new DataRate(mSelectedMediaFile.getBitrateKbps().intValue(), DataUnit.KILOBITS));
        }
        final VideoAttributes attributes = attributesBuilder.build();
        final VideoSpecification.Builder specificationBuilder = VideoSpecification.newBuilder()
                .setAttributes(attributes).setAudioFormat(AudioFormat.STEREO)
                .setMediaQuality(MediaQuality.HIGHEST).setMimeType(mSelectedMediaFile.getMimeType())
                .setStartTime(TimeSpan.ZERO).setDuration(getDuration())
                .setUrl(url)
                .setReportingTag("AD:" + mAdInfo.getAdId()).setAdIdentifier(
                        mPreloadedUri != null ? mPreloadedUri.getIdentifier() : null);
        final VideoSpecification videoSpecification = specificationBuilder.build();

        // Registers the URL with the title id. releasePresentation removes the same URL, read back
        // from the presentation's specification.
        mUserWatchSessionIdManager.set(url, titleId);

       final VideoOptions options = VideoOptions.newBuilder().setSessionContext(ImmutableMap.of()).build();
        final VideoPresentation presentation = mPresentationFactory
                .newVideoPresentation(videoSpecification, null, options);

        // A null presentation becomes an AdException, and mPresentation keeps its previous value.
        if (presentation == null) {
            throw new AdException("Failed creating video presentation.");
        }
        mPresentation = presentation;

        // Attaches the shared state listener so that changes on the ad player become ad playback
        // events.
        VideoPlayer player = presentation.getPlayer();
        if (player != null) {
            player.addListener(mAdStateChangeListener);
        }

        return true;
    }

    /**
     * Get the start time relative to the start of content session where this ad is playing.
     * @return startTime of this ad.
     */
    public TimeSpan getAdClipStartTime() {
        return mAdClipStartTime;
    }

    /**
     * Null until initialize sets mAdInfo. getAdServer and getAdSystem return the same server
     * value.
     */
    @Override
    public String getAdId() {
        return mAdInfo != null ? mAdInfo.getAdId() : null;
    }

    public String getAdServer() {
        return mAdInfo != null ? mAdInfo.getAdServer() : null;
    }

    @Override
    public AdSkipInfo getAdSkipInfo() {
        // Fails with NullPointerException if initialize has not run.
        Preconditions.checkNotNull(mCreativeLinear, "getAdSkipInfo should be called after clip is initialized");

        // Resolution order is the ad master config, then the parent's info, then the skip-ads
        // override, then the creative's own info. The first that applies wins.
        if (mAdsConfig.getAdMasterEnabled()) {
            return mAdsConfig.getAdSkipInfo();
        }

        // The parent's skip info, when set, takes precedence over the creative's own.
        if (mParentSkipInfo != null) {
            return mParentSkipInfo;
        }

        if (mAdsConfig.shouldSkipAds()) {
            return new AdSkipInfo(false, 0L, 0L);
        }

        return mCreativeLinear.getAdSkipInfo();
    }

    @Override
    public String getAdSystem() {
        return mAdInfo == null ? null : mAdInfo.getAdServer();
    }

    @Override
    public CacheStatus getCacheStatus() {
        // Asks the player cache when it is enabled. Otherwise it maps proxy membership to
        // FULLY_CACHED or UNCACHED, so partial statuses come only from the player cache.
        return mIsAndroidVideoPlayerV2CacheEnabled ? mAndroidVideoPlayerV2Cache.getCacheStatus(mPreloadedUri) :
                mUriProxy.contains(mPreloadedUri) ? CacheStatus.FULLY_CACHED : CacheStatus.UNCACHED;
    }

    @Override
    public String getContentType() {
        return mCreativeLinear.getContentType();
    }

    @Override
    public TimeSpan getDuration() {
        // Converted from the creative's duration in milliseconds. Requires initialize.
        return TimeSpan.fromMilliseconds(mCreativeLinear.getDuration().getTotalMilliseconds());
    }

    @Override
    public List<Extension> getExtensions() {
        return mExtensions;
    }

    @Override
    public String getInfoUrl() {
        // With ad master enabled, the configured learn-more URL replaces the click-through.
        // Otherwise the result is the click-through URI, or null when there is none.
        if (mAdsConfig.getAdMasterEnabled()) {
            return mAdsConfig.getAdMasterInjectedLearnMoreURL();
        }
        if (mCreativeLinear.getClickThroughUri() != null) {
            return mCreativeLinear.getClickThroughUri().toString();
        }
        return null;
    }

    @Override
    public VideoPlayer getPlayer() {
        return mPresentation != null ? mPresentation.getPlayer() : null;
    }

    @Nullable
    public VideoPresentation getPresentation() {
        return mPresentation;
    }

    @Nullable
    public MediaFile getSelectedMediaFile() {
        return mSelectedMediaFile;
    }

    /**
     * Check if the infoURL associated with this Ad Clip is a safe URL or not. If there is no infoURL, it is considered
     * as safe by default.
     * @return true if infoURL is safe based on the configuration; false otherwise.
     */
    public boolean infoUrlIsSafe() {
        // A null info URL returns true. A non-empty whitelist alone decides the result, and the
        // blacklist is then ignored. With an empty whitelist, the URL passes unless the blacklist
        // matches its host. A malformed URL returns false.
        final String infoUrl = getInfoUrl();
        if (infoUrl == null) {
            return true;
        }

        final Set<String> blacklistUrls = mAdsConfig.getBlacklistUrls();
        final Set<String> whitelistUrls = mAdsConfig.getWhitelistUrls();

        try {
            if (!whitelistUrls.isEmpty()) {
                return new HostNameMatcher(whitelistUrls).matches(infoUrl);
            }

            return !new HostNameMatcher(blacklistUrls).matches(infoUrl);
        } catch (final MalformedURLException e) {
            DLog.exceptionf(e, "Error while checking if an ad's click through URL (%s) was safe", infoUrl);
            return false;
        }
    }

   /**
    * Sets a reference to the CreativeLinear object, and the AdSkipInfo for this ad clip.
    * @param creativeLinear
    * @param parentSkipInfo For ad breaks with a single child, the parent's AdSkipInfo. Can be null.
    * @param timeSpan start time of this ad relative to start of primary content session.
    */
    public void initialize(@Nonnull final CreativeLinear creativeLinear,
                           @Nullable final AdSkipInfo parentSkipInfo, @Nonnull final TimeSpan timeSpan) {
        // Sets the state that nearly every other method reads. Both the creative and its ad info
        // must be non-null. The cache bitrate is read from config now and used later by preload.
        // Calling this again replaces these values.
        mCreativeLinear = Preconditions.checkNotNull(creativeLinear);
        mAdInfo = Preconditions.checkNotNull(creativeLinear.getAdInfo());
        mCacheBitrateKbps = mAdsConfig.getCacheBitrateKbps();
        mParentSkipInfo = parentSkipInfo;
        mAdClipStartTime = Preconditions.checkNotNull(timeSpan, "adClipStartTime");

        final List<MediaFile> mediaFiles = mCreativeLinear.getMediaFiles();
        if (mediaFiles != null) {
            DLog.logf("Available Ad MediaFiles:");
            for (final MediaFile mediaFile : mediaFiles) {
                DLog.logf(mediaFile.toString());
            }
        }

        mExtensions = mCreativeLinear.getExtensions();
    }

   @Override
    public boolean isPlayed() {
       return mIsPlayed;
    }

    @Override
    public boolean isPrepared() {
        return mIsPrepared;
    }

    /**
     * Marks the clip prepared and takes the presentation's reporter. QOS tasks that read the
     * reporter before this point see null and report nothing. Requires createPresentation to have
     * set mPresentation.
     */
    public void onPrepared() {
        DLog.logf("AdManagerBasedAdClip onPrepared called with clip %s", this);
        mIsPrepared = true;
        mReporter = mPresentation.getReporter();
    }

   @Override
   public void preload(@Nonnull TimeSpan cacheSize, boolean persist, @Nullable final String videoSessionToken) {
       // Once a preload URI exists, repeated calls do nothing, even with a different cache size or
       // persistence.
       if (mPreloadedUri != null) {
           return;
       }

       // Uses the MIME-filtered list and the bitrate read in initialize. A null chooser result or
       // an empty list only logs a warning and leaves mPreloadedUri null, so a later call can try
       // again.
       final List<MediaFile> mediaFiles = findValidMediaFiles(mCreativeLinear.getMediaFiles());
       if (!mediaFiles.isEmpty()) {
           mSelectedMediaFile = mMediaFileChooser
                   .findMediaFileOfQuality(mediaFiles, mCacheBitrateKbps);
           if (mSelectedMediaFile != null) {
               final int estimatedSize = estimateFileSize(
                       mSelectedMediaFile, mCreativeLinear.getDuration());
               mPreloadedUri = getEnhancedUri(mSelectedMediaFile, getUniqueIdForAd(), getAdServer(),
                       mAdsConfig.isAdIdBasedCachingEnabled());

               DLog.logf("Ad cache pre-loading URI %s identifier %s, persistence %s",
                       mPreloadedUri.getURI(), mPreloadedUri.getIdentifier(),
                       Boolean.toString(persist));

               mEstimatedSize = estimatedSize;
               mIsPersistent = persist;

               // Each clip uses only one cache backend, fixed by the flag read in the constructor.
               // The proxy also receives the requested cache size and the size estimate; the
               // player cache does not.
               if (mIsAndroidVideoPlayerV2CacheEnabled) {
                   mAndroidVideoPlayerV2Cache.cache(mPreloadedUri, videoSessionToken);
               } else {
                   mUriProxy.load(mPreloadedUri, cacheSize, estimatedSize, persist, videoSessionToken);
               }
           } else {
               DLog.warnf("Ad pre-loading failed. Could not find a suitable MediaFile for: %s",
                       mAdInfo.getAdId());
           }
       } else {
           DLog.warnf("Ad pre-loading failed. Could not find any valid MediaFiles for: %s",
                   mAdInfo.getAdId());
       }
    }

    /**
     * Requires a current presentation. Terminates it, removes all player listeners including the
     * ad state listener, and unregisters its URL from the watch session manager. It then drops the
     * reference, so getPlayer returns null.
     */
    public void releasePresentation() {
        mPresentation.terminate(false);
        mPresentation.getPlayer().clearAllListeners();
        mUserWatchSessionIdManager.remove(mPresentation.getSpecification().getUrl());
        mPresentation = null;
    }

    /**
     * Fires all timed beacons
     * @param timelineMonitor
     */
    public void scheduleTimelineEvents(final TimelineMonitor timelineMonitor) {
        // Schedules each time-based beacon on the ad's own player. The consumption id is captured
        // once here, so a later sendStartEvent does not change the id these beacons carry.
        final List<Beacon> timedBeacons = mCreativeLinear.getTimeBasedBeacons();
        final String consumptionId = mConsumptionIdProvider.getConsumptionId();
        for (final Beacon beacon : timedBeacons) {
            // The beacon offset is resolved against the creative duration in ms, giving a playhead
            // time relative to the ad.
            final long timedPlayHeadInMillis = beacon.getOffset()
                    .getDuration(mCreativeLinear.getDuration().getTotalMilliseconds()).getTotalMilliseconds();
            timelineMonitor.scheduleTask(getPlayer(), new TimelineMonitoringTask(new Runnable() { @Override public void run() {
                sendBeacon(beacon, consumptionId);
            }}, TimeSpan.fromMilliseconds(timedPlayHeadInMillis)));
        }
    }

    /**
     * Fires all timed beacons against the primary content player's timeline. Also fires start, end and
     * impression beacons.
     */
    @Override
    public void scheduleTimelineEventsWithPrimaryPlayer(@Nonnull final TimelineMonitor timelineMonitor,
                                                        @Nonnull final VideoPlayer primaryPlayer,
                                                        @Nonnull final PlaybackEventReporter playbackEventReporter,
                                                        @Nonnull final String offerType) {
        Preconditions.checkNotNull(timelineMonitor, "TimelineMonitor");
        Preconditions.checkNotNull(playbackEventReporter, "playbackEventReporter");
        Preconditions.checkNotNull(primaryPlayer, "primaryPlayer");
        Preconditions.checkNotNull(offerType, "offerType");

        final List<Beacon> timedBeacons = mCreativeLinear.getTimeBasedBeacons();
        // All times here are positions on the primary player, shifted by the ad start time from
        // initialize. For example, an ad starting at 60000 ms with a 30000 ms creative gets its
        // start events at 60000 and its complete event at 90000. A beacon whose offset resolves to
        // 15000 fires at 75000.
        final long estimatedPrimaryPlayHeadPointInMillis = getAdClipStartTime().getTotalMilliseconds();
        final long adClipCompleteTimeInMillis = estimatedPrimaryPlayHeadPointInMillis +
                mCreativeLinear.getDuration().getTotalMilliseconds();

        // schedule and send start event
        timelineMonitor.scheduleTask(primaryPlayer,
                new TimelineMonitoringTask(new Runnable() { @Override public void run() {
                    // Get consumptionID from the player.
                    final ContentSession session = primaryPlayer.getContentSession();
                    // The consumption id comes from the primary player's content session when the
                    // task fires, and is null if there is no session. It is stored so that the
                    // creativeView and start events read the same id.
                    final String consumptionId = (session != null) ? session.getConsumptionId() : null;
                    mConsumptionIdProvider.setConsumptionId(consumptionId);
                    sendStartEventForPrimary(offerType,
                            new Duration(estimatedPrimaryPlayHeadPointInMillis), consumptionId);
            }}, TimeSpan.fromMilliseconds(estimatedPrimaryPlayHeadPointInMillis), true,
                        true, mStrictModeTrustIntervalForBeaconReportingInMillis));

        // schedule and send end event
        timelineMonitor.scheduleTask(primaryPlayer,
                new TimelineMonitoringTask(new Runnable() { @Override public void run() {
                    // Completion goes through sendEvent, so its consumption id is whatever the
                    // provider holds when that task runs.
                    sendCompleteEvent(offerType);
                }}, TimeSpan.fromMilliseconds(adClipCompleteTimeInMillis), true, true,
                        mStrictModeTrustIntervalForBeaconReportingInMillis));

        // schedule timebased beacons
        for (final Beacon beacon : timedBeacons) {
            // The beacon's offset within the ad plus the ad's start time gives its position on the
            // primary player.
            final long playHeadPointInMilliseconds = beacon.getOffset()
                    .getDuration(mCreativeLinear.getDuration().getTotalMilliseconds()).getTotalMilliseconds()
                    + estimatedPrimaryPlayHeadPointInMillis;
            timelineMonitor.scheduleTask(primaryPlayer,
                    new TimelineMonitoringTask(new Runnable() { @Override public void run() {
                        sendBeaconForPrimary(beacon, primaryPlayer, playbackEventReporter);
                    }}, TimeSpan.fromMilliseconds(playHeadPointInMilliseconds),
                            true, true, mStrictModeTrustIntervalForBeaconReportingInMillis));
        }
    }

    /**
     * sendBeacon for ads playing via primary content session.
     * @param beacon Beacon object to send the beacon.
     * @param primaryPlayer Video player from primary content session.
     * @param playbackEventReporter PlaybackEventReporter to send QOS for the beacons.
     */
    public void sendBeaconForPrimary(@Nonnull final Beacon beacon,
                                     @Nonnull final VideoPlayer primaryPlayer,
                                     @Nonnull final PlaybackEventReporter playbackEventReporter) {
        // Works like sendBeacon but against the primary player. Each run refreshes the stored
        // consumption id from the player's session. It uses the primary player's position, and the
        // passed reporter, for both the beacon and its QOS.
        Preconditions.checkNotNull(beacon, "beacon");
        Preconditions.checkNotNull(primaryPlayer, "primaryPlayer");
        Preconditions.checkNotNull(playbackEventReporter, "playbackEventReporter");

        DLog.logf("Sending VAST event(%s) for ad(%s)", beacon.getEventType(), mAdInfo.getAdId());
        mBeaconList.add(beacon.getEventType());
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Get consumptionID from the player.
                    final ContentSession session = primaryPlayer.getContentSession();
                    final String consumptionId = (session != null) ? session.getConsumptionId() : null;
                    mConsumptionIdProvider.setConsumptionId(consumptionId);
                    beacon.sendEvent(new Duration(primaryPlayer.getCurrentPosition()), mMediaUri, consumptionId);
                    reportQuartilesInfoToQos(beacon, playbackEventReporter, primaryPlayer);
                } catch (AdNetworkException e) {
                    final String errorMsg = String.format("Failure to send timed based beacon for %s",
                            mAdInfo.getAdId());
                    DLog.exceptionf(e, errorMsg);
                    sendImpressionFailureQos("AdEvent", beacon.getEventType().name(), errorMsg, playbackEventReporter);
                }
            }
        });
    }

    public void sendCloseEvent(@Nonnull final String offerType) {
        sendEvent(VastTrackingEventType.close, offerType);
    }

    public void sendCompleteEvent(@Nonnull final String offerType) {
        sendEvent(VastTrackingEventType.complete, offerType);
    } 

    /**
     * Reports the error to the ad error sender. It then posts a retriable playback error whose
     * content error comes from convertAdInfoErrorToContentError, with the code in the message.
     */
    public void sendError(final AdInfoErrorCode errorCode) {
        mAdErrorSender.sendError(mAdInfo, errorCode);
        mQOSCommunicationService.getEventTransport().postEvent(
                new RetriablePlaybackErrorEvent(TimeSpan.ZERO, new ContentException(
                        convertAdInfoErrorToContentError(errorCode),
                        String.format(Locale.US, "AdInfoErrorCode: %s", errorCode))));
    }

    @Override
    public void sendMuteEvent(@Nonnull final String offerType) {
        sendEvent(VastTrackingEventType.mute, offerType);
    }

    @Override
    public void sendPauseEvent(@Nonnull final String offerType) {
        sendEvent(VastTrackingEventType.pause, offerType);
    }

    @Override
    public void sendResumeEvent(@Nonnull final String offerType) {
        sendEvent(VastTrackingEventType.resume, offerType);
    }

    /**
     * Queues the skip tracking event, then the AdClipSkipped QOS note with the current playhead
     * and duration.
     */
    public void sendSkipClipEvent(@Nonnull final String offerType) {
        sendEvent(VastTrackingEventType.skip, offerType);
        sendAdSkipQos();
    }

    public void sendStartEvent(@Nonnull final String offerType, @Nonnull final String consumptionId) {
        // Stores the id first so the creativeView and start events, which read the provider when
        // they run, carry the same id as the impression. The impression duration is the ad
        // player's current position. The cache QOS is queued last.
        mConsumptionIdProvider.setConsumptionId(consumptionId);
        sendImpression(offerType, mConsumptionIdProvider.getConsumptionId());
        sendEvent(VastTrackingEventType.creativeView, offerType);
        sendEvent(VastTrackingEventType.start, offerType);
        sendAdCacheQos();
    }

    @Override
    public void sendUnmuteEvent(@Nonnull final String offerType) {
        sendEvent(VastTrackingEventType.unmute, offerType);
    }

    /**
     * Set by the caller; the clip itself only reports it back through isPlayed.
     */
    public void setPlayed(final boolean isPlayed) {
        mIsPlayed = isPlayed;
    }

    @Override
    public String toString() {
        // Builds a log string from the ad id, start time and duration. getDuration requires
        // initialize to have run.
        return "AdClip { "
                + "Id: " + getAdId() + ", "
                + "StartTime: " + getAdClipStartTime() + ", "
                + "Duration: " + getDuration();
    }
}

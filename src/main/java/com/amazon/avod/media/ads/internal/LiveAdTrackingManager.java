/*
 * Drives ad tracking for live playback: it fetches a list of tracking beacons from a TEVS endpoint
 * read off the current content URL, schedules them on the primary player's timeline, and sends
 * each beacon over HTTP when the playhead reaches its offset. A start event on a live stream posts
 * a TrackingUriRefreshEvent; its handler submits a fetch to the executor and, in a finally block,
 * schedules a one-shot timeline task that posts the next refresh event, which keeps the cycle
 * going. Start, stop and CDN-switch events also build audit-ping URLs and report audit-ping
 * events, gated by a player state tracker and config flags. Fetches, beacons and pings all run on
 * the shared executor, with fetches serialized by a try-lock. Handlers are registered with both
 * event buses in init and removed in deInit.
 */
package com.amazon.avod.media.ads.internal;

import android.net.Uri;

import com.amazon.avod.ads.api.AdNetworkException;
import com.amazon.avod.ads.api.Beacon;
import com.amazon.avod.ads.api.Duration;
import com.amazon.avod.ads.api.TEVSClientDecorator;
import com.amazon.avod.ads.http.AdHttpClient;
import com.amazon.avod.ads.http.AdTEVSClient;
import com.amazon.avod.ads.http.BoltHttpAdClient;
import com.amazon.avod.ads.http.DefaultAdHttpClient;
import com.amazon.avod.ads.http.HttpParameters;
import com.amazon.avod.ads.parser.vast.VastTracking;
import com.amazon.avod.ads.parser.vast.VastTrackingEventType;
import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.event.CdnSwitchedEvent;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.smoothstream.EventMessage;
import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.http.HttpRequestBuilder;
import com.amazon.avod.http.HttpStatusCodeException;
import com.amazon.avod.http.RequestBuildException;
import com.amazon.avod.http.ServiceClient;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.AdError;
import com.amazon.avod.media.ads.AdvertisingIdCollector;
import com.amazon.avod.media.ads.internal.config.AdsConfig;
import com.amazon.avod.media.ads.internal.state.PrimaryPlayerStateTracker;
import com.amazon.avod.media.playback.VideoPlayer;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.monitoring.TimelineMonitor;
import com.amazon.avod.media.playback.monitoring.TimelineMonitoringTask;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusAdIdentifierReporter;
import com.amazon.avod.playback.PlaybackRestartEvent;
import com.amazon.avod.playback.event.PlaybackEvent;
import com.amazon.avod.playback.event.playback.AdTrackingAuditPingEvent;
import com.amazon.avod.playback.event.playback.AudioTrackChangeEvent;
import com.amazon.avod.playback.event.playback.PlaybackStartEvent;
import com.amazon.avod.playback.event.playback.PlaybackStopEvent;
import com.amazon.avod.playback.event.playback.TrackingUriRefreshEvent;
import com.amazon.avod.playback.player.PlaybackConfig;
import com.amazon.avod.playback.session.PlaybackSessionContext;
import com.amazon.avod.qahooks.PlaybackQAEvent;
import com.amazon.avod.qahooks.PlaybackQAMetric;
import com.amazon.avod.qahooks.QALog;
import com.amazon.avod.qos.metadata.QOSEventName;
import com.amazon.avod.qos.metrics.MetricsBuilder;
import com.amazon.avod.util.DLog;
import com.amazon.bolthttp.BoltException;
import com.google.common.base.Charsets;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.eventbus.Subscribe;
import com.google.common.hash.Hashing;

import java.net.MalformedURLException;
import java.net.URI;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Allows tracking of ads for live streams.
 * Personalized Advertising is achieved by including a Google Play Advertising ID or opt-out status in the TEVS request.
 */
public class LiveAdTrackingManager
{
    /**
     * Bus this instance registers on in init; setUpNextFetch and the start handler post
     * TrackingUriRefreshEvent to it, which leads to handleTrackingUriRefreshMessageEvent.
     */
    private final PlaybackEventTransport mPlaybackEventTransport;
    private final AloysiusAdIdentifierReporter mAloysiusAdIdIdentifierReporter;
    private final TimelineMonitor mTimelineMonitor;
    private final AdPlaybackStateMachineContext mAdPlaybackStateMachineContext;
    private final ExecutorService mExecutorService;
    /**
     * Timeline tasks from the most recent beacon fetch; reScheduleTimelineEvents removes them from
     * the monitor before scheduling the next fetch's tasks, so beacons from an outdated list do
     * not fire.
     */
    private final List<TimelineMonitoringTask> mStaleTimelineMonitoringTasks;
    private final AdHttpClient mAdHttpClient;
    private final AdTEVSClient mTevsClient;
    private final AdvertisingIdCollector mAdvertisingIdCollector;
    /**
     * Taken with tryLock rather than lock in deployBeacons: a fetch submitted while another is
     * still running returns without doing anything instead of queuing behind it.
     */
    private final ReentrantLock mFetchLock;
    /**
     * Start and stop handlers act only when it accepts the matching transition; restart and
     * audio-change events are passed to it as well.
     */
    private final PrimaryPlayerStateTracker mPrimaryPlayerStateTracker;
    /**
     * Read once from PlaybackConfig at construction; when false, checkAuditPingUrl rejects every
     * URL, so no audit ping is sent and no audit-ping event is reported.
     */
    private final boolean mIsAuditPingFeatureEnabled;
    /**
     * Sent as the pingtype query parameter: the start code for start events, the stop code for
     * stop events.
     */
    private final int mAuditPingStartCode;
    private final int mAuditPingStopCode;
    /**
     * Sent as the uoo query parameter: the opt-out code when the advertising info says opted out,
     * the opt-in code otherwise, including when that flag is null.
     */
    private final int mAuditPingUooStatusOptOutCode;
    private final int mAuditPingUooStatusOptInCode;
    /**
     * Agency key passed to ContentSession.getAuditPingUrl and carried on each
     * AdTrackingAuditPingEvent.
     */
    private final String mAdAgencyForAuditPing;
    private final ContentManagementEventBus mEventBus;
    /**
     * Either this flag or the title id appearing in the safe list below turns on reporting of
     * empty beacon lists.
     */
    private final boolean mShouldReportTEVSEmptyAvailsResponse;
    private final Set<String> mSafeListTitleIdsForTEVSReporting;
    /**
     * Captured in init from the session context; the start handler reads it to decide whether the
     * stream is live.
     */
    private VideoSpecification mVideoSpecification;

    /**
     * Keeps the missing-endpoint warning to one per instance, since every refresh would otherwise
     * repeat it.
     */
    private boolean mHasReportedMissingTEVSEndpoint;
    /**
     * Likewise limits the info metric carrying the TEVS endpoint to the first refresh event
     * handled.
     */
    private boolean mHasReportedTEVSEndpointUrl;
    /**
     * Set in init and null when the session context has no content session; callers check it
     * before use.
     */
    private ContentSession mContentSession;

    /**
     * Production constructor: builds a TEVS client from the shared ServiceClient and reads the
     * audit-ping config and TEVS reporting settings from the PlaybackConfig and AdsConfig
     * singletons.
     */
    public LiveAdTrackingManager(final PlaybackEventTransport playbackEventTransport, final AloysiusAdIdentifierReporter aloysiusAdIdentifierReporter,
                                 final TimelineMonitor timelineMonitor, final AdPlaybackStateMachineContext adPlaybackStateMachineContext,
                                 final ExecutorService executorService, final AdvertisingIdCollector advertisingIdCollector,
                                 final ContentManagementEventBus eventBus)
    {
        this(
                playbackEventTransport,
                aloysiusAdIdentifierReporter,
                timelineMonitor,
                adPlaybackStateMachineContext,
                executorService,
                advertisingIdCollector,
                new AdTEVSClient(
                        ServiceClient.getInstance(),
                        null
                ),
                PlaybackConfig.INSTANCE,
                eventBus,
                AdsConfig.getInstance().shouldReportTEVSEmptyAvailsResponse(),
                AdsConfig.getInstance().getSafeListedTitleIdsForTEVSReporting()
        );
    }

    /**
     * Every non-primitive argument is null-checked. The HTTP client reads
     * mAdPlaybackStateMachineContext, so it is created after that field is set, and init runs last
     * because it reads the context and registers this instance on the buses.
     */
    LiveAdTrackingManager(final PlaybackEventTransport playbackEventTransport, final AloysiusAdIdentifierReporter aloysiusAdIdentifierReporter,
                          final TimelineMonitor timelineMonitor, final AdPlaybackStateMachineContext adPlaybackStateMachineContext,
                          final ExecutorService executorService, final AdvertisingIdCollector advertisingIdCollector,
                          final AdTEVSClient tevsClient, final PlaybackConfig playbackConfig, final ContentManagementEventBus eventBus,
                          final boolean shouldReportTEVSEmptyAvailsResponse,
                          final Set<String> safeListTitleIdsForTEVSReporting)
    {
        DLog.devf("LiveAdTrackingManager: new instance created");
        mPlaybackEventTransport = checkNotNull(playbackEventTransport, "playbackEventTransport");
        mAloysiusAdIdIdentifierReporter = checkNotNull(aloysiusAdIdentifierReporter, "aloysiusAdIdentifierReporter");
        mTimelineMonitor = checkNotNull(timelineMonitor, "timelineMonitor");
        mAdPlaybackStateMachineContext = checkNotNull(adPlaybackStateMachineContext, "adPlaybackStateMachineContext");
        mAdvertisingIdCollector = checkNotNull(advertisingIdCollector, "advertisingIdCollectorProvider");
        mExecutorService = checkNotNull(executorService, "executorService");
        mStaleTimelineMonitoringTasks = Lists.newLinkedList();
        mTevsClient = checkNotNull(tevsClient, "adTEVSClient");
        mAdHttpClient = createAdHttpClient();
        mShouldReportTEVSEmptyAvailsResponse = shouldReportTEVSEmptyAvailsResponse;
        mSafeListTitleIdsForTEVSReporting = checkNotNull(safeListTitleIdsForTEVSReporting, "safeListTitleIdsForTEVSReporting");

        mFetchLock = new ReentrantLock();
        mPrimaryPlayerStateTracker = new PrimaryPlayerStateTracker();

        checkNotNull(playbackConfig, "playbackConfig");
        mIsAuditPingFeatureEnabled = playbackConfig.isAuditPingEnabled();
        mAuditPingStartCode = playbackConfig.getAuditPingStartCode();
        mAuditPingStopCode = playbackConfig.getAuditPingStopCode();
        mAuditPingUooStatusOptOutCode = playbackConfig.getAuditPingUooStatusOptOutCode();
        mAuditPingUooStatusOptInCode = playbackConfig.getAuditPingUooStatusOptInCode();
        mHasReportedMissingTEVSEndpoint = false;
        mHasReportedTEVSEndpointUrl = false;

        mAdAgencyForAuditPing = playbackConfig.getSupportedAdAgencyForAuditPing();
        mEventBus = checkNotNull(eventBus, "eventBus");

        init();
    }

    /**
     * Prefers the platform's http.agent system property as user agent, falling back to the ads
     * config value when it is null or empty, and sanitizes the result. Retry counts and timeouts
     * come from the ads config, with the live beacon timeout and request timeout cast to int
     * milliseconds, e.g. a 5 s timeout becomes 5000. The config flag chooses BoltHttpAdClient or
     * DefaultAdHttpClient with a persistent cookie store.
     */
    private AdHttpClient createAdHttpClient()
    {

        final AdsConfig adsConfig = mAdPlaybackStateMachineContext.getAdsConfig();

        final String systemUserAgent = System.getProperty("http.agent");
        final String defaultUserAgent = adsConfig.getUserAgent();
        final String userAgent = HttpRequestBuilder.sanitizeUserAgent(Strings.isNullOrEmpty(systemUserAgent) ? defaultUserAgent : systemUserAgent);

        final HttpParameters httpParams = new HttpParameters.Builder()
                .followRedirects(true)
                .withBeaconRetryCount(adsConfig.getBeaconRetries())
                .withBeaconTimeout((int) (adsConfig.getLiveBeaconTimeout().getTotalMilliseconds()))
                .withRequestRetryCount(adsConfig.getRequestRetries())
                .withRequestTimeout((int) (adsConfig.getRequestTimeout().getTotalMilliseconds()))
                .withUserAgent(userAgent)
                .build();

        DLog.devf("userAgent for Ads Beacon = %s", userAgent);

        if (adsConfig.isBoltHttpClientEnabledForAds())
        {
            return new BoltHttpAdClient(httpParams);
        }
        else
        {
            return new DefaultAdHttpClient(httpParams, new PersistentAndroidCookieStore());
        }

    }

    /**
     * Undoes init's registration on both buses under the same tracking-enabled check; the stop
     * handler calls it when the config asks to deinit on playback stop.
     */
    public void deInit()
    {
        if (mAdPlaybackStateMachineContext.getAdsConfig().isTrackingEnabled())
        {
            DLog.devf("LiveAdTrackingManager: deInit");
            mPlaybackEventTransport.unregisterEventBusHandler(this);
            mEventBus.unregisterEventBusHandler(this);
        }
    }

    /**
     * Called from the constructor. Registration depends on tracking being enabled, but the content
     * session and video specification are captured either way.
     */
    public void init()
    {
        if (mAdPlaybackStateMachineContext.getAdsConfig().isTrackingEnabled())
        {
            DLog.devf("LiveAdTrackingManager: initializing, event bus instance: %s", mPlaybackEventTransport);
            mPlaybackEventTransport.registerEventBusHandler(this);
            mEventBus.registerEventBusHandler(this);
        }
        final PlaybackSessionContext playbackSessionContext = mAdPlaybackStateMachineContext.getPlaybackSessionContext();
        mContentSession = playbackSessionContext.getContentSession();
        mVideoSpecification = playbackSessionContext.getVideoSpec();
    }


    /**
     * Submit TEVS beacon request on a different thread.
     */
    private void deployBeacons(final String tevsEndPoint)
    {
        // The fetch runs on the executor so the blocking HTTP request stays off the thread that
        // delivered the event.
        mExecutorService.submit(new Runnable()
        {
            @Override
            public void run()
            {
                // If another fetch holds the lock this request is dropped, not queued.
                if (mFetchLock.tryLock())
                {
                    try
                    {
                        // A null or empty endpoint means the current content URL carries none;
                        // that case is warned about once instead of fetched.
                        if (!Strings.isNullOrEmpty(tevsEndPoint))
                        {
                            final List<Beacon> beaconList = getBeaconList(tevsEndPoint);
                            // Runs even for an empty list, which removes the tasks left from the
                            // previous fetch and schedules none.
                            reScheduleTimelineEvents(beaconList);
                            // An empty list also triggers the empty-avails report, which is
                            // further gated by config and title id.
                            if(beaconList.size() == 0)
                            {
                                reportTEVSResponseStatus(tevsEndPoint);
                            }
                        }
                        else if (!mHasReportedMissingTEVSEndpoint)
                        {
                            mHasReportedMissingTEVSEndpoint = true;
                            reportWarning("unable to find TEVS end point from the audio video url", AdError.LIVE_TEVS_TRACKING_REQUEST_ERROR);
                        }
                    }
                    catch (final RequestBuildException e)
                    {
                        reportError("Invalid Request", AdError.LIVE_TEVS_TRACKING_REQUEST_ERROR, e);
                    }
                    catch (final MalformedURLException e)
                    {
                        reportError("Malformed Url", AdError.LIVE_TEVS_MALFORMED_URI_ERROR, e);
                    }
                    catch (final BoltException e)
                    {
                        // Unwraps an HTTP status failure so the reported message is the status
                        // exception's own rather than the wrapper's.
                        if (e.getCause() instanceof HttpStatusCodeException)
                        {
                            reportError("Server response exception", AdError.LIVE_TEVS_TRACKING_REQUEST_ERROR, e.getCause());
                        }
                        else
                        {
                            reportError("Server response exception", AdError.LIVE_TEVS_TRACKING_REQUEST_ERROR, e);
                        }
                    }
                    finally
                    {
                        // In finally so a failed fetch does not block later ones; reached only
                        // after tryLock succeeded.
                        mFetchLock.unlock();
                    }
                }
            }
        }
        );
    }

    /**
     * Reports empty Avails response for the given TEVS endpoint as directed by {@link AdsConfig#shouldReportTEVSEmptyAvailsResponse()}.
     *
     * @param tevsEndPoint given TEVS endpoint for which the client received empty Avails response
     */
    private void reportTEVSResponseStatus(final String tevsEndPoint)
    {
        // Title id comes from the context's current video specification, not from
        // mVideoSpecification captured in init.
        final String titleId = mAdPlaybackStateMachineContext.getVideoSpecification().getTitleId();
        // The global flag enables the report for every title; otherwise only safe-listed titles
        // report, e.g. flag false and title absent from the set means nothing is sent.
        if (mShouldReportTEVSEmptyAvailsResponse || mSafeListTitleIdsForTEVSReporting.contains(titleId))
        {
            mAdPlaybackStateMachineContext.getPrimaryEventReporter().reportMetric(
                    new MetricsBuilder().eventType("AdEvent")
                            .eventSubtype(AdError.LIVE_TEVS_EMPTY_AVAILS_RESPONSE.name())
                            .note(tevsEndPoint));
            DLog.logf("LiveAdTrackingManager: received empty avails for the TEVS request : %s", tevsEndPoint);
        }
    }

    /**
     * Decoration comes first so the advertising id, opt-out status and consumption id are set on
     * the client before getBeaconList makes the request.
     */
    private List<Beacon> getBeaconList(final String endPoint) throws BoltException, RequestBuildException, MalformedURLException
    {
        mTevsClient.decorateTEVSRequest(constructTEVSDecorator());
        return mTevsClient.getBeaconList(endPoint, mAdHttpClient);
    }

    /**
     * Blocks for up to the configured GPAID fetch timeout while the collector obtains the
     * advertising info. With no ad id, an error is reported and the literal string "null" takes
     * its place, while the opt-out flag is still passed through. The consumption id is null when
     * init found no content session.
     */
    protected TEVSClientDecorator constructTEVSDecorator()
    {
        final String consumptionId = getConsumptionId();
        final AdsConfig adsConfig = AdsConfig.getInstance();
        final long gpaidTimeout = adsConfig.getGPAIDFetchTimeOut().getTotalMilliseconds();
        final AdvertisingIdCollector.AdvertisingInfo advIdInfo = mAdvertisingIdCollector.get(gpaidTimeout, false);
        if (Strings.isNullOrEmpty(advIdInfo.getAdId()))
        {
            DLog.errorf("LiveAdTrackingManager: cant retrieve GPAID");
            mAdPlaybackStateMachineContext.getPrimaryEventReporter().reportError(AdError.LIVE_TEVS_ADVERTISING_ID_ERROR.toString(),
                    "LiveAdTrackingManager: cant retrieve GPAID", null);
            return new TEVSClientDecorator("null", advIdInfo.isOptOut(), consumptionId);
        }
        return new TEVSClientDecorator(advIdInfo.getAdId(), advIdInfo.isOptOut(), consumptionId);
    }

    private String getConsumptionId()
    {
        if (null == mContentSession)
        {
            return null;
        }
        return mContentSession.getConsumptionId();
    }

    /**
     * Builds one timeline task per beacon whose offset has a duration; beacons without one are
     * skipped. The offset's milliseconds become the trigger time, e.g. an offset of 15000 ms
     * schedules the beacon at 15 s on the primary player's timeline. Each task is scheduled as it
     * is built and returned so the caller can remove it on the next fetch.
     */
    private List<TimelineMonitoringTask> addTimelineEvents(final List<Beacon> beaconList)
    {
        final List<TimelineMonitoringTask> timelineEventList = Lists.newLinkedList();
        for (final Beacon beacon : beaconList)
        {
            if (beacon.getOffset() == null || beacon.getOffset().getDuration() == null)
            {
                continue;
            }

            final TimeSpan eventTime = TimeSpan.fromMilliseconds(beacon.getOffset().getDuration().getTotalMilliseconds());
            final Runnable timelineEvent = new Runnable()
            {
                @Override
                public void run()
                {
                    sendBeacon(beacon);
                }
            };
            final TimelineMonitoringTask timelineMonitoringTask = new TimelineMonitoringTask(timelineEvent, eventTime, true, true);
            mTimelineMonitor.scheduleTask(mAdPlaybackStateMachineContext.getPrimaryPlayer(), timelineMonitoringTask);
            timelineEventList.add(timelineMonitoringTask);
        }
        return timelineEventList;
    }

    /**
     * Removes the given tasks from the primary player's monitor; the caller replaces its own list
     * afterwards.
     */
    private void removeTimeLineEvents(final List<TimelineMonitoringTask> stalePings)
    {
        for (final TimelineMonitoringTask stalePing : stalePings)
        {
            mTimelineMonitor.removeTask(mAdPlaybackStateMachineContext.getPrimaryPlayer(), stalePing);
        }
    }

    /**
     * The timeline callback only hands the send to the executor, so the network call does not
     * block the thread running timeline tasks.
     */
    private void sendBeacon(final Beacon beacon)
    {
        mExecutorService.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    DLog.devf("LiveAdTrackingManager: submitting beacon request, type: %s", beacon.getEventType());
                    // Consumption id is read from the session context at send time, not from
                    // mContentSession, and may be null.
                    final ContentSession contentSession = mAdPlaybackStateMachineContext.getPlaybackSessionContext().getContentSession();
                    final String consumptionId = contentSession == null ? null : contentSession.getConsumptionId();
                    // The current playhead, not the scheduled offset, is passed with the event.
                    beacon.sendEvent(getPlayHead(), null, consumptionId);
                    // Reached only when sendEvent did not throw, so the QoS metric marks beacons
                    // that were sent.
                    reportQuartilesInfoToQos(beacon);
                }
                catch (final AdNetworkException e)
                {
                    // The offset cannot be null here because addTimelineEvents schedules only
                    // beacons that have one.
                    final String format = String.format(Locale.US, "Failure to send timed based beacon for %d", beacon.getOffset().getDuration().getTotalMilliseconds());
                    reportError(format, AdError.LIVE_TEVS_TRACKING_REQUEST_ERROR, e);
                }
            }
        }
        );
    }

    /**
     * Wraps the primary player's current position, which the rest of this class treats as
     * milliseconds.
     */
    private Duration getPlayHead()
    {
        return new Duration(mAdPlaybackStateMachineContext.getPrimaryPlayer().getCurrentPosition());
    }

    /**
     * Create time is whole seconds since the epoch. A null URL, returned for events other than
     * start or stop, means nothing is sent; otherwise the URL is wrapped in an audit-ping
     * VastTracking and sent through the shared ad HTTP client.
     */
    private void sendAuditPing(final PlaybackEvent event, final String auditPingUrl)
    {
        final long createTime = TimeSpan.fromMilliseconds(System.currentTimeMillis()).getTotalSeconds();
        final String auditPingUrlEndpoint = constructNielsenAuditPingUrl(event, auditPingUrl, createTime);
        DLog.logf("Attempting audit ping on %s", auditPingUrlEndpoint);
        if (!Strings.isNullOrEmpty(auditPingUrlEndpoint))
        {
            final VastTracking vastTracking = new VastTracking(VastTrackingEventType.auditPingEvent, null, URI.create(auditPingUrlEndpoint));
            final Beacon beaconAuditPing = new Beacon(vastTracking, mAdHttpClient);
            pingBeacon(beaconAuditPing);
        }
    }

    /**
     * Sends the audit beacon on a different thread.
     */
    private void pingBeacon(final Beacon beacon)
    {
        // Uses pingEvent rather than sendEvent, so no playhead or consumption id is attached.
        // Success and failure each send a QA log entry with the URL; only success also reports the
        // QoS metric.
        mExecutorService.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    DLog.devf("LiveAdTrackingManager: submitting beacon request, type: %s", beacon.getEventType());

                    beacon.pingEvent();
                    reportQuartilesInfoToQos(beacon);
                    QALog.newQALog(PlaybackQAEvent.AUDIT_PING_SENT)
                            .addMetric(PlaybackQAMetric.AUDIT_PING_URL, beacon.getEvent().getUri())
                            .send();
                }
                catch (final AdNetworkException e)
                {
                    final String format = String.format(Locale.US, "Failure to send audit beacon for %s", beacon.getEvent().getUri());
                    reportError(format, AdError.AUDIT_PING_NETWORK_ERROR, e);
                    QALog.newQALog(PlaybackQAEvent.AUDIT_PING_ERROR)
                            .addMetric(PlaybackQAMetric.AUDIT_PING_URL, beacon.getEvent().getUri())
                            .send();
                }
            }
        }
        );
    }

    /**
     * Chooses the pingtype code from the event class and returns null for anything other than
     * start or stop. Both session ids are SHA-256 hashed and sent as lowercase hex, so the raw ids
     * are not put in the URL. When the user opted out, the opt-out code is sent and devid is
     * blanked; a null opt-out flag counts as opted in. For example, a stop event from an opted-out
     * user yields pingtype set to the stop code, uoo set to the opt-out code, and an empty devid.
     */
    String constructNielsenAuditPingUrl(final PlaybackEvent event, final String baseUrl, final long createTime)
    {
        final String userWatchSessionId = mAdPlaybackStateMachineContext.getPrimaryEventReporter().getUserWatchSessionId();
        final String primitiveSessionId = mAdPlaybackStateMachineContext.getPrimaryEventReporter().getPrimitiveSessionId();
        final AdsConfig adsConfig = mAdPlaybackStateMachineContext.getAdsConfig();
        final long gpaidTimeout = adsConfig.getGPAIDFetchTimeOut().getTotalMilliseconds();
        final AdvertisingIdCollector.AdvertisingInfo advIdInfo = mAdvertisingIdCollector.get(gpaidTimeout, false);
        String advertisingId = advIdInfo.getAdId();
        Boolean isOptOut = advIdInfo.isOptOut();
        int auditPingEventCode;
        int optOutCode;

        if (event instanceof PlaybackStartEvent)
        {
            auditPingEventCode = mAuditPingStartCode;
        }
        else if (event instanceof PlaybackStopEvent)
        {
            auditPingEventCode = mAuditPingStopCode;
        }
        else
        {
            return null;
        }

        if (isOptOut != null && isOptOut)
        {
            optOutCode = mAuditPingUooStatusOptOutCode;
            advertisingId = "";
        }
        else
        {
            optOutCode = mAuditPingUooStatusOptInCode;
        }

        // buildUpon keeps any query already on the base URL, and appendQueryParameter encodes each
        // value.
        final Uri.Builder builder = Uri.parse(baseUrl).buildUpon()
                .appendQueryParameter("streamid", Hashing.sha256().hashString(primitiveSessionId, Charsets.UTF_8).toString())
                .appendQueryParameter("sessionid", Hashing.sha256().hashString(userWatchSessionId, Charsets.UTF_8).toString())
                .appendQueryParameter("pingtype", String.valueOf(auditPingEventCode))
                .appendQueryParameter("uoo", String.valueOf(optOutCode))
                .appendQueryParameter("createtm", String.valueOf(createTime))
                .appendQueryParameter("devid", advertisingId);

        return builder.build().toString();
    }

    /**
     * Logs with the stack trace but reports only the throwable's message, under the error type's
     * name.
     */
    private void reportError(final String message, final AdError errorType, final Throwable throwable)
    {
        DLog.exceptionf(throwable, "LiveAdTrackingManager: %s", message);
        mAdPlaybackStateMachineContext.getPrimaryEventReporter().reportError(errorType.toString(), throwable.getMessage(), null);
    }

    /**
     * Sent as an AdEvent metric rather than an error, with the message as its note.
     */
    private void reportWarning(final String message, final AdError errorType)
    {
        DLog.warnf(message);
        mAdPlaybackStateMachineContext.getPrimaryEventReporter()
            .reportMetric(new MetricsBuilder().eventType("AdEvent").eventSubtype(errorType.toString()).note(message));
    }

    /**
     * AdEvent metric whose subtype is the beacon's event type and whose note is its URI; called
     * after a beacon or audit ping is sent.
     */
    private void reportQuartilesInfoToQos(final Beacon b)
    {
        DLog.devf(b.getEventType().toString());
        mAdPlaybackStateMachineContext.getPrimaryEventReporter()
            .reportMetric(new MetricsBuilder().eventType("AdEvent").eventSubtype(b.getEventType().toString()).note(b.getEvent().getUri().toString()));
    }

    /**
     * Schedules the next refresh one TEVS request period past the current position. For example,
     * at 60000 ms with a 30000 ms frequency the task triggers at 90000 ms, converted to
     * 90,000,000,000 ns for the TimeSpan. When it fires it posts a TrackingUriRefreshEvent, whose
     * handler fetches and calls this method again.
     */
    private void setUpNextFetch()
    {
        DLog.devf("LiveAdTrackingManager: setting up next fetch");

        final VideoPlayer player = mAdPlaybackStateMachineContext.getPrimaryPlayer();
        final long frequencyMillis = mAdPlaybackStateMachineContext.getAdsConfig().getTEVSRequestFrequency().getTotalMilliseconds();
        final long nextPingTime = TimeUnit.MILLISECONDS.toNanos(player.getCurrentPosition() + frequencyMillis);

        /* Send a TrackingUriRefreshEvent to the event transport. The beacon deployment will be handled in
           the handleTrackingUriRefreshMessageEvent event handler. */
        final TimeSpan nextSchedule = new TimeSpan(nextPingTime);
        final Runnable refreshRunnable = new Runnable() {
            @Override
            public void run() {
                mPlaybackEventTransport.postEvent(new TrackingUriRefreshEvent(nextSchedule));
            }
        };

        final TimelineMonitoringTask refreshTasks = new TimelineMonitoringTask(refreshRunnable, nextSchedule,
                false /* trigger only once */,
                true /* limit to foreground */);

        try
        {
            // A halted monitor throws IllegalStateException; it is only logged, so no next refresh
            // is scheduled from this call.
            mTimelineMonitor.scheduleTask(player, refreshTasks);
        }
        catch (final IllegalStateException e)
        {
            DLog.warnf("timeline monitor is halted, no TEVS refresh tasks scheduled");
        }
    }

    /**
     * Read afresh on each call from the currently selected content URL; null when the session or
     * its URL selector is missing.
     */
    private String getTEVSEndPoint()
    {
        if (mContentSession != null && mContentSession.getContentUrlSelector() != null)
        {
            return mContentSession.getContentUrlSelector().getCurrentContentUrl().getAdsTrackingEndpoint();
        }
        return null;
    }

    /**
     * Stale tasks are removed before new ones are added, and the list is replaced only after
     * scheduling returns normally. The IllegalStateException from a halted monitor is logged and
     * swallowed so deployBeacons carries on.
     */
    private void reScheduleTimelineEvents(final List<Beacon> beaconList)
    {
        try
        {
            removeTimeLineEvents(mStaleTimelineMonitoringTasks);
            final List<TimelineMonitoringTask> events = addTimelineEvents(beaconList);
            mStaleTimelineMonitoringTasks.clear();
            mStaleTimelineMonitoringTasks.addAll(events);
        } catch (IllegalStateException e) {
            DLog.warnf("timeline monitor is halted, no TEVS beacon tasks scheduled");
        }
    }

    /**
     * Three checks in order: feature flag, a content session with a URL selector, then a non-empty
     * URL. Only the missing-session case reports a metric; the others just log.
     */
    private boolean checkAuditPingUrl(final String auditPingUrl)
    {
        if (!mIsAuditPingFeatureEnabled)
        {
            return false;
        }

        if (mContentSession == null || mContentSession.getContentUrlSelector() == null)
        {
            DLog.devf("content session not set up yet");
            reportInfo("content session not set up yet", "auditPingError");
            return false;
        }

        if (Strings.isNullOrEmpty(auditPingUrl))
        {
            DLog.warnf("audit ping url not available");
            return false;
        }

        DLog.devf("audit ping available");
        return true;
    }

    /**
     * Information-type QoS metric, logged as a warning with the same message.
     */
    private void reportInfo(final String message, final String eventSubType)
    {
        DLog.warnf(message);
        mAdPlaybackStateMachineContext.getPrimaryEventReporter().reportMetric(
                new MetricsBuilder().eventType(QOSEventName.Information.toString())
                        .eventSubtype(eventSubType)
                        .note(message));
    }

    /**
     * Callers run checkAuditPingUrl first, so mContentSession is non-null here. A null consumption
     * id is reported as an error tagged with the title id, or an empty string when that is null,
     * and the event carries a placeholder in its place. The event timestamp is the primary
     * player's position.
     */
    private void reportAdTrackingAuditPingEvent(final String consumptionId)
    {
        final String auditPingUrl = mContentSession.getAuditPingUrl(mAdAgencyForAuditPing);
        final TimeSpan timeSpan = TimeSpan.fromMilliseconds(mAdPlaybackStateMachineContext.getPrimaryPlayer().getCurrentPosition());
        final String userWatchSessionId = mAdPlaybackStateMachineContext.getPrimaryEventReporter().getUserWatchSessionId();
        final String primitiveSessionId = mAdPlaybackStateMachineContext.getPrimaryEventReporter().getPrimitiveSessionId();
        final String titleId = mAdPlaybackStateMachineContext.getVideoSpecification().getTitleId();
        if (consumptionId == null)
        {
            mAdPlaybackStateMachineContext.getPrimaryEventReporter().reportError("AdIdentifierMissingConsumptionId",
                    "Missing consumptionId", null, (titleId == null) ? "" : titleId, false);
        }

        final AdTrackingAuditPingEvent adTrackingAuditPingEvent = new AdTrackingAuditPingEvent(timeSpan, auditPingUrl,
                (consumptionId == null) ? "MissingConsumptionId" : consumptionId, mAdAgencyForAuditPing, userWatchSessionId, primitiveSessionId);
        mAloysiusAdIdIdentifierReporter.onAdTrackingAuditPingEvent(adTrackingAuditPingEvent);
    }

    /**
     * After a CDN switch, the new content URL's session id serves as the consumption id for the
     * audit-ping event; no network ping is sent here.
     */
    @Subscribe
    public void handleCdnSwitchedEvent(final CdnSwitchedEvent event)
    {
        if (mContentSession != null && checkAuditPingUrl(mContentSession.getAuditPingUrl(mAdAgencyForAuditPing)))
        {
            reportAdTrackingAuditPingEvent(event.getNewContentUrl().getSessionId());
        }
    }

    /**
     * Passes the RESTARTING transition to the tracker that gates start and stop audit pings; only
     * the call matters here, not its result.
     */
    @Subscribe
    public void handlePlaybackRestartEvent(final PlaybackRestartEvent playbackEvent)
    {
        mPrimaryPlayerStateTracker.isSessionTransition(PrimaryPlayerStateTracker.PlayerStateTransitions.RESTARTING);
    }

    /**
     * Audio track changes are passed to the tracker as the same RESTARTING transition.
     */
    @Subscribe
    public void handleAudioChangeRestartEvent(final AudioTrackChangeEvent audioTrackChangeEvent)
    {
        mPrimaryPlayerStateTracker.isSessionTransition(PrimaryPlayerStateTracker.PlayerStateTransitions.RESTARTING);
    }

    /**
     * When enabled, each in-band event message triggers an immediate fetch outside the timed
     * refresh cycle; no further refresh is scheduled from here.
     */
    @Subscribe
    public void handleFragmentEventMessageEvent(final EventMessage fragmentEventMessage)
    {
        if (mAdPlaybackStateMachineContext.getAdsConfig().shouldRefreshTrackingUriOnEmsg())
        {
            DLog.devf("LiveAdTrackingManager: EventMessage received, presentation delta time: %s", fragmentEventMessage.getPresentationTimeDelta());
            deployBeacons(getTEVSEndPoint());
        }
    }

    /**
     * Starts the refresh cycle with an immediate TrackingUriRefreshEvent, but only for live
     * streams and when the config allows it.
     */
    @Subscribe
    public void handlePlaybackStartEvent(final PlaybackStartEvent event)
    {
        DLog.devf("LiveAdTrackingManager: playback start event received");

        if (mAdPlaybackStateMachineContext.getAdsConfig().shouldRefreshTrackingUriForLive() &&
                mVideoSpecification != null && mVideoSpecification.isLiveStream())
        {
            DLog.devf("LiveAdTrackingManager: posting tracking uri refresh event");
            mPlaybackEventTransport.postEvent(new TrackingUriRefreshEvent(TimeSpan.ZERO));
        }

        final PrimaryPlayerStateTracker.PlayerState playerCurrentState;
        // Read before isSessionTransition is called, so the check below uses the state from before
        // that call.
        playerCurrentState = mPrimaryPlayerStateTracker.getPlayerCurrentState();

        if (mPrimaryPlayerStateTracker.isSessionTransition(PrimaryPlayerStateTracker.PlayerStateTransitions.STARTING))
        {
            // A missing content session is reported by checkAuditPingUrl
            final String auditPingUrl = mContentSession == null ? null : mContentSession.getAuditPingUrl(mAdAgencyForAuditPing);
            if (checkAuditPingUrl(auditPingUrl))
            {
                // The network audit ping is sent only when the player was uninitialized; the
                // audit-ping event is reported for any accepted start.
                if (playerCurrentState == PrimaryPlayerStateTracker.PlayerState.UNINITIALIZED)
                {
                    sendAuditPing(event, auditPingUrl);
                    reportInfo(String.format(Locale.US, "audit ping , auditpingurl = %s, event = %s",
                            String.valueOf(auditPingUrl), event.toString()), "auditPing");
                }
                reportAdTrackingAuditPingEvent(event.getConsumptionId());
            }
        }
        else
        {
            DLog.devf("skipped START audit pings for invalid player transitions");
        }

        return;
    }

    /**
     * The audit ping and optional deInit happen only when the tracker accepts the STOPPING
     * transition; deInit unregisters this instance, so later refresh events no longer reach it.
     */
    @Subscribe
    public void handlePlaybackStopEvent(final PlaybackStopEvent event)
    {
        if (mPrimaryPlayerStateTracker.isSessionTransition(PrimaryPlayerStateTracker.PlayerStateTransitions.STOPPING))
        {
            // A missing content session is reported by checkAuditPingUrl
            final String auditPingUrl = mContentSession == null ? null : mContentSession.getAuditPingUrl(mAdAgencyForAuditPing);
            if (checkAuditPingUrl(auditPingUrl))
            {
                sendAuditPing(event, auditPingUrl);
                reportInfo(String.format(Locale.US, "audit ping , auditpingurl = %s, event = %s",
                        String.valueOf(auditPingUrl), event.toString()), "auditPing");
            }

            if (mAdPlaybackStateMachineContext.getAdsConfig().shouldDeinitOnPlaybackStop())
            {
                deInit();
            }
        }
        else {
            DLog.devf("skipped STOP audit pings for invalid player transitions");
        }

        return;
    }

    /**
     * Fetches for the current endpoint, reports that endpoint once, and in finally schedules the
     * next refresh, so an exception in the body does not break the cycle. Objects.toString reports
     * a null endpoint as the text null.
     */
    @Subscribe
    public void handleTrackingUriRefreshMessageEvent(final TrackingUriRefreshEvent refreshEvent)
    {
        try
        {
            DLog.devf("LiveAdTrackingManager: TrackingUriRefreshEvent received, event time stamp: %s", refreshEvent.getEventTimeStamp());
            final String tevsEndPoint = getTEVSEndPoint();
            deployBeacons(tevsEndPoint);
            if (!mHasReportedTEVSEndpointUrl)
            {
                mHasReportedTEVSEndpointUrl = true;
                reportInfo(Objects.toString(tevsEndPoint), "LIVE_TEVS_URL");
            }
        }
        finally
        {
            setUpNextFetch();
        }
    }
}

/*
 * Sends audit pings for a Sye playback. On each start and stop event from the playback event bus,
 * it picks the ping URL for the configured ad agency. It then builds a ping URL carrying
 * advertising info, the session and stream ids, the current time and a start or stop code, and
 * hands it to the ad beacon client with a private single-thread executor. A start ping is also
 * reported to the ad identifier reporter in the shared holder, whose reporters must be set by
 * then. start registers the tracker on the bus; stop unregisters it and shuts the executor down.
 */
package com.amazon.avod.playback.sye;

import com.amazon.atvplaybackresource.AuditPing;
import com.amazon.avod.ads.api.Beacon;
import com.amazon.avod.ads.http.AdHttpClient;
import com.amazon.avod.ads.parser.vast.VastTracking;
import com.amazon.avod.ads.parser.vast.VastTrackingEventType;
import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.AdvertisingIdCollector;
import com.amazon.avod.media.ads.internal.AdReportingUtils;
import com.amazon.avod.media.ads.internal.config.AdsConfig;
import com.amazon.avod.playback.event.playback.AdTrackingAuditPingEvent;
import com.amazon.avod.playback.event.playback.PlaybackStopEvent;
import com.amazon.avod.playback.player.PlaybackConfig;
import com.amazon.avod.playback.sye.events.SyePlaybackStartEvent;
import com.amazon.avod.util.DLog;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.eventbus.Subscribe;

import java.net.URI;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/* package */ class SyeAuditPingTracker {
    /**
     * Ping entries from the playback resource; each may carry a reporting agency and a URL, either
     * of which can be absent.
     */
    private final ImmutableList<AuditPing> mAuditPingUrls;
    private final String mConsumptionId;
    /**
     * Session and stream ids are fixed per tracker, so the start and stop pings of one playback
     * carry the same pair.
     */
    private final String mSessionId;
    private final String mStreamId;
    private final boolean mIsAuditPingEnabled;
    private final String mAuditPingAdAgency;
    /**
     * Config codes placed in the ping URL to tell a start ping from a stop ping.
     */
    private final int mAuditPingStartCode;
    private final int mAuditPingStopCode;
    private final int mAuditPingUooStatusOptOutCode;
    private final int mAuditPingUooStatusOptInCode;
    private final AloysiusReporterHolder mAloysiusReporterHolder;
    private final PlaybackEventTransport mPlaybackEventTransport;
    private final AdReportingUtils mAdReportingUtils;
    private final AdHttpClient mAdHttpClient;
    private final AdvertisingIdCollector.AdvertisingInfo mAdInfo;
    private final ExecutorService mPingExecutor;

    /**
     * The production constructor uses fresh random session and stream ids, a new single-thread
     * executor, and the shared reporting utils and config instances.
     */
    SyeAuditPingTracker(@Nonnull final ImmutableList<AuditPing> auditPingUrls,
            @Nonnull final String consumptionId,
            @Nonnull final AloysiusReporterHolder aloysiusReporterHolder,
            @Nonnull final PlaybackEventTransport playbackEventTransport,
            @Nonnull final AdvertisingIdCollector advertisingIdCollector) {
        this(auditPingUrls, consumptionId, aloysiusReporterHolder, playbackEventTransport, advertisingIdCollector,
                UUID.randomUUID().toString(), UUID.randomUUID().toString(),
                Executors.newSingleThreadExecutor(), AdReportingUtils.getInstance(),
                PlaybackConfig.INSTANCE, AdsConfig.getInstance());

    }

    @VisibleForTesting
    /* package */ SyeAuditPingTracker(@Nonnull final ImmutableList<AuditPing> auditPingUrls,
            @Nonnull final String consumptionId,
            @Nonnull final AloysiusReporterHolder aloysiusReporterHolder,
            @Nonnull final PlaybackEventTransport playbackEventTransport,
            @Nonnull final AdvertisingIdCollector advertisingIdCollector,
            @Nonnull final String sessionId,
            @Nonnull final String streamId,
            @Nonnull final ExecutorService pingExecutor,
            @Nonnull final AdReportingUtils adReportingUtils,
            @Nonnull final PlaybackConfig playbackConfig,
            @Nonnull final AdsConfig adsConfig) {
        mAuditPingUrls = Preconditions.checkNotNull(auditPingUrls, "auditPingUrls");
        mConsumptionId = Preconditions.checkNotNull(consumptionId, "consumptionId");
        mSessionId = Preconditions.checkNotNull(sessionId, "sessionId");
        mStreamId = Preconditions.checkNotNull(streamId, "streamId");
        mAloysiusReporterHolder = Preconditions.checkNotNull(aloysiusReporterHolder, "aloysiusReporterHolder");
        mPlaybackEventTransport = Preconditions.checkNotNull(playbackEventTransport, "playbackEventTransport");
        mAdReportingUtils = Preconditions.checkNotNull(adReportingUtils, "adReportingUtils");

        Preconditions.checkNotNull(playbackConfig, "playbackConfig");
        // All ping settings are read from config once here, so a later config change does not
        // affect this tracker.
        mIsAuditPingEnabled = playbackConfig.isAuditPingEnabled();
        mAuditPingAdAgency =  playbackConfig.getSupportedAdAgencyForAuditPing();
        mAuditPingStartCode = playbackConfig.getAuditPingStartCode();
        mAuditPingStopCode = playbackConfig.getAuditPingStopCode();
        mAuditPingUooStatusOptOutCode = playbackConfig.getAuditPingUooStatusOptOutCode();
        mAuditPingUooStatusOptInCode = playbackConfig.getAuditPingUooStatusOptInCode();

        Preconditions.checkNotNull(adsConfig, "adsConfig");
        mAdHttpClient = adReportingUtils.createAdHttpClient(adsConfig);
        Preconditions.checkNotNull(advertisingIdCollector, "advertisingIdCollector");
        // Advertising info is fetched once, bounded by the configured timeout in milliseconds, and
        // reused by every ping of this tracker.
        mAdInfo = advertisingIdCollector.get(adsConfig.getGPAIDFetchTimeOut().getTotalMilliseconds(), false);

        mPingExecutor = Preconditions.checkNotNull(pingExecutor, "pingExecutor");
    }

    /**
     * Gate for sending: false when pings are disabled in config, or when the URL is null or empty.
     * That includes the case where no entry matched the agency, since getAuditPingUrl then returns
     * null. Only the missing-URL case logs a warning.
     */
    private boolean checkAuditPingUrl(@Nullable final String auditPingUrl) {
        if (!mIsAuditPingEnabled) {
            return false;
        }
        if (Strings.isNullOrEmpty(auditPingUrl)) {
            DLog.warnf("Audit ping url not available");
            return false;
        }
        DLog.devf("Audit ping available");
        return true;
    }

    /**
     * Scans the entries in order and returns the URL of the first one whose agency equals the
     * configured agency, ignoring case; an entry tagged "ABC" matches config "abc". An entry
     * without an agency compares against null and never matches. A matching entry without a URL
     * yields null, and later entries are not checked.
     */
    private String getAuditPingUrl(@Nonnull final ImmutableList<AuditPing> auditPingUrls,
            @Nonnull final String auditPingAdAgency) {
        for (final AuditPing entry : auditPingUrls) {
            if (auditPingAdAgency.equalsIgnoreCase(entry.adReportingAgency.orNull())) {
                return entry.url.orNull();
            }
        }
        return null;
    }

    private void sendAuditPing(@Nonnull final String auditPingUrl, final int auditPingCode) {
        // The timestamp is the current wall-clock time converted to seconds; both opt-in and
        // opt-out status codes go to the URL builder.
        final String auditPing = mAdReportingUtils.constructNielsenAuditPingUrl(mAdInfo, auditPingUrl,
                mSessionId, mStreamId, TimeSpan.fromMilliseconds(System.currentTimeMillis()).getTotalSeconds(),
                auditPingCode, mAuditPingUooStatusOptInCode, mAuditPingUooStatusOptOutCode);
        DLog.logf("SyeAuditPingTracker: audit ping at %s", auditPing);
        // An empty built URL sends nothing. URI.create throws IllegalArgumentException if the
        // built string is not a valid URI.
        if (!Strings.isNullOrEmpty(auditPing)) {
            final VastTracking auditPingTracker =
                    new VastTracking(VastTrackingEventType.auditPingEvent, null, URI.create(auditPing));
            // The beacon pairs the tracking URI with the ad HTTP client, and the executor is
            // passed to pingBeacon together with it.
            mAdReportingUtils.pingBeacon(new Beacon(auditPingTracker, mAdHttpClient), mPingExecutor);
        }
    }

    /**
     * Start path: sends the start-code ping, then reports an audit ping event stamped with the
     * start event's time. getAdIdentifierReporter throws if the holder has no reporters yet.
     */
    @Subscribe
    public void handlePlaybackStartEvent(@Nonnull final SyePlaybackStartEvent event) {
        DLog.devf("SyeAuditPingTracker: playback start event received");
        final String auditPingUrl = getAuditPingUrl(mAuditPingUrls, mAuditPingAdAgency);
        if (checkAuditPingUrl(auditPingUrl)) {
            sendAuditPing(auditPingUrl, mAuditPingStartCode);

            AdTrackingAuditPingEvent adTrackingAuditPingEvent =
                    new AdTrackingAuditPingEvent(event.getEventTimeStamp(),
                            auditPingUrl,
                            mConsumptionId,
                            mAuditPingAdAgency,
                            mSessionId,
                            mStreamId);

            mAloysiusReporterHolder.getAdIdentifierReporter().onAdTrackingAuditPingEvent(adTrackingAuditPingEvent);
        }
    }

    /**
     * Stop path: sends only the stop-code ping; nothing goes to the reporter.
     */
    @Subscribe
    public void handlePlaybackStopEvent(@Nonnull final PlaybackStopEvent ignored) {
        DLog.devf("SyeAuditPingTracker: playback stop event received");
        final String auditPingUrl = getAuditPingUrl(mAuditPingUrls, mAuditPingAdAgency);
        if (checkAuditPingUrl(auditPingUrl)) {
            sendAuditPing(auditPingUrl, mAuditPingStopCode);
        }
    }

    /* package */ void start() {
        // The @Subscribe methods receive events only after this registration.
        mPlaybackEventTransport.registerEventBusHandler(this);
    }

    /* package */ void stop() {
        mPlaybackEventTransport.unregisterEventBusHandler(this);
        // shutdown lets pings already queued run but refuses new tasks, so stop should follow the
        // last event this tracker handles.
        mPingExecutor.shutdown();
    }
}

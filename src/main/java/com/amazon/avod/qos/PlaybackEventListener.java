/*
 * Turns playback events delivered on an event bus into calls on a PlaybackEventReporter, which
 * does the actual QoS reporting. bind stores the reporter, subscribes through the base class and
 * registers the HDMI and low-memory receivers with that same reporter; release unregisters them
 * again. Most @Subscribe handlers pull fields off the event and forward them at once, while cache
 * status, low FPS, manifest refresh and restart events are first turned into status names or
 * message strings. Two pieces of state span events: the last reported error, used to drop repeats,
 * and a flag that mutes buffer reporting from a type-3 restart until the next playback start.
 */
package com.amazon.avod.qos;

import android.content.Context;

import com.amazon.avod.content.smoothstream.StreamSelections;
import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.media.AudioFormat;
import com.amazon.avod.media.DataRate;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.contentcache.CacheRecord;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.support.RendererPerformanceData;
import com.amazon.avod.media.playback.support.VideoRenderer;
import com.amazon.avod.playback.LiveLanguageConfig;
import com.amazon.avod.playback.PlaybackPerformanceReport;
import com.amazon.avod.playback.PlaybackRestartEvent;
import com.amazon.avod.playback.event.AudioQualityChangeEvent;
import com.amazon.avod.playback.event.CacheStatusEvent;
import com.amazon.avod.playback.event.PlaybackLaunchedEvent;
import com.amazon.avod.playback.event.PlaybackRightsValidatedEvent;
import com.amazon.avod.playback.event.VideoQualityChangeEvent;
import com.amazon.avod.playback.event.playback.BufferStartEvent;
import com.amazon.avod.playback.event.playback.BufferStopEvent;
import com.amazon.avod.playback.event.playback.LiveManifestRefreshEvent;
import com.amazon.avod.playback.event.playback.LowFpsEvent;
import com.amazon.avod.playback.event.playback.PauseEvent;
import com.amazon.avod.playback.event.playback.PlaybackErrorEvent;
import com.amazon.avod.playback.event.playback.PlaybackPerformanceEvent;
import com.amazon.avod.playback.event.playback.PlaybackStartEvent;
import com.amazon.avod.playback.event.playback.PlaybackStopEvent;
import com.amazon.avod.playback.event.playback.ResumeEvent;
import com.amazon.avod.playback.event.playback.SeekEndEvent;
import com.amazon.avod.playback.event.playback.SeekStartEvent;
import com.amazon.avod.playback.event.playback.StatusEvent;
import com.amazon.avod.playback.event.playback.SubtitleEngineShutdownEvent;
import com.amazon.avod.playback.smoothstream.RestartBeginEvent;
import com.amazon.avod.qos.internal.HdmiReceiver;
import com.amazon.avod.qos.internal.LowMemoryReceiver;
import com.amazon.avod.qos.listeners.QosEventListenerBase;
import com.amazon.avod.qos.metadata.DeliveryType;
import com.amazon.avod.qos.metadata.QOSEventName;
import com.amazon.avod.qos.reporter.PlaybackEventReporter;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.DataUnit;
import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;

import java.util.Locale;
import java.util.concurrent.ExecutorService;

/**
 * <p>
 * Main class for all QoS reporting. Responsible for listening to
 * playback events, and send the appropriate reporting events via the supplied {@link PlaybackEventReporter}.
 * </p>
 */
public class PlaybackEventListener extends QosEventListenerBase {
    /**
     * Maps an exception, its retry flag and its HTTP code to the numeric severity used in
     * errorEvent.
     */
    private final ErrorReportingConfiguration mErrorConfig;
    private final LowMemoryReceiver mLowMemReceiver;
    private final HdmiReceiver mHdmiReceiver;
    private final ExecutorService mExecutor;
    /**
     * Set only in bind and not final; every handler dereferences it, so bind must run before any
     * event is delivered.
     */
    private PlaybackEventReporter mReporter;
    /**
     * Last error passed to the reporter, compared by equals in errorEvent; volatile so a write
     * from one thread is seen by handlers on another.
     */
    private volatile PlaybackErrorEvent mCachedPlaybackErrorEvent;
    /**
     * Supplies the dedupe switch for errorEvent; the constructor rejects null here with a
     * NullPointerException.
     */
    private final ErrorReportingConfiguration.ErrorReportingConfig mErrorReportingConfig;
    /**
     * Set by restartPlaybackEvent for type 3 and cleared by startPlaybackEvent; while true, buffer
     * start and stop are logged instead of reported.
     */
    private volatile boolean mIsLiveKeyRotationRestartPending = false;

    /**
     * Takes every collaborator as an argument so each can be supplied from outside; only the
     * reporting config is null-checked.
     */
    PlaybackEventListener(final ErrorReportingConfiguration errorConfig,
                          final ExecutorService executor,
                          final HdmiReceiver hdmiReceiver,
                          final LowMemoryReceiver lowMemReceiver,
                          final ErrorReportingConfiguration.ErrorReportingConfig errConfig) {
        mErrorConfig = errorConfig;
        mExecutor = executor;
        mHdmiReceiver = hdmiReceiver;
        mLowMemReceiver = lowMemReceiver;
        mErrorReportingConfig = Preconditions.checkNotNull(errConfig, "errorReportingConfig");
    }

    /**
     * Builds a fresh error configuration and both receivers from the context, and uses the shared
     * reporting config instance.
     */
    public PlaybackEventListener(final ExecutorService executor,
                                 final Context context) {
        this(
            new ErrorReportingConfiguration(),
            executor,
            new HdmiReceiver(context),
            new LowMemoryReceiver(context),
            ErrorReportingConfiguration.ErrorReportingConfig.getInstance());
    }

    /**
     * Map generic languageCode to specific languageCode.
     *
     * @param genericLanguageCode the generic language code
     * @return specific language code
     */
    private String getLanguageCode(final String genericLanguageCode)
    {
        // Looks the code up in the shared live-language mapping; a code with no entry gives null
        // here.
        final String codeReturned = LiveLanguageConfig.getInstance().getLanguageCodeMapping().get(genericLanguageCode);

        // Unmapped codes come back as "unknown", so this helper never returns null.
        return (codeReturned == null) ? "unknown" : codeReturned;
    }

    /**
     * @param audioQualityChangeEvent Fired to get reported.
     */
    @Subscribe
    public void audioQualityChangeEvent(final AudioQualityChangeEvent audioQualityChangeEvent) {
        // Only AC_3_5_1 sets the flag true; any other format, including a later switch away from
        // it, sets it false.
        mReporter.setIsDolbyDigitalPlusStream(audioQualityChangeEvent.getAudioFormat() == AudioFormat.AC_3_5_1);
    }

    /**
     * Binds the parameter {@link PlaybackEventReporter} to a {@link PlaybackEventTransport} so that a history of events
     * can be replayed.
     *
     * @param transport The {@link PlaybackEventTransport} to be used for replaying the history of events
     * @param reporter  The {@link PlaybackEventReporter} for which this {@link PlaybackEventListener}
     *                  should be bound
     */
    public void bind(final PlaybackEventTransport transport, final PlaybackEventReporter reporter) {
        // The reporter is stored before super.bind, so any events the base class delivers while
        // binding find it already set.
        mReporter = reporter;
        super.bind(transport);
        // Both receivers report into the same reporter; release undoes these registrations.
        this.mHdmiReceiver.register(mReporter);
        this.mLowMemReceiver.register(mReporter);
    }

    /**
     * @param cacheStatusEvent Fired to get reported.
     */
    @Subscribe
    public void cacheStatusEvent(final CacheStatusEvent cacheStatusEvent) {
        // Builds the note: the record's text and a "|" separator when a record exists, then the
        // requested start time.
        final StringBuilder sb = new StringBuilder();
        final TimeSpan requestedStartTime = cacheStatusEvent.getVideoSpec().getStartTime();
        final CacheRecord cacheRecord = cacheStatusEvent.getRecord();
        // Default for a null record: no cache record gives status CacheMiss with a note holding
        // only "Requested start time = …".
        String qosMetricStatus = "CacheMiss";

        if (cacheRecord != null) {
            sb.append(cacheRecord).append("|");
            // The start point is checked before the cache state, so a fully cached record that
            // begins at another time still reports CachedAtOtherStartPoint.
            if (!cacheRecord.beginsAtTimestamp(requestedStartTime)) {
                qosMetricStatus = "CachedAtOtherStartPoint";
            } else {
                switch (cacheRecord.getCacheState()) {
                    case FULLY_CACHED:
                        qosMetricStatus = "FullyCached";
                        break;
                    case IN_PROGRESS:
                        qosMetricStatus = "PartiallyCached";
                        break;
                    // Any state other than fully cached or in progress counts as suggested but not
                    // cached.
                    default:
                        qosMetricStatus = "SuggestedButNotCached";
                        break;
                }
            }
        }
        sb.append("Requested start time = ").append(requestedStartTime);

        // Sent under the WhisperCache event name together with the status and the built note.
        mReporter.reportMetric(QOSEventName.WhisperCache.name(), qosMetricStatus, null, sb.toString(), null);
    }

    /**
     * @param seekEndEvent Fired to get reported.
     */
    @Subscribe
    public synchronized void endSeekEvent(final SeekEndEvent seekEndEvent) {
        // Synchronized like startSeekEvent, so a seek end and a seek start on this listener never
        // run their reporter calls at the same time.
        mReporter.reportSeekEnd(seekEndEvent.getTargetSeekTime(), seekEndEvent.getEpochTimeStamp(), seekEndEvent.getSeekCause());
    }

    /**
     * @param errorEvent Fired to get reported.
     */
    @Subscribe
    public void errorEvent(final PlaybackErrorEvent errorEvent) {
        final MediaException playbackException = errorEvent.getPlaybackException();
        final String eventNote = playbackException.toString();

        // Severity is computed before the dedupe check because only severities of 2 or lower are
        // deduped.
        final int severity = mErrorConfig.getSeverityFor(playbackException, errorEvent.isRetriable(), errorEvent.getHttpErrorCode());

        // Drops the event when dedupe is on, severity is 2 or lower and it equals the last
        // reported error; the same error at severity 1 twice in a row is reported once.
        if (mErrorReportingConfig.shouldDedupeFatalErrorEvents()
                && severity <= 2
                && errorEvent.equals(mCachedPlaybackErrorEvent)) {
            return;
        }

        // Updated for every reported error, whatever its severity, so the next event is compared
        // against this one.
        mCachedPlaybackErrorEvent = errorEvent;

        // The last argument concatenates the URL with an empty string, so a null URL is sent as
        // the text "null".
        mReporter.onPlaybackError(
                playbackException.getErrorCode(),
                errorEvent.getEpochTimeStamp(),
                severity,
                eventNote,
                errorEvent.getNote(),
                errorEvent.getPlaybackException() != null ? errorEvent.getPlaybackException().getUrl() + "" : null);
    }

    /**
     * @param lowFpsEvent Fired to get reported.
     */
    @Subscribe
    public void lowFpsEvent(final LowFpsEvent lowFpsEvent) {
        // Durations 800 ms and 1000 ms give "Rendered time: 800ms, Real time: 1000ms".
        final String detailsString =
            String.format(
                Locale.US,
                "Rendered time: %sms, Real time: %sms",
                lowFpsEvent.getRenderedDuration().getTotalMilliseconds(),
                lowFpsEvent.getRealtimeDuration().getTotalMilliseconds());
        // A consecutive count of 3 gives "Low FPS for 3 consecutive seconds", passed to the
        // reporter as the severity text.
        final String severityString =
            String.format(
                Locale.US,
                "Low FPS for %s consecutive seconds",
                lowFpsEvent.getConsecutiveCount());

        mReporter.onLowFps(lowFpsEvent.getEpochTimeStamp(), detailsString, severityString);
    }

    /**
     * @param liveManifestRefreshEvent Fired to get reported.
     */
    @Subscribe
    public void onLiveManifestRefreshEvent(final LiveManifestRefreshEvent liveManifestRefreshEvent) {
        // Combines the seek cause's name with the cached-region flag, giving text such as
        // "SeekCause: <name> | Seek in cache region: true".
        final String message = String.format(
                Locale.US,
                "SeekCause: %s | Seek in cache region: %s",
                liveManifestRefreshEvent.getSeekAction().getSeekCause().name().toString(),
                liveManifestRefreshEvent.isInCachedRegion());

        mReporter.reportLiveManifestRefresh(
                liveManifestRefreshEvent.getTargetTime(),
                liveManifestRefreshEvent.getEpochTimeStamp(),
                liveManifestRefreshEvent.getManifestRefreshDuration(),
                message);
    }

    /**
     * @param restartBeginEvent Fired to get reported.
     */
    @Subscribe
    public void onRestartBeginEvent(final RestartBeginEvent restartBeginEvent) {
        // Branches on the numeric cause type: 0 and 11 report an audio track switch, 4 and 5 an
        // audio adaptation set switch, and any other type reports nothing.
        switch (restartBeginEvent.getCause().getType()) {
            case 0:
            case 11:
                // Both language codes go through the mapping, so unmapped ones are reported as
                // "unknown".
                final String oldLanguageCode = getLanguageCode(restartBeginEvent.getOldLanguage());
                final String newLanguageCode = getLanguageCode(restartBeginEvent.getNewLanguage());

                // Only the first audio track ID of each spec is reported; an empty ID list yields
                // "unknown".
                final String oldAudioTrackId = restartBeginEvent.getOldSpec().getAudioTrackIds().isEmpty() ?
                        "unknown" : restartBeginEvent.getOldSpec().getAudioTrackIds().get(0);
                final String newAudioTrackId = !restartBeginEvent.getNewSpec().getAudioTrackIds().isEmpty() ?
                        restartBeginEvent.getNewSpec().getAudioTrackIds().get(0) : "unknown";
                mReporter.handleAudioTrackSwitchStart(oldLanguageCode, newLanguageCode, oldAudioTrackId, newAudioTrackId);
                break;
            case 4:
            case 5:
                // Passes the cause's type string rather than its number, along with the set's
                // name, bitrate and selection parameters.
                mReporter.handleAudioAdaptationSetSwitchStart(restartBeginEvent.getAudioAdaptationSetName(),
                        restartBeginEvent.getAudioAdaptationSetBitrate(), restartBeginEvent.getCause().getTypeString(),
                        restartBeginEvent.getStreamSelectionParams());
                break;
            default:
                break;
        }
    }

    /**
     * @param subtitleEngineShutdownEvent Fired to get reported.
     */
    @Subscribe
    public void onSubtitleEngineShutdownEvent(final SubtitleEngineShutdownEvent subtitleEngineShutdownEvent) {
        // Reports the aggregator's subtitle summary when the subtitle engine shuts down.
        mReporter.reportSubtitlesAggregate(subtitleEngineShutdownEvent.getSubtitlesAggregator().getQosSummary());
    }

    /**
     * @param pauseEvent Fired to get reported.
     */
    @Subscribe
    public void pauseEvent(final PauseEvent pauseEvent) {
        mReporter.onPause(pauseEvent.getEventTimeStamp(), pauseEvent.getEpochTimeStamp());
    }

    /**
     * @param playbackLaunchedEvent Fired to get reported.
     */
    @Subscribe
    public void playbackLaunchedEvent(final PlaybackLaunchedEvent playbackLaunchedEvent) {
        // Reports the player start, then two metrics: whether the player was prepared at launch
        // (PreinitHit or PreinitMiss) under WhisperCache, and the surface handling mode under
        // Information.
        mReporter.onMediaPlayerStart(playbackLaunchedEvent.getEventTimeStamp(), playbackLaunchedEvent.getEpochTimeStamp());

        final String mediaPlayeMode = playbackLaunchedEvent.wasPreparedAtLaunch() ? "PreinitHit" : "PreinitMiss";
        mReporter.reportMetric(QOSEventName.WhisperCache.name(), mediaPlayeMode, null, null, null);

        mReporter.reportMetric(QOSEventName.Information.name(), "SurfaceHandlingMode", null, playbackLaunchedEvent.getSurfaceHandlingMode().name(), null);
    }

    /**
     * @param playbackPerformanceEvent Fired to get reported.
     */
    @Subscribe
    public void playbackPerformanceEvent(final PlaybackPerformanceEvent playbackPerformanceEvent) {
        final PlaybackPerformanceReport playbackPerformanceReport = playbackPerformanceEvent.getPlaybackPerformanceReport();
        // Reports only a report that is present and whose severity is not NONE.
        if (playbackPerformanceReport != null && playbackPerformanceReport.getSeverity() != PlaybackPerformanceReport.PlaybackPerformanceSeverity.NONE) {
            mReporter.onLowPerformanceReported(playbackPerformanceReport, playbackPerformanceEvent.getEventTimeStamp());
        }
    }

    /**
     * @param playbackRightsValidatedEvent Fired to get reported.
     */
    @Subscribe
    public void playbackRightsValidatedEvent(final PlaybackRightsValidatedEvent playbackRightsValidatedEvent) {
        mReporter.onPlaybackAuthorityDetermined(playbackRightsValidatedEvent.getPlaybackAuthorityId());
    }

    @Override
    public void release() {
        // Unregisters the receivers that bind registered before the base release runs.
        this.mLowMemReceiver.unregister();
        this.mHdmiReceiver.unregister();

        super.release();
    }

    /**
     * @param playbackRestartEvent Fired to get reported.
     */
    @Subscribe
    public void restartPlaybackEvent(final PlaybackRestartEvent playbackRestartEvent) {
        // Only type 3 sets the flag; nothing in this handler clears it, which is left to
        // startPlaybackEvent.
        if (playbackRestartEvent.getType() == 3) {
            // buffer events are not reported while a live key rotation restart is pending
            mIsLiveKeyRotationRestartPending = true;
        }
    }

    /**
     * @param resumeEvent Fired to get reported.
     */
    @Subscribe
    public void resumeEvent(final ResumeEvent resumeEvent) {
        mReporter.onPlay(resumeEvent.getEventTimeStamp(), resumeEvent.getEpochTimeStamp());
    }

    /**
     * Passes the argument straight to the reporter as the audio language.
     */
    public void setAudioLanguage(final String cloudFrontId) {
        mReporter.setAudioLanguage(cloudFrontId);
    }

    public void setDeliveryType(final DeliveryType deliveryType) {
        // A null delivery type is rejected with a NullPointerException before it reaches the
        // reporter.
        mReporter.setDeliveryType(Preconditions.checkNotNull(deliveryType));
    }

    /**
     * @param bufferStartEvent Fired to get reported.
     */
    @Subscribe
    public void startBufferEvent(final BufferStartEvent bufferStartEvent) {
        // Skipped while a type-3 restart is pending; stopBufferEvent applies the same check to
        // buffer ends.
        if (!mIsLiveKeyRotationRestartPending) {
            mReporter.reportBufferStart(bufferStartEvent.getEventTimeStamp(), bufferStartEvent.getEpochTimeStamp(), bufferStartEvent.getBufferingAnalysis());
        } else {
            DLog.logf("BufferStartEvent qos reporting is skipped due to live keyrotation restarting pending");
        }
    }

    /**
     * @param startPlaybackEvent Fired to get reported.
     */
    @Subscribe
    public void startPlaybackEvent(final PlaybackStartEvent startPlaybackEvent) {

        // Reset the keyrotation status once new playback starts.
        mIsLiveKeyRotationRestartPending = false;

        // Reporting runs on the executor, so it may reach the reporter after later events have
        // already been handled, while the flag reset above happens at once.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The event time's total seconds become the initial playback index.
                final long startTimeMs = startPlaybackEvent.getEventTimeStamp().getTotalSeconds();
                final StreamSelections streamSelections = startPlaybackEvent.getStreamSelections();

                mReporter.onInitialPlaybackIndex(startTimeMs);
                // Codec FourCCs come from the selected video and audio streams; the third argument
                // is always null here.
                mReporter.onPlaybackStart(startPlaybackEvent.getEventTimeStamp(),
                        startPlaybackEvent.getEpochTimeStamp(),
                        null,
                        startPlaybackEvent.getDeviceCapability(),
                        startPlaybackEvent.getRendererInfo(),
                        startPlaybackEvent.getHeuristicsSettingsId(),
                        startPlaybackEvent.getAudioAdaptationSetSwitchContext(),
                        streamSelections.getVideoStream().getFourCC(),
                        streamSelections.getAudioStream().getFourCC(),
                        startPlaybackEvent.getContentStoreType(),
                        startPlaybackEvent.isLiveStream());
                // Renderer status flags are reported as their reporting string after the start has
                // been reported.
                mReporter.reportRendererStatus(VideoRenderer.RendererStatusFlags.getReportingString(startPlaybackEvent.getRendererStatusFlags()));
            }
        });
    }

    /**
     * Listens for a seek event, so that the events bound to the {@link PlaybackEventReporter} can be notified.
     *
     * @param startSeekEvent to bind the reporter on
     */
    @Subscribe
    public synchronized void startSeekEvent(final SeekStartEvent startSeekEvent) {
        // A seek start first reports play at the same timestamps, then the seek start itself.
        mReporter.onPlay(startSeekEvent.getEventTimeStamp(), startSeekEvent.getEpochTimeStamp());
        mReporter.reportSeekStart(startSeekEvent.getEventTimeStamp(), startSeekEvent.getEpochTimeStamp());
    }

    /**
     * @param statusEvent Fired to get reported.
     */
    @Subscribe
    public void statusEvent(final StatusEvent statusEvent) {
        // Each status tick reports the playback index in seconds, drop counts and average FPS when
        // renderer data is present, then the epoch time twice: as a playback update and for the
        // periodic session.
        mReporter.onPlaybackIndex(statusEvent.getEventTimeStamp().getTotalSeconds());

        final RendererPerformanceData rendererPerformanceData = statusEvent.getRendererPerformanceData();
        if (rendererPerformanceData != null) {
            mReporter.onPerformanceDataReported(rendererPerformanceData.getRenderDropNum(),
                    rendererPerformanceData.getTotalRenderDropNum(),
                    rendererPerformanceData.getAverageFramesPerSecond());
        }

        final TimeSpan epochTime = statusEvent.getEpochTimeStamp();
        mReporter.onPlaybackUpdate(epochTime);
        mReporter.onPeriodicPlaybackSession(epochTime);
    }

    /**
     * Listens for a buffer event, so that the events bound to the {@link PlaybackEventReporter} can be notified.
     *
     * @param stopBufferEvent to bind the reporter on
     */
    @Subscribe
    public void stopBufferEvent(final BufferStopEvent stopBufferEvent) {
        if (!mIsLiveKeyRotationRestartPending) {
            mReporter.reportBufferEnd(stopBufferEvent.getEventTimeStamp(), stopBufferEvent.getEpochTimeStamp());
        } else {
            DLog.logf("BufferStopEvent qos reporting is skipped due to live keyrotation restarting pending");
        }
    }

    /**
     * Listens for a stop player event, so that the events bound to the {@link PlaybackEventReporter} can be notified.
     *
     * @param stopPlaybackEvent to bind the reporter on
     */
    @Subscribe
    public void stopPlaybackEvent(final PlaybackStopEvent stopPlaybackEvent) {
        final TimeSpan stopTimeStamp = stopPlaybackEvent.getEpochTimeStamp();
        // The same epoch stop time feeds the stop report and then the session report, in that
        // order.
        mReporter.onPlaybackStop(stopTimeStamp,
                stopPlaybackEvent.getRendererScheme(),
                stopPlaybackEvent.getDrmScheme(),
                stopPlaybackEvent.getStreamMetaData());

        mReporter.reportSession(stopTimeStamp);
    }

    /**
     * Listen for a the videoQualityChangeEvent event
     *
     * @param videoQualityChangeEvent Fired to get reported.
     */
    @Subscribe
    public void videoQualityChangeEvent(final VideoQualityChangeEvent videoQualityChangeEvent) {
        // The event's bitrate is wrapped as a rate in bits.
        mReporter.onBitrateChange(new DataRate(videoQualityChangeEvent.getBitrate(), DataUnit.BITS));
    }
}

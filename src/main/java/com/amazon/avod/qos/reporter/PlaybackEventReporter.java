package com.amazon.avod.qos.reporter;

import com.amazon.avod.battery.BatteryInfo;
import com.amazon.avod.media.DataRate;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.media.framework.error.MediaInternalErrorCode;
import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.playback.BufferingAnalysis;
import com.amazon.avod.playback.PlaybackPerformanceReport;
import com.amazon.avod.playback.capability.DeviceCapability;
import com.amazon.avod.playback.capability.DeviceResources;
import com.amazon.avod.pmet.ContentStoreType;
import com.amazon.avod.qos.QoSConfig;
import com.amazon.avod.qos.internal.metrics.QoSMetric;
import com.amazon.avod.qos.metrics.MetricsBuilder;
import com.amazon.avod.qos.model.internal.AudioAdaptationSetSwitchContext;
import com.amazon.avod.qos.model.internal.ReporterContext;
import com.amazon.avod.qos.model.internal.ReporterContext.TimedEventType;
import com.amazon.avod.qos.model.internal.StreamSwitchContext;
import com.amazon.avod.qos.reporter.internal.EventReporterBase;
import com.amazon.avod.qos.reporter.internal.PlatformMetricsEventSender;
import com.amazon.avod.qos.reporter.internal.QoSMetricEventSender;
import com.amazon.avod.util.DLog;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Provider;

/**
 * Reports the QoS metrics of one playback: its start and stop, pauses, seeks and buffers (with how long each took),
 * errors and performance problems, bitrate and resolution changes, and periodic updates of how much has played.
 * Keeps the session's running state (timed events, counts, play head) in the {@link ReporterContext} it is
 * initialized with, which the session summary is built from.
 */
public class PlaybackEventReporter extends EventReporterBase {
    private final QoSConfig mConfig;
    private final PlatformMetricsEventSender mPlatformMetricsEventSender;
    private final Provider<BatteryInfo> mBatteryInfoProvider;
    private final DeviceResources mDeviceResources;

    /** How often the amount played is reported while playing. */
    private static final long PLAYBACK_UPDATE_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(1);

    /**
     * Held only for short reads and writes of the fields below. It is never held while calling
     * into the reporter context or while sending a metric.
     */
    private final Object mMutex = new Object();
    /** The last play head reported, in seconds. */
    private long mPlaybackIndexSeconds;
    /** When the last periodic update was sent; null before the first. */
    private TimeSpan mLastPlaybackUpdate;
    /** When the last periodic session summary was sent; null before the first. */
    private TimeSpan mLastPeriodicSession;
    /**
     * The latest video bitrate. It is null until the first change, which is recorded but not
     * reported.
     */
    private DataRate mCurrentBitrate;

    public PlaybackEventReporter(@Nonnull final QoSConfig config, @Nonnull final QoSMetricEventSender eventSender,
            @Nonnull final PlatformMetricsEventSender platformMetricsEventSender,
            @Nonnull final Provider<BatteryInfo> batteryInfoProvider, @Nonnull final DeviceResources deviceResources,
            @Nonnull final MediaSystemSharedContext context) {
        super(eventSender);
        mConfig = Preconditions.checkNotNull(config, "config");
        mPlatformMetricsEventSender = Preconditions.checkNotNull(platformMetricsEventSender, "platformMetricsEventSender");
        mBatteryInfoProvider = Preconditions.checkNotNull(batteryInfoProvider, "batteryInfoProvider");
        mDeviceResources = Preconditions.checkNotNull(deviceResources, "deviceResources");
        // The shared context is not kept: everything this reporter needs of it comes through the reporter context.
        Preconditions.checkNotNull(context, "context");
    }

    /**
     * Playback starts (simple players): reported with what the client knows of it.
     */
    public void onPlaybackStart(@Nonnull final TimeSpan playHead, @Nonnull final TimeSpan timestamp,
            @Nullable final String reportingTag, @Nullable final DeviceCapability deviceCapability,
            @Nullable final String rendererInfo, @Nullable final String heuristicsSettingsId,
            @Nonnull final AudioAdaptationSetSwitchContext audioAdaptationSetSwitchContext) {
        // Passes null for the codecs and content store, and false for live, so none of them appear
        // in the note.
        onPlaybackStart(playHead, timestamp, reportingTag, deviceCapability, rendererInfo, heuristicsSettingsId,
                audioAdaptationSetSwitchContext, null, null, null, false);
    }

    /**
     * Playback starts: ends the start timer, begins the play timer, and reports the start with the device, renderer,
     * heuristics settings and the streams chosen.
     */
    public void onPlaybackStart(@Nonnull final TimeSpan playHead, @Nonnull final TimeSpan timestamp,
            @Nullable final String reportingTag, @Nullable final DeviceCapability deviceCapability,
            @Nullable final String rendererInfo, @Nullable final String heuristicsSettingsId,
            @Nonnull final AudioAdaptationSetSwitchContext audioAdaptationSetSwitchContext,
            @Nullable final String videoFourCC, @Nullable final String audioFourCC,
            @Nullable final ContentStoreType contentStoreType, final boolean isLiveStream) {
        Preconditions.checkNotNull(playHead, "playHead");
        Preconditions.checkNotNull(timestamp, "timestamp");
        Preconditions.checkNotNull(audioAdaptationSetSwitchContext, "audioAdaptationSetSwitchContext");
        final ReporterContext context = getReporterContext();
        context.setPlaybackStarted(true);
        // A null id keeps the one already in the context rather than clearing it.
        if (heuristicsSettingsId != null) {
            context.setHeuristicsSettingsId(heuristicsSettingsId);
        }
        // The battery state is taken on each playback start.
        context.setBatteryInfo(mBatteryInfoProvider.get());
        // Ends the timer begun by onMediaPlayerStart, so the duration spans launch to first play.
        // When no start timer was running it is null, and the duration is passed as null.
        final TimeSpan startDuration = context.timedEventEnd(TimedEventType.START, playHead, timestamp);
        // Playing time is timed from here. onPause ends it and onPlay starts it again.
        context.timedEventStart(TimedEventType.PLAY, playHead, timestamp);

        // skipNulls drops the missing parts and their separators. For example, only a renderer "R"
        // and a tag "T" give "Renderer: R, Tag: T". "Live" is added only for a live stream.
        final String note = Joiner.on(", ").skipNulls().join(
                rendererInfo == null ? null : "Renderer: " + rendererInfo,
                deviceCapability == null ? null : "Device: " + deviceCapability,
                videoFourCC == null ? null : "Video: " + videoFourCC,
                audioFourCC == null ? null : "Audio: " + audioFourCC,
                contentStoreType == null ? null : "ContentStore: " + contentStoreType,
                isLiveStream ? "Live" : null,
                reportingTag == null ? null : "Tag: " + reportingTag);
        // The from-bitrate, adaptation set and parameters are those of the audio the playback
        // starts with.
        final MetricsBuilder metricsBuilder = getMetricsBuilder()
                .fromTimecode(playHead.getTotalMilliseconds())
                .eventDuration(startDuration == null ? null : startDuration.getTotalMilliseconds())
                .fromBitrate(audioAdaptationSetSwitchContext.getBitrate())
                .fromAdaptationSet(audioAdaptationSetSwitchContext.getAdaptationSetName())
                .streamingParameters(audioAdaptationSetSwitchContext.getStreamSelectionParams())
                .playbackSettingsId(context.getHeuristicsSettingsId())
                .note(note);
        reportMetric(QoSMetric.PlaybackStart, metricsBuilder);
    }

    /**
     * The media player has launched: the start timer begins, at the play head it will start from.
     */
    public void onMediaPlayerStart(@Nonnull final TimeSpan playHead, @Nonnull final TimeSpan timestamp) {
        // Starts the timer that onPlaybackStart ends.
        getReporterContext().timedEventStart(TimedEventType.START, playHead, timestamp);
    }

    /** The play head at which playback starts. */
    public void onInitialPlaybackIndex(final long playbackIndexSeconds) {
        // The local copy is set under the mutex. The context is updated after the lock is
        // released.
        synchronized (mMutex) {
            mPlaybackIndexSeconds = playbackIndexSeconds;
        }
        getReporterContext().setInitialPlaybackIndexSeconds(playbackIndexSeconds);
    }

    /** The play head now. */
    public void onPlaybackIndex(final long playbackIndexSeconds) {
        synchronized (mMutex) {
            mPlaybackIndexSeconds = playbackIndexSeconds;
        }
        // Every index is stored as the final one, so the last index received becomes the session's
        // end position.
        getReporterContext().setFinalPlaybackIndexSeconds(playbackIndexSeconds);
    }

    /**
     * Playback stops: ends what is still timed and reports the stop with the renderer, DRM and streams used.
     */
    public void onPlaybackStop(@Nonnull final TimeSpan timestamp, @Nullable final String rendererScheme,
            @Nullable final String drmScheme, @Nullable final String streamMetaData) {
        final ReporterContext context = getReporterContext();
        // No play head is passed in, so the stop uses the last index received, in whole seconds.
        final TimeSpan playHead = TimeSpan.fromSeconds(getPlaybackIndexSeconds());
        final TimeSpan playDuration = context.timedEventEnd(TimedEventType.PLAY, playHead, timestamp);
        // Closes the pause, buffer, HDMI and Dolby timers still running at the stop. Their
        // durations are not put in this metric.
        context.timedEventEnd(TimedEventType.PAUSE, playHead, timestamp);
        context.timedEventEnd(TimedEventType.BUFFER, playHead, timestamp);
        context.timedEventEnd(TimedEventType.HDMI, playHead, timestamp);
        context.timedEventEnd(TimedEventType.DOLBYDIGITAL, playHead, timestamp);

        final MetricsBuilder metricsBuilder = getMetricsBuilder()
                .toTimecode(playHead.getTotalMilliseconds())
                .eventDuration(playDuration == null ? null : playDuration.getTotalMilliseconds())
                .millisecondsStreamed(context.getPlayedDuration(timestamp))
                .note(Joiner.on(", ").skipNulls().join(
                        rendererScheme == null ? null : "Renderer: " + rendererScheme,
                        drmScheme == null ? null : "DRM: " + drmScheme,
                        streamMetaData));
        reportMetric(QoSMetric.PlaybackStop, metricsBuilder);
    }

    /** Playback pauses at {@code playHead}. */
    public void onPause(@Nonnull final TimeSpan playHead, @Nonnull final TimeSpan timestamp) {
        final ReporterContext context = getReporterContext();
        // Play ends where the pause begins, at the same play head and time.
        context.timedEventEnd(TimedEventType.PLAY, playHead, timestamp);
        context.timedEventStart(TimedEventType.PAUSE, playHead, timestamp);
    }

    /** Playback plays (again) at {@code playHead}: the pause, if any, ends. */
    public void onPlay(@Nonnull final TimeSpan playHead, @Nonnull final TimeSpan timestamp) {
        final ReporterContext context = getReporterContext();
        // The pause ends where play resumes, at the same play head and time.
        context.timedEventEnd(TimedEventType.PAUSE, playHead, timestamp);
        context.timedEventStart(TimedEventType.PLAY, playHead, timestamp);
    }

    /** A seek starts from {@code playHead}. */
    public void reportSeekStart(@Nonnull final TimeSpan playHead, @Nonnull final TimeSpan timestamp) {
        getReporterContext().timedEventStart(TimedEventType.SEEK, playHead, timestamp);
    }

    /** The seek to {@code targetTime} has ended: reported with how long it took and why it happened. */
    public void reportSeekEnd(@Nonnull final TimeSpan targetTime, @Nonnull final TimeSpan timestamp,
            @Nullable final String seekCause) {
        final ReporterContext context = getReporterContext();
        // The seek's start position is read before its timer is ended. It may be null, and then
        // fromTimecode is null.
        final TimeSpan seekStart = context.getSeekStartTime();
        // The play head given for the end of the seek is the seek target.
        final TimeSpan seekDuration = context.timedEventEnd(TimedEventType.SEEK, targetTime, timestamp);
        if (seekDuration == null) {
            // No seek was started, so there is nothing to report.
            return;
        }
        final MetricsBuilder metricsBuilder = getMetricsBuilder()
                .eventSubtype("Seek")
                .fromTimecode(seekStart == null ? null : seekStart.getTotalMilliseconds())
                .toTimecode(targetTime.getTotalMilliseconds())
                .eventDuration(seekDuration.getTotalMilliseconds())
                .note(seekCause);
        reportMetric(QoSMetric.Information, metricsBuilder);
    }

    /** Playback rebuffers at {@code playHead}. */
    public void reportBufferStart(@Nonnull final TimeSpan playHead, @Nonnull final TimeSpan timestamp,
            @Nullable final BufferingAnalysis bufferingAnalysis) {
        final ReporterContext context = getReporterContext();
        // The analysis is logged only when timedEventStart returns true and an analysis is given.
        // Nothing is reported until the buffer ends.
        if (context.timedEventStart(TimedEventType.BUFFER, playHead, timestamp) && bufferingAnalysis != null) {
            DLog.logf("QoS buffer start at %s: %s", playHead, bufferingAnalysis);
        }
    }

    /** The rebuffer at {@code playHead} has ended: reported with how long it took. */
    public void reportBufferEnd(@Nonnull final TimeSpan playHead, @Nonnull final TimeSpan timestamp) {
        final TimeSpan bufferDuration = getReporterContext().timedEventEnd(TimedEventType.BUFFER, playHead, timestamp);
        // No buffer timer was running, so there is nothing to report.
        if (bufferDuration == null) {
            return;
        }
        final MetricsBuilder metricsBuilder = getMetricsBuilder()
                .fromTimecode(playHead.getTotalMilliseconds())
                .eventDuration(bufferDuration.getTotalMilliseconds())
                .timeSpentBuffering(bufferDuration.getTotalMilliseconds());
        reportMetric(QoSMetric.PlaybackBuffering, metricsBuilder);
        // The QoS metric above is always sent. The platform metric is sent only when its sender
        // allows it now.
        if (mPlatformMetricsEventSender.canReportNow()) {
            // A second builder from getMetricsBuilder, not the one above, with only the duration
            // added.
            mPlatformMetricsEventSender.reportBufferingMetric(getMetricsBuilder()
                    .eventDuration(bufferDuration.getTotalMilliseconds()));
        }
    }

    /**
     * The playback failed.
     *
     * @param severity 2 or less for a fatal error.
     */
    public void onPlaybackError(@Nonnull final MediaInternalErrorCode errorCode, @Nonnull final TimeSpan timestamp,
            final int severity, @Nullable final String eventNote, @Nullable final String note, @Nullable final String url) {
        Preconditions.checkNotNull(errorCode, "errorCode");
        // The code's reportable string is the error type. The title id is added here.
        processErrorEvent(timestamp, severity, errorCode.toReportableString(), eventNote, note, getTitleId(), url);
    }

    /** The playback failed with an error the player has no code for. */
    public void onPlaybackError(@Nonnull final TimeSpan timestamp, final int severity, @Nullable final String description,
            @Nullable final String note, @Nullable final String url) {
        // Without a code, the error type is "PlaybackError" and the description takes the code's
        // place.
        processErrorEvent(timestamp, severity, "PlaybackError", description, note, getTitleId(), url);
    }

    /** The player rendered too few frames for a while. */
    public void onLowFps(@Nonnull final TimeSpan timestamp, @Nonnull final String details, @Nonnull final String severity) {
        // Low fps is always counted as a minor performance problem. The severity string is only
        // reported as the error message.
        getReporterContext().incrementPerfCount(PlaybackPerformanceReport.PlaybackPerformanceSeverity.MINOR);
        final MetricsBuilder metricsBuilder = getMetricsBuilder()
                .eventSubtype("LowFps")
                .errorMessage(severity)
                .note(details)
                .millisecondsStreamed(getReporterContext().getPlayedDuration(timestamp));
        reportMetric(QoSMetric.Information, metricsBuilder);
    }

    /** The renderer reported a performance problem. */
    public void onLowPerformanceReported(@Nonnull final PlaybackPerformanceReport report, @Nonnull final TimeSpan playHead) {
        Preconditions.checkNotNull(report, "report");
        // Counted at the severity the report gives.
        getReporterContext().incrementPerfCount(report.getSeverity());
        final MetricsBuilder metricsBuilder = getMetricsBuilder()
                .eventSubtype("PlaybackPerformance")
                .fromTimecode(playHead.getTotalMilliseconds())
                .errorMessage(report.getSeverity().getDescription())
                .note(String.format(Locale.US, "%s: %s", report.getReason(), report.getDetails()));
        reportMetric(QoSMetric.Information, metricsBuilder);
    }

    /** The renderer's frame counts since the last status. */
    public void onPerformanceDataReported(final int droppedFrames, final int totalDroppedFrames,
            final double averageFramesPerSecond) {
        // fps is rounded to a whole number, so 23.976 becomes 24, and the speed factor is fixed at
        // 1.0. The context gets the per-status drop count. The total is only logged.
        getReporterContext().updatePerformanceData((int) Math.round(averageFramesPerSecond), droppedFrames, 1.0);
        DLog.devf("QoS performance: %s dropped (%s in all), %s fps", droppedFrames, totalDroppedFrames, averageFramesPerSecond);
    }

    /**
     * Sends an update of how much has played, at most once per configured interval.
     */
    public void onPlaybackUpdate(@Nonnull final TimeSpan timestamp) {
        synchronized (mMutex) {
            // An update 59,999 ms after the last one is dropped, and one at 60,000 ms is sent. The
            // first call always sends.
            if (mLastPlaybackUpdate != null && TimeSpan.difference(timestamp, mLastPlaybackUpdate).getTotalMilliseconds()
                    < PLAYBACK_UPDATE_INTERVAL_MILLIS) {
                return;
            }
            // The check and the update happen under one lock, so concurrent calls within one
            // interval send a single update.
            mLastPlaybackUpdate = timestamp;
        }
        // Play head seconds to milliseconds: 90 s becomes 90,000.
        final MetricsBuilder metricsBuilder = getMetricsBuilder()
                .toTimecode(TimeUnit.SECONDS.toMillis(getPlaybackIndexSeconds()))
                .streamingBitRate(mCurrentBitrate == null ? null : mCurrentBitrate.getBitsPerSecond())
                .millisecondsStreamed(getReporterContext().getPlayedDuration(timestamp));
        reportMetric(QoSMetric.PlaybackUpdate, metricsBuilder);
    }

    /**
     * Sends a summary of the session so far, at most once per configured interval, so that a session that never
     * stops cleanly is still summed up.
     */
    public void onPeriodicPlaybackSession(@Nonnull final TimeSpan timestamp) {
        synchronized (mMutex) {
            // The interval is read from the config on each call. The first call always sends.
            if (mLastPeriodicSession != null && TimeSpan.difference(timestamp, mLastPeriodicSession).getTotalMilliseconds()
                    < mConfig.getIntervalBetweenPlaybackSessionUploads().getTotalMilliseconds()) {
                return;
            }
            mLastPeriodicSession = timestamp;
        }
        // The summary is sent after the lock is released.
        reportSession(timestamp);
    }

    /** The video bitrate changed. */
    public void onBitrateChange(@Nonnull final DataRate bitrate) {
        Preconditions.checkNotNull(bitrate, "bitrate");
        final DataRate previous;
        synchronized (mMutex) {
            // The swap happens under the lock, so each change is compared with the bitrate it
            // replaced.
            previous = mCurrentBitrate;
            mCurrentBitrate = bitrate;
        }
        final ReporterContext context = getReporterContext();
        // The context always gets the new rate, even when no change is reported.
        context.updateCurrentBitrateKbps(bitrate.getKiloBitsPerSecond());
        // The first bitrate, and a repeat of the current one, are stored but not counted or
        // reported.
        if (previous == null || previous.equals(bitrate)) {
            return;
        }
        // Equal rates have already returned above, so anything not higher counts as a downshift.
        if (bitrate.getBitsPerSecond() > previous.getBitsPerSecond()) {
            context.incrementUpshiftCount();
        } else {
            context.incrementDownshiftCount();
        }
        final MetricsBuilder metricsBuilder = getMetricsBuilder()
                .fromBitrate(previous.getBitsPerSecond())
                .toBitrate(bitrate.getBitsPerSecond())
                .toTimecode(TimeUnit.SECONDS.toMillis(getPlaybackIndexSeconds()));
        reportMetric(QoSMetric.StreamingBitrateChange, metricsBuilder);
    }

    /** The video resolution changed. */
    public void onResolutionChanged(@Nullable final VideoResolution resolution) {
        // A null resolution leaves the last one in place.
        if (resolution != null) {
            getReporterContext().setResolution(resolution.getWidth(), resolution.getHeight());
        }
    }

    /** An HDMI output was connected or disconnected: the time on HDMI is counted while connected. */
    public void onHdmiStatusChange(final boolean isConnected, @Nonnull final TimeSpan timestamp) {
        // No play head is passed in, so HDMI time is timed against the last index received.
        final TimeSpan playHead = TimeSpan.fromSeconds(getPlaybackIndexSeconds());
        if (isConnected) {
            getReporterContext().timedEventStart(TimedEventType.HDMI, playHead, timestamp);
        } else {
            getReporterContext().timedEventEnd(TimedEventType.HDMI, playHead, timestamp);
        }
    }

    /** Whether the audio played now is Dolby Digital (Plus): its time is counted while it is. */
    public void setIsDolbyDigitalPlusStream(final boolean isDolbyDigitalPlus) {
        final TimeSpan playHead = TimeSpan.fromSeconds(getPlaybackIndexSeconds());
        if (isDolbyDigitalPlus) {
            // No timestamp is passed in, so the current time is used.
            getReporterContext().timedEventStart(TimedEventType.DOLBYDIGITAL, playHead, TimeSpan.now());
        } else {
            getReporterContext().timedEventEnd(TimedEventType.DOLBYDIGITAL, playHead, TimeSpan.now());
        }
    }

    /** The playback authority that granted the playback is known. */
    public void onPlaybackAuthorityDetermined(@Nullable final String playbackAuthorityId) {
        getReporterContext().setPlaybackAuthorityInfo(playbackAuthorityId);
    }

    /** An audio track (language) switch begins: the bitrate change that ends it is reported against it. */
    public void handleAudioTrackSwitchStart(@Nonnull final String oldLanguageCode, @Nonnull final String newLanguageCode,
            @Nonnull final String oldAudioTrackId, @Nonnull final String newAudioTrackId) {
        // Nothing is reported here. The context only keeps the switch.
        getReporterContext().startAudioTrackSwitching(
                new StreamSwitchContext(oldLanguageCode, newLanguageCode, oldAudioTrackId, newAudioTrackId));
    }

    /** An audio adaptation set switch begins: the bitrate change that ends it is reported against it. */
    public void handleAudioAdaptationSetSwitchStart(@Nonnull final String adaptationSetName, final int bitrate,
            @Nonnull final String cause, @Nonnull final String streamSelectionParams) {
        getReporterContext().startAudioAdaptationSetSwitching(
                new AudioAdaptationSetSwitchContext(adaptationSetName, bitrate, cause, streamSelectionParams));
    }

    /** The renderer's status flags at the start. */
    public void reportRendererStatus(@Nullable final String rendererStatus) {
        reportMetric(QoSMetric.RendererStatus, getMetricsBuilder().eventSubtype("RendererStatus").note(rendererStatus));
    }

    /** A live manifest was refreshed (for a seek to {@code targetTime}), taking {@code refreshDuration}. */
    public void reportLiveManifestRefresh(@Nonnull final TimeSpan targetTime, @Nonnull final TimeSpan timestamp,
            @Nonnull final TimeSpan refreshDuration, @Nullable final String message) {
        final MetricsBuilder metricsBuilder = getMetricsBuilder()
                .eventSubtype("LiveManifestRefresh")
                .toTimecode(targetTime.getTotalMilliseconds())
                .eventDuration(refreshDuration.getTotalMilliseconds())
                .millisecondsStreamed(getReporterContext().getPlayedDuration(timestamp))
                .note(message);
        reportMetric(QoSMetric.Information, metricsBuilder);
    }

    /** The summary of the subtitles shown in the session. */
    public void reportSubtitlesAggregate(@Nullable final String qosSummary) {
        reportMetric(QoSMetric.TimedText, getMetricsBuilder().eventSubtype("SubtitlesAggregate").note(qosSummary));
    }

    @Override
    public void reportLowMemory() {
        // Severity 4 is above the fatal limit of 2 given for onPlaybackError, so low memory is
        // reported as non-fatal. The note reads, for example, "250 MB used".
        processErrorEvent(TimeSpan.now(), 4, "LowMemory",
                String.format(Locale.US, "%s MB used", mDeviceResources.getCurrentApplicationMemoryUsageInMB()),
                null, getTitleId());
    }

    private long getPlaybackIndexSeconds() {
        // Read under the mutex because the index callbacks write it.
        synchronized (mMutex) {
            return mPlaybackIndexSeconds;
        }
    }
}

/*
 * Pulls subtitle samples from the session protocol as playback advances and pushes each one to the
 * registered listeners. initialize must run before the other calls; it wires the timeline,
 * protocol and stream selections and resets the metrics aggregator. startDownload opens the
 * subtitle stream, and trySubmitSample is then called with the playback time. It reads the next
 * sample only when that time nears the end of the last fragment read, and discards samples while a
 * listener has not yet reported completion through onCallbackComplete. Repeated IO waits restart
 * the stream. shutdown posts the collected metrics as an event.
 */
package com.amazon.avod.playback.subtitles;

import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.smoothstream.StreamSelections;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.smoothstream.manifest.StreamType;
import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.playback.PlaybackSessionProtocol;
import com.amazon.avod.playback.event.playback.SubtitleEngineShutdownEvent;
import com.amazon.avod.playback.player.VideoPlaybackTimeline;
import com.amazon.avod.playback.sampling.SampleHolder;
import com.amazon.avod.playback.sampling.SampleReadResult;
import com.amazon.avod.playback.sampling.SampleType;
import com.amazon.avod.threading.Tickers;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;
import com.google.common.collect.Sets;

import java.nio.ByteBuffer;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Reads subtitle samples from the playback session protocol and hands them to the registered
 * {@link SubtitlesListener}s, collecting subtitle metrics in a {@link SubtitlesAggregator}.
 */
public class SubtitlesEngine {

    /**
     * Equals 1,000,000; sample times in nanoseconds are divided by it to get the millisecond
     * values that listeners receive.
     */
    private static final long NANOSECONDS_PER_MILLISECOND = TimeUnit.MILLISECONDS.toNanos(1);
    private final SampleHolder mSampleHolder = new SampleHolder();
    /**
     * Holds the samples read while a listener callback is still pending, so discarding them never
     * touches the holder used for rendering.
     */
    private final SampleHolder mDroppedSampleHolder = new SampleHolder();
    /**
     * Always accessed under mMutex: when registering, deregistering and dispatching.
     */
    final Set<SubtitlesListener> mSubtitlesListenerSet = Sets.newHashSet();
    private final Object mMutex = new Object();
    /**
     * Measures time since the last read that was not a wait for IO; it is reset on such reads and
     * on every restart.
     */
    private final Stopwatch mRestartStopWatch = Stopwatch.createStarted(Tickers.androidTicker());
    private final SubtitlesAggregator mSubtitlesAggregator = new SubtitlesAggregator();
    private PlaybackEventTransport mPlaybackEventTransport;
    PlaybackSessionProtocol mSessionProtocol;
    StreamSelections mStreams;
    long mSubtitleLeadTimeNanos;
    private VideoPlaybackTimeline mVideoPlaybackTimeline;
    /**
     * False from dispatch until onCallbackComplete; while false, trySubmitSample drops samples
     * instead of rendering them.
     */
    volatile boolean mCallbackComplete = true;
    /**
     * Set by flush(true) and by shutdown; cleared once startDownload or trySubmitSample restarts
     * the stream.
     */
    volatile boolean mShouldStartSubtitleStreamAfterFlushOrRestart = false;
    volatile boolean mIsRunning = false;
    /**
     * A value of -1 means no fragment has been read yet, so the read threshold is negative and any
     * non-negative playback time passes it.
     */
    volatile long mLastRenderedFragmentEndTimestampNanos = -1;
    volatile boolean mIsSubtitlesEngineInitialized = false;
    /**
     * Counts consecutive WAITING_FOR_IO results; any other result sets it back to 0.
     */
    int mWaitIOCount = 0;

    private void sendSubtitleFragment(
            final ByteBuffer data,
            final long timeMs,
            final long endTimeMs,
            final long timeOffsetMs,
            final String language) {
        // Cleared before the listeners run, so a listener that calls onCallbackComplete during
        // onRenderSubtitles leaves it true again.
        mCallbackComplete = false;
        synchronized (mMutex) {
            for (final SubtitlesListener listener : mSubtitlesListenerSet) {
                listener.onRenderSubtitles(data, timeMs, endTimeMs, timeOffsetMs, language);
            }
        }
    }

    public void deregisterListener(final SubtitlesListener subtitlesListener) {
        synchronized (mMutex) {
            mSubtitlesListenerSet.remove(subtitlesListener);
        }
    }

    /**
     * Resets the last rendered fragment end timestamp and the wait count, and optionally
     * marks the subtitle stream to be started again
     */
    public void flush(final boolean startStreamAfterFlush) {
        // reset the last rendered fragment to the minimum value
        mLastRenderedFragmentEndTimestampNanos = -1;
        // Flushing does not stop the stream; with true, the next trySubmitSample restarts it at
        // the current play time.
        mWaitIOCount = 0;
        if (startStreamAfterFlush) {
            mShouldStartSubtitleStreamAfterFlushOrRestart = true;
        }
    }

    /**
     * Get all media language codes for available subtitles tracks
     */
    public Set<String> getAvailableSubtitleLanguageCodes() {
        // Only the protocol is checked, but initialize sets mStreams in the same call, so mStreams
        // is non-null here as well.
        Preconditions.checkState(mSessionProtocol != null,
                "cannot call getAvailableSubtitleLanguageCodes before initialization");

        final StreamIndex subtitleStream = mStreams.getSubtitleStream();
        final Set<String> languages = Sets.newHashSet();
        if (subtitleStream != null) {
            languages.add(subtitleStream.getLanguage());
        }
        return languages;
    }

    public void initialize(final PlaybackEventTransport playbackEventTransport,
        final VideoPlaybackTimeline videoPlaybackTimeline,
        final PlaybackSessionProtocol sessionProtocol,
        final StreamSelections streams) {
        // Uses the configured subtitle lead time as the default.
        initialize(
                playbackEventTransport,
                videoPlaybackTimeline,
                sessionProtocol,
                streams,
                SmoothStreamingPlaybackConfig.INSTANCE.getSubtitleLeadTime().getTotalNanoSeconds());
    }

    void initialize(final PlaybackEventTransport playbackEventTransport,
            final VideoPlaybackTimeline videoPlaybackTimeline,
            final PlaybackSessionProtocol sessionProtocol,
            final StreamSelections streams, final long subtitleLeadTime) {
        mPlaybackEventTransport = Preconditions.checkNotNull(playbackEventTransport, "playbackEventTransport");
        mVideoPlaybackTimeline = Preconditions.checkNotNull(videoPlaybackTimeline, "videoPlaybackTimeline");
        mSessionProtocol = Preconditions.checkNotNull(sessionProtocol, "protocol");
        mStreams = Preconditions.checkNotNull(streams, "streams");
        mLastRenderedFragmentEndTimestampNanos = -1;
        // A negative lead time is clamped, so -5 becomes 0 and reads wait until the full fragment
        // end.
        mSubtitleLeadTimeNanos = subtitleLeadTime > 0 ? subtitleLeadTime : 0;
        // Reset must come before initialize because reset clears the aggregator's timeline.
        mSubtitlesAggregator.reset();
        mSubtitlesAggregator.initialize(videoPlaybackTimeline);
        mCallbackComplete = true;
        // Set last; until then trySubmitSample returns without doing anything.
        mIsSubtitlesEngineInitialized = true;
    }

    /**
     * @return true - if underlying media player supports streaming subtitles
     */
    public boolean isStreamingSubtitlesSupported() {
        Preconditions.checkState(mSessionProtocol != null,
                "cannot call isDashLiveSubtitlesSupported before initialization");

        // The protocol throws IllegalStateException after shutdown, and that case is reported as
        // no support.
        try {
            return mSessionProtocol.isStreamingSubtitlesSupported();
        } catch (final IllegalStateException e) {
            DLog.warnf("Returning false for streaming subtitles support as called after shutdown");
            return false;
        }
    }

    public void onCallbackComplete() {
        mCallbackComplete = true;
        // Each completed callback counts as a successful submission in the aggregator.
        mSubtitlesAggregator.incrementSuccessfulSubmittedSubtitleCount();
    }

    void processResultAndRestartIfNeeded(final SampleReadResult result) {
        if (result != SampleReadResult.WAITING_FOR_IO) {
            mWaitIOCount = 0;
            mRestartStopWatch.reset().start();
        } else {
            // A restart needs at least 10 consecutive waits and more than 2000 ms since the last
            // progress; 10 waits within 1500 ms keep counting without a restart.
            mWaitIOCount++;
            // Restart the stream after repeated waits for IO lasting more than two seconds
            if (mWaitIOCount >= 10
                && mRestartStopWatch.elapsed(TimeUnit.MILLISECONDS) > 2000) {
                // The restart resets the counter and the stopwatch, so another restart needs a
                // fresh 10 waits and 2 seconds.
                restartSubtitlesSessionStream();
            }
        }
    }

    SampleReadResult readSampleToSampleHolder(final SampleHolder sampleHolder, final boolean renderSubtitles) throws MediaException {
        Preconditions.checkNotNull(sampleHolder, "sampleHolder");

        // A result other than SAMPLE_READY is returned as is, and nothing is released or recorded.
        final SampleReadResult result = mSessionProtocol.getNextSample(SampleType.SUBTITLE_SAMPLE, sampleHolder);
        if (result != SampleReadResult.SAMPLE_READY) {
            return result;
        }

        // Get the start and end time of the sample fragment
        final long startMilliseconds = sampleHolder.getPresentationTime() / NANOSECONDS_PER_MILLISECOND;
        // Start and duration are each cut down to whole milliseconds; 1,500,999,999 ns and
        // 2,000,500,000 ns give 1500 ms and an end of 3500 ms.
        final long endTimeInMilliseconds = startMilliseconds + (sampleHolder.getDuration() / NANOSECONDS_PER_MILLISECOND);

        // Stored back as 3,500,000,000 ns. This also happens for discarded samples, so dropping a
        // sample still moves the read threshold forward.
        mLastRenderedFragmentEndTimestampNanos = endTimeInMilliseconds * NANOSECONDS_PER_MILLISECOND;

        if (renderSubtitles) {
            final StreamIndex subtitleStream = mStreams.getSubtitleStream();
            // Rendering without a selected subtitle stream throws here, after the sample was read
            // but before it is released.
            Preconditions.checkNotNull(subtitleStream, "must have a subtitle stream to render subtitles");

            // The A/V sync offset goes to listeners in milliseconds alongside the start and end
            // times.
            sendSubtitleFragment(
                mSampleHolder.getData(),
                startMilliseconds,
                endTimeInMilliseconds,
                TimeUnit.NANOSECONDS.toMillis(sampleHolder.getAvSyncOffsetInNanoseconds()),
                subtitleStream.getLanguage());
        }

        // The fragment is released on its last sample only, before the sample itself is released
        // below.
        if (sampleHolder.getIsLastinFragment()) {
            // Release the fragment once its last sample has been read
            mSessionProtocol.releaseFragment(SampleType.SUBTITLE_SAMPLE, sampleHolder);
        }

        sampleHolder.releaseSample();
        return result;
    }

    public void registerListener(final SubtitlesListener subtitlesListener) {
        synchronized (mMutex) {
            mSubtitlesListenerSet.add(subtitlesListener);
        }
    }

    /**
     * Shutdown the engine and post the aggregated subtitle metrics
     */
    public void shutdown() {
        // Cleared first so that trySubmitSample returns early. mIsRunning is left unchanged, so
        // after a new initialize the first trySubmitSample restarts the stream.
        mIsSubtitlesEngineInitialized = false;

        // Ensure the subtitle stream is started again on the next sample submission
        mShouldStartSubtitleStreamAfterFlushOrRestart = true;

        // Post an event carrying the aggregated subtitle metrics
        if (mPlaybackEventTransport != null) {
            // The event carries the aggregator object itself with a zero time span; no event is
            // posted if initialize never ran.
            mPlaybackEventTransport.postEvent(
                    new SubtitleEngineShutdownEvent(TimeSpan.ZERO, mSubtitlesAggregator));
        }
    }

    public void startDownload() {
        // Repeated calls do nothing, so the start count and start time are recorded only when the
        // stream actually starts.
        if (mIsRunning) {
            return;
        }

        mSubtitlesAggregator.recordStartTimeInNanos();

        Preconditions.checkState(mSessionProtocol != null,
                "cannot call startDownload before initialization");

        // The stream starts at the timeline's current position, not at zero.
        mSessionProtocol.startStream(StreamType.SUBTITLES,
                mVideoPlaybackTimeline.getCurrentPlayTimeInNanos());
        mIsRunning = true;
        // Any pending restart is cleared because the stream has just been opened.
        mShouldStartSubtitleStreamAfterFlushOrRestart = false;
    }

    public void stopDownload() {
        // A no-op when not running, which keeps the stop count matched to actual starts.
        if (!mIsRunning) {
            return;
        }

        mSubtitlesAggregator.recordEndTimeInNanos();

        Preconditions.checkState(mSessionProtocol != null,
                "cannot call stopDownload before initialization");
        mSessionProtocol.stopStream(StreamType.SUBTITLES);
        mIsRunning = false;
    }

    public void trySubmitSample(final long playbackTimeNanoSeconds) throws MediaException {
        if (!mIsSubtitlesEngineInitialized ||
        !mIsRunning) {
            return;
        }

        Preconditions.checkState(mSessionProtocol != null,
                "cannot call trySubmitSample before initialization");

        // This path only reopens the stream and returns; the first read happens on a later call.
        if (mShouldStartSubtitleStreamAfterFlushOrRestart) {
            mSessionProtocol.startStream(StreamType.SUBTITLES,
                    mVideoPlaybackTimeline.getCurrentPlayTimeInNanos());
            mShouldStartSubtitleStreamAfterFlushOrRestart = false;
            return;
        }

        // Read only once playback time reaches the last fragment's end time minus the lead time
        if (playbackTimeNanoSeconds >= mLastRenderedFragmentEndTimestampNanos - mSubtitleLeadTimeNanos) {
            // With the last fragment ending at 3,500,000,000 ns and a lead of 500,000,000 ns,
            // reading starts once playback reaches 3,000,000,000 ns.
            if (!mCallbackComplete) {
                // The result of this read is ignored, so it does not affect the wait counter, and
                // the drop is counted even when no sample was ready.
                readSampleToSampleHolder(mDroppedSampleHolder, false);
                mSubtitlesAggregator.incrementDroppedSubtitleSampleCount();
            } else {
                // Only reads on the rendering path feed the IO-wait and restart logic.
                processResultAndRestartIfNeeded(readSampleToSampleHolder(mSampleHolder, true));
            }
        }
    }

    private void restartSubtitlesSessionStream() {
        Preconditions.checkState(mSessionProtocol != null,
                "cannot call restartSubtitlesSessionStream before initialization");
        // The stream is stopped, then reopened at the current play time so that subtitles resume
        // from where playback is now.
        mSessionProtocol.stopStream(StreamType.SUBTITLES);
        mSessionProtocol.startStream(StreamType.SUBTITLES,
                mVideoPlaybackTimeline.getCurrentPlayTimeInNanos());
        mWaitIOCount = 0;
        mRestartStopWatch.reset().start();
    }
}

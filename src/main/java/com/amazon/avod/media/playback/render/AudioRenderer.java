package com.amazon.avod.media.playback.render;

import android.media.AudioTimestamp;
import android.media.AudioTrack;
import android.media.MediaFormat;
import android.media.PlaybackParams;
import android.os.Build;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.playback.MediaDefaultConfiguration;
import com.amazon.avod.media.playback.avsync.RendererDebugInformationType;
import com.amazon.avod.media.playback.avsync.TimeSource;
import com.amazon.avod.media.playback.pipeline.MediaPipelineContext;
import com.amazon.avod.media.playback.support.MediaCodecDeviceCapabilityDetector;
import com.amazon.avod.playback.PlaybackException;
import com.amazon.avod.playback.PlaybackException.PlaybackError;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Renderer for audio. Internally uses the Android {@link AudioTrack} API for media playback.
 */
public class AudioRenderer extends MediaRenderer {
    private volatile Integer mAudioSessionId;
    private final AudioTrackFactory mTrackFactory;
    private AudioTrack mAudioTrack;
    private final SubmitBufferResult mSubmitAudioBufferResult;
    private volatile MediaFormat mMediaFormat;
    private final boolean mIsNonBlockingAudioRenderingEnabled;
    private final boolean mIsAudioTrackLatencyComputationEnabled;
    private final boolean mIsAudioTrackLatencyComputationInPassthroughEnabled;
    private final TimeSpan mMinAudioTrackLatencySampleInterval;
    private final boolean mIsAudioTimestampApiEnabled;
    private final AvSyncHeaderFormatter mAvSyncHeaderFormatter;
    private final boolean mIsTunnelModeNonBlockingAudioRenderingEnabled;
    private final boolean mShouldFlushBeforeAudioTrackStop;
    private final boolean mIsTunnelModeNewWriteAPIForAudioBufferEnabled;
    private final boolean mShouldReportAVSyncStats;
    private final long mBackoffTimeForRetriesOnAudioTrackCreationFailureMillis;
    private final int mNumTriesForAudioTrackCreationFailure;
    private final boolean mShouldRetryOnAudioTrackCreationFailure;

    private final ReadWriteLock mLock = new ReentrantReadWriteLock();

    /** The audio track buffer size in us. */
    private long mAudioTrackBufferSizeUs;

    /** The time we resumed playback in us. */
    private long mResumeSystemTimeUs;

    /** The minimum bound of any valid audio timestamp in Us */
    private static final long MIN_AUDIO_TIMESTAMP_PROGRESS_US = TimeUnit.MILLISECONDS.toMicros(500);

    /** The maximum difference in Us that an audio time stamp can be from the system clock
     *  or the audio track's time stamp. Any differences higher than this threshold will
     *  be considered invalid. */
    private static final long MAX_AUDIO_TIMESTAMP_OFFSET_US = TimeUnit.SECONDS.toMicros(5);

    /** The upper bound of latency values known to be valid in Us. The actual latency will be
     * between zero and this threshold. Values which fall outside of this range are
     * treated as zero. */
    private static final long AUDIO_LATENCY_THRESHOLD_US = TimeUnit.SECONDS.toMicros(5);

    /** Optional method to get the audio track uncorrected latency. See {@link #updateAudioTrackLatency}. */
    private Method mGetAudioTrackLatencyMethod = null;

    /** The current audio track uncorrected latency. See {@link #updateAudioTrackLatency}. */
    private long mAudioTrackLatencyUs = 0;

    /** The time we sampled for audio track latency in Nanoseconds. See {@link #updateAudioTrackLatency}. */
    private long mLastAudioTrackLatencySampleTimeNanos = 0;

    /** The desired playback speed. Positive values 0 and above. */
    private float mDesiredPlaybackSpeed = 1.0f;

    /** The currently applied playback speed. Positive values 0 and above. */
    private float mCurrentAudioTrackSpeed = 1.0f;

    /** The volume level of the renderer. */
    private float mVolumeGain = 1.0f;

    /** Whether or not the current media format is played as passthrough. */
    private boolean mIsPassThrough;

    private final MediaCodecDeviceCapabilityDetector mCapabilityDetector;

    /**
     * Reads the track under the read lock of mLock, so it cannot run alongside configure or
     * release on another thread.
     */
    final TimeSource mAudioTrackTimeSource = new TimeSource() {
        /** The AudioTimestamp output parameter. */
        private final AudioTimestamp mAudioTimestamp = new AudioTimestamp();
        // Volatile because it is written on whichever thread queries the time and read by others
        // through hasStartedTicking.
        private volatile boolean mHasStartedTicking = false;

        @Override
        public long getCurrentRealTimeUs() {
            mLock.readLock().lock();
            try {
                return currentRealTimeUsLocked();
            } finally {
                mLock.readLock().unlock();
            }
        }

        private long currentRealTimeUsLocked() {
            // No track, or a track not playing, reports zero and resets the ticking flag. Pausing
            // therefore makes hasStartedTicking false until progress is positive again.
            if (mAudioTrack == null || mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                mHasStartedTicking = false;
                return 0;
            }

            // Get the current playhead position as a backup. This is used if the timestamp api does not
            // return a valid timestamp or if for some reason our timestamp does go out of sync
            final long currentAudioPlayheadPositionUs = (TimeUnit.SECONDS.toMicros(1) * mAudioTrack.getPlaybackHeadPosition())
                    / mAudioTrack.getSampleRate();
            // Taken once so both sanity checks and the extrapolation below use the same instant.
            final long systemTimeUs = TimeUnit.NANOSECONDS.toMicros(System.nanoTime());
            long timeStampBasedProgressUs = 0;

            // getTimestamp may return false before the track has a timestamp, in which case the
            // playhead fallback below is used.
            if (mIsAudioTimestampApiEnabled && mAudioTrack.getTimestamp(mAudioTimestamp)) {
                final long audioTimestampUs = TimeUnit.NANOSECONDS.toMicros(mAudioTimestamp.nanoTime);
                final long audioTimestampFramePosition = mAudioTimestamp.framePosition;
                final long audioTimestampFramePositionUs = framesToDurationUs(audioTimestampFramePosition);

                // Because we read the the audio time stamp we need the current system clock time to
                // calculate an estimate of "now"
                final long systemClockUs = systemTimeUs;

                // Ensure that the audio time stamp, system clock and player position time is roughly in sync.
                if (Math.abs(audioTimestampUs - systemClockUs) <= MAX_AUDIO_TIMESTAMP_OFFSET_US &&
                    Math.abs(audioTimestampFramePositionUs - currentAudioPlayheadPositionUs) <= MAX_AUDIO_TIMESTAMP_OFFSET_US) {

                    // Ignore timestamps taken before playback was last resumed.
                    if (audioTimestampUs >= mResumeSystemTimeUs) {
                        // Frames elapsed on the system clock since the timestamp was taken, added
                        // to its frame position to estimate "now". At 48000 Hz, 20000 us since the
                        // timestamp adds 960 frames.
                        final long systemClockFramesSinceTimeStamp = durationUsToFrames(systemClockUs - TimeUnit.NANOSECONDS.toMicros(mAudioTimestamp.nanoTime));
                        timeStampBasedProgressUs = framesToDurationUs(audioTimestampFramePosition + systemClockFramesSinceTimeStamp);
                    }
                } else {
                    DLog.warnf("Spurious audio timestamp (system clock mismatch): audioTimestampFramePosition %s audioTimestampUs %s systemClockUs %s currentAudioPlayheadPositionUs %s",
                        audioTimestampFramePosition, audioTimestampUs, systemClockUs, currentAudioPlayheadPositionUs);
                }
            }

            // If the time stamp based progress is not valid or too small, fall back to using
            // the playhead position minus the latency correction.
            final long currentTime = (timeStampBasedProgressUs < MIN_AUDIO_TIMESTAMP_PROGRESS_US) ?
                                             currentAudioPlayheadPositionUs - mAudioTrackLatencyUs
                                             : timeStampBasedProgressUs;

            // We have started ticking once we have positive playback progress.
            mHasStartedTicking = (currentTime > 0);
            // Clamped at zero so the latency subtraction never yields negative media time. The
            // ticking flag above is still cleared when the estimate is zero or below.
            return Math.max(currentTime, 0);
        }

        @Override
        public boolean hasStartedTicking() {
            return mHasStartedTicking;
        }

        private long durationUsToFrames(final long durationUs) {
            // Multiplies before dividing to keep sub-second precision. 1000000 us at 44100 Hz
            // gives 44100 frames. Very large durations can overflow the long product.
            return ( durationUs * mAudioTrack.getSampleRate() ) / TimeUnit.SECONDS.toMicros(1);
        }

        private long framesToDurationUs(final long frames) {
            // Inverse of durationUsToFrames. 96000 frames at 48000 Hz give 2000000 us. Throws
            // ArithmeticException if the sample rate is zero.
            return (frames * TimeUnit.SECONDS.toMicros(1)) / mAudioTrack.getSampleRate();
        }
    };

    /**
     * Creates an AudioRenderer instance.
     */
    public AudioRenderer(MediaPipelineContext mediaPipelineContext, final MediaCodecDeviceCapabilityDetector capabilityDetector) {
        this(AudioTrackFactory.getInstance(), MediaDefaultConfiguration.getInstance(),
             mediaPipelineContext, new AvSyncHeaderFormatter(Build.VERSION.SDK_INT),
             capabilityDetector);
    }

    /**
     * Creates an AudioRenderer with the given dependencies.
     */
    AudioRenderer(
             final AudioTrackFactory trackFactory,
             final MediaDefaultConfiguration mediaDefaultConfiguration,
             final MediaPipelineContext mediaPipelineContext,
             final AvSyncHeaderFormatter avSyncHeaderFormatter,
             final MediaCodecDeviceCapabilityDetector capabilityDetector) {
        Preconditions.checkNotNull(mediaDefaultConfiguration, "mediaDefaultConfiguration");
        this.mIsNonBlockingAudioRenderingEnabled = mediaDefaultConfiguration.isNonBlockingAudioRenderingEnabled();
        this.mIsAudioTrackLatencyComputationEnabled = mediaDefaultConfiguration.isAudioTrackLatencyComputationEnabled();
        this.mIsAudioTrackLatencyComputationInPassthroughEnabled = mediaDefaultConfiguration.isAudioTrackLatencyComputationInPassthroughEnabled();
        this.mMinAudioTrackLatencySampleInterval = mediaDefaultConfiguration.getMinAudioTrackLatencySampleInterval();
        this.mIsAudioTimestampApiEnabled = mediaDefaultConfiguration.isAudioTimestampApiEnabled();
        this.mIsTunnelModeNonBlockingAudioRenderingEnabled = mediaDefaultConfiguration.isTunnelModeNonBlockingAudioRenderingEnabled();
        this.mShouldFlushBeforeAudioTrackStop = mediaDefaultConfiguration.shouldFlushBeforeAudioTrackStop();
        this.mIsTunnelModeNewWriteAPIForAudioBufferEnabled = mediaDefaultConfiguration.isTunnelModeNewWriteAPIForAudioBufferEnabled();
        this.mShouldReportAVSyncStats = mediaDefaultConfiguration.shouldReportAVSyncStats();
        this.mBackoffTimeForRetriesOnAudioTrackCreationFailureMillis = mediaDefaultConfiguration.getBackoffTimeForRetriesOnAudioTrackCreationFailure().getTotalMilliseconds();
        this.mNumTriesForAudioTrackCreationFailure = mediaDefaultConfiguration.getNumTriesForAudioTrackCreationFailure();
        this.mShouldRetryOnAudioTrackCreationFailure = mediaDefaultConfiguration.shouldRetryOnAudioTrackCreationFailure();
        this.mTrackFactory = Preconditions.checkNotNull(trackFactory, "audioTrackFactory");
        this.mSubmitAudioBufferResult = new SubmitBufferResult();
        this.mMediaPipelineContext = Preconditions.checkNotNull(mediaPipelineContext, "mediaPipelineContext");
        this.mAvSyncHeaderFormatter = Preconditions.checkNotNull(avSyncHeaderFormatter, "avSyncHeaderFormatter");
        this.mCapabilityDetector = Preconditions.checkNotNull(capabilityDetector, "capabilityDetector");
    }

    @Override
    public String getPassthroughMimeType() {
        return MediaFormat.MIMETYPE_AUDIO_RAW;
    }

    /**
     * Adjusts the playback speed of the audio track to match the desired
     * playback speed.
     *
     * The SDK version also specifies the method used to adjust the track's
     * playback speed.
     */
    private void adjustAudioTrackSpeed() {
        // Check if we really need to set it.
        if (mAudioTrack != null && mCurrentAudioTrackSpeed != mDesiredPlaybackSpeed) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                DLog.logf("Setting AudioTrack's playback speed to: %s", mDesiredPlaybackSpeed);
                final PlaybackParams playbackParams = new PlaybackParams().setSpeed(mDesiredPlaybackSpeed);
                try {
                    mAudioTrack.setPlaybackParams(playbackParams);
                    // The applied speed is recorded only on success, so a failed change is retried
                    // on the next buffer submission.
                    mCurrentAudioTrackSpeed = mDesiredPlaybackSpeed;
                } catch (IllegalArgumentException | IllegalStateException ex) {
                    DLog.errorf("Failed to adjust AudioTrack's playback speed to %s due to: %s", mDesiredPlaybackSpeed, ex);
                }
            } else {
                // Below API 23 speed is applied by changing the sample rate. A 44100 Hz track at
                // 1.5x requests 66150 Hz. The int cast truncates any fraction.
                final int suggestedSampleRate = (int)(mAudioTrack.getSampleRate() * mDesiredPlaybackSpeed);
                DLog.logf("Setting AudioTrack's playback speed to: %s by setting sample rate to: %s", mDesiredPlaybackSpeed, suggestedSampleRate);
                int result = mAudioTrack.setPlaybackRate(suggestedSampleRate);
                if (result == AudioTrack.SUCCESS){
                    mCurrentAudioTrackSpeed = mDesiredPlaybackSpeed;
                }
                else {
                    DLog.errorf("Failed to adjust AudioTrack's playback speed to %s due to %d", mDesiredPlaybackSpeed, result);
                }
            }
        }
    }

    /**
     * Configures the renderer.
     * @param audioSessionId the audioSessionId. Not null if the audio is in tunnel mode.
     * @throws PlaybackException thrown if the created AudioTrack is not initialized
     */
    private void configureAudioRenderer(final MediaFormat mediaFormat, final Integer audioSessionId) throws PlaybackException {
        super.configure(mediaFormat, audioSessionId);
        mMediaFormat = mediaFormat;
        mAudioSessionId = audioSessionId;
        // Passthrough must be decided before the track is created, because the factory builds the
        // track differently for it.
        mIsPassThrough = isPassthroughSupported(mediaFormat.getString(MediaFormat.KEY_MIME));

        final AudioTrackWrapper audioTrack = mTrackFactory.newAudioTrackWrapper(mediaFormat, mIsPassThrough, mAudioSessionId);
        mAudioTrack = audioTrack.getAudioTrack();

        // A track that failed to initialize is rejected here so the retry loop can release it and
        // try again.
        if (mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            DLog.warnf("AudioTrack not in STATE_INITIALIZED after configuring, state %d", mAudioTrack.getState());
            throw new PlaybackException(PlaybackError.RENDERER_INITIALIZE_FAILED, "AudioTrack not in STATE_INITIALIZED after configuring");
        }

        mAudioTrackBufferSizeUs = audioTrack.getAudioTrackBufferSizeUs();

        try {
            // Looked up by reflection because getLatency is not part of the public AudioTrack API.
            // When it is absent, the field stays null and latency correction is skipped.
            mGetAudioTrackLatencyMethod = AudioTrack.class.getMethod("getLatency", (Class<?>[])null);
        } catch (NoSuchMethodException ex) {
            DLog.warnf("Error retrieving the audio track latency method: %s", ex);
        }

        // A new track starts at normal speed and full volume, so the stored speed and gain are
        // reapplied to it.
        adjustAudioTrackSpeed();

        if (mVolumeGain != 1.0f) {
            setVolume(mVolumeGain);
        }
    }

    /**
     * Configures the renderer. Retries configuration up to mNumTriesForAudioTrackCreationFailure times on failure.
     * <p>
     * The audio track created within this method must be thread safe since it may be accessed both on the pipeline thread via
     * user code and also by the time source.
     *
     * @return true if an audio track was successfully configured. Otherwise, false.
     */
    private boolean configureAudioRendererWithRetry(final MediaFormat mediaFormat, final Integer audioSessionId) {
        // The do-while always makes at least one attempt, even if the try count is zero or retry
        // is disabled.
        int i = 0;
        do {
            try {
                // Any previous track is released first so a failed attempt never leaves two tracks
                // alive.
                releaseAudioRenderer();

                configureAudioRenderer(mediaFormat, audioSessionId);

                // Verify if the audio track is created successfully.
                mAudioTrack.getPlaybackHeadPosition();

                DLog.logf("Created AudioTrack successfully");
                return true;
            } catch (IllegalStateException | PlaybackException ise) {
                DLog.exceptionf(ise, "AudioTrack creation attempt #%d failed", i);

                // Back off before the next attempt.
                try {
                    // Sleeps while the caller still holds the write lock, so buffer submission and
                    // the time source's callers wait through the backoff. The sleep also runs
                    // after the last failed attempt.
                    Thread.sleep(mBackoffTimeForRetriesOnAudioTrackCreationFailureMillis);
                } catch (InterruptedException ie) {
                    // The interrupt is logged and swallowed, so the thread's interrupted status is
                    // cleared and retrying continues.
                    DLog.exceptionf(ie, "interrupted during backoff for audio track creation failure");
                }

            }
            i++;
        } while (i < mNumTriesForAudioTrackCreationFailure && mShouldRetryOnAudioTrackCreationFailure);

        return false;
    }

    /** Closes and de-allocates all resources associated with this renderer. */
    private void releaseAudioRenderer() {
        super.release();
        if (mAudioTrack != null) {
            try {
                // Flush happens before stop when this option is on, so queued audio is discarded
                // rather than played out.
                if (mShouldFlushBeforeAudioTrackStop) {
                    DLog.logf("AudioTrack.flush() on AudioRenderer#Release()");
                    mAudioTrack.flush();
                }
                DLog.logf("AudioTrack.stop() on AudioRenderer#Release()");
                mAudioTrack.stop();
            } catch (IllegalStateException ise) {
                DLog.exceptionf(ise, "failed to flush/stop AudioTrack");
            }
            DLog.logf("AudioTrack.release() on AudioRenderer#Release()");
            // Release runs even if flush or stop threw.
            mAudioTrack.release();
        }
        mAudioTrack = null;
        mAudioTrackBufferSizeUs = 0;
        mAudioTrackLatencyUs = 0;
        // After reset the speed reads as normal, so the desired speed is reapplied to the next
        // track.
        mCurrentAudioTrackSpeed = 1.0f;
    }

    /**
     * Measures the current uncorrected latency value.
     *
     * Uncorrected latency is the difference between a buffer's media timestamp
     * and when it's presented, reduced by the audio track buffer size.
     * Values outside of [0, AUDIO_LATENCY_THRESHOLD_US] are treated as zero.
     */
    private void updateAudioTrackLatency() {
        // Don't bother computing the audio track latency if it's of no use.
        final long nowNanos = System.nanoTime();

        // Sampling is skipped when the method is unavailable, the feature is off, passthrough
        // excludes it, or the last sample is younger than the configured interval. The sample time
        // is then left unchanged.
        if (mGetAudioTrackLatencyMethod == null
                || !mIsAudioTrackLatencyComputationEnabled
                || (mIsPassThrough && !mIsAudioTrackLatencyComputationInPassthroughEnabled)
                || (nowNanos - mLastAudioTrackLatencySampleTimeNanos
                            < mMinAudioTrackLatencySampleInterval.getTotalNanoSeconds())) {
            return;
        }

        long latency = 0;

        try {
            // getLatency reports milliseconds, so the result is scaled to microseconds before the
            // buffer size is removed. 150 ms with a 100000 us buffer gives 50000 us. A failed call
            // leaves latency at zero and disables further sampling.
            latency = 1000L * (int)mGetAudioTrackLatencyMethod.invoke(mAudioTrack, (Object[])null)
                             - mAudioTrackBufferSizeUs;
        } catch (Exception e) {
            // If something goes wrong with the call, prevent further tries.
            mGetAudioTrackLatencyMethod = null;
        }

        // Ensure that the audio track latency always falls within normal operational bounds.
        if (latency < 0 || latency > AUDIO_LATENCY_THRESHOLD_US) {
            // Out-of-range values become zero rather than being clamped, so a bad reading removes
            // the correction instead of applying a large one.
            latency = 0;
        }

        if (latency != mAudioTrackLatencyUs) {
            DLog.logf("AudioTrack updated latency: %d Us", latency);
        }

        mAudioTrackLatencyUs = latency;
        // The sample time is recorded even when the value was discarded, so the interval still
        // limits how often the call is retried.
        mLastAudioTrackLatencySampleTimeNanos = nowNanos;
    }

    /**
     * Write to AudioTrack buffer. In tunnel mode, prepend {@link AvSyncHeaderFormatter#getAvSyncHeader} to the {@code
     * audioBuffer}.
     *
     * @param size The number of bytes in the audioBuffer to be written.
     * @param flags The flag that indicates this buffer is a specific type of buffer.
     * @param presentationTimeUs The timeStamp of the presentation of this buffer.
     * @param audioBuffer The audio buffer to be written.
     *
     * @return Actual number of bytes written to AudioTrack buffer.
     */
    @SuppressWarnings({"deprecation", "checkstyle:magicnumber"})
    private int writeToAudioTrackBuffer(final int size, final int flags, final long presentationTimeUs,
                                        final ByteBuffer audioBuffer) {

        final int audioWriteMode;
        // Tunnel mode (a non-null session id) blocks unless its own non-blocking option is
        // enabled. Otherwise blocking is used whenever general non-blocking rendering is disabled.
        if ((mAudioSessionId != null && !mIsTunnelModeNonBlockingAudioRenderingEnabled) || !mIsNonBlockingAudioRenderingEnabled) {
            audioWriteMode = AudioTrack.WRITE_BLOCKING;
        } else {
            audioWriteMode = AudioTrack.WRITE_NON_BLOCKING;
        }


        // The timestamp is attached only for tunnel-mode buffers with flags of zero. Flagged
        // buffers fall through to the plain write.
        if (mAudioSessionId != null && flags == 0) {
            if (mIsTunnelModeNewWriteAPIForAudioBufferEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On devices with API >= M
                return mAudioTrack.write(audioBuffer, size, audioWriteMode, TimeUnit.MICROSECONDS.toNanos(presentationTimeUs));
            } else {
                // To pass timestamp information in case of tunnel mode video playback, set and write custom AvSyncHeader.
                mAvSyncHeaderFormatter.setAvSyncHeader(size, presentationTimeUs);

                // Write the header without changing the position of the input buffers.
                final int actualHeaderSizeInBytes = mAudioTrack.write(mAvSyncHeaderFormatter.getAvSyncHeader(),
                                                      mAvSyncHeaderFormatter.getAvSyncHeaderSize(),
                                                      audioWriteMode);

                // Write any size discrepancy to rendererDebugTracker to report for AVSync info.
                if (mShouldReportAVSyncStats && actualHeaderSizeInBytes < mAvSyncHeaderFormatter.getAvSyncHeaderSize()) {
                    // A short header write is only reported here. The payload below is still
                    // written.
                    mMediaPipelineContext.getRendererDebugTracker()
                                          .updateDebugInfo(RendererDebugInformationType.IncompleteHeader.name(),
                                                  String.format(Locale.US, "PTSUs:%d, Bytes:%d;",
                                                                presentationTimeUs,
                                                                actualHeaderSizeInBytes));
                }
            }
        }

        // Returns the byte count from AudioTrack. Negative error codes pass through to the caller
        // unchanged.
        return mAudioTrack.write(audioBuffer, size, audioWriteMode);
    }

    @Override
    public void configure(final MediaFormat mediaFormat, final Integer audioSessionId) throws PlaybackException {
        // Creating an AudioTrack may fail; attempt to retry while holding the write lock.
        mLock.writeLock().lock();
        try {
            if (!configureAudioRendererWithRetry(mediaFormat, audioSessionId)) {
                throw new PlaybackException(PlaybackError.RENDERER_INITIALIZE_FAILED, "Failed to create a valid AudioTrack");
            }
        } finally {
            mLock.writeLock().unlock();
        }
    }

    @Override
    public void flush() {
        // Only allowed when idle. The track must already exist, or this throws
        // NullPointerException.
        Preconditions.checkState(isIdle(), "Can only call flush() when in the IDLE state!");
        mLock.writeLock().lock();
        try {
            // Flush the audio renderer.
            mAudioTrack.flush();
        } finally {
            mLock.writeLock().unlock();
        }
    }

    @Override
    public TimeSource getTimeSource() {
        return mAudioTrackTimeSource;
    }

    @Override
    public boolean isPassthroughSupported(final String mimeType) {
        Preconditions.checkNotNull(mimeType, "mimeType");
        return mimeType.equalsIgnoreCase("audio/eac3")
               && mCapabilityDetector.isDolbyPassthroughSupported();
    }

    @Override
    public void recreate() throws PlaybackException {
        Preconditions.checkState(isIdle(), "Can only call recreate() when in the IDLE state!");
        mLock.writeLock().lock();
        try {
            // Exit early if EAC3 codec does not support playback when the bluetooth device is connected.
            if (mMediaFormat.getString(MediaFormat.KEY_MIME).equalsIgnoreCase("audio/eac3")
                    && !mCapabilityDetector.isDolbyOverBluetoothSupported()) {
                final String errorMessage = String.format("Restarting player AudioTrack does not support %s over bluetooth.", mMediaFormat);
                DLog.warnf(errorMessage);
                throw new PlaybackException(PlaybackError.RENDERER_AUDIOTRACK_DIED_RESTART_PLAYER, errorMessage);
            }

            // Reuses the last format and session id, so a recreated track matches the previous
            // configuration.
            if (!configureAudioRendererWithRetry(mMediaFormat, mAudioSessionId)) {
                final String errorMessage = String.format("Failed to recreate AudioTrack after %s attempts, restarting player", mNumTriesForAudioTrackCreationFailure);
                DLog.errorf(errorMessage);
                throw new PlaybackException(PlaybackError.RENDERER_AUDIOTRACK_DIED_RESTART_PLAYER, errorMessage);
            }
        } finally {
            mLock.writeLock().unlock();
        }
    }

    @Override
    public void release() {
        // Hold the write lock while releasing the audio track.
        mLock.writeLock().lock();
        try {
            releaseAudioRenderer();
        } finally {
            mLock.writeLock().unlock();
        }
    }

    @Override
    public boolean rendersToSurface() {
        return false;
    }

    /**
     * Sets the desired playback speed on this MediaRenderer. A value of 1.0 represents normal
     * playback, 2.0 represents double speed, 0.5 represents half speed, etc.
     * The speed is applied to the audio track on the next configuration or buffer submission.
     * @param newPlaybackSpeedMultiplier the new playback speed multiplier.
     */
    @Override
    public void setPlaybackSpeed(final float newPlaybackSpeedMultiplier) {
        // Zero is rejected even though the field comments allow it.
        Preconditions.checkArgument(newPlaybackSpeedMultiplier > 0.0f, "Playback speed must be positive.");
        DLog.logf("Setting desired playback speed to: %s", newPlaybackSpeedMultiplier);
        mDesiredPlaybackSpeed = newPlaybackSpeedMultiplier;
    }

    @Override
    public void setVolume(final float gain) {
        Preconditions.checkArgument(gain >= 0.0f, "gain cannot be negative.");
        // Hold the write lock so the volume change doesn't race with other audio track operations.
        mLock.writeLock().lock();
        try {
            // The gain is stored even without a track, so configureAudioRenderer can apply it to
            // the next one.
            mVolumeGain = gain;
            if (mAudioTrack != null) {
                DLog.logf("Setting audio track volume gain to: %s", gain);
                mAudioTrack.setVolume(gain);
            }
        } finally {
            mLock.writeLock().unlock();
        }
    }

    @Override
    public void start() {
        // Hold the write lock so playing doesn't race with releasing the audio track.
        mLock.writeLock().lock();
        try {
            super.start();
            // The resume time is taken after play(), so the time source ignores timestamps
            // captured before this resume.
            mAudioTrack.play();
            mResumeSystemTimeUs = TimeUnit.NANOSECONDS.toMicros(System.nanoTime());
        } finally {
            mLock.writeLock().unlock();
        }
    }

    @Override
    public void stop() {
        // Hold the write lock so pausing doesn't race with releasing the audio track.
        mLock.writeLock().lock();
        try {
            super.stop();
            mAudioTrack.pause();
        } finally {
            mLock.writeLock().unlock();
        }
    }

    @Override
    protected SubmitBufferResult submitBuffer(
            final long bufferTimeUs, final long presentationTimeUs, final boolean isEndOfStream,
            final int size, final int flags, final ByteBuffer audioBuffer,
            final long decodeLatencyUs) {
        // Operations on mAudioTrack must be protected with mLock; buffer submission only takes the read lock.
        mLock.readLock().lock();
        try {
            // Update metrics before submitting the buffer.
            updateAudioTrackLatency();
            adjustAudioTrackSpeed();

            // Unconfigured renderers consume nothing and report zero bytes written.
            final int writtenBytes = isUnconfigured() ? 0 : writeToAudioTrackBuffer(size, flags, presentationTimeUs, audioBuffer);

            // if the buffer was completely written, report it as -2
            mSubmitAudioBufferResult.setBytesRead((writtenBytes >= size) ? -2 : writtenBytes);
            return mSubmitAudioBufferResult;
        } finally {
            mLock.readLock().unlock();
        }
    }
}

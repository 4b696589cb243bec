/*
 * Adapts the player's VideoRenderer interface to a native renderer reached through a
 * NativeRendererJniBase object. submitSample routes each sample to the audio or video stream
 * handler, and both handlers push data through the same JNI object. A statistics buffer shared
 * with native code, wrapped by mPlaybackStatus, reports queue bytes, timestamps passed to the
 * renderer, bitrate and frame rate. Those values drive the buffering decisions: queue room,
 * required next sample type, and whether more samples are needed to start or continue. initialize
 * acquires a process-wide ownership semaphore, creates the native session and binds the statistics
 * buffer; dispose terminates the session on the executor and releases ownership. Video region
 * changes go through the interpolator, whose listener resizes the native surface only after
 * initialization.
 */
package com.amazon.avod.playback.renderer.shared;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.error.InvalidRendererTimestampException;
import com.amazon.avod.media.framework.playback.util.ZoomCalculator;
import com.amazon.avod.media.playback.MediaDefaultConfiguration;
import com.amazon.avod.media.playback.VideoRenderingSettings;
import com.amazon.avod.media.playback.support.Buffer;
import com.amazon.avod.media.playback.support.RendererPerformanceData;
import com.amazon.avod.media.playback.support.RendererPerformanceEventListener;
import com.amazon.avod.media.playback.support.VideoRenderer;
import com.amazon.avod.media.playback.util.AudioConfig;
import com.amazon.avod.media.playback.util.AudioTrackAdapter;
import com.amazon.avod.media.playback.util.VideoConfig;
import com.amazon.avod.media.playback.util.VideoRegion;
import com.amazon.avod.media.playback.util.VideoTrackAdapter;
import com.amazon.avod.playback.PlaybackException;
import com.amazon.avod.playback.PlaybackZoomLevel;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.player.PlaybackConfig;
import com.amazon.avod.playback.renderer.StreamHandlerBase;
import com.amazon.avod.playback.renderer.VideoRegionInterpolator;
import com.amazon.avod.playback.sampling.SampleHolder;
import com.amazon.avod.playback.sampling.SampleType;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Render audio and video samples to renderer using JNI calls.
 */
public abstract class NativeRendererBase implements VideoRenderer {

    /**
     * hasSpaceForMoreSamples reports room only while the native queue is below this fraction of
     * the handler's buffer size; for a 1000-byte buffer, 600 bytes (0.6) accepts more and 750
     * bytes (0.75) refuses.
     */
    private static final double BUFFERING_FULLNESS_RATIO = 0.75;

    /**
     * Sentinel meaning no audio presentation time is cached; flush and initialize reset to it, and
     * submitSample then caches the presentation time of the next audio sample.
     */
    private static final long CACHED_NEXT_AUDIO_PTS_NANOS_UNSET = 0;

    private static final String EMPTY_DEBUG_INFO = "";

    /**
     * init binds this object to the native statistics buffer in initialize; the queue byte counts,
     * passed timestamps, rendered time, bitrate and FPS are all read from that buffer.
     */
    protected final NativePlaybackStatus mPlaybackStatus = new NativePlaybackStatus();
    protected final ZoomCalculator mZoomCalculator;

    /**
     * The same instance is handed to both stream handlers in configureStreamHandlers, so every
     * native call for this renderer goes through one session object.
     */
    protected final NativeRendererJniBase mRendererJni;

    /**
     * Runs the pause and terminate work in dispose, which waits on a latch for that work to
     * finish.
     */
    private final ExecutorService mExecutor;
    private final MediaDefaultConfiguration mMediaDefaultConfiguration;
    /**
     * Both thresholds are fixed at construction from the playback config, in nanoseconds; the
     * start threshold is additionally capped by mContentBufferLookAheadSize in
     * needsMoreSamplesToStartPlaying.
     */
    private final long mBufferedTimeRequiredToStartPlaybackInNanoseconds;
    private final long mBufferedTimeRequiredToContinuePlaybackInNanoseconds;
    private final PlaybackConfig mPlaybackConfiguration;
    private final boolean mIsRendererBufferStatsEnabled;

    /**
     * Not final because configureStreamHandlers may swap both handlers for zero-copy variants; the
     * methods below always reach them through getHandler or these fields rather than holding other
     * references.
     */
    private StreamHandlerBase mAudioHandler;
    private StreamHandlerBase mVideoHandler;
    private RendererPerformanceEventListener mPerformanceListener;
    /**
     * The region last requested by display, zoom or setVideoRegion calls; the interpolator may
     * still be stepping toward it, so the native surface can lag behind this value.
     */
    protected VideoRegion mVideoRegion;
    private final VideoRegionInterpolator mRegionInterpolator;

    /** Whether the native renderer has been initialized with a media format. */
    private boolean mIsInitialized = false;

    /**
     * Whether we have successfully acquired the semaphore and have native ownership.
     */
    private boolean mIsNativeOwnershipAcquired = false;
    protected long mCachedNextAudioPtsNanos = CACHED_NEXT_AUDIO_PTS_NANOS_UNSET;

    /** Upper bound on the buffered time required to start playback. */
    protected TimeSpan mContentBufferLookAheadSize = TimeSpan.MAX_VALUE;

    /** Whether the renderer has been flushed since the last submitted sample. */
    private final AtomicBoolean mIsFlushed = new AtomicBoolean(true);

    /**
     * Installed on the interpolator in the constructor; each region the interpolator produces is
     * pushed to the native surface, but only after initialize, since before that no native session
     * exists. A PlaybackException is logged rather than rethrown because the callback signature
     * cannot propagate it.
     */
    private final VideoRegionInterpolator.VideoRegionChangeListener mRegionChangeListener =
            new VideoRegionInterpolator.VideoRegionChangeListener() {
        @Override
        public void onVideoRegionChanged(final VideoRegion newRegion) {
            if (mIsInitialized) {
                try {
                    mRendererJni.setVideoRegion(
                            newRegion.getFromLeft(),
                            newRegion.getFromTop(),
                            newRegion.getWidth(),
                            newRegion.getHeight());
                } catch (final PlaybackException e) {
                    DLog.exceptionf(e, "Failed to resize video surface from region changed callback: %s", newRegion);
                }
            }
        }
    };

    /**
     * Plain NativeStreamHandler instances are installed for both streams so handler queries work
     * before configureStreamHandlers runs, and the initial region comes from the screen size.
     */
    protected NativeRendererBase(final ExecutorService executor,
                                 final PlaybackConfig playbackConfig,
                                 final VideoRegionInterpolator regionInterpolator,
                                 final ZoomCalculator zoomCalculator,
                                 final NativeRendererJniBase rendererJni,
                                 final MediaDefaultConfiguration mediaDefaultConfiguration) {
        mZoomCalculator = Preconditions.checkNotNull(zoomCalculator, "zoomCalculator");
        mRendererJni = Preconditions.checkNotNull(rendererJni, "rendererJni");
        mPlaybackConfiguration = Preconditions.checkNotNull(playbackConfig, "playbackConfig");
        mRegionInterpolator = Preconditions.checkNotNull(regionInterpolator, "regionInterpolator");
        mExecutor = Preconditions.checkNotNull(executor, "executor");
        mMediaDefaultConfiguration = Preconditions.checkNotNull(mediaDefaultConfiguration,
                "mediaDefaultConfiguration");
        mRegionInterpolator.setListener(mRegionChangeListener);

        mBufferedTimeRequiredToStartPlaybackInNanoseconds =
                mPlaybackConfiguration.getRequiredNativeBufferForStartPlayback().getTotalNanoSeconds();
        mBufferedTimeRequiredToContinuePlaybackInNanoseconds =
                mPlaybackConfiguration.getRequiredNativeBufferForContinuePlayback().getTotalNanoSeconds();
        mIsRendererBufferStatsEnabled = mPlaybackConfiguration.isRendererBufferStatsEnabled();

        // initialize the stream handlers to the plain java associated classes.
        mAudioHandler = new NativeStreamHandler(mPlaybackConfiguration);
        mVideoHandler = new NativeStreamHandler(mPlaybackConfiguration);
        mVideoRegion = mZoomCalculator.getVideoRegionForScreenSize();
    }

    /**
     * Buffered time is the newest submitted decode time minus the last timestamp native code
     * reports as passed to the renderer; with 12 s submitted and 10 s passed, 2 s is buffered. The
     * result can be negative, which is why getRendererBufferStats clamps it to zero.
     */
    private long getBufferedTimeInNanos(final SampleType sampleType) {
        final long submittedDecodeTime = getHandler(sampleType).getLastSubmittedDecodeTimeInNanos();
        final long timeStamp = mPlaybackStatus.getLastTimeStampPassedToRendererInNanos(sampleType);
        return submittedDecodeTime - timeStamp;
    }

    /**
     * Any type other than VIDEO_SAMPLE, including null, maps to the audio handler.
     */
    private StreamHandlerBase getHandler(final SampleType sampleType) {
        return sampleType == SampleType.VIDEO_SAMPLE ? mVideoHandler : mAudioHandler;
    }

    /**
     * @return true if at least thresholdInNanos of samples of the given type are buffered.
     */
    private boolean hasEnoughBufferedTime(final SampleType sampleType, final long thresholdInNanos) {
        final StreamHandlerBase handler = getHandler(sampleType);
        final long bufferedTimeInNanos = handler.getLastSubmittedDecodeTimeInNanos()
                - mPlaybackStatus.getLastTimeStampPassedToRendererInNanos(sampleType);
        // The comparison is inclusive, so buffering exactly the threshold counts as enough.
        return bufferedTimeInNanos >= thresholdInNanos;
    }

    /**
     * @param thresholdInNanos threshold to check if we have enough buffered time.
     * @return true if either the audio or the video sampling stream is not ended and not enough buffered.
     */
    private boolean needsMoreSamples(final long thresholdInNanos) {
        final boolean needsAudio = needsMoreSamplesOfType(thresholdInNanos, SampleType.AUDIO_SAMPLE);
        final boolean needsVideo = needsMoreSamplesOfType(thresholdInNanos, SampleType.VIDEO_SAMPLE);
        // Both types are always evaluated; a stream that is done or near full does not count as
        // needing samples.
        return needsAudio || needsVideo;
    }

    /**
     * @param sampleType type of samples.
     * @param thresholdInNanos threshold to check if we have enough buffered time.
     * @return true if the sampling stream is not ended and not enough buffered.
     */
    private boolean needsMoreSamplesOfType(final long thresholdInNanos, final SampleType sampleType) {
        // A stream short on time still reports false when its handler is done or its queue is at
        // least 75% full; for example 1 s buffered against a 2 s threshold with the queue 80% full
        // gives false.
        return !hasEnoughBufferedTime(sampleType, thresholdInNanos) && hasSpaceForMoreSamples(sampleType);
    }

    @Override
    public void addListener(final RendererPerformanceEventListener listener) {
        // Only one listener is kept; a later call replaces the earlier one.
        mPerformanceListener = listener;
    }

    @Override
    public void configureDecryption(final byte[] encryptionData, final byte[] plainKey,
                                    final byte[] iv, final String requestId, final DrmScheme drmScheme)
                    throws PlaybackException {
        Preconditions.checkNotNull(encryptionData, "encryptionData");
        Preconditions.checkNotNull(drmScheme, "drmScheme");
        // The header bytes are logged decoded as UTF-16LE text.
        DLog.devf("Setting PlayReady header: %s", new String(encryptionData, StandardCharsets.UTF_16LE));
        mRendererJni.setDrmHeader(encryptionData);
        // Blocks until the native side finishes applying the header, so decryption is configured
        // when this method returns.
        mRendererJni.waitForSetDrmHeader();
    }

    @Override
    public void configureOutputDisplay(final VideoRenderingSettings settings) throws PlaybackException {
        Preconditions.checkNotNull(settings, "settings");
        // Unlike setVideoRegion and setZoomLevel, this path does not check mIsInitialized: it
        // resets the interpolator's start point without animation and resizes the native surface
        // directly.
        mVideoRegion = mZoomCalculator.getVideoRegion(settings.getPlaybackZoomLevel());
        mRegionInterpolator.setInitialRegion(mVideoRegion);
        mRendererJni.setVideoRegion(mVideoRegion.getFromLeft(),
                                    mVideoRegion.getFromTop(),
                                    mVideoRegion.getWidth(),
                                    mVideoRegion.getHeight());
    }

    /**
     * Configures the decoder stream handlers based on the configured playback settings.
     */
    protected void configureStreamHandlers(final VideoConfig videoConfig,
                                           final AudioConfig audioConfig) throws PlaybackException {
        // Zero-copy handlers are used only when both configuration flags are true; the new
        // instances replace the constructor's handlers before either is initialized.
        if (mMediaDefaultConfiguration.isOmxIlZeroMemCopyEnabled()
                && mMediaDefaultConfiguration.isMemStoreBasedRendererZeroMemCopyAllowed()) {
            mAudioHandler = new NativeStreamHandlerWithZeroMemoryCopy(mPlaybackConfiguration);
            mVideoHandler = new NativeStreamHandlerWithZeroMemoryCopy(mPlaybackConfiguration);
        }

        DLog.logf("Initializing AudioStreamHandler with AudioConfig=%s", audioConfig);
        mAudioHandler.initialize(
                SampleType.AUDIO_SAMPLE,
                new AudioTrackAdapter(),
                audioConfig,
                mRendererJni);

        DLog.logf("Initializing VideoStreamHandler with VideoConfig=%s", videoConfig);
        mVideoHandler.initialize(
                SampleType.VIDEO_SAMPLE,
                new VideoTrackAdapter(videoConfig.getFourCC()),
                videoConfig,
                mRendererJni);

        // The zoom calculator needs the content resolution to compute the regions returned for
        // later zoom levels.
        mZoomCalculator.setVideoResolution(videoConfig.getVideoResolution());
    }

    @Override
    public void dispose(final boolean allowReuse) {
        // With reuse enabled and allowed, nothing is paused, flushed, terminated or released, so
        // the native session and ownership stay with this instance.
        if (mPlaybackConfiguration.isRendererReuseEnabled() && allowReuse) {
            // Skip the release so the renderer can be re-used.
            return;
        }

        // Terminate the renderer on the executor and wait up to the configured timeout.
        final CountDownLatch latch = new CountDownLatch(1);
        // The finally block makes sure that, even if pausing throws, the handlers are flushed,
        // mIsInitialized is cleared, terminateRenderer runs and the latch is released;
        // terminateRenderer runs whether or not the renderer was initialized.
        mExecutor.execute(() -> {
            try {
                DLog.logf("Pausing native renderer");
                if (mIsInitialized) {
                    mRendererJni.pauseRenderer();
                }
            } catch (final PlaybackException e) {
                DLog.exceptionf(e, "Pausing the native renderer");
            } finally {
                if (mIsInitialized) {
                    mAudioHandler.flush();
                    mVideoHandler.flush();
                    mIsInitialized = false;
                }

                DLog.logf("Terminating native renderer");
                mRendererJni.terminateRenderer();
                latch.countDown();
            }
        });

        try {
            // On timeout or interruption the method only logs and continues, so the ownership
            // release below can happen while termination is still running on the executor.
            if (!latch.await(mPlaybackConfiguration.getRendererTerminationTimeout()
                             .getTotalMilliseconds(), TimeUnit.MILLISECONDS)) {
                DLog.errorf("Renderer termination timed out.");
            }
        } catch (final InterruptedException ex) {
            DLog.errorf("Renderer termination interrupted.");
        }

        // Releases the process-wide semaphore only if this instance acquired it, clearing the flag
        // first so a second dispose does not release it again.
        if (mIsNativeOwnershipAcquired) {
            mIsNativeOwnershipAcquired = false;
            NativeRendererJniBase.releaseOwnership();
        }
    }

    /**
     * Flush the renderer of all submitted samples.
     */
    @Override
    public void flush() throws PlaybackException {
        DLog.logf("Flushing renderer");
        // Handlers are flushed before the native queue; mIsFlushed makes the next submitSample
        // re-seed both passed timestamps, and the cached audio presentation time is reset.
        mAudioHandler.flush();
        mVideoHandler.flush();
        mRendererJni.flushRenderer();
        mIsFlushed.set(true);
        mCachedNextAudioPtsNanos = CACHED_NEXT_AUDIO_PTS_NANOS_UNSET;
    }

    @Override
    public int getBitrate(final SampleType sampleType) {
        return mPlaybackStatus.getBitrate(sampleType);
    }

    @Override
    public String getCodecInfo() {
        return this.getClass().toString();
    }

    @Override
    public long getLastRenderedTimeStampInNanos()
            throws InvalidRendererTimestampException {

        // Before initialize the statistics buffer is not bound, so 0 is returned instead of
        // reading mPlaybackStatus.
        if (mIsInitialized) {
            return mPlaybackStatus.getLastRenderedTimeStampInNanos();
        } else {
            return 0;
        }
    }

    @Override
    public long getLastTimeStampPassedToRendererInNanos(final SampleType sampleType) {
        // This returns the handler's last submitted decode time, not the native-reported value
        // that getBufferedTimeInNanos subtracts.
        return getHandler(sampleType).getLastSubmittedDecodeTimeInNanos();
    }

    /**
     * @return the performance listener.
     */
    protected RendererPerformanceEventListener getPerformanceListener() {
        return mPerformanceListener;
    }

    /**
     * Builds a video entry then an audio entry; buffered time is clamped to zero and truncated to
     * milliseconds, so 1,999,999 ns becomes 1 ms, and byte counts and capacity are also clamped to
     * zero. When stats are disabled an empty list is returned.
     */
    protected List<Buffer> getRendererBufferStats() {
        if (mIsRendererBufferStatsEnabled) {
            final Buffer.Builder video = new Buffer.Builder();
            video.type(Buffer.Type.Video);
            video.timeAvailable(TimeUnit.NANOSECONDS.toMillis(
                    Math.max(getBufferedTimeInNanos(SampleType.VIDEO_SAMPLE), 0L)));
            video.bytesAvailable(Math.max(mPlaybackStatus.getNumberOfBytesInQueue(SampleType.VIDEO_SAMPLE), 0L));
            video.bytesCapacity(Math.max(getHandler(SampleType.VIDEO_SAMPLE).getBufferSize(), 0));

            final Buffer.Builder audio = new Buffer.Builder();
            audio.type(Buffer.Type.Audio);
            audio.timeAvailable(TimeUnit.NANOSECONDS.toMillis(
                    Math.max(getBufferedTimeInNanos(SampleType.AUDIO_SAMPLE), 0L)));
            audio.bytesAvailable(Math.max(mPlaybackStatus.getNumberOfBytesInQueue(SampleType.AUDIO_SAMPLE), 0L));
            audio.bytesCapacity(Math.max(getHandler(SampleType.AUDIO_SAMPLE).getBufferSize(), 0));
            return ImmutableList.of(
                    video.build(),
                    audio.build()
            );
        }
        return ImmutableList.of();
    }

    @Override
    public String getRendererDebugInfo() {
        return EMPTY_DEBUG_INFO;
    }

    @Override
    public RendererPerformanceData getRendererPerformanceData() {
        // The frame rate reported comes from the video stream only.
        return new RendererPerformanceData(
                mPlaybackStatus.getDeliveryFPS(SampleType.VIDEO_SAMPLE),
                getRendererBufferStats());
    }

    @Override
    public SampleType getRequiredNextSampleType() {
        // Returns null when neither stream has room; when only one has room that one is returned.
        // When both have room the stream with the lower last submitted decode time wins, ties
        // going to video; audio at 4 s and video at 5 s gives audio.
        final boolean moreAudio = hasSpaceForMoreSamples(SampleType.AUDIO_SAMPLE);
        final boolean moreVideo = hasSpaceForMoreSamples(SampleType.VIDEO_SAMPLE);

        if (!moreAudio && !moreVideo) {
            return null;
        } else if (!moreAudio) {
            return SampleType.VIDEO_SAMPLE;
        } else if (!moreVideo) {
            return SampleType.AUDIO_SAMPLE;
        }

        // If both streams have room, then return the one with the lowest sample time.
        return mAudioHandler.getLastSubmittedDecodeTimeInNanos()
                < mVideoHandler.getLastSubmittedDecodeTimeInNanos()
                ? SampleType.AUDIO_SAMPLE : SampleType.VIDEO_SAMPLE;
    }

    @Override
    public VideoRegion getVideoRegion() {
        return mVideoRegion;
    }

    @Override
    public boolean hasSpaceForMoreSamples(final SampleType sampleType) {
        final StreamHandlerBase handler = getHandler(sampleType);

        // If we are done adding samples, then don't say we need more.
        if (handler.isDone()) {
            return false;
        }

        // Compare the fullness of the native queue against the buffering ratio.
        final long bytesInNative = mPlaybackStatus.getNumberOfBytesInQueue(sampleType);
        // The division is done in double; 3 MB queued in a 4 MB buffer gives 0.75 and refuses
        // more. A zero buffer size yields Infinity or NaN, and both fail the comparison, so the
        // result is false.
        return bytesInNative / (double) handler.getBufferSize() < BUFFERING_FULLNESS_RATIO;
    }

    @Override
    public boolean haveStreamsReachedEnd() {
        return mPlaybackStatus.haveStreamsReachedEnd();
    }

    /**
     * Creates the native renderer for the given video and audio formats and binds its statistics buffer.
     */
    protected int initialize(final int videoWidth, final int videoHeight,
                             final String videoMime, final String audioMime,
                             final boolean isInsecureStream) throws PlaybackException {

        // Acquire native ownership unless this renderer is already initialized and holds it.
        if (!mIsInitialized || !mIsNativeOwnershipAcquired) {
            // Entered when not initialized or not holding ownership; if already initialized
            // without ownership, checkState throws IllegalStateException. A fresh instance blocks
            // here on the fair semaphore until another holder releases it.
            Preconditions.checkState(!mIsInitialized);
            // acquireOwnership returns false only when interrupted; the flag then stays false, and
            // dispose will not release.
            mIsNativeOwnershipAcquired = NativeRendererJniBase.acquireOwnership();
        }

        // MIME strings are mapped to native codec constants before the session is created, and the
        // returned session id is passed back to the caller.
        final int videoType = NativeCodecTypes.valueOf(videoMime);
        final int audioType = NativeCodecTypes.valueOf(audioMime);
        final int sessionId = mRendererJni.createRenderer(
                                    videoWidth,
                                    videoHeight,
                                    videoType,
                                    audioType,
                                    isInsecureStream);

        // mPlaybackStatus reads from this buffer from here on; readers that depend on it check
        // mIsInitialized, which is set just below.
        final ByteBuffer statusData = mRendererJni.getStatisticsBuffer();
        mPlaybackStatus.init(statusData);

        // After initialization, the native code should have been flushed already.
        mIsFlushed.set(true);
        mIsInitialized = true;
        mCachedNextAudioPtsNanos = CACHED_NEXT_AUDIO_PTS_NANOS_UNSET;
        return sessionId;
    }

    @Override
    public boolean isOutOfSamples() {
        // True when either stream has less than the continue threshold buffered; unlike
        // needsMoreSamplesToContinuePlaying it ignores done state and queue space, so an ended
        // stream with little left still reports true.
        return !hasEnoughBufferedTime(SampleType.AUDIO_SAMPLE,
                                      mBufferedTimeRequiredToContinuePlaybackInNanoseconds)
               || !hasEnoughBufferedTime(SampleType.VIDEO_SAMPLE,
                                         mBufferedTimeRequiredToContinuePlaybackInNanoseconds);
    }

    @Override
    public boolean needsMoreSamplesToContinuePlaying() {
        return needsMoreSamples(mBufferedTimeRequiredToContinuePlaybackInNanoseconds);
    }

    @Override
    public boolean needsMoreSamplesToStartPlaying() {
        // The threshold is the smaller of the configured start buffer and the look-ahead size;
        // with 5 s configured and 3 s look-ahead, 3 s is used. The look-ahead defaults to
        // MAX_VALUE, so the configured value applies unless it is lowered.
        return needsMoreSamples(Math.min(mBufferedTimeRequiredToStartPlaybackInNanoseconds,
                                         mContentBufferLookAheadSize.getTotalNanoSeconds()));
    }

    @Override
    public void pause() throws PlaybackException {
        mRendererJni.pauseRenderer();
        // Queued sample counts are read from the statistics buffer after the native pause call
        // returns.
        DLog.logf("Video renderer paused: queued audio samples = %s, video = %s",
                mPlaybackStatus.getNumberOfSamplesInQueue(SampleType.AUDIO_SAMPLE),
                mPlaybackStatus.getNumberOfSamplesInQueue(SampleType.VIDEO_SAMPLE));
    }

    @Override
    public void recreateAudioTrack() {
        // This method is not needed by this implementation, therefore doing nothing
    }

    @Override
    public void recreateVideoTrack() {
        // This method is not needed by this implementation, therefore doing nothing
    }

    @Override
    public void resume() throws PlaybackException {
        DLog.logf("Resuming renderer");
        mRendererJni.resumeRenderer();
    }

    @Override
    public void setVideoRegion(final VideoRegion videoRegion) {
        // The region is stored and handed to the interpolator without animation; the native resize
        // happens through the region listener. Before initialize the call only warns and leaves
        // mVideoRegion unchanged.
        if (mIsInitialized) {
            mVideoRegion = videoRegion;
            mRegionInterpolator.setTarget(videoRegion, false);
        } else {
            DLog.warnf("Called before the native video renderer was initialized");
        }
    }

    @Override
    public void setVolume(final float volume) {
    }

    @Override
    public void setZoomLevel(final PlaybackZoomLevel zoomLevel, final boolean animate)
            throws PlaybackException {
        if (mIsInitialized) {
            final PlaybackZoomLevel.ZoomLevel zoomLevelInPercent = zoomLevel.getZoomLevel();
            final float zoomRatio = zoomLevel.getZoomRatio();

            DLog.logf("Set zoom level to %s with ratio: %s", zoomLevelInPercent, zoomRatio);

            // The region is recomputed from the zoom level, and animate decides whether the
            // interpolator steps toward it gradually or jumps.
            mVideoRegion = mZoomCalculator.getVideoRegion(zoomLevel);
            DLog.logf("Updated video region to: %s", mVideoRegion.toString());

            mRegionInterpolator.setTarget(mVideoRegion, animate);
        } else {
            DLog.warnf("Called before the native video renderer was initialized");
        }
    }

    @Override
    public void submitSample(final SampleHolder sampleHolder) throws PlaybackException {
        // The sample goes to its handler first. On the first sample after a flush or initialize,
        // both streams' passed timestamps are seeded with this sample's decode time; after seeding
        // at 20 s, an audio handler that reaches 22 s reports 2 s buffered.
        getHandler(sampleHolder.getType()).submitSample(sampleHolder);

        if (mIsFlushed.compareAndSet(true, false)) {
            mPlaybackStatus.setLastTimeStampPassedToRenderInNanos(SampleType.AUDIO_SAMPLE,
                    sampleHolder.getDecodeTime());
            mPlaybackStatus.setLastTimeStampPassedToRenderInNanos(SampleType.VIDEO_SAMPLE,
                    sampleHolder.getDecodeTime());
        }

        // Only the first audio sample after a reset sets the cache; later audio samples leave it
        // unchanged.
        if (mCachedNextAudioPtsNanos == CACHED_NEXT_AUDIO_PTS_NANOS_UNSET
                && sampleHolder.getType() == SampleType.AUDIO_SAMPLE) {
            mCachedNextAudioPtsNanos = sampleHolder.getPresentationTime();
        }
    }
}

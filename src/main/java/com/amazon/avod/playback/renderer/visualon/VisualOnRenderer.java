/*
 * Renders audio and video decoded by a native engine through a JNI bridge, and manages an Android
 * SurfaceView plus volume, speed, zoom and performance sampling. Callers run initialize, then
 * configureCodecs, which only stores the audio and video configs, then configureOutputDisplay,
 * which creates the surface and configures the native renderer from those stored configs.
 * AndroidVideoSurface builds the SurfaceView asynchronously and reports through
 * SurfaceCreationListener, which shares a latch and an atomic surface reference with the blocked
 * configuring thread. Later destroy and create callbacks go to stopVideoPipeline and
 * restartVideoPipelineWithNewSurface on a single-thread executor. The restart leaves a pending
 * PlaybackException that checkRendererError raises until recreateVideoTrack clears it, while a
 * Timer polls native counters and reports low performance.
 */
package com.amazon.avod.playback.renderer.visualon;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.framework.error.InvalidRendererTimestampException;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.framework.libraries.PlaybackNativeLibrariesLoader;
import com.amazon.avod.media.framework.platform.FileSystem;
import com.amazon.avod.media.framework.playback.util.ZoomCalculator;
import com.amazon.avod.media.playback.MediaDefaultConfiguration;
import com.amazon.avod.media.playback.SurfaceHandlingMode;
import com.amazon.avod.media.playback.VideoRenderingSettings;
import com.amazon.avod.media.playback.android.AndroidVideoSurface;
import com.amazon.avod.media.playback.support.MutableRendererPerformanceData;
import com.amazon.avod.media.playback.support.RendererCapabilities;
import com.amazon.avod.media.playback.support.RendererPerformanceData;
import com.amazon.avod.media.playback.support.RendererPerformanceEventListener;
import com.amazon.avod.media.playback.util.AudioConfig;
import com.amazon.avod.media.playback.util.VideoConfig;
import com.amazon.avod.media.playback.util.VideoRegion;
import com.amazon.avod.perf.Profiler.TraceLevel;
import com.amazon.avod.playback.PlaybackException;
import com.amazon.avod.playback.PlaybackException.PlaybackError;
import com.amazon.avod.playback.PlaybackZoomLevel;
import com.amazon.avod.playback.player.PlaybackConfig;
import com.amazon.avod.playback.player.PlaybackPerformanceConfig;
import com.amazon.avod.playback.renderer.VideoRegionInterpolator;
import com.amazon.avod.playback.renderer.shared.NativeCodecTypes;
import com.amazon.avod.playback.renderer.shared.NativeRendererBase;
import com.amazon.avod.threading.ScheduledExecutorBuilder;
import com.amazon.avod.threading.Tickers;
import com.amazon.avod.util.DLog;
import com.google.common.base.Stopwatch;
import com.google.common.collect.ImmutableList;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;

/**
 * Render implementation that uses the video/audio data decoded by the VisualOn engine.
 */
public final class VisualOnRenderer extends NativeRendererBase {
    /** Maximum accepted volume gain. */
    private static final float MAX_GAIN = 2.0F;
    /** Delay before the first performance data sample is taken. */
    private static final int PERF_DATA_TIMER_START_DELAY_IN_MILLIS = 100;
    /** 10 seconds timeout period in order to create a SurfaceView asynchronously. */
    private static final int SURFACE_CREATION_TIMEOUT_MILLIS = 10 * 1000;
    /** The value used to scale the volume we set to the VisualOn renderer. */
    private static final int VOLUME_SCALE = 100;

    private final VisualOnRendererType mRendererType;
    /**
     * Same object is passed to the base class as its native bridge; it is kept here with its own
     * type for engine-specific calls such as setParam and notifySurfaceRecreated.
     */
    private final VisualOnRendererJni mRendererJni;
    // Used to measure elapsed time since the performance data was last fetched from the native layer.
    private final Stopwatch mStatisticsUpdateWatch = Stopwatch.createUnstarted(Tickers.androidTicker());
    private final PlaybackPerformanceConfig mPlaybackPerformanceConfiguration;
    /**
     * Guards mRendererPerformanceData, which both the Timer thread and getRendererPerformanceData
     * callers read and fill.
     */
    private final Object mPerformanceDataLock = new Object();
    /**
     * Minimum age, compared in whole seconds, before getRendererPerformanceData fetches fresh
     * counters from the native layer.
     */
    private final TimeSpan mRendererStatisticsUpdateInterval;
    private final boolean mIsDynamicVideoSurfaceResizeEnabled;
    private final boolean mIsVideoSurfaceHotSwapSupported;
    /**
     * Guards play state, disposal and the surface stop and restart steps; pause, resume, dispose
     * and both pipeline methods take it.
     */
    private final Object mMutex = new Object();
    /**
     * Serializes configureOutputDisplay so two callers cannot clean up and recreate the surface at
     * the same time.
     */
    private final Object mConfigureOutputDisplayMutex = new Object();
    private final MutableRendererPerformanceData mRendererPerformanceData = new MutableRendererPerformanceData();
    private final RendererCapabilities mRendererCapabilities;
    private final MediaSystemSharedContext mMediaSystemSharedContext;
    /**
     * Sampling timer; cancelled and replaced each time the native renderer is configured or the
     * pipeline restarts.
     */
    private Timer mTimer;
    /**
     * Set by dispose; afterwards stopVideoPipeline and restartVideoPipelineWithNewSurface return
     * at once, and surface callbacks no longer trigger them.
     */
    private boolean mIsDisposed = false;
    /**
     * Becomes true after the first successful configureOutputDisplay; later calls take the
     * stop-and-restart path instead of configuring the native renderer again.
     */
    private boolean mIsOutputDisplayConfigured = false;
    /**
     * True between a native surface-destroyed notice and the next restart; while set, neither the
     * timer nor getRendererPerformanceData reads native counters.
     */
    private boolean mSurfaceDestroyed = false;
    /**
     * Tracks pause and resume so a pipeline restart can resume playback that was running.
     */
    private boolean mIsPlaying = false;
    // Replaced with a new instance whenever an existing surface is cleaned up.
    @Nonnull private AndroidVideoSurface mVideoSurface;
    /**
     * Shared with SurfaceCreationListener, which fills it from the surface callback; null until a
     * surface exists, and again after cleanup or dispose.
     */
    private final AtomicReference<SurfaceView> mSurfaceViewReference;
    /**
     * Single worker thread for surface callbacks that arrive during playback; the thread may
     * expire after one idle second.
     */
    private final ScheduledExecutorService mSurfaceCallbackExecutor;
    /**
     * Copied from the latest VideoRenderingSettings; it and mIsVideoSurfaceHotSwapSupported must
     * both be true for surface stop and restart to reach the native layer.
     */
    private boolean mIsVideoTrackRecreationEnabled;
    /**
     * Pending error thrown by checkRendererError; it is written from the executor thread, hence
     * volatile, and cleared by recreateVideoTrack.
     */
    private volatile PlaybackException mLastRendererException;
    /**
     * Zoom level reused by LayoutChangeListener when the parent layout changes size.
     */
    private PlaybackZoomLevel mCurrentZoomLevel;
    private VideoRegion mVideoRegion;
    private ViewGroup mParentViewGroup;
    // For observing video surface parent layout size change (e.g. as device is rotated).
    private LayoutChangeListener mLayoutChangeListener;
    // Cached only when passed into configureCodecs()
    private AudioConfig mStoredAudioConfig;
    // Cached only when passed into configureCodecs()
    private VideoConfig mStoredVideoConfig;

    /**
     * Builds every collaborator from the shared context and singleton configs, so only the engine
     * type, file system and library loader vary per caller.
     */
    public VisualOnRenderer(@Nonnull final MediaSystemSharedContext mediaSystemSharedContext,
                            @Nonnull final VisualOnRendererType rendererType,
                            @Nonnull final FileSystem fileSystem,
                            @Nonnull final PlaybackNativeLibrariesLoader playbackNativeLibrariesLoader) {
        this(mediaSystemSharedContext.getExecutorService(),
                PlaybackConfig.INSTANCE,
                PlaybackPerformanceConfig.INSTANCE,
                new AndroidVideoSurface(mediaSystemSharedContext.getAppContext()),
                new VideoRegionInterpolator(),
                new ZoomCalculator(mediaSystemSharedContext.getDeviceConfiguration()),
                new VisualOnRendererJni(mediaSystemSharedContext.getAppContext(),
                        mediaSystemSharedContext.getDeviceConfiguration(),
                        fileSystem,
                        playbackNativeLibrariesLoader),
                rendererType,
                MediaDefaultConfiguration.getInstance(),
                mediaSystemSharedContext,
                VisualOnRendererConfig.INSTANCE.isVisualOnVideoSurfaceHotSwapSupported(),
                VisualOnRendererConfig.INSTANCE.isVisualOnBackgroundAudioPlaybackSupported()
        );
    }

    /**
     * Takes all collaborators directly, so a caller can supply its own surface, native bridge and
     * configs; the renderer starts at NATIVE zoom with the screen-size region.
     */
    VisualOnRenderer(@Nonnull final ExecutorService executor,
                     @Nonnull final PlaybackConfig playbackConfiguration,
                     @Nonnull final PlaybackPerformanceConfig playbackPerformanceConfiguration,
                     @Nonnull final AndroidVideoSurface videoSurface,
                     @Nonnull final VideoRegionInterpolator videoRegionInterpolator,
                     @Nonnull final ZoomCalculator zoomCalculator,
                     @Nonnull final VisualOnRendererJni visualOnRendererJni,
                     @Nonnull final VisualOnRendererType rendererType,
                     @Nonnull final MediaDefaultConfiguration mediaDefaultConfiguration,
                     @Nonnull final MediaSystemSharedContext mediaSystemSharedContext,
                     final boolean isVideoSurfaceHotSwapSupported,
                     final boolean isVisualOnBackgroundAudioPlaybackSupported) {
        super(
                executor,
                playbackConfiguration,
                videoRegionInterpolator,
                zoomCalculator,
                visualOnRendererJni,
                mediaDefaultConfiguration);

        mVideoSurface = videoSurface;
        mRendererType = rendererType;
        mRendererJni = visualOnRendererJni;
        mPlaybackPerformanceConfiguration = playbackPerformanceConfiguration;
        mRendererStatisticsUpdateInterval = playbackConfiguration.getRendererUpdateStatisticsInterval();
        mIsDynamicVideoSurfaceResizeEnabled =
                mediaDefaultConfiguration.isDynamicVideoSurfaceResizeEnabled();
        mIsVideoSurfaceHotSwapSupported = isVideoSurfaceHotSwapSupported;
        // The hot-swap and background-audio flags fill the second and third capability slots; the
        // other two are fixed at true.
        mRendererCapabilities = new RendererCapabilities(
                true,
                mIsVideoSurfaceHotSwapSupported,
                isVisualOnBackgroundAudioPlaybackSupported,
                true
        );
        mMediaSystemSharedContext = checkNotNull(mediaSystemSharedContext, "mediaSystemSharedContext");

        mCurrentZoomLevel = PlaybackZoomLevel.NATIVE;
        // Initial region before any surface exists; createNewSurface replaces it once the
        // requested zoom level is known.
        mVideoRegion = mZoomCalculator.getVideoRegionForScreenSize();
        mSurfaceViewReference = new AtomicReference<>(null);
        mSurfaceCallbackExecutor = ScheduledExecutorBuilder.newBuilderFor(SurfaceCreationListener.class)
                .withProfilerTraceLevel(TraceLevel.VERBOSE)
                .withFixedThreadPoolSize(1)
                .allowCoreThreadExpiry(1, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Release the existing surface, if any, and prepare a fresh video surface.
     *
     * @return true if a surface had already been set
     */
    private boolean cleanupExistingSurface() {
        // stopVideoPipeline acts only when track recreation and hot swap are both enabled;
        // otherwise the native side is told nothing here.
        if (mIsOutputDisplayConfigured) {
            // Existing stale surface, unset the old one.
            stopVideoPipeline();
        }

        final SurfaceView existingSurface = mSurfaceViewReference.get();
        // No surface yet, as on the first call or in AUDIO_ONLY mode: nothing to tear down, and
        // the caller treats this as a fresh setup.
        if (existingSurface == null) {
            return false;
        }

        // Cleared first so the reference never points at a view that is being destroyed.
        mSurfaceViewReference.set(null);

        // No need to notify the old listener, the new surface creation brings its own.
        mVideoSurface.unregisterListener();
        mVideoSurface.destroy();
        // A fresh surface object is needed because createNewSurface calls createAsync on
        // mVideoSurface and the listener reads the new view from it.
        mVideoSurface = new AndroidVideoSurface(mMediaSystemSharedContext.getAppContext());

        // True tells configureOutputDisplay to restart the existing pipeline rather than configure
        // the native renderer anew.
        return true;
    }

    /**
     * Requires configureCodecs to have stored both configs first; their FourCC values are mapped
     * to native codec ids, and a null surface gives audio-only output.
     */
    private void configureNativeRenderer(@Nullable final SurfaceView surfaceView) throws PlaybackException {
        // Restarting the watch makes getRendererPerformanceData wait a full update interval before
        // its first native fetch.
        mStatisticsUpdateWatch.reset().start();

        final int audioFourCC = NativeCodecTypes.valueOf(mStoredAudioConfig.getFourCC());
        final int videoFourCC = NativeCodecTypes.valueOf(mStoredVideoConfig.getFourCC());
        mRendererJni.configureRenderer(videoFourCC, audioFourCC, mStoredAudioConfig.getSampleRate(),
                mStoredAudioConfig.getChannels(), mStoredAudioConfig.getBitRate(), surfaceView, mRendererType );

        // Sampling starts only once the native renderer has been configured.
        scheduleStatisticsUpdateTask();
    }

    /**
     * Create a new surface.
     */
    private void createNewSurface(@Nonnull final VideoRenderingSettings settings) throws PlaybackException {
        // We only create a new surface in CREATE mode.
        checkState(settings.getSurfaceHandlingMode() == SurfaceHandlingMode.CREATE,
                "Only CREATE mode can be be used to create a surface");

        // Count of one: the listener's first onCreated or onDestroyed releases the wait below.
        final CountDownLatch surfaceCreateLatch = new CountDownLatch(1);

        AndroidVideoSurface.CreationListener surfaceCreationListener =
                new SurfaceCreationListener(surfaceCreateLatch, mSurfaceViewReference);

        // The parent view is required; it receives the surface and is where layout size changes
        // are observed.
        mParentViewGroup = checkNotNull(settings.getParentView(), "parentViewGroup");
        // With dynamic resizing on, the zoom calculator is given this parent as its layout
        // override, and size changes reach LayoutChangeListener.
        if (mIsDynamicVideoSurfaceResizeEnabled) {
            mZoomCalculator.setParentLayoutOverride(mParentViewGroup);
            mLayoutChangeListener = new LayoutChangeListener();
            mParentViewGroup.addOnLayoutChangeListener(mLayoutChangeListener);
        }

        // Create the view asynchronously
        mVideoSurface.createAsync(
                settings.getParentView(),
                surfaceCreationListener,
                settings.isMediaOverlay(),
                settings.getSystemUIFlags());

        // Block until the surface has been created and the listener has been notified
        try {
            // Waits up to ten seconds; the listener's countDown wakes it earlier.
            final boolean synced = surfaceCreateLatch.await(SURFACE_CREATION_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
            // Timeout: no surface callback arrived within the wait.
            if (!synced) {
                throw new PlaybackException(PlaybackError.RENDERER_INITIALIZE_TIMEOUT,
                        "VisualOnRenderer: Create android SurfaceView time out");
            }
        } catch (final InterruptedException interruptedException) {
            throw new PlaybackException(PlaybackError.RENDERER_INITIALIZE_FAILED,
                    "VisualOnRenderer: Create android SurfaceView was interrupted");
        }

        // The latch is also released by onDestroyed, which leaves the reference null, so both
        // outcomes must be checked.
        final SurfaceView surfaceView = mSurfaceViewReference.get();
        if (surfaceView == null) {
            throw new PlaybackException(PlaybackError.RENDERER_INITIALIZE_NULL_SURFACE,
                    "VisualOnRenderer: Unable to create android SurfaceView. This can be caused by the view inflation"
                            + " failure (out of memory) or when the user terminates the playback before the surface"
                            + " creation finished.");
        }
        // Rejects a view whose Surface is not valid before it reaches the native renderer.
        if (!surfaceView.getHolder().getSurface().isValid()) {
            throw new PlaybackException(PlaybackError.RENDERER_INITIALIZE_INVALID_SURFACE,
                    "VisualOnRenderer: Surface is not valid!");
        }

        // Zoom is applied only after the surface is confirmed, and the level is remembered for
        // later layout changes.
        VideoRegion videoRegion = mZoomCalculator.getVideoRegion(settings.getPlaybackZoomLevel());
        mCurrentZoomLevel = settings.getPlaybackZoomLevel();
        resizeVideoSurfaceToVideoRegion(videoRegion);
    }

    /**
     * Shared by surface creation, setZoomLevel and layout changes; unlike setVideoRegion it sets
     * only width and height on the surface.
     */
    private void resizeVideoSurfaceToVideoRegion(@Nonnull VideoRegion videoRegion) {
        // Store the region and apply its dimensions to the video surface
        mVideoRegion = checkNotNull(videoRegion, "region");
        mVideoSurface.setDimensions(videoRegion.getWidth(), videoRegion.getHeight());
        DLog.logf("Resized video surface to video region: %s", mVideoRegion.toString());
    }

    /**
     * Cancelling first keeps a single sampling timer running; a cancelled java.util.Timer cannot
     * accept new tasks, hence the new instance.
     */
    private void scheduleStatisticsUpdateTask() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();

        final TimerTask task = new TimerTask() {

            @Override
            public void run() {
                synchronized (mPerformanceDataLock) {
                    // Skips sampling while the surface is destroyed, until
                    // restartVideoPipelineWithNewSurface clears the flag.
                    if (mSurfaceDestroyed) {
                        return;
                    }

                    // From the JNI layer get the raw performance counters
                    mRendererJni.getPerformanceData(mRendererPerformanceData);

                    // Let any listeners interested in these events know that they are there
                    final RendererPerformanceEventListener rendererPerformanceEventListener =
                            getPerformanceListener();

                    if (rendererPerformanceEventListener != null) {
                        // Only low-performance samples are reported; this snapshot carries an
                        // empty list where getRendererPerformanceData passes buffer stats.
                        if (mRendererPerformanceData.isLowPerformanceDetected()) {
                            rendererPerformanceEventListener.onLowPerformanceReported(
                                    new RendererPerformanceData(mRendererPerformanceData, ImmutableList.of()));
                        }
                    }
                }
            }
        };

        // First sample after 100 ms, then repeated at the configured sampling period with
        // fixed-delay timing; e.g. a 1000 ms period runs near 100, 1100 and 2100 ms.
        mTimer.schedule(task, PERF_DATA_TIMER_START_DELAY_IN_MILLIS,
                mPlaybackPerformanceConfiguration.getPerformanceSamplingFrequency().getTotalMilliseconds());
    }

    @Override
    public void checkRendererError(final boolean checkNativeError) throws MediaException {
        // A pending surface-recreated error wins over native checks and is rethrown on every call
        // until recreateVideoTrack clears it.
        if (mLastRendererException != null) {
            throw mLastRendererException;
        }
        if (!checkNativeError) {
            return;
        }
        // mPlaybackStatus comes from the base class; zero means no native error, and any other
        // code is wrapped in the thrown exception.
        final int errorCode = mPlaybackStatus.checkRendererError();
        if (errorCode != 0) {
            throw new VisualOnRendererException("Error returned on NativePlaybackStatus", errorCode);
        }
    }

    @Override
    public int configureCodecs(@Nonnull final VideoConfig videoConfig,
                               @Nonnull final AudioConfig audioConfig,
                               final boolean secureStopCapable,
                               @Nonnull final TimeSpan contentBufferLookAheadSize)
            throws PlaybackException {
        // Stream handlers and DRM are set up now, but the native renderer waits for
        // configureOutputDisplay, which reads the configs stored below.
        super.configureStreamHandlers(videoConfig, audioConfig);
        mRendererJni.configureDrm();

        mStoredAudioConfig = audioConfig;
        mStoredVideoConfig = videoConfig;
        mContentBufferLookAheadSize = checkNotNull(contentBufferLookAheadSize, "mContentBufferLookAheadSize");
        return 1;
    }

    /**
     * Set up native codec if not done yet and notify surface is recreated.
     */
    @Override
    public void configureOutputDisplay(@Nonnull final VideoRenderingSettings settings)
            throws PlaybackException {
        // The whole sequence runs under one lock so cleanup, surface creation and native
        // configuration are never interleaved.
        synchronized (mConfigureOutputDisplayMutex) {
            checkNotNull(settings, "settings");
            // Read before cleanup, since stopVideoPipeline inside cleanupExistingSurface checks
            // this flag.
            mIsVideoTrackRecreationEnabled = settings.isVideoTrackRecreationEnabled();
            boolean surfaceWasAlreadySet = cleanupExistingSurface();
            final SurfaceHandlingMode mode =
                    checkNotNull(settings.getSurfaceHandlingMode(), "mode");
            // Example: a first CREATE call has no surface and nothing configured, so the native
            // renderer is configured with the new view; a second CREATE call tears down the old
            // surface, creates another and restarts the pipeline on it.
            switch (mode) {
                case AUDIO_ONLY:
                    // Set up the native codec renderer without a video surface
                    if (!surfaceWasAlreadySet && !mIsOutputDisplayConfigured) {
                        configureNativeRenderer(null);
                    }
                    break;
                case CREATE:
                    createNewSurface(settings);
                    if (!surfaceWasAlreadySet && !mIsOutputDisplayConfigured) {
                        configureNativeRenderer(mSurfaceViewReference.get());
                    } else {
                        // The restart reaches the native layer only when recreation and hot swap
                        // are both enabled.
                        restartVideoPipelineWithNewSurface();
                    }
                    break;
                // Modes other than AUDIO_ONLY and CREATE are rejected.
                default:
                    throw new PlaybackException(
                            String.format(Locale.US, "Unsupported surface handling mode %s", mode));
            }
            // Reached only when no step threw, so a failed first setup leaves this false.
            mIsOutputDisplayConfigured = true;
        }
    }

    @Override
    public void dispose(final boolean isPlaybackError) {
        // Holds mMutex so disposal cannot interleave with a pipeline stop or restart that is
        // checking mIsDisposed.
        synchronized (mMutex) {
            // The timer is cancelled first so no further sample runs during teardown.
            if (mTimer != null) {
                mTimer.cancel();
            }
            super.dispose(false);

            if (mParentViewGroup != null && mLayoutChangeListener != null) {
                mParentViewGroup.removeOnLayoutChangeListener(mLayoutChangeListener);
            }

            // From here on, stop and restart return early and surface callbacks take their
            // non-hot-swap branch.
            mIsDisposed = true;
            // no more access to surface
            mSurfaceViewReference.set(null);
            mVideoSurface.destroy();
            // Reset also stops the watch, so elapsed time stays zero and no longer exceeds a
            // non-negative interval; later getRendererPerformanceData calls return cached
            // counters.
            mStatisticsUpdateWatch.reset();
        }
    }

    @Override
    public RendererCapabilities getRendererCapabilities() {
        return mRendererCapabilities;
    }

    @Override
    public RendererPerformanceData getRendererPerformanceData() {
        synchronized (mPerformanceDataLock) {
            // Example: with a 5 second interval, 6 elapsed seconds trigger a fetch and 5 do not,
            // since the comparison is strict and elapsed time is truncated to whole seconds.
            if (mStatisticsUpdateWatch.elapsed(TimeUnit.SECONDS) > mRendererStatisticsUpdateInterval.getTotalSeconds()) {
                if (!mSurfaceDestroyed) {
                    // The watch is reset and restarted around the fetch so the next interval is
                    // measured from this read.
                    mStatisticsUpdateWatch.reset();
                    mRendererJni.getPerformanceData(mRendererPerformanceData);
                    mStatisticsUpdateWatch.start();
                }
            }

            // Returns the cached counters, fresh or not, with the base class buffer stats in a new
            // snapshot on each call.
            return new RendererPerformanceData(mRendererPerformanceData, getRendererBufferStats());
        }
    }

    @Override
    public VideoRegion getVideoRegion() {
        return mVideoRegion;
    }

    @Override
    public int initialize(@Nonnull final String nativeComponentId,
                          @Nonnull final String storeComponentId,
                          final boolean multiSessionUnsupported)
            throws PlaybackException {
        // The native bridge is initialized before the base class sets up its own state.
        mRendererJni.initialize();

        // VisualOnRenderer does not need initialPts concept in Java layer, so we simply pass 0.
        super.initialize(0, 0, nativeComponentId, storeComponentId, multiSessionUnsupported);
        return 1;
    }

    @Override
    public void pause() throws PlaybackException {
        synchronized (mMutex) {
            // Recorded under the same lock restartVideoPipelineWithNewSurface holds, so a restart
            // sees the current play state.
            mIsPlaying = false;
            super.pause();
        }
    }

    @Override
    public void recreateVideoTrack() {
        // Only clears the pending surface-recreated error; nothing is sent to the native layer.
        DLog.logf("VisualOnRenderer.recreateVideoTrack() reactivating video track.");
        // After the track is recreated, we downgrade to normal state.
        mLastRendererException = null;
    }

    /**
     * Runs after a new surface exists, from configureOutputDisplay or the surface callback
     * executor; does nothing unless recreation and hot swap are both enabled, and nothing once
     * disposed.
     */
    public void restartVideoPipelineWithNewSurface() {
        if (mIsVideoTrackRecreationEnabled && mIsVideoSurfaceHotSwapSupported) {
            synchronized (mMutex) {
                if (mIsDisposed) {
                    return;
                }
                // The new view reaches the native layer before mSurfaceDestroyed is cleared, so
                // sampling resumes only against the new surface.
                mRendererJni.notifySurfaceRecreated(mSurfaceViewReference.get());
                mSurfaceDestroyed = false;
                // Counters from the old surface are dropped and the timer is rebuilt.
                mRendererPerformanceData.reset();
                scheduleStatisticsUpdateTask();

                long playbackOffsetUs;
                try {
                    // Example: a last rendered time of 12,345,678,000 ns becomes an offset of
                    // 12,345,678 µs.
                    playbackOffsetUs = TimeUnit.NANOSECONDS.toMicros(getLastRenderedTimeStampInNanos());
                } catch (final InvalidRendererTimestampException ex) {
                    DLog.warnf("Failed to get the last rendered timestamp: %s. Using last cached presentation time.", ex);
                    // Fallback when no valid rendered timestamp exists: the base class's cached
                    // next audio presentation time.
                    playbackOffsetUs = TimeUnit.NANOSECONDS.toMicros(mCachedNextAudioPtsNanos);
                }
                // Not thrown here: stored so the next checkRendererError reports the surface
                // change together with the offset to seek to.
                mLastRendererException = new PlaybackException(PlaybackException.PlaybackError.RENDERER_VIDEO_SURFACE_RECREATED,
                        String.format("Video surface recreated, seeking to the current audio track position %s Us", playbackOffsetUs),
                        playbackOffsetUs);
                // Resumes only if playback was running; resume re-enters mMutex, which Java
                // monitors allow on the same thread.
                if (mIsPlaying) {
                    try {
                        resume();
                    } catch (final PlaybackException ex) {
                        // A failed resume is logged, not propagated, so the pending error still
                        // reaches checkRendererError.
                        DLog.warnf("Failed to resume the native playback engine: %s", ex);
                    }
                }
            }
        }
    }

    @Override
    public void resume() throws PlaybackException {
        synchronized (mMutex) {
            mIsPlaying = true;
            super.resume();
        }
    }

    /** Not supported on VisualOn renderer */
    @Override
    public void setHdrStatus(final boolean enabled) {
        return;
    }

    @Override
    public void setPlaybackSpeed(final float speed) {
        // Accepts 0.5 to 2.0 inclusive; e.g. 1.5 passes and 2.5 throws IllegalArgumentException.
        checkArgument((speed >= 0.5F && speed <= 2.0), "Playback speed for VisualOn renderer must be within " +
                "[0.5 - 2.0].");
        mRendererJni.setPlaybackSpeed(speed);
    }

    @Override
    public void setVideoRegion(@Nonnull final VideoRegion videoRegion) {
        // Unlike resizeVideoSurfaceToVideoRegion, the whole region goes to the surface, not just
        // width and height.
        mVideoRegion = checkNotNull(videoRegion, "videoRegion");
        mVideoSurface.setVideoRegion(videoRegion);
        DLog.logf("Resized video surface to absolute video region: %s", mVideoRegion.toString());
    }

    @Override
    public void setVolume(final float gain) {
        // Accepts 0.0 to 2.0 inclusive; values outside throw IllegalArgumentException.
        checkArgument(gain >= 0.0F, "volume gain cannot be negative.");
        // Example: gain 1.5 sends 150, gain 0.333 sends 33 because the int cast truncates, and
        // gain 2.0 sends the top value of 200.
        checkArgument(gain <= MAX_GAIN, "volume gain exceeds maximum");
        // Player volume gain is scaled up to the VisualOn volume range.
        mRendererJni.setParam("VOOSMP_PID_AUDIO_VOLUME", (int) (gain * VOLUME_SCALE));
    }

    @Override
    public void setZoomLevel(@Nonnull final PlaybackZoomLevel zoomLevel,
                               final boolean displaySurfaceAttached) throws PlaybackException {
        DLog.logf("Set zoom level to %s with ratio: %s", zoomLevel.getZoomLevel(), zoomLevel.getZoomRatio());
        // Resize video surface for the given zoom level.
        resizeVideoSurfaceToVideoRegion(mZoomCalculator.getVideoRegion(zoomLevel));
        // Stored after resizing so LayoutChangeListener reuses this level on later size changes.
        mCurrentZoomLevel = zoomLevel;
    }

    /**
     * Destroy native video pipeline and stop outputting to the video surface which has been recreated or is being destroyed.
     * Prepare the renders for output surface to get updated.
     */
    public void stopVideoPipeline() {
        // Acts only when recreation and hot swap are both enabled; otherwise the native layer
        // keeps its current surface.
        if (mIsVideoTrackRecreationEnabled && mIsVideoSurfaceHotSwapSupported) {
            synchronized (mMutex) {
                if (mIsDisposed) {
                    return;
                }
                // The native side is told first, then mSurfaceDestroyed stops both the sampling
                // timer and on-demand fetches from reading counters.
                mRendererJni.notifySurfaceDestroyed();
                mSurfaceDestroyed = true;
            }
        }
    }

    /**
     * Separates the first surface callback, which releases createNewSurface, from later ones
     * during playback, which are forwarded to the pipeline methods on mSurfaceCallbackExecutor.
     */
    @SuppressWarnings("PMD.NullAssignment")
    private class SurfaceCreationListener implements AndroidVideoSurface.CreationListener {
        private final CountDownLatch mSurfaceCreateLatch;
        /**
         * Same AtomicReference as the outer field, passed in explicitly; inside this class it
         * shadows the outer name.
         */
        private final AtomicReference<SurfaceView> mSurfaceViewReference;

        private SurfaceCreationListener(@Nonnull final CountDownLatch surfaceCreateLatch,
                                        @Nonnull final AtomicReference<SurfaceView> surfaceViewReference) {
            mSurfaceCreateLatch = checkNotNull(surfaceCreateLatch, "surfaceCreateLatch");
            mSurfaceViewReference = checkNotNull(surfaceViewReference, "surfaceReference");
        }

        @Override
        public void onCreated(@Nonnull final SurfaceHolder holder) {
            // A latch already at zero means initial creation finished, so this is a later callback
            // during playback; hot swap must also be enabled and the renderer not yet disposed.
            if (mSurfaceCreateLatch.getCount() == 0
                    && !mIsDisposed
                    && mIsVideoTrackRecreationEnabled
                    && mIsVideoSurfaceHotSwapSupported) {
                //this means video surface callback is executed again when VisualOnRenderer is in
                //the middle of playing content.
                DLog.logf("SurfaceCreationListener video surface recreated mid-flight %s", holder);
                // Posted to the single-thread executor instead of running on the callback thread;
                // its tasks run in submission order, so restarts follow earlier stops.
                mSurfaceCallbackExecutor.execute(VisualOnRenderer.this::restartVideoPipelineWithNewSurface);
            } else {
                //this means surface is created for the first time.
                //Thread is blocked until this happens.
                DLog.logf("SurfaceCreationListener video surface created %s", holder);
                // Publishes the view before counting down, so the waiting thread reads it once its
                // await returns.
                mSurfaceViewReference.set(mVideoSurface.getSurfaceView());
                mSurfaceCreateLatch.countDown();
            }
        }

        @Override
        public void onDestroyed(@Nonnull final SurfaceHolder holder) {
            if (mSurfaceCreateLatch.getCount() == 0
                    && !mIsDisposed
                    && mIsVideoTrackRecreationEnabled
                    && mIsVideoSurfaceHotSwapSupported) {
                //this means video surface callback is executed again when VisualOnRenderer is in
                //the middle of playing content.
                DLog.logf("SurfaceCreationListener video surface destroyed mid-flight %s", holder);
                // Queued on the same executor as restarts, so a destroy followed by a create runs
                // stop before restart.
                mSurfaceCallbackExecutor.execute(VisualOnRenderer.this::stopVideoPipeline);
            } else {
                //this means surface is destroyed before the creation completed; clear it and
                //release the waiting thread.
                DLog.logf("SurfaceCreationListener video surface destroyed %s", holder);
                // Leaves the reference null so createNewSurface reports a null surface; if the
                // latch is already zero, countDown has no effect.
                mSurfaceViewReference.set(null);
                mSurfaceCreateLatch.countDown();
            }
        }
    }

    /**
     * Resizes the video surface for the current zoom level when the parent layout size changes.
     */
    private class LayoutChangeListener implements View.OnLayoutChangeListener {
        @Override
        public void onLayoutChange(final View view, final int left, final int top, final int right, final int bottom,
                                   final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
            // Current size comes from the view; the old size is derived from the previous bounds.
            final int width = view.getWidth();
            final int height = view.getHeight();
            // Example: a rotation from 1920x1080 to 1080x1920 differs from the old bounds and
            // triggers a resize, while a move with the same size does not.
            if (width != (oldRight - oldLeft)
                    || height != (oldBottom - oldTop)) {
                // Size of the video surface parent view layout has changed. E.g. device rotated.
                final VideoRegion videoRegion = mZoomCalculator.getVideoRegion(mCurrentZoomLevel);
                DLog.logf("Video surface parent layout size changed to (w=%s h=%s), Resizing video surface to (w=%s h=%s).",
                        width,
                        height,
                        videoRegion.getWidth(),
                        videoRegion.getHeight());
                // The region is recomputed for the current zoom level, using the parent layout
                // override set in createNewSurface.
                resizeVideoSurfaceToVideoRegion(videoRegion);
            }
        }
    }
}

/*
 * Wraps a native adaptive-streaming heuristics engine behind the Heuristics interface, and relays
 * the engine's requests for fragment, buffer and download data back to the player. initialize must
 * run first: it loads and version-checks the native library, picks an algorithm and stream
 * behavior from config and session, writes timeout and progress strategies to DeviceResources,
 * then creates the engine and keeps its handle. Every public engine call takes mSyncObject and is
 * skipped, or returns 0 or null, while mEngineInitialized is false, so calls before initialize or
 * after release are no-ops. The private ...Callback methods have no Java callers here; they
 * forward to the HeuristicsCallbacks given to initialize under the separate mCallbackSyncObject.
 */
package com.amazon.avod.dash;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.config.LiveStreamingPlaybackConfig;
import com.amazon.avod.content.dash.quality.heuristic.DownloadConfig;
import com.amazon.avod.content.dash.quality.heuristic.DownloadStatus;
import com.amazon.avod.content.dash.quality.heuristic.FragmentType;
import com.amazon.avod.content.dash.quality.heuristic.HeuristicAlgorithm;
import com.amazon.avod.content.dash.quality.heuristic.Heuristics;
import com.amazon.avod.content.dash.quality.heuristic.HeuristicsCallbacks;
import com.amazon.avod.content.dash.quality.heuristic.HeuristicsPlaybackConfig;
import com.amazon.avod.content.dash.quality.heuristic.HeuristicsPlaybackState;
import com.amazon.avod.content.dash.quality.heuristic.StreamBehavior;
import com.amazon.avod.content.smoothstream.manifest.Manifest;
import com.amazon.avod.content.urlvending.QoeConfigInterface;
import com.amazon.avod.dash.config.miyagi.HeuristicsConfig;
import com.amazon.avod.experiments.MobileWeblab;
import com.amazon.avod.experiments.PlaybackWeblabs;
import com.amazon.avod.experiments.WeblabTreatment;
import com.amazon.avod.media.framework.libraries.PlaybackNativeLibrariesLoader;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.playback.capability.DeviceResources;
import com.amazon.avod.smoothstream.dash.Mp4FragmentJni;
import com.amazon.avod.util.DLog;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.nio.ByteBuffer;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class DashHeuristicsJni implements Heuristics {

    /**
     * Compared with the native library's reported version in initializeLibrary; any mismatch makes
     * initialize throw IllegalStateException and leaves mLibraryInitialized false, so the next
     * initialize loads and checks again.
     */
    private static String EXPECTED_LIBRARY_VERSION = "1.10";
    /**
     * Sentinel that highestQualityObtainedCallback returns to the engine when no callbacks have
     * been registered yet.
     */
    private static int INVALID_QUALITY_INDEX = -1;
    /**
     * Sentinel that consumptionHeadCallBack returns to the engine when no callbacks have been
     * registered yet.
     */
    private static int INVALID_CONSUMPTION_HEAD = -1;

    /**
     * Opaque handle returned by createHeuristics and passed to every per-engine native call.
     * release does not reset it to 0, so only mEngineInitialized says whether the handle may be
     * used.
     */
    private long mHeuristicsHandle = 0;

    // mLibraryInitialized is set to true once the native library for the heuristics engine is
    // successfully loaded
    private boolean mLibraryInitialized = false;

    // mEngineInitialized is set to true when the heuristics engine is ready to accept any request
    private boolean mEngineInitialized = false;

    /**
     * Stays DEFAULT until selectHeuristicAlgorithm runs; it becomes DUAL_REQUEST only on the
     * magnitude path for a live stream with dual request enabled.
     */
    private StreamBehavior mVideoStreamBehavior = StreamBehavior.DEFAULT;

    /**
     * Assigned in initialize and never cleared by release, so the callback methods see null only
     * before the first initialize.
     */
    private HeuristicsCallbacks mCallbacks;
    /**
     * Guards the engine handle, both initialized flags, mNumStreams and the stream behavior. Each
     * public engine method holds it for the whole native call, so engine calls from different
     * threads never overlap.
     */
    private final Object mSyncObject = new Object();

    /**
     * Serializes the engine's callbacks into mCallbacks on a lock apart from mSyncObject. Monitors
     * are reentrant, so a callback made on a thread that already holds either lock does not block
     * itself.
     */
    private final Object mCallbackSyncObject = new Object();

    /** Total number of streams. */
    private int mNumStreams;

    private final PlaybackNativeLibrariesLoader mLibraryLoader;
    private final MobileWeblab mHeuristicCallbackChangeWeblab;
    private final boolean mEnableDualRequest;
    private final boolean mIsHeuristicsCallbackChangeWebLabEnabled;
    private final HeuristicsConfig mConfig;
    private final DeviceResources mDeviceResources;
    /**
     * Null until the first initialize; getAlgorithm reads it without taking mSyncObject.
     */
    private HeuristicAlgorithm mHeuristicAlgorithm;

    /**
     * Fills the remaining dependencies from process-wide singletons. The weblab lookup may yield
     * null, which createHeuristicsEngine treats the same as a treatment other than T1.
     */
    public DashHeuristicsJni(
            @Nonnull final PlaybackNativeLibrariesLoader libraryLoader,
            @Nonnull final HeuristicsConfig config) {
        this(
                libraryLoader,
                config,
                DeviceResources.getInstance(),
                PlaybackWeblabs.getPlaybackWeblabs().get("AIVPLAYERS_HEURISTICS_CALLBACKS_CHANGE_255240"),
                LiveStreamingPlaybackConfig.getInstance().getEnableLiveStreamingDualRequest().booleanValue(),
                LiveStreamingPlaybackConfig.getInstance().isHeuristicsCallbackChangeWebLabEnabled()
        );
    }

    /**
     * Lets tests inject every dependency. Loader, config and device resources are null-checked
     * here; the weblab may be null.
     */
    @VisibleForTesting
    DashHeuristicsJni(
            @Nonnull final PlaybackNativeLibrariesLoader libraryLoader,
            @Nonnull final HeuristicsConfig config,
            @Nonnull final DeviceResources deviceResources,
            @Nullable final MobileWeblab heuristicCallbackChangeWeblab,
            final boolean enableDualRequest,
            final boolean isHeuristicsCallbackChangeWebLabEnabled) {
        mLibraryLoader = Preconditions.checkNotNull(libraryLoader, "nativeLibrariesLoader");
        mConfig = Preconditions.checkNotNull(config, "config");
        mDeviceResources = Preconditions.checkNotNull(deviceResources, "deviceResources");
        mHeuristicCallbackChangeWeblab = heuristicCallbackChangeWeblab;
        mEnableDualRequest = enableDualRequest;
        mIsHeuristicsCallbackChangeWebLabEnabled = isHeuristicsCallbackChangeWebLabEnabled;
    }

    /**
     * Unlike the other notification methods, it catches the engine's ContentException and only
     * logs it, so a state-change failure never reaches the caller.
     */
    @Override
    public void onPlaybackStateChange(final HeuristicsPlaybackState state) {
        synchronized (mSyncObject) {
            if (!mEngineInitialized) {
                return;
            }
            try {
                onPlaybackStateChange(mHeuristicsHandle, state.getValue());
            }  catch (ContentException e) {
                DLog.warnf("getBandwidthStandardDeviation threw ContentException, returning 0");
            }
        }
    }

    /**
     * A ContentException from the native call propagates to the caller; before initialize or after
     * release the method does nothing.
     */
    public void downloadPaused() throws ContentException {
        synchronized (mSyncObject) {
            if (mEngineInitialized) {
                downloadPaused(mHeuristicsHandle);
            }
        }
    }

    public void downloadResumed() throws ContentException {
        synchronized (mSyncObject) {
            if (mEngineInitialized) {
                downloadResumed(mHeuristicsHandle);
            }
        }
    }

    @Override
    public void bufferStateChanged() throws ContentException {
        synchronized (mSyncObject) {
            if (mEngineInitialized) {
                bufferStateChanged(mHeuristicsHandle);
            }
        }
    }

    /**
     * Returns 0 both before initialize and when the native call fails, so callers cannot tell a
     * measured zero from a missing value.
     */
    @Override
    public long getLatencyAverageMillis() {
        synchronized (mSyncObject) {
            if (mEngineInitialized) {
                try {
                    return getLatencyAverage(mHeuristicsHandle);
                } catch (ContentException e) {
                    DLog.warnf("getLatencyAverage threw ContentException, returning 0");
                    return 0;
                }
            } else {
                return 0;
            }
        }
    }

    @Override
    public long getLatencyStandardDeviationMillis() {
        synchronized (mSyncObject) {
            if (mEngineInitialized) {
                try {
                    return getLatencyStandardDeviation(mHeuristicsHandle);
                } catch (ContentException e) {
                    DLog.warnf("getLatencyStandardDeviation threw ContentException, returning 0");
                    return 0;
                }
            } else {
                return 0;
            }
        }
    }

    /**
     * This and the other config getters read only HeuristicsConfig and never touch the engine, so
     * they work before initialize and after release.
     */
    @Override
    public QoeConfigInterface getQoeConfig() {
        return mConfig.getQoeConfig();
    }

    @Nullable
    @Override
    public HeuristicsPlaybackConfig getHeuristicsPlaybackConfig() {
        return mConfig.getHeuristicsPlaybackConfig();
    }

    @Override
    public long getBandwidthAverageBytesPerSecond() {
        synchronized (mSyncObject) {
            if (mEngineInitialized) {
                try {
                    return getBandwidthAverage(mHeuristicsHandle);
                } catch (ContentException e) {
                    DLog.warnf("getBandwidthAverage threw ContentException, returning 0");
                    return 0;
                }
            } else {
                return 0;
            }
        }
    }

    @Override
    public long getBandwidthStandardDeviationBytesPerSecond() {
        synchronized (mSyncObject) {
            if (mEngineInitialized) {
                try {
                    return getBandwidthStandardDeviation(mHeuristicsHandle);
                } catch (ContentException e) {
                    DLog.warnf("getBandwidthStandardDeviation threw ContentException, returning 0");
                    return 0;
                }
            } else {
                return 0;
            }
        }
    }

    /**
     * Always 0, with no native query.
     */
    @Override
    public long getBandwidthPredictionErrorAvgBytesPerSecond() {
        return 0;
    }

    @Nonnull
    @Override
    public DownloadConfig getDownloadConfig() {
        return mConfig.getDownloadConfig();
    }

    @Override
    public String getSettingsId() {
        return mConfig.getHeuristicsSettingsId();
    }

    /**
     * Returns 0.0 before initialize or when the native call throws, in the same way as the
     * bandwidth and latency getters.
     */
    @Override
    public float getVersionInfo() {
        synchronized (mSyncObject) {
            if (mEngineInitialized) {
                try {
                    return getVersionInfo(mHeuristicsHandle);
                } catch (ContentException e) {
                    DLog.warnf("getVersionInfo threw ContentException, returning 0");
                    return 0;
                }
            } else {
                return (float)0.0;
            }
        }
    }

    /**
     * Reads the flag under mSyncObject, so a caller sees a value consistent with any initialize or
     * release running at the same time.
     */
    public boolean isInitialized() {
        synchronized (mSyncObject) {
            return mEngineInitialized;
        }
    }

    /**
     * Returns null before initialize or after release; ContentException from the native call is
     * not caught here.
     */
    @Override
    public ByteBuffer getState() throws ContentException {
        synchronized (mSyncObject) {
            if (!mEngineInitialized) {
                return null;
            }
            return getHeuristicsState(mHeuristicsHandle);
        }
    }

    /**
     * Returns null before the first initialize; the field is not reset by release.
     */
    @Override
    public HeuristicAlgorithm getAlgorithm() {
        return mHeuristicAlgorithm;
    }

    /**
     * Taken under mSyncObject because initialize can rewrite the behavior while another thread
     * reads it.
     */
    @Override
    public StreamBehavior getStreamBehavior() {
        synchronized (mSyncObject) {
            return mVideoStreamBehavior;
        }
    }

    /**
     * Initialize the heuristics engine.
     * @throws ContentException
     */
    @Override
    public void initialize(
            final HeuristicsCallbacks callbacks,
            final ContentSessionContext sessionContext) throws ContentException {
        // The order of steps matters: the library must be loaded before any native call,
        // mNumStreams and mCallbacks must be set before createHeuristics so the engine can query
        // streams and call back, and the algorithm must be chosen before DeviceResources is
        // updated and the engine created.
        synchronized (mSyncObject) {
            // A second initialize without release throws IllegalStateException rather than
            // replacing or leaking the current engine.
            Preconditions.checkState(!mEngineInitialized, "The engine instance has been already initialized. Need to release the previous instance.");

            // Loading is done at most once per instance after it succeeds; a failed load or
            // version check leaves the flag false, so it is retried here.
            if (!mLibraryInitialized) {
                initializeLibrary();
            }

            final Manifest manifest = sessionContext.getManifest();
            mNumStreams = manifest.getNumStreams();

            final ByteBuffer byteArray = sessionContext.getHeuristicsState();
            // A missing saved state is sent as an empty buffer of length 0. The length is the
            // buffer's capacity, not its remaining bytes, so a caller that left its position
            // part-way through still passes the whole buffer.
            final int byteArraySize = (byteArray != null) ? byteArray.capacity() : 0;
            mCallbacks = callbacks;
            final ByteBuffer nativeByteBuffer = Mp4FragmentJni.getDirectByteBuffer(byteArray);

            // Both of the next calls read mHeuristicAlgorithm, and its ordinal is sent to native
            // code. Reordering the enum constants would change the integer the engine receives.
            selectHeuristicAlgorithm(sessionContext);
            updateHeuristicInfo(sessionContext);

            // If createHeuristicsEngine throws, mEngineInitialized stays false, but mCallbacks,
            // mNumStreams, the algorithm and the DeviceResources settings have already changed.
            mHeuristicsHandle =
                    createHeuristicsEngine(
                            mHeuristicAlgorithm.ordinal(),
                            mConfig,
                            manifest.getManifestHandle(),
                            nativeByteBuffer,
                            byteArraySize);
            mEngineInitialized = true;
        }
    }

    /**
     * Picks which manifest handle the engine gets. All three conditions must hold to send 0
     * instead of the real handle: the config flag is on, the weblab exists and its treatment is
     * T1. For example, flag true with a null weblab, or flag false under T1, both send the real
     * manifest handle.
     */
    long createHeuristicsEngine(
            final int algorithm,
            final HeuristicsConfig config,
            final long manifestHandle,
            final ByteBuffer byteBuffer,
            final int length) throws ContentException {
        if (mIsHeuristicsCallbackChangeWebLabEnabled &&
                (mHeuristicCallbackChangeWeblab != null) &&
                (mHeuristicCallbackChangeWeblab.getCurrentTreatment() == WeblabTreatment.T1)) {
            DLog.logf("DashHeuristicsJni: Sending Null manifestHandle - WeblabTreatment %s", mHeuristicCallbackChangeWeblab.getCurrentTreatment());
            return createHeuristics(algorithm, config, 0, mNumStreams, byteBuffer, length);
        } else {
            DLog.logf("DashHeuristicsJni: Sending valid manifestHandle");
            return createHeuristics(algorithm, config, manifestHandle, mNumStreams, byteBuffer, length);
        }
    }

    /**
     * Calling it again, or before initialize, is a no-op. The flag is cleared only after the
     * native release returns, so if that call throws, the instance still counts as initialized.
     */
    @Override
    public void release() throws ContentException {
        synchronized (mSyncObject) {
            if (!mEngineInitialized) {
                return;
            }
            release(mHeuristicsHandle);
            mEngineInitialized = false;
        }
    }

    /**
     * Resumes streams 0 through mNumStreams - 1 one at a time; each resume(stream) takes the same
     * monitor again, which is allowed because it is reentrant.
     */
    @Override
    public void resume() throws ContentException {
        synchronized (mSyncObject) {
            if (!mEngineInitialized) {
                return;
            }
            for (int stream = 0; stream < mNumStreams; ++stream) {
                resume(stream);
            }
        }
    }

    /**
     * Resumes a single stream, skipped while the engine is not initialized. The index is passed to
     * native code as is, with no bounds check here.
     */
    @Override
    public void resume(final int stream) throws ContentException {
        synchronized (mSyncObject) {
            if (!mEngineInitialized) {
                return;
            }
            resumeDashHeuristics(mHeuristicsHandle, stream);
        }
    }

    /**
     * Pauses every stream, mirroring resume(), including the early return before initialize.
     */
    @Override
    public void pause() throws ContentException {
        synchronized (mSyncObject) {
            if (!mEngineInitialized) {
                return;
            }
            for (int stream = 0; stream < mNumStreams; ++stream) {
                pause(stream);
            }
        }
    }

    @Override
    public void pause(final int stream) throws ContentException {
        synchronized (mSyncObject) {
            if (!mEngineInitialized) {
                return;
            }
            pauseDashHeuristics(mHeuristicsHandle, stream);
        }
    }

    /**
     * The download status is sent to native code as its integer status code; the other values pass
     * through unchanged.
     */
    @Override
    public void reportDownloadProgress(
            final int stream,
            final int fragment,
            final long bytesDownloaded,
            final long startTime,
            final long elapsedTime,
            final DownloadStatus downloadStatus,
            final long downloadId) throws ContentException {
        synchronized (mSyncObject) {
            if (!mEngineInitialized) {
                return;
            }

            reportDownloadProgress(mHeuristicsHandle, stream, bytesDownloaded, startTime, elapsedTime, downloadStatus.getStatusCode(), downloadId);
        }
    }

    /**
     * Links the player's stream slot to a native stream handle; it is dropped silently if the
     * engine is not initialized.
     */
    @Override
    public void setStreamHandle(final int stream, final long streamHandle) throws ContentException {
        synchronized (mSyncObject) {
            if (!mEngineInitialized) {
                return;
            }
            setDashStreamHandle(mHeuristicsHandle, stream, streamHandle);
        }
    }

    /**
     * Maps the player's stream slot to an index in the stream's own numbering; it is dropped
     * silently if the engine is not initialized.
     */
    @Override
    public void setStreamIndex(final int stream, final int streamIndex) throws ContentException {
        synchronized (mSyncObject) {
            if (!mEngineInitialized) {
                return;
            }
            setDashStreamIndex(mHeuristicsHandle, stream, streamIndex);
        }
    }

    /**
     * Runs with mSyncObject held from initialize, so while it waits for the loader, every other
     * engine call on this instance blocks.
     */
    private void initializeLibrary() throws ContentException {
        // Wait for completion of the loading of the shared library
        if (!mLibraryLoader.waitForInitialization()) {
            // A load failure is reported as a ContentException with
            // ERROR_LOADING_NATIVE_LIBRARIES, unlike a version mismatch, which throws
            // IllegalStateException.
            throw new ContentException(ContentException.ContentError.ERROR_LOADING_NATIVE_LIBRARIES,
                    "Failed to load the playback native libraries!");
        }

        // At this point the playback native libraries have been successfully loaded.

        // Get the native library version and compile time strings.
        String libraryVersion = getNativeLibraryVersion();
        // This and the version query need no engine handle, so they can run before any engine
        // exists.
        String libraryCompileTime = getNativeCodeCompileTime();

        DLog.logf(
                "%s library: version %s, compile time %s",
                "AIVHeuristics",
                libraryVersion,
                libraryCompileTime);

        // Sanity check: make sure the loaded native library has the expected version
        Preconditions.checkState(
                libraryVersion.equals(EXPECTED_LIBRARY_VERSION),
                "FATAL DEPLOYMENT ERROR: This AIV app is built to run with version %s " +
                        "of the lib%s.so library, but version %s was found on this device",
                EXPECTED_LIBRARY_VERSION,
                "AIVHeuristics",
                libraryVersion);

        // Set only after both the load and the version check pass.
        mLibraryInitialized = true;
    }

    /**
     * Create a new heuristics engine instance and return the corresponding instance handle.
     *
     * @return The handle of the new heuristics engine instance.
     * @throws ContentException
     */
    private native long createHeuristics(
            int algorithm,
            HeuristicsConfig config,
            long manifestHandle,
            int streamCount,
            ByteBuffer heuristicsState,
            int heuristicsStateLen
    ) throws ContentException;
    /**
     * Each per-engine native method takes the handle from createHeuristics; within this class they
     * are called only while mEngineInitialized is true and mSyncObject is held.
     */
    private native void release(long heuristicsHandle) throws ContentException;
    private native void setDashStreamHandle(long heuristicsHandle, int streamIndex, long dashStreamHandle) throws ContentException;
    private native void setDashStreamIndex(long heuristicsHandle, int streamIndex, int dashStreamIndex) throws ContentException;
    private native void reportDownloadProgress(long heuristicsHandle, int streamIndex, long bytesDownloaded, long startTime, long elapsedTime, int statusCode, long downloadId) throws ContentException;
    private native void resumeDashHeuristics(long heuristicsHandle, int streamIndex) throws ContentException;
    private native void pauseDashHeuristics(long heuristicsHandle, int streamIndex) throws ContentException;
    private native void downloadPaused(long heuristicsHandle) throws ContentException;
    private native void downloadResumed(long heuristicsHandle) throws ContentException;
    private native void bufferStateChanged(long heuristicsHandle) throws ContentException;
    private native void onPlaybackStateChange(long heuristicsHandle, int value) throws ContentException;
    private native long getLatencyAverage(long heuristicsHandle) throws ContentException;
    private native long getLatencyStandardDeviation(long heuristicsHandle) throws ContentException;
    private native long getBandwidthAverage(long heuristicsHandle) throws ContentException;
    private native long getBandwidthStandardDeviation(long heuristicsHandle) throws ContentException;
    private native float getVersionInfo(long heuristicsHandle) throws ContentException;
    private native ByteBuffer getHeuristicsState(long heuristicsHandle) throws ContentException;
    private native String getNativeCodeCompileTime();
    private native String getNativeLibraryVersion();

    //Following methods are provided as callback for heuristics to get information from manifest and player

    /**
     * Returns the total number of fragment for the given stream.
     */
    private int fragmentCountCallback(final int streamIndex) {
        // The fragment, bitrate, bandwidth, stream-behavior, stream-type, quality-count and
        // override callbacks throw IllegalStateException when mCallbacks is null, while the buffer
        // and download callbacks log an error and return a sentinel.
        Preconditions.checkState(mCallbacks != null, "fragmentCountCallback is invoked before initialization!");
        synchronized (mCallbackSyncObject) {
            return mCallbacks.fragmentCount(streamIndex);
        }
    }

    /**
     * The size in bytes of the specific fragment for the given stream.
     */
    private long fragmentSizeCallback(final int streamIndex, final int fragmentIndex, final int qualityIndex) {
        Preconditions.checkState(mCallbacks != null, "fragmentSizeCallback is invoked before initialization!");
        synchronized (mCallbackSyncObject) {
            return mCallbacks.fragmentSize(streamIndex, fragmentIndex, qualityIndex);
        }
    }

    /**
     * The duration of the specific fragment for the given stream.
     */
    private long fragmentDurationTimeCallback(final int streamIndex, final int fragmentIndex) {
        Preconditions.checkState(mCallbacks != null, "fragmentDurationTimeCallback is invoked before initialization!");
        synchronized (mCallbackSyncObject) {
            return mCallbacks.fragmentDurationTime(streamIndex, fragmentIndex);
        }
    }

    /**
     * Bitrate of the specific fragment for the given stream.
     */
    private int fragmentBitrateCallback(final int streamIndex, final int fragmentIndex, final int qualityIndex) {
        Preconditions.checkState(mCallbacks != null, "fragmentBitrateCallback is invoked before initialization!");
        synchronized (mCallbackSyncObject) {
            return mCallbacks.fragmentBitrate(streamIndex, fragmentIndex, qualityIndex);
        }
    }

    /**
     * Start time of the specific fragment for the given stream.
     */
    private long fragmentStartTimeCallback(final int streamIndex, final int fragmentIndex) {
        Preconditions.checkState(mCallbacks != null, "fragmentStartTimeCallback is invoked before initialization!");
        synchronized (mCallbackSyncObject) {
            return mCallbacks.fragmentStartTime(streamIndex, fragmentIndex);
        }
    }

    /**
     * Average bandwidth in bits per second.
     */
    private int averageBandwidthBpsCallback() {
        Preconditions.checkState(mCallbacks != null, "averageBandwidthBpsCallback is invoked before initialization!");
        synchronized (mCallbackSyncObject) {
            return mCallbacks.averageBandwidthBps();
        }
    }

    /**
     * Buffered duration of the given stream.
     */
    private long bufferedDurationCallback(final int streamIndex) {
        // Returns a buffered duration of 0 to the engine when no callbacks have been registered.
        if (mCallbacks == null) {
            DLog.errorf("Buffered duration callback is invoked before initialization");
            return 0;
        }
        synchronized (mCallbackSyncObject) {
            return mCallbacks.bufferedDuration(streamIndex);
        }
    }

    /**
     * Maximum Downloadable Fragment Duration
     */
    private long maxAvailableBufferDurationCallback(final int streamIndex) {
        // Returns 0 to the engine when no callbacks have been registered.
        if (mCallbacks == null) {
            DLog.errorf("max Downloadable Fragment Duration callback is invoked before initialization");
            return 0;
        }
        synchronized (mCallbackSyncObject) {
            return mCallbacks.maxAvailableBufferDuration(streamIndex);
        }
    }

    /**
     * Returns amount of available buffer yet to be buffered for the given stream.
     */
    private long availableBufferSizeCallback(final int streamIndex) {
        // Returns 0 to the engine when no callbacks have been registered.
        if (mCallbacks == null) {
            DLog.errorf("Available buffer size callback is invoked before initialization");
            return 0;
        }
        synchronized (mCallbackSyncObject) {
            return mCallbacks.availableBufferSize(streamIndex);
        }
    }

    /**
     * Returns the consumption head of the given stream.
     */
    private int consumptionHeadCallBack(final int streamIndex) {
        // Returns -1 when no callbacks have been registered.
        if (mCallbacks == null) {
            DLog.errorf("consumptionHeadCallBack is invoked before initialization");
            return INVALID_CONSUMPTION_HEAD;
        }
        synchronized (mCallbackSyncObject) {
            return mCallbacks.consumptionHead(streamIndex);
        }
    }

    /**
     * Returns the highest quality index that was / is being obtained for the given stream and fragment.
     * Returns INVALID_QUALITY_INDEX if invoked before initialization.
     */
    private int highestQualityObtainedCallback(final int streamIndex, final int fragmentIndex) {
        if (mCallbacks == null) {
            DLog.errorf("highestQualityObtainedCallback is invoked before initialization");
            return INVALID_QUALITY_INDEX;
        }
        synchronized (mCallbackSyncObject) {
            return mCallbacks.highestQualityObtained(streamIndex, fragmentIndex);
        }
    }

    /**
     * Records the start of download with the given stream, fragment, and quality index.
     * Returns a new download id, or -5 if invoked before initialization.
     */
    private long startDownloadCallback(
            final int streamIndex,
            final int fragmentIndex,
            final int qualityIndex,
            final long downloadStartTimeMillis,
            final long downloadStartPosition,
            final int fragmentTypeOrdinal) {
        // A missing callback gives the engine -5 in place of a download id.
        if (mCallbacks == null) {
            DLog.errorf("Start download callback is invoked before initialization");
            return -5L;
        }
        synchronized (mCallbackSyncObject) {
            // The engine passes the fragment type as an int, which FragmentType.valueOf converts
            // before the call.
            return mCallbacks.startDownload(
                    streamIndex,
                    fragmentIndex,
                    qualityIndex,
                    downloadStartTimeMillis,
                    downloadStartPosition,
                    FragmentType.valueOf(fragmentTypeOrdinal)
            );
        }
    }

    /**
     * Cancel the given download id.
     */
    private boolean cancelDownloadCallback(
            final int streamIndex,
            final int fragmentIndex,
            final long downloadId) {
        // Reports false to the engine when no callbacks have been registered.
        if (mCallbacks == null) {
            DLog.errorf("Cancel download callback is invoked before initialization");
            return false;
        }
        synchronized (mCallbackSyncObject) {
            return mCallbacks.cancelDownload(streamIndex, fragmentIndex, downloadId);
        }
    }

    /**
     * Missing fragment callback
     */
    private int missingFragmentCallback(final int streamIndex, final int fragmentIndex) {
        // Returns 0 to the engine when no callbacks have been registered.
        if (mCallbacks == null) {
            DLog.errorf("Missing fragment callback is invoked before initialization");
            return 0;
        }
        synchronized (mCallbackSyncObject) {
            return mCallbacks.missingFragment(streamIndex, fragmentIndex);
        }
    }

    /**
     * Returns the number of qualities of the first fragment for the given stream.
     */
    private int fragmentQualityCountCallback(final int streamIndex) {
        // Asks for the quality count of fragment 0 only; the engine gets one count for the whole
        // stream.
        Preconditions.checkState(mCallbacks != null, "fragmentQualityCountCallback is invoked before initialization!");
        synchronized (mCallbackSyncObject) {
            return mCallbacks.fragmentQualityCount(streamIndex, 0);
        }
    }

    /**
     * Returns the player's stream behavior for the stream as a plain int for native code.
     */
    private int streamBehaviorCallBack(final int streamIndex) {
        Preconditions.checkState(mCallbacks != null, "streamBehaviorCallBack is invoked before initialization!");
        synchronized (mCallbackSyncObject) {
            return mCallbacks.streamBehavior(streamIndex);
        }
    }

    /**
     * Returns the player's stream type for the given stream as an int; it throws
     * IllegalStateException before callbacks are registered.
     */
    private int streamTypeCallback(final int playbackStream) {
        Preconditions.checkState(mCallbacks != null, "averageBandwidthBpsCallback is invoked before initialization!");
        synchronized (mCallbackSyncObject) {
            return mCallbacks.streamType(playbackStream);
        }
    }

    /**
     * Joins the two parallel arrays into a map by position. If a key repeats, the later value
     * wins: keys [a, b, a] with values [1, 2, 3] give {a=3, b=2}. The null and length checks run
     * before the lock, so bad input throws without calling the player.
     */
    private void overridePlaybackConfigsCallback(final String[] overrideKeys, final String[] overrideValues) {
        Preconditions.checkState(mCallbacks != null, "overrideBufferLengthForPlaybackStartCallback is invoked before initialization!");
        Preconditions.checkNotNull(overrideKeys, "overrideKeys cannot be null!");
        Preconditions.checkNotNull(overrideValues, "overrideValues cannot be null!");
        Preconditions.checkState(overrideKeys.length == overrideValues.length, "overrideKeys and overrideValues length much match!!");

        synchronized (mCallbackSyncObject) {
            final Map<String, String> overrideKvps = Maps.newHashMap();
            for (int i = 0; i < overrideKeys.length; i++) {
                overrideKvps.put(overrideKeys[i], overrideValues[i]);
            }
            mCallbacks.overridePlaybackConfigsCallback(overrideKvps);
        }
    }

    /**
     * Chooses the algorithm from the config's name for live or non-live playback; with no playback
     * config the name is null and the lookup decides alone. BOLA_V1 is taken as is. SHORT_BUFFER
     * is kept only if traffic stats are supported, and otherwise falls through to the default
     * branch. Every other result becomes MAGNITUDE.
     */
    private void selectHeuristicAlgorithm(final ContentSessionContext sessionContext) {
        final VideoSpecification videoSpec = sessionContext.getSpecification();
        final boolean isLiveStream = videoSpec.isLiveStream();

        final HeuristicsPlaybackConfig heuristicsPlaybackConfig = mConfig.getHeuristicsPlaybackConfig();
        final String heuristicName = (heuristicsPlaybackConfig == null) ? null : heuristicsPlaybackConfig.getHeuristicAlgorithm(isLiveStream);

        final HeuristicAlgorithm selectedAlgorithm = HeuristicAlgorithm.Companion.lookupHeuristicAlgorithm(heuristicName, isLiveStream);
        switch (selectedAlgorithm) {
            case BOLA_V1:
                mHeuristicAlgorithm = selectedAlgorithm;
                mVideoStreamBehavior = StreamBehavior.DEFAULT;
                break;
            case SHORT_BUFFER:
                // For example, if the lookup gives SHORT_BUFFER for a live stream without
                // traffic-stats support and dual request is enabled, the result is MAGNITUDE with
                // DUAL_REQUEST.
                final boolean isTrafficStatsSupportAvailable = sessionContext.getBandwidthStats().checkTrafficStatsSupport();
                if (isTrafficStatsSupportAvailable) {
                    mHeuristicAlgorithm = selectedAlgorithm;
                    mVideoStreamBehavior = StreamBehavior.DEFAULT;
                    break;
                }
                // If traffic stats is not supported we should use fallback to the default (Magnitude) algorithm
            default:
                mHeuristicAlgorithm = HeuristicAlgorithm.MAGNITUDE;
                // on the MagnitudeHeuristics, DUAL_REQUEST is supported on the live streaming
                mVideoStreamBehavior = (isLiveStream && mEnableDualRequest) ? StreamBehavior.DUAL_REQUEST : StreamBehavior.DEFAULT;
                break;
        }

        DLog.logf("HeuristicAlgorithm - selecting %s for %s/%s",
                mHeuristicAlgorithm, videoSpec.getContentType(), sessionContext.getSessionType());
    }

    /**
     * Changes DeviceResources only for streaming session types. A live stream sets the content
     * type to LiveStreaming, but a non-live stream leaves whatever content type was already set.
     */
    private void updateHeuristicInfo(final ContentSessionContext sessionContext) {
        if (ContentSessionType.isStreamingSession(sessionContext.getSessionType())) {
            if (sessionContext.getSpecification().isLiveStream()) {
                mDeviceResources.setContentType(ContentType.LiveStreaming);
            }
            // The timeout and progress-review strategies come from the config section that matches
            // the algorithm chosen above, so this must run after selectHeuristicAlgorithm.
            mDeviceResources.setHeuristicAlgorithm(mHeuristicAlgorithm);
            switch (mHeuristicAlgorithm) {
                case BOLA_V1:
                    mDeviceResources.setTimeoutStrategy(mConfig.getBolaConfig().getTimeoutCalculationStrategy());
                    mDeviceResources.setReviewProgressStrategy(mConfig.getBolaConfig().getReviewDownloadProgressStrategy());
                    break;
                case SHORT_BUFFER:
                case LEGACY_SBH:
                    mDeviceResources.setTimeoutStrategy(mConfig.getShortBufferHeuristicsConfig().getTimeoutCalculationStrategy());
                    mDeviceResources.setReviewProgressStrategy(mConfig.getShortBufferHeuristicsConfig().getReviewDownloadProgressStrategy());
                    break;
                // MAGNITUDE and any algorithm without its own case take their strategies from the
                // general download config.
                case MAGNITUDE:
                default:
                    mDeviceResources.setTimeoutStrategy(mConfig.getDownloadConfig().getTimeoutCalculationStrategy());
                    mDeviceResources.setReviewProgressStrategy(mConfig.getDownloadConfig().getReviewDownloadProgressStrategy());
                    break;
            }
        }
    }

    /**
     * Lets tests mark the library as loaded so that initialize skips waiting for the loader and
     * the version check.
     */
    @VisibleForTesting
    void setLibraryInitialized(final boolean libraryInitialized) {
        mLibraryInitialized = libraryInitialized;
    }

    /**
     * Reads the flag without mSyncObject, unlike the public isInitialized.
     */
    @VisibleForTesting
    boolean isEngineInitialized() {
        return mEngineInitialized;
    }
}

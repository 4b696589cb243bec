package com.amazon.avod.playback.renderer.visualon;

import android.content.Context;
import android.os.Build;
import android.view.SurfaceView;

import com.amazon.avod.drm.playready.PlayReadyException;
import com.amazon.avod.drm.playready.SoftwarePlayReadyInitialization;
import com.amazon.avod.media.framework.libraries.PlaybackNativeLibrariesLoader;
import com.amazon.avod.media.framework.platform.DeviceConfiguration;
import com.amazon.avod.media.framework.platform.FileSystem;
import com.amazon.avod.media.playback.support.MutableRendererPerformanceData;
import com.amazon.avod.playback.PlaybackException;
import com.amazon.avod.playback.capability.DeviceCapability;
import com.amazon.avod.playback.renderer.shared.NativeRendererJniBase;
import com.amazon.avod.playback.renderer.shared.SampleMetadata;
import com.amazon.avod.util.DLog;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;

import java.io.File;
import java.nio.ByteBuffer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * JNI bridge to the VisualOn native video renderer.
 */
public class VisualOnRendererJni extends NativeRendererJniBase {
    /**
     * Rendering modes passed to the native renderer.
     */
    private static class RendererMode {

        /**
         * Integer values the native renderer expects for the renderingMode argument. The numbers
         * must match the native side.
         */
        private static final int RENDERING_MODE_DEFAULT = 0;

        private static final int RENDERING_MODE_YUV_AMR64_ANDROID_L = 1;

        private static final int RENDERING_MODE_YUV = 2;


    }

    /* Parameter for audio volume */
    public static final String VOLUME_PARAM = "VOOSMP_PID_AUDIO_VOLUME";

    /* Parameter for notifying VisualOn Player that the surface is destroyed */
    private static final String SURFACE_DESTROYED_PARAM = "VOOSMP_PID_APPLICATION_SUSPEND";

    /* Parameter for notifying VisualOn Player that the surface is recreated */
    private static final String SURFACE_RECREATED_PARAM = "VOOSMP_PID_APPLICATION_RESUME";

    /**
     * Compared by checkNativeLibraryVersion in initialize. Change it together with the native
     * library.
     */
    private static final String VISUAL_ON_EXPECTED_LIBRARY_VERSION = "13";

    /* Handles held for the native code */
    private long mNativeContext;

    private long mAudioBufferRef;
    private long mVideoBufferRef;
    private long mStatisticsBufferRef;

    private final Context mContext;
    private final DeviceConfiguration mDeviceConfiguration;
    private final FileSystem mFileSystem;
    private final VisualOnRendererConfig mRendererConfiguration;
    private final PlaybackNativeLibrariesLoader mNativeLibrariesLoader;

    /**
     * Location of the native libraries on the device, as reported by the libraries loader.
     */
    private String mLibraryPath;

    /*
     * Configure the Renderer.
     */
    private native void configureRenderer(final int audioPriority,
                                          final int videoPriority,
                                          final int octaveCount,
                                          final int volume,
                                          final int cpuLoadInterval,
                                          final int screenWidth,
                                          final int screenHeight,
                                          final Context context,
                                          final SurfaceView surfaceView,
                                          final int formatType,
                                          final int numOfContentSamples,
                                          final boolean isHigherPriority,
                                          final int renderingMode,
                                          final String libraryPath,
                                          final boolean isLibraryPathEmpty)
                                                  throws PlaybackException;

    /**
     * Configure the Analytics filter for the Renderer.
     */
    public native void setAnalyticsFilter(final int reportTime,
                                          final int sourceThreshold,
                                          final int decodeThreshold,
                                          final int renderThreshold,
                                          final int jitterThreshold,
                                          final boolean enableCpuLoadInterval)
                                                  throws PlaybackException;

    /*
     * Send the View to the Renderer.
     */
    public native void setView(final SurfaceView surfaceView);

    /*
     * Create the Renderer.
     */
    private native void createRenderer(final long audioBuffer, final long videoBuffer, final int mode);

    /**
     * Get the DeviceCapability.
     */
    public static native DeviceCapability getDeviceCapability();

    /**
     * Initialize DRM.
     */
    private native void initializeDrm(final String systemDirectoryPath, final String licenseStorePath);

    /*
     * Write the DRM header.
     */
    @Override
    public native void setDrmHeader(final byte[] drmHeader) throws PlaybackException;

    /**
     * Wait for set DRM header
     */
    @Override
    public native void waitForSetDrmHeader() throws PlaybackException;

    @Override
    public native void flushRenderer() throws PlaybackException;

    @Override
    public native void pauseRenderer() throws PlaybackException;

    @Override
    public native void resumeRenderer() throws PlaybackException;

    @Override
    public native void setVideoRegion(final int displayTop,
                                      final int displayLeft,
                                      final int displayWidth,
                                      final int displayHeight)
                                              throws PlaybackException;

    @Override
    public native void terminateRenderer();

    @Override
    public native ByteBuffer getStatisticsBuffer();

    @Override
    public native int getWritableAudioRegion(final int byteCount) throws PlaybackException;

    @Override
    public native int getWritableVideoRegion(final int byteCount) throws PlaybackException;

    @Override
    public native ByteBuffer allocateCyclicVideoBuffer(final int bufferCapacity);

    @Override
    public native ByteBuffer allocateCyclicAudioBuffer(final int bufferCapacity);

    /**
     * Notify the renderer that the soft key visibility changed.
     */
    public native void setSoftkeyVisibilityChanged(final int visibility);

    /**
     * Set a parameter.
     * @param param refers to the parameter name.
     * @param value can be of type boolean, byte, short, int, long, float, double or
     * {@link String} typed object
     */
    public native void setParam(final String param, final Object value);

    /**
     * Set the playback speed.
     * @param speed the playback rate.
     */
    public native void setPlaybackSpeed(final float speed);

    /**
     * Gets the native library version at runtime.
     * @return String containing the native library version.
     */
    @Override
    protected native String getNativeLibraryVersion();

    /**
     * Gets the timestamp of the native code while compiling.
     * @return String containing the timestamp.
     */
    @Override
    protected native String getNativeCodeCompileTime();

    /**
     * Gets the native library version.
     * @return String containing the current expected native library version.
     */
    @Override
    protected String getExpectedLibraryVersion() {
        return VISUAL_ON_EXPECTED_LIBRARY_VERSION;
    }

    /**
     * Initialize the renderer's native library.
     */
    private static native void initNativeLibrary();

    /**
     * Submit a sample to the renderer.
     */
    public native void submitSample(final boolean multipleSamplePerBuffer,
                                    final int isSecureMP4,
                                    final int sampleCount,
                                    final int videoFirstIndex,
                                    final int videoLastIndex,
                                    final long firstPTS,
                                    final long lastPTS,
                                    final int videoWidth)
                                            throws PlaybackException;

    /**
     * Tell the native renderer whether the surface is destroyed.
     */
    private native void setIsSurfaceDestroyed(final boolean enabled);

    /*
     * No-op for this renderer.
     */
    @Override
    public void setEndOfStream() {
    }

    /**
     * Create the renderer bridge using the default renderer configuration.
     */
    public VisualOnRendererJni(@Nonnull final Context context,
                               @Nonnull final DeviceConfiguration deviceConfiguration,
                               @Nonnull final FileSystem fileSystem,
                               @Nonnull final PlaybackNativeLibrariesLoader nativeLibrariesLoader) {
        // Production path. It uses the shared VisualOnRendererConfig.INSTANCE.
        this(context,
                deviceConfiguration,
                fileSystem,
                VisualOnRendererConfig.INSTANCE,
                nativeLibrariesLoader);
    }

    @VisibleForTesting
    VisualOnRendererJni(@Nonnull final Context context,
            @Nonnull final DeviceConfiguration deviceConfiguration,
            @Nonnull final FileSystem fileSystem,
            @Nonnull final VisualOnRendererConfig rendererConfiguration,
            @Nonnull final PlaybackNativeLibrariesLoader nativeLibrariesLoader) {
        // The listener is registered before the fields are assigned. A callback arriving early
        // still only writes mLibraryPath.
        nativeLibrariesLoader.addLibraryLoadedListener(
                VisualOnNativeLibrary.class,
                new PlaybackNativeLibrariesLoader.LibraryLoadedListener() {
                    @Override
                    public void onLibraryLoaded(@Nullable final String libraryPath) {
                        mLibraryPath = libraryPath;
                    }
                });
        mContext = context;
        mDeviceConfiguration = deviceConfiguration;
        mFileSystem = fileSystem;
        mRendererConfiguration = rendererConfiguration;
        mNativeLibrariesLoader = nativeLibrariesLoader;
    }

    /**
     * Waits for the native libraries to load, then initializes the native library and checks its version.
     * @throws PlaybackException If the native libraries failed to load.
     */
    public void initialize()
            throws PlaybackException {
        // This blocks until the loader finishes. On failure, no native method is called, because
        // the libraries are not loaded.
        if (!mNativeLibrariesLoader.waitForInitialization()) {
            throw new PlaybackException(
                    PlaybackException.PlaybackError.RENDERER_INITIALIZE_FAILED,
                    "Failed to load the playback native libraries!");
        }
        // Native init must come before the version check, since the check calls into the library.
        initNativeLibrary();
        checkNativeLibraryVersion("AIVVisualOnRenderer");
    }

    @Override
    public int createRenderer(final long audioBufferRef,
            final long videoBufferRef,
            final int audioSegmentType,
            final int videoSegmentType,
            final boolean isPlayReadySecureStop) {
        // The video segment type is passed as the native mode. The audio segment type and the
        // secure-stop flag are ignored.
        createRenderer(audioBufferRef, videoBufferRef, videoSegmentType);
        // Always reports 1 to the caller.
        return 1;
    }

    @Override
    public void queueSample(final boolean multipleSamplePerBuffer,
                            final int isSecureMP4,
                            final int sampleCount,
                            final int videoFirstIndex,
                            final int videoLastIndex,
                            final long firstPTS,
                            final long lastPTS,
                            final int videoWidth)
                                    throws PlaybackException {
        // Direct pass-through. Queueing here hands the sample straight to native code, with no
        // Java-side list.
        submitSample(multipleSamplePerBuffer,
                isSecureMP4,
                sampleCount,
                videoFirstIndex,
                videoLastIndex,
                firstPTS,
                lastPTS,
                videoWidth);
    }

    /**
     * Queue Sample in the Java SampleMetadata list.  This method is needed for some renderer implementations.
     *
     * @param sampleCount
     *            the number of samples in the buffer.
     * @param firstPTS
     *            The PTS of the first sample in the buffer.
     * @param lastPTS
     *            The PTS of the last sample in the buffer.
     * @throws PlaybackException
     *             thrown if the player is in a state where playback/rendering
     *             is not allowed.
     */
    @Override
    public void queueToSampleMetaDataList(final SampleMetadata sampleMetadata,
                                          final boolean isSecure,
                                          final int isSecureMP4,
                                          final int sampleCount,
                                          final int segmentId,
                                          final long firstPTS,
                                          final long lastPTS,
                                          final int videoWidth)
                                                  throws PlaybackException {
        // Do nothing. Does not apply
    }

    /**
     * Native errors are logged and swallowed. A failed call leaves dataCache in whatever state the
     * native side left it.
     */
    public void getPerformanceData(@Nonnull final MutableRendererPerformanceData dataCache) {
        try {
            // Whether the native side also logs metrics comes from configuration on each call.
            getPerformanceData(dataCache, mRendererConfiguration.getEnableMetricsLogging());
        } catch (final VisualOnRendererException e) {
            DLog.warnf("Native exception %s is thrown. Ignoring it in the context of getPerformanceData call", e);
        }
    }

    /**
     * Fills the given object with performance data about the renderer.
     *
     * @throws VisualOnRendererException
     *             thrown if the player is in a state where playback/rendering
     *             is not allowed.
     */
    public native void getPerformanceData(@Nonnull final MutableRendererPerformanceData dataCache, final boolean enableMetricsLogging) throws VisualOnRendererException;

    /**
     * Configures the DRM framework.
     * @throws PlaybackException if the software PlayReady initialization fails.
     */
    public void configureDrm() throws PlaybackException {
        SoftwarePlayReadyInitialization sdkInitResults;
        try {
            // The software PlayReady setup must succeed first. Its directories are what the native
            // DRM init receives.
            sdkInitResults = SoftwarePlayReadyInitialization.initialize(mContext, mFileSystem);
        } catch (final PlayReadyException e) {
            // Wrapped so callers only have to handle PlaybackException.
            throw new PlaybackException(e);
        }

        initializeDrm(sdkInitResults.getSystemDirectoryPath(),
                      sdkInitResults.getLicenseStorePath());
    }

    /**
     * Configures renderer.
     * @param top The top position of the video display region.
     * @param left The left position of the video display region.
     * @param width desired width of video
     * @param height desired height of the video
     * @param zOrder z order of the video
     * @param renderSurfaceView the surface
     * @param videoFormatType Type of the video format
     * @throws PlaybackException if there is an error in configuring the renderer.
     */
    public void configureRenderer(final int top,
                                  final int left,
                                  final int width,
                                  final int height,
                                  final int zOrder,
                                  @Nonnull final SurfaceView renderSurfaceView,
                                  @Nonnull final VisualOnRendererType videoFormatType)
                                          throws PlaybackException {
        // Decision order: a blacklisted model always gets the default mode. Otherwise plain YUV is
        // chosen first, then ARM64 Android L YUV, then the default.
        int renderingMode = RendererMode.RENDERING_MODE_DEFAULT;
        final String model = Build.MODEL;
        if (!mRendererConfiguration.isDeviceOnYuvRenderingBlacklist(model)) {
            if (mRendererConfiguration.getRenderingModeYuv()) {
                renderingMode = RendererMode.RENDERING_MODE_YUV;
            } else if (mRendererConfiguration.getRenderingModeYuvArm64AndroidL()) {
                renderingMode = RendererMode.RENDERING_MODE_YUV_AMR64_ANDROID_L;
            }
        }

        // Computed from the raw path before normalisation, so it is true only when the loader
        // reported an empty string.
        final boolean isLibraryPathEmpty = "".equals(mLibraryPath);
        String updatedLibraryPath = mLibraryPath;
        // The not-loaded marker becomes an empty string, so native code never receives the marker
        // value.
        if (updatedLibraryPath == PlaybackNativeLibrariesLoader.NATIVE_LIBRARY_PATH_NOT_LOADED) {
            updatedLibraryPath = "";
        } else if (!updatedLibraryPath.equals("")
                && !updatedLibraryPath.endsWith(File.pathSeparator)) {
            // A separator is appended so native code can join the path and a file name directly.
            // For example, "/data/lib" becomes "/data/lib/".
            updatedLibraryPath = updatedLibraryPath + File.separator;
        }

        configureRenderer(top,
                left,
                width,
                height,
                zOrder,
                mDeviceConfiguration.getScreenWidth(),
                mDeviceConfiguration.getScreenHeight(),
                mContext,
                renderSurfaceView,
                videoFormatType.getTypeAsInt(),
                mRendererConfiguration.getDecodedSampleBufferSize(),
                mRendererConfiguration.getEnableRunningAtHigherPriority(),
                renderingMode,
                updatedLibraryPath,
                isLibraryPathEmpty);

        // Analytics are set after the renderer is configured, so the filter applies to the
        // configured renderer.
        setAnalyticsFilter(mRendererConfiguration.getReportTime(),
                mRendererConfiguration.getSourceTimeThreshold(),
                mRendererConfiguration.getDecodeTimeThreshold(),
                mRendererConfiguration.getRenderTimeThreshold(),
                mRendererConfiguration.getJitterTimeThreshold(),
                mRendererConfiguration.getEnableCpuLoad());
    }

    /**
     * Notify the renderer that the surface has been destroyed.
     */
    public void notifySurfaceDestroyed() {
        // The native player is told to suspend first, and then the destroyed flag is set.
        setParam(SURFACE_DESTROYED_PARAM, null);
        setIsSurfaceDestroyed(true);
    }

    /**
     * Notify the renderer that the surface has been recreated.
     */
    public void notifySurfaceRecreated(final @Nonnull SurfaceView surfaceView) {
        // A new surface is required, since it is handed to the player as the resume parameter.
        Preconditions.checkNotNull(surfaceView, "surfaceView");

        // Resume is sent before the destroyed flag is cleared. This mirrors the order in
        // notifySurfaceDestroyed.
        setParam(SURFACE_RECREATED_PARAM, surfaceView);
        setIsSurfaceDestroyed(false);
    }


}

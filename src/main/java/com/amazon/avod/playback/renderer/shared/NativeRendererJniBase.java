package com.amazon.avod.playback.renderer.shared;

import com.amazon.avod.playback.PlaybackException;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.nio.ByteBuffer;
import java.util.concurrent.Semaphore;

/**
 * Native renderer JNI calls that are common across supported platforms.
 */
public abstract class NativeRendererJniBase {

    /**
     * A fair semaphore with one permit allows only one renderer instance to own the native
     * renderer at a time, and waiting instances acquire it in arrival order.
     */
    private static final Semaphore SINGLE_ACCESS_SEMAPHORE = new Semaphore(1, true);

    /**
     * This method will acquire the single-access semaphore.
     * @return true if semaphore acquired successfully, otherwise false
     */
    public static boolean acquireOwnership() {
        // The result stays false unless acquire returns normally, so callers can tell when no
        // permit was taken.
        boolean acquiredSuccessfully = false;
        try {
            NativeRendererJniBase.SINGLE_ACCESS_SEMAPHORE.acquire();
            acquiredSuccessfully = true;
        } catch (final InterruptedException e) {
            DLog.exceptionf(e, "Acquiring the single-access semaphore");
            // The interrupt flag is restored so code further up can still see the interruption
            // after this method swallows the exception.
            Thread.currentThread().interrupt();
        }
        return acquiredSuccessfully;
    }

    /**
     * Release the single-access semaphore.
     */
    public static void releaseOwnership() {
        // This must be called exactly once for each successful acquire; a release without an
        // acquire would add a second permit and let two owners in at once.
        NativeRendererJniBase.SINGLE_ACCESS_SEMAPHORE.release();
    }

    /**
     * Allocates a direct buffer for caching compressed video stream data.
     * @param capacity capacity of the buffer.
     * @return the allocated, direct {@link ByteBuffer}.
     * @throws OutOfMemoryError if the buffer cannot be allocated.
     */
    public abstract ByteBuffer allocateCyclicVideoBuffer(final int capacity) throws OutOfMemoryError;

    /**
     * Allocates a direct buffer for caching compressed audio stream data.
     * @param capacity capacity of the buffer
     * @return the allocated, direct {@link ByteBuffer}.
     * @throws OutOfMemoryError if the buffer cannot be allocated.
     */
    public abstract ByteBuffer allocateCyclicAudioBuffer(final int capacity) throws OutOfMemoryError;

    /**
     * Logs the native renderer library's version and compile time and checks that its version
     * matches the expected one.
     */
    protected void checkNativeLibraryVersion(final String libraryName) {
        final String actualLibraryVersion = getNativeLibraryVersion();
        final String expectedLibraryVersion = getExpectedLibraryVersion();
        DLog.logf("%s library: version %s, compile time %s",
                libraryName, actualLibraryVersion, getNativeCodeCompileTime());

        // A version mismatch fails fast with an IllegalStateException, so a mismatched native
        // library is never used.
        Preconditions.checkState(actualLibraryVersion.equals(expectedLibraryVersion),
                "FATAL DEPLOYMENT ERROR: This AIV app is built to run with version %s of the lib%s.so library," +
                " but version %s was found on this device",
                expectedLibraryVersion,
                libraryName,
                actualLibraryVersion);
    }

    /**
     * Create the native renderer session for the given stream formats.
     * @param videoWidth width of video stream.
     * @param videoHeight height of video stream.
     * @param videoCodecType the video native codec type.
     * @param audioCodecType the audio native codec type.
     * @param isInsecure is the media insecure.
     * @return the id of the renderer session.
     * @throws PlaybackException if there's a native-level error.
     * @throws OutOfMemoryError if there is not enough native memory.
     */
    protected abstract int createRenderer(final long videoWidth, final long videoHeight,
                                         final int videoCodecType, final int audioCodecType,
                                         final boolean isInsecure)
        throws PlaybackException, OutOfMemoryError;

    /**
     * Flush native buffers of samples waiting to be sent to the renderer.
     * @throws PlaybackException if there's a native-level error.
     */
    public abstract void flushRenderer() throws PlaybackException;

    /**
     * @return the expected version of the native library.
     */
    protected abstract String getExpectedLibraryVersion();

    /**
     * @return the compile time of the native code.
     */
    protected abstract String getNativeCodeCompileTime();

    /**
     * @return the version of the native library, as compiled in
     */
    protected abstract String getNativeLibraryVersion();

    /**
     * @return a buffer shared with the native renderer through which Java receives statistics.
     */
    public abstract ByteBuffer getStatisticsBuffer();

    /**
     * Reserves a writable region in the native buffer for compressed audio data.
     * @param bufSizeLength length of the buffer region to be allocated.
     * @return the available length of the region.
     * @throws PlaybackException if there's a native-level error.
     */
    public abstract int getWritableAudioRegion(final int bufSizeLength) throws PlaybackException;

    /**
     * Reserves a writable region in the native buffer for compressed video data.
     * @param bufSizeLength length of the buffer region to be allocated.
     * @return the available length of the region.
     * @throws PlaybackException if there's a native-level error.
     */
    public abstract int getWritableVideoRegion(final int bufSizeLength) throws PlaybackException;

    /**
     * Pauses the renderer session
     * @throws PlaybackException if there's a native-level error.
     */
    public abstract void pauseRenderer() throws PlaybackException;

    /**
     * Queues a sample stored in the native buffer to the renderer.
     */
    public abstract void queueSample(final boolean useAudioStream,
            final int bufferOffset,
            final int bufferLength,
            final int flags,
            final int subSampleCount,
            final long pts,
            final long dts,
            final int keyFrameFlag) throws PlaybackException;

    /**
     * Queues a sample together with its metadata to the renderer.
     */
    public abstract void queueToSampleMetaDataList(final SampleMetadata sampleMetadata,
            final boolean useAudioStream,
            final int bufferOffset,
            final int bufferLength,
            final int flags,
            final long pts,
            final long dts,
            final int keyFrameFlag) throws PlaybackException;

    /**
     * Resumes the renderer session
     * @throws PlaybackException if there's a native-level error.
     */
    public abstract void resumeRenderer() throws PlaybackException;

    /**
     * Passes the DRM header to the native renderer.
     */
    public abstract void setDrmHeader(final byte[] drmHeader) throws PlaybackException, OutOfMemoryError;

    public abstract void setEndOfStream();

    /**
     * Resizes the surface to fit within the region
     * @param left left of the region
     * @param top top of the region
     * @param width width of the region
     * @param height height of the region
     * @throws PlaybackException if there's a native-level error.
     */
    public abstract void setVideoRegion(final int left, final int top, final int width, final int height) throws PlaybackException;

    /**
     * This method terminates the renderer session.
     */
    protected abstract void terminateRenderer();

    /**
     * This method waits for drm header to be set.
     */
    public abstract void waitForSetDrmHeader() throws PlaybackException;
}

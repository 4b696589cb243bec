/*
 * Java side of the native OpenMAX IL renderer: most methods are native, and the rest decide what
 * reaches them. Samples arrive either through queueSample, which submits straight to native code,
 * or through queueToSampleMetaDataList. That path puts the SampleMetadata on a static per-track
 * deque and then notifies native code. copyToDecoderBuffer, which has no Java caller here, later
 * drains one entry into a decoder buffer. The static mutex serialises draining and flushing, and
 * the stored behaviour flags decide whether flush and terminate clear the deques. initialize must
 * succeed first, since it loads the library and sets the track adapters copyToDecoderBuffer uses.
 */
package com.amazon.avod.playback.renderer.tate;

import com.amazon.avod.media.playback.util.AudioTrackAdapter;
import com.amazon.avod.media.playback.util.TrackAdapter;
import com.amazon.avod.media.playback.util.TrackAdaptionStatus;
import com.amazon.avod.media.playback.util.VideoTrackAdapter;
import com.amazon.avod.playback.PlaybackException;
import com.amazon.avod.playback.renderer.shared.NativeRendererJniBase;
import com.amazon.avod.playback.renderer.shared.SampleMetadata;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Implementation of {@link com.amazon.avod.playback.renderer.shared.NativeRendererJniBase}
 * that loads native code to power a secure OpenMAX-IL based playback path.
 */

// CHECKSTYLE:OFF ClassDesignCheck
// CHECKSTYLE:OFF HideUtilityClassConstructorCheck
// CHECKSTYLE:OFF JavadocTypeCheck
// CHECKSTYLE:OFF JavadocMethodCheck
// CHECKSTYLE:OFF JavadocVariableCheck
class OMXILRendererJni extends NativeRendererJniBase {

    /**
     * Codec data and encryption metadata are padded with zero bytes to multiples of this value
     * inside the decoder buffer.
     */
    private static final int BUFFER_ALIGNMENT = 4;
    /**
     * Bit tested in sample flags. Samples carrying it are dropped by both queueing paths.
     */
    private static final int END_OF_STREAM_FLAG = 1;
    private static final int FLAGS_NONE = 0;
    /**
     * Static, so every instance in the process shares this lock and the two deques below.
     */
    private static final Object mMutex = new Object();
    /**
     * Unbounded FIFO: entries are added at the tail and polled from the head, one per
     * copyToDecoderBuffer call.
     */
    private static final LinkedBlockingDeque<SampleMetadata> mAudioSampleMetaDataQueue = new LinkedBlockingDeque<>();
    private static final LinkedBlockingDeque<SampleMetadata> mVideoSampleMetaDataQueue = new LinkedBlockingDeque<>();

    @SuppressWarnings({"CanBeFinal", "unused", "CheckStyle", "PMD.SingularField"})
    private int mNativeContext;
    @SuppressWarnings({"CanBeFinal", "unused", "CheckStyle", "PMD.SingularField"})
    private int mAudioBufferRef;
    @SuppressWarnings({"CanBeFinal", "unused", "CheckStyle", "PMD.SingularField"})
    private int mVideoBufferRef;
    @SuppressWarnings({"CanBeFinal", "unused", "CheckStyle", "PMD.SingularField"})
    private int mStatisticsBufferRef;
    private VideoTrackAdapter mVideoTrackAdapter;
    private AudioTrackAdapter mAudioTrackAdapater;
    /**
     * One status object is reused across all copies. Its error is checked right after each adapted
     * write.
     */
    private final TrackAdaptionStatus mTrackAdaptionStatus = new TrackAdaptionStatus();
    /**
     * Copy of the renderer's behaviour mask. Only bit 4 is read here, to decide whether the
     * metadata deques are cleared.
     */
    private int mBehaviorFlags = 0;

    /**
     * Polls one entry for the given track and writes [codec data][zero pad to 4][adapted
     * sample][zero pad][encryption metadata] into the decoder buffer. It returns the bytes
     * written, or 0 when the deque is empty or the adapter reports an error. Example: 10 bytes of
     * codec data get 2 pad bytes, so the sample starts at offset 12.
     */
    private int copyToDecoderBuffer(final ByteBuffer decoderBuffer, boolean isVideo) {
        synchronized (mMutex) {
            final SampleMetadata sampleMetadata;
            if (isVideo) {
                sampleMetadata = mVideoSampleMetaDataQueue.poll();
            } else {
                sampleMetadata = mAudioSampleMetaDataQueue.poll();
            }

            if (sampleMetadata == null) {
                DLog.logf("%s sampleMetadata queue is empty", (isVideo ? "video" : "audio"));
                return 0;
            }

            // Resets position to 0 and limit to capacity without zeroing old contents.
            decoderBuffer.clear();

            // pack codec specific data
            final byte[] codecData = sampleMetadata.getCodecData();
            if(codecData != null) {
                decoderBuffer.put(codecData);
                padBufferForAlignment(decoderBuffer, codecData.length, BUFFER_ALIGNMENT);
            }

            TrackAdapter adapter = isVideo ? mVideoTrackAdapter : mAudioTrackAdapater;

            final ByteBuffer dataBuffer = sampleMetadata.getSampleData();
            if (dataBuffer != null) {
                // Rewinds so the adapter reads the sample from its first byte even if the buffer
                // was read before.
                dataBuffer.rewind();
                adapter.writeAdaptedSample(dataBuffer, decoderBuffer, sampleMetadata.getSize(), mTrackAdaptionStatus);
                // The entry is already off the deque, so on error it is not retried, and whatever
                // was written stays in the buffer.
                if (mTrackAdaptionStatus.getError() != null){
                    return 0;
                }

            }

            final ByteBuffer metaDataBuffer = sampleMetadata.getRawEncryptionMetaData();
            if (metaDataBuffer != null) {
                // Check if we need to pad the remaining space to ensure MetaData starts on 4 byte boundry
                padBufferForAlignment(decoderBuffer, sampleMetadata.getSize(), BUFFER_ALIGNMENT);
                // Reads from the backing array, so the metadata buffer must be array-backed.
                // ByteBuffer.array() throws for one that is not.
                decoderBuffer.put(metaDataBuffer.array(), 0, sampleMetadata.getRawEncryptionMetaDataLength());
            }

            sampleMetadata.clearSampledata();

            // The position after the writes is the payload length. Clearing afterwards leaves the
            // buffer starting at 0 again.
            final int pos = decoderBuffer.position();
            decoderBuffer.clear(); // restore decoder buffer pointers

            return pos;
        }
    }

    @Override
    protected String getExpectedLibraryVersion() {
        return "20";
    }

    private static native void initNativeLibrary();

    @Override
    protected native String getNativeLibraryVersion();

    @Override
    protected native String getNativeCodeCompileTime();

    @Override
    public native ByteBuffer allocateCyclicVideoBuffer(int size);

    @Override
    public native ByteBuffer allocateCyclicAudioBuffer(int size);

    @Override
    public native ByteBuffer getStatisticsBuffer();

    @Override
    public native void pauseRenderer() throws OMXILPlaybackException;

    @Override
    public native void resumeRenderer() throws OMXILPlaybackException;

    /**
     * Queued metadata is dropped before the native flush, so entries queued before the flush are
     * not copied into decoder buffers afterwards. This happens only on the metadata path.
     */
    @Override
    public void flushRenderer() throws OMXILPlaybackException {
        if (isUseSampleMetadaListEnabled(mBehaviorFlags)) {
            flushSampleMetaDataQueue();
        }
        flushOMXRenderer();
    }

    public native void flushOMXRenderer() throws OMXILPlaybackException;

    @Override
    public void terminateRenderer() {
        if (isUseSampleMetadaListEnabled(mBehaviorFlags)) {
            flushSampleMetaDataQueue();
        }
        terminateOMXRenderer();
    }

    public native void terminateOMXRenderer();

    @Override
    public native int createRenderer(
            final long surface,
            final long surfaceStride,
            final int textId,
            final int fpsNumerator,
            final boolean enableTvExtension) throws OMXILPlaybackException;
    @Override
    public native void setEndOfStream();

    @Override
    public native int getWritableVideoRegion(final int size) throws OMXILPlaybackException;
    @Override
        public native int getWritableAudioRegion(final int size) throws OMXILPlaybackException;

    /* OMXIL Specific native functions */
    public native int configureRenderer(
            final int videoCodec,
            final int audioCodec,
            final int samplingFrequency,
            final int numberOfChannels,
            final int bitRate,
            final boolean sendToSecurePath,
            final int behaviorFlags) throws OMXILPlaybackException;

    @Override
    public native void setVideoRegion(
            final int left,
            final int top,
            final int width,
            final int height) throws OMXILPlaybackException;

    @Override
    public native void waitForSetDrmHeader() throws OMXILPlaybackException;

    @Override
    public native void setDrmHeader(final byte[] drmHeader) throws OMXILPlaybackException;

    public native void submitSample(boolean isVideo, int size, int offset, int encryptionMetaDataSize, int flags,
                                    long pts, long dts, int periodIndex) throws OMXILPlaybackException;

    public native void submitToSampleMetaDataList(boolean isVideo, int size, int offset, int flags,
                                    long pts, long dts, int periodIndex) throws OMXILPlaybackException;

    /**
     * A missing or mismatched library surfaces as UnsatisfiedLinkError and is rethrown as
     * RENDERER_INITIALIZE_FAILED. The flags are stored only once loading succeeds. The version
     * check runs next, and the adapters are null-checked last.
     */
    public void initialize(final int behaviorFlags, VideoTrackAdapter videoTrackAdapter,
                           AudioTrackAdapter audioTrackAdapter) throws PlaybackException {
        try {
            initNativeLibrary();
            mBehaviorFlags = behaviorFlags;
        } catch (final UnsatisfiedLinkError e) {
            throw new PlaybackException(PlaybackException.PlaybackError.RENDERER_INITIALIZE_FAILED,
                    "The native playback library (libAIVSecureRenderer.so) is missing or out of date. This is likely due to a build issue.",
                    e);
        }

        checkNativeLibraryVersion("AIVSecureRenderer");

        mVideoTrackAdapter =  Preconditions.checkNotNull(videoTrackAdapter, "videoTrackAdapter");
        mAudioTrackAdapater = Preconditions.checkNotNull(audioTrackAdapter, "audioTrackAdapter");
    }

    @Override
    public void queueSample(final boolean isVideo, final int size, final int offset, final int encryptionMetaDataSize,
                            final int flags, final long pts, final long dts, final int periodIndex) throws PlaybackException {
        // Samples carrying the end-of-stream flag are not submitted; end of stream is signalled via setEndOfStream()
        if ((flags & END_OF_STREAM_FLAG) == FLAGS_NONE) {
            submitSample(isVideo, size, offset, encryptionMetaDataSize, flags, pts, dts, periodIndex);
        }
    }

    @Override
    public void queueToSampleMetaDataList(final SampleMetadata sampleMetadata, boolean isVideo,
            final int size, final int offset, final int flags, final long timeInUs,
            final long decodeOnlyUntilTimeInUs, final int periodIndex) throws PlaybackException {
        // Samples carrying the end-of-stream flag are not queued; end of stream is signalled via setEndOfStream()
        if ((flags & END_OF_STREAM_FLAG) == FLAGS_NONE) {
            // A null metadata is ignored entirely, and native code is not notified. Otherwise the
            // entry is queued before the native call, so it is already present when the native
            // side drains it.
            if (null != sampleMetadata) {
                if (isVideo) {
                    mVideoSampleMetaDataQueue.add(sampleMetadata);
                } else {
                    mAudioSampleMetaDataQueue.add(sampleMetadata);
                }
                submitToSampleMetaDataList(isVideo, size, offset, flags, timeInUs, decodeOnlyUntilTimeInUs, periodIndex);
            }
        }
    }

    // Behavior flag 4 marks the zero memcopy path that uses the sample metadata queues
    private boolean isUseSampleMetadaListEnabled(int behaviorFlags) {
        // Example: mask 5 (1|4) gives true, and mask 3 gives false.
        return (behaviorFlags & 4) == 4;
    }

    /*
     * This method will pad the buffer up to the alignment boundary starting at bufferPosition
     */
    private void padBufferForAlignment(ByteBuffer buffer, int bufferPosition, int alignment) {
        // Check if we need to pad the remaining space to ensure Data starts on BUFFER_ALIGNMENT byte boundary
        int paddingRemaining = bufferPosition % alignment;
        // Writes zero bytes until the position is a multiple of the alignment. For example, 13
        // becomes 16 after 3 bytes, while 12 or 0 adds none.
        while (paddingRemaining != 0) {
            buffer.put((byte) 0);
            bufferPosition++;
            paddingRemaining = bufferPosition % alignment;
        }
    }

    /**
     * Clears under the mutex, so a drain in progress finishes before the deques are emptied.
     */
    public void flushSampleMetaDataQueue() {
        synchronized (mMutex) {
            mVideoSampleMetaDataQueue.clear();
            mAudioSampleMetaDataQueue.clear();
        }
    }

    /**
     * Replaces the whole mask rather than OR-ing into it.
     */
    public void setBehaviorFlags(int flags) {
        mBehaviorFlags = flags;
    }
}

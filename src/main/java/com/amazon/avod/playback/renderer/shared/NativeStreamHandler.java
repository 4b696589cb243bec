package com.amazon.avod.playback.renderer.shared;

import com.amazon.avod.media.framework.memory.DoublingGrowableBuffer;
import com.amazon.avod.media.framework.memory.GrowableBuffer;
import com.amazon.avod.media.playback.util.CodecConfig;
import com.amazon.avod.media.playback.util.TrackAdapter;
import com.amazon.avod.media.playback.util.TrackAdaptionStatus;
import com.amazon.avod.playback.PlaybackException;
import com.amazon.avod.playback.player.PlaybackConfig;
import com.amazon.avod.playback.renderer.BufferFlags;
import com.amazon.avod.playback.renderer.StreamHandlerBase;
import com.amazon.avod.playback.sampling.SampleCodecData;
import com.amazon.avod.playback.sampling.SampleEncryptionInfo;
import com.amazon.avod.playback.sampling.SampleHolder;
import com.amazon.avod.playback.sampling.SampleType;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Implementation of {@link StreamHandlerBase} for native renderer.
 */
public class NativeStreamHandler extends StreamHandlerBase {
    /**
     * Counts codec-config and sample submissions, and is passed to the native side with each one.
     * It is reset to 0 by flush(). End of stream does not advance it.
     */
    private long mFrameIndex = 0;
    /**
     * Scratch buffer reused for every encrypted sample. Metadata built in it is only valid until
     * the next sample overwrites it.
     */
    private final GrowableBuffer mEncryptionMetaData = new DoublingGrowableBuffer(1024);

    /** Reusable object to keep track of buffer adaption state */
    private final TrackAdaptionStatus mTrackAdaptionStatus = new TrackAdaptionStatus();

    /**
     * A handle to the subclass of TrackAdapter corresponding to the CodecConfig provided in
     * initialize.
     */
    private TrackAdapter mTrackAdapter;

    /**
     * A {@link java.nio.ByteBuffer} allocated by the native wrapper (audio or video cyclic buffer)
     * into which samples are copied for the native side.
     */
    private ByteBuffer mTransferBuffer;

    public NativeStreamHandler(final PlaybackConfig config) {
        super(config);
    }

    @Override
    public synchronized void flush() {
        super.flush();
        mFrameIndex = 0;
    }

    @Override
    public void initialize(final SampleType streamType,
                           final TrackAdapter trackAdapter,
                           final CodecConfig codecConfig,
                           final NativeRendererJniBase nativeRendererJni) throws PlaybackException {
        // A null adapter is rejected before any other state changes, because submitSampleContent()
        // relies on it for every sample.
        mTrackAdapter = Preconditions.checkNotNull(trackAdapter, "trackAdapter");
        super.initialize(streamType, codecConfig);
        mNativeWrapper = nativeRendererJni;

        // The same size is the upper bound that submitSample() checks each target offset against.
        final int bufferSize = getBufferSize();
        DLog.logf("Allocating %s-byte buffer for stream %s (fourCC %s)",
                  bufferSize, streamType, codecConfig.getFourCC());

        // Audio and video use separate native cyclic buffers. getWritableRegion() and
        // submitSample() must pick the same side as the allocation made here.
        if (!isVideo()) {
            mTransferBuffer = mNativeWrapper.allocateCyclicAudioBuffer(bufferSize);
        } else {
            mTransferBuffer = mNativeWrapper.allocateCyclicVideoBuffer(bufferSize);
        }

        // Resets the frame index, so the first submission after initialize is frame 0.
        flush();
    }

    @Override
    public void submitCodecData(final SampleCodecData codecData,
                                final long presentationTimeNs) throws PlaybackException {
        final int codecDataSize = codecData.getRawBytes().length;
        // The region is padded to a multiple of 4, for example 10 bytes becomes 12. Only the real
        // length is copied, so the padding bytes are left untouched.
        final int codecDataSizeAligned = alignToWidth(codecDataSize, 4);

        final int writableBufferOffsetBytes = getWritableRegion(codecDataSizeAligned);
        // Later regions start at this offset plus an aligned size. A misaligned offset from the
        // native side would break that layout, so it is rejected.
        if (writableBufferOffsetBytes % 4 != 0) {
            throw new IllegalStateException("Target offset not 4-byte-aligned");
        }
        // position the transfer buffer at the region that will be filled with the codec data
        ((Buffer) mTransferBuffer).position(writableBufferOffsetBytes);

        // write the codec config
        mTransferBuffer.put(codecData.getRawBytes(), 0, codecDataSize);

        // Both sizes are passed: the aligned size is the space consumed in the cyclic buffer, and
        // the plain size is the real payload.
        submitSample(/*isVideo=*/ isVideo(),
                     writableBufferOffsetBytes,
                     codecDataSizeAligned,
                     codecDataSize,
                     BufferFlags.CODEC_CONFIG,
                     TimeUnit.NANOSECONDS.toMicros(presentationTimeNs),
                     mFrameIndex,
                     0);
        mFrameIndex++;
    }

    @Override
    public void submitEos(final long presentationTimeNs) throws PlaybackException {
        // End of stream reserves a minimal 4-byte region and writes nothing into it. The frame
        // index is not advanced here.
        final int writableBufferOffsetBytes = getWritableRegion(4);
        submitSample(/*isVideo=*/ isVideo(),
                     writableBufferOffsetBytes,
                     4,
                     4,
                     BufferFlags.END_OF_STREAM,
                     TimeUnit.NANOSECONDS.toMicros(presentationTimeNs),
                     mFrameIndex,
                     0);
        // This is only signalled after the end-of-stream marker has been queued, so it follows all
        // earlier samples.
        mNativeWrapper.setEndOfStream();
    }

    @Override
    public void submitSampleContent(final SampleHolder sample) throws PlaybackException {

        final int sampleSize = sample.getSize();
        // The aligned size is the base; encryption metadata, if any, is appended after the
        // padding.
        int sampleSizeAligned = alignToWidth(sampleSize, 4);
        final SampleEncryptionInfo encryptionInfo = sample.getEncryptionInfo();

        ByteBuffer encryptionMetaData = null;
        int encryptionMetadataLength = 0;
        if (encryptionInfo != null) {
            // The metadata is built in the shared scratch buffer, and its length is computed
            // separately. Only that many bytes are copied below.
            encryptionMetaData = getEncryptionMetadata(mEncryptionMetaData, encryptionInfo, 0);
            encryptionMetadataLength = getEncryptionMetadataLength(encryptionInfo);
            // reserve room in the buffer to copy the encryption meta-data after the sample
            sampleSizeAligned += encryptionMetadataLength;
        }

        final int writableBufferOffsetBytes = getWritableRegion(sampleSizeAligned);
        if (writableBufferOffsetBytes % 4 != 0) {
            throw new IllegalStateException("Target offset not 4-byte-aligned");
        }
        // position the transfer buffer at the region that will be filled with the sample
        ((Buffer) mTransferBuffer).position(writableBufferOffsetBytes);

        final long presentationTimeNs = sample.getPresentationTime();

        // The adapter writes from the current position and may change the sample layout. The
        // reused status object must be checked right after each call, before anything else is
        // written.
        mTrackAdapter.writeAdaptedSample(sample.getData(), mTransferBuffer, sampleSize, mTrackAdaptionStatus);
        if (mTrackAdaptionStatus.getError() != null) {
            final String errorMessage = String.format(Locale.US,
                    "Failed to adapt sample @ %d, Error: %d %d %d %d %d",
                    presentationTimeNs,
                    mTrackAdaptionStatus.getFragmentBufferSize(),
                    mTrackAdaptionStatus.getSrcBufferRemaining(),
                    mTrackAdaptionStatus.getDstBufferRemaining(),
                    mTrackAdaptionStatus.getBytesWritten(),
                    mTrackAdaptionStatus.getNALSampleSize()
            );
            // The sample is not queued and the frame index is not advanced when adaptation fails.
            throw new PlaybackException(mTrackAdaptionStatus.getError(), errorMessage);
        }

        if (encryptionMetaData != null) {
            // Zero-pads from the sample end to the next 4-byte boundary, for example 13 bytes
            // gives 3 padding bytes. The metadata then starts where the aligned sample size ends.
            for (int i = sampleSize; i % 4 != 0; i++) {
                mTransferBuffer.put((byte)0);
            }

            ((Buffer) encryptionMetaData).limit(encryptionMetadataLength);
            mTransferBuffer.put(encryptionMetaData);
        }

        // Encrypted samples get a flag, so the native side knows metadata follows the padded
        // sample.
        final int sampleFlags = BufferFlags.getFlags(encryptionMetaData != null);

        // The aligned size here includes the metadata length, so it covers everything written into
        // the region.
        submitSample(/*isVideo=*/ isVideo(),
                writableBufferOffsetBytes,
                sampleSizeAligned,
                sampleSize,
                sampleFlags,
                TimeUnit.NANOSECONDS.toMicros(sample.getPresentationTime()),
                mFrameIndex,
                sample.getBitrate()
        );
        mFrameIndex++;
    }

    /**
     * Asks the native layer for a contiguous region it has currently open to write in.
     *
     * @param neededRegionSize Size, in bytes, of the minimum requested writable region
     * @return Offset into the transfer buffer at which the code should start copying to
     * @throws PlaybackException if the native layer fails
     */
    private int getWritableRegion(final int neededRegionSize)
        throws PlaybackException {
        return isVideo()
               ? mNativeWrapper.getWritableVideoRegion(neededRegionSize)
               : mNativeWrapper.getWritableAudioRegion(neededRegionSize);
    }

    /**
     * Tell the native layer that a valid sample has been written at the region previously
     * requested from {@link #getWritableRegion}
     *
     * @param isVideo True if a video sample was submitted, false otherwise.
     * @param offsetIntoBuffer Index into the transfer buffer indicating the region where the sample
     *        was previously copied, as returned from {@link #getWritableRegion}
     * @param sampleSizeAligned Number of bytes making up the sample, aligned to 4 bytes.
     * @param sampleSize Number of bytes making up the sample.
     * @param bufferFlags Codec and MediaExtractor BufferFlags flags
     */
    private void submitSample(
        final boolean isVideo,
        final int offsetIntoBuffer,
        final int sampleSizeAligned,
        final int sampleSize,
        final int bufferFlags,
        final long presentationTimeUs,
        final long frameIndex,
        final int bitrate) throws PlaybackException {
        // Guards against the native side returning a region that would run past the transfer
        // buffer.
        if (offsetIntoBuffer + sampleSizeAligned > getBufferSize()) {
            throw new IllegalStateException(
                "Target offset " + offsetIntoBuffer +
                    " + size " + sampleSizeAligned +
                    " > buffer size " + getBufferSize());
        }

        if (offsetIntoBuffer < 0) {
            throw new IllegalStateException("Target offset < 0");
        }

        // The aligned size must cover the payload. A smaller value means the size arithmetic went
        // wrong before queueing.
        if (sampleSizeAligned < sampleSize) {
            throw new IllegalStateException("Buffer size " + sampleSizeAligned + " < frame size " + sampleSize);
        }
        mNativeWrapper.queueSample(isVideo, offsetIntoBuffer, sampleSizeAligned, sampleSize, bufferFlags, presentationTimeUs, frameIndex, bitrate);
    }
}

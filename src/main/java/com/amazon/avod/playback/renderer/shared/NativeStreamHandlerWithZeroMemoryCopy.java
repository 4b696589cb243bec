/*
 * Feeds one audio or video stream to the native renderer by queueing one SampleMetadata object per
 * codec-config buffer, sample or end-of-stream marker, instead of writing bytes into a shared
 * transfer buffer. initialize stores the native wrapper and must run before any submit call,
 * because every submit path goes through submitSampleMetaData to the wrapper's
 * queueToSampleMetaDataList. The inherited frame counter numbers the queued entries. Codec data
 * and samples advance it, end of stream does not, and flush resets it to zero. Samples whose
 * holder reports that they need backing are copied into a fresh heap buffer first, and the rest
 * are passed by reference.
 */
package com.amazon.avod.playback.renderer.shared;

import com.amazon.avod.media.playback.util.CodecConfig;
import com.amazon.avod.media.playback.util.TrackAdapter;
import com.amazon.avod.playback.PlaybackException;
import com.amazon.avod.playback.player.PlaybackConfig;
import com.amazon.avod.playback.renderer.BufferFlags;
import com.amazon.avod.playback.renderer.StreamHandlerBase;
import com.amazon.avod.playback.sampling.SampleCodecData;
import com.amazon.avod.playback.sampling.SampleEncryptionInfo;
import com.amazon.avod.playback.sampling.SampleHolder;
import com.amazon.avod.playback.sampling.SampleType;
import com.google.common.base.Preconditions;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

/**
 * Implementation of {@link StreamHandlerBase} that hands samples to the native side as
 * {@link SampleMetadata} instead of copying them into a transfer buffer.
 */
public class NativeStreamHandlerWithZeroMemoryCopy extends StreamHandlerBase {
    public NativeStreamHandlerWithZeroMemoryCopy(final PlaybackConfig config) {
        super(config);
    }

    @Override
    public synchronized void flush() {
        super.flush();
        // Frame numbering restarts after every flush, so the next codec-data or sample submission
        // is queued as frame 0.
        mFrameIndex = 0;
    }

    @Override
    public void initialize(final SampleType streamType,
                           final TrackAdapter trackAdapter,
                           final CodecConfig codecConfig,
                           final NativeRendererJniBase nativeRendererJni) throws PlaybackException {
        // The wrapper is checked and stored first, so a null wrapper fails with a
        // NullPointerException named "nativeWrapper" before the base class is initialized; the
        // trackAdapter parameter is not used in this handler.
        mNativeWrapper = Preconditions.checkNotNull(nativeRendererJni, "nativeWrapper");
        // A null codecConfig is rejected here rather than being handed on to the base class.
        Preconditions.checkNotNull(codecConfig, "codecConfig");
        super.initialize(streamType, codecConfig);

        // Runs the flush override in this class, which resets the frame counter so the first
        // queued entry gets index 0.
        flush();
    }

    @Override
    public void submitCodecData(final SampleCodecData codecData,
                                final long presentationTimeNs) throws PlaybackException {
        final int codecDataSize = codecData.getRawBytes().length;
        // The aligned size is only reported to the native side; nothing is written or padded here.
        final int codecDataSizeAligned = alignToWidth(codecDataSize, 4);

        // The metadata object records size 0 and holds the raw codec bytes by reference, with no
        // sample data and no fragment URL; the separate size arguments carry the real and aligned
        // lengths.
        submitSampleMetaData(SampleMetadata.newSampleMetaData(
                        0,
                        TimeUnit.NANOSECONDS.toMicros(presentationTimeNs),
                        BufferFlags.CODEC_CONFIG,
                        /*sampleType=*/ isVideo() ? SampleType.VIDEO_SAMPLE : SampleType.AUDIO_SAMPLE,
                        /*sampleBitrate=*/ 0,
                        /*codecData=*/ codecData.getRawBytes(),
                        /*sampleData=*/ null,
                        /*fragmentUrl=*/ null),
                isVideo(),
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
        // End of stream queues a null metadata object with a fixed 4-byte size and the
        // END_OF_STREAM flag, and leaves the frame counter unchanged, so the marker reuses the
        // index the next submission would have taken.
        submitSampleMetaData(
                /*sampleMetaData=*/ null,
                isVideo(),
                4,
                4,
                BufferFlags.END_OF_STREAM,
                TimeUnit.NANOSECONDS.toMicros(presentationTimeNs),
                mFrameIndex,
                0);
        // The wrapper is told about end of stream only after the marker has been queued.
        mNativeWrapper.setEndOfStream();
    }

    @Override
    public void submitSampleContent(final SampleHolder sample) throws PlaybackException {
        int sampleSize = sample.getSize();
        // This is either the holder's own buffer or a heap copy of it, depending on
        // getNeedsBacking.
        ByteBuffer sampleData = getSampleByteBuffer(sample);
        int sampleSizeAligned = alignToWidth(sampleSize, 4);
        SampleEncryptionInfo encryptionInfo = sample.getEncryptionInfo();

        ByteBuffer encryptionMetaData = null;
        int sampleFlags = 0;
        SampleMetadata sampleMetaData = null;
        // Encrypted samples carry the raw encryption metadata buffer and its length inside the
        // SampleMetadata, and the aligned size reported to the wrapper grows by that length.
        if (encryptionInfo != null) {
            encryptionMetaData = getEncryptionMetadata(null, encryptionInfo, 0);
            int encryptionMetadataLength = getEncryptionMetadataLength(encryptionInfo);
            sampleSizeAligned += encryptionMetadataLength;
            sampleFlags = BufferFlags.getFlags(encryptionMetaData != null);
            sampleMetaData = SampleMetadata.newSampleMetaDataWithRawEncryptionInfo(
                    sampleSize,
                    TimeUnit.NANOSECONDS.toMicros(sample.getPresentationTime()),
                    sampleFlags,
                    sample.getType(),
                    0, //codecDataLength
                    encryptionMetaData,
                    encryptionMetadataLength,
                    sample.getBitrate(),
                    null,
                    sampleData,
                    null);
        } else {
            // Unencrypted samples are built with a flag value of 0, no codec data and no fragment
            // URL.
            sampleMetaData = SampleMetadata.newSampleMetaData(
                    sampleSize,
                    TimeUnit.NANOSECONDS.toMicros(sample.getPresentationTime()),
                    0,
                    sample.getType(),
                    sample.getBitrate(),
                    null,
                    sampleData,
                    null);
        }

        // The flags passed to the wrapper are recomputed from whether encryption metadata exists,
        // separately from the value stored inside the metadata object.
        sampleFlags = BufferFlags.getFlags(encryptionMetaData != null);

        submitSampleMetaData(
                sampleMetaData,
                /*isVideo=*/ isVideo(),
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
     * Get a ByteBuffer handle to the sample held by this {@code SampleHolder}. In case
     * the sample needs backing, its bytes will be copied into a newly
     * allocated ByteBuffer and returned as a result.
     * @param sampleHolder The sample holder to read sample data from
     * @return A ByteBuffer handle to the encoded sample bytes
     */
    private ByteBuffer getSampleByteBuffer(final SampleHolder sampleHolder) {
        // When a copy is made, it runs from position zero to the source's limit and leaves the
        // source positioned at that limit; the copy is rewound so readers start at its first byte,
        // and its limit stays at its capacity, which equals the source's capacity.
        ByteBuffer sampleData = sampleHolder.getData();
        if (sampleHolder.getNeedsBacking()) {
            ByteBuffer backedData = ByteBuffer.allocate(sampleData.capacity());
            ((Buffer) sampleData).rewind();
            backedData.put(sampleData);
            ((Buffer) backedData).rewind();
            return backedData;
        } else {
            // Without backing, the holder's buffer is shared as is, with whatever position and
            // limit the holder left on it.
            return sampleData;
        }
    }

    /**
     * Queues the sample meta-data to the native wrapper's sample meta-data list instead of
     * copying the sample into a transfer buffer.
     * @param sampleMetaData The meta-data of the sample to be submitted, or null for end of stream
     */
    private void submitSampleMetaData(
        final SampleMetadata sampleMetaData,
        final boolean isVideo,
        final int sampleSizeAligned,
        final int sampleSize,
        final int bufferFlags,
        final long presentationTimeUs,
        final long frameIndex,
        final int bitrate) throws PlaybackException {
        // Only size consistency is checked here, because there is no transfer-buffer offset to
        // validate; for example, aligned 8 with size 5 passes, while aligned 4 with size 5 throws
        // IllegalStateException.
        if (sampleSizeAligned < sampleSize) {
            throw new IllegalStateException("Buffer size " + sampleSizeAligned + " < frame size " + sampleSize);
        }
        // sampleMetaData is null only when this is called from submitEos.
        mNativeWrapper.queueToSampleMetaDataList(
                sampleMetaData,
                isVideo,
                sampleSizeAligned,
                sampleSize,
                bufferFlags,
                presentationTimeUs,
                frameIndex,
                bitrate);
    }
}

package com.amazon.avod.playback.renderer;

import com.amazon.avod.media.framework.memory.GrowableBuffer;
import com.amazon.avod.media.playback.util.CodecConfig;
import com.amazon.avod.media.playback.util.TrackAdapter;
import com.amazon.avod.playback.PlaybackException;
import com.amazon.avod.playback.drm.EncryptedBufferRegion;
import com.amazon.avod.playback.player.PlaybackConfig;
import com.amazon.avod.playback.renderer.shared.NativeCodecTypes;
import com.amazon.avod.playback.renderer.shared.NativeRendererJniBase;
import com.amazon.avod.playback.sampling.SampleCodecData;
import com.amazon.avod.playback.sampling.SampleEncryptionInfo;
import com.amazon.avod.playback.sampling.SampleHolder;
import com.amazon.avod.playback.sampling.SampleType;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.DataUnit;
import com.google.common.base.Preconditions;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Abstract class for handling extracted samples into native renderer
 *
 */
public abstract class StreamHandlerBase {

    // Minimum amount of bytes in encrypted stream
    public static final int MINIMUM_FRAME_SIZE = 4;

    /** Native buffer allocation alignment. */
    public static final int BUFFER_ALIGNMENT = 4;

    /** 
     * Timestamp of the last sample submitted to the Video renderer.<br/>
     * Initialized to 0.
     */
    private volatile long mLastSubmittedDecodeTimeInNanoseconds = 0;

    /**
     * Set once the end-of-stream sample has been submitted. flush() clears it so playback can
     * resume after a seek.
     */
    protected boolean mIsDone = false;
    protected long mFrameIndex = 0;
    protected NativeRendererJniBase mNativeWrapper;

    /** Size of native buffers to allocate for audio content. */
    private final int mAudioBufferSizeBytes;

    /** Size of native buffers to allocate for AVC video content. */
    private final int mAvcVideoBufferSizeBytes;

    /** Size of native buffers to allocate for HEVC video content. */
    private final int mHevcVideoBufferSizeBytes;

    private SampleType mType;

    /**
     * Native codec type taken from the FourCC in initialize; getBufferSize checks it to pick the
     * HEVC size.
     */
    private int mCodecType;

    /**
     * The last codec data sent to the renderer. submitSample compares against it so that unchanged
     * codec data is not sent again.
     */
    private SampleCodecData mLastCodecData;

    public static final int INITIAL_ENCRYPTION_METADATA_SIZE = 1024;
    /**
     * Twenty bytes for the footer: five 4-byte ints.
     */
    public static final int DRMMETADATABLOCK_FOOTER_SIZE = 20;
    /**
     * Forty-eight bytes per region: seven ints (28 bytes), then the IV, then a long and an int (12
     * bytes). That leaves 8 bytes for the IV, so a longer IV overflows the buffer.
     */
    public static final int DRMMETADATABLOCK_PER_ENCRYPTED_REGION_STRUCTURE_SIZE = 48;


    public StreamHandlerBase(PlaybackConfig playbackConfig) {
        Preconditions.checkNotNull(playbackConfig, "playbackConfig");
        // Megabytes are converted to bytes and cast to int, so a setting of 2048 MB or more
        // overflows.
        mAudioBufferSizeBytes = (int) DataUnit.MEGABYTES.toBytes(playbackConfig.getNativeAudioBufferSizeMb());
        mAvcVideoBufferSizeBytes = (int) DataUnit.MEGABYTES.toBytes(playbackConfig.getNativeAvcVideoBufferSizeMb());
        mHevcVideoBufferSizeBytes = (int) DataUnit.MEGABYTES.toBytes(playbackConfig.getNativeHevcVideoBufferSizeMb());
    }

    /**
     * Aligns the input number to the supplied alignment width.
     *
     * @param number number to be aligned
     * @param width  alignment width
     * @return aligned number
     */
    public static int alignToWidth(int number, int width) {
        Preconditions.checkArgument(number >= 0);
        Preconditions.checkArgument(width > 0);

        // Rounds up to the next multiple; for example alignToWidth(5, 4) = 8 and alignToWidth(8,
        // 4) = 8. A number near Integer.MAX_VALUE overflows when the width is added.
        return ((number + width - 1) / width) * width;
    }

    public synchronized void flush() {
        // Clearing this makes the next sample resend its codec data after a flush.
        mLastCodecData = null;
        mIsDone = false;
        mLastSubmittedDecodeTimeInNanoseconds = 0;
    }

    /**
     * Returns the buffer size to be used, based on the current stream type.
     * @return buffersize
     */
    public int getBufferSize() {
        int bufferSize;
        if (isVideo()) {
            // 613 is the native codec type that gets the HEVC buffer size
            if (mCodecType == 613) {
                // Before initialize has run, mType is null, so isVideo is false and the audio size
                // is used.
                bufferSize = mHevcVideoBufferSizeBytes;
            } else {
                bufferSize = mAvcVideoBufferSizeBytes;
            }
        } else {
            bufferSize = mAudioBufferSizeBytes;
        }
        return bufferSize;
    }

    // Builds the encryption metadata block for the encrypted regions of a sample.
    public ByteBuffer getEncryptionMetadata (GrowableBuffer growableBuffer, SampleEncryptionInfo ioSampleEncryptionInfo, int blockId) {
        // Escape hatch
        if (ioSampleEncryptionInfo == null) return null;
        // Returns null when there is no encryption info or no regions, so the caller must handle a
        // null buffer.
        final EncryptedBufferRegion[] ioRegions = ioSampleEncryptionInfo.getEncryptedRegions();

        if(ioRegions == null || ioRegions.length == 0){
            return null;
        }

        byte [] mInitializationVector = ioSampleEncryptionInfo.getInitializationVector();

        // 20 + 48 * regions; for example, 2 regions need 116 bytes.
        final int encryptionMetadtesize = getEncryptionMetadataLength(ioSampleEncryptionInfo);

        if ( growableBuffer != null) {
            // With a growable buffer, its own ByteBuffer is written from its current position;
            // this method does not reset it first.
            growableBuffer.ensureCapacity(encryptionMetadtesize);
        }

        // Without a growable Buffer, we still need to create an allocated Bytebuffer to handle the copy
        ByteBuffer ioByteBuffer = (growableBuffer == null) ?
                                    ByteBuffer.allocate(encryptionMetadtesize) : growableBuffer.getByteBuffer();

        // populate the EncryptionMetaData with encryptedRegions
        ioByteBuffer.order(ByteOrder.LITTLE_ENDIAN);

        // Each region writes 48 bytes when the IV is 8 bytes long. A different IV length changes
        // the layout and the size calculation.
        for (EncryptedBufferRegion region : ioRegions) {
            ioByteBuffer.putInt(45); // <eName = Constants.DRMMETADATABLOCK_ENCRYPTION_CRYPTO_INFO. myConstantsKdmsKey
            ioByteBuffer.putInt(1); // <status = myConstantsKdmsStatus.OK
            ioByteBuffer.putInt(blockId); // <blockId = Int32

            ioByteBuffer.putInt(com.amazon.avod.media.R.bool.media__configuration_speed);

            ioByteBuffer.putInt(25); // <IVLen = 25
            ioByteBuffer.putInt(region.getOffset()); // <offset = region.getoffset()
            ioByteBuffer.putInt(region.getLength()); // <length = region.getlength()
            ioByteBuffer.put(mInitializationVector);
            ioByteBuffer.putLong(0);
            ioByteBuffer.putInt(0); // <addedLen = 0
        }

        // Footer of CryptoInfo. Pre-pending the EncryptionMetadata will happen later
        ioByteBuffer.putInt(0); // <eName = Constants.DRMMETADATABLOCK_IF__ASSETKEY.myConstantsKdmsKey
        // Status field, matching the per-region status value.
        ioByteBuffer.putInt(1);
        ioByteBuffer.putInt(blockId); // <blockId
        ioByteBuffer.putInt(0); // <dataLen = 0
        ioByteBuffer.putInt(0); // <addedLen = 0
        ((Buffer) ioByteBuffer).clear();

        return ioByteBuffer;
    }

    // Encryption Metadata Helper function to calculate the current needed size
    // FORMULA SIZE (20 + 48* numberRegion)
    // 20-bytes (i.e. 5 words) for header-footer, only needed once and
    // 48-bytes (i.e. 12 words) for each DrmDataStruct sub-sample structure

    public int getEncryptionMetadataLength( SampleEncryptionInfo ioSampleEncryptionInfo) {
        // No encryption info means no metadata is needed.
        if ( ioSampleEncryptionInfo == null) {
            return 0;
        }
        final EncryptedBufferRegion[] ioRegions = ioSampleEncryptionInfo.getEncryptedRegions();

        if(ioRegions == null || ioRegions.length == 0) {
            return 0;
        }

        final int numberRegions = ioRegions.length;

        return (DRMMETADATABLOCK_FOOTER_SIZE +
                (DRMMETADATABLOCK_PER_ENCRYPTED_REGION_STRUCTURE_SIZE * numberRegions));
    }

    public long getLastSubmittedDecodeTimeInNanos() {
        return mLastSubmittedDecodeTimeInNanoseconds;
    }

    public void initialize(
            SampleType sampleType,
            CodecConfig codecConfig)
            throws PlaybackException {
        mType = Preconditions.checkNotNull(sampleType, "type");
        // This throws if the FourCC has no native mapping, so initialize fails before any samples
        // are sent.
        mCodecType = NativeCodecTypes.valueOf(codecConfig.getFourCC());
    }

    public abstract void initialize(
            SampleType sampleType,
            TrackAdapter adapter,
            CodecConfig codecConfig,
            NativeRendererJniBase nativeWrapper
    ) throws PlaybackException;

    public boolean isDone() {
        return mIsDone;
    }

    protected boolean isVideo() {
        return mType == SampleType.VIDEO_SAMPLE;
    }

    public abstract void submitCodecData(SampleCodecData codecData, long presentationTimeUs) throws PlaybackException;

    public abstract void submitEos(long presentationTimeInUs) throws PlaybackException;

    /**
     * Submits a sample for rendering.
     * Calls the platform-specific implementation's submitSampleContent
     * Before calling this, this method calls the submitCodecData if the codec data has changed from the last time
     * and also sets the time of last submission (and the EOS flags if the sample was the last in the stream).
     * @param sample holder returned by sample extractor
     * @throws PlaybackException
     */
    public synchronized void submitSample(SampleHolder sample) throws PlaybackException {
        // Every sample must carry codec data, even when it is unchanged, because the change check
        // below compares against it.
        if (sample.getCodecData() == null || sample.getCodecData().getRawBytes() == null) {
            DLog.errorf("Missing codecData");
            throw new IllegalArgumentException("Missing codecData");
        }

        // Codec data is resent only when it differs by equals. The first sample after construction
        // or a flush always sends it.
        if (mLastCodecData == null || !mLastCodecData.equals(sample.getCodecData())) {
            submitCodecData(sample.getCodecData(), sample.getPresentationTime());
            mLastCodecData = sample.getCodecData();
        }

        // Recorded before the content is submitted, so readers on other threads can see the time
        // even if the submission throws.
        mLastSubmittedDecodeTimeInNanoseconds = sample.getDecodeTime();
        submitSampleContent(sample);

        // End of stream is signalled after the last sample's content, and isDone turns true only
        // once submitEos has returned without throwing.
        if (sample.getIsLastInStream()) {
            submitEos(sample.getPresentationTime());
            mIsDone = true;
        }
    }

    public abstract void submitSampleContent(SampleHolder sample) throws PlaybackException;
}

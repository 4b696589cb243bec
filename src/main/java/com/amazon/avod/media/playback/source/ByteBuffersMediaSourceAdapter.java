package com.amazon.avod.media.playback.source;

import android.media.MediaCodec;

import com.amazon.avod.media.playback.MediaDefaultConfiguration;
import com.amazon.avod.media.playback.util.TrackAdapter;
import com.amazon.avod.media.playback.util.TrackAdaptionStatus;
import com.amazon.avod.playback.PlaybackException;
import com.amazon.avod.playback.renderer.shared.SampleMetadata;
import com.amazon.avod.playback.sampling.SampleCodecData;
import com.amazon.avod.playback.sampling.SampleEncryptionInfo;
import com.amazon.avod.playback.sampling.SampleHolder;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

/**
 * Use as ByteBuffers media source.
 */
public class ByteBuffersMediaSourceAdapter implements MediaSource {

    private final Object mMutex = new Object();
    private Queue<SampleMetadata> mSampleQueue = new ArrayDeque<SampleMetadata>();
    private volatile long mLastSubmittedTimeInNanoseconds = -1;
    /*
     * Refers to the codec data included in the most recently submitted sample.
     */
    private SampleCodecData mLastSubmittedCodecData = null;
    private boolean mHasReadEndOfStream = false;
    private final TrackAdaptionStatus mTrackAdaptionStatus = new TrackAdaptionStatus();
    private final TrackAdapter mTrackAdapter;
    private final MediaDefaultConfiguration mConfig;
    private final boolean mSkipSendingAudioTrackHeaderAsStandaloneSample;
    private final long mBufferedTimeThrottleMicros;

    /**
     * Instance initializer with the default configuration.
     * 
     * @param skipSendingAudioTrackHeaderAsStandaloneSample if true, we will not send individual Audio track header as
     * an independent sample.
     * @param trackAdapter trackAdapter converter instance.
     */

    public ByteBuffersMediaSourceAdapter(final boolean skipSendingAudioTrackHeaderAsStandaloneSample,
                                         final TrackAdapter trackAdapter) {
        this(skipSendingAudioTrackHeaderAsStandaloneSample, trackAdapter, MediaDefaultConfiguration.getInstance());
    }

    /**
     * Instance initializer with specified configuration.
     * 
     * @param skipSendingAudioTrackHeaderAsStandaloneSample if true, we will not send individual Audio track header as
     * an independent sample.
     * @param trackAdapter trackAdapter converter instance.
     * @param config configuration value for buffering duration.
     */
    public ByteBuffersMediaSourceAdapter(final boolean skipSendingAudioTrackHeaderAsStandaloneSample,
                                         final TrackAdapter trackAdapter,
                                         final MediaDefaultConfiguration config) {
        mSkipSendingAudioTrackHeaderAsStandaloneSample = skipSendingAudioTrackHeaderAsStandaloneSample;
        mTrackAdapter = Preconditions.checkNotNull(trackAdapter, "trackAdapter");
        mConfig = Preconditions.checkNotNull(config, "config");
        mBufferedTimeThrottleMicros = mConfig.getBufferedTimeThrottle().getTotalMicroseconds();
    }

    /**
     * Gets the {@link ByteBuffer} for this {@link SampleHolder}.
     *
     * This will return the underlying {@link ByteBuffer} if {@link SampleHolder#getNeedsBacking()} is false,
     * otherwise a newly allocated copy of its data.
     *
     * @param sample A {@link SampleHolder} to get the backed {@link ByteBuffer} from.
     * @return A {@link ByteBuffer} containing the data of this {@link SampleHolder}
     */
    private ByteBuffer getSampleByteBuffer(final SampleHolder sample) {
        ByteBuffer result;

        result = sample.getData();
        // When backing is needed the data is copied from position 0 up to its limit, so the
        // stored sample no longer shares the holder's buffer, which may be reused after
        // submission.
        if (sample.getNeedsBacking()) {
            ByteBuffer backedByteBuffer = ByteBuffer.allocate(result.capacity());
            // Assure reading from the beginning.
            result.rewind();
            // Copy the data.
            backedByteBuffer.put(result);
            // Assure reading from the beginning.
            backedByteBuffer.flip();
            result = backedByteBuffer;
        }
        // Without backing, the holder's own buffer is stored and must stay unchanged until
        // readSampleData writes it out.
        return result;
    }

    /**
     * @see com.amazon.avod.media.playback.source.MediaSource#advance()
     */
    @Override
    public void advance() {
        synchronized (mMutex) {
            mSampleQueue.remove();
        }
    }

    /**
     * @see com.amazon.avod.media.playback.source.MediaSource#dispose()
     */
    @Override
    public void dispose() {
        synchronized (mMutex) {
            mSampleQueue = null;
        }
    }

    /**
     * @see com.amazon.avod.media.playback.source.MediaSource#flush()
     */
    @Override
    public void flush() {
        synchronized (mMutex) {
            mSampleQueue.clear();
            mHasReadEndOfStream = false;
            mLastSubmittedTimeInNanoseconds = -1;
            mLastSubmittedCodecData = null;
        }
    }

    /**
     * @see com.amazon.avod.media.playback.source.MediaSource#getBufferedBytes()
     */
    @Override
    public long getBufferedBytes() {
        // Not applicable since we not buffering raw bytes
        return 0;
    }

    /**
     * Return the number of buffered microseconds. This is calculated as the difference between the timestamp on the
     * first sample in the sample queue and the last submitted sample.
     * 
     * @see com.amazon.avod.media.playback.source.MediaSource#getBufferedTimeUs()
     */
    @Override
    public long getBufferedTimeUs() {
        synchronized (mMutex) {
            if (!hasNext()) {
                return 0;
            }

            return TimeUnit.NANOSECONDS.toMicros(mLastSubmittedTimeInNanoseconds)
                    - mSampleQueue.peek().getPresentationTimeUs();
        }
    }

    /**
     * We don't check buffer capacity for bytebuffer based approach so setting this as 0
     *
     * @see com.amazon.avod.media.playback.source.MediaSource#getCapacityBytes()
     */
    @Override
    public long getCapacityBytes() {
        // 0 here means no byte limit; capacity is enforced in time by hasCapacityForMoreSamples.
        return 0;
    }

    /**
     * @see com.amazon.avod.media.playback.source.MediaSource#getCapacityUs()
     */
    @Override
    public long getCapacityUs() {
        return mBufferedTimeThrottleMicros;
    }

    /**
     * @see com.amazon.avod.media.playback.source.MediaSource#getLastSubmittedTimeInNanos()
     */
    @Override
    public long getLastSubmittedTimeInNanos() {
        return mLastSubmittedTimeInNanoseconds;
    }

    /**
     * @see com.amazon.avod.media.playback.source.MediaSource#getSampleTimeUs()
     */
    @Override
    public long getSampleTimeUs() {
        synchronized (mMutex) {
            return mSampleQueue.element().getPresentationTimeUs();
        }
    }

    /**
     * With the ByteBuffer based approach, we still need to keep a buffer of samples around - but the concept of 
     * buffered bytes doesn't apply, so we opt to buffer X microseconds of samples rather than X bytes. X is defined by
     * the configuration value.
     *
     * @see com.amazon.avod.media.playback.source.MediaSource#hasCapacityForMoreSamples()
     */
    @Override
    public boolean hasCapacityForMoreSamples() {
        synchronized (mMutex) {
            // Uses <=, so one more sample is accepted when exactly at the throttle; buffered time
            // may then exceed it by one sample's duration.
            return getBufferedTimeUs() <= mBufferedTimeThrottleMicros;
        }
    }

    /**
     * @see com.amazon.avod.media.playback.source.MediaSource#hasNext()
     */
    @Override
    public boolean hasNext() {
        synchronized (mMutex) {
            // Null-checked so it returns false after dispose(), unlike the other queue accessors.
            return mSampleQueue != null && !mSampleQueue.isEmpty();
        }
    }

    /**
     * @see com.amazon.avod.media.playback.source.MediaSource#hasReadEndOfStream()
     */
    @Override
    public boolean hasReadEndOfStream() {
        synchronized (mMutex) {
            return mHasReadEndOfStream;
        }
    }

    /**
     * @see com.amazon.avod.media.playback.source.MediaSource#readSampleData(java.nio.ByteBuffer)
     */
    @Override
    public SampleMetadata readSampleData(final ByteBuffer buffer) throws PlaybackException {
        synchronized (mMutex) {
            final SampleMetadata sample = mSampleQueue.element();
            buffer.clear();

            // Codec bytes go in ahead of the sample data, matching the offset recorded at
            // submission.
            final byte[] codecData = sample.getCodecData();
            if (codecData != null) {
                buffer.put(codecData);
            }

            final long presentationTimeUs = sample.getPresentationTimeUs();
            final ByteBuffer sampleData = sample.getSampleData();

            // Adapt the sample data into the output buffer
            if (sampleData != null) {
                sampleData.rewind();
                // Writes sampleData.limit() bytes starting from position 0 after the rewind, so a
                // repeated read without advance() yields the same output.
                mTrackAdapter.writeAdaptedSample(sampleData, buffer, sampleData.limit(), mTrackAdaptionStatus);

                // Log sample adaption error and throw error
                if (mTrackAdaptionStatus.getError() != null) {
                    throw new PlaybackException(mTrackAdaptionStatus.getError(),
                            String.format("Failed to adapt sample @ %d, Error: %d %d %d %d %d, FragmentUrl: %s",
                                    presentationTimeUs,
                                    mTrackAdaptionStatus.getFragmentBufferSize(),
                                    mTrackAdaptionStatus.getSrcBufferRemaining(),
                                    mTrackAdaptionStatus.getDstBufferRemaining(),
                                    mTrackAdaptionStatus.getBytesWritten(),
                                    mTrackAdaptionStatus.getNALSampleSize(),
                                    sample.getFragmentUrl()));
                }
            }

            // The consumer of this session expects all data from this metadata object to be written to the buffer
            if (buffer.position() != sample.getSize()) {
                throw new PlaybackException(PlaybackException.PlaybackError.SAMPLE_ADAPTION_FAILURE,
                                        String.format("Failed to adapt sample completely, FragmentUrl: %s",
                                                sample.getFragmentUrl()));
            }

            // Sample data has been written out. Remove the reference to it.
            sample.clearSampledata();
            return sample;
        }
    }

    /**
     * @see com.amazon.avod.media.playback.source.MediaSource#submitSample(com.amazon.avod.playback.sampling.SampleHolder)
     */
    @Override
    public void submitSample(final SampleHolder sample) throws PlaybackException {
        synchronized (mMutex) {
            int codecDataSize = 0;
            final long submittedTimeUs = TimeUnit.NANOSECONDS.toMicros(sample.getPresentationTime());

            final SampleCodecData sampleCodecData = sample.getCodecData();
            final ByteBuffer sampleByteBuffer = getSampleByteBuffer(sample);
            
            // Codec data is available in sample at beginning.
            if (sampleCodecData != null && !sampleCodecData.equals(mLastSubmittedCodecData)) {
                final byte[] codecData = sample.getCodecData().getRawBytes();
                
                switch (sample.getType()) {
                    case VIDEO_SAMPLE:
                        /*
                         * Video track header information will be supplied in-band with the stream at the above byte
                         * offset
                         */
                        codecDataSize = codecData.length;
                        break;
                    case AUDIO_SAMPLE:
                        /*
                         * Audio track header information will be supplied out-of-band as a separate sample
                         */
                        final SampleMetadata sampleMetadata = getHeaderSampleMetadata(sample, codecData,
                                submittedTimeUs);
                        if (null != sampleMetadata) {
                            // Queued before the sample's own entry, flagged as codec config, with
                            // the same presentation time.
                            mSampleQueue.add(sampleMetadata);
                        }
                        break;
                    default:
                        // Nothing to do
                }
            }

            final SampleEncryptionInfo sampleEncryptionInfo = sample.getEncryptionInfo();

            // Create SampleMetadata with information of the NAL unit.
            final SampleMetadata bufferedSample;
            if (sampleEncryptionInfo != null && sampleEncryptionInfo.getEncryptedRegions().length > 0) {
                bufferedSample = SampleMetadata.newSampleMetaDataWithEncryptionInfo(codecDataSize + sample.getSize() /* dataSize */,
                                                             submittedTimeUs /* presentationTimeUs */,
                                                             0 /* flags */,
                                                             sample.getType() /* mediaType */,
                                                             codecDataSize /* offset */, 
                                                             sampleEncryptionInfo /* encryptionInfo */,
                                                             sample.getBitrate() /* bitrate */,
                                                             codecDataSize == 0 ? null : sampleCodecData.getRawBytes() /* codecData */,
                                                             sampleByteBuffer /* sampleData */,
                                                             sample.getFragmentUrl());
            } else {
                bufferedSample = SampleMetadata.newSampleMetaData(codecDataSize + sample.getSize() /* dataSize */,
                                                    submittedTimeUs /* presentationTimeUs */,
                                                    0 /* flags */,
                                                    sample.getType() /* mediaType */,
                                                    sample.getBitrate() /* bitrate */,
                                                    codecDataSize == 0 ? null : sampleCodecData.getRawBytes() /* codecData */,
                                                    sampleByteBuffer /* sampleData */,
                                                    sample.getFragmentUrl());
            }

            mSampleQueue.add(bufferedSample);
            mLastSubmittedTimeInNanoseconds = sample.getPresentationTime();
            mLastSubmittedCodecData = sample.getCodecData();
            // Reflects only the latest sample, so any later submission overrides an earlier
            // last-in-stream flag.
            mHasReadEndOfStream = sample.getIsLastInStream();
        }
    }

    /*
     * Creates a SampleMetaData out of a given audio track header, if feasible.
     */
    private SampleMetadata getHeaderSampleMetadata(final SampleHolder sample,
                                                final byte[] codecData,
                                                final long submittedTimeUs) {
        SampleMetadata sampleMetadata = null;

        if (mSkipSendingAudioTrackHeaderAsStandaloneSample) {
            DLog.logf("skip sending standalone sample with audio track header");
        } else {
            sampleMetadata = SampleMetadata.newSampleMetaData(codecData.length /* dataSize */,
                                        submittedTimeUs /* presentationTimeUs */,
                                        MediaCodec.BUFFER_FLAG_CODEC_CONFIG /* flags */,
                                        sample.getType() /* mediaType */,
                                        sample.getBitrate() /* bitrate */,
                                        codecData /* codecData */,
                                        null /* sampleData */,
                                        sample.getFragmentUrl());
        }

        return sampleMetadata;
    }
}

package com.amazon.avod.media.playback.source;

import android.media.MediaCodec;

import com.amazon.avod.media.playback.util.CircularByteBuffer;
import com.amazon.avod.media.playback.util.TrackAdapter;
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
 * Use as buffering media source.
 */
public class BufferingMediaSourceAdapter implements MediaSource {
    private final Object mMutex = new Object(); 
    private final int mMaxSampleSizeBytes;
    private CircularByteBuffer mBuffer;
    private Queue<SampleMetadata> mSampleQueue = new ArrayDeque<>();
    private volatile long mLastSubmittedTimeInNanoseconds = -1;
    /*
     * Refers to the codec data included in the most recently submitted sample.
     */
    private SampleCodecData mLastSubmittedCodecData = null;
    private boolean mHasReadEndOfStream = false;
    private final TrackAdapter mTrackAdapter;
    private final boolean mSkipSendingAudioTrackHeaderAsStandaloneSample;

    /**
     * Instance initializer.
     *
     * @param bufferCapacityBytes capacity of the CircularByteBuffer used to store the samples' data.
     * @param maxSampleSizeBytes maximum possible size of a sample, in bytes.
     * @param skipSendingAudioTrackHeaderAsStandaloneSample - if true, we will not send individual Audio track header as
     * an independent sample.
     * @param trackAdapter - holds a track adapter converter instance.
     */
    public BufferingMediaSourceAdapter(final int bufferCapacityBytes,
                                       final int maxSampleSizeBytes,
                                       final boolean skipSendingAudioTrackHeaderAsStandaloneSample,
                                       final TrackAdapter trackAdapter) {
        mBuffer = CircularByteBuffer.allocate(bufferCapacityBytes);
        mMaxSampleSizeBytes = maxSampleSizeBytes;
        mTrackAdapter = Preconditions.checkNotNull(trackAdapter, "trackAdapter");
        mSkipSendingAudioTrackHeaderAsStandaloneSample = skipSendingAudioTrackHeaderAsStandaloneSample;
    }

    /**
     * Removes the current sample from this source.
     */
    @Override
    public void advance() {
        synchronized (mMutex) {
            // Throws if the queue is empty. Only the metadata entry is dropped here; the bytes
            // were already consumed from the circular buffer by readSampleData.
            mSampleQueue.remove();
        }
    }

    /**
     * Releases the buffer and the sample queue by dropping the references to them.
     */
    @Override
    public void dispose() {
        synchronized (mMutex) {
            // After this every other method except getCapacityUs and getLastSubmittedTimeInNanos
            // throws on the null fields.
            mBuffer = null;
            mSampleQueue = null;
        }
    }

    @Override
    public void flush() {
        synchronized (mMutex) {
            mSampleQueue.clear();
            mBuffer.clear();
            mHasReadEndOfStream = false;
            // -1 marks that nothing has been submitted since the last flush.
            mLastSubmittedTimeInNanoseconds = -1;
            mLastSubmittedCodecData = null;
        }
    }

    @Override
    public long getBufferedBytes() {
        synchronized (mMutex) {
            // The buffer position is taken as the count of bytes waiting to be read.
            return mBuffer.position();
        }
    }

    /**
     * Return the number of buffered microseconds. This is calculated as the difference between the timestamp
     * on the first sample in the sample queue and the last submitted sample.
     */
    @Override
    public long getBufferedTimeUs() {
        synchronized (mMutex) {
            if (!hasNext()) {
                return 0;
            }

            // Last submitted time minus the head sample's time; e.g. head at 2,000,000 us and last
            // submitted at 5,000,000,000 ns gives 3,000,000 us. Can be negative if times go
            // backwards.
            return TimeUnit.NANOSECONDS.toMicros(mLastSubmittedTimeInNanoseconds)
                    - mSampleQueue.peek().getPresentationTimeUs();
        }
    }

    @Override
    public long getCapacityBytes() {
        return mBuffer.capacity();
    }

    /*
     * We are buffering media bytes. Capacity is defined in bytes, hence capacity of buffer in microseconds
     * is defined as 0 (unlimited).
     */
    @Override
    public long getCapacityUs() {
        return 0;
    }

    @Override
    public long getLastSubmittedTimeInNanos() {
        return mLastSubmittedTimeInNanoseconds;
    }

    @Override
    public long getSampleTimeUs() {
        synchronized (mMutex) {
            return mSampleQueue.element().getPresentationTimeUs();
        }
    }

    /**
     * We can only accept another sample if there is enough space to accommodate the largest possible sample.
     */
    @Override
    public boolean hasCapacityForMoreSamples() {
        synchronized (mMutex) {
            // Checks against the largest possible sample rather than the next one, so a true
            // result always leaves room for any single submission.
            return mBuffer.remaining() >= mMaxSampleSizeBytes;
        }
    }

    @Override
    public boolean hasNext() {
        synchronized (mMutex) {
            return !mSampleQueue.isEmpty();
        }
    }

    @Override
    public boolean hasReadEndOfStream() {
        synchronized (mMutex) {
            return mHasReadEndOfStream;
        }
    }

    @Override
    public SampleMetadata readSampleData(ByteBuffer buffer) {
        synchronized (mMutex) {
            // Throws if the queue is empty; callers check hasNext() first. Reads exactly the head
            // entry's size from the circular buffer.
            SampleMetadata sample = mSampleQueue.element();
            buffer.clear();
            mBuffer.get(buffer, sample.getSize());
            return sample;
        }
    }

    @Override
    public void submitSample(final SampleHolder sample) throws PlaybackException {
        synchronized (mMutex) {
            int codecDataSize = 0;
            final long submittedTimeUs = TimeUnit.NANOSECONDS.toMicros(sample.getPresentationTime());

            final SampleCodecData sampleCodecData = sample.getCodecData();
            if (sampleCodecData != null && !sampleCodecData.equals(mLastSubmittedCodecData)) {
                // The codec bytes are written only when they differ from the previous sample's, so
                // a run of samples sharing one header carries it once, on the first sample.
                final byte[] codecData = sample.getCodecData().getRawBytes();
                switch (sample.getType()) {
                    case VIDEO_SAMPLE:
                        /*
                         * Video track header information is supplied in-band, written to the buffer ahead of the
                         * sample data and included in the same sample.
                         */
                        codecDataSize = codecData.length;
                        // Written before the adapted sample bytes, so the queued entry's size
                        // becomes codecDataSize + sample size and its offset is codecDataSize;
                        // e.g. a 40-byte header with a 1000-byte sample gives size 1040, offset
                        // 40.
                        mBuffer.put(codecData, 0, codecDataSize);
                        break;
                    case AUDIO_SAMPLE:
                        final SampleMetadata sampleMetadata = getHeaderSampleMetadata(sample, codecData,
                                submittedTimeUs);
                        if (null != sampleMetadata) {
                            // The header entry is queued ahead of the sample it came with, so the
                            // consumer reads the codec-config entry first, with the same
                            // presentation time.
                            mSampleQueue.add(sampleMetadata);
                            /*
                             * Audio track header information will be supplied out-of-band as a separate sample,
                             * so we should not amend it to the base sample.
                             */
                            mBuffer.put(codecData, 0, codecData.length);
                        }
                        break;
                    default:
                        // Nothing to do
                }
            }
            // Takes the sample's reported size as the input length; a result of zero or less is
            // treated as failure and nothing is queued for the sample.
            final long bytesWritten = mTrackAdapter.writeAdaptedSample(sample.getData() /* input */,
                                                mBuffer /* output */,
                                                sample.getSize());
            // If this throws, any codec bytes already put into the buffer (and an audio header
            // entry already queued) stay behind with no matching sample entry.
            if (0 >= bytesWritten) {
                throw new PlaybackException(PlaybackException.PlaybackError.SAMPLE_ADAPTION_FAILURE,
                                        String.format("Failed to adapt sample, bytes copied=%d,"
                                                      + " FragmentUrl: %s", (int) bytesWritten,
                                                                            sample.getFragmentUrl()));
            }

            final SampleEncryptionInfo sampleEncryptionInfo = sample.getEncryptionInfo();

            // Create SampleMetadata with information of the NAL unit we just copied.
            final SampleMetadata bufferedSample;
            if (sampleEncryptionInfo != null && sampleEncryptionInfo.getEncryptedRegions().length > 0) {
                bufferedSample = SampleMetadata.newSampleMetaDataWithEncryptionInfo(
                                                             codecDataSize + sample.getSize() /* dataSize */,
                                                             submittedTimeUs /* presentationTimeUs */,
                                                             0 /* flags */,
                                                             sample.getType() /* mediaType */,
                                                             codecDataSize /* offset */, 
                                                             sampleEncryptionInfo /* encryptionInfo */,
                                                             sample.getBitrate() /* bitrate */,
                                                             sample.getFragmentUrl());
            } else {
                bufferedSample = SampleMetadata.newSampleMetaData(
                                                    codecDataSize + sample.getSize() /* dataSize */,
                                                    submittedTimeUs /* presentationTimeUs */,
                                                    0 /* flags */,
                                                    sample.getType() /* mediaType */,
                                                    sample.getBitrate() /* bitrate */,
                                                    sample.getFragmentUrl());
            }

            mSampleQueue.add(bufferedSample);
            mLastSubmittedTimeInNanoseconds = sample.getPresentationTime();
            mLastSubmittedCodecData = sample.getCodecData();
            // Reflects only the latest sample, so a later submission after the last-in-stream one
            // clears the flag.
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

        // When skipping, null is returned and the caller neither queues an entry nor writes the
        // header bytes.
        if (mSkipSendingAudioTrackHeaderAsStandaloneSample) {
            DLog.logf("skip sending standalone sample with audio track header");
        } else {
            sampleMetadata = SampleMetadata.newSampleMetaData(codecData.length /* dataSize */,
                                        submittedTimeUs /* presentationTimeUs */,
                                        MediaCodec.BUFFER_FLAG_CODEC_CONFIG /* flags */,
                                        sample.getType() /* mediaType */,
                                        sample.getBitrate() /* bitrate */,
                                        sample.getFragmentUrl());
        }

        return sampleMetadata;
    }
}

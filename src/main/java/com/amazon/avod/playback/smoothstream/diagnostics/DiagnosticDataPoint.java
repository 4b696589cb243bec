package com.amazon.avod.playback.smoothstream.diagnostics;

import com.amazon.avod.content.dash.quality.heuristic.FragmentType;
import com.amazon.avod.content.smoothstream.manifest.StreamType;
import com.amazon.avod.media.TimeSpan;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * The diagnostics of one downloaded fragment: its bitrate and the bitrate cap in force, the download rates, and how
 * much content sat in the native and in-memory buffers when it came.
 */
public class DiagnosticDataPoint extends DataPoint {
    private final int mBitrate;
    private final Optional<Integer> mBitrateCap;
    private final Optional<String> mBitrateCapDescription;
    private final long mDownloadRate;
    private final long mAverageDownloadRate;
    private final long mLatencyInNanos;
    private final long mDeltaConsumeInNanos;
    private final FragmentType mFragmentType;
    private final StreamType mStreamType;
    private final long mTimeToTheFirstByteInNanos;

    /**
     * @param timeStamp the fragment's presentation time.
     * @param bitrate the fragment's bitrate, in bits per second.
     * @param bitrateCap the bitrate cap in force, for video fragments.
     * @param bitrateCapDescription what the cap comes from (resolution band and media quality), or the audio format.
     * @param downloadRate the bandwidth the fragment was downloaded at, in bits per second.
     * @param averageDownloadRate the averaged bandwidth, in bits per second.
     * @param latencyInNanos the content between the play head and the last fragment submitted to native playback.
     * @param deltaConsumeInNanos the content between this fragment and the last fragment submitted to native playback.
     * @param fragmentType the kind of fragment download (baseline, upgrade ...).
     * @param streamType the fragment's stream type.
     * @param timeToTheFirstByteInNanos the time to the first byte of the download.
     */
    DiagnosticDataPoint(@Nonnull final TimeSpan timeStamp, final int bitrate, @Nonnull final Optional<Integer> bitrateCap,
            @Nonnull final Optional<String> bitrateCapDescription, final long downloadRate, final long averageDownloadRate,
            final long latencyInNanos, final long deltaConsumeInNanos, final FragmentType fragmentType,
            final StreamType streamType, final long timeToTheFirstByteInNanos) {
        super(timeStamp);
        mBitrate = bitrate;
        // Never null: an absent Optional stands for no cap.
        mBitrateCap = Preconditions.checkNotNull(bitrateCap, "bitrateCap");
        mBitrateCapDescription = Preconditions.checkNotNull(bitrateCapDescription, "bitrateCapDescription");
        mDownloadRate = downloadRate;
        mAverageDownloadRate = averageDownloadRate;
        mLatencyInNanos = latencyInNanos;
        mDeltaConsumeInNanos = deltaConsumeInNanos;
        mFragmentType = fragmentType;
        mStreamType = streamType;
        mTimeToTheFirstByteInNanos = timeToTheFirstByteInNanos;
    }

    public int getBitrate() {
        return mBitrate;
    }

    @Nonnull
    public Optional<Integer> getBitrateCap() {
        return mBitrateCap;
    }

    @Nonnull
    public Optional<String> getBitrateCapDescription() {
        return mBitrateCapDescription;
    }

    public long getDownloadRate() {
        return mDownloadRate;
    }

    public long getAverageDownloadRate() {
        return mAverageDownloadRate;
    }

    public long getLatencyInNanos() {
        return mLatencyInNanos;
    }

    /** @return the content submitted to native playback but not played yet. */
    public long getNativeBufferTimeInNanoseconds() {
        // Same value as getLatencyInNanos: the latency is the native buffer depth.
        return mLatencyInNanos;
    }

    /** @return the content downloaded but not submitted to native playback yet. */
    public long getInMemoryBufferTimeInNanoseconds() {
        // The delta consume given at construction, read as in-memory buffer depth.
        return mDeltaConsumeInNanos;
    }

    public FragmentType getFragmentType() {
        return mFragmentType;
    }

    public StreamType getStreamType() {
        return mStreamType;
    }

    public long getTimeToTheFirstByteInNanos() {
        return mTimeToTheFirstByteInNanos;
    }

    /**
     * Audio and video fragments of the same time are different points: ties on time sort by stream type, then by
     * fragment type.
     */
    @Override
    public int compareTo(@Nonnull final DataPoint other) {
        final int byTime = super.compareTo(other);
        // Against a plain DataPoint, a time tie stays a tie, as in the base ordering.
        if (byTime != 0 || !(other instanceof DiagnosticDataPoint)) {
            return byTime;
        }
        final DiagnosticDataPoint point = (DiagnosticDataPoint) other;
        // Audio and video fragments both at 10 s stay separate in a TreeSet, ordered by the stream
        // type's enum order.
        final int byStream = compareNullable(mStreamType, point.mStreamType);
        return byStream != 0 ? byStream : compareNullable(mFragmentType, point.mFragmentType);
    }

    @Override
    public boolean equals(final Object other) {
        // Equal exactly when classes match and compareTo gives 0, which now also counts stream and
        // fragment type. The time-only hash stays consistent because equal points share a time.
        return super.equals(other);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    private static <E extends Enum<E>> int compareNullable(final E first, final E second) {
        // The same constant, or both null, is a tie.
        if (first == second) {
            return 0;
        }
        if (first == null) {
            // Null sorts before any type.
            return -1;
        }
        // Otherwise the enums' declaration order decides.
        return second == null ? 1 : first.compareTo(second);
    }
}

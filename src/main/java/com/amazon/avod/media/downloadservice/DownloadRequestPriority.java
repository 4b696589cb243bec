package com.amazon.avod.media.downloadservice;

import com.amazon.avod.util.DataUnit;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.primitives.Longs;

/**
 * Priority used to order download requests inside a {@link DownloadService}. Requests are ordered first by their
 * {@link PriorityTier} and then, inside a tier, by their timeUntilNeededInNanos values.
 */
public class DownloadRequestPriority implements Comparable<DownloadRequestPriority> {
    private final PriorityTier mTier;
    // Approximate expected size in bytes of the downloaded content.
    private final int mApprxSizeBytes;
    // Relative time until the data specified by the request is actually needed.
    private final long mTimeUntilNeededInNanoseconds;

    public DownloadRequestPriority(final PriorityTier priorityTier,
                                   final int approxSizeBytes,
                                   final long timeUntilNeededInNanoseconds) {
        this.mTier = priorityTier;
        this.mApprxSizeBytes = approxSizeBytes;
        this.mTimeUntilNeededInNanoseconds = timeUntilNeededInNanoseconds;
    }

    @Override
    public int compareTo(final DownloadRequestPriority candidate) {
        // Ordering is by tier first, then by earliest need. A smaller time until needed sorts
        // first; e.g. same tier with 2s versus 5s gives a negative result.
        final int tierComparison = getTier().compareTo(candidate.getTier());

        if (tierComparison != 0) {
            return tierComparison;
        }

        return Longs.compare(getTimeUntilNeededInNanos(), candidate.getTimeUntilNeededInNanos());
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || getClass() != obj.getClass()) {
            return false;
        } else {
            final DownloadRequestPriority obj2 = (DownloadRequestPriority)obj;
            // Equality uses only the tier and the time, matching compareTo and hashCode. The
            // approximate size is ignored, so priorities that differ only in size are equal.
            return !Objects.equal(mTimeUntilNeededInNanoseconds, obj2.mTimeUntilNeededInNanoseconds)
                    || !Objects.equal(mTier, obj2.mTier) ? false : true;
        }
    }

    /**
     * Returns the approximate size of the download.
     */
    public int getApprxSizeBytes() {
        return mApprxSizeBytes;
    }

    /**
     * Returns the {@link PriorityTier} for this priority.
     */
    public PriorityTier getTier() {
        return mTier;
    }

    /**
     * Returns the relative time until the data specified by the request is needed.
     */
    public long getTimeUntilNeededInNanos() {
        return mTimeUntilNeededInNanoseconds;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals; the size is left out.
        return Objects.hashCode(mTier, mTimeUntilNeededInNanoseconds);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("Tier", mTier)
            .add("Time", mTimeUntilNeededInNanoseconds)
            .add("Size (KB)", DataUnit.BYTES.toKiloBytes(mApprxSizeBytes))
            .toString();
    }
}

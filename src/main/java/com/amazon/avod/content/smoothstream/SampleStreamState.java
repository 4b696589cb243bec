package com.amazon.avod.content.smoothstream;

/**
 * State shared by the sample streams of one session: the audio/video sync offset that audio gaps and
 * overlaps build up, added to the timestamps of every later sample until an audio seek clears it.
 * Streams run on several threads, so access is synchronized.
 */
class SampleStreamState {
    /**
     * Only read or written under this object's lock.
     */
    private long mAvSyncOffsetInNanoseconds;

    synchronized long getAvSyncOffsetInNanoseconds() {
        return mAvSyncOffsetInNanoseconds;
    }

    /**
     * The read-add-write runs under the lock, so adjustments made at the same time are not lost.
     */
    synchronized void adjustAvSyncOffsetByNanoseconds(final long adjustmentInNanoseconds) {
        mAvSyncOffsetInNanoseconds += adjustmentInNanoseconds;
    }

    synchronized void resetAvSyncOffset() {
        mAvSyncOffsetInNanoseconds = 0;
    }
}

package com.amazon.avod.media.playback.render;

/**
 * This class holds multiple values resulting from submitting a buffer.
 */
public class SubmitBufferResult {
    /**
     * Zero bytes read is the default until set.
     */
    private int mBytesRead = 0;
    /**
     * A new result reports -3 until a setter is called, so callers can tell an unset release time
     * from any real one.
     */
    private long mAdjustedReleaseTimeNs = -3;

    /**
     * @return The adjusted release time in nanoseconds.
     */
    public long getAdjustedReleaseTimeNs() {
        return mAdjustedReleaseTimeNs;
    }
    
    /**
     * @return The number of bytes that were read from the given buffer.
     */
    public int getBytesRead() {
        return mBytesRead;
    }
    
    public void setAdjustedReleaseTimeNs(long releaseTimeNs) {
        mAdjustedReleaseTimeNs = releaseTimeNs;
    }
    
    public void setBytesRead(int bytesRead) {
        mBytesRead = bytesRead;
    }
}

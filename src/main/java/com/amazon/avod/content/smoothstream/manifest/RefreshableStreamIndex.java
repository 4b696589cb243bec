/*
 * Wraps a replaceable StreamIndex and guards it with a read-write lock. Query methods take the
 * read lock and forward the call to whichever index is current, so many readers can run at once.
 * refresh takes the write lock, waits for in-flight queries to finish, and installs a new index.
 * When both the old and the new index are PeriodAwareStreamIndex, refresh first copies the old
 * period view onto the new one. release forwards without locking, and toString goes through
 * toJson, so it takes the read lock.
 */
package com.amazon.avod.content.smoothstream.manifest;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.smoothstream.PeriodAwareStreamIndex;
import com.amazon.avod.media.AudioFormat;
import com.amazon.avod.media.VideoResolution;
import com.google.common.base.Preconditions;

import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

/**
 * Wraps a {@link StreamIndex}, adding refresh capability.
 */
class RefreshableStreamIndex implements StreamIndex {
    /**
     * Read side for the many query methods, write side only for refresh. ReentrantReadWriteLock
     * does not let a thread upgrade a held read lock to the write lock.
     */
    private final ReadWriteLock mLock = new ReentrantReadWriteLock();
    /**
     * The current delegate, replaced only by refresh. It is not volatile, so code reading it
     * should hold the read lock (see readLock/unlock) to see the latest value.
     */
    protected StreamIndex mLatestStreamIndex;
    /**
     * A null argument makes checkNotNull throw NullPointerException, so the delegate is non-null
     * from construction on.
     */
    public RefreshableStreamIndex(final StreamIndex originalStreamIndex) {
    	mLatestStreamIndex = Preconditions.checkNotNull(originalStreamIndex, "originalStreamIndex");
    }

    @Override
    public AudioFormat getAudioFormat() {
        // The lock is taken before the try so the finally block only ever releases a lock this
        // thread actually holds; the same pattern repeats in every forwarding method below.
        readLock();
        try {
            // If the delegate throws, the finally block still releases the read lock, so a failing
            // query cannot block a later refresh forever.
            return mLatestStreamIndex.getAudioFormat();
        } finally {
            unlock();
        }
    }

    @Override
    public String getAudioTrackId() {
        readLock();
        try {
            return mLatestStreamIndex.getAudioTrackId();
        } finally {
            unlock();
        }
    }

    @Override
    public long getChunkDurationInNanos(final int chunkIndex) {
        readLock();
        try {
            return mLatestStreamIndex.getChunkDurationInNanos(chunkIndex);
        } finally {
            unlock();
        }
    }

    @Override
    public int getChunkIndexFromNanos(final long chunkTimeInNanos) {
        readLock();
        try {
            // Each call locks on its own, so a caller that maps a time to an index here and then
            // passes that index to getChunkTimeInNanos may hit a different delegate if refresh ran
            // in between.
            return mLatestStreamIndex.getChunkIndexFromNanos(chunkTimeInNanos);
        } finally {
            unlock();
        }
    }

    @Override
    public double getChunkQualityScore(final QualityLevel qualityLevel, final int chunkIndex) {
        readLock();
        try {
            return mLatestStreamIndex.getChunkQualityScore(qualityLevel, chunkIndex);
        } finally {
            unlock();
        }
    }

    @Override
    public long getChunkTimeInNanos(final int chunkIndex) {
        readLock();
        try {
            return mLatestStreamIndex.getChunkTimeInNanos(chunkIndex);
        } finally {
            unlock();
        }
    }

    @Override
    public long getChunkTimeOffsetInNanos(final int chunkIndex) {
        readLock();
        try {
            return mLatestStreamIndex.getChunkTimeOffsetInNanos(chunkIndex);
        } finally {
            unlock();
        }
    }

    @Override
    public QualityLevel getClosestQualityLevel(final int chunkIndex, final int targetBitrate) {
        readLock();
        try {
            // The lock covers only the lookup; the returned QualityLevel is used by the caller
            // after the read lock has been released.
            return mLatestStreamIndex.getClosestQualityLevel(chunkIndex, targetBitrate);
        } finally {
            unlock();
        }
    }

    @Override
    public VideoQualityLevel getClosestQualityLevelWithResolutionCap(final int chunkIndex, final int targetMBps, final VideoResolution maxResolution) {
        readLock();
        try {
            return mLatestStreamIndex.getClosestQualityLevelWithResolutionCap(chunkIndex, targetMBps, maxResolution);
        } finally {
            unlock();
        }
    }

    @Override
    public byte[] getDefaultKeyId() {
        readLock();
        try {
            return mLatestStreamIndex.getDefaultKeyId();
        } finally {
            unlock();
        }
    }

    @Override
    public double getDisplayAspectRatio() {
        readLock();
        try {
            return mLatestStreamIndex.getDisplayAspectRatio();
        } finally {
            unlock();
        }
    }

    @Override
    public long getEncodeTimeMillis(final long playbackTimeMillis) {
        readLock();
        try {
            return mLatestStreamIndex.getEncodeTimeMillis(playbackTimeMillis);
        } finally {
            unlock();
        }
    }

    @Override
    public long getExpectedChunkSizeInBytes(final QualityLevel qualityLevel, final int chunkIndex) {
        readLock();
        try {
            return mLatestStreamIndex.getExpectedChunkSizeInBytes(qualityLevel, chunkIndex);
        } finally {
            unlock();
        }
    }

    @Override
    public long getExpectedInitChunkSizeInBytes(QualityLevel qualityLevel) {
        readLock();
        try {
            return mLatestStreamIndex.getExpectedInitChunkSizeInBytes(qualityLevel);
        } finally {
            unlock();
        }
    }

    @Override
    public String getFourCC() {
        readLock();
        try {
            return mLatestStreamIndex.getFourCC();
        } finally {
            unlock();
        }
    }

    @Override
    public Map<String, String> getHeaders(final QualityLevel qualityLevel, final int chunkIndex) {
        readLock();
        try {
            // The map comes straight from the delegate and is handed back after unlocking, so the
            // caller's use of it is outside the lock.
            return mLatestStreamIndex.getHeaders(qualityLevel, chunkIndex);
        } finally {
            unlock();
        }
    }

    @Override
    public int getIndex() {
        readLock();
        try {
            return mLatestStreamIndex.getIndex();
        } finally {
            unlock();
        }
    }

    @Override
    public Map<String, String> getInitHeaders(final QualityLevel qualityLevel) {
        readLock();
        try {
            return mLatestStreamIndex.getInitHeaders(qualityLevel);
        } finally {
            unlock();
        }
    }

    @Override
    public String getInitUrl(final String cdnUrl, final QualityLevel qualityLevel, final int chunkIndex) {
        readLock();
        try {
            return mLatestStreamIndex.getInitUrl(cdnUrl, qualityLevel, chunkIndex);
        } finally {
            unlock();
        }
    }

    @Override
    public String getLanguage() {
        readLock();
        try {
            return mLatestStreamIndex.getLanguage();
        } finally {
            unlock();
        }
    }

    @Override
    public float getMaxFrameRate() {
        readLock();
        try {
            return mLatestStreamIndex.getMaxFrameRate();
        } finally {
            unlock();
        }
    }

    @Override
    public int getMaxHeight() {
        readLock();
        try {
            return mLatestStreamIndex.getMaxHeight();
        } finally {
            unlock();
        }
    }

    @Override
    public int getMaxWidth() {
        readLock();
        try {
            return mLatestStreamIndex.getMaxWidth();
        } finally {
            unlock();
        }
    }

    @Override
    public int getNumChunks() {
        readLock();
        try {
            return mLatestStreamIndex.getNumChunks();
        } finally {
            unlock();
        }
    }
    
    @Override
    public String getPeriodIdWithTimestampNanos(final long timestampNanos) {
    	readLock();
    	try {
    		// Delegates that do not override the StreamIndex default return null here.
    		return mLatestStreamIndex.getPeriodIdWithTimestampNanos(timestampNanos);
    	} finally {
    		unlock();
    	}
    }

    @Override
    public QualityLevel getQualityLevel(final int chunkIndex, final int qualityIndex) {
        readLock();
        try {
            return mLatestStreamIndex.getQualityLevel(chunkIndex, qualityIndex);
        } finally {
            unlock();
        }
    }

    @Override
    public QualityLevel getQualityLevel(final int chunkIndex, final QualityLevel closestActualProfile) {
        readLock();
        try {
            return mLatestStreamIndex.getQualityLevel(chunkIndex, closestActualProfile);
        } finally {
            unlock();
        }
    }

    @Override
    public QualityLevel getQualityLevelGreaterThanEqual(final int chunkIndex, final int lowerBoundTargetBitrate) {
        readLock();
        try {
            return mLatestStreamIndex.getQualityLevelGreaterThanEqual(chunkIndex, lowerBoundTargetBitrate);
        } finally {
            unlock();
        }
    }

    @Override
    public QualityLevel getQualityLevelLessThanEqual(final int chunkIndex, final int upperBoundTargetBitrate) {
        readLock();
        try {
            return mLatestStreamIndex.getQualityLevelLessThanEqual(chunkIndex, upperBoundTargetBitrate);
        } finally {
            unlock();
        }
    }

    @Override
    public QualityLevel[] getSortedQualityLevels(final int bufferSlot) {
        readLock();
        try {
            // The array is returned as the delegate provides it; the lock does not cover the
            // caller's later reads of its elements.
            return mLatestStreamIndex.getSortedQualityLevels(bufferSlot);
        } finally {
            unlock();
        }
    }

    @Override
    public long getStreamDurationInNanos() {
        readLock();
        try {
            return mLatestStreamIndex.getStreamDurationInNanos();
        } finally {
            unlock();
        }
    }

    @Override
    public long getStreamEndTimestampNanos() {
        readLock();
        try {
            return mLatestStreamIndex.getStreamEndTimestampNanos();
        } finally {
            unlock();
        }
    }

    @Override
    public long getStreamHandle() {
        readLock();
        try {
            return mLatestStreamIndex.getStreamHandle();
        } finally {
            unlock();
        }
    }

    @Override
    public long getStreamStartTimestampNanos() {
        readLock();
        try {
            return mLatestStreamIndex.getStreamStartTimestampNanos();
        } finally {
            unlock();
        }
    }

    @Override
    public StreamType getType() {
        readLock();
        try {
            return mLatestStreamIndex.getType();
        } finally {
            unlock();
        }
    }

    @Override
    public String getUrl(final String cdnUrl, final QualityLevel qualityLevel, final int chunkIndex) {
        readLock();
        try {
            return mLatestStreamIndex.getUrl(cdnUrl, qualityLevel, chunkIndex);
        } finally {
            unlock();
        }
    }

    @Override
    public boolean isAudio() {
        readLock();
        try {
            return mLatestStreamIndex.isAudio();
        } finally {
            unlock();
        }
    }

    @Override
    public boolean isHdr() {
        readLock();
        try {
            return mLatestStreamIndex.isHdr();
        } finally {
            unlock();
        }
    }

    @Override
    public boolean isLastDownloadableChunk(final int chunkIndex) {
        readLock();
        try {
            // The answer reflects only the delegate current at call time; after a refresh the same
            // chunkIndex may give a different result.
            return mLatestStreamIndex.isLastDownloadableChunk(chunkIndex);
        } finally {
            unlock();
        }
    }

    @Override
    public boolean isLastPlayableChunk(final int chunkIndex) {
        readLock();
        try {
            return mLatestStreamIndex.isLastPlayableChunk(chunkIndex);
        } finally {
            unlock();
        }
    }

    @Override
    public boolean isOutOfWindow(int chunkIndex) {
        readLock();
        try {
            return mLatestStreamIndex.isOutOfWindow(chunkIndex);
        } finally {
            unlock();
        }
    }

    @Override
    public boolean isVideo() {
        readLock();
        try {
            return mLatestStreamIndex.isVideo();
        } finally {
            unlock();
        }
    }

    /**
     * Exposed to subclasses so they can add locked accessors; each call must be matched by exactly
     * one unlock on the same thread, normally in a finally block.
     */
    protected void readLock() {
        mLock.readLock().lock();
    }

    /**
     * Blocks until every in-flight query has released its read lock. Calling this from a thread
     * that already holds the read lock deadlocks, because the lock cannot be upgraded.
     */
    public void refresh(final StreamIndex newStreamIndex) throws ContentException {
        mLock.writeLock().lock();

        try {
        	// The null check sits inside the try so that a NullPointerException still releases the
        	// write lock, and the old index stays in place.
        	Preconditions.checkNotNull(newStreamIndex, "streamIndex");

        	// The period view is carried over only when both indexes are period-aware; in any
        	// other pairing the new index is installed as given.
        	if (newStreamIndex instanceof PeriodAwareStreamIndex && mLatestStreamIndex instanceof PeriodAwareStreamIndex) {
        		final PeriodAwareStreamIndex refreshedPeriodAwareStreamIndex = (PeriodAwareStreamIndex) newStreamIndex;
        		final PeriodAwareStreamIndex latestPeriodAwareStreamIndex = (PeriodAwareStreamIndex) mLatestStreamIndex;
        		// The view is applied before the swap, so no reader can observe the new index
        		// without it; if this call throws, the assignment below is skipped and the old
        		// index stays current.
        		refreshedPeriodAwareStreamIndex.applyPeriodView(latestPeriodAwareStreamIndex.getPeriodView());
        	}
        	
        	// Published under the write lock; queries that acquire the read lock afterwards see
        	// this index.
        	mLatestStreamIndex = newStreamIndex;
        } finally {
            mLock.writeLock().unlock();
        }
    }

    @Override
    public void release() {
        // Runs without the lock and acts only on the index current at that moment; indexes
        // replaced earlier by refresh are not released by this method.
        mLatestStreamIndex.release();
    }

    @Override
    public boolean requiresInitFragments() {
        readLock();
        try {
            return mLatestStreamIndex.requiresInitFragments();
        } finally {
            unlock();
        }
    }

    @Override
    public JSONObject toJson() {
        readLock();
        try {
            return mLatestStreamIndex.toJson();
        } finally {
            unlock();
        }
    }

    @Override
    public String toString() {
        // Goes through toJson, so it takes the read lock and waits while a refresh holds the write
        // lock.
        return toJson().toString();
    }

    /**
     * Releases the read lock only; refresh releases its write lock itself, so this must not be
     * used to pair with a write-lock acquisition.
     */
    protected void unlock() {
        mLock.readLock().unlock();
    }

}

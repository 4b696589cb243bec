/*
 * Saves how far a stream has been downloaded from its start as a stat file in the
 * SmoothStreamingContentStore, and restores a content view from it. checkpoint builds a
 * SerializableStreamStatus from the view's range at timecode 0, throttles writes with a counter
 * and modulus, and writes on an executor. rebuildFromCheckpoint reads the file back and marks
 * chunks 0 through the last downloaded one. initialize must run before either method, since both
 * read the context and stream index it sets.
 */
package com.amazon.avod.content.smoothstream.streamstate.checkpointpolicy;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.downloading.progressive.SerializableStreamStatus;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.smoothstream.manifest.StreamType;
import com.amazon.avod.content.smoothstream.quality.defaults.DefaultQualityConfiguration;
import com.amazon.avod.content.smoothstream.storage.SmoothStreamingContentStore;
import com.amazon.avod.content.smoothstream.streamstate.CachedContentView;
import com.amazon.avod.media.framework.memory.ByteBufferInputStream;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.collect.Range;
import com.google.common.collect.Sets;
import com.google.common.io.Closeables;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * A checkpoint policy that records the range of downloaded chunks starting at timecode 0 in a stat file
 * of the content store, and rebuilds the stream state from that stat file.
 */
public class StatFileCheckpointPolicy implements CheckpointPolicy {

    private final SmoothStreamingContentStore mContentStore;
    private final ExecutorService mExecutor;
    private final DefaultQualityConfiguration mDefaultQualityConfiguration;
    
    /**
     * Number of qualifying checkpoint calls between stat file writes; 1 means every such call
     * writes. It is changed only through setCheckpointModulus, which rejects values below 1.
     */
    private int mCheckpointModulus = 1;
    /**
     * Calls counted since the last write; it is reset to 0 whenever a write is scheduled.
     */
    private int mCheckpointCounter = 0;
    
    /**
     * Both are set by initialize, and they, not the streamType argument, select which stream's
     * stat file is read and written.
     */
    private StreamIndex mStreamIndex;
    private ContentSessionContext mContext;
    
    public StatFileCheckpointPolicy(final SmoothStreamingContentStore contentStore, 
            final ExecutorService executor, 
            final DefaultQualityConfiguration defaultQualityConfiguration) {
        mContentStore = contentStore;
        mExecutor = executor;
        mDefaultQualityConfiguration = defaultQualityConfiguration;
    }
    
    @Override
    public void checkpoint(final StreamType streamType, final CachedContentView contentView) {
        Preconditions.checkNotNull(contentView);
        if (contentView.isEmpty()) {
            DLog.warnf("(non-fatal) StreamState for stream %s is empty; skipping checkpoint", mStreamIndex.getType());
            return;
        }
        
        // Looks up the range of the view, ignoring quality levels, that includes the chunk index
        // for time 0. Progress is recorded only from the stream start, so a view without that
        // chunk is not checkpointed.
        final Range<Integer> initialRange = contentView.getContainingRangeIgnoringQuality(mStreamIndex.getChunkIndexFromNanos(0L));
        if (initialRange == null) {
            DLog.warnf("(non-fatal) StreamState for stream %s does not contain a range with a chunk at timecode 0; skipping checkpoint", 
                    mStreamIndex.getType());
            return;
        }
        
        // Records the total chunk count and the range's upper endpoint. For example, a 100-chunk
        // stream whose view holds chunks 0 through 41 yields lastDownloaded 41.
        final SerializableStreamStatus streamStatus = 
                new SerializableStreamStatus(mStreamIndex.getNumChunks(), initialRange.upperEndpoint());

        boolean checkpointableState;
        // Only calls that pass the checks above are counted. With modulus 3, the first two calls
        // skip and the third writes. With 100 chunks and lastDownloaded 99, 99 + 1 >= 100 forces a
        // write regardless of the count.
        if (++mCheckpointCounter >= mCheckpointModulus) {
            checkpointableState = true;
        } else if (streamStatus.getLastDownloaded() + 1 >= streamStatus.getTotalChunks()) {
            // Always checkpoint once the last chunk of the stream has been downloaded
            checkpointableState = true;
        } else {
            checkpointableState = false;
        }
        
        if (checkpointableState) {
            mCheckpointCounter = 0;
            
            // write the stat file asynchronously
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    ByteArrayInputStream inputStream = null;
                    try {
                        // streamStatus is captured as a final local, but mContext and mStreamIndex
                        // are read only when the task runs on the executor thread.
                        final byte[] dataToStore = streamStatus.serialize();
                        final int numBytes = dataToStore.length;
                        inputStream = new ByteArrayInputStream(dataToStore);
                        mContentStore.storeStatFile(mContext, mStreamIndex, inputStream, numBytes);
                    } catch (ContentException e) {
                        // A failed write is only logged. The counter was already reset, so the
                        // next write waits for another full modulus or for the final chunk.
                        DLog.warnf("(non-fatal) Failed to checkpoint streamState for stream %s...", mStreamIndex.getType());
                    } finally {
                        Closeables.closeQuietly(inputStream);
                    }
                }
            });
        }
    }
    
    @Override
    public void checkpointInitFragments(final StreamType streamType, final Set<SmoothStreamingURI> initFragments) {
        //checkpointing init fragments is not supported using this policy. This is a noop
    }
    
    public void initialize(final ContentSessionContext context, final StreamIndex streamIndex) {
        mContext = context;
        mStreamIndex = streamIndex;
    }

    @Override    
    public CachedContentView rebuildFromCheckpoint(final StreamType streamType) {
        final CachedContentView contentView = new CachedContentView();
        
        if (mContentStore.isStatFileAvailable(mContext, mStreamIndex)) {
            ByteBuffer statFileBuffer = null;
            ByteBufferInputStream statFileStream = null;
            
            try {
                statFileBuffer = mContentStore.loadStatFile(mContext, mStreamIndex);
                statFileStream = new ByteBufferInputStream(statFileBuffer);
                
                final SerializableStreamStatus streamStatus = SerializableStreamStatus.deserialize(statFileStream);
                // A closed range, so lastDownloaded 41 restores chunks 0 through 41 inclusive,
                // matching the upper endpoint that checkpoint saved.
                final Range<Integer> replacementRange = Range.closed(0, streamStatus.getLastDownloaded());

                DLog.logf("Rebuilding stream %s from checkpointed state %s", 
                        mStreamIndex.getType(),
                        replacementRange);
                
                // The status holds no quality level, so the restored range is tagged with the
                // configured default quality level for this stream.
                contentView.initialize(replacementRange, mDefaultQualityConfiguration.getDefaultQualityLevel(mContext, mStreamIndex));
            } catch (ContentException e) {
                DLog.warnf("(non-fatal) Failed to read checkpointed streamState for stream %s...", mStreamIndex.getType());
            } finally {
                // Runs on both success and failure. The loaded buffer is handed back to the
                // content store for this session type, then the stream wrapping it is closed
                // quietly.
                mContentStore.releaseBuffer(mContext.getSessionType(), statFileBuffer);
                Closeables.closeQuietly(statFileStream);
            }
        }
        
        return contentView;
    }

    
    
    /**
     * Stat File based checkpointing does not support persisting init fragments.  This is a noop method
     * that always returns an empty set.
     */
    @Override
    public Set<SmoothStreamingURI> rebuildInitFragmentsFromCheckpoint(final StreamType streamType) {
        return Sets.newHashSet();
    }
    
    /**
     * Controls how many chunk checkpoints are counted before a stat file is written
     */
    public void setCheckpointModulus(final int checkpointModulus) {
        // Throws IllegalStateException for zero or negative values and leaves the previous modulus
        // in place.
        Preconditions.checkState(checkpointModulus > 0, "Invalid checkpoint modulus!");
        mCheckpointModulus = checkpointModulus;
    }
}

/*
 * Holds one chunk's persisted download flag, index and time text, read only through isDownloaded
 * and toString; SerializableStreamStatus folds lists of these into a single status.
 */
package com.amazon.avod.content.downloading.progressive;

import java.io.Serializable;
import java.util.Locale;

/**
 * Persisted chunk state, marking chunks which had been previously downloaded.
 */
@Deprecated
public final class ProgressiveChunkInfo implements Serializable {
    
    private boolean mDownloaded;
    
    private String mDownloadTime;
    
    private int mChunkIndex;
    
    public boolean isDownloaded() {
        return mDownloaded;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "Chunk %d downloaded: %s at %s",
                mChunkIndex,
                (mDownloaded ? "true" : "false"),
                mDownloadTime);
    }
}

/*
 * Holds a download's progress and its maximum as an unchangeable pair; the constructor takes
 * progress first, then maxProgress.
 */
package com.amazon.podcast.downloads;

public final class DownloadProgress {
    private final long maxProgress;
    private final long progress;

    public DownloadProgress(long progress, long maxProgress) {
        this.progress = progress;
        this.maxProgress = maxProgress;
    }

    public long getMaxProgress() {
        return this.maxProgress;
    }

    public long getProgress() {
        return this.progress;
    }
}

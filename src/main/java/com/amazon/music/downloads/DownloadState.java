package com.amazon.music.downloads;

/**
 * Download states for groups and requests.
 *
 */
public enum DownloadState {
    /**
     * Persisted by name in GroupTable, so renaming a constant breaks stored rows.
     */
    QUEUED,
    PAUSED_USER,
    PAUSED_POLICY,
    PAUSED_PRIORITY,
    CANCELED,
    DOWNLOADING,
    DOWNLOADED,
    ERROR,
    UNKNOWN,
    PAUSING,
    CANCELING;
}

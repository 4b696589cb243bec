package com.amazon.music.playback.bitrateswitching.events;

import org.apache.commons.lang3.Validate;

/**
 * Emitted when a single download event is completed. Contains relevant information about the download.
 */
public final class ReportDownloadEvent {
    private static final String TAG = "ReportDownloadEvent";
    private final int contentSizeInBits;
    private final long networkResponseTimeInMilliseconds;

    /**
     * @param contentSizeInBits
     *            positive size of the content downloaded in bits
     * @param networkResponseTimeInMillis
     *            time it took for the content download in milliseconds greater than zero
     */
    public ReportDownloadEvent(int contentSizeInBits, long networkResponseTimeInMillis) {
        // Both checks throw IllegalArgumentException, so a download event always carries positive
        // values.
        Validate.isTrue(contentSizeInBits > 0);
        Validate.isTrue(networkResponseTimeInMillis > 0);
        this.contentSizeInBits = contentSizeInBits;
        this.networkResponseTimeInMilliseconds = networkResponseTimeInMillis;
    }

    public int getContentSizeInBits() {
        return contentSizeInBits;
    }

    public long getNetworkResponseTime() {
        return networkResponseTimeInMilliseconds;
    }

    @Override
    public String toString() {
        return  TAG + ": [contentSizeInBits = " + contentSizeInBits +
                ", networkResponseTime = " + networkResponseTimeInMilliseconds + "]";
    }
}

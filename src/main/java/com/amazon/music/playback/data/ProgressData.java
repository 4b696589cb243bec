/*
 * Holds transfer statistics for one track, keyed either by a content URI whose speed is given up
 * front or by an asin whose speed is derived from accumulated segments.
 */
package com.amazon.music.playback.data;

import android.net.Uri;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wrapper for track progress data.
 */
public final class ProgressData {
    private static String TAG = "ProgressData";

    private final Logger slf4jLogger = LoggerFactory.getLogger(TAG);

    // progressive files are cached by unique uri
    private Uri contentUri;

    // hls files are cached by asin
    private String asin;

    /**
     * Set directly by the URI constructor; otherwise stays 0 until the first accumulate.
     */
    private long transferSpeed = 0;

    // hls specific stats
    private int totalBytesRead = 0;
    private long totalNetworkResponseTime = 0;

    public ProgressData(Uri uri, long transferSpeed) {
        this.contentUri = uri;
        this.transferSpeed = transferSpeed;
    }

    public ProgressData(String asin) {
        this.asin = asin;
    }

    /**
     * Speed is the running total size divided by the running total time, with long division that
     * truncates: accumulate(8000, 100) then accumulate(4000, 50) gives 12000 / 150 = 80, while
     * totals of 1000 and 300 give 3.
     */
    public void accumulate(int segmentSize, long networkResponseTime) {
        // Accumulate bytesRead and networkResponseTime values
        totalBytesRead += segmentSize;
        totalNetworkResponseTime += networkResponseTime;

        // Compute transferSpeed
        transferSpeed = totalBytesRead / totalNetworkResponseTime;
        slf4jLogger.debug("data updated: asin = {}, totalBytesRead = {}, totalNetworkResponseTime = {}, transferSpeed = {}",
                asin, totalBytesRead, totalNetworkResponseTime, transferSpeed);
    }

    public int getTotalBytesRead() {
        return totalBytesRead;
    }

    public long getTotalNetworkResponseTime(){
        return totalNetworkResponseTime;
    }

    public long getTransferSpeed() {
        return transferSpeed;
    }
}

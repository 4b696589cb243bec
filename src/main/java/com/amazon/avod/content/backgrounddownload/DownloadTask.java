package com.amazon.avod.content.backgrounddownload;

/**
 * A download of one or more files of a title in the background.
 */
interface DownloadTask {
    /**
     * Starts, or resumes, the download.
     */
    void start();

    /**
     * Stops the download; what is downloaded so far is kept.
     */
    void stop();

    /**
     * Bytes downloaded so far; stop() keeps them, so the count carries over to the next start().
     */
    long getDownloadedSizeBytes();

    long getTotalSizeBytes();

    /**
     * @return the share of the content, from 0 to 1, that can be played from what is downloaded.
     */
    float getPlayableDownloadRatio();
}

package com.amazon.mp3.service.metrics;

public interface ExternalStorageMetrics {
    /**
     * Kind of track whose download completed; used to choose the download counter name.
     */
    public static enum TrackType {
        PRIME, OWNED;
    }

    /**
     * External (SD card) storage has been inserted
     */
    void recordSDCardInserted();

    /**
     * External (SD card) storage has been removed
     */
    void recordSDCardRemoved();

    /**
     * User chose to set internal device storage as a default download location
     */
    void recordDeviceChosen();

    /**
     * User chose to set SD card as a default download location
     */
    void recordSDCardChosen();

    /**
     * User set internal device storage as a default download location and a specific download
     * has completed
     *
     * @param trackType Indicates a specific type of track that was completed in a download
     */
    void recordDeviceDownload(TrackType trackType);

    /**
     * User set SD card as a default download location and a specific download has completed
     *
     * @param trackType Indicates a specific type of track that was completed in a download
     */
    void recordSDCardDownload(TrackType trackType);
}

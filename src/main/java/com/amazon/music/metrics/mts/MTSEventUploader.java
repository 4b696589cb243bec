package com.amazon.music.metrics.mts;

import java.util.List;

/**
 * Interface for uploading MTS events.
 * 
 */
public interface MTSEventUploader {

    /**
     * Upload the given list of MTS events.
     * <p>
     * This method should return immediately if it plan to call errors or completion
     * from another thread.
     * 
     * @param events The list of events to upload
     * @param callback The calback to use
     */
    void uploadEvents(List<MTSEvent> events, MTSEventUploaderCallback callback);

}

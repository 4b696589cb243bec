/*
 * Holds the id of a download to delete and, through setQueue, the queue passed in at construction.
 */
package com.amazon.podcast.downloads;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;

public final class DeleteDownloadMethod extends Method {
    private String id;

    public DeleteDownloadMethod(String id, Queue queue) {
        this.id = id;
        setQueue(queue);
    }

    public String getId() {
        return this.id;
    }
}

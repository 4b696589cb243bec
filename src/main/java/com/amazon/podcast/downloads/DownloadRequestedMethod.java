/*
 * Queued method carrying a download id; DownloadSyncData answers it by passing that id to
 * downloadRequested.
 */
package com.amazon.podcast.downloads;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;

public final class DownloadRequestedMethod extends Method {

    private String id;

    public DownloadRequestedMethod(String id, Queue queue) {
        this.id = id;
        this.setQueue(queue);
    }

    public String getId() {
        return id;
    }
}

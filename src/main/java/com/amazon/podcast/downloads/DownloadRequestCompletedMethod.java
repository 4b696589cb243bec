/*
 * Queued method carrying a download id; DownloadSyncData answers it by calling
 * downloadRequestFailed for that id.
 */
package com.amazon.podcast.downloads;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;

public final class DownloadRequestCompletedMethod extends Method {

    private String id;

    public DownloadRequestCompletedMethod(String id, Queue queue) {
        this.id = id;
        this.setQueue(queue);
    }

    public String getId() {
        return id;
    }
}

package com.amazon.avod.media.contentcache.internal.queueing;

import com.amazon.avod.media.contentcache.CacheRequest;

/**
 * Decides whether a cache request is queued for downloading.
 */
public interface QueueingPolicy {
    /**
     * Returns true to queue the request; false leaves it unqueued.
     */
    boolean canQueue(CacheRequest request);
}

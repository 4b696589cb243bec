package com.amazon.avod.media.contentcache.internal.queueing;

import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.media.contentcache.CacheRequest;
import com.amazon.avod.media.contentcache.internal.CacheConfig;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Queues a cache request unless the config forbids it: live content only when live sessions may be cached,
 * and content the customer is not entitled to only when caching of unowned content is not blocked.
 */
public class DefaultQueueingPolicy implements QueueingPolicy {
    private final CacheConfig mConfig;

    public DefaultQueueingPolicy(@Nonnull final CacheConfig config) {
        mConfig = Preconditions.checkNotNull(config, "config");
    }

    @Override
    public boolean canQueue(@Nonnull final CacheRequest request) {
        Preconditions.checkNotNull(request, "request");
        // The live check comes first, so a live request is refused here even when the customer is
        // entitled to it.
        if (ContentType.isLive(request.getVideoSpecification().getContentType()) && !mConfig.shouldCacheLiveContentSessions()) {
            return false;
        }
        // Entitled requests always pass this line; unowned ones pass only while blocking of
        // unowned content is turned off.
        return request.isEntitledToWatch() || !mConfig.shouldBlockCachingOfUnownedContent();
    }
}

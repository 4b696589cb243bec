/*
 * Supplies the VideoCacheManager binding by returning the given PrioritizingVideoCacheManager
 * unchanged, with no wrapping.
 */
package com.amazon.avod.media.contentcache;

import com.amazon.avod.media.contentcache.internal.PrioritizingVideoCacheManager;

public class ContentCachingModule_Dagger {
    VideoCacheManager provideCacheManager(final PrioritizingVideoCacheManager videoCacheManager) {
        return videoCacheManager;
    }
}

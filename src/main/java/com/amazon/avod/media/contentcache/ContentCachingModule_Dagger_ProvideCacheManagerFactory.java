/*
 * Builds a VideoCacheManager on demand: each get() pulls a PrioritizingVideoCacheManager from the
 * held provider, passes it through the module's provideCacheManager, and rejects a null result.
 * The module and provider are fixed at construction and reused by every call, so whether repeated
 * calls yield the same manager depends on that provider.
 */
package com.amazon.avod.media.contentcache;

import com.amazon.avod.media.contentcache.internal.PrioritizingVideoCacheManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContentCachingModule_Dagger_ProvideCacheManagerFactory implements Factory<VideoCacheManager> {
    private final ContentCachingModule_Dagger module;
    private final Provider<PrioritizingVideoCacheManager> managerProvider;

    public ContentCachingModule_Dagger_ProvideCacheManagerFactory(final ContentCachingModule_Dagger module,
                                                                  final Provider<PrioritizingVideoCacheManager> managerProvider) {
        this.module = module;
        this.managerProvider = managerProvider;
    }

    public static Factory<VideoCacheManager> create(final ContentCachingModule_Dagger module,
                                                    final Provider<PrioritizingVideoCacheManager> managerProvider) {
        return new ContentCachingModule_Dagger_ProvideCacheManagerFactory(module, managerProvider);
    }

    @Override
    public VideoCacheManager get() {  
        VideoCacheManager result = module.provideCacheManager(managerProvider.get());
        // Throws NullPointerException with this message if the module returns null, so callers
        // never receive null from get().
        return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    }
}

package com.amazon.avod.content.smoothstream.storage;

import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.MediaComponentContentStore;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.Maps;

import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Acts as a Façade / wrapping layer on-top of the underlying SmoothStreamingContentStores.
 *
 */
public class CompositeSmoothStreamingContentStore extends AbstractDecoratingContentStore {
    /**
     * Session types that are not mapped give a null delegate.
     */
    private final Map<ContentSessionType, SmoothStreamingContentStore> mSessionTypeStoreMap;

    /**
     * Construct an {@link com.amazon.avod.content.smoothstream.storage.CompositeSmoothStreamingContentStore}
     * from a set of delegate stores and a delegation policy to handle cache content stored within.
     *
     * @param memoryBackedStore Requests originating from playback session types will be delegated to this content store.
     * @param fileBackedStore Requests originating from download session types will be delegated to this content store.
     * @param manifestStore Requests originating from playback session types for manifest related requests
     *                      will be delegated to this content store.
     */
    public CompositeSmoothStreamingContentStore(@Nonnull final MemoryBackedContentStore memoryBackedStore,
                                                @Nonnull final FileBackedContentStore fileBackedStore,
                                                @Nonnull final DynamicManifestContentStore manifestStore) {
        this(buildSessionTypeMap(memoryBackedStore, fileBackedStore, manifestStore));
    }

    @VisibleForTesting
    CompositeSmoothStreamingContentStore(@Nonnull final Map<ContentSessionType, SmoothStreamingContentStore> sessionTypeStoreMap) {
        mSessionTypeStoreMap = sessionTypeStoreMap;
    }

    private static Map<ContentSessionType, SmoothStreamingContentStore> buildSessionTypeMap(@Nonnull final MediaComponentContentStore memoryBackedStore,
                                                                                            @Nonnull final MediaComponentContentStore fileBackedStore,
                                                                                            @Nonnull final ManifestContentStore manifestStore) {
        // Download and progressive playback read from the file store through the legacy compatible
        // wrapper.
        final LegacyDownloadCompatibleContentStore continuousPlayStore = new LegacyDownloadCompatibleContentStore(fileBackedStore);
        final CacheAwareContentStore streamingManifestContentStore = new CacheAwareContentStore(memoryBackedStore, fileBackedStore, manifestStore);

        // The map is a raw type so it can hold both the file store and the decorators as values.
        // An EnumMap keeps the keys ordered by enum declaration.
        final Map sessionTypeStoreMap = Maps.newEnumMap(ContentSessionType.class);
        // Cache sessions go straight to the file store, without any decorator.
        sessionTypeStoreMap.put(ContentSessionType.CONTENT_CACHE, fileBackedStore);

        // All three streaming and live types share one cache-aware instance, and with it one
        // manifest store.
        sessionTypeStoreMap.put(ContentSessionType.STREAMING, streamingManifestContentStore);
        sessionTypeStoreMap.put(ContentSessionType.STREAMING_CONTINUOUS, streamingManifestContentStore);
        sessionTypeStoreMap.put(ContentSessionType.LIVE_CACHE, streamingManifestContentStore);

        sessionTypeStoreMap.put(ContentSessionType.DOWNLOAD, continuousPlayStore);
        sessionTypeStoreMap.put(ContentSessionType.PROGRESSIVE_PLAYBACK, continuousPlayStore);

        return sessionTypeStoreMap;
    }

    @Override
    protected SmoothStreamingContentStore getDelegate(@Nonnull final ContentSessionType sessionType) {
        return mSessionTypeStoreMap.get(sessionType);
    }

}

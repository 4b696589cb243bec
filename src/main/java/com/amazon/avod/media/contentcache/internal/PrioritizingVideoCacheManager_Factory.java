/*
 * Builds a PrioritizingVideoCacheManager from eleven dependency providers, in the form of a Dagger
 * factory. The providers are captured once, at construction or through create, and nothing is
 * resolved at that point. Each call to get asks every provider for a value and passes all eleven
 * straight to the manager's constructor, so each call yields a new manager. Whether the
 * dependencies inside it are shared between calls depends only on how each provider scopes what it
 * returns.
 */
package com.amazon.avod.media.contentcache.internal;

import android.content.Context;

import com.amazon.avod.content.ContentSessionFactory;
import com.amazon.avod.content.ContentStore;
import com.amazon.avod.content.urlvending.ContentUrlFetcher;
import com.amazon.avod.drm.BaseDrmSystem;
import com.amazon.avod.media.framework.libraries.PlaybackNativeLibrariesLoader;
import com.amazon.avod.media.framework.platform.FileSystem;
import com.amazon.avod.media.playback.support.RendererSchemeController;
import com.amazon.avod.qos.listeners.QoSEventManagerFactory;
import com.amazon.avod.qos.reporter.QosEventReporterFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrioritizingVideoCacheManager_Factory implements Factory<PrioritizingVideoCacheManager> {
    private final Provider<BaseDrmSystem> drmSystemProvider;
    private final Provider<Context> appContextProvider;
    /**
     * Despite the field name, this supplies the ContentSessionFactory; the name is kept to match
     * the constructor parameter it is assigned from.
     */
    private final Provider<ContentSessionFactory> contentManagerProvider;
    private final Provider<FileSystem> fileSystemProvider;
    private final Provider<ContentStore> contentStoreProvider;
    private final Provider<QoSEventManagerFactory> qosEventManagerFactoryProvider;
    private final Provider<ContentUrlFetcher> urlFetcherProvider;
    private final Provider<QosEventReporterFactory> qosEventReporterFactoryProvider;
    private final Provider<PlaybackNativeLibrariesLoader> playbackNativeLibrariesLoaderProvider;
    private final Provider<RendererSchemeController> rendererSchemeControllerProvider;
    /**
     * Last in the argument order; the position of each provider here mirrors its position in the
     * constructor, in create, and in the call made by get.
     */
    private final Provider<ClientCacheConfig> clientCacheConfigProvider;

    /**
     * Only stores the providers and never calls them, so any failure in building a dependency
     * surfaces on the first get rather than here.
     */
    public PrioritizingVideoCacheManager_Factory(Provider<BaseDrmSystem> drmSystemProvider, Provider<Context> appContextProvider, Provider<ContentSessionFactory> contentManagerProvider, Provider<FileSystem> fileSystemProvider, Provider<ContentStore> contentStoreProvider, Provider<QoSEventManagerFactory> qosEventManagerFactoryProvider, Provider<ContentUrlFetcher> urlFetcherProvider, Provider<QosEventReporterFactory> qosEventReporterFactoryProvider, Provider<PlaybackNativeLibrariesLoader> playbackNativeLibrariesLoaderProvider, Provider<RendererSchemeController> rendererSchemeControllerProvider, Provider<ClientCacheConfig> clientCacheConfigProvider) {
        this.drmSystemProvider = drmSystemProvider;
        this.appContextProvider = appContextProvider;
        this.contentManagerProvider = contentManagerProvider;
        this.fileSystemProvider = fileSystemProvider;
        this.contentStoreProvider = contentStoreProvider;
        this.qosEventManagerFactoryProvider = qosEventManagerFactoryProvider;
        this.urlFetcherProvider = urlFetcherProvider;
        this.qosEventReporterFactoryProvider = qosEventReporterFactoryProvider;
        this.playbackNativeLibrariesLoaderProvider = playbackNativeLibrariesLoaderProvider;
        this.rendererSchemeControllerProvider = rendererSchemeControllerProvider;
        this.clientCacheConfigProvider = clientCacheConfigProvider;
    }

    /**
     * Arguments are positional and unchecked: provider through provider11 map one-to-one onto the
     * constructor parameters in the same order, so swapping two providers of the same generic type
     * would compile yet wire the wrong dependency.
     */
    public static Factory<PrioritizingVideoCacheManager> create(Provider<BaseDrmSystem> provider, Provider<Context> provider2, Provider<ContentSessionFactory> provider3, Provider<FileSystem> provider4, Provider<ContentStore> provider5, Provider<QoSEventManagerFactory> provider6, Provider<ContentUrlFetcher> provider7, Provider<QosEventReporterFactory> provider8, Provider<PlaybackNativeLibrariesLoader> provider9, Provider<RendererSchemeController> provider10, Provider<ClientCacheConfig> provider11) {
        return new PrioritizingVideoCacheManager_Factory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11);
    }

    @Override
    public PrioritizingVideoCacheManager get() {
        // Providers are queried in field order, from DRM system to cache config, so if one
        // provider throws, the providers after it are never called and no manager is created.
        return new PrioritizingVideoCacheManager(this.drmSystemProvider.get(), this.appContextProvider.get(), this.contentManagerProvider.get(), this.fileSystemProvider.get(), this.contentStoreProvider.get(), this.qosEventManagerFactoryProvider.get(), this.urlFetcherProvider.get(), this.qosEventReporterFactoryProvider.get(), this.playbackNativeLibrariesLoaderProvider.get(), this.rendererSchemeControllerProvider.get(), this.clientCacheConfigProvider.get());
    }
}

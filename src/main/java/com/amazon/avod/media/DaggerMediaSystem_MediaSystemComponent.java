/*
 * Assembles the media playback object graph. A Builder collects module instances, and the
 * constructor then wires a Provider for each dependency in two passes, handing each factory the
 * providers of its inputs. Providers wrapped in DoubleCheck build their object once, on first
 * get(), and keep it for the life of the component; the others build a new object on every get().
 * The private get methods build fresh objects directly, drawing shared collaborators from the
 * cached providers, and they back the public accessors and injectMediaSystem, which fills a
 * MediaSystem's fields. A DelegateFactory breaks the single cycle between the first-match
 * presentation factory and the ad plan factory.
 */
package com.amazon.avod.media;

import android.content.Context;

import com.amazon.avod.content.CompositeContentSessionFactory;
import com.amazon.avod.content.CompositeContentSessionFactory_Factory;
import com.amazon.avod.content.ContentSessionFactory;
import com.amazon.avod.content.ContentStore;
import com.amazon.avod.content.DashMiyagiContentSessionFactory;
import com.amazon.avod.content.DashMiyagiContentSessionFactory_Factory;
import com.amazon.avod.content.SmoothStreamingDashHeuristicsContentSesionFactory;
import com.amazon.avod.content.SmoothStreamingDashHeuristicsContentSesionFactory_Factory;
import com.amazon.avod.content.guice.ContentModule_Dagger;
import com.amazon.avod.content.guice.ContentModule_Dagger_ProvideContentStoreFactory;
import com.amazon.avod.content.guice.ContentModule_Dagger_ProvideFileBackedComponentContentStoreFactory;
import com.amazon.avod.content.guice.ContentModule_Dagger_ProvideManifestComponentContentStoreFactory;
import com.amazon.avod.content.guice.ContentModule_Dagger_ProvideMemoryAllocatorFactory;
import com.amazon.avod.content.guice.ContentModule_Dagger_ProvideMemoryBackedComponentContentStoreFactory;
import com.amazon.avod.content.guice.ContentModule_Dagger_ProvideNetworkHistoryManagerFactory;
import com.amazon.avod.content.guice.ContentModule_Dagger_ProvideSingleFileComponentContentStoreFactory;
import com.amazon.avod.content.guice.ContentModule_Dagger_ProvideSmoothStreamingContentStoreFactory;
import com.amazon.avod.content.guice.ContentModule_Dagger_ProvidesMediaComponentFactory;
import com.amazon.avod.content.guice.ContentModule_Dagger_ProvidesMemoryAllocatorNativeLibraryFactory;
import com.amazon.avod.content.smoothstream.storage.CompositeSmoothStreamingContentStore;
import com.amazon.avod.content.smoothstream.storage.CompositeSmoothStreamingContentStore_Factory;
import com.amazon.avod.content.smoothstream.storage.DynamicManifestContentStore;
import com.amazon.avod.content.smoothstream.storage.FileBackedContentStore;
import com.amazon.avod.content.smoothstream.storage.MemoryAllocator;
import com.amazon.avod.content.smoothstream.storage.MemoryBackedContentStore;
import com.amazon.avod.content.smoothstream.storage.SmoothStreamingContentStore;
import com.amazon.avod.content.smoothstream.storage.singlefile.SingleFileContentStore;
import com.amazon.avod.content.urlvending.ContentUrlFetcher;
import com.amazon.avod.db.DBOpenHelperSupplier;
import com.amazon.avod.download.PlaybackDownloadExecutorFactory;
import com.amazon.avod.drm.BaseDrmSystem;
import com.amazon.avod.drm.DrmLicenseCleaner;
import com.amazon.avod.drm.DrmLicenseCleaner_Factory;
import com.amazon.avod.drm.DrmModule_Dagger;
import com.amazon.avod.drm.DrmModule_Dagger_ProvideBaseDrmSystemFactory;
import com.amazon.avod.drm.DrmModule_Dagger_ProvideLicenseCleanerFactory;
import com.amazon.avod.drm.playready.DrmSystemImpl;
import com.amazon.avod.drm.playready.DrmSystemImpl_Factory;
import com.amazon.avod.drm.playready.PlayReadyLicensingService;
import com.amazon.avod.drm.widevine.WidevineLicensingService;
import com.amazon.avod.media.ads.AdvertisingIdCollector;
import com.amazon.avod.media.ads.internal.AdEnabledVideoModule_Dagger;
import com.amazon.avod.media.ads.internal.AdEnabledVideoModule_Dagger_ProvideAdEnabledVideoPlayerFactory;
import com.amazon.avod.media.ads.internal.AdEnabledVideoModule_Dagger_ProvideAdPlanFactoryFactory;
import com.amazon.avod.media.ads.internal.AdEnabledVideoPlayer;
import com.amazon.avod.media.ads.internal.AdManagerBasedAdPlanFactory;
import com.amazon.avod.media.ads.internal.AdManagerBasedAdPlanFactory_Factory;
import com.amazon.avod.media.ads.internal.AdPlanFactory;
import com.amazon.avod.media.ads.internal.AdUriProxy;
import com.amazon.avod.media.ads.internal.AdUriProxy_Factory;
import com.amazon.avod.media.ads.internal.AndroidVideoPlayerV2Cache;
import com.amazon.avod.media.ads.internal.AndroidVideoPlayerV2Cache_Factory;
import com.amazon.avod.media.aloysius.AloysiusInitializer;
import com.amazon.avod.media.contentcache.ContentCachingModule_Dagger;
import com.amazon.avod.media.contentcache.ContentCachingModule_Dagger_ProvideCacheManagerFactory;
import com.amazon.avod.media.contentcache.VideoCacheManager;
import com.amazon.avod.media.contentcache.internal.ClientCacheConfig;
import com.amazon.avod.media.contentcache.internal.PrioritizingVideoCacheManager;
import com.amazon.avod.media.contentcache.internal.PrioritizingVideoCacheManager_Factory;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.events.AloysiusBootstrapLoader;
import com.amazon.avod.media.events.BatchDispatcherListener;
import com.amazon.avod.media.events.MediaEventDispatcher;
import com.amazon.avod.media.events.MediaEventProducer;
import com.amazon.avod.media.events.MediaEventQueue;
import com.amazon.avod.media.events.MediaReportDispatcherServices;
import com.amazon.avod.media.events.PeriodicMediaEventScheduler;
import com.amazon.avod.media.events.clientapi.MediaReportClient;
import com.amazon.avod.media.events.dagger.MediaEventModule_Dagger;
import com.amazon.avod.media.events.dagger.MediaEventModule_Dagger_ProvideAppBootstrapLoaderFactory;
import com.amazon.avod.media.events.dagger.MediaEventModule_Dagger_ProvideBatchDispatcherListenerFactory;
import com.amazon.avod.media.events.dagger.MediaEventModule_Dagger_ProvideDBOpenHelperSupplierFactory;
import com.amazon.avod.media.events.dagger.MediaEventModule_Dagger_ProvideMediaEventDAOFactory;
import com.amazon.avod.media.events.dagger.MediaEventModule_Dagger_ProvideMediaEventDispatcherFactory;
import com.amazon.avod.media.events.dagger.MediaEventModule_Dagger_ProvideMediaEventQueueFactory;
import com.amazon.avod.media.events.dagger.MediaEventModule_Dagger_ProvideMediaReportClientFactory;
import com.amazon.avod.media.events.dagger.MediaEventModule_Dagger_ProvideMediaReportDAOFactory;
import com.amazon.avod.media.events.dagger.MediaEventModule_Dagger_ProvideMediaReportDispatcherServicesFactory;
import com.amazon.avod.media.events.dagger.MediaEventModule_Dagger_ProvideScheduledExecutorServiceFactory;
import com.amazon.avod.media.events.dao.MediaEventDAO;
import com.amazon.avod.media.events.dao.MediaReportDAO;
import com.amazon.avod.media.framework.MediaComponent;
import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.framework.MediaSystemSharedContext_Factory;
import com.amazon.avod.media.framework.libraries.LoadableNativeLibrary;
import com.amazon.avod.media.framework.libraries.PlaybackNativeLibrariesLoader;
import com.amazon.avod.media.framework.libraries.PlaybackNativeLibrariesLoader_Factory;
import com.amazon.avod.media.framework.network.MultiNetworkHistoryManager;
import com.amazon.avod.media.framework.network.MultiNetworkHistoryManager_Factory;
import com.amazon.avod.media.framework.network.NetworkHistoryManager;
import com.amazon.avod.media.framework.platform.AndroidPlatform;
import com.amazon.avod.media.framework.platform.AndroidPlatform_Factory;
import com.amazon.avod.media.framework.platform.FileSystem;
import com.amazon.avod.media.framework.platform.power.AndroidLockFactory;
import com.amazon.avod.media.framework.platform.power.AndroidLockFactory_Factory;
import com.amazon.avod.media.framework.platform.power.PowerManagementLockFactory;
import com.amazon.avod.media.framework.profiling.MediaProfiler;
import com.amazon.avod.media.framework.volume.VolumeManager;
import com.amazon.avod.media.framework.volume.VolumeManager_Factory;
import com.amazon.avod.media.guice.MediaModule_Dagger;
import com.amazon.avod.media.guice.MediaModule_Dagger_GetHeuristicsConfigurationSynchronizerAsMediaComponentFactory;
import com.amazon.avod.media.guice.MediaModule_Dagger_ProvideAdEnabledVideoPresentationFactoryFactory;
import com.amazon.avod.media.guice.MediaModule_Dagger_ProvideAndroidVideoPresentationFactoryFactory;
import com.amazon.avod.media.guice.MediaModule_Dagger_ProvideAppContextFactory;
import com.amazon.avod.media.guice.MediaModule_Dagger_ProvideConfigurablePlaybackSupportEvaluatorFactory;
import com.amazon.avod.media.guice.MediaModule_Dagger_ProvideContentUrlFetcherFactory;
import com.amazon.avod.media.guice.MediaModule_Dagger_ProvideDownloadServiceFactory;
import com.amazon.avod.media.guice.MediaModule_Dagger_ProvideExecutorServiceFactory;
import com.amazon.avod.media.guice.MediaModule_Dagger_ProvideFileSystemFactory;
import com.amazon.avod.media.guice.MediaModule_Dagger_ProvideImageVideoPresentationFactoryFactory;
import com.amazon.avod.media.guice.MediaModule_Dagger_ProvideMediaProfilerFactory;
import com.amazon.avod.media.guice.MediaModule_Dagger_ProvidePlayReadyLicensingServiceFactory;
import com.amazon.avod.media.guice.MediaModule_Dagger_ProvidePlaybackSupportEvaluatorFactory;
import com.amazon.avod.media.guice.MediaModule_Dagger_ProvidePowerManagementLockFactoryFactory;
import com.amazon.avod.media.guice.MediaModule_Dagger_ProvideVideoPresentationFactoryFactory;
import com.amazon.avod.media.guice.MediaModule_Dagger_ProvideWidevineLicensingServiceFactory;
import com.amazon.avod.media.playback.FirstMatchVideoPresentationFactory;
import com.amazon.avod.media.playback.FirstMatchVideoPresentationFactory_Factory;
import com.amazon.avod.media.playback.QOSCommunicationService;
import com.amazon.avod.media.playback.VideoPresentationFactory;
import com.amazon.avod.media.playback.android.AndroidVideoPlayer;
import com.amazon.avod.media.playback.android.AndroidVideoPlayerDiagnosticsController_Factory;
import com.amazon.avod.media.playback.android.AndroidVideoPlayer_Factory;
import com.amazon.avod.media.playback.android.AndroidVideoPresentationFactory;
import com.amazon.avod.media.playback.android.AndroidVideoPresentationFactory_Factory;
import com.amazon.avod.media.playback.image.ImageVideoPlayer;
import com.amazon.avod.media.playback.image.ImageVideoPlayerDiagnosticsController_Factory;
import com.amazon.avod.media.playback.image.ImageVideoPlayer_Factory;
import com.amazon.avod.media.playback.image.ImageVideoPresentationFactory;
import com.amazon.avod.media.playback.image.ImageVideoPresentationFactory_Factory;
import com.amazon.avod.media.playback.reporting.EventReporterFactory;
import com.amazon.avod.media.playback.reporting.VideoPresentationEventReporter;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusDeviceReporter;
import com.amazon.avod.media.playback.reporting.aloysius.PlaybackMediaEventReporters;
import com.amazon.avod.media.playback.reporting.aloysius.PlaybackMediaEventReporters_Factory_Factory;
import com.amazon.avod.media.playback.reporting.aloysius.SyeAloysiusReporters;
import com.amazon.avod.media.playback.reporting.aloysius.SyeAloysiusReporters_Factory_Factory;
import com.amazon.avod.media.playback.reporting.aloysius.dagger.AloysiusReporterModule_Dagger;
import com.amazon.avod.media.playback.reporting.aloysius.dagger.AloysiusReporterModule_Dagger_ProvideAloysiusAudioReporterEventProducerFactory;
import com.amazon.avod.media.playback.reporting.aloysius.dagger.AloysiusReporterModule_Dagger_ProvideAloysiusDeviceReporterEventProducerFactory;
import com.amazon.avod.media.playback.reporting.aloysius.dagger.AloysiusReporterModule_Dagger_ProvideAloysiusDeviceReporterFactory;
import com.amazon.avod.media.playback.reporting.aloysius.dagger.AloysiusReporterModule_Dagger_ProvideAloysiusDisplayReporterFactory;
import com.amazon.avod.media.playback.reporting.aloysius.dagger.AloysiusReporterModule_Dagger_ProvideAloysiusNetworkReporterEventProducerFactory;
import com.amazon.avod.media.playback.reporting.aloysius.dagger.AloysiusReporterModule_Dagger_ProvideAloysiusWeblabReporterFactory;
import com.amazon.avod.media.playback.reporting.aloysius.dagger.AloysiusReporterModule_Dagger_ProvidePeriodicMediaEventSchedulerFactory;
import com.amazon.avod.media.playback.reporting.aloysius.dagger.AloysiusReporterModule_Dagger_ProvideQOSCommunicationServiceFactory;
import com.amazon.avod.media.playback.support.ConfigurablePlaybackSupportEvaluator;
import com.amazon.avod.media.playback.support.PlaybackSupportEvaluator;
import com.amazon.avod.media.playback.support.RendererSchemeController;
import com.amazon.avod.media.playback.support.RendererSchemeController_Factory;
import com.amazon.avod.media.service.AVODContentUrlFetcher;
import com.amazon.avod.media.service.AVODContentUrlFetcher_Factory;
import com.amazon.avod.media.service.PlayReadyAvodLicensingService;
import com.amazon.avod.media.service.PlayReadyAvodLicensingService_Factory;
import com.amazon.avod.media.service.WidevineAvodLicensingService;
import com.amazon.avod.media.service.WidevineAvodLicensingService_Factory;
import com.amazon.avod.media.service.playbackoptimizationservice.DefaultHeuristicsConfigurationSynchronizer;
import com.amazon.avod.media.service.playbackoptimizationservice.DefaultHeuristicsConfigurationSynchronizer_Factory;
import com.amazon.avod.playback.capability.BatteryInfoProvider;
import com.amazon.avod.playback.capability.BatteryInfoProvider_Factory;
import com.amazon.avod.playback.session.AdEnabledVideoPresentationFactory;
import com.amazon.avod.playback.session.AdEnabledVideoPresentationFactory_Factory;
import com.amazon.avod.playback.session.AmazonVideoPlayerFactory;
import com.amazon.avod.playback.session.AmazonVideoPlayerFactory_Factory;
import com.amazon.avod.playback.session.PlaybackSessionFactory;
import com.amazon.avod.playback.session.PlaybackSessionFactory_Factory;
import com.amazon.avod.playback.smoothstream.AdaptiveStreamingModule_Dagger;
import com.amazon.avod.playback.smoothstream.AdaptiveStreamingModule_Dagger_ProvideAdIdProviderFactory;
import com.amazon.avod.playback.smoothstream.AdaptiveStreamingModule_Dagger_ProvideContentSessionFactoryFactory;
import com.amazon.avod.playback.smoothstream.AdaptiveStreamingModule_Dagger_ProvidePlaybackClientsConfigFactory;
import com.amazon.avod.playback.smoothstream.AdaptiveStreamingModule_Dagger_ProvideVideoPresentationEventReporterFactory;
import com.amazon.avod.playback.smoothstream.SmoothStreamModule_Dagger;
import com.amazon.avod.playback.smoothstream.SmoothStreamModule_Dagger_ProvideSmoothStreamNativeLibraryFactory;
import com.amazon.avod.playback.sye.SyeVideoPresentationFactory;
import com.amazon.avod.playback.sye.SyeVideoPresentationFactory_Factory;
import com.amazon.avod.playerheuristics.PlayerHeuristicsModule_Dagger;
import com.amazon.avod.playerheuristics.PlayerHeuristicsModule_Dagger_ProvidePlayerHeuristicsNativeLibraryFactory;
import com.amazon.avod.qos.QoSModule_Dagger;
import com.amazon.avod.qos.QoSModule_Dagger_ProvideEventModelMediaComponentFactory;
import com.amazon.avod.qos.QoSModule_Dagger_ProvideEventReporterFactoryFactory;
import com.amazon.avod.qos.SimpleVideoPresentationEventReporter;
import com.amazon.avod.qos.SimpleVideoPresentationEventReporter_Factory;
import com.amazon.avod.qos.SmoothStreamingVideoPresentationEventReporter;
import com.amazon.avod.qos.SmoothStreamingVideoPresentationEventReporter_Factory;
import com.amazon.avod.qos.internal.event.QosEventModelMediaComponent;
import com.amazon.avod.qos.internal.event.QosEventModelMediaComponent_Factory;
import com.amazon.avod.qos.listeners.QoSEventManagerFactory;
import com.amazon.avod.qos.listeners.QoSEventManagerFactory_Factory;
import com.amazon.avod.qos.reporter.QosEventReporterFactory;
import com.amazon.avod.qos.reporter.QosEventReporterFactory_Factory;
import com.amazon.avod.smoothstream.DashContentSessionFactory;
import com.amazon.avod.smoothstream.DashContentSessionFactory_Factory;
import com.amazon.avod.smoothstream.DashDownloadContentSessionFactory;
import com.amazon.avod.smoothstream.DashDownloadContentSessionFactory_Factory;
import com.amazon.avod.smoothstream.DashModule_Dagger;
import com.amazon.avod.smoothstream.DashModule_Dagger_ProvideDashNativeLibraryFactory;
import com.google.common.collect.ImmutableSet;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SetFactory;

import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

/**
 * Implements the component interface declared in MediaSystem. The constructor is private, so
 * instances come only from Builder.build(), and every provider field is assigned before the
 * constructor returns.
 */
public final class DaggerMediaSystem_MediaSystemComponent implements MediaSystem.MediaSystemComponent {
    /**
     * Not cached, so it yields a new fetcher on each get(). It feeds
     * provideContentUrlFetcherProvider, while getContentUrlFetcher builds its own fetcher through
     * getAVODContentUrlFetcher instead of reading this field.
     */
    private Provider<AVODContentUrlFetcher> aVODContentUrlFetcherProvider;

    private Provider<AdEnabledVideoPresentationFactory> adEnabledVideoPresentationFactoryProvider;

    private Provider<AdManagerBasedAdPlanFactory> adManagerBasedAdPlanFactoryProvider;

    private Provider<AdUriProxy> adUriProxyProvider;

    /**
     * Module instances are copied from the Builder near the end of initialize. The private get
     * methods call these fields directly, so they must be set before any accessor or injection
     * runs; the constructor ensures this because it returns only after both wiring passes.
     */
    private AloysiusReporterModule_Dagger aloysiusReporterModule_Dagger;

    private Provider<AmazonVideoPlayerFactory> amazonVideoPlayerFactoryProvider;

    private Provider<AndroidLockFactory> androidLockFactoryProvider;

    private Provider<AndroidVideoPlayer> androidVideoPlayerProvider;

    private Provider<AndroidVideoPlayerV2Cache> androidVideoPlayerV2CacheProvider;

    private Provider<AndroidVideoPresentationFactory> androidVideoPresentationFactoryProvider;

    private Provider<BatteryInfoProvider> batteryInfoProvider;

    private Provider<CompositeContentSessionFactory> compositeContentSessionFactoryProvider;

    private Provider<CompositeSmoothStreamingContentStore> compositeSmoothStreamingContentStoreProvider;

    /**
     * Read by getContentStore and getSetOfLoadableNativeLibrary; providers in initialize use
     * builder.contentModule_Dagger directly.
     */
    private ContentModule_Dagger contentModule_Dagger;

    private Provider<DashContentSessionFactory> dashContentSessionFactoryProvider;

    private Provider<DashDownloadContentSessionFactory> dashDownloadContentSessionFactoryProvider;

    private Provider<DashMiyagiContentSessionFactory> dashMiyagiContentSessionFactoryProvider;

    /**
     * Used only to obtain the DASH native library for getSetOfLoadableNativeLibrary.
     */
    private DashModule_Dagger dashModule_Dagger;

    private Provider<DefaultHeuristicsConfigurationSynchronizer> defaultHeuristicsConfigurationSynchronizerProvider;

    private Provider<DrmLicenseCleaner> drmLicenseCleanerProvider;

    private Provider<DrmSystemImpl> drmSystemImplProvider;

    /**
     * Factory for the Sye reporters. It takes the same seven inputs as factoryProvider2 and is
     * consumed by the Sye presentation factory.
     */
    private Provider<SyeAloysiusReporters.Factory> factoryProvider;

    /**
     * Factory for PlaybackMediaEventReporters consumed by the playback session factory.
     * getPlaybackMediaEventReportersFactory builds a separate instance rather than reading this
     * provider.
     */
    private Provider<PlaybackMediaEventReporters.Factory> factoryProvider2;

    /**
     * Starts as a DelegateFactory placeholder and is reassigned to the cached real provider once
     * the cycle is closed. The ad plan factory captured the placeholder earlier and keeps it; the
     * placeholder forwards to the real provider.
     */
    private Provider<FirstMatchVideoPresentationFactory> firstMatchVideoPresentationFactoryProvider;

    /**
     * Exposes the cached heuristics synchronizer as a MediaComponent for the component set;
     * assigned in initialize2.
     */
    private Provider<MediaComponent> getHeuristicsConfigurationSynchronizerAsMediaComponentProvider;

    private Provider<ImageVideoPlayer> imageVideoPlayerProvider;

    private Provider<ImageVideoPresentationFactory> imageVideoPresentationFactoryProvider;

    /**
     * Used by getContext, getFileSystem, getContentUrlFetcher and getVideoPresentationFactory, so
     * it is copied first in initialize.
     */
    private MediaModule_Dagger mediaModule_Dagger;

    /**
     * Cached shared context. Most factories here take it, and getContext derives the application
     * Context from it through the media module.
     */
    private Provider<MediaSystemSharedContext> mediaSystemSharedContextProvider;

    private Provider<MultiNetworkHistoryManager> multiNetworkHistoryManagerProvider;

    private Provider<PlayReadyAvodLicensingService> playReadyAvodLicensingServiceProvider;

    private Provider<PlaybackNativeLibrariesLoader> playbackNativeLibrariesLoaderProvider;

    private Provider<PlaybackSessionFactory> playbackSessionFactoryProvider;

    /**
     * Used only to obtain the player heuristics native library for getSetOfLoadableNativeLibrary.
     */
    private PlayerHeuristicsModule_Dagger playerHeuristicsModule_Dagger;

    private Provider<PrioritizingVideoCacheManager> prioritizingVideoCacheManagerProvider;

    private Provider<AdEnabledVideoPlayer> provideAdEnabledVideoPlayerProvider;

    private Provider<VideoPresentationFactory> provideAdEnabledVideoPresentationFactoryProvider;

    private Provider<AdvertisingIdCollector> provideAdIdProvider;

    private Provider<AdPlanFactory> provideAdPlanFactoryProvider;

    private Provider<MediaEventProducer> provideAloysiusAudioReporterEventProducerProvider;

    private Provider<MediaEventProducer> provideAloysiusDeviceReporterEventProducerProvider;

    private Provider<AloysiusDeviceReporter> provideAloysiusDeviceReporterProvider;

    private Provider<MediaEventProducer> provideAloysiusDisplayReporterProvider;

    private Provider<MediaEventProducer> provideAloysiusNetworkReporterEventProducerProvider;

    private Provider<MediaEventProducer> provideAloysiusWeblabReporterProvider;

    private Provider<VideoPresentationFactory> provideAndroidVideoPresentationFactoryProvider;

    private Provider<AloysiusBootstrapLoader> provideAppBootstrapLoaderProvider;

    private Provider<Context> provideAppContextProvider;

    /**
     * Cached DRM system. injectMediaSystem hands MediaSystem this provider itself rather than its
     * value, so the DRM system is built only on its first get().
     */
    private Provider<BaseDrmSystem> provideBaseDrmSystemProvider;

    private Provider<BatchDispatcherListener> provideBatchDispatcherListenerProvider;
    /**
     * Cached twice over: this provider and the prioritizing manager beneath it are both wrapped in
     * DoubleCheck.
     */
    private Provider<VideoCacheManager> provideCacheManagerProvider;

    private Provider<ConfigurablePlaybackSupportEvaluator> provideConfigurablePlaybackSupportEvaluatorProvider;

    /**
     * Cached wrapper over the composite content session factory; shared by the cache manager, the
     * playback session factory and getPlaybackDownloadExecutorFactory.
     */
    private Provider<ContentSessionFactory> provideContentSessionFactoryProvider;

    private Provider<ContentStore> provideContentStoreProvider;

    private Provider<ContentUrlFetcher> provideContentUrlFetcherProvider;
    private Provider<DBOpenHelperSupplier> provideDBOpenHelperSupplierProvider;

    private Provider<DownloadService> provideDownloadServiceProvider;

    private Provider<MediaComponent> provideEventModelMediaComponentProvider;

    /**
     * Not cached, so every get() creates a new QosEventReporterFactory with a new
     * BatteryInfoProvider. A consumer that keeps the value keeps its own copy.
     */
    private Provider<QosEventReporterFactory> qosEventReporterFactoryProvider;

    private Provider<EventReporterFactory> provideEventReporterFactoryProvider;

    private Provider<ExecutorService> provideExecutorServiceProvider;

    private Provider<FileBackedContentStore> provideFileBackedComponentContentStoreProvider;

    private Provider<FileSystem> provideFileSystemProvider;

    private Provider<VideoPresentationFactory> provideImageVideoPresentationFactoryProvider;
    /**
     * Wraps the cached license cleaner as a MediaComponent; only the cleaner beneath is cached,
     * not this wrapper.
     */
    private Provider<MediaComponent> provideLicenseCleanerProvider;

    private Provider<DynamicManifestContentStore> provideManifestComponentContentStoreProvider;
    private Provider<MediaEventDAO> provideMediaEventDAOProvider;
    private Provider<MediaEventDispatcher> provideMediaEventDispatcherProvider;

    private Provider<MediaEventQueue> provideMediaEventQueueProvider;

    private Provider<MediaProfiler> provideMediaProfilerProvider;

    private Provider<MediaReportClient> provideMediaReportClientProvider;

    private Provider<MediaReportDAO> provideMediaReportDAOProvider;

    private Provider<MediaReportDispatcherServices> provideMediaReportDispatcherServicesProvider;

    private Provider<MemoryAllocator> provideMemoryAllocatorProvider;
    private Provider<MemoryBackedContentStore> provideMemoryBackedComponentContentStoreProvider;

    private Provider<NetworkHistoryManager> provideNetworkHistoryManagerProvider;

    private Provider<PeriodicMediaEventScheduler> providePeriodicMediaEventSchedulerProvider;

    private Provider<PlayReadyLicensingService> providePlayReadyLicensingServiceProvider;

    private Provider<ClientCacheConfig> providePlaybackClientsConfigProvider;

    private Provider<PlaybackSupportEvaluator> providePlaybackSupportEvaluatorProvider;

    private Provider<PowerManagementLockFactory> providePowerManagementLockFactoryProvider;

    private Provider<QOSCommunicationService> provideQOSCommunicationServiceProvider;
    /**
     * One cached scheduled executor, shared by the media event dispatcher and the bootstrap
     * loader.
     */
    private Provider<ScheduledExecutorService> provideScheduledExecutorServiceProvider;

    private Provider<SingleFileContentStore> provideSingleFileComponentContentStoreProvider;

    private Provider<SmoothStreamingContentStore> provideSmoothStreamingContentStoreProvider;

    private Provider<VideoPresentationEventReporter> provideVideoPresentationEventReporterProvider;

    private Provider<WidevineLicensingService> provideWidevineLicensingServiceProvider;

    /**
     * Presents the cached file-backed content store as a MediaComponent; assigned in initialize2.
     */
    private Provider<MediaComponent> providesMediaComponentProvider;

    private Provider<QoSEventManagerFactory> qoSEventManagerFactoryProvider;

    /**
     * Read by getEventReporterFactory, which is also used during injection.
     */
    private QoSModule_Dagger qoSModule_Dagger;

    private Provider<QosEventModelMediaComponent> qosEventModelMediaComponentProvider;

    private Provider<RendererSchemeController> rendererSchemeControllerProvider;

    /**
     * Set of four MediaComponents handed to MediaSystem as a provider. Each get() rebuilds the set
     * from its element providers, so wrappers that are not cached come out new each time.
     */
    private Provider<Set<MediaComponent>> setOfMediaComponentProvider;

    /**
     * Five event producers. Only the audio producer's provider is cached, so the other four are
     * new objects each time the set is built.
     */
    private Provider<Set<MediaEventProducer>> setOfMediaEventProducerProvider;

    /**
     * The three presentation factories other than the Sye one; together with the Sye factory they
     * form the input of the first-match factory.
     */
    private Provider<Set<VideoPresentationFactory>> setOfVideoPresentationFactoryProvider;

    private Provider<SimpleVideoPresentationEventReporter> simpleVideoPresentationEventReporterProvider;

    /**
     * Used only to obtain the smooth streaming native library for getSetOfLoadableNativeLibrary.
     */
    private SmoothStreamModule_Dagger smoothStreamModule_Dagger;

    private Provider<SmoothStreamingDashHeuristicsContentSesionFactory> smoothStreamingDashHeuristicsContentSesionFactoryProvider;

    private Provider<SmoothStreamingVideoPresentationEventReporter> smoothStreamingVideoPresentationEventReporterProvider;

    private Provider<SyeVideoPresentationFactory> syeVideoPresentationFactoryProvider;

    private Provider<VolumeManager> volumeManagerProvider;

    private Provider<WidevineAvodLicensingService> widevineAvodLicensingServiceProvider;

    /**
     * Both passes must run in this order, because initialize2 reads providers that initialize
     * assigns. A field read before its assignment would hand a null provider to a factory and fail
     * only later, on get().
     */
    private DaggerMediaSystem_MediaSystemComponent(Builder builder) {
        initialize(builder);
        initialize2(builder);
    }

    /**
     * The only way to obtain a Builder from outside this class, since the Builder constructor is
     * private.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds a new fetcher on each call. Its profiler, support evaluator, ad id collector and QOS
     * service all come from cached providers, so every fetcher shares those four collaborators.
     */
    private AVODContentUrlFetcher getAVODContentUrlFetcher() {
        return new AVODContentUrlFetcher(this.provideMediaProfilerProvider.get(), this.providePlaybackSupportEvaluatorProvider.get(), this.provideAdIdProvider.get(), this.provideQOSCommunicationServiceProvider.get());
    }

    /**
     * Calls the Aloysius module directly instead of going through
     * provideAloysiusDeviceReporterProvider. The queue and renderer scheme controller are cached
     * singletons, and the Context comes from getContext. A null module result throws
     * NullPointerException with the given message.
     */
    private AloysiusDeviceReporter getAloysiusDeviceReporter() {
        return Preconditions.checkNotNull(this.aloysiusReporterModule_Dagger.provideAloysiusDeviceReporter(this.provideMediaEventQueueProvider.get(), getContext(), this.rendererSchemeControllerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Builds a new initializer per call, but its bootstrap loader, dispatcher and queue are all
     * cached. Every initializer therefore drives the same event pipeline.
     */
    private AloysiusInitializer getAloysiusInitializer() {
        return new AloysiusInitializer(this.provideAppBootstrapLoaderProvider.get(), this.provideMediaEventDispatcherProvider.get(), this.provideMediaEventQueueProvider.get());
    }

    /**
     * Builds a fresh instance on each call over the application Context; in this class only
     * getQosEventReporterFactory uses it.
     */
    private BatteryInfoProvider getBatteryInfoProvider() {
        return new BatteryInfoProvider(getContext());
    }

    /**
     * Creates a new composite over the three cached component stores, passed in the order
     * memory-backed, file-backed, manifest. Every composite therefore shares the same underlying
     * storage.
     */
    private CompositeSmoothStreamingContentStore getCompositeSmoothStreamingContentStore() {
        return new CompositeSmoothStreamingContentStore(this.provideMemoryBackedComponentContentStoreProvider.get(), this.provideFileBackedComponentContentStoreProvider.get(), this.provideManifestComponentContentStoreProvider.get());
    }

    /**
     * Derives the application Context from the cached shared context through the media module.
     * checkNotNull turns a null module result into an immediate NullPointerException rather than a
     * later failure deep in a consumer.
     */
    private Context getContext() {
        return Preconditions.checkNotNull(MediaModule_Dagger_ProvideAppContextFactory.proxyProvideAppContext(this.mediaModule_Dagger, this.mediaSystemSharedContextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Each call creates a new AndroidPlatform and asks the media module for a FileSystem over it.
     * Nothing here caches the result, which matches the uncached provideFileSystemProvider.
     */
    private FileSystem getFileSystem() {
        return Preconditions.checkNotNull(MediaModule_Dagger_ProvideFileSystemFactory.proxyProvideFileSystem(this.mediaModule_Dagger, new AndroidPlatform()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Network reporter producer, the first element of getSetOfMediaEventProducer; it is built
     * fresh on each call over the shared event queue.
     */
    private MediaEventProducer getMediaEventProducer() {
        return Preconditions.checkNotNull(this.aloysiusReporterModule_Dagger.provideAloysiusNetworkReporterEventProducer(this.provideMediaEventQueueProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Device reporter producer. It takes the same inputs as getAloysiusDeviceReporter but calls a
     * different module method, so the two calls yield separate objects.
     */
    private MediaEventProducer getMediaEventProducer2() {
        return Preconditions.checkNotNull(this.aloysiusReporterModule_Dagger.provideAloysiusDeviceReporterEventProducer(this.provideMediaEventQueueProvider.get(), getContext(), this.rendererSchemeControllerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Display reporter producer; it needs the shared queue and the application Context.
     */
    private MediaEventProducer getMediaEventProducer3() {
        return Preconditions.checkNotNull(this.aloysiusReporterModule_Dagger.provideAloysiusDisplayReporter(this.provideMediaEventQueueProvider.get(), getContext()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Weblab reporter producer over the shared queue alone; it mirrors
     * provideAloysiusWeblabReporterProvider without caching.
     */
    private MediaEventProducer getMediaEventProducer4() {
        return Preconditions.checkNotNull(this.aloysiusReporterModule_Dagger.provideAloysiusWeblabReporter(this.provideMediaEventQueueProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Builds a new factory on each call, pairing the shared context with a new
     * BatteryInfoProvider; getEventReporterFactory wraps it through the QoS module.
     */
    private QosEventReporterFactory getQosEventReporterFactory() {
        return new QosEventReporterFactory(this.mediaSystemSharedContextProvider.get(), getBatteryInfoProvider());
    }

    /**
     * Collects the four native libraries that MediaSystem receives: memory allocator, DASH, smooth
     * streaming and player heuristics. Each module result passes checkNotNull first, and
     * ImmutableSet keeps the listed order and drops an element equal to an earlier one.
     */
    private Set<LoadableNativeLibrary> getSetOfLoadableNativeLibrary() {
        return ImmutableSet.of(Preconditions.checkNotNull(ContentModule_Dagger_ProvidesMemoryAllocatorNativeLibraryFactory.proxyProvidesMemoryAllocatorNativeLibrary(this.contentModule_Dagger), "Cannot return null from a non-@Nullable @Provides method"), Preconditions.checkNotNull(DashModule_Dagger_ProvideDashNativeLibraryFactory.proxyProvideDashNativeLibrary(this.dashModule_Dagger), "Cannot return null from a non-@Nullable @Provides method"), Preconditions.checkNotNull(SmoothStreamModule_Dagger_ProvideSmoothStreamNativeLibraryFactory.proxyProvideSmoothStreamNativeLibrary(this.smoothStreamModule_Dagger), "Cannot return null from a non-@Nullable @Provides method"), Preconditions.checkNotNull(PlayerHeuristicsModule_Dagger_ProvidePlayerHeuristicsNativeLibraryFactory.proxyProvidePlayerHeuristicsNativeLibrary(this.playerHeuristicsModule_Dagger), "Cannot return null from a non-@Nullable @Provides method"));
    }

    /**
     * Holds the same five producers, in the same order, as setOfMediaEventProducerProvider, but
     * builds them immediately. Only the audio producer is the cached instance; the other four are
     * new on each call.
     */
    private Set<MediaEventProducer> getSetOfMediaEventProducer() {
        return ImmutableSet.of(getMediaEventProducer(), this.provideAloysiusAudioReporterEventProducerProvider.get(), getMediaEventProducer2(), getMediaEventProducer3(), getMediaEventProducer4());
    }

    /**
     * Wires providers in dependency order. Each factory captures the provider objects it is given
     * at creation, so a provider must be assigned before it is passed on, and moving a step
     * earlier can leave a factory holding null. DoubleCheck makes a provider lazy and cached,
     * while a bare factory constructs on each get(). Providers here read modules straight from
     * builder; the module fields that the get methods use are copied near the end.
     */
    private void initialize(Builder builder) {
        this.mediaModule_Dagger = builder.mediaModule_Dagger;
        // Root of the graph: cached, with no inputs, and taken by most of the factories below.
        this.mediaSystemSharedContextProvider = DoubleCheck.provider(MediaSystemSharedContext_Factory.create());
        // Not cached itself; each get() asks the media module again for the Context of the cached
        // shared context.
        this.provideAppContextProvider = MediaModule_Dagger_ProvideAppContextFactory.create(builder.mediaModule_Dagger, this.mediaSystemSharedContextProvider);
        // Database chain: the cached helper supplier feeds both DAOs, and the event DAO backs the
        // queue that every Aloysius producer writes to.
        this.provideDBOpenHelperSupplierProvider = DoubleCheck.provider(MediaEventModule_Dagger_ProvideDBOpenHelperSupplierFactory.create(builder.mediaEventModule_Dagger, this.provideAppContextProvider));
        this.provideMediaEventDAOProvider = DoubleCheck.provider(MediaEventModule_Dagger_ProvideMediaEventDAOFactory.create(builder.mediaEventModule_Dagger, this.provideDBOpenHelperSupplierProvider));
        this.provideMediaEventQueueProvider = DoubleCheck.provider(MediaEventModule_Dagger_ProvideMediaEventQueueFactory.create(builder.mediaEventModule_Dagger, this.provideMediaEventDAOProvider));
        // The report DAO shares the helper supplier with the event DAO and also needs the Context.
        this.provideMediaReportDAOProvider = DoubleCheck.provider(MediaEventModule_Dagger_ProvideMediaReportDAOFactory.create(builder.mediaEventModule_Dagger, this.provideDBOpenHelperSupplierProvider, this.provideAppContextProvider));
        this.provideMediaReportClientProvider = DoubleCheck.provider(MediaEventModule_Dagger_ProvideMediaReportClientFactory.create(builder.mediaEventModule_Dagger));
        this.provideMediaReportDispatcherServicesProvider = DoubleCheck.provider(MediaEventModule_Dagger_ProvideMediaReportDispatcherServicesFactory.create(builder.mediaEventModule_Dagger, this.provideMediaReportClientProvider));
        // One cached scheduled executor, later shared by the dispatcher and the bootstrap loader.
        this.provideScheduledExecutorServiceProvider = DoubleCheck.provider(MediaEventModule_Dagger_ProvideScheduledExecutorServiceFactory.create(builder.mediaEventModule_Dagger));
        // Battery info and the QOS reporter factory are not cached, so each consumer receives its
        // own instances.
        this.batteryInfoProvider = BatteryInfoProvider_Factory.create(this.provideAppContextProvider);
        this.qosEventReporterFactoryProvider = QosEventReporterFactory_Factory.create(this.mediaSystemSharedContextProvider, this.batteryInfoProvider);
        this.provideAloysiusNetworkReporterEventProducerProvider = AloysiusReporterModule_Dagger_ProvideAloysiusNetworkReporterEventProducerFactory.create(builder.aloysiusReporterModule_Dagger, this.provideMediaEventQueueProvider);
        this.volumeManagerProvider = VolumeManager_Factory.create(this.provideAppContextProvider);
        // The only cached event producer. It also needs the volume manager, which is not cached.
        this.provideAloysiusAudioReporterEventProducerProvider = DoubleCheck.provider(AloysiusReporterModule_Dagger_ProvideAloysiusAudioReporterEventProducerFactory.create(builder.aloysiusReporterModule_Dagger, this.provideMediaEventQueueProvider, this.volumeManagerProvider));
        // Cached renderer scheme controller, shared by the device reporters, content session
        // factories, DRM system, cache manager and MediaSystem.
        this.rendererSchemeControllerProvider = DoubleCheck.provider(RendererSchemeController_Factory.create());
        this.provideAloysiusDeviceReporterEventProducerProvider = AloysiusReporterModule_Dagger_ProvideAloysiusDeviceReporterEventProducerFactory.create(builder.aloysiusReporterModule_Dagger, this.provideMediaEventQueueProvider, this.provideAppContextProvider, this.rendererSchemeControllerProvider);
        this.provideAloysiusDisplayReporterProvider = AloysiusReporterModule_Dagger_ProvideAloysiusDisplayReporterFactory.create(builder.aloysiusReporterModule_Dagger, this.provideMediaEventQueueProvider, this.provideAppContextProvider);
        this.provideAloysiusWeblabReporterProvider = AloysiusReporterModule_Dagger_ProvideAloysiusWeblabReporterFactory.create(builder.aloysiusReporterModule_Dagger, this.provideMediaEventQueueProvider);
        // Five element providers and no collection contributions. Each get() calls all five, so
        // four producers come out new each time while the audio one repeats. The batch dispatcher
        // listener below receives this set provider rather than a fixed set.
        this.setOfMediaEventProducerProvider = SetFactory.<MediaEventProducer>builder(5, 0).addProvider(this.provideAloysiusNetworkReporterEventProducerProvider).addProvider(this.provideAloysiusAudioReporterEventProducerProvider).addProvider(this.provideAloysiusDeviceReporterEventProducerProvider).addProvider(this.provideAloysiusDisplayReporterProvider).addProvider(this.provideAloysiusWeblabReporterProvider).build();
        this.provideBatchDispatcherListenerProvider = DoubleCheck.provider(MediaEventModule_Dagger_ProvideBatchDispatcherListenerFactory.create(builder.mediaEventModule_Dagger, this.setOfMediaEventProducerProvider));
        // The dispatcher depends on the queue, report DAO, dispatcher services, executor, QOS
        // reporter factory and batch listener, so all six must be assigned above this step.
        this.provideMediaEventDispatcherProvider = DoubleCheck.provider(MediaEventModule_Dagger_ProvideMediaEventDispatcherFactory.create(builder.mediaEventModule_Dagger, this.provideMediaEventQueueProvider, this.provideMediaReportDAOProvider, this.provideMediaReportDispatcherServicesProvider, this.provideScheduledExecutorServiceProvider, this.qosEventReporterFactoryProvider, this.provideBatchDispatcherListenerProvider));
        // Not cached; whatever the module returns is requested again on each get().
        this.providePeriodicMediaEventSchedulerProvider = AloysiusReporterModule_Dagger_ProvidePeriodicMediaEventSchedulerFactory.create(builder.aloysiusReporterModule_Dagger);
        // The bootstrap loader shares the report client, dispatcher, dispatcher services and
        // executor with the dispatcher chain above.
        this.provideAppBootstrapLoaderProvider = DoubleCheck.provider(MediaEventModule_Dagger_ProvideAppBootstrapLoaderFactory.create(builder.mediaEventModule_Dagger, this.provideMediaReportClientProvider, this.provideMediaEventDispatcherProvider, this.provideMediaReportDispatcherServicesProvider, this.provideScheduledExecutorServiceProvider));
        this.provideAloysiusDeviceReporterProvider = AloysiusReporterModule_Dagger_ProvideAloysiusDeviceReporterFactory.create(builder.aloysiusReporterModule_Dagger, this.provideMediaEventQueueProvider, this.provideAppContextProvider, this.rendererSchemeControllerProvider);
        // Needs the dispatcher, scheduler, producer set, bootstrap loader, Context and device
        // reporter, all assigned above.
        this.factoryProvider = SyeAloysiusReporters_Factory_Factory.create(this.provideMediaEventQueueProvider, this.provideMediaEventDispatcherProvider, this.providePeriodicMediaEventSchedulerProvider, this.setOfMediaEventProducerProvider, this.provideAppBootstrapLoaderProvider, this.provideAppContextProvider, this.provideAloysiusDeviceReporterProvider);
        this.provideEventReporterFactoryProvider = QoSModule_Dagger_ProvideEventReporterFactoryFactory.create(builder.qoSModule_Dagger, this.qosEventReporterFactoryProvider);
        // Cached ad id collector, shared by the Sye factory, the URL fetchers, the ad plan factory
        // and the ad-enabled presentation factory.
        this.provideAdIdProvider = DoubleCheck.provider(AdaptiveStreamingModule_Dagger_ProvideAdIdProviderFactory.create(builder.adaptiveStreamingModule_Dagger));
        // Not cached. It goes straight into the first-match factory rather than into
        // setOfVideoPresentationFactoryProvider.
        this.syeVideoPresentationFactoryProvider = SyeVideoPresentationFactory_Factory.create(this.factoryProvider, this.provideAppContextProvider, this.provideEventReporterFactoryProvider, this.provideAdIdProvider, this.mediaSystemSharedContextProvider);
        this.imageVideoPlayerProvider = ImageVideoPlayer_Factory.create(this.mediaSystemSharedContextProvider);
        this.simpleVideoPresentationEventReporterProvider = SimpleVideoPresentationEventReporter_Factory.create(this.qosEventReporterFactoryProvider);
        this.provideVideoPresentationEventReporterProvider = AdaptiveStreamingModule_Dagger_ProvideVideoPresentationEventReporterFactory.create(builder.adaptiveStreamingModule_Dagger, this.simpleVideoPresentationEventReporterProvider);
        // The image presentation factory gets a new diagnostics controller factory inline and the
        // uncached image player provider.
        this.imageVideoPresentationFactoryProvider = ImageVideoPresentationFactory_Factory.create(this.imageVideoPlayerProvider, this.provideVideoPresentationEventReporterProvider, ImageVideoPlayerDiagnosticsController_Factory.create(), this.provideAppContextProvider);
        this.provideImageVideoPresentationFactoryProvider = MediaModule_Dagger_ProvideImageVideoPresentationFactoryFactory.create(builder.mediaModule_Dagger, this.imageVideoPresentationFactoryProvider);
        this.provideQOSCommunicationServiceProvider = DoubleCheck.provider(AloysiusReporterModule_Dagger_ProvideQOSCommunicationServiceFactory.create(builder.aloysiusReporterModule_Dagger));
        // The player is not cached, so each get() yields a new player. The V2 cache is cached and
        // shared with the ad URI proxy and the ad plan factory.
        this.androidVideoPlayerProvider = AndroidVideoPlayer_Factory.create(this.mediaSystemSharedContextProvider, this.provideQOSCommunicationServiceProvider);
        this.androidVideoPlayerV2CacheProvider = DoubleCheck.provider(AndroidVideoPlayerV2Cache_Factory.create(this.mediaSystemSharedContextProvider, this.provideQOSCommunicationServiceProvider));
        this.androidVideoPresentationFactoryProvider = AndroidVideoPresentationFactory_Factory.create(this.androidVideoPlayerProvider, this.provideVideoPresentationEventReporterProvider, AndroidVideoPlayerDiagnosticsController_Factory.create(), this.mediaSystemSharedContextProvider, this.provideQOSCommunicationServiceProvider, this.androidVideoPlayerV2CacheProvider);
        this.provideAndroidVideoPresentationFactoryProvider = MediaModule_Dagger_ProvideAndroidVideoPresentationFactoryFactory.create(builder.mediaModule_Dagger, this.androidVideoPresentationFactoryProvider);
        // Network history is cached at both levels: the multi-network manager and the content
        // module's wrapper.
        this.multiNetworkHistoryManagerProvider = DoubleCheck.provider(MultiNetworkHistoryManager_Factory.create(this.provideAppContextProvider));
        this.provideNetworkHistoryManagerProvider = DoubleCheck.provider(ContentModule_Dagger_ProvideNetworkHistoryManagerFactory.create(builder.contentModule_Dagger, this.multiNetworkHistoryManagerProvider));
        this.provideDownloadServiceProvider = DoubleCheck.provider(MediaModule_Dagger_ProvideDownloadServiceFactory.create(builder.mediaModule_Dagger));
        // An uncached FileSystem over a provider of AndroidPlatform, so different consumers may
        // hold distinct FileSystem objects.
        this.provideFileSystemProvider = MediaModule_Dagger_ProvideFileSystemFactory.create(builder.mediaModule_Dagger, AndroidPlatform_Factory.create());
        this.provideMediaProfilerProvider = DoubleCheck.provider(MediaModule_Dagger_ProvideMediaProfilerFactory.create(builder.mediaModule_Dagger));
        // The native libraries loader is cached; the memory allocator below depends on it, and
        // MediaSystem receives the same instance.
        this.playbackNativeLibrariesLoaderProvider = DoubleCheck.provider(PlaybackNativeLibrariesLoader_Factory.create(this.mediaSystemSharedContextProvider));
        this.provideMemoryAllocatorProvider = DoubleCheck.provider(ContentModule_Dagger_ProvideMemoryAllocatorFactory.create(builder.contentModule_Dagger, this.playbackNativeLibrariesLoaderProvider));
        // Not cached here; each get() asks the media module again with the shared context.
        this.provideExecutorServiceProvider = MediaModule_Dagger_ProvideExecutorServiceFactory.create(builder.mediaModule_Dagger, this.mediaSystemSharedContextProvider);
        // Store chain: the file-backed store comes first because the memory-backed and single-file
        // stores both take it.
        this.provideFileBackedComponentContentStoreProvider = DoubleCheck.provider(ContentModule_Dagger_ProvideFileBackedComponentContentStoreFactory.create(builder.contentModule_Dagger, this.provideAppContextProvider, this.provideFileSystemProvider, this.provideExecutorServiceProvider));
        this.provideMemoryBackedComponentContentStoreProvider = DoubleCheck.provider(ContentModule_Dagger_ProvideMemoryBackedComponentContentStoreFactory.create(builder.contentModule_Dagger, this.provideMemoryAllocatorProvider, this.provideFileBackedComponentContentStoreProvider));
        this.provideManifestComponentContentStoreProvider = DoubleCheck.provider(ContentModule_Dagger_ProvideManifestComponentContentStoreFactory.create(builder.contentModule_Dagger));
        // The composite is not cached, so the smooth streaming store and the content store each
        // see a new composite per get(), while the three component stores stay shared.
        this.compositeSmoothStreamingContentStoreProvider = CompositeSmoothStreamingContentStore_Factory.create(this.provideMemoryBackedComponentContentStoreProvider, this.provideFileBackedComponentContentStoreProvider, this.provideManifestComponentContentStoreProvider);
        this.provideSmoothStreamingContentStoreProvider = ContentModule_Dagger_ProvideSmoothStreamingContentStoreFactory.create(builder.contentModule_Dagger, this.compositeSmoothStreamingContentStoreProvider);
        this.provideSingleFileComponentContentStoreProvider = DoubleCheck.provider(ContentModule_Dagger_ProvideSingleFileComponentContentStoreFactory.create(builder.contentModule_Dagger, this.provideFileBackedComponentContentStoreProvider));
        // The four content session factories share the same first nine inputs, and the plain DASH
        // and download factories also take the single-file store. The Miyagi factory is the only
        // one of the four not wrapped in DoubleCheck.
        this.dashContentSessionFactoryProvider = DoubleCheck.provider(DashContentSessionFactory_Factory.create(this.provideNetworkHistoryManagerProvider, this.mediaSystemSharedContextProvider, this.provideDownloadServiceProvider, this.provideFileSystemProvider, this.provideMediaProfilerProvider, this.provideSmoothStreamingContentStoreProvider, this.playbackNativeLibrariesLoaderProvider, this.rendererSchemeControllerProvider, this.provideFileBackedComponentContentStoreProvider, this.provideSingleFileComponentContentStoreProvider));
        this.dashMiyagiContentSessionFactoryProvider = DashMiyagiContentSessionFactory_Factory.create(this.provideNetworkHistoryManagerProvider, this.mediaSystemSharedContextProvider, this.provideDownloadServiceProvider, this.provideFileSystemProvider, this.provideMediaProfilerProvider, this.provideSmoothStreamingContentStoreProvider, this.playbackNativeLibrariesLoaderProvider, this.rendererSchemeControllerProvider, this.provideFileBackedComponentContentStoreProvider);
        this.smoothStreamingDashHeuristicsContentSesionFactoryProvider = DoubleCheck.provider(SmoothStreamingDashHeuristicsContentSesionFactory_Factory.create(this.provideNetworkHistoryManagerProvider, this.mediaSystemSharedContextProvider, this.provideDownloadServiceProvider, this.provideFileSystemProvider, this.provideMediaProfilerProvider, this.provideSmoothStreamingContentStoreProvider, this.playbackNativeLibrariesLoaderProvider, this.rendererSchemeControllerProvider, this.provideFileBackedComponentContentStoreProvider));
        this.dashDownloadContentSessionFactoryProvider = DoubleCheck.provider(DashDownloadContentSessionFactory_Factory.create(this.provideNetworkHistoryManagerProvider, this.mediaSystemSharedContextProvider, this.provideDownloadServiceProvider, this.provideFileSystemProvider, this.provideMediaProfilerProvider, this.provideSmoothStreamingContentStoreProvider, this.playbackNativeLibrariesLoaderProvider, this.rendererSchemeControllerProvider, this.provideFileBackedComponentContentStoreProvider, this.provideSingleFileComponentContentStoreProvider));
        // Cached heuristics synchronizer; the composite takes it here, and initialize2 exposes it
        // again as a MediaComponent.
        this.defaultHeuristicsConfigurationSynchronizerProvider = DoubleCheck.provider(DefaultHeuristicsConfigurationSynchronizer_Factory.create(this.provideEventReporterFactoryProvider));
        // The composite receives all four session factory providers plus the synchronizer; it and
        // its adaptive streaming wrapper are both cached.
        this.compositeContentSessionFactoryProvider = DoubleCheck.provider(CompositeContentSessionFactory_Factory.create(this.dashContentSessionFactoryProvider, this.dashMiyagiContentSessionFactoryProvider, this.smoothStreamingDashHeuristicsContentSesionFactoryProvider, this.dashDownloadContentSessionFactoryProvider, this.defaultHeuristicsConfigurationSynchronizerProvider));
        this.provideContentSessionFactoryProvider = DoubleCheck.provider(AdaptiveStreamingModule_Dagger_ProvideContentSessionFactoryFactory.create(builder.adaptiveStreamingModule_Dagger, this.compositeContentSessionFactoryProvider));
        // Licensing: both services are built over the cached support evaluator and QOS service,
        // then cached through the media module.
        this.providePlaybackSupportEvaluatorProvider = DoubleCheck.provider(MediaModule_Dagger_ProvidePlaybackSupportEvaluatorFactory.create(builder.mediaModule_Dagger));
        this.playReadyAvodLicensingServiceProvider = PlayReadyAvodLicensingService_Factory.create(this.providePlaybackSupportEvaluatorProvider, this.provideQOSCommunicationServiceProvider);
        this.providePlayReadyLicensingServiceProvider = DoubleCheck.provider(MediaModule_Dagger_ProvidePlayReadyLicensingServiceFactory.create(builder.mediaModule_Dagger, this.playReadyAvodLicensingServiceProvider));
        this.widevineAvodLicensingServiceProvider = WidevineAvodLicensingService_Factory.create(this.providePlaybackSupportEvaluatorProvider, this.provideQOSCommunicationServiceProvider);
        this.provideWidevineLicensingServiceProvider = DoubleCheck.provider(MediaModule_Dagger_ProvideWidevineLicensingServiceFactory.create(builder.mediaModule_Dagger, this.widevineAvodLicensingServiceProvider));
        // The DRM system needs the renderer scheme controller, event reporter factory, executor,
        // both licensing services and the profiler, all assigned above.
        this.drmSystemImplProvider = DoubleCheck.provider(DrmSystemImpl_Factory.create(this.rendererSchemeControllerProvider, this.provideEventReporterFactoryProvider, this.provideExecutorServiceProvider, this.providePlayReadyLicensingServiceProvider, this.provideWidevineLicensingServiceProvider, this.provideMediaProfilerProvider));
        this.provideBaseDrmSystemProvider = DoubleCheck.provider(DrmModule_Dagger_ProvideBaseDrmSystemFactory.create(builder.drmModule_Dagger, this.drmSystemImplProvider));
        // Separate from provideSmoothStreamingContentStoreProvider, but built over the same
        // uncached composite provider.
        this.provideContentStoreProvider = ContentModule_Dagger_ProvideContentStoreFactory.create(builder.contentModule_Dagger, this.compositeSmoothStreamingContentStoreProvider);
        this.qoSEventManagerFactoryProvider = DoubleCheck.provider(QoSEventManagerFactory_Factory.create(this.mediaSystemSharedContextProvider, this.qosEventReporterFactoryProvider));
        this.aVODContentUrlFetcherProvider = AVODContentUrlFetcher_Factory.create(this.provideMediaProfilerProvider, this.providePlaybackSupportEvaluatorProvider, this.provideAdIdProvider, this.provideQOSCommunicationServiceProvider);
        this.provideContentUrlFetcherProvider = MediaModule_Dagger_ProvideContentUrlFetcherFactory.create(builder.mediaModule_Dagger, this.aVODContentUrlFetcherProvider);
        // Cached config from the adaptive streaming module; getClientCacheConfig returns this
        // instance.
        this.providePlaybackClientsConfigProvider = DoubleCheck.provider(AdaptiveStreamingModule_Dagger_ProvidePlaybackClientsConfigFactory.create(builder.adaptiveStreamingModule_Dagger));
        // The cache manager takes eleven inputs, including the DRM system and content session
        // factory, so it comes after both chains.
        this.prioritizingVideoCacheManagerProvider = DoubleCheck.provider(PrioritizingVideoCacheManager_Factory.create(this.provideBaseDrmSystemProvider, this.provideAppContextProvider, this.provideContentSessionFactoryProvider, this.provideFileSystemProvider, this.provideContentStoreProvider, this.qoSEventManagerFactoryProvider, this.provideContentUrlFetcherProvider, this.qosEventReporterFactoryProvider, this.playbackNativeLibrariesLoaderProvider, this.rendererSchemeControllerProvider, this.providePlaybackClientsConfigProvider));
        this.provideCacheManagerProvider = DoubleCheck.provider(ContentCachingModule_Dagger_ProvideCacheManagerFactory.create(builder.contentCachingModule_Dagger, this.prioritizingVideoCacheManagerProvider));
        // Not cached; the playback session factory receives this provider.
        this.smoothStreamingVideoPresentationEventReporterProvider = SmoothStreamingVideoPresentationEventReporter_Factory.create(this.qosEventReporterFactoryProvider, this.mediaSystemSharedContextProvider);
        // Placeholder for a cycle: first-match needs the presentation factory set, which includes
        // the ad-enabled factory, which needs the ad plan factory, which needs first-match. A
        // get() on this placeholder before its delegate is set throws.
        this.firstMatchVideoPresentationFactoryProvider = new DelegateFactory<>();
        this.adUriProxyProvider = DoubleCheck.provider(AdUriProxy_Factory.create(this.provideDownloadServiceProvider, this.provideFileSystemProvider, this.provideExecutorServiceProvider, this.provideQOSCommunicationServiceProvider, this.androidVideoPlayerV2CacheProvider));
        // Receives the placeholder, so the ad plan factory reaches the first-match factory only
        // through the delegate, and nothing may call get() on it during wiring.
        this.adManagerBasedAdPlanFactoryProvider = AdManagerBasedAdPlanFactory_Factory.create(this.mediaSystemSharedContextProvider, this.firstMatchVideoPresentationFactoryProvider, this.adUriProxyProvider, this.provideDownloadServiceProvider, this.providePlaybackSupportEvaluatorProvider, this.provideQOSCommunicationServiceProvider, this.provideAdIdProvider, this.androidVideoPlayerV2CacheProvider);
        this.provideAdPlanFactoryProvider = AdEnabledVideoModule_Dagger_ProvideAdPlanFactoryFactory.create(builder.adEnabledVideoModule_Dagger, this.adManagerBasedAdPlanFactoryProvider);
        // Same seven inputs as the Sye reporters factory, for PlaybackMediaEventReporters.
        this.factoryProvider2 = PlaybackMediaEventReporters_Factory_Factory.create(this.provideMediaEventQueueProvider, this.provideMediaEventDispatcherProvider, this.providePeriodicMediaEventSchedulerProvider, this.setOfMediaEventProducerProvider, this.provideAppBootstrapLoaderProvider, this.provideAppContextProvider, this.provideAloysiusDeviceReporterProvider);
        // The playback session factory takes fourteen inputs, among them the content session
        // factory, DRM system, cache manager, ad plan factory and reporters factory; it is cached.
        this.playbackSessionFactoryProvider = DoubleCheck.provider(PlaybackSessionFactory_Factory.create(this.mediaSystemSharedContextProvider, this.provideContentSessionFactoryProvider, this.provideMediaProfilerProvider, this.provideBaseDrmSystemProvider, this.provideCacheManagerProvider, this.provideDownloadServiceProvider, this.smoothStreamingVideoPresentationEventReporterProvider, this.provideContentUrlFetcherProvider, this.providePlaybackSupportEvaluatorProvider, this.rendererSchemeControllerProvider, this.provideAdPlanFactoryProvider, this.adUriProxyProvider, this.factoryProvider2, this.provideQOSCommunicationServiceProvider));
        this.androidLockFactoryProvider = AndroidLockFactory_Factory.create(this.provideAppContextProvider);
        this.providePowerManagementLockFactoryProvider = MediaModule_Dagger_ProvidePowerManagementLockFactoryFactory.create(builder.mediaModule_Dagger, this.androidLockFactoryProvider);
        // The player factory takes the power lock factory, which is not cached and builds an
        // Android lock factory over the Context on each get().
        this.amazonVideoPlayerFactoryProvider = DoubleCheck.provider(AmazonVideoPlayerFactory_Factory.create(this.mediaSystemSharedContextProvider, this.providePowerManagementLockFactoryProvider));
        // Comes from the ad-enabled module alone, with no inputs, and is not cached.
        this.provideAdEnabledVideoPlayerProvider = AdEnabledVideoModule_Dagger_ProvideAdEnabledVideoPlayerFactory.create(builder.adEnabledVideoModule_Dagger);
        // The cached ad-enabled factory ties together the session factory, the player factories,
        // the ad plan factory, volume, ad id, executor and ad URI proxy.
        this.adEnabledVideoPresentationFactoryProvider = DoubleCheck.provider(AdEnabledVideoPresentationFactory_Factory.create(this.playbackSessionFactoryProvider, this.amazonVideoPlayerFactoryProvider, this.provideAdEnabledVideoPlayerProvider, this.provideAdPlanFactoryProvider, this.volumeManagerProvider, this.provideAdIdProvider, this.provideExecutorServiceProvider, this.adUriProxyProvider));
        this.provideAdEnabledVideoPresentationFactoryProvider = MediaModule_Dagger_ProvideAdEnabledVideoPresentationFactoryFactory.create(builder.mediaModule_Dagger, this.adEnabledVideoPresentationFactoryProvider);
        // Image, Android and ad-enabled presentation factories, in that order; the Sye factory
        // reaches first-match separately.
        this.setOfVideoPresentationFactoryProvider = SetFactory.<VideoPresentationFactory>builder(3, 0).addProvider(this.provideImageVideoPresentationFactoryProvider).addProvider(this.provideAndroidVideoPresentationFactoryProvider).addProvider(this.provideAdEnabledVideoPresentationFactoryProvider).build();
        // The delegate closes the cycle with the ad plan factory; the field then holds the real provider.
        ((DelegateFactory<FirstMatchVideoPresentationFactory>) this.firstMatchVideoPresentationFactoryProvider).setDelegatedProvider(this.firstMatchVideoPresentationFactoryProvider = DoubleCheck.provider(FirstMatchVideoPresentationFactory_Factory.create(this.syeVideoPresentationFactoryProvider, this.setOfVideoPresentationFactoryProvider)));
        // Cached configurable evaluator over the renderer scheme controller; distinct from
        // providePlaybackSupportEvaluatorProvider.
        this.provideConfigurablePlaybackSupportEvaluatorProvider = DoubleCheck.provider(MediaModule_Dagger_ProvideConfigurablePlaybackSupportEvaluatorFactory.create(builder.mediaModule_Dagger, this.rendererSchemeControllerProvider));
        // Copies modules into fields for the private get methods. Providers above read the builder
        // directly, so these assignments only need to precede the first accessor call.
        this.qoSModule_Dagger = builder.qoSModule_Dagger;
        this.aloysiusReporterModule_Dagger = builder.aloysiusReporterModule_Dagger;
        this.contentModule_Dagger = builder.contentModule_Dagger;
        this.dashModule_Dagger = builder.dashModule_Dagger;
        this.smoothStreamModule_Dagger = builder.smoothStreamModule_Dagger;
        this.playerHeuristicsModule_Dagger = builder.playerHeuristicsModule_Dagger;
        // Cached QoS event model component, exposed as a MediaComponent through the QoS module.
        this.qosEventModelMediaComponentProvider = DoubleCheck.provider(QosEventModelMediaComponent_Factory.create());
        this.provideEventModelMediaComponentProvider = QoSModule_Dagger_ProvideEventModelMediaComponentFactory.create(builder.qoSModule_Dagger, this.qosEventModelMediaComponentProvider);
        // The license cleaner is cached and uses the DRM system, the PlayReady licensing service
        // and the executor.
        this.drmLicenseCleanerProvider = DoubleCheck.provider(DrmLicenseCleaner_Factory.create(this.provideBaseDrmSystemProvider, this.providePlayReadyLicensingServiceProvider, this.provideExecutorServiceProvider));
        this.provideLicenseCleanerProvider = DrmModule_Dagger_ProvideLicenseCleanerFactory.create(builder.drmModule_Dagger, this.drmLicenseCleanerProvider);
    }

    /**
     * Second pass; it reads providers set by initialize, so it must run after it.
     */
    private void initialize2(Builder builder) {
        this.getHeuristicsConfigurationSynchronizerAsMediaComponentProvider = MediaModule_Dagger_GetHeuristicsConfigurationSynchronizerAsMediaComponentFactory.create(builder.mediaModule_Dagger, this.defaultHeuristicsConfigurationSynchronizerProvider);
        this.providesMediaComponentProvider = ContentModule_Dagger_ProvidesMediaComponentFactory.create(builder.contentModule_Dagger, this.provideFileBackedComponentContentStoreProvider);
        // Four MediaComponents: the QoS event model, the DRM license cleaner, the heuristics
        // synchronizer and the file-backed store as a component.
        this.setOfMediaComponentProvider = SetFactory.<MediaComponent>builder(4, 0).addProvider(this.provideEventModelMediaComponentProvider).addProvider(this.provideLicenseCleanerProvider).addProvider(this.getHeuristicsConfigurationSynchronizerAsMediaComponentProvider).addProvider(this.providesMediaComponentProvider).build();
    }

    /**
     * Fills MediaSystem's fields and returns the same instance it was given. The DRM system and
     * the component set go in as providers, which defers their creation. The rest are resolved
     * now, and the event reporter factory, file system, native library set, reporters factory and
     * initializer are new objects for this injection.
     */
    private MediaSystem injectMediaSystem2(MediaSystem mediaSystem) {
        MediaSystem_MembersInjector.injectMBaseDrmSystem(mediaSystem, this.provideBaseDrmSystemProvider);
        MediaSystem_MembersInjector.injectMEventReporterFactory(mediaSystem, getEventReporterFactory());
        MediaSystem_MembersInjector.injectMLibrariesLoader(mediaSystem, this.playbackNativeLibrariesLoaderProvider.get());
        MediaSystem_MembersInjector.injectMFileSystem(mediaSystem, getFileSystem());
        MediaSystem_MembersInjector.injectMProfiler(mediaSystem, this.provideMediaProfilerProvider.get());
        MediaSystem_MembersInjector.injectMLibraries(mediaSystem, getSetOfLoadableNativeLibrary());
        MediaSystem_MembersInjector.injectMRendererSchemeController(mediaSystem, this.rendererSchemeControllerProvider.get());
        MediaSystem_MembersInjector.injectMPlaybackMediaEventReportersFactory(mediaSystem, getPlaybackMediaEventReportersFactory());
        MediaSystem_MembersInjector.injectMAloysiusInitializer(mediaSystem, getAloysiusInitializer());
        MediaSystem_MembersInjector.injectMComponentProvider(mediaSystem, this.setOfMediaComponentProvider);
        return mediaSystem;
    }

    /**
     * Cached, so each call returns the same DRM system instance that MediaSystem's injected
     * provider yields.
     */
    @Override // com.amazon.avod.media.MediaSystem.MediaSystemComponent
    public BaseDrmSystem getBaseDrmSystem() {
        return this.provideBaseDrmSystemProvider.get();
    }

    /**
     * Returns the cached config built by the adaptive streaming module.
     */
    @Override // com.amazon.avod.media.MediaSystem.MediaSystemComponent
    public ClientCacheConfig getClientCacheConfig() {
        return this.providePlaybackClientsConfigProvider.get();
    }

    /**
     * Returns the cached evaluator built over the renderer scheme controller.
     */
    @Override // com.amazon.avod.media.MediaSystem.MediaSystemComponent
    public ConfigurablePlaybackSupportEvaluator getConfigurablePlaybackSupportEvaluator() {
        return this.provideConfigurablePlaybackSupportEvaluatorProvider.get();
    }

    /**
     * Builds a new composite on each call and passes it through the content module; the component
     * stores beneath it stay shared.
     */
    public ContentStore getContentStore() {
        return Preconditions.checkNotNull(ContentModule_Dagger_ProvideContentStoreFactory.proxyProvideContentStore(this.contentModule_Dagger, getCompositeSmoothStreamingContentStore()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Builds a new fetcher on each call, wrapped by the media module, without going through
     * aVODContentUrlFetcherProvider.
     */
    public ContentUrlFetcher getContentUrlFetcher() {
        return Preconditions.checkNotNull(MediaModule_Dagger_ProvideContentUrlFetcherFactory.proxyProvideContentUrlFetcher(this.mediaModule_Dagger, getAVODContentUrlFetcher()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Not cached: each call builds a new QosEventReporterFactory and passes it through the QoS
     * module.
     */
    @Override // com.amazon.avod.media.MediaSystem.MediaSystemComponent
    public EventReporterFactory getEventReporterFactory() {
        return Preconditions.checkNotNull(QoSModule_Dagger_ProvideEventReporterFactoryFactory.proxyProvideEventReporterFactory(this.qoSModule_Dagger, getQosEventReporterFactory()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Returns the cached root context shared by the whole graph.
     */
    @Override // com.amazon.avod.media.MediaSystem.MediaSystemComponent
    public MediaSystemSharedContext getMediaSystemSharedContext() {
        return this.mediaSystemSharedContextProvider.get();
    }

    /**
     * Builds a new executor factory on each call. The DRM system, content session factory, QoS
     * event manager factory and renderer scheme controller are shared, while the content store and
     * URL fetcher are new.
     */
    @Override // com.amazon.avod.media.MediaSystem.MediaSystemComponent
    public PlaybackDownloadExecutorFactory getPlaybackDownloadExecutorFactory() {
        return new PlaybackDownloadExecutorFactory(this.provideBaseDrmSystemProvider.get(), getContentStore(), this.provideContentSessionFactoryProvider.get(), this.qoSEventManagerFactoryProvider.get(), getContentUrlFetcher(), this.rendererSchemeControllerProvider.get());
    }

    /**
     * Builds a new factory on each call. The periodic scheduler goes in as a provider, so the
     * factory can request schedulers later, while the producer set, Context and device reporter
     * are built now.
     */
    @Override // com.amazon.avod.media.MediaSystem.MediaSystemComponent
    public PlaybackMediaEventReporters.Factory getPlaybackMediaEventReportersFactory() {
        return new PlaybackMediaEventReporters.Factory(this.provideMediaEventQueueProvider.get(), this.provideMediaEventDispatcherProvider.get(), this.providePeriodicMediaEventSchedulerProvider, getSetOfMediaEventProducer(), this.provideAppBootstrapLoaderProvider.get(), getContext(), getAloysiusDeviceReporter());
    }

    /**
     * Returns the cached video cache manager.
     */
    @Override // com.amazon.avod.media.MediaSystem.MediaSystemComponent
    public VideoCacheManager getVideoCacheManager() {
        return this.provideCacheManagerProvider.get();
    }

    /**
     * Reads the field after wiring, so it gets the cached first-match factory rather than the
     * placeholder; the media module's wrapping step runs again on every call.
     */
    @Override // com.amazon.avod.media.MediaSystem.MediaSystemComponent
    public VideoPresentationFactory getVideoPresentationFactory() {
        return Preconditions.checkNotNull(MediaModule_Dagger_ProvideVideoPresentationFactoryFactory.proxyProvideVideoPresentationFactory(this.mediaModule_Dagger, this.firstMatchVideoPresentationFactoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Delegates to injectMediaSystem2 and returns its argument once filled.
     */
    @Override // com.amazon.avod.media.MediaSystem.MediaSystemComponent
    public MediaSystem injectMediaSystem(MediaSystem mediaSystem) {
        return injectMediaSystem2(mediaSystem);
    }

    /**
     * Holds module instances until build(). The only setter is for the adaptive streaming module,
     * so every other module is always a default instance.
     */
    public static final class Builder {
        private AdEnabledVideoModule_Dagger adEnabledVideoModule_Dagger;

        private AdaptiveStreamingModule_Dagger adaptiveStreamingModule_Dagger;

        private AloysiusReporterModule_Dagger aloysiusReporterModule_Dagger;

        private ContentCachingModule_Dagger contentCachingModule_Dagger;

        private ContentModule_Dagger contentModule_Dagger;

        private DashModule_Dagger dashModule_Dagger;

        private DrmModule_Dagger drmModule_Dagger;

        private MediaEventModule_Dagger mediaEventModule_Dagger;

        private MediaModule_Dagger mediaModule_Dagger;

        private PlayerHeuristicsModule_Dagger playerHeuristicsModule_Dagger;

        private QoSModule_Dagger qoSModule_Dagger;

        private SmoothStreamModule_Dagger smoothStreamModule_Dagger;

        /**
         * Private, so Builders come only from DaggerMediaSystem_MediaSystemComponent.builder().
         */
        private Builder() {
        }

        /**
         * Rejects null at once with NullPointerException; calling it again replaces the module set
         * earlier.
         */
        public Builder adaptiveStreamingModule_Dagger(AdaptiveStreamingModule_Dagger adaptiveStreamingModule) {
            this.adaptiveStreamingModule_Dagger = Preconditions.checkNotNull(adaptiveStreamingModule);
            return this;
        }

        /**
         * Supplies a default for each unset module, but throws IllegalStateException naming the
         * adaptive streaming module if that one was never set, since it has no default. For
         * example, builder().build() fails, while
         * builder().adaptiveStreamingModule_Dagger(m).build() succeeds.
         */
        public MediaSystem.MediaSystemComponent build() {
            if (this.mediaModule_Dagger == null) {
                this.mediaModule_Dagger = new MediaModule_Dagger();
            }
            if (this.mediaEventModule_Dagger == null) {
                this.mediaEventModule_Dagger = new MediaEventModule_Dagger();
            }
            if (this.aloysiusReporterModule_Dagger == null) {
                this.aloysiusReporterModule_Dagger = new AloysiusReporterModule_Dagger();
            }
            if (this.qoSModule_Dagger == null) {
                this.qoSModule_Dagger = new QoSModule_Dagger();
            }
            if (this.adaptiveStreamingModule_Dagger == null) {
                throw new IllegalStateException(AdaptiveStreamingModule_Dagger.class.getCanonicalName() + " must be set");
            }
            if (this.contentModule_Dagger == null) {
                this.contentModule_Dagger = new ContentModule_Dagger();
            }
            if (this.drmModule_Dagger == null) {
                this.drmModule_Dagger = new DrmModule_Dagger();
            }
            if (this.contentCachingModule_Dagger == null) {
                this.contentCachingModule_Dagger = new ContentCachingModule_Dagger();
            }
            if (this.adEnabledVideoModule_Dagger == null) {
                this.adEnabledVideoModule_Dagger = new AdEnabledVideoModule_Dagger();
            }
            if (this.dashModule_Dagger == null) {
                this.dashModule_Dagger = new DashModule_Dagger();
            }
            if (this.smoothStreamModule_Dagger == null) {
                this.smoothStreamModule_Dagger = new SmoothStreamModule_Dagger();
            }
            if (this.playerHeuristicsModule_Dagger == null) {
                this.playerHeuristicsModule_Dagger = new PlayerHeuristicsModule_Dagger();
            }
            // Each build() wires a new, independent graph from this builder's modules, so cached
            // objects are shared within one component, not across components.
            return new DaggerMediaSystem_MediaSystemComponent(this);
        }
    }
}

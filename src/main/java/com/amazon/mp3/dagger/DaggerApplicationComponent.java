/*
 * Builds the app's object graph. The builder takes the Application and creates the car-detector
 * and platform-provider modules, and initialize wires one factory provider for each injectable
 * activity, fragment and service, plus the app-wide car-detector and platform providers. When the
 * application is injected, it receives a DispatchingAndroidInjector whose class-keyed map points
 * each class at its factory. That factory rejects a null instance, creates fresh feature modules
 * and builds a short-lived subcomponent that fills the instance's fields. Subcomponents share
 * state only through their back-reference to this component: its Application, its platform module
 * and its Provider fields. The now-playing graph is separate, reached through
 * nowPlayingComponent(), and keeps per-component singletons that are shared by everything that
 * component injects.
 */
package com.amazon.mp3.dagger;

import android.app.Application;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.AmazonApplication_MembersInjector;
import com.amazon.mp3.alps.dagger.ALPSAndroidComponentsModule_LiveEventDetailFragment;
import com.amazon.mp3.alps.dagger.ALPSModule;
import com.amazon.mp3.alps.dagger.ALPSModule_ProvideAlpsChromeProviderFactory;
import com.amazon.mp3.alps.dagger.ALPSModule_ProvideAlpsSharingProviderFactory;
import com.amazon.mp3.alps.dagger.ALPSModule_ProvideChromeProviderFactory;
import com.amazon.mp3.alps.dagger.ALPSModule_ProvideSharingProviderFactory;
import com.amazon.mp3.alps.dagger.ALPSModule_ProvideStyleSheetFactory;
import com.amazon.mp3.alps.dagger.ALPSModule_ProvideUserSubscriptionFactory;
import com.amazon.mp3.auto.detection.BluetoothCarDetector;
import com.amazon.mp3.auto.detection.CarDetector;
import com.amazon.mp3.auto.detection.CarDetectorModule;
import com.amazon.mp3.auto.detection.CarDetectorModule_BluetoothCarDetectorProviderFactory;
import com.amazon.mp3.auto.detection.CarDetectorModule_CarDetectorProviderFactory;
import com.amazon.mp3.brush.converters.BrushPageGridConverter;
import com.amazon.mp3.casting.CastingSkillService;
import com.amazon.mp3.casting.CastingSkillService_MembersInjector;
import com.amazon.mp3.catalog.fragment.ArtistDetailBrushFragment;
import com.amazon.mp3.catalog.fragment.ArtistDetailBrushFragment_MembersInjector;
import com.amazon.mp3.catalog.fragment.FindBrushFragment;
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer;
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer_MembersInjector;
import com.amazon.mp3.connect.dagger.ConnectAndroidComponentsModule_ContactImportWebViewFragment;
import com.amazon.mp3.connect.dagger.ConnectAndroidComponentsModule_EditCustomerProfileDialogFragment;
import com.amazon.mp3.connect.dagger.ConnectAndroidComponentsModule_SharingFragment;
import com.amazon.mp3.connect.dagger.ConnectModule;
import com.amazon.mp3.connect.dagger.ConnectModule_ProvideContactImportAppInterfaceFactory;
import com.amazon.mp3.connect.dagger.ConnectModule_ProvideEnvironmentProviderFactory;
import com.amazon.mp3.connect.dagger.ConnectModule_ProvideSocialMetadataProviderFactory;
import com.amazon.mp3.connect.dagger.ConnectModule_ProvideStyleSheetProviderFactory;
import com.amazon.mp3.curate.dagger.CurateAndroidComponentsModule_MySoundtrackFragment;
import com.amazon.mp3.curate.dagger.CurateAndroidComponentsModule_PersonalizedPlaylistsFragment;
import com.amazon.mp3.curate.dagger.CurateAndroidComponentsModule_PlaylistIntentReceiverService;
import com.amazon.mp3.curate.dagger.CurateAndroidComponentsModule_PlaylistRecsSeeMoreFragment;
import com.amazon.mp3.curate.dagger.CurateAndroidComponentsModule_TemplateFragment;
import com.amazon.mp3.curate.dagger.CurateAndroidComponentsModule_UserPlaylistFragment;
import com.amazon.mp3.curate.dagger.CurateAndroidComponentsModule_UserPlaylistsFragment;
import com.amazon.mp3.curate.dagger.CurateModule;
import com.amazon.mp3.curate.dagger.CurateModule_ProvideDownloadProviderFactory;
import com.amazon.mp3.curate.dagger.CurateModule_ProvideFeatureFlagProviderFactory;
import com.amazon.mp3.curate.dagger.CurateModule_ProvideNavigationProviderFactory;
import com.amazon.mp3.curate.dagger.CurateModule_ProvideNetworkProviderFactory;
import com.amazon.mp3.curate.dagger.CurateModule_ProvideOverflowMenuProviderFactory;
import com.amazon.mp3.curate.dagger.CurateModule_ProvidePlaybackProviderFactory;
import com.amazon.mp3.curate.dagger.CurateModule_ProvidePlaylistProviderFactory;
import com.amazon.mp3.curate.dagger.CurateModule_ProvideRequestInterceptorFactory;
import com.amazon.mp3.curate.dagger.CurateModule_ProvideShareProviderFactory;
import com.amazon.mp3.curate.dagger.CurateModule_ProvideStationProviderFactory;
import com.amazon.mp3.curate.dagger.CurateModule_ProvideSubscriptionProviderFactory;
import com.amazon.mp3.customerprofile.EditCustomerProfileDialogFragment;
import com.amazon.mp3.customerprofile.EditCustomerProfileDialogFragment_MembersInjector;
import com.amazon.mp3.dagger.modules.FragmentModule_ArtistDetailBrushFragment;
import com.amazon.mp3.dagger.modules.FragmentModule_PlaylistDetailFragment;
import com.amazon.mp3.detailpages.playlist.PlaylistDetailFragment;
import com.amazon.mp3.detailpages.playlist.PlaylistDetailFragment_MembersInjector;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_AmpPlaybackActivity;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_CastingSkillService;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_DetailFragment;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_GalleryFragment;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_LiveStreamActivity;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_MultiSelectorFragment;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_MultiSelectorTabFragment;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_PlaybackFragment;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_SelectionFragment;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_StageSwipeablePagesFragment;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_SwipeablePagesFragment;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_VideoQueueActivity;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_VideoStoryFragment;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_WatchSessionService;
import com.amazon.mp3.explore.dagger.ExploreModule;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideAnimationProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideCapabilitiesInfoFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideCastingProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideChromeProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideContextMenuProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideDownloadProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideElementBindingProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideEnvironmentProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideExplicitFilterProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideExploreManagerFactoryFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideExternalActionProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideFeaturedContainerFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideLibraryProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideMerchContainerFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideNavigationProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideNetworkInterceptorFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideNotificationProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvidePlaybackProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideSharingProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideSkyFireConfigurationProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideSkyFireProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideStorageProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideStyleSheetProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideUpsellProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideUserSubscriptionProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideWakeWordProviderFactory;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_CarModeSearchBrushFragment;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_EntityTrackingIntentService;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_FindBrushFragment;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_FindFilterDialogFragment;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_FindLandingFragment;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_FindSkyfireFragment;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_SearchBrushFragment;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_SearchGalleryFragment;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_SearchHostFragment;
import com.amazon.mp3.find.dagger.FindModule;
import com.amazon.mp3.find.dagger.FindModule_ProvideAppDatabaseFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideCacheImageProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideCapabilitiesInfoFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideCarModeConverterServiceFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideCarModeSearchResultConverterFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideCarModeTransformerServiceFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideChromeProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideContextMenuProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideConverterServiceFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideDownloadProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideElementBindingProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideEntityTrackingServiceFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideExternalActionProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideFilterSelectionConverterFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideFilterViewModelFactoryFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideFindFeatureConfigurationProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideInstantSearchSuggestionConfigurationProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideLibraryProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideLibraryStateServiceFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideNavigationProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideNetworkInterceptorFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideNotificationProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvidePlaybackProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideSearchConfigurationProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideSearchEntityDaoFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideSearchFeaturesProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideSearchHistoryConverterFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideSearchHistoryServiceFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideSearchHostViewModelFactoryFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideSearchQueryDaoFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideSearchResultConverterFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideSearchSuggestionApiFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideSearchSuggestionConfigurationProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideSearchSuggestionConverterFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideSearchSuggestionServiceFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideSearchViewModelFactoryFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideSeeMoreResultConverterFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideSharingProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideSkyFireConfigurationProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideSkyFireProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideStyleSheetProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideUIConfigurationServiceFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideUpsellProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideUserSettingsServiceFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideUserSubscriptionProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProviderBrushPageGridConverterFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvidesCarModeSearchViewModelFactoryFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvidesCirrusDatabaseProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvidesLibrarySearchApiFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvidesLibrarySearchDaoFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvidesRemoteSearchApiFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvidesSearchEntityFactoryFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvidesSearchMetricsApiFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvidesSearchMetricsServiceFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvidesSearchServiceFactory;
import com.amazon.mp3.find.dagger.InstantSearchSuggestionServiceConfigurationProvider;
import com.amazon.mp3.find.dagger.SearchServiceConfigurationProvider;
import com.amazon.mp3.find.dagger.SearchSuggestionServiceConfigurationProvider;
import com.amazon.mp3.find.view.CarModeSearchBrushFragment;
import com.amazon.mp3.find.view.CarModeSearchBrushFragment_MembersInjector;
import com.amazon.mp3.find.view.FindFilterDialogFragment;
import com.amazon.mp3.find.view.FindFilterDialogFragment_MembersInjector;
import com.amazon.mp3.find.view.FindLandingFragment;
import com.amazon.mp3.find.view.SearchBrushFragment;
import com.amazon.mp3.find.view.SearchBrushFragment_MembersInjector;
import com.amazon.mp3.find.view.SearchHostFragment;
import com.amazon.mp3.find.view.SearchHostFragment_MembersInjector;
import com.amazon.mp3.init.CarDetectionLaunchInitializationTask;
import com.amazon.mp3.init.CarDetectionLaunchInitializationTask_MembersInjector;
import com.amazon.mp3.platform.dagger.PlatformProvidersModule;
import com.amazon.mp3.platform.dagger.PlatformProvidersModule_ProvideAuthenticationProviderFactory;
import com.amazon.mp3.platform.dagger.PlatformProvidersModule_ProvideBuildInfoProviderFactory;
import com.amazon.mp3.platform.dagger.PlatformProvidersModule_ProvideCustomerMetadataProviderFactory;
import com.amazon.mp3.platform.dagger.PlatformProvidersModule_ProvideDeviceInfoProviderFactory;
import com.amazon.mp3.platform.dagger.PlatformProvidersModule_ProvideFeatureGateProviderFactory;
import com.amazon.mp3.platform.dagger.PlatformProvidersModule_ProvideMetricsProviderFactory;
import com.amazon.mp3.playback.fragment.NowPlayingFragment;
import com.amazon.mp3.playback.fragment.NowPlayingFragment_MembersInjector;
import com.amazon.mp3.playback.fragment.StageVideoPlayerFragment;
import com.amazon.mp3.playback.fragment.StageVideoPlayerFragment_MembersInjector;
import com.amazon.mp3.playback.fragment.VideoPlayerFragment;
import com.amazon.mp3.playback.fragment.VideoPlayerFragment_MembersInjector;
import com.amazon.mp3.playback.harley.PlayQueueSequencer;
import com.amazon.mp3.playback.harley.PlayQueueSequencer_MembersInjector;
import com.amazon.mp3.playback.usecase.AudioVideoToggleInteractor;
import com.amazon.mp3.playback.usecase.AudioVideoToggleUseCase;
import com.amazon.mp3.prime.requester.HybridQueueTrackRequester;
import com.amazon.mp3.starlight.module.StarlightModule;
import com.amazon.mp3.starlight.module.StarlightModule_GetAudioVideoUseCaseFactory;
import com.amazon.mp3.starlight.module.StarlightModule_GetHybridQueueStateProviderFactory;
import com.amazon.mp3.starlight.module.StarlightModule_GetHybridQueueTrackRequesterFactory;
import com.amazon.mp3.starlight.module.StarlightModule_GetVideoPlayerStateProviderFactory;
import com.amazon.mp3.starlight.provider.HybridQueueStateProvider;
import com.amazon.mp3.starlight.provider.VideoPlayerStateProvider;
import com.amazon.mp3.starlight.subcomponent.NowPlayingComponent;
import com.amazon.mp3.video.stories.BaseVideoStoryFragment_MembersInjector;
import com.amazon.mp3.video.stories.VideoStoryFragment;
import com.amazon.mp3.view.stage.StageOverflowMenuSecondaryIconStateProvider;
import com.amazon.mp3.view.stage.StageViewPresenter;
import com.amazon.mp3.view.stage.StageViewPresenter_MembersInjector;
import com.amazon.mp3.view.stage.module.StageModule;
import com.amazon.mp3.view.stage.module.StageModule_GetOverlayLyricsStateProviderFactory;
import com.amazon.mp3.view.stage.module.StageModule_GetOverlayTypeStateProviderFactory;
import com.amazon.mp3.view.stage.module.StageModule_GetOverlayXrayStateProviderFactory;
import com.amazon.mp3.view.stage.module.StageModule_GetStageOverflowMenuSecondaryIconStateProviderFactory;
import com.amazon.mp3.view.stage.overlay.OverlayLyricsStateProvider;
import com.amazon.mp3.view.stage.overlay.OverlayTypeStateProvider;
import com.amazon.mp3.view.stage.overlay.OverlayXrayStateProvider;
import com.amazon.mp3.watch.WatchSessionService;
import com.amazon.mp3.watch.WatchSessionService_MembersInjector;
import com.amazon.music.alps.liveevent.LiveEventDetailFragment;
import com.amazon.music.alps.liveevent.LiveEventDetailFragment_MembersInjector;
import com.amazon.music.alps.providers.ChromeProvider;
import com.amazon.music.alps.providers.SharingProvider;
import com.amazon.music.connect.contacts.ContactImportProvider;
import com.amazon.music.connect.contacts.ContactImportWebViewFragment;
import com.amazon.music.connect.contacts.ContactImportWebViewFragment_MembersInjector;
import com.amazon.music.connect.providers.EnvironmentProvider;
import com.amazon.music.connect.providers.SocialMetadataProvider;
import com.amazon.music.connect.providers.StyleSheetProvider;
import com.amazon.music.connect.share.SharingFragment;
import com.amazon.music.connect.share.SharingFragment_MembersInjector;
import com.amazon.music.curate.data.PlaylistIntentReceiverService;
import com.amazon.music.curate.data.PlaylistIntentReceiverService_MembersInjector;
import com.amazon.music.curate.provider.OverflowMenuProvider;
import com.amazon.music.curate.provider.StationProvider;
import com.amazon.music.curate.skyfire.views.TemplateFragment;
import com.amazon.music.curate.view.MySoundtrackFragment;
import com.amazon.music.curate.view.MySoundtrackFragment_MembersInjector;
import com.amazon.music.curate.view.PersonalizedPlaylistsFragment;
import com.amazon.music.curate.view.PersonalizedPlaylistsFragment_MembersInjector;
import com.amazon.music.curate.view.PlaylistRecsSeeMoreFragment;
import com.amazon.music.curate.view.PlaylistRecsSeeMoreFragment_MembersInjector;
import com.amazon.music.curate.view.UserPlaylistFragment;
import com.amazon.music.curate.view.UserPlaylistFragment_MembersInjector;
import com.amazon.music.curate.view.UserPlaylistsFragment;
import com.amazon.music.curate.view.UserPlaylistsFragment_MembersInjector;
import com.amazon.music.explore.activity.AmpPlaybackActivity;
import com.amazon.music.explore.activity.BaseExploreActivity_MembersInjector;
import com.amazon.music.explore.activity.LiveStreamActivity;
import com.amazon.music.explore.activity.VideoQueueActivity;
import com.amazon.music.explore.containers.FeaturedContainer;
import com.amazon.music.explore.containers.MerchContainer;
import com.amazon.music.explore.fragment.BaseExploreFragment_MembersInjector;
import com.amazon.music.explore.fragment.PlaybackFragment;
import com.amazon.music.explore.fragment.StageSwipeablePagesFragment;
import com.amazon.music.explore.fragment.SwipeablePagesFragment;
import com.amazon.music.explore.managers.ExploreManagerFactory;
import com.amazon.music.explore.providers.AnimationProvider;
import com.amazon.music.explore.providers.CastingProvider;
import com.amazon.music.explore.providers.ExplicitFilterProvider;
import com.amazon.music.explore.providers.WakeWordProvider;
import com.amazon.music.find.api.SearchApi;
import com.amazon.music.find.api.searchsuggestion.SearchSuggestionApi;
import com.amazon.music.find.converter.BrushV2Converter;
import com.amazon.music.find.converter.PageGridViewModelConverter;
import com.amazon.music.find.data.database.AppDatabase;
import com.amazon.music.find.data.database.CirrusDatabaseProvider;
import com.amazon.music.find.data.database.LibrarySearchDao;
import com.amazon.music.find.data.database.SearchEntityDao;
import com.amazon.music.find.data.database.SearchQueryDao;
import com.amazon.music.find.fragment.FindSkyfireFragment;
import com.amazon.music.find.fragment.FindSkyfireFragment_MembersInjector;
import com.amazon.music.find.fragment.SearchGalleryFragment;
import com.amazon.music.find.intents.EntityTrackingIntentService;
import com.amazon.music.find.intents.EntityTrackingIntentService_MembersInjector;
import com.amazon.music.find.metrics.SearchMetricsService;
import com.amazon.music.find.model.SearchHistoryQuery;
import com.amazon.music.find.model.SearchSuggestion;
import com.amazon.music.find.model.filter.SearchFilterSelections;
import com.amazon.music.find.model.search.GenericSearchResponse;
import com.amazon.music.find.model.search.SearchResponse;
import com.amazon.music.find.model.search.SeeMoreResponse;
import com.amazon.music.find.providers.SearchFeaturesProvider;
import com.amazon.music.find.service.ConverterService;
import com.amazon.music.find.service.EntityTrackingService;
import com.amazon.music.find.service.LibraryStateService;
import com.amazon.music.find.service.SearchHistoryService;
import com.amazon.music.find.service.SearchService;
import com.amazon.music.find.service.SearchSuggestionService;
import com.amazon.music.find.service.UIConfigurationService;
import com.amazon.music.find.service.UserSettingsService;
import com.amazon.music.find.viewmodels.CarModeSearchViewModelFactory;
import com.amazon.music.find.viewmodels.FilterViewModelFactory;
import com.amazon.music.find.viewmodels.SearchHostViewModelFactory;
import com.amazon.music.find.viewmodels.SearchViewModelFactory;
import com.amazon.music.platform.providers.AuthenticationProvider;
import com.amazon.music.platform.providers.BuildInfoProvider;
import com.amazon.music.platform.providers.CustomerMetadataProvider;
import com.amazon.music.platform.providers.DeviceInfoProvider;
import com.amazon.music.platform.providers.MetricsProvider;
import com.amazon.music.skyfire.core.network.CapabilitiesInfo;
import com.amazon.music.skyfire.core.network.NetworkInterceptor;
import com.amazon.music.skyfire.ui.fragment.DetailFragment;
import com.amazon.music.skyfire.ui.fragment.DetailFragment_MembersInjector;
import com.amazon.music.skyfire.ui.fragment.GalleryFragment;
import com.amazon.music.skyfire.ui.fragment.MultiSelectorFragment;
import com.amazon.music.skyfire.ui.fragment.MultiSelectorTabFragment;
import com.amazon.music.skyfire.ui.fragment.MusicHomeFragment_MembersInjector;
import com.amazon.music.skyfire.ui.fragment.SelectionFragment;
import com.amazon.music.skyfire.ui.fragment.SelectionFragment_MembersInjector;
import com.amazon.music.skyfire.ui.fragment.TemplateFragment_MembersInjector;
import com.amazon.music.skyfire.ui.providers.ContextMenuProvider;
import com.amazon.music.skyfire.ui.providers.DownloadProvider;
import com.amazon.music.skyfire.ui.providers.ElementBindingProvider;
import com.amazon.music.skyfire.ui.providers.ExternalActionProvider;
import com.amazon.music.skyfire.ui.providers.LibraryProvider;
import com.amazon.music.skyfire.ui.providers.NavigationProvider;
import com.amazon.music.skyfire.ui.providers.NotificationProvider;
import com.amazon.music.skyfire.ui.providers.PlaybackProvider;
import com.amazon.music.skyfire.ui.providers.SkyFireConfigurationProvider;
import com.amazon.music.skyfire.ui.providers.SkyFireProvider;
import com.amazon.music.skyfire.ui.providers.StorageProvider;
import com.amazon.music.skyfire.ui.providers.UpsellProvider;
import com.amazon.music.skyfire.ui.providers.UserSubscriptionProvider;
import com.amazon.music.subscription.UserSubscription;
import com.amazon.music.views.library.styles.StyleSheet;
import com.google.common.collect.ImmutableMap;
import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerApplication;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;
import java.util.Map;
import javax.inject.Provider;
import rx.Observable;

/**
 * Application-wide Dagger component holding the subcomponent factory providers and
 * platform providers.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
    /**
     * Self-reference passed to every factory and subcomponent. The nested classes are static, so
     * this field is how they reach the Application, the platform module and the app-level Provider
     * fields. The anonymous providers built in initialize capture it as well, which ties every
     * factory they return to this one component.
     */
    private final DaggerApplicationComponent applicationComponent = this;

  /**
   * First of the 36 factory-provider fields, one for each injectable class. Each is assigned
   * exactly once in initialize and read only when
   * mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() builds the class map. Reading one before
   * initialize has run would yield null, which the immutable map builder rejects.
   * TemplateFragment's factory builds a subcomponent with no module and no providers.
   */
  private Provider<CurateAndroidComponentsModule_TemplateFragment.TemplateFragmentSubcomponent.Factory> templateFragmentSubcomponentFactoryProvider;

  /**
   * Contact-import entry. Its subcomponent caches a single SingleCheck provider for the
   * contact-import app interface and takes every other member directly from the platform module.
   */
  private Provider<ConnectAndroidComponentsModule_ContactImportWebViewFragment.ContactImportWebViewFragmentSubcomponent.Factory>
      contactImportWebViewFragmentSubcomponentFactoryProvider;

  /**
   * Keyed in the map by PlaylistDetailFragment. Although the key type comes from FragmentModule,
   * its factory gives the subcomponent a new ExploreModule, so this fragment's graph is wired
   * entirely from Explore bindings.
   */
  private Provider<FragmentModule_PlaylistDetailFragment.PlaylistDetailFragmentSubcomponent.Factory>
      playlistDetailFragmentSubcomponentFactoryProvider;
  /**
   * Artist detail entry, also declared through FragmentModule and also backed by a fresh
   * ExploreModule for each fragment. Its subcomponent builds an ExploreManagerFactory plus merch
   * and featured containers out of sixteen cached providers.
   */
  private Provider<FragmentModule_ArtistDetailBrushFragment.ArtistDetailBrushFragmentSubcomponent.Factory>
      artistDetailBrushFragmentSubcomponentFactoryProvider;

  /**
   * Find Skyfire entry. Its subcomponent adds a chrome provider and a search-features helper to
   * the fifteen template providers that the landing and gallery graphs use.
   */
  private Provider<FindAndroidComponentsModule_FindSkyfireFragment.FindSkyfireFragmentSubcomponent.Factory>
      findSkyfireFragmentSubcomponentFactoryProvider;

  /**
   * Search brush entry. The matching subcomponent keeps no Provider fields and rebuilds its whole
   * search pipeline from static FindModule methods on every injection.
   */
  private Provider<FindAndroidComponentsModule_SearchBrushFragment.SearchBrushFragmentSubcomponent.Factory> searchBrushFragmentSubcomponentFactoryProvider;

  /**
   * Search host entry. Its subcomponent builds only a host view-model factory from metrics,
   * features and UI configuration, all created during the injection call.
   */
  private Provider<FindAndroidComponentsModule_SearchHostFragment.SearchHostFragmentSubcomponent.Factory> searchHostFragmentSubcomponentFactoryProvider;

  /**
   * Sharing entry. Its subcomponent caches style sheet, social metadata and environment providers
   * from a new ConnectModule, and reads nothing from the platform module.
   */
  private Provider<ConnectAndroidComponentsModule_SharingFragment.SharingFragmentSubcomponent.Factory> sharingFragmentSubcomponentFactoryProvider;

  /**
   * Stage swipeable pages entry. The subcomponent is wired identically to the plain swipeable
   * pages and playback fragment graphs, and injects through BaseExploreFragment's members
   * injector.
   */
  private Provider<ExploreAndroidComponentsModule_StageSwipeablePagesFragment.StageSwipeablePagesFragmentSubcomponent.Factory> stageSwipeablePagesFragmentSubcomponentFactoryProvider;

  /**
   * Amp playback activity entry. This is one of three activity keys, all injected through
   * BaseExploreActivity's members injector with the same twelve cached providers.
   */
  private Provider<ExploreAndroidComponentsModule_AmpPlaybackActivity.AmpPlaybackActivitySubcomponent.Factory>
      ampPlaybackActivitySubcomponentFactoryProvider;

  /**
   * Explore detail fragment entry. The subcomponent injects the template members plus chrome, and
   * then the user subscription through DetailFragment's own injector.
   */
  private Provider<ExploreAndroidComponentsModule_DetailFragment.DetailFragmentSubcomponent.Factory>
      detailFragmentSubcomponentFactoryProvider;

  /**
   * Gallery entry. Its subcomponent matches the detail graph in providers but does not inject the
   * extra subscription member.
   */
  private Provider<ExploreAndroidComponentsModule_GalleryFragment.GalleryFragmentSubcomponent.Factory>
      galleryFragmentSubcomponentFactoryProvider;

  /**
   * Playback fragment entry. The subcomponent uses the same thirteen cached providers and fourteen
   * base-fragment members as the two swipeable graphs.
   */
  private Provider<ExploreAndroidComponentsModule_PlaybackFragment.PlaybackFragmentSubcomponent.Factory>
      playbackFragmentSubcomponentFactoryProvider;

  /**
   * Selection fragment entry. This is the smallest template graph, holding only style sheet,
   * subscription and download providers.
   */
  private Provider<ExploreAndroidComponentsModule_SelectionFragment.SelectionFragmentSubcomponent.Factory> selectionFragmentSubcomponentFactoryProvider;

  /**
   * Car-mode search entry. Its subcomponent rebuilds a car-mode-specific search pipeline on every
   * injection and keeps no Provider fields.
   */
  private Provider<FindAndroidComponentsModule_CarModeSearchBrushFragment.CarModeSearchBrushFragmentSubcomponent.Factory>
      carModeSearchBrushFragmentSubcomponentFactoryProvider;

  /**
   * Multi-selector entry. Its subcomponent holds the template provider set plus chrome, sixteen
   * SingleCheck providers in all.
   */
  private Provider<ExploreAndroidComponentsModule_MultiSelectorFragment.MultiSelectorFragmentSubcomponent.Factory>
      multiSelectorFragmentSubcomponentFactoryProvider;

  /**
   * One of four service keys, together with EntityTrackingIntentService,
   * PlaylistIntentReceiverService and CastingSkillService. Three keys are activities and the other
   * 29 are fragments, so the same dispatching injector serves all three kinds of Android
   * component.
   */
  private Provider<ExploreAndroidComponentsModule_WatchSessionService.WatchSessionServiceSubcomponent.Factory> watchSessionServiceSubcomponentFactoryProvider;

  /**
   * Entity tracking service entry. Its subcomponent builds one entity tracking service over a new
   * entity DAO and UI configuration for each injection.
   */
  private Provider<FindAndroidComponentsModule_EntityTrackingIntentService.EntityTrackingIntentServiceSubcomponent.Factory>
      entityTrackingIntentServiceSubcomponentFactoryProvider;

  /**
   * Playlist intent receiver service entry. Its subcomponent gives the service a request
   * interceptor and a feature flag provider from a new CurateModule.
   */
  private Provider<CurateAndroidComponentsModule_PlaylistIntentReceiverService.PlaylistIntentReceiverServiceSubcomponent.Factory>
      playlistIntentReceiverServiceSubcomponentFactoryProvider;

  /**
   * Multi-selector tab entry. Its factory passes no module, and its subcomponent holds only the
   * back-reference.
   */
  private Provider<ExploreAndroidComponentsModule_MultiSelectorTabFragment.MultiSelectorTabFragmentSubcomponent.Factory>
      multiSelectorTabFragmentSubcomponentFactoryProvider;

  /**
   * Profile dialog entry. Its factory passes no module, because every value the dialog receives
   * comes from the platform module that this component already holds.
   */
  private Provider<ConnectAndroidComponentsModule_EditCustomerProfileDialogFragment.EditCustomerProfileDialogFragmentSubcomponent.Factory>
      editCustomerProfileDialogFragmentSubcomponentFactoryProvider;

  /**
   * Search gallery entry. It is wired the same as the landing fragment: fifteen SingleCheck
   * providers and an unscoped element-binding helper.
   */
  private Provider<FindAndroidComponentsModule_SearchGalleryFragment.SearchGalleryFragmentSubcomponent.Factory> searchGalleryFragmentSubcomponentFactoryProvider;

  /**
   * Soundtrack entry. Its curate subcomponent creates eight members from static module calls at
   * injection time and caches nothing.
   */
  private Provider<CurateAndroidComponentsModule_MySoundtrackFragment.MySoundtrackFragmentSubcomponent.Factory>
      mySoundtrackFragmentSubcomponentFactoryProvider;

  /**
   * Personalized playlists entry. It receives the same eight members as the soundtrack fragment,
   * in a different order.
   */
  private Provider<CurateAndroidComponentsModule_PersonalizedPlaylistsFragment.PersonalizedPlaylistsFragmentSubcomponent.Factory>
      personalizedPlaylistsFragmentSubcomponentFactoryProvider;

  /**
   * Single user playlist entry. This subcomponent has the widest curate member set: eleven values,
   * including station, share, playlist and network providers.
   */
  private Provider<CurateAndroidComponentsModule_UserPlaylistFragment.UserPlaylistFragmentSubcomponent.Factory> userPlaylistFragmentSubcomponentFactoryProvider;

  /**
   * User playlists list entry. It receives only four members: interceptor, playback, download and
   * feature flag.
   */
  private Provider<CurateAndroidComponentsModule_UserPlaylistsFragment.UserPlaylistsFragmentSubcomponent.Factory> userPlaylistsFragmentSubcomponentFactoryProvider;

  /**
   * Find landing entry. The template graph is identical to the search gallery's, and only the
   * injected class differs.
   */
  private Provider<FindAndroidComponentsModule_FindLandingFragment.FindLandingFragmentSubcomponent.Factory>
      findLandingFragmentSubcomponentFactoryProvider;

  /**
   * FindBrushFragment entry. Its factory passes no module.
   */
  private Provider<FindAndroidComponentsModule_FindBrushFragment.FindBrushFragmentSubcomponent.Factory>
      findBrushFragmentSubcomponentFactoryProvider;

  private Provider<ALPSAndroidComponentsModule_LiveEventDetailFragment.LiveEventDetailFragmentSubcomponent.Factory>
      liveEventDetailFragmentSubcomponentFactoryProvider;

  /**
   * Filter dialog entry. Its subcomponent builds both a filter view-model factory and the full
   * search view-model factory for each injection.
   */
  private Provider<FindAndroidComponentsModule_FindFilterDialogFragment.FindFilterDialogFragmentSubcomponent.Factory>
      findFilterDialogFragmentSubcomponentFactoryProvider;

  /**
   * See-more recommendations entry. Its curate subcomponent injects seven members, device
   * information among them.
   */
  private Provider<CurateAndroidComponentsModule_PlaylistRecsSeeMoreFragment.PlaylistRecsSeeMoreFragmentSubcomponent.Factory>
      playlistRecsSeeMoreFragmentSubcomponentFactoryProvider;

  /**
   * Live stream activity entry, the third of the activity keys. Its providers and members match
   * the Amp playback and video queue graphs.
   */
  private Provider<ExploreAndroidComponentsModule_LiveStreamActivity.LiveStreamActivitySubcomponent.Factory>
      liveStreamActivitySubcomponentFactoryProvider;

  /**
   * Video queue activity entry. Its subcomponent caches storage, environment, explicit filter,
   * wake word and subscription providers alongside the external-action chain.
   */
  private Provider<ExploreAndroidComponentsModule_VideoQueueActivity.VideoQueueActivitySubcomponent.Factory> videoQueueActivitySubcomponentFactoryProvider;

  /**
   * Swipeable pages entry. It shares its provider set with the stage variant and the playback
   * fragment.
   */
  private Provider<ExploreAndroidComponentsModule_SwipeablePagesFragment.SwipeablePagesFragmentSubcomponent.Factory> swipeablePagesFragmentSubcomponentFactoryProvider;

  /**
   * Video story entry. Its subcomponent injects through BaseVideoStoryFragment's injector, which
   * receives the same fourteen member kinds as BaseExploreFragment's.
   */
  private Provider<ExploreAndroidComponentsModule_VideoStoryFragment.VideoStoryFragmentSubcomponent.Factory> videoStoryFragmentSubcomponentFactoryProvider;

  /**
   * Casting skill service entry. Its subcomponent holds only the SkyFire chain, five providers,
   * and injects a single member.
   */
  private Provider<ExploreAndroidComponentsModule_CastingSkillService.CastingSkillServiceSubcomponent.Factory>
      castingSkillServiceSubcomponentFactoryProvider;

  /**
   * Wraps the Application passed to the builder so provider chains can depend on it lazily, like
   * any other binding. Raw, as Dagger leaves a bound alias: the factories take it as their
   * Provider<Application> and as their Provider<Context> both.
   */
  private Provider applicationProvider;

  /**
   * Unscoped platform Factory, so each get() calls the module's metrics method again. Of the
   * app-level platform fields, this is the only one not passed to SkyFire factories. It is read
   * solely by the ExploreManagerFactory chains in the artist and playlist detail subcomponents,
   * while other subcomponents call the static provideMetricsProvider method directly.
   */
  private Provider<MetricsProvider> provideMetricsProvider;

  /**
   * Device information, like authentication, build information and customer metadata, is passed as
   * an unscoped Provider into every SkyFire and ExploreManagerFactory chain. Subcomponents that
   * set these values directly on members instead call the platform module's static methods, which
   * bypass this field.
   */
  private Provider<DeviceInfoProvider> provideDeviceInfoProvider;

  private Provider<AuthenticationProvider> provideAuthenticationProvider;

  private Provider<BuildInfoProvider> provideBuildInfoProvider;

  /**
   * Customer metadata follows the same pattern as the three platform fields above. It is a plain
   * Factory, not cached, and is read only when a subcomponent's SkyFire or manager factory is
   * created.
   */
  private Provider<CustomerMetadataProvider> provideCustomerMetadataProvider;

  /**
   * DoubleCheck-scoped, so at most one BluetoothCarDetector exists per component, created on the
   * first get(). Nothing besides carDetectorProvider's factory reads this field.
   */
  private Provider<BluetoothCarDetector> bluetoothCarDetectorProvider;

  /**
   * Also DoubleCheck-scoped. Every CarDetectionLaunchInitializationTask injected by this component
   * receives the same CarDetector, which is built from the module and the single Bluetooth
   * detector above.
   */
  private Provider<CarDetector> carDetectorProvider;

  /**
   * Kept as a field because many subcomponents call the platform module's static provide methods
   * with it at injection time, rather than going through a Provider. The Provider fields wrap this
   * same instance, so both routes consult one module object.
   */
  private final PlatformProvidersModule platformProvidersModule;

  /**
   * Raw Application for the helper methods in the Find and Curate subcomponents, which pass it
   * straight to static module methods. Provider-based chains use applicationProvider instead,
   * which returns this same object.
   */
  private final Application application;

  /**
   * Only Builder.build() calls this, after confirming the Application was supplied, so
   * applicationParam is never null here. The two final fields are set first, and initialize then
   * fills the Provider fields. No injection can happen until the constructor returns.
   */
  private DaggerApplicationComponent(CarDetectorModule carDetectorModuleParam,
      PlatformProvidersModule platformProvidersModuleParam, Application applicationParam) {
    this.application = applicationParam;
    this.platformProvidersModule = platformProvidersModuleParam;
    initialize(carDetectorModuleParam, platformProvidersModuleParam, applicationParam);
  }

  /**
   * Builds a new DispatchingAndroidInjector on every call, over a freshly built 36-entry class map
   * and an empty string-keyed map. Both application inject paths call it, so each injected
   * application gets its own injector object. All of those injectors read the same
   * factory-provider fields and therefore produce equivalent subcomponents.
   */
  private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
  }

  /**
   * Entry point for creating the component. The returned builder must receive the Application
   * before build(); otherwise build() throws IllegalStateException.
   */
  public static ApplicationComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Assigns every app-level Provider field once. Order matters only where a factory takes another
   * field as an argument, because the field's value is read at that moment. The subcomponent
   * factory providers take no fields, so their position in the list does not matter.
   */
  private void initialize(
      final CarDetectorModule carDetectorModule,
      final PlatformProvidersModule platformProvidersModule,
      final Application applicationParam) {
    // Each anonymous provider creates a new factory on every get() instead of caching one. A
    // factory holds only the back-reference to this component, so repeated creation costs one
    // small allocation per injection and keeps no state between injections.
    this.artistDetailBrushFragmentSubcomponentFactoryProvider =
        new Provider<FragmentModule_ArtistDetailBrushFragment.ArtistDetailBrushFragmentSubcomponent.Factory>() {
          @Override
          public FragmentModule_ArtistDetailBrushFragment.ArtistDetailBrushFragmentSubcomponent.Factory get(
          ) {
            return new ArtistDetailBrushFragmentSubcomponentFactory(applicationComponent);
          }
        };
    // The playlist detail factory hands its subcomponent a new ExploreModule, even though the
    // binding is declared through FragmentModule.
    this.playlistDetailFragmentSubcomponentFactoryProvider =
        new Provider<FragmentModule_PlaylistDetailFragment.PlaylistDetailFragmentSubcomponent.Factory>() {
          @Override
          public FragmentModule_PlaylistDetailFragment.PlaylistDetailFragmentSubcomponent.Factory get(
          ) {
            return new PlaylistDetailFragmentSubcomponentFactory(applicationComponent);
          }
        };
    // Curate group. The factories returned from here through the playlist intent service create a
    // new CurateModule for each instance, except TemplateFragment's factory, which passes no
    // module.
    this.userPlaylistFragmentSubcomponentFactoryProvider =
        new Provider<CurateAndroidComponentsModule_UserPlaylistFragment.UserPlaylistFragmentSubcomponent.Factory>() {
          @Override
          public CurateAndroidComponentsModule_UserPlaylistFragment.UserPlaylistFragmentSubcomponent.Factory get(
          ) {
            return new UserPlaylistFragmentSubcomponentFactory(applicationComponent);
          }
        };
    this.userPlaylistsFragmentSubcomponentFactoryProvider =
        new Provider<CurateAndroidComponentsModule_UserPlaylistsFragment.UserPlaylistsFragmentSubcomponent.Factory>() {
          @Override
          public CurateAndroidComponentsModule_UserPlaylistsFragment.UserPlaylistsFragmentSubcomponent.Factory get(
          ) {
            return new UserPlaylistsFragmentSubcomponentFactory(applicationComponent);
          }
        };
    this.playlistRecsSeeMoreFragmentSubcomponentFactoryProvider =
        new Provider<CurateAndroidComponentsModule_PlaylistRecsSeeMoreFragment.PlaylistRecsSeeMoreFragmentSubcomponent.Factory>() {
          @Override
          public CurateAndroidComponentsModule_PlaylistRecsSeeMoreFragment.PlaylistRecsSeeMoreFragmentSubcomponent.Factory get(
          ) {
            return new PlaylistRecsSeeMoreFragmentSubcomponentFactory(applicationComponent);
          }
        };
    this.personalizedPlaylistsFragmentSubcomponentFactoryProvider =
        new Provider<CurateAndroidComponentsModule_PersonalizedPlaylistsFragment.PersonalizedPlaylistsFragmentSubcomponent.Factory>() {
          @Override
          public CurateAndroidComponentsModule_PersonalizedPlaylistsFragment.PersonalizedPlaylistsFragmentSubcomponent.Factory get(
          ) {
            return new PersonalizedPlaylistsFragmentSubcomponentFactory(applicationComponent);
          }
        };
    this.mySoundtrackFragmentSubcomponentFactoryProvider =
        new Provider<CurateAndroidComponentsModule_MySoundtrackFragment.MySoundtrackFragmentSubcomponent.Factory>() {
          @Override
          public CurateAndroidComponentsModule_MySoundtrackFragment.MySoundtrackFragmentSubcomponent.Factory get(
          ) {
            return new MySoundtrackFragmentSubcomponentFactory(applicationComponent);
          }
        };
    // TemplateFragment's factory is the exception in the curate group: it builds its subcomponent
    // from the back-reference alone.
    this.templateFragmentSubcomponentFactoryProvider =
        new Provider<CurateAndroidComponentsModule_TemplateFragment.TemplateFragmentSubcomponent.Factory>() {
          @Override
          public CurateAndroidComponentsModule_TemplateFragment.TemplateFragmentSubcomponent.Factory get(
          ) {
            return new TemplateFragmentSubcomponentFactory(applicationComponent);
          }
        };
    this.playlistIntentReceiverServiceSubcomponentFactoryProvider =
        new Provider<CurateAndroidComponentsModule_PlaylistIntentReceiverService.PlaylistIntentReceiverServiceSubcomponent.Factory>() {
          @Override
          public CurateAndroidComponentsModule_PlaylistIntentReceiverService.PlaylistIntentReceiverServiceSubcomponent.Factory get(
          ) {
            return new PlaylistIntentReceiverServiceSubcomponentFactory(applicationComponent);
          }
        };
    // Explore group, running through the casting skill service. These factories each create a new
    // ExploreModule for each instance, except the multi-selector tab factory, which passes none.
    this.playbackFragmentSubcomponentFactoryProvider =
        new Provider<ExploreAndroidComponentsModule_PlaybackFragment.PlaybackFragmentSubcomponent.Factory>() {
          @Override
          public ExploreAndroidComponentsModule_PlaybackFragment.PlaybackFragmentSubcomponent.Factory get(
          ) {
            return new PlaybackFragmentSubcomponentFactory(applicationComponent);
          }
        };
    this.swipeablePagesFragmentSubcomponentFactoryProvider =
        new Provider<ExploreAndroidComponentsModule_SwipeablePagesFragment.SwipeablePagesFragmentSubcomponent.Factory>() {
          @Override
          public ExploreAndroidComponentsModule_SwipeablePagesFragment.SwipeablePagesFragmentSubcomponent.Factory get(
          ) {
            return new SwipeablePagesFragmentSubcomponentFactory(applicationComponent);
          }
        };
    this.stageSwipeablePagesFragmentSubcomponentFactoryProvider =
        new Provider<ExploreAndroidComponentsModule_StageSwipeablePagesFragment.StageSwipeablePagesFragmentSubcomponent.Factory>() {
          @Override
          public ExploreAndroidComponentsModule_StageSwipeablePagesFragment.StageSwipeablePagesFragmentSubcomponent.Factory get(
          ) {
            return new StageSwipeablePagesFragmentSubcomponentFactory(applicationComponent);
          }
        };
    this.liveStreamActivitySubcomponentFactoryProvider =
        new Provider<ExploreAndroidComponentsModule_LiveStreamActivity.LiveStreamActivitySubcomponent.Factory>() {
          @Override
          public ExploreAndroidComponentsModule_LiveStreamActivity.LiveStreamActivitySubcomponent.Factory get(
          ) {
            return new LiveStreamActivitySubcomponentFactory(applicationComponent);
          }
        };
    this.ampPlaybackActivitySubcomponentFactoryProvider =
        new Provider<ExploreAndroidComponentsModule_AmpPlaybackActivity.AmpPlaybackActivitySubcomponent.Factory>() {
          @Override
          public ExploreAndroidComponentsModule_AmpPlaybackActivity.AmpPlaybackActivitySubcomponent.Factory get(
          ) {
            return new AmpPlaybackActivitySubcomponentFactory(applicationComponent);
          }
        };
    this.galleryFragmentSubcomponentFactoryProvider =
        new Provider<ExploreAndroidComponentsModule_GalleryFragment.GalleryFragmentSubcomponent.Factory>() {
          @Override
          public ExploreAndroidComponentsModule_GalleryFragment.GalleryFragmentSubcomponent.Factory get(
          ) {
            return new GalleryFragmentSubcomponentFactory(applicationComponent);
          }
        };
    this.videoQueueActivitySubcomponentFactoryProvider =
        new Provider<ExploreAndroidComponentsModule_VideoQueueActivity.VideoQueueActivitySubcomponent.Factory>() {
          @Override
          public ExploreAndroidComponentsModule_VideoQueueActivity.VideoQueueActivitySubcomponent.Factory get(
          ) {
            return new VideoQueueActivitySubcomponentFactory(applicationComponent);
          }
        };
    this.detailFragmentSubcomponentFactoryProvider =
        new Provider<ExploreAndroidComponentsModule_DetailFragment.DetailFragmentSubcomponent.Factory>() {
          @Override
          public ExploreAndroidComponentsModule_DetailFragment.DetailFragmentSubcomponent.Factory get(
          ) {
            return new DetailFragmentSubcomponentFactory(applicationComponent);
          }
        };
    this.selectionFragmentSubcomponentFactoryProvider =
        new Provider<ExploreAndroidComponentsModule_SelectionFragment.SelectionFragmentSubcomponent.Factory>() {
          @Override
          public ExploreAndroidComponentsModule_SelectionFragment.SelectionFragmentSubcomponent.Factory get(
          ) {
            return new SelectionFragmentSubcomponentFactory(applicationComponent);
          }
        };
    this.multiSelectorFragmentSubcomponentFactoryProvider =
        new Provider<ExploreAndroidComponentsModule_MultiSelectorFragment.MultiSelectorFragmentSubcomponent.Factory>() {
          @Override
          public ExploreAndroidComponentsModule_MultiSelectorFragment.MultiSelectorFragmentSubcomponent.Factory get(
          ) {
            return new MultiSelectorFragmentSubcomponentFactory(applicationComponent);
          }
        };
    // The multi-selector tab factory is the Explore exception that passes no module to its
    // subcomponent.
    this.multiSelectorTabFragmentSubcomponentFactoryProvider =
        new Provider<ExploreAndroidComponentsModule_MultiSelectorTabFragment.MultiSelectorTabFragmentSubcomponent.Factory>() {
          @Override
          public ExploreAndroidComponentsModule_MultiSelectorTabFragment.MultiSelectorTabFragmentSubcomponent.Factory get(
          ) {
            return new MultiSelectorTabFragmentSubcomponentFactory(applicationComponent);
          }
        };
    this.watchSessionServiceSubcomponentFactoryProvider =
        new Provider<ExploreAndroidComponentsModule_WatchSessionService.WatchSessionServiceSubcomponent.Factory>() {
          @Override
          public ExploreAndroidComponentsModule_WatchSessionService.WatchSessionServiceSubcomponent.Factory get(
          ) {
            return new WatchSessionServiceSubcomponentFactory(applicationComponent);
          }
        };
    this.videoStoryFragmentSubcomponentFactoryProvider =
        new Provider<ExploreAndroidComponentsModule_VideoStoryFragment.VideoStoryFragmentSubcomponent.Factory>() {
          @Override
          public ExploreAndroidComponentsModule_VideoStoryFragment.VideoStoryFragmentSubcomponent.Factory get(
          ) {
            return new VideoStoryFragmentSubcomponentFactory(applicationComponent);
          }
        };
    this.castingSkillServiceSubcomponentFactoryProvider =
        new Provider<ExploreAndroidComponentsModule_CastingSkillService.CastingSkillServiceSubcomponent.Factory>() {
          @Override
          public ExploreAndroidComponentsModule_CastingSkillService.CastingSkillServiceSubcomponent.Factory get(
          ) {
            return new CastingSkillServiceSubcomponentFactory(applicationComponent);
          }
        };
    // Find group. The factories create a new FindModule for each instance, except
    // FindBrushFragment's, which passes no module.
    this.findBrushFragmentSubcomponentFactoryProvider =
        new Provider<FindAndroidComponentsModule_FindBrushFragment.FindBrushFragmentSubcomponent.Factory>() {
          @Override
          public FindAndroidComponentsModule_FindBrushFragment.FindBrushFragmentSubcomponent.Factory get(
          ) {
            return new FindBrushFragmentSubcomponentFactory(applicationComponent);
          }
        };
    this.findFilterDialogFragmentSubcomponentFactoryProvider =
        new Provider<FindAndroidComponentsModule_FindFilterDialogFragment.FindFilterDialogFragmentSubcomponent.Factory>() {
          @Override
          public FindAndroidComponentsModule_FindFilterDialogFragment.FindFilterDialogFragmentSubcomponent.Factory get(
          ) {
            return new FindFilterDialogFragmentSubcomponentFactory(applicationComponent);
          }
        };
    this.entityTrackingIntentServiceSubcomponentFactoryProvider =
        new Provider<FindAndroidComponentsModule_EntityTrackingIntentService.EntityTrackingIntentServiceSubcomponent.Factory>() {
          @Override
          public FindAndroidComponentsModule_EntityTrackingIntentService.EntityTrackingIntentServiceSubcomponent.Factory get(
          ) {
            return new EntityTrackingIntentServiceSubcomponentFactory(applicationComponent);
          }
        };
    this.searchBrushFragmentSubcomponentFactoryProvider =
        new Provider<FindAndroidComponentsModule_SearchBrushFragment.SearchBrushFragmentSubcomponent.Factory>() {
          @Override
          public FindAndroidComponentsModule_SearchBrushFragment.SearchBrushFragmentSubcomponent.Factory get(
          ) {
            return new SearchBrushFragmentSubcomponentFactory(applicationComponent);
          }
        };
    this.carModeSearchBrushFragmentSubcomponentFactoryProvider =
        new Provider<FindAndroidComponentsModule_CarModeSearchBrushFragment.CarModeSearchBrushFragmentSubcomponent.Factory>() {
          @Override
          public FindAndroidComponentsModule_CarModeSearchBrushFragment.CarModeSearchBrushFragmentSubcomponent.Factory get(
          ) {
            return new CarModeSearchBrushFragmentSubcomponentFactory(applicationComponent);
          }
        };
    this.findLandingFragmentSubcomponentFactoryProvider =
        new Provider<FindAndroidComponentsModule_FindLandingFragment.FindLandingFragmentSubcomponent.Factory>() {
          @Override
          public FindAndroidComponentsModule_FindLandingFragment.FindLandingFragmentSubcomponent.Factory get(
          ) {
            return new FindLandingFragmentSubcomponentFactory(applicationComponent);
          }
        };
    this.findSkyfireFragmentSubcomponentFactoryProvider =
        new Provider<FindAndroidComponentsModule_FindSkyfireFragment.FindSkyfireFragmentSubcomponent.Factory>() {
          @Override
          public FindAndroidComponentsModule_FindSkyfireFragment.FindSkyfireFragmentSubcomponent.Factory get(
          ) {
            return new FindSkyfireFragmentSubcomponentFactory(applicationComponent);
          }
        };
    this.searchGalleryFragmentSubcomponentFactoryProvider =
        new Provider<FindAndroidComponentsModule_SearchGalleryFragment.SearchGalleryFragmentSubcomponent.Factory>() {
          @Override
          public FindAndroidComponentsModule_SearchGalleryFragment.SearchGalleryFragmentSubcomponent.Factory get(
          ) {
            return new SearchGalleryFragmentSubcomponentFactory(applicationComponent);
          }
        };
    this.searchHostFragmentSubcomponentFactoryProvider =
        new Provider<FindAndroidComponentsModule_SearchHostFragment.SearchHostFragmentSubcomponent.Factory>() {
          @Override
          public FindAndroidComponentsModule_SearchHostFragment.SearchHostFragmentSubcomponent.Factory get(
          ) {
            return new SearchHostFragmentSubcomponentFactory(applicationComponent);
          }
        };
    // Connect group. The sharing and contact-import factories create a ConnectModule, while the
    // profile-dialog factory passes none and relies solely on the platform module held here.
    this.sharingFragmentSubcomponentFactoryProvider =
        new Provider<ConnectAndroidComponentsModule_SharingFragment.SharingFragmentSubcomponent.Factory>() {
          @Override
          public ConnectAndroidComponentsModule_SharingFragment.SharingFragmentSubcomponent.Factory get(
          ) {
            return new SharingFragmentSubcomponentFactory(applicationComponent);
          }
        };
    this.contactImportWebViewFragmentSubcomponentFactoryProvider =
        new Provider<ConnectAndroidComponentsModule_ContactImportWebViewFragment.ContactImportWebViewFragmentSubcomponent.Factory>() {
          @Override
          public ConnectAndroidComponentsModule_ContactImportWebViewFragment.ContactImportWebViewFragmentSubcomponent.Factory get(
          ) {
            return new ContactImportWebViewFragmentSubcomponentFactory(applicationComponent);
          }
        };
    this.editCustomerProfileDialogFragmentSubcomponentFactoryProvider =
        new Provider<ConnectAndroidComponentsModule_EditCustomerProfileDialogFragment.EditCustomerProfileDialogFragmentSubcomponent.Factory>() {
          @Override
          public ConnectAndroidComponentsModule_EditCustomerProfileDialogFragment.EditCustomerProfileDialogFragmentSubcomponent.Factory get(
          ) {
            return new EditCustomerProfileDialogFragmentSubcomponentFactory(applicationComponent);
          }
        };
    // ALPS group: a single entry, built with a new ALPSModule for each fragment.
    this.liveEventDetailFragmentSubcomponentFactoryProvider =
        new Provider<ALPSAndroidComponentsModule_LiveEventDetailFragment.LiveEventDetailFragmentSubcomponent.Factory>() {
          @Override
          public ALPSAndroidComponentsModule_LiveEventDetailFragment.LiveEventDetailFragmentSubcomponent.Factory get(
          ) {
            return new LiveEventDetailFragmentSubcomponentFactory(applicationComponent);
          }
        };
    // Must be assigned before carDetectorProvider, because that factory receives this field's
    // current value. Reversing the two statements would hand null to the car-detector factory.
    this.bluetoothCarDetectorProvider =
        DoubleCheck.provider(
            CarDetectorModule_BluetoothCarDetectorProviderFactory.create(carDetectorModule));
    // Wrapping in DoubleCheck means the Bluetooth detector is created at most once, and only when
    // the first task asks for the CarDetector.
    this.carDetectorProvider =
        DoubleCheck.provider(
            CarDetectorModule_CarDetectorProviderFactory.create(
                carDetectorModule, bluetoothCarDetectorProvider));
    // InstanceFactory rejects null, which the builder has already ruled out, and returns the same
    // Application on every get(). Subcomponents read this field only after construction, so its
    // position after the car detectors has no effect on them.
    this.applicationProvider = InstanceFactory.<Application>create(applicationParam);
    // The five platform fields that follow are plain Factory objects, not DoubleCheck ones, so
    // each get() calls the module's provide method again. They are handed to SkyFire and
    // ExploreManagerFactory factories inside subcomponents, and must exist before any subcomponent
    // is created.
    this.provideAuthenticationProvider =
        PlatformProvidersModule_ProvideAuthenticationProviderFactory.create(
            platformProvidersModule);
    this.provideCustomerMetadataProvider =
        PlatformProvidersModule_ProvideCustomerMetadataProviderFactory.create(
            platformProvidersModule);
    this.provideDeviceInfoProvider =
        PlatformProvidersModule_ProvideDeviceInfoProviderFactory.create(
            platformProvidersModule);
    this.provideBuildInfoProvider =
        PlatformProvidersModule_ProvideBuildInfoProviderFactory.create(platformProvidersModule);
    this.provideMetricsProvider =
        PlatformProvidersModule_ProvideMetricsProviderFactory.create(platformProvidersModule);
  }

  /**
   * Stores a new dispatching injector in the application's injector field. Any component whose
   * class appears in the class map can then be injected through it.
   */
  private AmazonApplication injectAmazonApplication(AmazonApplication instance) {
    AmazonApplication_MembersInjector.injectMAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
    return instance;
  }

  /**
   * Reading carDetectorProvider here creates, on the first task only, the Bluetooth detector and
   * then the CarDetector. Later tasks reuse both instances.
   */
  private CarDetectionLaunchInitializationTask injectCarDetectionLaunchInitializationTask(
      CarDetectionLaunchInitializationTask instance) {
    CarDetectionLaunchInitializationTask_MembersInjector.injectCarDetector(instance, carDetectorProvider.get());
    return instance;
  }

  /**
   * Same wiring as for the application subclass, but through the library base class's own injector
   * field. Each call builds a separate injector, and an application that is both types can be
   * injected through either method.
   */
  private DaggerApplication injectDaggerApplication(DaggerApplication instance) {
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
    return instance;
  }

  /**
   * Maps each of the 36 injectable classes to its factory provider. The raw Provider casts adapt
   * each subcomponent factory type to the map's Provider<AndroidInjector.Factory<?>> value type.
   * Guava's builder throws IllegalArgumentException on a duplicate key, so mapping a class twice
   * fails when an injector is first built. Lookup uses the instance's exact class, so a subclass
   * of a mapped fragment needs its own entry, and an unmapped class makes the injector throw.
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
      ) {
    return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(36).put(ArtistDetailBrushFragment.class, (Provider) artistDetailBrushFragmentSubcomponentFactoryProvider).put(PlaylistDetailFragment.class, (Provider) playlistDetailFragmentSubcomponentFactoryProvider).put(UserPlaylistFragment.class, (Provider) userPlaylistFragmentSubcomponentFactoryProvider).put(UserPlaylistsFragment.class, (Provider) userPlaylistsFragmentSubcomponentFactoryProvider).put(PlaylistRecsSeeMoreFragment.class, (Provider) playlistRecsSeeMoreFragmentSubcomponentFactoryProvider).put(PersonalizedPlaylistsFragment.class, (Provider) personalizedPlaylistsFragmentSubcomponentFactoryProvider).put(MySoundtrackFragment.class, (Provider) mySoundtrackFragmentSubcomponentFactoryProvider).put(TemplateFragment.class, (Provider) templateFragmentSubcomponentFactoryProvider).put(PlaylistIntentReceiverService.class, (Provider) playlistIntentReceiverServiceSubcomponentFactoryProvider).put(PlaybackFragment.class, (Provider) playbackFragmentSubcomponentFactoryProvider).put(SwipeablePagesFragment.class, (Provider) swipeablePagesFragmentSubcomponentFactoryProvider).put(StageSwipeablePagesFragment.class, (Provider) stageSwipeablePagesFragmentSubcomponentFactoryProvider).put(LiveStreamActivity.class, (Provider) liveStreamActivitySubcomponentFactoryProvider).put(AmpPlaybackActivity.class, (Provider) ampPlaybackActivitySubcomponentFactoryProvider).put(GalleryFragment.class, (Provider) galleryFragmentSubcomponentFactoryProvider).put(VideoQueueActivity.class, (Provider) videoQueueActivitySubcomponentFactoryProvider).put(DetailFragment.class, (Provider) detailFragmentSubcomponentFactoryProvider).put(SelectionFragment.class, (Provider) selectionFragmentSubcomponentFactoryProvider).put(MultiSelectorFragment.class, (Provider) multiSelectorFragmentSubcomponentFactoryProvider).put(MultiSelectorTabFragment.class, (Provider) multiSelectorTabFragmentSubcomponentFactoryProvider).put(WatchSessionService.class, (Provider) watchSessionServiceSubcomponentFactoryProvider).put(VideoStoryFragment.class, (Provider) videoStoryFragmentSubcomponentFactoryProvider).put(CastingSkillService.class, (Provider) castingSkillServiceSubcomponentFactoryProvider).put(FindBrushFragment.class, (Provider) findBrushFragmentSubcomponentFactoryProvider).put(FindFilterDialogFragment.class, (Provider) findFilterDialogFragmentSubcomponentFactoryProvider).put(EntityTrackingIntentService.class, (Provider) entityTrackingIntentServiceSubcomponentFactoryProvider).put(SearchBrushFragment.class, (Provider) searchBrushFragmentSubcomponentFactoryProvider).put(CarModeSearchBrushFragment.class, (Provider) carModeSearchBrushFragmentSubcomponentFactoryProvider).put(FindLandingFragment.class, (Provider) findLandingFragmentSubcomponentFactoryProvider).put(FindSkyfireFragment.class, (Provider) findSkyfireFragmentSubcomponentFactoryProvider).put(SearchGalleryFragment.class, (Provider) searchGalleryFragmentSubcomponentFactoryProvider).put(SearchHostFragment.class, (Provider) searchHostFragmentSubcomponentFactoryProvider).put(SharingFragment.class, (Provider) sharingFragmentSubcomponentFactoryProvider).put(ContactImportWebViewFragment.class, (Provider) contactImportWebViewFragmentSubcomponentFactoryProvider).put(EditCustomerProfileDialogFragment.class, (Provider) editCustomerProfileDialogFragmentSubcomponentFactoryProvider).put(LiveEventDetailFragment.class, (Provider) liveEventDetailFragmentSubcomponentFactoryProvider).build();
  }

  /**
   * Public entry for the application subclass. It delegates to the private helper and discards the
   * returned instance.
   */
  @Override
  public void inject(AmazonApplication application) {
    injectAmazonApplication(application);
  }

  /**
   * Public entry for the launch task. Every task receives this component's single CarDetector.
   */
  @Override
  public void inject(CarDetectionLaunchInitializationTask task) {
    injectCarDetectionLaunchInitializationTask(task);
  }

  /**
   * Public entry for the library base class; injectDaggerApplication shows how this path differs
   * from the subclass path.
   */
  @Override
  public void inject(DaggerApplication application) {
    injectDaggerApplication(application);
  }

  /**
   * Returns a new factory on each call, and every create() on it builds a separate
   * NowPlayingComponentImpl with its own StarlightModule and StageModule. Objects that must
   * observe the same queue, overlay and video state therefore have to be injected from one
   * component instance, not from two create() calls.
   */
  @Override
  public NowPlayingComponent.Factory nowPlayingComponent() {
    return new NowPlayingComponentFactory(applicationComponent);
  }

  /**
   * Now-playing graph: eight DoubleCheck providers whose instances live as long as this component.
   * Everything it injects shares them. For example, CloudQueueSequencer and PlayQueueSequencer
   * injected from one instance receive the same HybridQueueStateProvider and the same overlay type
   * and lyrics providers.
   */
  private static final class NowPlayingComponentImpl implements NowPlayingComponent {
    /**
     * Supplies applicationProvider to the track requester and audio/video factories; no other
     * app-level value is used in this graph.
     */
    private final DaggerApplicationComponent applicationComponent;

    private final NowPlayingComponentImpl nowPlayingComponentImpl = this;

    /**
     * Root of the Starlight chain. It is read by the track requester and audio/video factories,
     * and injected directly into both sequencers.
     */
    private Provider<HybridQueueStateProvider> getHybridQueueStateProvider;

    /**
     * Depends on the Application and the queue state provider. It is never injected directly; it
     * is only passed into the audio/video use case factory.
     */
    private Provider<HybridQueueTrackRequester> getHybridQueueTrackRequesterProvider;
    /**
     * Delivered to NowPlayingFragment, StageVideoPlayerFragment and VideoPlayerFragment as their
     * audio/video toggle interactor, so all three hold one use case per component.
     */
    private Provider<AudioVideoToggleUseCase> getAudioVideoUseCaseProvider;

    /**
     * Injected into both sequencers and the stage presenter, which therefore read one overlay-type
     * state per component.
     */
    private Provider<OverlayTypeStateProvider> getOverlayTypeStateProvider;

    /**
     * Lyrics overlay state, given to the same three consumers as the overlay type provider.
     */
    private Provider<OverlayLyricsStateProvider> getOverlayLyricsStateProvider;

    /**
     * Shared by the two video player fragments, which receive the same instance when injected from
     * one component.
     */
    private Provider<VideoPlayerStateProvider> getVideoPlayerStateProvider;

    /**
     * Used only by the stage presenter, as is the overflow-menu icon provider below.
     */
    private Provider<OverlayXrayStateProvider> getOverlayXrayStateProvider;

    private Provider<StageOverflowMenuSecondaryIconStateProvider> getStageOverflowMenuSecondaryIconStateProvider;

    /**
     * Called only by NowPlayingComponentFactory.create(), which passes new Starlight and Stage
     * modules each time. The back-reference is set before initialize because the Starlight
     * factories read applicationProvider through it.
     */
    private NowPlayingComponentImpl(DaggerApplicationComponent applicationComponent,
        StarlightModule starlightModuleParam, StageModule stageModuleParam) {
      this.applicationComponent = applicationComponent;

      initialize(starlightModuleParam, stageModuleParam);

    }

    /**
     * Order matters for the Starlight chain. The track requester factory receives
     * getHybridQueueStateProvider, and the audio/video factory receives both that field and the
     * requester, so each must already be assigned. The four Stage providers and the video player
     * state provider take only their module and could sit anywhere.
     */
    private void initialize(final StarlightModule starlightModuleParam,
        final StageModule stageModuleParam) {
      // DoubleCheck uses double-checked locking, so even when threads race on the first get(),
      // exactly one queue state instance is created for this component. Every later get() returns
      // that instance.
      this.getHybridQueueStateProvider = DoubleCheck.provider(StarlightModule_GetHybridQueueStateProviderFactory.create(starlightModuleParam));
      this.getHybridQueueTrackRequesterProvider = DoubleCheck.provider(StarlightModule_GetHybridQueueTrackRequesterFactory.create(starlightModuleParam, applicationComponent.applicationProvider, this.getHybridQueueStateProvider));
      // The use case is built from the same queue state and track requester fields this component
      // uses elsewhere. As a result, the fragments that receive it and the sequencers that receive
      // the queue state share one HybridQueueStateProvider.
      this.getAudioVideoUseCaseProvider = DoubleCheck.provider(StarlightModule_GetAudioVideoUseCaseFactory.create(starlightModuleParam, applicationComponent.applicationProvider, this.getHybridQueueStateProvider, this.getHybridQueueTrackRequesterProvider));
      this.getOverlayTypeStateProvider = DoubleCheck.provider(StageModule_GetOverlayTypeStateProviderFactory.create(stageModuleParam));
      this.getOverlayLyricsStateProvider = DoubleCheck.provider(StageModule_GetOverlayLyricsStateProviderFactory.create(stageModuleParam));
      this.getVideoPlayerStateProvider = DoubleCheck.provider(StarlightModule_GetVideoPlayerStateProviderFactory.create(starlightModuleParam));
      this.getOverlayXrayStateProvider = DoubleCheck.provider(StageModule_GetOverlayXrayStateProviderFactory.create(stageModuleParam));
      this.getStageOverflowMenuSecondaryIconStateProvider = DoubleCheck.provider(StageModule_GetStageOverflowMenuSecondaryIconStateProviderFactory.create(stageModuleParam));
    }

    /**
     * Gives the cloud sequencer the queue state plus the overlay type and lyrics providers.
     * Whichever get() runs first on this component creates each instance, and later calls return
     * it.
     */
    private CloudQueueSequencer injectCloudQueueSequencer(CloudQueueSequencer instance) {
      CloudQueueSequencer_MembersInjector.injectHybridQueueStateProvider(instance, getHybridQueueStateProvider.get());
      CloudQueueSequencer_MembersInjector.injectOverlayTypeStateProvider(instance, getOverlayTypeStateProvider.get());
      CloudQueueSequencer_MembersInjector.injectOverlayLyricsStateProvider(instance, getOverlayLyricsStateProvider.get());
      return instance;
    }

    /**
     * Resolving the use case here also creates the queue state provider and track requester it was
     * built from, if they do not exist yet.
     */
    private NowPlayingFragment injectNowPlayingFragment(NowPlayingFragment instance) {
      NowPlayingFragment_MembersInjector.injectMAudioVideoToggleInteractor(instance, getAudioVideoUseCaseProvider.get());
      return instance;
    }

    /**
     * Same three providers as the cloud sequencer, set through this class's m-prefixed injector
     * methods. Both sequencers injected from one component share one set of state objects.
     */
    private PlayQueueSequencer injectPlayQueueSequencer(PlayQueueSequencer instance) {
      PlayQueueSequencer_MembersInjector.injectMHybridQueueStateProvider(instance, getHybridQueueStateProvider.get());
      PlayQueueSequencer_MembersInjector.injectMOverlayTypeStateProvider(instance, getOverlayTypeStateProvider.get());
      PlayQueueSequencer_MembersInjector.injectMOverlayLyricsStateProvider(instance, getOverlayLyricsStateProvider.get());
      return instance;
    }

    /**
     * Each public inject overload forwards to a private helper that fills the members and returns
     * the instance, which these overloads discard.
     */
    @Override
    public void inject(CloudQueueSequencer sequencer) {
      injectCloudQueueSequencer(sequencer);
    }

    @Override
    public void inject(NowPlayingFragment fragment) {
      injectNowPlayingFragment(fragment);
    }

    @Override
    public void inject(StageVideoPlayerFragment fragment) {
      injectStageVideoPlayerFragment(fragment);
    }

    @Override
    public void inject(VideoPlayerFragment fragment) {
      injectVideoPlayerFragment(fragment);
    }

    @Override
    public void inject(PlayQueueSequencer sequencer) {
      injectPlayQueueSequencer(sequencer);
    }

    // The interactor has no members to inject.
    @Override
    public void inject(AudioVideoToggleInteractor interactor) {
    }

    @Override
    public void inject(StageViewPresenter presenter) {
      injectStageViewPresenter(presenter);
    }

    /**
     * Sets the toggle interactor and the video player state. The state instance is the one
     * VideoPlayerFragment also receives from this component.
     */
    private StageVideoPlayerFragment injectStageVideoPlayerFragment(StageVideoPlayerFragment instance) {
      StageVideoPlayerFragment_MembersInjector.injectAudioVideoToggleInteractor(instance, getAudioVideoUseCaseProvider.get());
      StageVideoPlayerFragment_MembersInjector.injectVideoPlayerStateProvider(instance, getVideoPlayerStateProvider.get());
      return instance;
    }

    /**
     * Mirrors the stage variant with the same two members, so either video fragment injected from
     * one component sees the same video state.
     */
    private VideoPlayerFragment injectVideoPlayerFragment(VideoPlayerFragment instance) {
      VideoPlayerFragment_MembersInjector.injectAudioVideoToggleInteractor(instance, getAudioVideoUseCaseProvider.get());
      VideoPlayerFragment_MembersInjector.injectVideoPlayerStateProvider(instance, getVideoPlayerStateProvider.get());
      return instance;
    }

    /**
     * Only the presenter receives the x-ray and overflow-icon providers. The overlay type and
     * lyrics instances it gets are the ones the sequencers hold.
     */
    private StageViewPresenter injectStageViewPresenter(StageViewPresenter instance) {
      StageViewPresenter_MembersInjector.injectOverlayTypeStateProvider(instance, getOverlayTypeStateProvider.get());
      StageViewPresenter_MembersInjector.injectOverlayXrayStateProvider(instance, getOverlayXrayStateProvider.get());
      StageViewPresenter_MembersInjector.injectOverlayLyricsStateProvider(instance, getOverlayLyricsStateProvider.get());
      StageViewPresenter_MembersInjector.injectStageOverflowMenuSecondaryIconStateProvider(instance, getStageOverflowMenuSecondaryIconStateProvider.get());
      return instance;
    }
  }

  /**
   * Per-fragment graph created by its factory with a new ALPSModule. The six providers use
   * SingleCheck, which caches the first value without locking, so threads racing on the first
   * get() may each run the factory. The cache lives only as long as this subcomponent, which
   * serves the single inject call made for its fragment.
   */
  private static final class LiveEventDetailFragmentSubcomponentImpl implements ALPSAndroidComponentsModule_LiveEventDetailFragment.LiveEventDetailFragmentSubcomponent {
    private Provider<ChromeProvider> provideAlpsChromeProvider;

    private Provider<SharingProvider> provideAlpsSharingProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.ChromeProvider> provideChromeProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.SharingProvider> provideSharingProvider;

    private Provider<Observable<StyleSheet>> provideStyleSheetProvider;

    private Provider<UserSubscription> provideUserSubscriptionProvider;

    private final LiveEventDetailFragmentSubcomponentImpl liveEventDetailFragmentSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    /**
     * The back-reference is assigned before initialize, matching the pattern of the other
     * subcomponents, though this graph's providers take only the module.
     */
    private LiveEventDetailFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent, ALPSModule module, LiveEventDetailFragment fragment) {
      this.applicationComponent = applicationComponent;
      this.initialize(module, fragment);
    }

    private void initialize(ALPSModule module, LiveEventDetailFragment fragment) {
      // Order matters twice: the skyfire sharing and chrome providers are assigned before the ALPS
      // variants whose factories take them, because each create() reads the field as it stands.
      // Subscription and style sheet depend on nothing else.
      this.provideUserSubscriptionProvider = SingleCheck.provider(ALPSModule_ProvideUserSubscriptionFactory.create(module));
      this.provideSharingProvider = SingleCheck.provider(ALPSModule_ProvideSharingProviderFactory.create(module));
      // The ALPS sharing provider is built from the skyfire one. The fragment receives only the
      // ALPS version, so the skyfire provider exists here solely as an input.
      this.provideAlpsSharingProvider = SingleCheck.provider(ALPSModule_ProvideAlpsSharingProviderFactory.create(module, provideSharingProvider));
      this.provideChromeProvider = SingleCheck.provider(ALPSModule_ProvideChromeProviderFactory.create(module));
      this.provideAlpsChromeProvider = SingleCheck.provider(ALPSModule_ProvideAlpsChromeProviderFactory.create(module, provideChromeProvider));
      // The style sheet comes as an Observable<StyleSheet>, so the fragment receives a stream
      // rather than a fixed style sheet value.
      this.provideStyleSheetProvider = SingleCheck.provider(ALPSModule_ProvideStyleSheetFactory.create(module));
    }

    @Override
    public void inject(LiveEventDetailFragment fragment) {
      injectLiveEventDetailFragment(fragment);
    }

    /**
     * Injects four members. The chrome and sharing values are the ALPS providers, not the skyfire
     * ones they were built from.
     */
    private LiveEventDetailFragment injectLiveEventDetailFragment(LiveEventDetailFragment instance) {
      LiveEventDetailFragment_MembersInjector.injectUserSubscription(instance, provideUserSubscriptionProvider.get());
      LiveEventDetailFragment_MembersInjector.injectSharingProvider(instance, provideAlpsSharingProvider.get());
      LiveEventDetailFragment_MembersInjector.injectChromeProvider(instance, provideAlpsChromeProvider.get());
      LiveEventDetailFragment_MembersInjector.injectStyleSheetObservable(instance, provideStyleSheetProvider.get());
      return instance;
    }
  }

  /**
   * Holds no Provider fields. Each injection calls the platform module's static provide methods,
   * so every dialog receives whatever those methods return per call, including a feature gate
   * provider for which the app component keeps no field.
   */
  private static final class EditCustomerProfileDialogFragmentSubcomponentImpl implements ConnectAndroidComponentsModule_EditCustomerProfileDialogFragment.EditCustomerProfileDialogFragmentSubcomponent {
    private final EditCustomerProfileDialogFragmentSubcomponentImpl editCustomerProfileDialogFragmentSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private EditCustomerProfileDialogFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent, EditCustomerProfileDialogFragment fragment) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public void inject(EditCustomerProfileDialogFragment fragment) {
      injectEditCustomerProfileDialogFragment(fragment);
    }

    /**
     * Authentication, metrics and feature gate all come straight from the platform module at this
     * moment, and nothing is cached between dialogs.
     */
    private EditCustomerProfileDialogFragment injectEditCustomerProfileDialogFragment(EditCustomerProfileDialogFragment instance) {
      EditCustomerProfileDialogFragment_MembersInjector.injectAuthenticationProvider(instance, PlatformProvidersModule_ProvideAuthenticationProviderFactory.provideAuthenticationProvider(applicationComponent.platformProvidersModule));
      EditCustomerProfileDialogFragment_MembersInjector.injectMetricsProvider(instance, PlatformProvidersModule_ProvideMetricsProviderFactory.provideMetricsProvider(applicationComponent.platformProvidersModule));
      EditCustomerProfileDialogFragment_MembersInjector.injectFeatureGateProvider(instance, PlatformProvidersModule_ProvideFeatureGateProviderFactory.provideFeatureGateProvider(applicationComponent.platformProvidersModule));
      return instance;
    }
  }

  /**
   * Per-fragment graph with one SingleCheck provider for the contact-import app interface.
   * Everything else comes directly from the platform module.
   */
  private static final class ContactImportWebViewFragmentSubcomponentImpl implements ConnectAndroidComponentsModule_ContactImportWebViewFragment.ContactImportWebViewFragmentSubcomponent {
    private Provider<ContactImportProvider> provideContactImportAppInterfaceProvider;

    private final ContactImportWebViewFragmentSubcomponentImpl contactImportWebViewFragmentSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    /**
     * The back-reference must be set before initialize, which reads applicationProvider through
     * it.
     */
    private ContactImportWebViewFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent, ConnectModule module, ContactImportWebViewFragment fragment) {
      this.applicationComponent = applicationComponent;
      this.initialize(module, fragment);
    }

    private void initialize(ConnectModule module, ContactImportWebViewFragment fragment) {
      // The raw applicationProvider stands in for the module's Context provider. The Application
      // is a Context, so the module receives the builder's Application.
      this.provideContactImportAppInterfaceProvider = SingleCheck.provider(ConnectModule_ProvideContactImportAppInterfaceFactory.create(module, (Provider) applicationComponent.applicationProvider));
    }

    @Override
    public void inject(ContactImportWebViewFragment fragment) {
      injectContactImportWebViewFragment(fragment);
    }

    /**
     * Sets five members: four platform values fetched by static calls on every injection, and the
     * app interface from this subcomponent's cached provider.
     */
    private ContactImportWebViewFragment injectContactImportWebViewFragment(ContactImportWebViewFragment instance) {
      ContactImportWebViewFragment_MembersInjector.injectAuthenticationProvider(instance, PlatformProvidersModule_ProvideAuthenticationProviderFactory.provideAuthenticationProvider(applicationComponent.platformProvidersModule));
      ContactImportWebViewFragment_MembersInjector.injectDeviceInfoProvider(instance, PlatformProvidersModule_ProvideDeviceInfoProviderFactory.provideDeviceInfoProvider(applicationComponent.platformProvidersModule));
      ContactImportWebViewFragment_MembersInjector.injectBuildInfoProvider(instance, PlatformProvidersModule_ProvideBuildInfoProviderFactory.provideBuildInfoProvider(applicationComponent.platformProvidersModule));
      ContactImportWebViewFragment_MembersInjector.injectMetricsProvider(instance, PlatformProvidersModule_ProvideMetricsProviderFactory.provideMetricsProvider(applicationComponent.platformProvidersModule));
      ContactImportWebViewFragment_MembersInjector.injectContactImportAppInterface(instance, provideContactImportAppInterfaceProvider.get());
      return instance;
    }
  }

  /**
   * Per-fragment graph with three SingleCheck providers from a new ConnectModule. Unlike the
   * contact-import graph, it takes nothing from the platform module.
   */
  private static final class SharingFragmentSubcomponentImpl implements ConnectAndroidComponentsModule_SharingFragment.SharingFragmentSubcomponent {
    private Provider<EnvironmentProvider> provideEnvironmentProvider;

    private Provider<SocialMetadataProvider> provideSocialMetadataProvider;

    private Provider<StyleSheetProvider> provideStyleSheetProvider;

    private final SharingFragmentSubcomponentImpl sharingFragmentSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    /**
     * The back-reference is stored first because initialize passes applicationProvider, read
     * through it, to two of the three factories.
     */
    private SharingFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent, ConnectModule module, SharingFragment fragment) {
      this.applicationComponent = applicationComponent;
      this.initialize(module, fragment);
    }

    private void initialize(ConnectModule module, SharingFragment fragment) {
      // The style sheet provider needs only the module, while the social metadata and environment
      // providers both receive the Application through the raw provider.
      this.provideStyleSheetProvider = SingleCheck.provider(ConnectModule_ProvideStyleSheetProviderFactory.create(module));
      this.provideSocialMetadataProvider = SingleCheck.provider(ConnectModule_ProvideSocialMetadataProviderFactory.create(module, (Provider) applicationComponent.applicationProvider));
      this.provideEnvironmentProvider = SingleCheck.provider(ConnectModule_ProvideEnvironmentProviderFactory.create(module, (Provider) applicationComponent.applicationProvider));
    }

    @Override
    public void inject(SharingFragment fragment) {
      injectSharingFragment(fragment);
    }

    /**
     * Injects style sheet, social metadata and environment. Each get() runs its factory on the
     * first call for this subcomponent and returns the cached value afterwards.
     */
    private SharingFragment injectSharingFragment(SharingFragment instance) {
      SharingFragment_MembersInjector.injectStyleSheetProvider(instance, provideStyleSheetProvider.get());
      SharingFragment_MembersInjector.injectSocialMetadataProvider(instance, provideSocialMetadataProvider.get());
      SharingFragment_MembersInjector.injectEnvironmentProvider(instance, provideEnvironmentProvider.get());
      return instance;
    }
  }

  /**
   * Keeps no Provider fields: each helper calls a static FindModule method and builds a new object
   * per call, so nothing is shared between helpers. One searchHostViewModelFactory() call runs
   * provideSearchFeaturesProvider three times (directly, inside searchMetricsService() and inside
   * uIConfigurationService()), giving three feature providers unless the module method returns a
   * shared instance.
   */
  private static final class SearchHostFragmentSubcomponentImpl implements FindAndroidComponentsModule_SearchHostFragment.SearchHostFragmentSubcomponent {
    private final SearchHostFragmentSubcomponentImpl searchHostFragmentSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    /**
     * Stored because the helpers run during inject, after the constructor, and must use the module
     * the factory created.
     */
    private final FindModule findModule;

    private SearchHostFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent, FindModule findModule, SearchHostFragment fragment) {
      this.applicationComponent = applicationComponent;
      this.findModule = findModule;
    }

    @Override
    public void inject(SearchHostFragment fragment) {
      injectSearchHostFragment(fragment);
    }

    /**
     * Each call builds a feature provider from the Application. Almost every Find helper calls
     * this, so one injection creates several of them.
     */
    private SearchFeaturesProvider searchFeaturesProvider() {
      return FindModule_ProvideSearchFeaturesProviderFactory.provideSearchFeaturesProvider(findModule, applicationComponent.application);
    }

    /**
     * Pairs a new metrics API with a new feature provider on every call.
     */
    private SearchMetricsService searchMetricsService() {
      return FindModule_ProvidesSearchMetricsServiceFactory.providesSearchMetricsService(findModule, FindModule_ProvidesSearchMetricsApiFactory.providesSearchMetricsApi(findModule), searchFeaturesProvider());
    }

    /**
     * Combines the Application, a feature provider and the find feature configuration. The host
     * view-model factory receives this alongside the metrics service and its own feature provider.
     */
    private UIConfigurationService uIConfigurationService() {
      return FindModule_ProvideUIConfigurationServiceFactory.provideUIConfigurationService(findModule, applicationComponent.application, searchFeaturesProvider(), FindModule_ProvideFindFeatureConfigurationProviderFactory.provideFindFeatureConfigurationProvider(findModule));
    }

    /**
     * Argument order is metrics service, feature provider, UI configuration, and each is built
     * fresh for this one call.
     */
    private SearchHostViewModelFactory searchHostViewModelFactory() {
      return FindModule_ProvideSearchHostViewModelFactoryFactory.provideSearchHostViewModelFactory(findModule, searchMetricsService(), searchFeaturesProvider(), uIConfigurationService());
    }

    /**
     * The host fragment's only member is its view-model factory, so the whole graph above is built
     * once per injection.
     */
    private SearchHostFragment injectSearchHostFragment(SearchHostFragment instance) {
      SearchHostFragment_MembersInjector.injectSearchViewModelFactory(instance, searchHostViewModelFactory());
      return instance;
    }
  }

  /**
   * Per-fragment graph for the search gallery, wired the same as the landing fragment. It holds
   * fifteen SingleCheck providers cached for this subcomponent, a SkyFire provider that also draws
   * the app-level authentication, customer-metadata, device and build providers, and an unscoped
   * element-binding helper.
   */
  private static final class SearchGalleryFragmentSubcomponentImpl implements FindAndroidComponentsModule_SearchGalleryFragment.SearchGalleryFragmentSubcomponent {
        private Provider<CapabilitiesInfo> provideCapabilitiesInfoProvider;
        private Provider<ContextMenuProvider> provideContextMenuProvider;
        private Provider<DownloadProvider> provideDownloadProvider;
        private Provider<ExternalActionProvider> provideExternalActionProvider;
        private Provider<LibraryProvider> provideLibraryProvider;
        private Provider<NavigationProvider> provideNavigationProvider;
        private Provider<NetworkInterceptor> provideNetworkInterceptorProvider;
        private Provider<NotificationProvider> provideNotificationProvider;
        private Provider<PlaybackProvider> providePlaybackProvider;
        private Provider<com.amazon.music.skyfire.ui.providers.SharingProvider> provideSharingProvider;
        private Provider<SkyFireConfigurationProvider> provideSkyFireConfigurationProvider;
        private Provider<SkyFireProvider> provideSkyFireProvider;
        private Provider<com.amazon.music.skyfire.ui.providers.StyleSheetProvider> provideStyleSheetProvider;
        private Provider<UpsellProvider> provideUpsellProvider;
        private Provider<UserSubscriptionProvider> provideUserSubscriptionProvider;
        private final SearchGalleryFragmentSubcomponentImpl searchGalleryFragmentSubcomponentImpl;
        private final DaggerApplicationComponent applicationComponent;
        /**
         * Kept for elementBindingProvider(), which runs during inject, after initialize has
         * finished with its parameter copy of the module.
         */
        private final FindModule findModule;

        /**
         * Unscoped: builds a new ElementBindingProvider on each call, but from this subcomponent's
         * cached subscription, style sheet and download instances, so its inputs match what the
         * other members receive.
         */
        private ElementBindingProvider elementBindingProvider() {
            return FindModule_ProvideElementBindingProviderFactory.provideElementBindingProvider(this.findModule, this.provideUserSubscriptionProvider.get(), this.provideStyleSheetProvider.get(), this.provideDownloadProvider.get());
        }

        /**
         * Sets the nine TemplateFragment members. The style sheet injected first is the same
         * instance the element binding provider was built with, and the playback and navigation
         * instances come from the same cached fields given to the SkyFire and external-action
         * factories.
         */
        private SearchGalleryFragment injectSearchGalleryFragment(SearchGalleryFragment searchGalleryFragment) {
            TemplateFragment_MembersInjector.injectStyleSheetProvider(searchGalleryFragment, this.provideStyleSheetProvider.get());
            TemplateFragment_MembersInjector.injectElementBindingProvider(searchGalleryFragment, elementBindingProvider());
            TemplateFragment_MembersInjector.injectExternalActionProvider(searchGalleryFragment, this.provideExternalActionProvider.get());
            TemplateFragment_MembersInjector.injectSkyFireProvider(searchGalleryFragment, this.provideSkyFireProvider.get());
            TemplateFragment_MembersInjector.injectSkyFireConfigurationProvider(searchGalleryFragment, this.provideSkyFireConfigurationProvider.get());
            TemplateFragment_MembersInjector.injectContextMenuProvider(searchGalleryFragment, this.provideContextMenuProvider.get());
            TemplateFragment_MembersInjector.injectPlaybackProvider(searchGalleryFragment, this.providePlaybackProvider.get());
            TemplateFragment_MembersInjector.injectUpsellProvider(searchGalleryFragment, this.provideUpsellProvider.get());
            TemplateFragment_MembersInjector.injectNavigationProvider(searchGalleryFragment, this.provideNavigationProvider.get());
            return searchGalleryFragment;
        }

        /**
         * Order follows the dependencies. Library, navigation, notification, playback, sharing and
         * download precede the external action provider that takes all six, and playback,
         * capabilities, interceptor and configuration precede SkyFire. Each create() reads the
         * fields as they stand, so moving a dependency below its consumer would pass null.
         */
        private void initialize(FindModule findModule, SearchGalleryFragment searchGalleryFragment) {
            this.provideStyleSheetProvider = SingleCheck.provider(FindModule_ProvideStyleSheetProviderFactory.create(findModule));
            this.provideUserSubscriptionProvider = SingleCheck.provider(FindModule_ProvideUserSubscriptionProviderFactory.create(findModule));
            this.provideDownloadProvider = SingleCheck.provider(FindModule_ProvideDownloadProviderFactory.create(findModule));
            this.provideLibraryProvider = SingleCheck.provider(FindModule_ProvideLibraryProviderFactory.create(findModule));
            this.provideNavigationProvider = SingleCheck.provider(FindModule_ProvideNavigationProviderFactory.create(findModule, this.applicationComponent.applicationProvider));
            this.provideNotificationProvider = SingleCheck.provider(FindModule_ProvideNotificationProviderFactory.create(findModule, this.applicationComponent.applicationProvider));
            this.providePlaybackProvider = SingleCheck.provider(FindModule_ProvidePlaybackProviderFactory.create(findModule, this.applicationComponent.applicationProvider));
            this.provideSharingProvider = SingleCheck.provider(FindModule_ProvideSharingProviderFactory.create(findModule));
            // All six inputs are this subcomponent's SingleCheck providers, so the external action
            // provider sees the same library, navigation, notification, playback, sharing and
            // download instances the fragment can receive.
            this.provideExternalActionProvider = SingleCheck.provider(FindModule_ProvideExternalActionProviderFactory.create(findModule, this.provideLibraryProvider, this.provideNavigationProvider, this.provideNotificationProvider, this.providePlaybackProvider, this.provideSharingProvider, this.provideDownloadProvider));
            this.provideCapabilitiesInfoProvider = SingleCheck.provider(FindModule_ProvideCapabilitiesInfoFactory.create(findModule, this.applicationComponent.applicationProvider));
            this.provideNetworkInterceptorProvider = SingleCheck.provider(FindModule_ProvideNetworkInterceptorFactory.create(findModule));
            this.provideSkyFireConfigurationProvider = SingleCheck.provider(FindModule_ProvideSkyFireConfigurationProviderFactory.create(findModule, this.applicationComponent.applicationProvider));
            // Mixes scopes: the Application and the four platform providers are app-level and
            // unscoped, while playback, capabilities, interceptor and configuration are this
            // subcomponent's cached providers.
            this.provideSkyFireProvider = SingleCheck.provider(FindModule_ProvideSkyFireProviderFactory.create(findModule, this.applicationComponent.applicationProvider, this.applicationComponent.provideAuthenticationProvider, this.applicationComponent.provideCustomerMetadataProvider, this.applicationComponent.provideDeviceInfoProvider, this.applicationComponent.provideBuildInfoProvider, this.providePlaybackProvider, this.provideCapabilitiesInfoProvider, this.provideNetworkInterceptorProvider, this.provideSkyFireConfigurationProvider));
            this.provideContextMenuProvider = SingleCheck.provider(FindModule_ProvideContextMenuProviderFactory.create(findModule));
            this.provideUpsellProvider = SingleCheck.provider(FindModule_ProvideUpsellProviderFactory.create(findModule));
        }

        @Override
        public void inject(SearchGalleryFragment searchGalleryFragment) {
            injectSearchGalleryFragment(searchGalleryFragment);
        }

        /**
         * Assigns the self-reference, back-reference and module before initialize. initialize
         * needs applicationComponent already set, because it reads applicationProvider and the
         * platform providers through it.
         */
        private SearchGalleryFragmentSubcomponentImpl(DaggerApplicationComponent daggerApplicationComponent, FindModule findModule, SearchGalleryFragment searchGalleryFragment) {
            this.searchGalleryFragmentSubcomponentImpl = this;
            this.applicationComponent = daggerApplicationComponent;
            this.findModule = findModule;
            initialize(findModule, searchGalleryFragment);
        }
    }

    /**
     * Identical wiring to the search gallery subcomponent; only the injected fragment class
     * differs.
     */
    private static final class FindLandingFragmentSubcomponentImpl
            implements FindAndroidComponentsModule_FindLandingFragment.FindLandingFragmentSubcomponent {
        private Provider<com.amazon.music.skyfire.ui.providers.StyleSheetProvider> provideStyleSheetProvider;
        private Provider<UserSubscriptionProvider> provideUserSubscriptionProvider;
        private Provider<DownloadProvider> provideDownloadProvider;
        private Provider<LibraryProvider> provideLibraryProvider;
        private Provider<NavigationProvider> provideNavigationProvider;
        private Provider<NotificationProvider> provideNotificationProvider;
        private Provider<PlaybackProvider> providePlaybackProvider;
        private Provider<com.amazon.music.skyfire.ui.providers.SharingProvider> provideSharingProvider;
        private Provider<ExternalActionProvider> provideExternalActionProvider;
        private Provider<CapabilitiesInfo> provideCapabilitiesInfoProvider;
        private Provider<NetworkInterceptor> provideNetworkInterceptorProvider;
        private Provider<SkyFireConfigurationProvider> provideSkyFireConfigurationProvider;
        private Provider<SkyFireProvider> provideSkyFireProvider;
        private Provider<ContextMenuProvider> provideContextMenuProvider;
    private Provider<UpsellProvider> provideUpsellProvider;
        private final FindLandingFragmentSubcomponentImpl findLandingFragmentSubcomponentImpl;
        private final DaggerApplicationComponent applicationComponent;
        private final FindModule findModule;

        /**
         * Unscoped helper that returns a new ElementBindingProvider on each call, built from the
         * cached subscription, style sheet and download instances.
         */
        private ElementBindingProvider elementBindingProvider() {
            return FindModule_ProvideElementBindingProviderFactory.provideElementBindingProvider(this.findModule, this.provideUserSubscriptionProvider.get(), this.provideStyleSheetProvider.get(), this.provideDownloadProvider.get());
        }

        /**
         * Nine TemplateFragment members, in the same order as the gallery. Each provider's first
         * get() runs its factory, and any later get() in this call returns the cached value.
         */
        private FindLandingFragment injectFindLandingFragment(FindLandingFragment findLandingFragment) {
            TemplateFragment_MembersInjector.injectStyleSheetProvider(findLandingFragment, this.provideStyleSheetProvider.get());
            TemplateFragment_MembersInjector.injectElementBindingProvider(findLandingFragment, elementBindingProvider());
            TemplateFragment_MembersInjector.injectExternalActionProvider(findLandingFragment, this.provideExternalActionProvider.get());
            TemplateFragment_MembersInjector.injectSkyFireProvider(findLandingFragment, this.provideSkyFireProvider.get());
            TemplateFragment_MembersInjector.injectSkyFireConfigurationProvider(findLandingFragment, this.provideSkyFireConfigurationProvider.get());
            TemplateFragment_MembersInjector.injectContextMenuProvider(findLandingFragment, this.provideContextMenuProvider.get());
            TemplateFragment_MembersInjector.injectPlaybackProvider(findLandingFragment, this.providePlaybackProvider.get());
            TemplateFragment_MembersInjector.injectUpsellProvider(findLandingFragment, this.provideUpsellProvider.get());
            TemplateFragment_MembersInjector.injectNavigationProvider(findLandingFragment, this.provideNavigationProvider.get());
            return findLandingFragment;
        }

        /**
         * Same dependency order as the gallery: external action after its six inputs, and SkyFire
         * after playback, capabilities, interceptor and configuration.
         */
        private void initialize(FindModule findModule, FindLandingFragment findLandingFragment) {
            this.provideStyleSheetProvider = SingleCheck.provider(FindModule_ProvideStyleSheetProviderFactory.create(findModule));
            this.provideUserSubscriptionProvider = SingleCheck.provider(FindModule_ProvideUserSubscriptionProviderFactory.create(findModule));
            this.provideDownloadProvider = SingleCheck.provider(FindModule_ProvideDownloadProviderFactory.create(findModule));
            this.provideLibraryProvider = SingleCheck.provider(FindModule_ProvideLibraryProviderFactory.create(findModule));
            this.provideNavigationProvider = SingleCheck.provider(FindModule_ProvideNavigationProviderFactory.create(findModule, this.applicationComponent.applicationProvider));
            this.provideNotificationProvider = SingleCheck.provider(FindModule_ProvideNotificationProviderFactory.create(findModule, this.applicationComponent.applicationProvider));
            this.providePlaybackProvider = SingleCheck.provider(FindModule_ProvidePlaybackProviderFactory.create(findModule, this.applicationComponent.applicationProvider));
            this.provideSharingProvider = SingleCheck.provider(FindModule_ProvideSharingProviderFactory.create(findModule));
            this.provideExternalActionProvider = SingleCheck.provider(FindModule_ProvideExternalActionProviderFactory.create(findModule, this.provideLibraryProvider, this.provideNavigationProvider, this.provideNotificationProvider, this.providePlaybackProvider, this.provideSharingProvider, this.provideDownloadProvider));
            this.provideCapabilitiesInfoProvider = SingleCheck.provider(FindModule_ProvideCapabilitiesInfoFactory.create(findModule, this.applicationComponent.applicationProvider));
            this.provideNetworkInterceptorProvider = SingleCheck.provider(FindModule_ProvideNetworkInterceptorFactory.create(findModule));
            this.provideSkyFireConfigurationProvider = SingleCheck.provider(FindModule_ProvideSkyFireConfigurationProviderFactory.create(findModule, this.applicationComponent.applicationProvider));
            this.provideSkyFireProvider = SingleCheck.provider(FindModule_ProvideSkyFireProviderFactory.create(findModule, this.applicationComponent.applicationProvider, this.applicationComponent.provideAuthenticationProvider, this.applicationComponent.provideCustomerMetadataProvider, this.applicationComponent.provideDeviceInfoProvider, this.applicationComponent.provideBuildInfoProvider, this.providePlaybackProvider, this.provideCapabilitiesInfoProvider, this.provideNetworkInterceptorProvider, this.provideSkyFireConfigurationProvider));
            this.provideContextMenuProvider = SingleCheck.provider(FindModule_ProvideContextMenuProviderFactory.create(findModule));
            this.provideUpsellProvider = SingleCheck.provider(FindModule_ProvideUpsellProviderFactory.create(findModule));
        }

        @Override
        public void inject(FindLandingFragment findLandingFragment) {
            injectFindLandingFragment(findLandingFragment);
        }

        /**
         * applicationComponent must be set before initialize, which reads applicationProvider and
         * the platform providers through it.
         */
        private FindLandingFragmentSubcomponentImpl(DaggerApplicationComponent daggerApplicationComponent, FindModule findModule, FindLandingFragment findLandingFragment) {
            this.findLandingFragmentSubcomponentImpl = this;
            this.applicationComponent = daggerApplicationComponent;
            this.findModule = findModule;
            initialize(findModule, findLandingFragment);
        }
    }

    /**
     * Landing-style graph plus a chrome provider and a search-features helper: sixteen SingleCheck
     * providers in all.
     */
    private static final class FindSkyfireFragmentSubcomponentImpl
            implements FindAndroidComponentsModule_FindSkyfireFragment.FindSkyfireFragmentSubcomponent {
        private Provider<com.amazon.music.skyfire.ui.providers.StyleSheetProvider> provideStyleSheetProvider;
        private Provider<UserSubscriptionProvider> provideUserSubscriptionProvider;
        private Provider<DownloadProvider> provideDownloadProvider;
        private Provider<LibraryProvider> provideLibraryProvider;
        private Provider<NavigationProvider> provideNavigationProvider;
        private Provider<NotificationProvider> provideNotificationProvider;
        private Provider<PlaybackProvider> providePlaybackProvider;
        private Provider<com.amazon.music.skyfire.ui.providers.SharingProvider> provideSharingProvider;
        private Provider<ExternalActionProvider> provideExternalActionProvider;
        private Provider<CapabilitiesInfo> provideCapabilitiesInfoProvider;
        private Provider<NetworkInterceptor> provideNetworkInterceptorProvider;
        private Provider<SkyFireConfigurationProvider> provideSkyFireConfigurationProvider;
        private Provider<SkyFireProvider> provideSkyFireProvider;
        private Provider<ContextMenuProvider> provideContextMenuProvider;
        private Provider<UpsellProvider> provideUpsellProvider;
        private Provider<com.amazon.music.skyfire.ui.providers.ChromeProvider> provideChromeProvider;
        private final FindSkyfireFragmentSubcomponentImpl findSkyfireFragmentSubcomponentImpl;
        private final DaggerApplicationComponent applicationComponent;
        private final FindModule findModule;

        private ElementBindingProvider elementBindingProvider() {
            return FindModule_ProvideElementBindingProviderFactory.provideElementBindingProvider(this.findModule, this.provideUserSubscriptionProvider.get(), this.provideStyleSheetProvider.get(), this.provideDownloadProvider.get());
        }

        /**
         * Unscoped: returns a new feature provider from the Application on each call, and it is
         * called once per injection.
         */
        private SearchFeaturesProvider searchFeaturesProvider() {
            return FindModule_ProvideSearchFeaturesProviderFactory.provideSearchFeaturesProvider(this.findModule, this.applicationComponent.application);
        }

        /**
         * Eleven members: the nine template ones, then chrome through the MusicHomeFragment
         * injector, then search features through the fragment's own injector.
         */
        private FindSkyfireFragment injectFindSkyfireFragment(FindSkyfireFragment findSkyfireFragment) {
            TemplateFragment_MembersInjector.injectStyleSheetProvider(findSkyfireFragment, this.provideStyleSheetProvider.get());
            TemplateFragment_MembersInjector.injectElementBindingProvider(findSkyfireFragment, elementBindingProvider());
            TemplateFragment_MembersInjector.injectExternalActionProvider(findSkyfireFragment, this.provideExternalActionProvider.get());
            TemplateFragment_MembersInjector.injectSkyFireProvider(findSkyfireFragment, this.provideSkyFireProvider.get());
            TemplateFragment_MembersInjector.injectSkyFireConfigurationProvider(findSkyfireFragment, this.provideSkyFireConfigurationProvider.get());
            TemplateFragment_MembersInjector.injectContextMenuProvider(findSkyfireFragment, this.provideContextMenuProvider.get());
            TemplateFragment_MembersInjector.injectPlaybackProvider(findSkyfireFragment, this.providePlaybackProvider.get());
            TemplateFragment_MembersInjector.injectUpsellProvider(findSkyfireFragment, this.provideUpsellProvider.get());
            TemplateFragment_MembersInjector.injectNavigationProvider(findSkyfireFragment, this.provideNavigationProvider.get());
            MusicHomeFragment_MembersInjector.injectChromeProvider(findSkyfireFragment, this.provideChromeProvider.get());
            FindSkyfireFragment_MembersInjector.injectSearchFeaturesProvider(findSkyfireFragment, searchFeaturesProvider());
            return findSkyfireFragment;
        }

        /**
         * Same order as the landing graph. Chrome is assigned last and depends on nothing else.
         */
        private void initialize(FindModule findModule, FindSkyfireFragment findSkyfireFragment) {
            this.provideStyleSheetProvider = SingleCheck.provider(FindModule_ProvideStyleSheetProviderFactory.create(findModule));
            this.provideUserSubscriptionProvider = SingleCheck.provider(FindModule_ProvideUserSubscriptionProviderFactory.create(findModule));
            this.provideDownloadProvider = SingleCheck.provider(FindModule_ProvideDownloadProviderFactory.create(findModule));
            this.provideLibraryProvider = SingleCheck.provider(FindModule_ProvideLibraryProviderFactory.create(findModule));
            this.provideNavigationProvider = SingleCheck.provider(FindModule_ProvideNavigationProviderFactory.create(findModule, this.applicationComponent.applicationProvider));
            this.provideNotificationProvider = SingleCheck.provider(FindModule_ProvideNotificationProviderFactory.create(findModule, this.applicationComponent.applicationProvider));
            this.providePlaybackProvider = SingleCheck.provider(FindModule_ProvidePlaybackProviderFactory.create(findModule, this.applicationComponent.applicationProvider));
            this.provideSharingProvider = SingleCheck.provider(FindModule_ProvideSharingProviderFactory.create(findModule));
            this.provideExternalActionProvider = SingleCheck.provider(FindModule_ProvideExternalActionProviderFactory.create(findModule, this.provideLibraryProvider, this.provideNavigationProvider, this.provideNotificationProvider, this.providePlaybackProvider, this.provideSharingProvider, this.provideDownloadProvider));
            this.provideCapabilitiesInfoProvider = SingleCheck.provider(FindModule_ProvideCapabilitiesInfoFactory.create(findModule, this.applicationComponent.applicationProvider));
            this.provideNetworkInterceptorProvider = SingleCheck.provider(FindModule_ProvideNetworkInterceptorFactory.create(findModule));
            this.provideSkyFireConfigurationProvider = SingleCheck.provider(FindModule_ProvideSkyFireConfigurationProviderFactory.create(findModule, this.applicationComponent.applicationProvider));
            this.provideSkyFireProvider = SingleCheck.provider(FindModule_ProvideSkyFireProviderFactory.create(findModule, this.applicationComponent.applicationProvider, this.applicationComponent.provideAuthenticationProvider, this.applicationComponent.provideCustomerMetadataProvider, this.applicationComponent.provideDeviceInfoProvider, this.applicationComponent.provideBuildInfoProvider, this.providePlaybackProvider, this.provideCapabilitiesInfoProvider, this.provideNetworkInterceptorProvider, this.provideSkyFireConfigurationProvider));
            this.provideContextMenuProvider = SingleCheck.provider(FindModule_ProvideContextMenuProviderFactory.create(findModule));
            this.provideUpsellProvider = SingleCheck.provider(FindModule_ProvideUpsellProviderFactory.create(findModule));
            this.provideChromeProvider = SingleCheck.provider(FindModule_ProvideChromeProviderFactory.create(findModule));
        }

        @Override
        public void inject(FindSkyfireFragment findSkyfireFragment) {
            injectFindSkyfireFragment(findSkyfireFragment);
        }

        /**
         * The back-reference is set before initialize, since initialize reads app-level providers
         * through it.
         */
        private FindSkyfireFragmentSubcomponentImpl(DaggerApplicationComponent daggerApplicationComponent, FindModule findModule, FindSkyfireFragment findSkyfireFragment) {
            this.findSkyfireFragmentSubcomponentImpl = this;
            this.applicationComponent = daggerApplicationComponent;
            this.findModule = findModule;
            initialize(findModule, findSkyfireFragment);
        }
    }

  /**
   * No Provider fields. carModeSearchViewModelFactory() rebuilds the car-mode search pipeline from
   * static FindModule methods on each injection.
   */
  private static final class CarModeSearchBrushFragmentSubcomponentImpl implements FindAndroidComponentsModule_CarModeSearchBrushFragment.CarModeSearchBrushFragmentSubcomponent {
    private final CarModeSearchBrushFragmentSubcomponentImpl carModeSearchBrushFragmentSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private final FindModule findModule;

    private CarModeSearchBrushFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent,
        FindModule findModule, CarModeSearchBrushFragment fragment) {
      this.applicationComponent = applicationComponent;
      this.findModule = findModule;
    }

    /**
     * Argument order: grid converter, car-mode converter service, car-mode transformer, search
     * service, metrics, features, UI configuration. Every argument is new. For example,
     * searchService() alone creates two search APIs and two LibrarySearchDao instances, each over
     * its own database provider.
     */
    private CarModeSearchViewModelFactory carModeSearchViewModelFactory() {
      return FindModule_ProvidesCarModeSearchViewModelFactoryFactory.providesCarModeSearchViewModelFactory(findModule, brushPageGridConverter(), namedConverterService(), FindModule_ProvideCarModeTransformerServiceFactory.provideCarModeTransformerService(findModule), searchService(), searchMetricsService(), searchFeaturesProvider(), uIConfigurationService());
    }

    /**
     * Page grid converter built from the Application, new on each call. The regular search graphs
     * build the same converter through an identical helper.
     */
    private BrushPageGridConverter brushPageGridConverter() {
      return FindModule_ProviderBrushPageGridConverterFactory.providerBrushPageGridConverter(findModule, applicationComponent.application);
    }

    private UIConfigurationService uIConfigurationService() {
      return FindModule_ProvideUIConfigurationServiceFactory.provideUIConfigurationService(findModule, applicationComponent.application, searchFeaturesProvider(), FindModule_ProvideFindFeatureConfigurationProviderFactory.provideFindFeatureConfigurationProvider(findModule));
    }

    private SearchFeaturesProvider searchFeaturesProvider() {
      return FindModule_ProvideSearchFeaturesProviderFactory.provideSearchFeaturesProvider(findModule, applicationComponent.application);
    }

    /**
     * Car mode's converter service wraps only the search-response converter. The regular search
     * graphs pass four converters, for history, suggestions, results and see-more responses.
     */
    private ConverterService namedConverterService() {
      return FindModule_ProvideCarModeConverterServiceFactory.provideCarModeConverterService(findModule, namedBrushV2ConverterOfSearchResponse());
    }

    /**
     * The car-mode result converter takes the Application, a cache image provider and features.
     * Unlike the regular result converter, it receives no metrics service.
     */
    private BrushV2Converter<SearchResponse> namedBrushV2ConverterOfSearchResponse() {
      return FindModule_ProvideCarModeSearchResultConverterFactory.provideCarModeSearchResultConverter(findModule, applicationComponent.application, FindModule_ProvideCacheImageProviderFactory.provideCacheImageProvider(findModule), searchFeaturesProvider());
    }

    /**
     * Remote API first, library API second. Both arguments are SearchApi<GenericSearchResponse>,
     * so swapping them would still compile; only the helper names carry the distinction.
     */
    private SearchService searchService() {
      return FindModule_ProvidesSearchServiceFactory.providesSearchService(findModule, namedSearchApiOfGenericSearchResponse(), namedSearchApiOfGenericSearchResponse2(), uIConfigurationService(), searchFeaturesProvider());
    }

    /**
     * The remote API also takes a LibrarySearchDao and a search entity factory, so each call
     * builds a DAO of its own, separate from the one inside the library API.
     */
    private SearchApi<GenericSearchResponse> namedSearchApiOfGenericSearchResponse() {
      return FindModule_ProvidesRemoteSearchApiFactory.providesRemoteSearchApi(findModule, searchServiceConfigurationProvider(), searchFeaturesProvider(), FindModule_ProvidesSearchEntityFactoryFactory.providesSearchEntityFactory(findModule), uIConfigurationService(), librarySearchDao());
    }

    private SearchServiceConfigurationProvider searchServiceConfigurationProvider() {
      return FindModule_ProvideSearchConfigurationProviderFactory.provideSearchConfigurationProvider(findModule, applicationComponent.application);
    }

    /**
     * New DAO on each call, over a new Cirrus database provider and a new search entity factory.
     */
    private LibrarySearchDao librarySearchDao() {
      return FindModule_ProvidesLibrarySearchDaoFactory.providesLibrarySearchDao(findModule, cirrusDatabaseProvider(), FindModule_ProvidesSearchEntityFactoryFactory.providesSearchEntityFactory(findModule), searchFeaturesProvider());
    }

    private CirrusDatabaseProvider cirrusDatabaseProvider() {
      return FindModule_ProvidesCirrusDatabaseProviderFactory.providesCirrusDatabaseProvider(findModule, applicationComponent.application);
    }

    /**
     * Library search API, with its own DAO from a separate librarySearchDao() call.
     */
    private SearchApi<GenericSearchResponse> namedSearchApiOfGenericSearchResponse2() {
      return FindModule_ProvidesLibrarySearchApiFactory.providesLibrarySearchApi(findModule, librarySearchDao(), searchFeaturesProvider());
    }

    /**
     * Metrics service built from a new metrics API and feature provider; the view-model factory
     * calls this.
     */
    private SearchMetricsService searchMetricsService() {
      return FindModule_ProvidesSearchMetricsServiceFactory.providesSearchMetricsService(findModule, FindModule_ProvidesSearchMetricsApiFactory.providesSearchMetricsApi(findModule), searchFeaturesProvider());
    }

    @Override
    public void inject(CarModeSearchBrushFragment instance) {
      injectCarModeSearchBrushFragment(instance);
    }

    /**
     * The fragment's single member is the view-model factory, so the whole pipeline above is built
     * once per injection.
     */
    private CarModeSearchBrushFragment injectCarModeSearchBrushFragment(
        CarModeSearchBrushFragment instance) {
      CarModeSearchBrushFragment_MembersInjector.injectViewModelFactory(instance, carModeSearchViewModelFactory());
      return instance;
    }
  }

  /**
   * The largest Find graph, with no Provider fields. The view-model factory pulls suggestion,
   * history, converter, search, metrics, feature, UI-configuration and library-state services, all
   * rebuilt per call. One searchViewModelFactory() call reaches provideAppDatabase three times
   * (suggestion entity DAO, history query DAO, history entity DAO) and providesLibrarySearchDao
   * three times (remote API, library API, library state).
   */
  private static final class SearchBrushFragmentSubcomponentImpl implements FindAndroidComponentsModule_SearchBrushFragment.SearchBrushFragmentSubcomponent {
    private final SearchBrushFragmentSubcomponentImpl searchBrushFragmentSubcomponentImpl = this;
        private final DaggerApplicationComponent applicationComponent;

        private final FindModule findModule;

    private SearchBrushFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent,
        FindModule findModule, SearchBrushFragment fragment) {
      this.applicationComponent = applicationComponent;
      this.findModule = findModule;
    }

    /**
     * Nine arguments after the module, in this order: grid converter, suggestions, history,
     * converter service, search service, metrics, features, UI configuration, library state. The
     * filter dialog builds this factory with the same arguments in the same order.
     */
    private SearchViewModelFactory searchViewModelFactory() {
      return FindModule_ProvideSearchViewModelFactoryFactory.provideSearchViewModelFactory(findModule, brushPageGridConverter(), searchSuggestionService(), searchHistoryService(), namedConverterService(), searchService(), searchMetricsService(), searchFeaturesProvider(), uIConfigurationService(), libraryStateService());
    }

    private BrushPageGridConverter brushPageGridConverter() {
      return FindModule_ProviderBrushPageGridConverterFactory.providerBrushPageGridConverter(findModule, applicationComponent.application);
    }

    private UIConfigurationService uIConfigurationService() {
      return FindModule_ProvideUIConfigurationServiceFactory.provideUIConfigurationService(findModule, applicationComponent.application, searchFeaturesProvider(), FindModule_ProvideFindFeatureConfigurationProviderFactory.provideFindFeatureConfigurationProvider(findModule));
    }

    private SearchFeaturesProvider searchFeaturesProvider() {
      return FindModule_ProvideSearchFeaturesProviderFactory.provideSearchFeaturesProvider(findModule, applicationComponent.application);
    }

    /**
     * Suggestions combine the local entity DAO with the remote suggestion API, plus UI
     * configuration and features.
     */
    private SearchSuggestionService searchSuggestionService() {
      return FindModule_ProvideSearchSuggestionServiceFactory.provideSearchSuggestionService(findModule, searchEntityDao(), searchSuggestionApi(), uIConfigurationService(), searchFeaturesProvider());
    }

    /**
     * Entity DAO over a new appDatabase() result. Suggestions and history each call this
     * separately.
     */
    private SearchEntityDao searchEntityDao() {
      return FindModule_ProvideSearchEntityDaoFactory.provideSearchEntityDao(findModule, appDatabase());
    }

    /**
     * App database from the Application, requested anew on each call. Whether repeated calls share
     * one database depends on the module method.
     */
    private AppDatabase appDatabase() {
      return FindModule_ProvideAppDatabaseFactory.provideAppDatabase(findModule, applicationComponent.application);
    }

    /**
     * The suggestion API takes both the regular and the instant suggestion configurations, each
     * built from the Application.
     */
    private SearchSuggestionApi searchSuggestionApi() {
      return FindModule_ProvideSearchSuggestionApiFactory.provideSearchSuggestionApi(findModule, searchSuggestionServiceConfigurationProvider(), instantSearchSuggestionServiceConfigurationProvider(), uIConfigurationService(), searchFeaturesProvider());
    }

    private SearchSuggestionServiceConfigurationProvider searchSuggestionServiceConfigurationProvider(
        ) {
      return FindModule_ProvideSearchSuggestionConfigurationProviderFactory.provideSearchSuggestionConfigurationProvider(findModule, applicationComponent.application);
    }

    private InstantSearchSuggestionServiceConfigurationProvider instantSearchSuggestionServiceConfigurationProvider(
        ) {
      return FindModule_ProvideInstantSearchSuggestionConfigurationProviderFactory.provideInstantSearchSuggestionConfigurationProvider(findModule, applicationComponent.application);
    }

    /**
     * Combines the query DAO and the entity DAO, each over its own appDatabase() call, with UI
     * configuration and features.
     */
    private SearchHistoryService searchHistoryService() {
      // User settings come from this subcomponent's own userSettingsService().
      return FindModule_ProvideSearchHistoryServiceFactory.provideSearchHistoryService(findModule, searchQueryDao(), searchEntityDao(), uIConfigurationService(), userSettingsService(), searchFeaturesProvider());
    }

    private SearchQueryDao searchQueryDao() {
      return FindModule_ProvideSearchQueryDaoFactory.provideSearchQueryDao(findModule, appDatabase());
    }

    /**
     * Converter order is history query, suggestion, search response, see-more response, and each
     * converter is built anew for this call.
     */
    private ConverterService namedConverterService() {
      return FindModule_ProvideConverterServiceFactory.provideConverterService(findModule, brushV2ConverterOfSearchHistoryQuery(), brushV2ConverterOfSearchSuggestion(), namedBrushV2ConverterOfSearchResponse(), brushV2ConverterOfSeeMoreResponse());
    }

    private BrushV2Converter<SearchHistoryQuery> brushV2ConverterOfSearchHistoryQuery() {
      return FindModule_ProvideSearchHistoryConverterFactory.provideSearchHistoryConverter(findModule, applicationComponent.application, FindModule_ProvideCacheImageProviderFactory.provideCacheImageProvider(findModule), searchFeaturesProvider());
    }

    private BrushV2Converter<SearchSuggestion> brushV2ConverterOfSearchSuggestion() {
      return FindModule_ProvideSearchSuggestionConverterFactory.provideSearchSuggestionConverter(findModule, applicationComponent.application, FindModule_ProvideCacheImageProviderFactory.provideCacheImageProvider(findModule), searchFeaturesProvider(), uIConfigurationService());
    }

    /**
     * The regular result converter adds a metrics service to the car-mode inputs, so building it
     * creates yet another metrics service.
     */
    private BrushV2Converter<SearchResponse> namedBrushV2ConverterOfSearchResponse() {
      return FindModule_ProvideSearchResultConverterFactory.provideSearchResultConverter(findModule, applicationComponent.application, FindModule_ProvideCacheImageProviderFactory.provideCacheImageProvider(findModule), searchFeaturesProvider(), searchMetricsService());
    }

    private BrushV2Converter<SeeMoreResponse> brushV2ConverterOfSeeMoreResponse() {
      return FindModule_ProvideSeeMoreResultConverterFactory.provideSeeMoreResultConverter(findModule, applicationComponent.application, FindModule_ProvideCacheImageProviderFactory.provideCacheImageProvider(findModule), searchFeaturesProvider());
    }

    /**
     * Same shape as the car-mode search service: remote API first, library API second, both of one
     * type.
     */
    private SearchService searchService() {
      return FindModule_ProvidesSearchServiceFactory.providesSearchService(findModule, namedSearchApiOfGenericSearchResponse(), namedSearchApiOfGenericSearchResponse2(), uIConfigurationService(), searchFeaturesProvider());
    }

    private SearchApi<GenericSearchResponse> namedSearchApiOfGenericSearchResponse() {
      return FindModule_ProvidesRemoteSearchApiFactory.providesRemoteSearchApi(findModule, searchServiceConfigurationProvider(), searchFeaturesProvider(), FindModule_ProvidesSearchEntityFactoryFactory.providesSearchEntityFactory(findModule), uIConfigurationService(), librarySearchDao());
    }

    private SearchServiceConfigurationProvider searchServiceConfigurationProvider() {
      return FindModule_ProvideSearchConfigurationProviderFactory.provideSearchConfigurationProvider(findModule, applicationComponent.application);
    }

    private LibrarySearchDao librarySearchDao() {
      return FindModule_ProvidesLibrarySearchDaoFactory.providesLibrarySearchDao(findModule, cirrusDatabaseProvider(), FindModule_ProvidesSearchEntityFactoryFactory.providesSearchEntityFactory(findModule), searchFeaturesProvider());
    }

    private CirrusDatabaseProvider cirrusDatabaseProvider() {
      return FindModule_ProvidesCirrusDatabaseProviderFactory.providesCirrusDatabaseProvider(findModule, applicationComponent.application);
    }

    private SearchApi<GenericSearchResponse> namedSearchApiOfGenericSearchResponse2() {
      return FindModule_ProvidesLibrarySearchApiFactory.providesLibrarySearchApi(findModule, librarySearchDao(), searchFeaturesProvider());
    }

    private SearchMetricsService searchMetricsService() {
      return FindModule_ProvidesSearchMetricsServiceFactory.providesSearchMetricsService(findModule, FindModule_ProvidesSearchMetricsApiFactory.providesSearchMetricsApi(findModule), searchFeaturesProvider());
    }

    /**
     * The library state service takes a third LibrarySearchDao, separate from the two inside
     * searchService().
     */
    private LibraryStateService libraryStateService() {
      return FindModule_ProvideLibraryStateServiceFactory.provideLibraryStateService(findModule, librarySearchDao(), searchFeaturesProvider());
    }

        @Override
        public void inject(SearchBrushFragment fragment) {
            injectSearchBrushFragment(fragment);
        }

    /**
     * Single member, the view-model factory.
     */
    private SearchBrushFragment injectSearchBrushFragment(SearchBrushFragment instance) {
      SearchBrushFragment_MembersInjector.injectSearchViewModelFactory(instance, searchViewModelFactory());
      return instance;
    }

        /**
         * Declared after inject but called from searchHistoryService(). It returns a new settings
         * service from the Application on each call.
         */
        private UserSettingsService userSettingsService() {
            return FindModule_ProvideUserSettingsServiceFactory.provideUserSettingsService(findModule, applicationComponent.application);
        }

    }

    /**
     * Per-service graph holding only the SkyFire chain: five SingleCheck providers from a new
     * ExploreModule.
     */
    private static final class CastingSkillServiceSubcomponentImpl
            implements ExploreAndroidComponentsModule_CastingSkillService.CastingSkillServiceSubcomponent {
        private Provider<CapabilitiesInfo> provideCapabilitiesInfoProvider;

        private Provider<NetworkInterceptor> provideNetworkInterceptorProvider;

        private Provider<PlaybackProvider> providePlaybackProvider;

        private Provider<SkyFireConfigurationProvider> provideSkyFireConfigurationProvider;

        private Provider<SkyFireProvider> provideSkyFireProvider;

        private final CastingSkillServiceSubcomponentImpl castingSkillServiceSubcomponentImpl = this;

        private final DaggerApplicationComponent applicationComponent;

        /**
         * applicationComponent is assigned before initialize, which reads applicationProvider and
         * the platform providers through it.
         */
        private CastingSkillServiceSubcomponentImpl(DaggerApplicationComponent applicationComponent,
                ExploreModule exploreModuleParam, CastingSkillService service) {
            this.applicationComponent = applicationComponent;

            initialize(exploreModuleParam, service);
        }

    /**
     * SkyFire comes last because its factory takes the playback, capabilities, interceptor and
     * configuration fields, which must already be set.
     */
    private void initialize(final ExploreModule exploreModuleParam,
        final CastingSkillService service) {
      this.providePlaybackProvider = SingleCheck.provider(ExploreModule_ProvidePlaybackProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideCapabilitiesInfoProvider = SingleCheck.provider(ExploreModule_ProvideCapabilitiesInfoFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideNetworkInterceptorProvider = SingleCheck.provider(ExploreModule_ProvideNetworkInterceptorFactory.create(exploreModuleParam));
      this.provideSkyFireConfigurationProvider = SingleCheck.provider(ExploreModule_ProvideSkyFireConfigurationProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideSkyFireProvider = SingleCheck.provider(ExploreModule_ProvideSkyFireProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider, applicationComponent.provideAuthenticationProvider, applicationComponent.provideCustomerMetadataProvider, applicationComponent.provideDeviceInfoProvider, applicationComponent.provideBuildInfoProvider, providePlaybackProvider, provideCapabilitiesInfoProvider, provideNetworkInterceptorProvider, provideSkyFireConfigurationProvider));
    }

    /**
     * The service's only member is the SkyFire provider. Its factory received the other four
     * providers of this subcomponent as inputs.
     */
    private CastingSkillService injectCastingSkillService(CastingSkillService instance) {
      CastingSkillService_MembersInjector.injectSkyFireProvider(instance, provideSkyFireProvider.get());
      return instance;
    }

    @Override
    public void inject(final CastingSkillService castingSkillService) {
      injectCastingSkillService(castingSkillService);
    }

    }

    /**
     * No Provider fields. Each injection builds an entity tracking service over a new entity DAO
     * and UI configuration.
     */
    private static final class EntityTrackingIntentServiceSubcomponentImpl
            implements FindAndroidComponentsModule_EntityTrackingIntentService.EntityTrackingIntentServiceSubcomponent {
        private final EntityTrackingIntentServiceSubcomponentImpl entityTrackingIntentServiceSubcomponentImpl = this;

        private final DaggerApplicationComponent applicationComponent;

        private final FindModule findModule;

        private EntityTrackingIntentServiceSubcomponentImpl(DaggerApplicationComponent applicationComponent,
                FindModule findModuleParam, EntityTrackingIntentService service) {
            this.applicationComponent = applicationComponent;
            this.findModule = findModuleParam;

        }

        private AppDatabase appDatabase() {
            return FindModule_ProvideAppDatabaseFactory.provideAppDatabase(findModule, applicationComponent.application);
        }

        /**
         * The entity DAO and UI configuration are built fresh for this call, and the DAO sits over
         * its own appDatabase() result.
         */
        private EntityTrackingService entityTrackingService() {
            return FindModule_ProvideEntityTrackingServiceFactory.provideEntityTrackingService(findModule, searchEntityDao(), uIConfigurationService());
        }

        /**
         * Single member, the entity tracking service.
         */
        private EntityTrackingIntentService injectEntityTrackingIntentService(
                EntityTrackingIntentService instance) {
            EntityTrackingIntentService_MembersInjector.injectEntityTrackingService(instance, entityTrackingService());
            return instance;
        }

        private SearchEntityDao searchEntityDao() {
            return FindModule_ProvideSearchEntityDaoFactory.provideSearchEntityDao(findModule, appDatabase());
        }

        private SearchFeaturesProvider searchFeaturesProvider() {
            return FindModule_ProvideSearchFeaturesProviderFactory.provideSearchFeaturesProvider(findModule, applicationComponent.application);
        }

        private UIConfigurationService uIConfigurationService() {
            return FindModule_ProvideUIConfigurationServiceFactory.provideUIConfigurationService(findModule, applicationComponent.application, searchFeaturesProvider(), FindModule_ProvideFindFeatureConfigurationProviderFactory.provideFindFeatureConfigurationProvider(findModule));
        }

        @Override
        public void inject(EntityTrackingIntentService service) {
            injectEntityTrackingIntentService(service);
        }

    }

    /**
     * Injects two factories, so it builds the same search graph as the search brush subcomponent
     * plus a filter view model. The two factories share no objects, because each helper call
     * creates new ones.
     */
    private static final class FindFilterDialogFragmentSubcomponentImpl
            implements FindAndroidComponentsModule_FindFilterDialogFragment.FindFilterDialogFragmentSubcomponent {
        private final FindFilterDialogFragmentSubcomponentImpl findFilterDialogFragmentSubcomponentImpl = this;

        private final DaggerApplicationComponent applicationComponent;

        private final FindModule findModule;

        private FindFilterDialogFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent,
                FindModule findModuleParam, FindFilterDialogFragment fragment) {
            this.applicationComponent = applicationComponent;
            this.findModule = findModuleParam;

        }

        private AppDatabase appDatabase() {
            return FindModule_ProvideAppDatabaseFactory.provideAppDatabase(findModule, applicationComponent.application);
        }

        private BrushPageGridConverter brushPageGridConverter() {
            return FindModule_ProviderBrushPageGridConverterFactory.providerBrushPageGridConverter(findModule, applicationComponent.application);
        }

        private BrushV2Converter<SearchHistoryQuery> brushV2ConverterOfSearchHistoryQuery() {
            return FindModule_ProvideSearchHistoryConverterFactory.provideSearchHistoryConverter(findModule, applicationComponent.application, FindModule_ProvideCacheImageProviderFactory.provideCacheImageProvider(findModule), searchFeaturesProvider());
        }

        private BrushV2Converter<SearchSuggestion> brushV2ConverterOfSearchSuggestion() {
            return FindModule_ProvideSearchSuggestionConverterFactory.provideSearchSuggestionConverter(findModule, applicationComponent.application, FindModule_ProvideCacheImageProviderFactory.provideCacheImageProvider(findModule), searchFeaturesProvider(), uIConfigurationService());
        }

        private BrushV2Converter<SeeMoreResponse> brushV2ConverterOfSeeMoreResponse() {
            return FindModule_ProvideSeeMoreResultConverterFactory.provideSeeMoreResultConverter(findModule, applicationComponent.application, FindModule_ProvideCacheImageProviderFactory.provideCacheImageProvider(findModule), searchFeaturesProvider());
        }

        private CirrusDatabaseProvider cirrusDatabaseProvider() {
            return FindModule_ProvidesCirrusDatabaseProviderFactory.providesCirrusDatabaseProvider(findModule, applicationComponent.application);
        }

        /**
         * Filter view-model factory built from a filter-selection converter, a metrics service and
         * features, all new.
         */
        private FilterViewModelFactory filterViewModelFactory() {
            return FindModule_ProvideFilterViewModelFactoryFactory.provideFilterViewModelFactory(findModule, pageGridViewModelConverterOfSearchFilterSelections(), searchMetricsService(), searchFeaturesProvider());
        }

        /**
         * Filter factory first, then the full search factory. Neither depends on the other, so the
         * order affects only which objects are built first.
         */
        private FindFilterDialogFragment injectFindFilterDialogFragment(
                FindFilterDialogFragment instance) {
            FindFilterDialogFragment_MembersInjector.injectFilterViewModelFactory(instance, filterViewModelFactory());
            FindFilterDialogFragment_MembersInjector.injectSearchViewModelFactory(instance, searchViewModelFactory());
            return instance;
        }

        private InstantSearchSuggestionServiceConfigurationProvider instantSearchSuggestionServiceConfigurationProvider(
                ) {
            return FindModule_ProvideInstantSearchSuggestionConfigurationProviderFactory.provideInstantSearchSuggestionConfigurationProvider(findModule, applicationComponent.application);
        }

        private LibrarySearchDao librarySearchDao() {
            return FindModule_ProvidesLibrarySearchDaoFactory.providesLibrarySearchDao(findModule, cirrusDatabaseProvider(), FindModule_ProvidesSearchEntityFactoryFactory.providesSearchEntityFactory(findModule), searchFeaturesProvider());
        }

        private LibraryStateService libraryStateService() {
            return FindModule_ProvideLibraryStateServiceFactory.provideLibraryStateService(findModule, librarySearchDao(), searchFeaturesProvider());
        }

        private BrushV2Converter<SearchResponse> namedBrushV2ConverterOfSearchResponse() {
            return FindModule_ProvideSearchResultConverterFactory.provideSearchResultConverter(findModule, applicationComponent.application, FindModule_ProvideCacheImageProviderFactory.provideCacheImageProvider(findModule), searchFeaturesProvider(), searchMetricsService());
        }

        private ConverterService namedConverterService() {
            return FindModule_ProvideConverterServiceFactory.provideConverterService(findModule, brushV2ConverterOfSearchHistoryQuery(), brushV2ConverterOfSearchSuggestion(), namedBrushV2ConverterOfSearchResponse(), brushV2ConverterOfSeeMoreResponse());
        }

        private SearchApi<GenericSearchResponse> namedSearchApiOfGenericSearchResponse() {
            return FindModule_ProvidesRemoteSearchApiFactory.providesRemoteSearchApi(findModule, searchServiceConfigurationProvider(), searchFeaturesProvider(), FindModule_ProvidesSearchEntityFactoryFactory.providesSearchEntityFactory(findModule), uIConfigurationService(), librarySearchDao());
        }

        private SearchApi<GenericSearchResponse> namedSearchApiOfGenericSearchResponse2() {
            return FindModule_ProvidesLibrarySearchApiFactory.providesLibrarySearchApi(findModule, librarySearchDao(), searchFeaturesProvider());
        }

        /**
         * Filter-selection converter built from the Application and a feature provider.
         */
        private PageGridViewModelConverter<SearchFilterSelections> pageGridViewModelConverterOfSearchFilterSelections(
                ) {
            return FindModule_ProvideFilterSelectionConverterFactory.provideFilterSelectionConverter(findModule, applicationComponent.application, searchFeaturesProvider());
        }

        private SearchEntityDao searchEntityDao() {
            return FindModule_ProvideSearchEntityDaoFactory.provideSearchEntityDao(findModule, appDatabase());
        }

        private SearchFeaturesProvider searchFeaturesProvider() {
            return FindModule_ProvideSearchFeaturesProviderFactory.provideSearchFeaturesProvider(findModule, applicationComponent.application);
        }

        private SearchHistoryService searchHistoryService() {
            return FindModule_ProvideSearchHistoryServiceFactory.provideSearchHistoryService(findModule, searchQueryDao(), searchEntityDao(), uIConfigurationService(), userSettingsService(), searchFeaturesProvider());
        }

        private SearchMetricsService searchMetricsService() {
            return FindModule_ProvidesSearchMetricsServiceFactory.providesSearchMetricsService(findModule, FindModule_ProvidesSearchMetricsApiFactory.providesSearchMetricsApi(findModule), searchFeaturesProvider());
        }

        private SearchQueryDao searchQueryDao() {
            return FindModule_ProvideSearchQueryDaoFactory.provideSearchQueryDao(findModule, appDatabase());
        }

        private SearchService searchService() {
            return FindModule_ProvidesSearchServiceFactory.providesSearchService(findModule, namedSearchApiOfGenericSearchResponse(), namedSearchApiOfGenericSearchResponse2(), uIConfigurationService(), searchFeaturesProvider());
        }

        private SearchServiceConfigurationProvider searchServiceConfigurationProvider() {
            return FindModule_ProvideSearchConfigurationProviderFactory.provideSearchConfigurationProvider(findModule, applicationComponent.application);
        }

        private SearchSuggestionApi searchSuggestionApi() {
            return FindModule_ProvideSearchSuggestionApiFactory.provideSearchSuggestionApi(findModule, searchSuggestionServiceConfigurationProvider(), instantSearchSuggestionServiceConfigurationProvider(), uIConfigurationService(), searchFeaturesProvider());
        }

        private SearchSuggestionService searchSuggestionService() {
            return FindModule_ProvideSearchSuggestionServiceFactory.provideSearchSuggestionService(findModule, searchEntityDao(), searchSuggestionApi(), uIConfigurationService(), searchFeaturesProvider());
        }

        private SearchSuggestionServiceConfigurationProvider searchSuggestionServiceConfigurationProvider(
                ) {
            return FindModule_ProvideSearchSuggestionConfigurationProviderFactory.provideSearchSuggestionConfigurationProvider(findModule, applicationComponent.application);
        }

        /**
         * Same nine arguments in the same order as the search brush subcomponent's factory.
         */
        private SearchViewModelFactory searchViewModelFactory() {
            return FindModule_ProvideSearchViewModelFactoryFactory.provideSearchViewModelFactory(findModule, brushPageGridConverter(), searchSuggestionService(), searchHistoryService(), namedConverterService(), searchService(), searchMetricsService(), searchFeaturesProvider(), uIConfigurationService(), libraryStateService());
        }

        private UIConfigurationService uIConfigurationService() {
            return FindModule_ProvideUIConfigurationServiceFactory.provideUIConfigurationService(findModule, applicationComponent.application, searchFeaturesProvider(), FindModule_ProvideFindFeatureConfigurationProviderFactory.provideFindFeatureConfigurationProvider(findModule));
        }

        private UserSettingsService userSettingsService() {
            return FindModule_ProvideUserSettingsServiceFactory.provideUserSettingsService(findModule, applicationComponent.application);
        }

        @Override
        public void inject(FindFilterDialogFragment fragment) {
            injectFindFilterDialogFragment(fragment);
        }

    }

    /**
     * Holds only the back-reference; its factory passes no module.
     */
    private static final class FindBrushFragmentSubcomponentImpl
            implements FindAndroidComponentsModule_FindBrushFragment.FindBrushFragmentSubcomponent {
        private final FindBrushFragmentSubcomponentImpl findBrushFragmentSubcomponentImpl = this;

        private final DaggerApplicationComponent applicationComponent;

        private FindBrushFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent,
                FindBrushFragment fragment) {
            this.applicationComponent = applicationComponent;

        }

        // FindBrushFragment has no members to inject.
        @Override
        public void inject(FindBrushFragment fragment) {
        }

    }

  /**
   * Per-fragment graph with thirteen SingleCheck providers from a new ExploreModule. It injects
   * fourteen members through BaseVideoStoryFragment's injector, five of them platform values
   * fetched by static calls.
   */
  private static final class VideoStoryFragmentSubcomponentImpl implements ExploreAndroidComponentsModule_VideoStoryFragment.VideoStoryFragmentSubcomponent {
    private final VideoStoryFragmentSubcomponentImpl videoStoryFragmentSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private Provider<LibraryProvider> provideLibraryProvider;

    private Provider<NavigationProvider> provideNavigationProvider;

    private Provider<NotificationProvider> provideNotificationProvider;

    private Provider<PlaybackProvider> providePlaybackProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.SharingProvider> provideSharingProvider;

    private Provider<DownloadProvider> provideDownloadProvider;

    private Provider<ExternalActionProvider> provideExternalActionProvider;

    private Provider<StorageProvider> provideStorageProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.EnvironmentProvider> provideEnvironmentProvider;

    private Provider<UpsellProvider> provideUpsellProvider;

    private Provider<CastingProvider> provideCastingProvider;

    private Provider<AnimationProvider> provideAnimationProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.StyleSheetProvider> provideStyleSheetProvider;

    /**
     * applicationComponent is set before initialize, which reads applicationProvider through it.
     */
    private VideoStoryFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent,
        ExploreModule exploreModuleParam, VideoStoryFragment fragment) {
      this.applicationComponent = applicationComponent;
      initialize(exploreModuleParam, fragment);

    }

    /**
     * External action is assigned after library, navigation, notification, playback, sharing and
     * download, which its factory takes. The providers after it take only the module or the
     * Application.
     */
    private void initialize(final ExploreModule exploreModuleParam,
        final VideoStoryFragment fragment) {
      this.provideLibraryProvider = SingleCheck.provider(ExploreModule_ProvideLibraryProviderFactory.create(exploreModuleParam));
      this.provideNavigationProvider = SingleCheck.provider(ExploreModule_ProvideNavigationProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideNotificationProvider = SingleCheck.provider(ExploreModule_ProvideNotificationProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.providePlaybackProvider = SingleCheck.provider(ExploreModule_ProvidePlaybackProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideSharingProvider = SingleCheck.provider(ExploreModule_ProvideSharingProviderFactory.create(exploreModuleParam));
      this.provideDownloadProvider = SingleCheck.provider(ExploreModule_ProvideDownloadProviderFactory.create(exploreModuleParam));
      this.provideExternalActionProvider = SingleCheck.provider(ExploreModule_ProvideExternalActionProviderFactory.create(exploreModuleParam, provideLibraryProvider, provideNavigationProvider, provideNotificationProvider, providePlaybackProvider, provideSharingProvider, provideDownloadProvider));
      this.provideStorageProvider = SingleCheck.provider(ExploreModule_ProvideStorageProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideEnvironmentProvider = SingleCheck.provider(ExploreModule_ProvideEnvironmentProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideUpsellProvider = SingleCheck.provider(ExploreModule_ProvideUpsellProviderFactory.create(exploreModuleParam));
      this.provideCastingProvider = SingleCheck.provider(ExploreModule_ProvideCastingProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideAnimationProvider = SingleCheck.provider(ExploreModule_ProvideAnimationProviderFactory.create(exploreModuleParam));
      this.provideStyleSheetProvider = SingleCheck.provider(ExploreModule_ProvideStyleSheetProviderFactory.create(exploreModuleParam));
    }

    /**
     * The library, navigation, notification and download providers are never injected directly;
     * they reach the fragment only inside the external action provider. Playback and sharing are
     * both injected and passed into that provider, so the same cached fields serve both routes.
     */
    private VideoStoryFragment injectVideoStoryFragment(VideoStoryFragment instance) {
      BaseVideoStoryFragment_MembersInjector.injectAuthenticationProvider(instance, PlatformProvidersModule_ProvideAuthenticationProviderFactory.provideAuthenticationProvider(applicationComponent.platformProvidersModule));
      BaseVideoStoryFragment_MembersInjector.injectCustomerMetadataProvider(instance, PlatformProvidersModule_ProvideCustomerMetadataProviderFactory.provideCustomerMetadataProvider(applicationComponent.platformProvidersModule));
      BaseVideoStoryFragment_MembersInjector.injectDeviceInfoProvider(instance, PlatformProvidersModule_ProvideDeviceInfoProviderFactory.provideDeviceInfoProvider(applicationComponent.platformProvidersModule));
      BaseVideoStoryFragment_MembersInjector.injectBuildInfoProvider(instance, PlatformProvidersModule_ProvideBuildInfoProviderFactory.provideBuildInfoProvider(applicationComponent.platformProvidersModule));
      BaseVideoStoryFragment_MembersInjector.injectExternalActionProvider(instance, provideExternalActionProvider.get());
      BaseVideoStoryFragment_MembersInjector.injectStorageProvider(instance, provideStorageProvider.get());
      BaseVideoStoryFragment_MembersInjector.injectEnvironmentProvider(instance, provideEnvironmentProvider.get());
      BaseVideoStoryFragment_MembersInjector.injectPlaybackProvider(instance, providePlaybackProvider.get());
      BaseVideoStoryFragment_MembersInjector.injectUpsellProvider(instance, provideUpsellProvider.get());
      BaseVideoStoryFragment_MembersInjector.injectCastingProvider(instance, provideCastingProvider.get());
      BaseVideoStoryFragment_MembersInjector.injectAnimationProvider(instance, provideAnimationProvider.get());
      BaseVideoStoryFragment_MembersInjector.injectStyleSheetProvider(instance, provideStyleSheetProvider.get());
      BaseVideoStoryFragment_MembersInjector.injectMetricsProvider(instance, PlatformProvidersModule_ProvideMetricsProviderFactory.provideMetricsProvider(applicationComponent.platformProvidersModule));
      BaseVideoStoryFragment_MembersInjector.injectSharingProvider(instance, provideSharingProvider.get());
      return instance;
    }

    @Override
    public void inject(final VideoStoryFragment videoStoryFragment) {
      injectVideoStoryFragment(videoStoryFragment);
    }
  }

  /**
   * Per-service graph with eleven SingleCheck providers. The service receives SkyFire, external
   * action and playback.
   */
  private static final class WatchSessionServiceSubcomponentImpl implements ExploreAndroidComponentsModule_WatchSessionService.WatchSessionServiceSubcomponent {
    private final WatchSessionServiceSubcomponentImpl watchSessionServiceSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private Provider<PlaybackProvider> providePlaybackProvider;

    private Provider<CapabilitiesInfo> provideCapabilitiesInfoProvider;

    private Provider<NetworkInterceptor> provideNetworkInterceptorProvider;

    private Provider<SkyFireConfigurationProvider> provideSkyFireConfigurationProvider;

    private Provider<SkyFireProvider> provideSkyFireProvider;

    private Provider<LibraryProvider> provideLibraryProvider;

    private Provider<NavigationProvider> provideNavigationProvider;

    private Provider<NotificationProvider> provideNotificationProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.SharingProvider> provideSharingProvider;

    private Provider<DownloadProvider> provideDownloadProvider;

    private Provider<ExternalActionProvider> provideExternalActionProvider;

    private WatchSessionServiceSubcomponentImpl(DaggerApplicationComponent applicationComponent,
        ExploreModule exploreModuleParam, WatchSessionService service) {
      this.applicationComponent = applicationComponent;
      initialize(exploreModuleParam, service);

    }

    /**
     * The SkyFire group comes first, then the external-action inputs and the external action
     * provider, so each consumer follows every field it reads.
     */
    private void initialize(final ExploreModule exploreModuleParam,
        final WatchSessionService service) {
      this.providePlaybackProvider = SingleCheck.provider(ExploreModule_ProvidePlaybackProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideCapabilitiesInfoProvider = SingleCheck.provider(ExploreModule_ProvideCapabilitiesInfoFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideNetworkInterceptorProvider = SingleCheck.provider(ExploreModule_ProvideNetworkInterceptorFactory.create(exploreModuleParam));
      this.provideSkyFireConfigurationProvider = SingleCheck.provider(ExploreModule_ProvideSkyFireConfigurationProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideSkyFireProvider = SingleCheck.provider(ExploreModule_ProvideSkyFireProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider, applicationComponent.provideAuthenticationProvider, applicationComponent.provideCustomerMetadataProvider, applicationComponent.provideDeviceInfoProvider, applicationComponent.provideBuildInfoProvider, providePlaybackProvider, provideCapabilitiesInfoProvider, provideNetworkInterceptorProvider, provideSkyFireConfigurationProvider));
      this.provideLibraryProvider = SingleCheck.provider(ExploreModule_ProvideLibraryProviderFactory.create(exploreModuleParam));
      this.provideNavigationProvider = SingleCheck.provider(ExploreModule_ProvideNavigationProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideNotificationProvider = SingleCheck.provider(ExploreModule_ProvideNotificationProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideSharingProvider = SingleCheck.provider(ExploreModule_ProvideSharingProviderFactory.create(exploreModuleParam));
      this.provideDownloadProvider = SingleCheck.provider(ExploreModule_ProvideDownloadProviderFactory.create(exploreModuleParam));
      this.provideExternalActionProvider = SingleCheck.provider(ExploreModule_ProvideExternalActionProviderFactory.create(exploreModuleParam, provideLibraryProvider, provideNavigationProvider, provideNotificationProvider, providePlaybackProvider, provideSharingProvider, provideDownloadProvider));
    }

    /**
     * The playback injected directly comes from the same providePlaybackProvider field the SkyFire
     * and external-action factories received, so any playback they obtain through it is the same
     * cached instance.
     */
    private WatchSessionService injectWatchSessionService(WatchSessionService instance) {
      WatchSessionService_MembersInjector.injectSkyFireProvider(instance, provideSkyFireProvider.get());
      WatchSessionService_MembersInjector.injectExternalActionProvider(instance, provideExternalActionProvider.get());
      WatchSessionService_MembersInjector.injectPlaybackProvider(instance, providePlaybackProvider.get());
      return instance;
    }

    @Override
    public void inject(final WatchSessionService watchSessionService) {
      injectWatchSessionService(watchSessionService);
    }
  }

  /**
   * Holds only the back-reference; its factory passes no module.
   */
  private static final class MultiSelectorTabFragmentSubcomponentImpl implements ExploreAndroidComponentsModule_MultiSelectorTabFragment.MultiSelectorTabFragmentSubcomponent {
    private final MultiSelectorTabFragmentSubcomponentImpl multiSelectorTabFragmentSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private MultiSelectorTabFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent,
        MultiSelectorTabFragment fragment) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public void inject(final MultiSelectorTabFragment multiSelectorTabFragment) {
    }
  }

  /**
   * Per-fragment graph with sixteen SingleCheck providers: the template set plus chrome. The
   * module is kept in a field for elementBindingProvider(), which runs during inject.
   */
  private static final class MultiSelectorFragmentSubcomponentImpl implements ExploreAndroidComponentsModule_MultiSelectorFragment.MultiSelectorFragmentSubcomponent {
    private final MultiSelectorFragmentSubcomponentImpl multiSelectorFragmentSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private final ExploreModule exploreModule;

    private Provider<PlaybackProvider> providePlaybackProvider;

    private Provider<CapabilitiesInfo> provideCapabilitiesInfoProvider;

    private Provider<NetworkInterceptor> provideNetworkInterceptorProvider;

    private Provider<SkyFireConfigurationProvider> provideSkyFireConfigurationProvider;

    private Provider<SkyFireProvider> provideSkyFireProvider;

    private Provider<NavigationProvider> provideNavigationProvider;

    private Provider<NotificationProvider> provideNotificationProvider;

    private Provider<LibraryProvider> provideLibraryProvider;

    private Provider<DownloadProvider> provideDownloadProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.StyleSheetProvider> provideStyleSheetProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.ChromeProvider> provideChromeProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.SharingProvider> provideSharingProvider;

    private Provider<ExternalActionProvider> provideExternalActionProvider;

    private Provider<UserSubscriptionProvider> provideUserSubscriptionProvider;

    private Provider<ContextMenuProvider> provideContextMenuProvider;

    private Provider<UpsellProvider> provideUpsellProvider;

    /**
     * The back-reference and module are stored before initialize, which reads applicationProvider
     * and the platform providers through the back-reference.
     */
    private MultiSelectorFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent,
        ExploreModule exploreModuleParam, MultiSelectorFragment fragment) {
      this.applicationComponent = applicationComponent;
      this.exploreModule = exploreModuleParam;
      initialize(exploreModuleParam, fragment);

    }

      /**
       * Unscoped: returns a new binding provider on each call, built from the cached subscription,
       * style sheet and download instances.
       */
      private ElementBindingProvider elementBindingProvider() {
        return ExploreModule_ProvideElementBindingProviderFactory.provideElementBindingProvider(exploreModule, provideUserSubscriptionProvider.get(),provideStyleSheetProvider.get()
            ,provideDownloadProvider.get());
      }

    /**
     * Dependency order as in the Find template graphs: style sheet, subscription and download
     * first, external action after its six inputs, SkyFire after its four, chrome last.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ExploreModule exploreModuleParam,
        final MultiSelectorFragment multiSelectorFragmentParam) {
      this.provideStyleSheetProvider = SingleCheck.provider(ExploreModule_ProvideStyleSheetProviderFactory.create(exploreModuleParam));

      this.provideUserSubscriptionProvider = SingleCheck.provider(ExploreModule_ProvideUserSubscriptionProviderFactory.create(exploreModuleParam));

      this.provideDownloadProvider = SingleCheck.provider(ExploreModule_ProvideDownloadProviderFactory.create(exploreModuleParam));

      this.provideLibraryProvider = SingleCheck.provider(ExploreModule_ProvideLibraryProviderFactory.create(exploreModuleParam));

      this.provideNavigationProvider = SingleCheck.provider(ExploreModule_ProvideNavigationProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));

      this.provideNotificationProvider = SingleCheck.provider(ExploreModule_ProvideNotificationProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));

      this.providePlaybackProvider = SingleCheck.provider(ExploreModule_ProvidePlaybackProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));

      this.provideSharingProvider = SingleCheck.provider(ExploreModule_ProvideSharingProviderFactory.create(exploreModuleParam));

      this.provideExternalActionProvider = SingleCheck.provider(ExploreModule_ProvideExternalActionProviderFactory.create(exploreModuleParam, provideLibraryProvider, provideNavigationProvider, provideNotificationProvider, providePlaybackProvider, provideSharingProvider, provideDownloadProvider));

      this.provideCapabilitiesInfoProvider = SingleCheck.provider(ExploreModule_ProvideCapabilitiesInfoFactory.create(exploreModuleParam, applicationComponent.applicationProvider));

      this.provideNetworkInterceptorProvider = SingleCheck.provider(ExploreModule_ProvideNetworkInterceptorFactory.create(exploreModuleParam));

      this.provideSkyFireConfigurationProvider = SingleCheck.provider(ExploreModule_ProvideSkyFireConfigurationProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));

      this.provideSkyFireProvider = SingleCheck.provider(ExploreModule_ProvideSkyFireProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider, applicationComponent.provideAuthenticationProvider, applicationComponent.provideCustomerMetadataProvider, applicationComponent.provideDeviceInfoProvider, applicationComponent.provideBuildInfoProvider, providePlaybackProvider, provideCapabilitiesInfoProvider, provideNetworkInterceptorProvider, provideSkyFireConfigurationProvider));

      this.provideContextMenuProvider = SingleCheck.provider(ExploreModule_ProvideContextMenuProviderFactory.create(exploreModuleParam));

      this.provideUpsellProvider = SingleCheck.provider(ExploreModule_ProvideUpsellProviderFactory.create(exploreModuleParam));

      this.provideChromeProvider = SingleCheck.provider(ExploreModule_ProvideChromeProviderFactory.create(exploreModuleParam));
    }

    @Override
    public void inject(MultiSelectorFragment multiSelectorFragment) {
      injectMultiSelectorFragment(multiSelectorFragment);
    }

    /**
     * Ten members: nine through TemplateFragment's injector, then chrome through
     * MusicHomeFragment's.
     */
    private MultiSelectorFragment injectMultiSelectorFragment(MultiSelectorFragment instance) {
      TemplateFragment_MembersInjector.injectStyleSheetProvider(instance, provideStyleSheetProvider.get());
      TemplateFragment_MembersInjector.injectElementBindingProvider(instance, elementBindingProvider());
      TemplateFragment_MembersInjector.injectExternalActionProvider(instance, provideExternalActionProvider.get());
      TemplateFragment_MembersInjector.injectSkyFireProvider(instance, provideSkyFireProvider.get());
      TemplateFragment_MembersInjector.injectSkyFireConfigurationProvider(instance, provideSkyFireConfigurationProvider.get());
      TemplateFragment_MembersInjector.injectContextMenuProvider(instance, provideContextMenuProvider.get());
      TemplateFragment_MembersInjector.injectPlaybackProvider(instance, providePlaybackProvider.get());
      TemplateFragment_MembersInjector.injectUpsellProvider(instance, provideUpsellProvider.get());
      TemplateFragment_MembersInjector.injectNavigationProvider(instance, provideNavigationProvider.get());
      MusicHomeFragment_MembersInjector.injectChromeProvider(instance, provideChromeProvider.get());
      return instance;
    }
  }

  /**
   * The smallest Explore template graph: three SingleCheck providers, used for the style sheet and
   * for element binding.
   */
  private static final class SelectionFragmentSubcomponentImpl
      implements ExploreAndroidComponentsModule_SelectionFragment.SelectionFragmentSubcomponent {
    private final ExploreModule exploreModule;

    private final DaggerApplicationComponent applicationComponent;

    private final SelectionFragmentSubcomponentImpl selectionFragmentSubcomponentImpl = this;

    private Provider<com.amazon.music.skyfire.ui.providers.StyleSheetProvider> provideStyleSheetProvider;

    private Provider<UserSubscriptionProvider> provideUserSubscriptionProvider;

    private Provider<DownloadProvider> provideDownloadProvider;

    private SelectionFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent,
        ExploreModule exploreModuleParam, SelectionFragment selectionFragmentParam) {
      this.applicationComponent = applicationComponent;
      this.exploreModule = exploreModuleParam;
      initialize(exploreModuleParam, selectionFragmentParam);

    }

    /**
     * New binding provider on each call, built from the three cached providers; it is injected
     * once per fragment.
     */
    private ElementBindingProvider elementBindingProvider() {
      return ExploreModule_ProvideElementBindingProviderFactory.provideElementBindingProvider(exploreModule, provideUserSubscriptionProvider.get(), provideStyleSheetProvider.get(), provideDownloadProvider.get());
    }

    /**
     * The three providers take only the module, so their order here does not matter.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ExploreModule exploreModuleParam,
        final SelectionFragment selectionFragmentParam) {
      this.provideStyleSheetProvider = SingleCheck.provider(ExploreModule_ProvideStyleSheetProviderFactory.create(exploreModuleParam));

      this.provideUserSubscriptionProvider = SingleCheck.provider(ExploreModule_ProvideUserSubscriptionProviderFactory.create(exploreModuleParam));

      this.provideDownloadProvider = SingleCheck.provider(ExploreModule_ProvideDownloadProviderFactory.create(exploreModuleParam));
    }

    @Override
    public void inject(SelectionFragment selectionFragment) {
      injectSelectionFragment(selectionFragment);
    }

    /**
     * Two members. The style sheet injected here is the instance the binding provider was built
     * with.
     */
    private SelectionFragment injectSelectionFragment(SelectionFragment instance) {
      SelectionFragment_MembersInjector.injectStyleSheetProvider(instance, provideStyleSheetProvider.get());
      SelectionFragment_MembersInjector.injectElementBindingProvider(instance, elementBindingProvider());
      return instance;
    }
  }

  /**
   * Template set plus chrome and a user subscription member: sixteen SingleCheck providers and
   * eleven members.
   */
  private static final class DetailFragmentSubcomponentImpl
      implements ExploreAndroidComponentsModule_DetailFragment.DetailFragmentSubcomponent {
    private final ExploreModule exploreModule;

    private final DaggerApplicationComponent applicationComponent;

    private final DetailFragmentSubcomponentImpl detailFragmentSubcomponentImpl = this;

    private Provider<com.amazon.music.skyfire.ui.providers.StyleSheetProvider> provideStyleSheetProvider;

    private Provider<UserSubscriptionProvider> provideUserSubscriptionProvider;

    private Provider<DownloadProvider> provideDownloadProvider;

    private Provider<LibraryProvider> provideLibraryProvider;

    private Provider<NavigationProvider> provideNavigationProvider;

    private Provider<NotificationProvider> provideNotificationProvider;

    private Provider<PlaybackProvider> providePlaybackProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.SharingProvider> provideSharingProvider;

    private Provider<ExternalActionProvider> provideExternalActionProvider;

    private Provider<CapabilitiesInfo> provideCapabilitiesInfoProvider;

    private Provider<NetworkInterceptor> provideNetworkInterceptorProvider;

    private Provider<SkyFireConfigurationProvider> provideSkyFireConfigurationProvider;

    private Provider<SkyFireProvider> provideSkyFireProvider;

    private Provider<ContextMenuProvider> provideContextMenuProvider;

    private Provider<UpsellProvider> provideUpsellProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.ChromeProvider> provideChromeProvider;

    private DetailFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent,
        ExploreModule exploreModuleParam, DetailFragment detailFragmentParam) {
      this.applicationComponent = applicationComponent;
      this.exploreModule = exploreModuleParam;
      initialize(exploreModuleParam, detailFragmentParam);

    }

    /**
     * Unscoped binding helper. Its subscription input is the same cached instance later injected
     * as the fragment's own subscription provider.
     */
    private ElementBindingProvider elementBindingProvider() {
      return ExploreModule_ProvideElementBindingProviderFactory.provideElementBindingProvider(exploreModule, provideUserSubscriptionProvider.get(), provideStyleSheetProvider.get(), provideDownloadProvider.get());
    }

    /**
     * Same dependency order as the multi-selector graph: external action after its six inputs,
     * SkyFire after its four, chrome last.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ExploreModule exploreModuleParam,
        final DetailFragment detailFragmentParam) {
      this.provideStyleSheetProvider = SingleCheck.provider(ExploreModule_ProvideStyleSheetProviderFactory.create(exploreModuleParam));

      this.provideUserSubscriptionProvider = SingleCheck.provider(ExploreModule_ProvideUserSubscriptionProviderFactory.create(exploreModuleParam));

      this.provideDownloadProvider = SingleCheck.provider(ExploreModule_ProvideDownloadProviderFactory.create(exploreModuleParam));

      this.provideLibraryProvider = SingleCheck.provider(ExploreModule_ProvideLibraryProviderFactory.create(exploreModuleParam));

      this.provideNavigationProvider = SingleCheck.provider(ExploreModule_ProvideNavigationProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));

      this.provideNotificationProvider = SingleCheck.provider(ExploreModule_ProvideNotificationProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));

      this.providePlaybackProvider = SingleCheck.provider(ExploreModule_ProvidePlaybackProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));

      this.provideSharingProvider = SingleCheck.provider(ExploreModule_ProvideSharingProviderFactory.create(exploreModuleParam));

      this.provideExternalActionProvider = SingleCheck.provider(ExploreModule_ProvideExternalActionProviderFactory.create(exploreModuleParam, provideLibraryProvider, provideNavigationProvider, provideNotificationProvider, providePlaybackProvider, provideSharingProvider, provideDownloadProvider));

      this.provideCapabilitiesInfoProvider = SingleCheck.provider(ExploreModule_ProvideCapabilitiesInfoFactory.create(exploreModuleParam, applicationComponent.applicationProvider));

      this.provideNetworkInterceptorProvider = SingleCheck.provider(ExploreModule_ProvideNetworkInterceptorFactory.create(exploreModuleParam));

      this.provideSkyFireConfigurationProvider = SingleCheck.provider(ExploreModule_ProvideSkyFireConfigurationProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));

      this.provideSkyFireProvider = SingleCheck.provider(ExploreModule_ProvideSkyFireProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider, applicationComponent.provideAuthenticationProvider, applicationComponent.provideCustomerMetadataProvider, applicationComponent.provideDeviceInfoProvider, applicationComponent.provideBuildInfoProvider, providePlaybackProvider, provideCapabilitiesInfoProvider, provideNetworkInterceptorProvider, provideSkyFireConfigurationProvider));

      this.provideContextMenuProvider = SingleCheck.provider(ExploreModule_ProvideContextMenuProviderFactory.create(exploreModuleParam));

      this.provideUpsellProvider = SingleCheck.provider(ExploreModule_ProvideUpsellProviderFactory.create(exploreModuleParam));

      this.provideChromeProvider = SingleCheck.provider(ExploreModule_ProvideChromeProviderFactory.create(exploreModuleParam));
    }

    @Override
    public void inject(DetailFragment detailFragment) {
      injectDetailFragment(detailFragment);
    }

    /**
     * Eleven members: the nine template ones, chrome via MusicHomeFragment's injector, then the
     * user subscription through DetailFragment's own injector.
     */
    private DetailFragment injectDetailFragment(DetailFragment instance) {
      TemplateFragment_MembersInjector.injectStyleSheetProvider(instance, provideStyleSheetProvider.get());
      TemplateFragment_MembersInjector.injectElementBindingProvider(instance, elementBindingProvider());
      TemplateFragment_MembersInjector.injectExternalActionProvider(instance, provideExternalActionProvider.get());
      TemplateFragment_MembersInjector.injectSkyFireProvider(instance, provideSkyFireProvider.get());
      TemplateFragment_MembersInjector.injectSkyFireConfigurationProvider(instance, provideSkyFireConfigurationProvider.get());
      TemplateFragment_MembersInjector.injectContextMenuProvider(instance, provideContextMenuProvider.get());
      TemplateFragment_MembersInjector.injectPlaybackProvider(instance, providePlaybackProvider.get());
      TemplateFragment_MembersInjector.injectUpsellProvider(instance, provideUpsellProvider.get());
      TemplateFragment_MembersInjector.injectNavigationProvider(instance, provideNavigationProvider.get());
      MusicHomeFragment_MembersInjector.injectChromeProvider(instance, provideChromeProvider.get());
      DetailFragment_MembersInjector.injectUserSubscriptionProvider(instance, provideUserSubscriptionProvider.get());
      return instance;
    }
  }

  /**
   * Per-activity graph with twelve SingleCheck providers from a new ExploreModule. The activity
   * receives fourteen members through BaseExploreActivity's injector, five of them platform values
   * fetched by static calls on each injection.
   */
  private static final class VideoQueueActivitySubcomponentImpl
      implements ExploreAndroidComponentsModule_VideoQueueActivity.VideoQueueActivitySubcomponent {

    private final DaggerApplicationComponent applicationComponent;

    private final VideoQueueActivitySubcomponentImpl videoQueueActivitySubcomponentImpl = this;

    private Provider<ExternalActionProvider> provideExternalActionProvider;

    private Provider<NavigationProvider> provideNavigationProvider;

    private Provider<PlaybackProvider> providePlaybackProvider;

    private Provider<LibraryProvider> provideLibraryProvider;

    private Provider<NotificationProvider> provideNotificationProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.SharingProvider> provideSharingProvider;

    private Provider<DownloadProvider> provideDownloadProvider;

    private Provider<ExplicitFilterProvider> provideExplicitFilterProvider;

    private Provider<WakeWordProvider> provideWakeWordProvider;

    private Provider<UserSubscriptionProvider> provideUserSubscriptionProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.EnvironmentProvider> provideEnvironmentProvider;

    private Provider<StorageProvider> provideStorageProvider;

    private VideoQueueActivitySubcomponentImpl(DaggerApplicationComponent applicationComponent,
        ExploreModule exploreModuleParam, VideoQueueActivity activity) {
      this.applicationComponent = applicationComponent;
      initialize(exploreModuleParam, activity);
    }

    /**
     * Storage, environment, explicit filter, wake word and subscription depend on nothing else.
     * The external action provider comes last because it takes six fields set just before it.
     */
    private void initialize(final ExploreModule exploreModuleParam, VideoQueueActivity activity) {
      this.provideStorageProvider = SingleCheck.provider(ExploreModule_ProvideStorageProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideEnvironmentProvider = SingleCheck.provider(ExploreModule_ProvideEnvironmentProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideExplicitFilterProvider = SingleCheck.provider(ExploreModule_ProvideExplicitFilterProviderFactory.create(exploreModuleParam));
      this.provideWakeWordProvider = SingleCheck.provider(ExploreModule_ProvideWakeWordProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideUserSubscriptionProvider = SingleCheck.provider(ExploreModule_ProvideUserSubscriptionProviderFactory.create(exploreModuleParam));
      this.provideSharingProvider = SingleCheck.provider(ExploreModule_ProvideSharingProviderFactory.create(exploreModuleParam));
      this.provideLibraryProvider = SingleCheck.provider(ExploreModule_ProvideLibraryProviderFactory.create(exploreModuleParam));
      this.provideNavigationProvider = SingleCheck.provider(ExploreModule_ProvideNavigationProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideNotificationProvider = SingleCheck.provider(ExploreModule_ProvideNotificationProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.providePlaybackProvider = SingleCheck.provider(ExploreModule_ProvidePlaybackProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideDownloadProvider = SingleCheck.provider(ExploreModule_ProvideDownloadProviderFactory.create(exploreModuleParam));
      this.provideExternalActionProvider = SingleCheck.provider(ExploreModule_ProvideExternalActionProviderFactory.create(exploreModuleParam, provideLibraryProvider, provideNavigationProvider, provideNotificationProvider, providePlaybackProvider, provideSharingProvider, provideDownloadProvider));
    }

    @Override
    public void inject(VideoQueueActivity activity) {
      injectVideoQueueActivity(activity);
    }

    /**
     * Fourteen members in a fixed order. The five platform values are fetched anew on each
     * injection, and the rest come from this subcomponent's cache.
     */
    private VideoQueueActivity injectVideoQueueActivity(VideoQueueActivity instance) {
      BaseExploreActivity_MembersInjector.injectAuthenticationProvider(instance, PlatformProvidersModule_ProvideAuthenticationProviderFactory.provideAuthenticationProvider(applicationComponent.platformProvidersModule));
      BaseExploreActivity_MembersInjector.injectCustomerMetadataProvider(instance, PlatformProvidersModule_ProvideCustomerMetadataProviderFactory.provideCustomerMetadataProvider(applicationComponent.platformProvidersModule));
      BaseExploreActivity_MembersInjector.injectDeviceInfoProvider(instance, PlatformProvidersModule_ProvideDeviceInfoProviderFactory.provideDeviceInfoProvider(applicationComponent.platformProvidersModule));
      BaseExploreActivity_MembersInjector.injectBuildInfoProvider(instance, PlatformProvidersModule_ProvideBuildInfoProviderFactory.provideBuildInfoProvider(applicationComponent.platformProvidersModule));
      BaseExploreActivity_MembersInjector.injectStorageProvider(instance, provideStorageProvider.get());
      BaseExploreActivity_MembersInjector.injectEnvironmentProvider(instance, provideEnvironmentProvider.get());
      BaseExploreActivity_MembersInjector.injectExplicitFilterProvider(instance, provideExplicitFilterProvider.get());
      BaseExploreActivity_MembersInjector.injectMetricsProvider(instance, PlatformProvidersModule_ProvideMetricsProviderFactory.provideMetricsProvider(applicationComponent.platformProvidersModule));
      BaseExploreActivity_MembersInjector.injectWakeWordProvider(instance, provideWakeWordProvider.get());
      BaseExploreActivity_MembersInjector.injectUserSubscriptionProvider(instance, provideUserSubscriptionProvider.get());
      BaseExploreActivity_MembersInjector.injectSharingProvider(instance, provideSharingProvider.get());
      BaseExploreActivity_MembersInjector.injectExternalActionProvider(instance, provideExternalActionProvider.get());
      BaseExploreActivity_MembersInjector.injectPlaybackProvider(instance, providePlaybackProvider.get());
      BaseExploreActivity_MembersInjector.injectNavigationProvider(instance, provideNavigationProvider.get());
      return instance;
    }

  }

  /**
   * Same template wiring as the detail graph, without the extra subscription member. The module is
   * kept for elementBindingProvider().
   */
  private static final class GalleryFragmentSubcomponentImpl implements ExploreAndroidComponentsModule_GalleryFragment.GalleryFragmentSubcomponent {
    private final ExploreModule exploreModule;

    private Provider<com.amazon.music.skyfire.ui.providers.StyleSheetProvider> provideStyleSheetProvider;

    private Provider<UserSubscriptionProvider> provideUserSubscriptionProvider;

    private Provider<DownloadProvider> provideDownloadProvider;

    private Provider<LibraryProvider> provideLibraryProvider;

    private Provider<NavigationProvider> provideNavigationProvider;

    private Provider<NotificationProvider> provideNotificationProvider;

    private Provider<PlaybackProvider> providePlaybackProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.SharingProvider> provideSharingProvider;

    private Provider<ExternalActionProvider> provideExternalActionProvider;

    private Provider<CapabilitiesInfo> provideCapabilitiesInfoProvider;

    private Provider<NetworkInterceptor> provideNetworkInterceptorProvider;

    private Provider<SkyFireConfigurationProvider> provideSkyFireConfigurationProvider;

    private Provider<SkyFireProvider> provideSkyFireProvider;

    private Provider<ContextMenuProvider> provideContextMenuProvider;

    private Provider<UpsellProvider> provideUpsellProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.ChromeProvider> provideChromeProvider;

    private final GalleryFragmentSubcomponentImpl galleryFragmentSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    /**
     * The module and back-reference are set before initialize; the binding helper reads the module
     * later, during inject.
     */
    private GalleryFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent,
        ExploreModule exploreModuleParam, GalleryFragment fragment) {
      this.applicationComponent = applicationComponent;
      this.exploreModule = exploreModuleParam;
      initialize(exploreModuleParam, fragment);
    }

    /**
     * Dependency order: external action after its six inputs, SkyFire after playback,
     * capabilities, interceptor and configuration.
     */
    private void initialize(final ExploreModule exploreModuleParam, GalleryFragment fragment) {
      this.provideStyleSheetProvider = SingleCheck.provider(ExploreModule_ProvideStyleSheetProviderFactory.create(exploreModuleParam));
      this.provideUserSubscriptionProvider = SingleCheck.provider(ExploreModule_ProvideUserSubscriptionProviderFactory.create(exploreModuleParam));
      this.provideDownloadProvider = SingleCheck.provider(ExploreModule_ProvideDownloadProviderFactory.create(exploreModuleParam));
      this.provideLibraryProvider = SingleCheck.provider(ExploreModule_ProvideLibraryProviderFactory.create(exploreModuleParam));
      this.provideNavigationProvider = SingleCheck.provider(ExploreModule_ProvideNavigationProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideNotificationProvider = SingleCheck.provider(ExploreModule_ProvideNotificationProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.providePlaybackProvider = SingleCheck.provider(ExploreModule_ProvidePlaybackProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideSharingProvider = SingleCheck.provider(ExploreModule_ProvideSharingProviderFactory.create(exploreModuleParam));
      this.provideExternalActionProvider = SingleCheck.provider(ExploreModule_ProvideExternalActionProviderFactory.create(exploreModuleParam, provideLibraryProvider, provideNavigationProvider, provideNotificationProvider, providePlaybackProvider, provideSharingProvider, provideDownloadProvider));
      this.provideCapabilitiesInfoProvider = SingleCheck.provider(ExploreModule_ProvideCapabilitiesInfoFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideNetworkInterceptorProvider = SingleCheck.provider(ExploreModule_ProvideNetworkInterceptorFactory.create(exploreModuleParam));
      this.provideSkyFireConfigurationProvider = SingleCheck.provider(ExploreModule_ProvideSkyFireConfigurationProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideSkyFireProvider = SingleCheck.provider(ExploreModule_ProvideSkyFireProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider, applicationComponent.provideAuthenticationProvider, applicationComponent.provideCustomerMetadataProvider, applicationComponent.provideDeviceInfoProvider, applicationComponent.provideBuildInfoProvider, providePlaybackProvider, provideCapabilitiesInfoProvider, provideNetworkInterceptorProvider, provideSkyFireConfigurationProvider));
      this.provideContextMenuProvider = SingleCheck.provider(ExploreModule_ProvideContextMenuProviderFactory.create(exploreModuleParam));
      this.provideUpsellProvider = SingleCheck.provider(ExploreModule_ProvideUpsellProviderFactory.create(exploreModuleParam));
      this.provideChromeProvider = SingleCheck.provider(ExploreModule_ProvideChromeProviderFactory.create(exploreModuleParam));
    }

    @Override
    public void inject(GalleryFragment fragment) {
      injectGalleryFragment(fragment);
    }

    /**
     * Unscoped: returns a new binding provider on each call, built from three cached providers.
     */
    private ElementBindingProvider elementBindingProvider() {
      return ExploreModule_ProvideElementBindingProviderFactory.provideElementBindingProvider(exploreModule, provideUserSubscriptionProvider.get(), provideStyleSheetProvider.get(), provideDownloadProvider.get());
    }

    /**
     * Ten members, the same set and order the multi-selector fragment receives.
     */
    private GalleryFragment injectGalleryFragment(GalleryFragment instance) {
      TemplateFragment_MembersInjector.injectStyleSheetProvider(instance, provideStyleSheetProvider.get());
      TemplateFragment_MembersInjector.injectElementBindingProvider(instance, elementBindingProvider());
      TemplateFragment_MembersInjector.injectExternalActionProvider(instance, provideExternalActionProvider.get());
      TemplateFragment_MembersInjector.injectSkyFireProvider(instance, provideSkyFireProvider.get());
      TemplateFragment_MembersInjector.injectSkyFireConfigurationProvider(instance, provideSkyFireConfigurationProvider.get());
      TemplateFragment_MembersInjector.injectContextMenuProvider(instance, provideContextMenuProvider.get());
      TemplateFragment_MembersInjector.injectPlaybackProvider(instance, providePlaybackProvider.get());
      TemplateFragment_MembersInjector.injectUpsellProvider(instance, provideUpsellProvider.get());
      TemplateFragment_MembersInjector.injectNavigationProvider(instance, provideNavigationProvider.get());
      // The fragment also receives the com.amazon.music.skyfire.ui.providers.ChromeProvider through the MusicHomeFragment injector. This
      // call assumes that GalleryFragment can be passed to MusicHomeFragment_MembersInjector.
      MusicHomeFragment_MembersInjector.injectChromeProvider(instance, provideChromeProvider.get());
      return instance;
    }
  }

  /**
   * Wired identically to the video queue activity: twelve SingleCheck providers and fourteen
   * BaseExploreActivity members.
   */
  private static final class AmpPlaybackActivitySubcomponentImpl implements ExploreAndroidComponentsModule_AmpPlaybackActivity.AmpPlaybackActivitySubcomponent {
    private Provider<StorageProvider> provideStorageProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.EnvironmentProvider> provideEnvironmentProvider;

    private Provider<ExplicitFilterProvider> provideExplicitFilterProvider;

    private Provider<WakeWordProvider> provideWakeWordProvider;

    private Provider<UserSubscriptionProvider> provideUserSubscriptionProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.SharingProvider> provideSharingProvider;

    private Provider<LibraryProvider> provideLibraryProvider;

    private Provider<NavigationProvider> provideNavigationProvider;

    private Provider<NotificationProvider> provideNotificationProvider;

    private Provider<PlaybackProvider> providePlaybackProvider;

    private Provider<DownloadProvider> provideDownloadProvider;

    private Provider<ExternalActionProvider> provideExternalActionProvider;

    private final AmpPlaybackActivitySubcomponentImpl ampPlaybackActivitySubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private AmpPlaybackActivitySubcomponentImpl(DaggerApplicationComponent applicationComponent,
        ExploreModule exploreModuleParam, AmpPlaybackActivity activity) {
      this.applicationComponent = applicationComponent;
      initialize(exploreModuleParam, activity);
    }

    /**
     * External action is assigned last because its factory takes the six fields set before it.
     */
    private void initialize(final ExploreModule exploreModuleParam, AmpPlaybackActivity activity) {
      this.provideStorageProvider = SingleCheck.provider(ExploreModule_ProvideStorageProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideEnvironmentProvider = SingleCheck.provider(ExploreModule_ProvideEnvironmentProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideExplicitFilterProvider = SingleCheck.provider(ExploreModule_ProvideExplicitFilterProviderFactory.create(exploreModuleParam));
      this.provideWakeWordProvider = SingleCheck.provider(ExploreModule_ProvideWakeWordProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideUserSubscriptionProvider = SingleCheck.provider(ExploreModule_ProvideUserSubscriptionProviderFactory.create(exploreModuleParam));
      this.provideSharingProvider = SingleCheck.provider(ExploreModule_ProvideSharingProviderFactory.create(exploreModuleParam));
      this.provideLibraryProvider = SingleCheck.provider(ExploreModule_ProvideLibraryProviderFactory.create(exploreModuleParam));
      this.provideNavigationProvider = SingleCheck.provider(ExploreModule_ProvideNavigationProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideNotificationProvider = SingleCheck.provider(ExploreModule_ProvideNotificationProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.providePlaybackProvider = SingleCheck.provider(ExploreModule_ProvidePlaybackProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideDownloadProvider = SingleCheck.provider(ExploreModule_ProvideDownloadProviderFactory.create(exploreModuleParam));
      this.provideExternalActionProvider = SingleCheck.provider(ExploreModule_ProvideExternalActionProviderFactory.create(exploreModuleParam, provideLibraryProvider, provideNavigationProvider, provideNotificationProvider, providePlaybackProvider, provideSharingProvider, provideDownloadProvider));
    }

    @Override
    public void inject(AmpPlaybackActivity activity) {
      injectAmpPlaybackActivity(activity);
    }

    /**
     * Same fourteen members, in the same order, as the video queue activity.
     */
    private AmpPlaybackActivity injectAmpPlaybackActivity(AmpPlaybackActivity instance) {
      BaseExploreActivity_MembersInjector.injectAuthenticationProvider(instance, PlatformProvidersModule_ProvideAuthenticationProviderFactory.provideAuthenticationProvider(applicationComponent.platformProvidersModule));
      BaseExploreActivity_MembersInjector.injectCustomerMetadataProvider(instance, PlatformProvidersModule_ProvideCustomerMetadataProviderFactory.provideCustomerMetadataProvider(applicationComponent.platformProvidersModule));
      BaseExploreActivity_MembersInjector.injectDeviceInfoProvider(instance, PlatformProvidersModule_ProvideDeviceInfoProviderFactory.provideDeviceInfoProvider(applicationComponent.platformProvidersModule));
      BaseExploreActivity_MembersInjector.injectBuildInfoProvider(instance, PlatformProvidersModule_ProvideBuildInfoProviderFactory.provideBuildInfoProvider(applicationComponent.platformProvidersModule));
      BaseExploreActivity_MembersInjector.injectStorageProvider(instance, provideStorageProvider.get());
      BaseExploreActivity_MembersInjector.injectEnvironmentProvider(instance, provideEnvironmentProvider.get());
      BaseExploreActivity_MembersInjector.injectExplicitFilterProvider(instance, provideExplicitFilterProvider.get());
      BaseExploreActivity_MembersInjector.injectMetricsProvider(instance, PlatformProvidersModule_ProvideMetricsProviderFactory.provideMetricsProvider(applicationComponent.platformProvidersModule));
      BaseExploreActivity_MembersInjector.injectWakeWordProvider(instance, provideWakeWordProvider.get());
      BaseExploreActivity_MembersInjector.injectUserSubscriptionProvider(instance, provideUserSubscriptionProvider.get());
      BaseExploreActivity_MembersInjector.injectSharingProvider(instance, provideSharingProvider.get());
      BaseExploreActivity_MembersInjector.injectExternalActionProvider(instance, provideExternalActionProvider.get());
      BaseExploreActivity_MembersInjector.injectPlaybackProvider(instance, providePlaybackProvider.get());
      BaseExploreActivity_MembersInjector.injectNavigationProvider(instance, provideNavigationProvider.get());
      return instance;
    }
  }

  /**
   * The third activity graph, identical in providers and members to the Amp playback and video
   * queue graphs.
   */
  private static final class LiveStreamActivitySubcomponentImpl implements ExploreAndroidComponentsModule_LiveStreamActivity.LiveStreamActivitySubcomponent {
    private Provider<DownloadProvider> provideDownloadProvider;
    private Provider<com.amazon.music.skyfire.ui.providers.EnvironmentProvider> provideEnvironmentProvider;
    private Provider<ExplicitFilterProvider> provideExplicitFilterProvider;
    private Provider<ExternalActionProvider> provideExternalActionProvider;
    private Provider<LibraryProvider> provideLibraryProvider;
    private Provider<NavigationProvider> provideNavigationProvider;
    private Provider<NotificationProvider> provideNotificationProvider;
    private Provider<PlaybackProvider> providePlaybackProvider;
    private Provider<com.amazon.music.skyfire.ui.providers.SharingProvider> provideSharingProvider;
    private Provider<StorageProvider> provideStorageProvider;
    private Provider<UserSubscriptionProvider> provideUserSubscriptionProvider;
    private Provider<WakeWordProvider> provideWakeWordProvider;
    private final LiveStreamActivitySubcomponentImpl liveStreamActivitySubcomponentImpl = this;
    private final DaggerApplicationComponent applicationComponent;

    private LiveStreamActivitySubcomponentImpl(DaggerApplicationComponent applicationComponent, ExploreModule module, LiveStreamActivity instance) {
      this.applicationComponent = applicationComponent;
      initialize(module, instance);
    }

    /**
     * Same order as the other activity graphs: independent providers first, external action after
     * its six inputs.
     */
    private void initialize(ExploreModule module, LiveStreamActivity instance) {
      this.provideStorageProvider = SingleCheck.provider(ExploreModule_ProvideStorageProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideEnvironmentProvider = SingleCheck.provider(ExploreModule_ProvideEnvironmentProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideExplicitFilterProvider = SingleCheck.provider(ExploreModule_ProvideExplicitFilterProviderFactory.create(module));
      this.provideWakeWordProvider = SingleCheck.provider(ExploreModule_ProvideWakeWordProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideUserSubscriptionProvider = SingleCheck.provider(ExploreModule_ProvideUserSubscriptionProviderFactory.create(module));
      this.provideSharingProvider = SingleCheck.provider(ExploreModule_ProvideSharingProviderFactory.create(module));
      this.provideLibraryProvider = SingleCheck.provider(ExploreModule_ProvideLibraryProviderFactory.create(module));
      this.provideNavigationProvider = SingleCheck.provider(ExploreModule_ProvideNavigationProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideNotificationProvider = SingleCheck.provider(ExploreModule_ProvideNotificationProviderFactory.create(module, applicationComponent.applicationProvider));
      this.providePlaybackProvider = SingleCheck.provider(ExploreModule_ProvidePlaybackProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideDownloadProvider = SingleCheck.provider(ExploreModule_ProvideDownloadProviderFactory.create(module));
      this.provideExternalActionProvider = SingleCheck.provider(ExploreModule_ProvideExternalActionProviderFactory.create(module, provideLibraryProvider, provideNavigationProvider, provideNotificationProvider, providePlaybackProvider, provideSharingProvider, provideDownloadProvider));
    }

    /**
     * Five platform values come from static calls on each injection; the other nine come from this
     * subcomponent's cache.
     */
    private LiveStreamActivity injectLiveStreamActivity(LiveStreamActivity instance) {
      BaseExploreActivity_MembersInjector.injectAuthenticationProvider(instance, PlatformProvidersModule_ProvideAuthenticationProviderFactory.provideAuthenticationProvider(applicationComponent.platformProvidersModule));
      BaseExploreActivity_MembersInjector.injectCustomerMetadataProvider(instance, PlatformProvidersModule_ProvideCustomerMetadataProviderFactory.provideCustomerMetadataProvider(applicationComponent.platformProvidersModule));
      BaseExploreActivity_MembersInjector.injectDeviceInfoProvider(instance, PlatformProvidersModule_ProvideDeviceInfoProviderFactory.provideDeviceInfoProvider(applicationComponent.platformProvidersModule));
      BaseExploreActivity_MembersInjector.injectBuildInfoProvider(instance, PlatformProvidersModule_ProvideBuildInfoProviderFactory.provideBuildInfoProvider(applicationComponent.platformProvidersModule));
      BaseExploreActivity_MembersInjector.injectStorageProvider(instance, provideStorageProvider.get());
      BaseExploreActivity_MembersInjector.injectEnvironmentProvider(instance, provideEnvironmentProvider.get());
      BaseExploreActivity_MembersInjector.injectExplicitFilterProvider(instance, provideExplicitFilterProvider.get());
      BaseExploreActivity_MembersInjector.injectMetricsProvider(instance, PlatformProvidersModule_ProvideMetricsProviderFactory.provideMetricsProvider(applicationComponent.platformProvidersModule));
      BaseExploreActivity_MembersInjector.injectWakeWordProvider(instance, provideWakeWordProvider.get());
      BaseExploreActivity_MembersInjector.injectUserSubscriptionProvider(instance, provideUserSubscriptionProvider.get());
      BaseExploreActivity_MembersInjector.injectSharingProvider(instance, provideSharingProvider.get());
      BaseExploreActivity_MembersInjector.injectExternalActionProvider(instance, provideExternalActionProvider.get());
      BaseExploreActivity_MembersInjector.injectPlaybackProvider(instance, providePlaybackProvider.get());
      BaseExploreActivity_MembersInjector.injectNavigationProvider(instance, provideNavigationProvider.get());
      return instance;
    }

    @Override
    public void inject(LiveStreamActivity activity) {
      injectLiveStreamActivity(activity);
    }
  }

  /**
   * Per-fragment graph with thirteen SingleCheck providers. The fragment receives fourteen members
   * through BaseExploreFragment's injector, the same member set the video story fragment's base
   * injector receives.
   */
  private static final class StageSwipeablePagesFragmentSubcomponentImpl implements ExploreAndroidComponentsModule_StageSwipeablePagesFragment.StageSwipeablePagesFragmentSubcomponent {
    private Provider<AnimationProvider> provideAnimationProvider;
    private Provider<CastingProvider> provideCastingProvider;
    private Provider<DownloadProvider> provideDownloadProvider;
    private Provider<com.amazon.music.skyfire.ui.providers.EnvironmentProvider> provideEnvironmentProvider;
    private Provider<ExternalActionProvider> provideExternalActionProvider;
    private Provider<LibraryProvider> provideLibraryProvider;
    private Provider<NavigationProvider> provideNavigationProvider;
    private Provider<NotificationProvider> provideNotificationProvider;
    private Provider<PlaybackProvider> providePlaybackProvider;
    private Provider<com.amazon.music.skyfire.ui.providers.SharingProvider> provideSharingProvider;
    private Provider<StorageProvider> provideStorageProvider;
    private Provider<com.amazon.music.skyfire.ui.providers.StyleSheetProvider> provideStyleSheetProvider;
    private Provider<UpsellProvider> provideUpsellProvider;
    private final StageSwipeablePagesFragmentSubcomponentImpl stageSwipeablePagesFragmentSubcomponentImpl = this;
    private final DaggerApplicationComponent applicationComponent;

    private StageSwipeablePagesFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent, ExploreModule module, StageSwipeablePagesFragment instance) {
      this.applicationComponent = applicationComponent;
      initialize(module, instance);
    }

    /**
     * External action comes after its six inputs. Storage, environment, upsell, casting, animation
     * and style sheet follow it and depend on nothing else here.
     */
    private void initialize(ExploreModule module, StageSwipeablePagesFragment instance) {
      this.provideLibraryProvider = SingleCheck.provider(ExploreModule_ProvideLibraryProviderFactory.create(module));
      this.provideNavigationProvider = SingleCheck.provider(ExploreModule_ProvideNavigationProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideNotificationProvider = SingleCheck.provider(ExploreModule_ProvideNotificationProviderFactory.create(module, applicationComponent.applicationProvider));
      this.providePlaybackProvider = SingleCheck.provider(ExploreModule_ProvidePlaybackProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideSharingProvider = SingleCheck.provider(ExploreModule_ProvideSharingProviderFactory.create(module));
      this.provideDownloadProvider = SingleCheck.provider(ExploreModule_ProvideDownloadProviderFactory.create(module));
      this.provideExternalActionProvider = SingleCheck.provider(ExploreModule_ProvideExternalActionProviderFactory.create(module, provideLibraryProvider, provideNavigationProvider, provideNotificationProvider, providePlaybackProvider, provideSharingProvider, provideDownloadProvider));
      this.provideStorageProvider = SingleCheck.provider(ExploreModule_ProvideStorageProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideEnvironmentProvider = SingleCheck.provider(ExploreModule_ProvideEnvironmentProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideUpsellProvider = SingleCheck.provider(ExploreModule_ProvideUpsellProviderFactory.create(module));
      this.provideCastingProvider = SingleCheck.provider(ExploreModule_ProvideCastingProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideAnimationProvider = SingleCheck.provider(ExploreModule_ProvideAnimationProviderFactory.create(module));
      this.provideStyleSheetProvider = SingleCheck.provider(ExploreModule_ProvideStyleSheetProviderFactory.create(module));
    }

    /**
     * Five platform values come from static module calls on each injection; the other nine come
     * from this subcomponent's cache.
     */
    private StageSwipeablePagesFragment injectStageSwipeablePagesFragment(StageSwipeablePagesFragment instance) {
      BaseExploreFragment_MembersInjector.injectAuthenticationProvider(instance, PlatformProvidersModule_ProvideAuthenticationProviderFactory.provideAuthenticationProvider(applicationComponent.platformProvidersModule));
      BaseExploreFragment_MembersInjector.injectCustomerMetadataProvider(instance, PlatformProvidersModule_ProvideCustomerMetadataProviderFactory.provideCustomerMetadataProvider(applicationComponent.platformProvidersModule));
      BaseExploreFragment_MembersInjector.injectDeviceInfoProvider(instance, PlatformProvidersModule_ProvideDeviceInfoProviderFactory.provideDeviceInfoProvider(applicationComponent.platformProvidersModule));
      BaseExploreFragment_MembersInjector.injectBuildInfoProvider(instance, PlatformProvidersModule_ProvideBuildInfoProviderFactory.provideBuildInfoProvider(applicationComponent.platformProvidersModule));
      BaseExploreFragment_MembersInjector.injectExternalActionProvider(instance, provideExternalActionProvider.get());
      BaseExploreFragment_MembersInjector.injectStorageProvider(instance, provideStorageProvider.get());
      BaseExploreFragment_MembersInjector.injectEnvironmentProvider(instance, provideEnvironmentProvider.get());
      BaseExploreFragment_MembersInjector.injectPlaybackProvider(instance, providePlaybackProvider.get());
      BaseExploreFragment_MembersInjector.injectUpsellProvider(instance, provideUpsellProvider.get());
      BaseExploreFragment_MembersInjector.injectCastingProvider(instance, provideCastingProvider.get());
      BaseExploreFragment_MembersInjector.injectAnimationProvider(instance, provideAnimationProvider.get());
      BaseExploreFragment_MembersInjector.injectStyleSheetProvider(instance, provideStyleSheetProvider.get());
      BaseExploreFragment_MembersInjector.injectMetricsProvider(instance, PlatformProvidersModule_ProvideMetricsProviderFactory.provideMetricsProvider(applicationComponent.platformProvidersModule));
      BaseExploreFragment_MembersInjector.injectSharingProvider(instance, provideSharingProvider.get());
      return instance;
    }

    @Override
    public void inject(StageSwipeablePagesFragment fragment) {
      injectStageSwipeablePagesFragment(fragment);
    }
  }

  /**
   * Same wiring as the stage swipeable graph.
   */
  private static final class SwipeablePagesFragmentSubcomponentImpl implements ExploreAndroidComponentsModule_SwipeablePagesFragment.SwipeablePagesFragmentSubcomponent {

    private Provider<AnimationProvider> provideAnimationProvider;

    private Provider<CastingProvider> provideCastingProvider;

    private Provider<DownloadProvider> provideDownloadProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.EnvironmentProvider> provideEnvironmentProvider;

    private Provider<ExternalActionProvider> provideExternalActionProvider;
    private Provider<LibraryProvider> provideLibraryProvider;

    private Provider<NavigationProvider> provideNavigationProvider;

    private Provider<NotificationProvider> provideNotificationProvider;

    private Provider<PlaybackProvider> providePlaybackProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.SharingProvider> provideSharingProvider;

    private Provider<StorageProvider> provideStorageProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.StyleSheetProvider> provideStyleSheetProvider;

    private Provider<UpsellProvider> provideUpsellProvider;
    private final SwipeablePagesFragmentSubcomponentImpl swipeablePagesFragmentSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private SwipeablePagesFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent, ExploreModule module, SwipeablePagesFragment instance) {
      this.applicationComponent = applicationComponent;
      initialize(module, instance);
    }

    /**
     * External action after its six inputs; the remaining providers take only the module or the
     * Application.
     */
    private void initialize(final ExploreModule module, final SwipeablePagesFragment fragment) {
      this.provideLibraryProvider = SingleCheck.provider(ExploreModule_ProvideLibraryProviderFactory.create(module));
      this.provideNavigationProvider = SingleCheck.provider(ExploreModule_ProvideNavigationProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideNotificationProvider = SingleCheck.provider(ExploreModule_ProvideNotificationProviderFactory.create(module, applicationComponent.applicationProvider));
      this.providePlaybackProvider = SingleCheck.provider(ExploreModule_ProvidePlaybackProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideSharingProvider = SingleCheck.provider(ExploreModule_ProvideSharingProviderFactory.create(module));
      this.provideDownloadProvider = SingleCheck.provider(ExploreModule_ProvideDownloadProviderFactory.create(module));
      this.provideExternalActionProvider = SingleCheck.provider(ExploreModule_ProvideExternalActionProviderFactory.create(module, provideLibraryProvider, provideNavigationProvider, provideNotificationProvider, providePlaybackProvider, provideSharingProvider, provideDownloadProvider));
      this.provideStorageProvider = SingleCheck.provider(ExploreModule_ProvideStorageProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideEnvironmentProvider = SingleCheck.provider(ExploreModule_ProvideEnvironmentProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideUpsellProvider = SingleCheck.provider(ExploreModule_ProvideUpsellProviderFactory.create(module));
      this.provideCastingProvider = SingleCheck.provider(ExploreModule_ProvideCastingProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideAnimationProvider = SingleCheck.provider(ExploreModule_ProvideAnimationProviderFactory.create(module));
      this.provideStyleSheetProvider = SingleCheck.provider(ExploreModule_ProvideStyleSheetProviderFactory.create(module));
    }

    /**
     * Fourteen BaseExploreFragment members, in the same order as the stage variant.
     */
    private SwipeablePagesFragment injectSwipeablePagesFragment(SwipeablePagesFragment instance) {
      BaseExploreFragment_MembersInjector.injectAuthenticationProvider(instance, PlatformProvidersModule_ProvideAuthenticationProviderFactory.provideAuthenticationProvider(applicationComponent.platformProvidersModule));
      BaseExploreFragment_MembersInjector.injectCustomerMetadataProvider(instance, PlatformProvidersModule_ProvideCustomerMetadataProviderFactory.provideCustomerMetadataProvider(applicationComponent.platformProvidersModule));
      BaseExploreFragment_MembersInjector.injectDeviceInfoProvider(instance, PlatformProvidersModule_ProvideDeviceInfoProviderFactory.provideDeviceInfoProvider(applicationComponent.platformProvidersModule));
      BaseExploreFragment_MembersInjector.injectBuildInfoProvider(instance, PlatformProvidersModule_ProvideBuildInfoProviderFactory.provideBuildInfoProvider(applicationComponent.platformProvidersModule));
      BaseExploreFragment_MembersInjector.injectExternalActionProvider(instance, provideExternalActionProvider.get());
      BaseExploreFragment_MembersInjector.injectStorageProvider(instance, provideStorageProvider.get());
      BaseExploreFragment_MembersInjector.injectEnvironmentProvider(instance, provideEnvironmentProvider.get());
      BaseExploreFragment_MembersInjector.injectPlaybackProvider(instance, providePlaybackProvider.get());
      BaseExploreFragment_MembersInjector.injectUpsellProvider(instance, provideUpsellProvider.get());
      BaseExploreFragment_MembersInjector.injectCastingProvider(instance, provideCastingProvider.get());
      BaseExploreFragment_MembersInjector.injectAnimationProvider(instance, provideAnimationProvider.get());
      BaseExploreFragment_MembersInjector.injectStyleSheetProvider(instance, provideStyleSheetProvider.get());
      BaseExploreFragment_MembersInjector.injectMetricsProvider(instance, PlatformProvidersModule_ProvideMetricsProviderFactory.provideMetricsProvider(applicationComponent.platformProvidersModule));
      BaseExploreFragment_MembersInjector.injectSharingProvider(instance, provideSharingProvider.get());
      return instance;
    }

    @Override
    public void inject(SwipeablePagesFragment fragment) {
      injectSwipeablePagesFragment(fragment);
    }
  }

  /**
   * The third BaseExploreFragment graph, with the same providers and members as the two swipeable
   * graphs.
   */
  private static final class PlaybackFragmentSubcomponentImpl
      implements ExploreAndroidComponentsModule_PlaybackFragment.PlaybackFragmentSubcomponent {
    private final PlaybackFragmentSubcomponentImpl playbackFragmentSubcomponentImpl = this;

    private Provider<LibraryProvider> provideLibraryProvider;

    private Provider<NavigationProvider> provideNavigationProvider;

    private Provider<NotificationProvider> provideNotificationProvider;

    private Provider<PlaybackProvider> providePlaybackProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.SharingProvider> provideSharingProvider;

    private Provider<DownloadProvider> provideDownloadProvider;

    private Provider<ExternalActionProvider> provideExternalActionProvider;

    private Provider<StorageProvider> provideStorageProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.EnvironmentProvider> provideEnvironmentProvider;

    private Provider<UpsellProvider> provideUpsellProvider;

    private Provider<CastingProvider> provideCastingProvider;

    private Provider<AnimationProvider> provideAnimationProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.StyleSheetProvider> provideStyleSheetProvider;

    private final DaggerApplicationComponent applicationComponent;

    private PlaybackFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent, ExploreModule module,
        PlaybackFragment fragment) {
      this.applicationComponent = applicationComponent;
      initialize(module, fragment);
    }

    /**
     * Same order as the swipeable graphs, with external action after library, navigation,
     * notification, playback, sharing and download.
     */
    private void initialize(final ExploreModule module, final PlaybackFragment fragment) {
      this.provideLibraryProvider = SingleCheck.provider(ExploreModule_ProvideLibraryProviderFactory.create(module));
      this.provideNavigationProvider = SingleCheck.provider(ExploreModule_ProvideNavigationProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideNotificationProvider = SingleCheck.provider(ExploreModule_ProvideNotificationProviderFactory.create(module, applicationComponent.applicationProvider));
      this.providePlaybackProvider = SingleCheck.provider(ExploreModule_ProvidePlaybackProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideSharingProvider = SingleCheck.provider(ExploreModule_ProvideSharingProviderFactory.create(module));
      this.provideDownloadProvider = SingleCheck.provider(ExploreModule_ProvideDownloadProviderFactory.create(module));
      this.provideExternalActionProvider = SingleCheck.provider(ExploreModule_ProvideExternalActionProviderFactory.create(module, provideLibraryProvider, provideNavigationProvider, provideNotificationProvider, providePlaybackProvider, provideSharingProvider, provideDownloadProvider));
      this.provideStorageProvider = SingleCheck.provider(ExploreModule_ProvideStorageProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideEnvironmentProvider = SingleCheck.provider(ExploreModule_ProvideEnvironmentProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideUpsellProvider = SingleCheck.provider(ExploreModule_ProvideUpsellProviderFactory.create(module));
      this.provideCastingProvider = SingleCheck.provider(ExploreModule_ProvideCastingProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideAnimationProvider = SingleCheck.provider(ExploreModule_ProvideAnimationProviderFactory.create(module));
      this.provideStyleSheetProvider = SingleCheck.provider(ExploreModule_ProvideStyleSheetProviderFactory.create(module));
    }

    /**
     * Fourteen members; platform values are fetched per injection, and the rest come from the
     * cache.
     */
    private PlaybackFragment injectPlaybackFragment(PlaybackFragment instance) {
      BaseExploreFragment_MembersInjector.injectAuthenticationProvider(instance, PlatformProvidersModule_ProvideAuthenticationProviderFactory.provideAuthenticationProvider(applicationComponent.platformProvidersModule));
      BaseExploreFragment_MembersInjector.injectCustomerMetadataProvider(instance, PlatformProvidersModule_ProvideCustomerMetadataProviderFactory.provideCustomerMetadataProvider(applicationComponent.platformProvidersModule));
      BaseExploreFragment_MembersInjector.injectDeviceInfoProvider(instance, PlatformProvidersModule_ProvideDeviceInfoProviderFactory.provideDeviceInfoProvider(applicationComponent.platformProvidersModule));
      BaseExploreFragment_MembersInjector.injectBuildInfoProvider(instance, PlatformProvidersModule_ProvideBuildInfoProviderFactory.provideBuildInfoProvider(applicationComponent.platformProvidersModule));
      BaseExploreFragment_MembersInjector.injectExternalActionProvider(instance, provideExternalActionProvider.get());
      BaseExploreFragment_MembersInjector.injectStorageProvider(instance, provideStorageProvider.get());
      BaseExploreFragment_MembersInjector.injectEnvironmentProvider(instance, provideEnvironmentProvider.get());
      BaseExploreFragment_MembersInjector.injectPlaybackProvider(instance, providePlaybackProvider.get());
      BaseExploreFragment_MembersInjector.injectUpsellProvider(instance, provideUpsellProvider.get());
      BaseExploreFragment_MembersInjector.injectCastingProvider(instance, provideCastingProvider.get());
      BaseExploreFragment_MembersInjector.injectAnimationProvider(instance, provideAnimationProvider.get());
      BaseExploreFragment_MembersInjector.injectStyleSheetProvider(instance, provideStyleSheetProvider.get());
      BaseExploreFragment_MembersInjector.injectMetricsProvider(instance, PlatformProvidersModule_ProvideMetricsProviderFactory.provideMetricsProvider(applicationComponent.platformProvidersModule));
      BaseExploreFragment_MembersInjector.injectSharingProvider(instance, provideSharingProvider.get());
      return instance;
    }

    @Override
    public void inject(PlaybackFragment fragment) {
      injectPlaybackFragment(fragment);
    }
  }

  /**
   * Per-service graph with no Provider fields, built on a new CurateModule. The service receives a
   * request interceptor and a feature flag provider.
   */
  private static final class PlaylistIntentReceiverServiceSubcomponentImpl
      implements CurateAndroidComponentsModule_PlaylistIntentReceiverService.PlaylistIntentReceiverServiceSubcomponent {
    private final PlaylistIntentReceiverServiceSubcomponentImpl playlistIntentReceiverServiceSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private final CurateModule curateModule;

    private PlaylistIntentReceiverServiceSubcomponentImpl(DaggerApplicationComponent applicationComponent,
        CurateModule curateModule, PlaylistIntentReceiverService service) {
      this.applicationComponent = applicationComponent;
      this.curateModule = curateModule;
    }

    /**
     * Both members are created by static module calls during this injection.
     */
    private PlaylistIntentReceiverService injectPlaylistIntentReceiverService(
        PlaylistIntentReceiverService instance) {
      PlaylistIntentReceiverService_MembersInjector.injectRequestInterceptor(instance, requestInterceptor());
      PlaylistIntentReceiverService_MembersInjector.injectFeatureFlagProvider(instance, CurateModule_ProvideFeatureFlagProviderFactory.provideFeatureFlagProvider(curateModule));
      return instance;
    }

    /**
     * Request interceptor built from the Application. Each curate subcomponent has its own copy of
     * this helper.
     */
    private RequestInterceptor requestInterceptor() {
      return CurateModule_ProvideRequestInterceptorFactory.provideRequestInterceptor(curateModule, applicationComponent.application);
    }

    @Override
    public void inject(PlaylistIntentReceiverService service) {
      injectPlaylistIntentReceiverService(service);
    }
  }

  /**
   * Holds only the back-reference; its factory passes no module.
   */
  private static final class TemplateFragmentSubcomponentImpl
      implements CurateAndroidComponentsModule_TemplateFragment.TemplateFragmentSubcomponent {
    private final TemplateFragmentSubcomponentImpl templateFragmentSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private TemplateFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent,
        TemplateFragment fragment) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public void inject(TemplateFragment fragment) {
    }
  }

  /**
   * Per-fragment graph with no Provider fields, over a new CurateModule. It injects eight members:
   * seven from the module and device information from the platform module.
   */
  private static final class MySoundtrackFragmentSubcomponentImpl
      implements CurateAndroidComponentsModule_MySoundtrackFragment.MySoundtrackFragmentSubcomponent {
    private final MySoundtrackFragmentSubcomponentImpl mySoundtrackFragmentSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private final CurateModule curateModule;

    private MySoundtrackFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent,
        CurateModule curateModule, MySoundtrackFragment fragment) {
      this.applicationComponent = applicationComponent;
      this.curateModule = curateModule;
    }

    /**
     * Members in order: request interceptor, playback, overflow menu, feature flag, subscription,
     * device info, navigation, download. Each is created for this call.
     */
    private MySoundtrackFragment injectMySoundtrackFragment(MySoundtrackFragment instance) {
      MySoundtrackFragment_MembersInjector.injectRequestInterceptor(instance, requestInterceptor());
      MySoundtrackFragment_MembersInjector.injectPlaybackProvider(instance, playbackProvider());
      MySoundtrackFragment_MembersInjector.injectOverflowMenuProvider(instance, overflowMenuProvider());
      MySoundtrackFragment_MembersInjector.injectFeatureFlagProvider(instance, CurateModule_ProvideFeatureFlagProviderFactory.provideFeatureFlagProvider(curateModule));
      MySoundtrackFragment_MembersInjector.injectSubscriptionProvider(instance, CurateModule_ProvideSubscriptionProviderFactory.provideSubscriptionProvider(curateModule));
      MySoundtrackFragment_MembersInjector.injectDeviceInfoProvider(instance, PlatformProvidersModule_ProvideDeviceInfoProviderFactory.provideDeviceInfoProvider(applicationComponent.platformProvidersModule));
      MySoundtrackFragment_MembersInjector.injectNavigationProvider(instance, CurateModule_ProvideNavigationProviderFactory.provideNavigationProvider(curateModule));
      MySoundtrackFragment_MembersInjector.injectDownloadProvider(instance, CurateModule_ProvideDownloadProviderFactory.provideDownloadProvider(curateModule));
      return instance;
    }

    /**
     * Overflow menu provider built from the Application, new on each call.
     */
    private OverflowMenuProvider overflowMenuProvider() {
      return CurateModule_ProvideOverflowMenuProviderFactory.provideOverflowMenuProvider(curateModule, applicationComponent.application);
    }

    /**
     * Returns the curate package's own PlaybackProvider type, distinct from the skyfire
     * PlaybackProvider used by the Explore and Find graphs.
     */
    private com.amazon.music.curate.provider.PlaybackProvider playbackProvider() {
      return CurateModule_ProvidePlaybackProviderFactory.providePlaybackProvider(curateModule, applicationComponent.application);
    }

    private RequestInterceptor requestInterceptor() {
      return CurateModule_ProvideRequestInterceptorFactory.provideRequestInterceptor(curateModule, applicationComponent.application);
    }

    @Override
    public void inject(MySoundtrackFragment fragment) {
      injectMySoundtrackFragment(fragment);
    }
  }

  /**
   * Same eight members as the soundtrack fragment, injected in a different order.
   */
  private static final class PersonalizedPlaylistsFragmentSubcomponentImpl
      implements CurateAndroidComponentsModule_PersonalizedPlaylistsFragment.PersonalizedPlaylistsFragmentSubcomponent {
    private final PersonalizedPlaylistsFragmentSubcomponentImpl personalizedPlaylistsFragmentSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private final CurateModule curateModule;

    private PersonalizedPlaylistsFragmentSubcomponentImpl(
        DaggerApplicationComponent applicationComponent, CurateModule curateModule,
        PersonalizedPlaylistsFragment personalizedPlaylistsFragment) {
      this.applicationComponent = applicationComponent;
      this.curateModule = curateModule;

    }

    private OverflowMenuProvider overflowMenuProvider() {
      return CurateModule_ProvideOverflowMenuProviderFactory.provideOverflowMenuProvider(curateModule, applicationComponent.application);
    }

    private com.amazon.music.curate.provider.PlaybackProvider playbackProvider() {
      return CurateModule_ProvidePlaybackProviderFactory.providePlaybackProvider(curateModule, applicationComponent.application);
    }

    private RequestInterceptor requestInterceptor() {
      return CurateModule_ProvideRequestInterceptorFactory.provideRequestInterceptor(curateModule, applicationComponent.application);
    }

    /**
     * Order here is interceptor, playback, overflow, download, feature flag, subscription,
     * navigation, device info. Each value is built independently, so the order only sets the
     * creation sequence.
     */
    private PersonalizedPlaylistsFragment injectPersonalizedPlaylistsFragment(
        PersonalizedPlaylistsFragment instance) {
      PersonalizedPlaylistsFragment_MembersInjector.injectRequestInterceptor(instance, requestInterceptor());
      PersonalizedPlaylistsFragment_MembersInjector.injectPlaybackProvider(instance, playbackProvider());
      PersonalizedPlaylistsFragment_MembersInjector.injectOverflowMenuProvider(instance, overflowMenuProvider());
      PersonalizedPlaylistsFragment_MembersInjector.injectDownloadProvider(instance, CurateModule_ProvideDownloadProviderFactory.provideDownloadProvider(curateModule));
      PersonalizedPlaylistsFragment_MembersInjector.injectFeatureFlagProvider(instance, CurateModule_ProvideFeatureFlagProviderFactory.provideFeatureFlagProvider(curateModule));
      PersonalizedPlaylistsFragment_MembersInjector.injectSubscriptionProvider(instance, CurateModule_ProvideSubscriptionProviderFactory.provideSubscriptionProvider(curateModule));
      PersonalizedPlaylistsFragment_MembersInjector.injectNavigationProvider(instance, CurateModule_ProvideNavigationProviderFactory.provideNavigationProvider(curateModule));
      PersonalizedPlaylistsFragment_MembersInjector.injectDeviceInfoProvider(instance, PlatformProvidersModule_ProvideDeviceInfoProviderFactory.provideDeviceInfoProvider(applicationComponent.platformProvidersModule));
      return instance;
    }

    @Override
    public void inject(PersonalizedPlaylistsFragment fragment) {
      injectPersonalizedPlaylistsFragment(fragment);
    }
  }

	/**
	 * Per-fragment graph with sixteen SingleCheck providers from a new ExploreModule. It injects
	 * an ExploreManagerFactory and two containers built from the cached SkyFire, configuration,
	 * external action and other providers.
	 */
	private static final class ArtistDetailBrushFragmentSubcomponentImpl implements FragmentModule_ArtistDetailBrushFragment.ArtistDetailBrushFragmentSubcomponent {

    private Provider<NavigationProvider> provideNavigationProvider;

    private Provider<ExternalActionProvider> provideExternalActionProvider;

    private Provider<PlaybackProvider> providePlaybackProvider;

    private Provider<StorageProvider> provideStorageProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.EnvironmentProvider> provideEnvironmentProvider;

    private Provider<LibraryProvider> provideLibraryProvider;

    private Provider<SkyFireProvider> provideSkyFireProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.SharingProvider> provideSharingProvider;

    private Provider<CapabilitiesInfo> provideCapabilitiesInfoProvider;

    private Provider<NetworkInterceptor> provideNetworkInterceptorProvider;

    private Provider<SkyFireConfigurationProvider> provideSkyFireConfigurationProvider;

    private Provider<DownloadProvider> provideDownloadProvider;

    private Provider<UserSubscriptionProvider> provideUserSubscriptionProvider;

    private Provider<NotificationProvider> provideNotificationProvider;

    private Provider<CastingProvider> provideCastingProvider;

    private Provider<ExploreManagerFactory> provideExploreManagerFactoryProvider;

    private final ArtistDetailBrushFragmentSubcomponentImpl artistDetailBrushFragmentSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private final ExploreModule exploreModule;

    /**
     * The module is kept because the container helpers call static module methods during inject.
     * The back-reference must be set before initialize reads the app-level providers.
     */
    private ArtistDetailBrushFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent,
        ExploreModule exploreModule, ArtistDetailBrushFragment artistDetailBrushFragment) {
      this.applicationComponent = applicationComponent;
      this.exploreModule = exploreModule;
      initialize(exploreModule, artistDetailBrushFragment);
    }

    /**
     * Unscoped: returns a new featured container on each call. It is built from the Application;
     * the cached SkyFire, configuration, external action, navigation and casting instances; and a
     * metrics provider fetched directly from the platform module.
     */
    private FeaturedContainer featuredContainer() {
      return ExploreModule_ProvideFeaturedContainerFactory.provideFeaturedContainer(exploreModule, applicationComponent.application, provideSkyFireProvider.get(), provideSkyFireConfigurationProvider.get(), provideExternalActionProvider.get(), PlatformProvidersModule_ProvideMetricsProviderFactory.provideMetricsProvider(applicationComponent.platformProvidersModule), provideNavigationProvider.get(), provideCastingProvider.get());
    }

    /**
     * Dependency order: navigation, storage, environment, playback, subscription and casting
     * before the manager factory; capabilities, interceptor and configuration before SkyFire;
     * library, notification, sharing and download before external action. Each consumer reads the
     * fields when it is created, so moving a dependency below it would pass null.
     */
    private void initialize(ExploreModule module, ArtistDetailBrushFragment fragment) {
      this.provideNavigationProvider = SingleCheck.provider(ExploreModule_ProvideNavigationProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideStorageProvider = SingleCheck.provider(ExploreModule_ProvideStorageProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideEnvironmentProvider = SingleCheck.provider(ExploreModule_ProvideEnvironmentProviderFactory.create(module, applicationComponent.applicationProvider));
      this.providePlaybackProvider = SingleCheck.provider(ExploreModule_ProvidePlaybackProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideUserSubscriptionProvider = SingleCheck.provider(ExploreModule_ProvideUserSubscriptionProviderFactory.create(module));
      this.provideCastingProvider = SingleCheck.provider(ExploreModule_ProvideCastingProviderFactory.create(module, applicationComponent.applicationProvider));
      // Thirteen arguments: the module, the Application, the four platform providers, then
      // navigation, storage, environment, the app-level metrics Provider, playback, subscription
      // and casting.
      this.provideExploreManagerFactoryProvider = SingleCheck.provider(ExploreModule_ProvideExploreManagerFactoryFactory.create(module, applicationComponent.applicationProvider, applicationComponent.provideAuthenticationProvider, applicationComponent.provideCustomerMetadataProvider, applicationComponent.provideDeviceInfoProvider, applicationComponent.provideBuildInfoProvider, provideNavigationProvider, provideStorageProvider, provideEnvironmentProvider, applicationComponent.provideMetricsProvider, providePlaybackProvider, provideUserSubscriptionProvider, provideCastingProvider));
      this.provideCapabilitiesInfoProvider = SingleCheck.provider(ExploreModule_ProvideCapabilitiesInfoFactory.create(module, applicationComponent.applicationProvider));
      this.provideNetworkInterceptorProvider = SingleCheck.provider(ExploreModule_ProvideNetworkInterceptorFactory.create(module));
      this.provideSkyFireConfigurationProvider = SingleCheck.provider(ExploreModule_ProvideSkyFireConfigurationProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideSkyFireProvider = SingleCheck.provider(ExploreModule_ProvideSkyFireProviderFactory.create(module, applicationComponent.applicationProvider, applicationComponent.provideAuthenticationProvider, applicationComponent.provideCustomerMetadataProvider, applicationComponent.provideDeviceInfoProvider, applicationComponent.provideBuildInfoProvider, providePlaybackProvider, provideCapabilitiesInfoProvider, provideNetworkInterceptorProvider, provideSkyFireConfigurationProvider));
      this.provideLibraryProvider = SingleCheck.provider(ExploreModule_ProvideLibraryProviderFactory.create(module));
      this.provideNotificationProvider = SingleCheck.provider(ExploreModule_ProvideNotificationProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideSharingProvider = SingleCheck.provider(ExploreModule_ProvideSharingProviderFactory.create(module));
      this.provideDownloadProvider = SingleCheck.provider(ExploreModule_ProvideDownloadProviderFactory.create(module));
      this.provideExternalActionProvider = SingleCheck.provider(ExploreModule_ProvideExternalActionProviderFactory.create(module, provideLibraryProvider, provideNavigationProvider, provideNotificationProvider, providePlaybackProvider, provideSharingProvider, provideDownloadProvider));
    }

    /**
     * Manager factory first, then merch, then featured. Both container helpers call get() on
     * SkyFire and external action, and because those are cached, the two containers receive the
     * same instances.
     */
    private ArtistDetailBrushFragment injectArtistDetailBrushFragment(
        ArtistDetailBrushFragment fragment) {
      ArtistDetailBrushFragment_MembersInjector.injectExploreManagerFactory(fragment, provideExploreManagerFactoryProvider.get());
      ArtistDetailBrushFragment_MembersInjector.injectMerchContainer(fragment, merchContainer());
      ArtistDetailBrushFragment_MembersInjector.injectFeaturedContainer(fragment, featuredContainer());
      return fragment;
    }

    /**
     * New merch container on each call, built from the Application and the cached SkyFire,
     * configuration, external action and subscription instances.
     */
    private MerchContainer merchContainer() {
      return ExploreModule_ProvideMerchContainerFactory.provideMerchContainer(exploreModule, applicationComponent.application, provideSkyFireProvider.get(), provideSkyFireConfigurationProvider.get(), provideExternalActionProvider.get(), provideUserSubscriptionProvider.get());
    }

    @Override
    public void inject(ArtistDetailBrushFragment fragment) {
      injectArtistDetailBrushFragment(fragment);
    }
  }

	/**
	 * A slimmer Explore graph: seven SingleCheck providers that feed only the
	 * ExploreManagerFactory, the fragment's sole member.
	 */
	private static final class PlaylistDetailFragmentSubcomponentImpl implements FragmentModule_PlaylistDetailFragment.PlaylistDetailFragmentSubcomponent {
    private Provider<NavigationProvider> provideNavigationProvider;

    private Provider<StorageProvider> provideStorageProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.EnvironmentProvider> provideEnvironmentProvider;

    private Provider<PlaybackProvider> providePlaybackProvider;

    private Provider<UserSubscriptionProvider> provideUserSubscriptionProvider;

    private Provider<CastingProvider> provideCastingProvider;

    private Provider<ExploreManagerFactory> provideExploreManagerFactoryProvider;

    private final PlaylistDetailFragmentSubcomponentImpl playlistDetailFragmentSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private PlaylistDetailFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent,
        ExploreModule exploreModule, PlaylistDetailFragment playlistDetailFragment) {
      this.applicationComponent = applicationComponent;

      initialize(exploreModule, playlistDetailFragment);

    }

    /**
     * The six inputs are assigned before the manager factory that takes them.
     */
    private void initialize(final ExploreModule exploreModule,
        PlaylistDetailFragment playlistDetailFragment) {
      this.provideNavigationProvider = SingleCheck.provider(ExploreModule_ProvideNavigationProviderFactory.create(exploreModule, applicationComponent.applicationProvider));
      this.provideStorageProvider = SingleCheck.provider(ExploreModule_ProvideStorageProviderFactory.create(exploreModule, applicationComponent.applicationProvider));
      this.provideEnvironmentProvider = SingleCheck.provider(ExploreModule_ProvideEnvironmentProviderFactory.create(exploreModule, applicationComponent.applicationProvider));
      this.providePlaybackProvider = SingleCheck.provider(ExploreModule_ProvidePlaybackProviderFactory.create(exploreModule, applicationComponent.applicationProvider));
      this.provideUserSubscriptionProvider = SingleCheck.provider(ExploreModule_ProvideUserSubscriptionProviderFactory.create(exploreModule));
      this.provideCastingProvider = SingleCheck.provider(ExploreModule_ProvideCastingProviderFactory.create(exploreModule, applicationComponent.applicationProvider));
      // Same thirteen-argument wiring as the artist detail manager factory.
      this.provideExploreManagerFactoryProvider = SingleCheck.provider(ExploreModule_ProvideExploreManagerFactoryFactory.create(exploreModule, applicationComponent.applicationProvider, applicationComponent.provideAuthenticationProvider, applicationComponent.provideCustomerMetadataProvider, applicationComponent.provideDeviceInfoProvider, applicationComponent.provideBuildInfoProvider, provideNavigationProvider, provideStorageProvider, provideEnvironmentProvider, applicationComponent.provideMetricsProvider, providePlaybackProvider, provideUserSubscriptionProvider, provideCastingProvider));
    }

    /**
     * Single member. The first get() creates the manager factory and caches it for this
     * subcomponent.
     */
    private PlaylistDetailFragment injectPlaylistDetailFragment(PlaylistDetailFragment instance) {
      PlaylistDetailFragment_MembersInjector.injectExploreManagerFactory(instance, provideExploreManagerFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(PlaylistDetailFragment fragment) {
      injectPlaylistDetailFragment(fragment);
    }
	}

	/**
	 * Per-fragment curate graph without Provider fields; it injects seven members, including an
	 * overflow menu and device information.
	 */
	private static final class PlaylistRecsSeeMoreFragmentSubcomponentImpl implements CurateAndroidComponentsModule_PlaylistRecsSeeMoreFragment.PlaylistRecsSeeMoreFragmentSubcomponent {
    private final PlaylistRecsSeeMoreFragmentSubcomponentImpl playlistRecsSeeMoreFragmentSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private final CurateModule curateModule;

    private PlaylistRecsSeeMoreFragmentSubcomponentImpl(
        DaggerApplicationComponent applicationComponent, CurateModule curateModule,
        PlaylistRecsSeeMoreFragment playlistRecsSeeMoreFragment) {
      this.applicationComponent = applicationComponent;
      this.curateModule = curateModule;

    }

    private OverflowMenuProvider overflowMenuProvider() {
      return CurateModule_ProvideOverflowMenuProviderFactory.provideOverflowMenuProvider(curateModule, applicationComponent.application);
    }

    private com.amazon.music.curate.provider.PlaybackProvider playbackProvider() {
      return CurateModule_ProvidePlaybackProviderFactory.providePlaybackProvider(curateModule, applicationComponent.application);
    }

    private RequestInterceptor requestInterceptor() {
      return CurateModule_ProvideRequestInterceptorFactory.provideRequestInterceptor(curateModule, applicationComponent.application);
    }

    /**
     * Seven members: interceptor, download, playback, overflow, feature flag, subscription, device
     * info.
     */
    private PlaylistRecsSeeMoreFragment injectPlaylistRecsSeeMoreFragment(
        PlaylistRecsSeeMoreFragment instance) {
      PlaylistRecsSeeMoreFragment_MembersInjector.injectRequestInterceptor(instance, requestInterceptor());
      PlaylistRecsSeeMoreFragment_MembersInjector.injectDownloadProvider(instance, CurateModule_ProvideDownloadProviderFactory.provideDownloadProvider(curateModule));
      PlaylistRecsSeeMoreFragment_MembersInjector.injectPlaybackProvider(instance, playbackProvider());
      PlaylistRecsSeeMoreFragment_MembersInjector.injectOverflowMenuProvider(instance, overflowMenuProvider());
      PlaylistRecsSeeMoreFragment_MembersInjector.injectFeatureFlagProvider(instance, CurateModule_ProvideFeatureFlagProviderFactory.provideFeatureFlagProvider(curateModule));
      PlaylistRecsSeeMoreFragment_MembersInjector.injectSubscriptionProvider(instance, CurateModule_ProvideSubscriptionProviderFactory.provideSubscriptionProvider(curateModule));
      PlaylistRecsSeeMoreFragment_MembersInjector.injectDeviceInfoProvider(instance, PlatformProvidersModule_ProvideDeviceInfoProviderFactory.provideDeviceInfoProvider(applicationComponent.platformProvidersModule));
      return instance;
    }

    @Override
    public void inject(PlaylistRecsSeeMoreFragment fragment) {
      injectPlaylistRecsSeeMoreFragment(fragment);
    }
	}

	/**
	 * Only four members, so this graph has no overflow menu helper.
	 */
	private static final class UserPlaylistsFragmentSubcomponentImpl implements CurateAndroidComponentsModule_UserPlaylistsFragment.UserPlaylistsFragmentSubcomponent {
    private final UserPlaylistsFragmentSubcomponentImpl userPlaylistsFragmentSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private final CurateModule curateModule;

    private UserPlaylistsFragmentSubcomponentImpl(
        DaggerApplicationComponent applicationComponent, CurateModule curateModule,
        UserPlaylistsFragment userPlaylistsFragment) {
      this.applicationComponent = applicationComponent;
      this.curateModule = curateModule;

    }

    private com.amazon.music.curate.provider.PlaybackProvider playbackProvider() {
      return CurateModule_ProvidePlaybackProviderFactory.providePlaybackProvider(curateModule, applicationComponent.application);
    }

    private RequestInterceptor requestInterceptor() {
      return CurateModule_ProvideRequestInterceptorFactory.provideRequestInterceptor(curateModule, applicationComponent.application);
    }

    /**
     * Interceptor, playback, download and feature flag, each created for this call.
     */
    private UserPlaylistsFragment injectUserPlaylistsFragment(UserPlaylistsFragment instance) {
      UserPlaylistsFragment_MembersInjector.injectRequestInterceptor(instance, requestInterceptor());
      UserPlaylistsFragment_MembersInjector.injectPlaybackProvider(instance, playbackProvider());
      UserPlaylistsFragment_MembersInjector.injectDownloadProvider(instance, CurateModule_ProvideDownloadProviderFactory.provideDownloadProvider(curateModule));
      UserPlaylistsFragment_MembersInjector.injectFeatureFlagProvider(instance, CurateModule_ProvideFeatureFlagProviderFactory.provideFeatureFlagProvider(curateModule));
      return instance;
    }

    @Override
    public void inject(UserPlaylistsFragment fragment) {
      injectUserPlaylistsFragment(fragment);
    }
	}

	/**
	 * Eleven members, the most of the curate graphs. It adds station, share, playlist and network
	 * providers to the common set.
	 */
	private static final class UserPlaylistFragmentSubcomponentImpl implements CurateAndroidComponentsModule_UserPlaylistFragment.UserPlaylistFragmentSubcomponent {
    private final UserPlaylistFragmentSubcomponentImpl userPlaylistFragmentSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private final CurateModule curateModule;

    private UserPlaylistFragmentSubcomponentImpl(
        DaggerApplicationComponent applicationComponent, CurateModule curateModule,
        UserPlaylistFragment userPlaylistFragment) {
      this.applicationComponent = applicationComponent;
      this.curateModule = curateModule;

    }

    private OverflowMenuProvider overflowMenuProvider() {
      return CurateModule_ProvideOverflowMenuProviderFactory.provideOverflowMenuProvider(curateModule, applicationComponent.application);
    }

    private com.amazon.music.curate.provider.PlaybackProvider playbackProvider() {
      return CurateModule_ProvidePlaybackProviderFactory.providePlaybackProvider(curateModule, applicationComponent.application);
    }

    private RequestInterceptor requestInterceptor() {
      return CurateModule_ProvideRequestInterceptorFactory.provideRequestInterceptor(curateModule, applicationComponent.application);
    }

    /**
     * Station provider built from the Application; among the curate subcomponents, only this one
     * builds it.
     */
    private StationProvider stationProvider() {
      return CurateModule_ProvideStationProviderFactory.provideStationProvider(curateModule, applicationComponent.application);
    }

    /**
     * Share, playlist and network providers come from the module alone, while station, playback,
     * overflow and interceptor take the Application.
     */
    private UserPlaylistFragment injectUserPlaylistFragment(UserPlaylistFragment instance) {
      UserPlaylistFragment_MembersInjector.injectRequestInterceptor(instance, requestInterceptor());
      UserPlaylistFragment_MembersInjector.injectDownloadProvider(instance, CurateModule_ProvideDownloadProviderFactory.provideDownloadProvider(curateModule));
      UserPlaylistFragment_MembersInjector.injectShareProvider(instance, CurateModule_ProvideShareProviderFactory.provideShareProvider(curateModule));
      UserPlaylistFragment_MembersInjector.injectStationProvider(instance, stationProvider());
      UserPlaylistFragment_MembersInjector.injectPlaybackProvider(instance, playbackProvider());
      UserPlaylistFragment_MembersInjector.injectOverflowMenuProvider(instance, overflowMenuProvider());
      UserPlaylistFragment_MembersInjector.injectPlaylistProvider(instance, CurateModule_ProvidePlaylistProviderFactory.providePlaylistProvider(curateModule));
      UserPlaylistFragment_MembersInjector.injectFeatureFlagProvider(instance, CurateModule_ProvideFeatureFlagProviderFactory.provideFeatureFlagProvider(curateModule));
      UserPlaylistFragment_MembersInjector.injectNetworkProvider(instance, CurateModule_ProvideNetworkProviderFactory.provideNetworkProvider(curateModule));
      UserPlaylistFragment_MembersInjector.injectSubscriptionProvider(instance, CurateModule_ProvideSubscriptionProviderFactory.provideSubscriptionProvider(curateModule));
      UserPlaylistFragment_MembersInjector.injectDeviceInfoProvider(instance, PlatformProvidersModule_ProvideDeviceInfoProviderFactory.provideDeviceInfoProvider(applicationComponent.platformProvidersModule));
      return instance;
    }

    @Override
    public void inject(UserPlaylistFragment fragment) {
      injectUserPlaylistFragment(fragment);
    }
	}

  /**
   * Factory for the now-playing graph; it holds only the back-reference.
   */
  private static final class NowPlayingComponentFactory implements NowPlayingComponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private NowPlayingComponentFactory(DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public NowPlayingComponent create() {
      // Each call creates new Starlight and Stage modules, so its DoubleCheck instances are
      // separate from those of any earlier component.
      return new NowPlayingComponentImpl(applicationComponent, new StarlightModule(), new StageModule());
    }
  }

  /**
   * Pattern shared by every subcomponent factory below: reject a null instance, then build a new
   * subcomponent with new modules. Because each injection gets a new subcomponent, SingleCheck
   * caches never carry over between two fragments.
   */
  private static final class LiveEventDetailFragmentSubcomponentFactory implements ALPSAndroidComponentsModule_LiveEventDetailFragment.LiveEventDetailFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private LiveEventDetailFragmentSubcomponentFactory(
        DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ALPSAndroidComponentsModule_LiveEventDetailFragment.LiveEventDetailFragmentSubcomponent create(
        LiveEventDetailFragment fragment) {
      // checkNotNull throws NullPointerException for a null fragment before any module or provider
      // is created.
      Preconditions.checkNotNull(fragment);
      return new LiveEventDetailFragmentSubcomponentImpl(applicationComponent, new ALPSModule(), fragment);
    }
  }

  /**
   * Passes no module, because the profile dialog draws every value from the platform module the
   * app component holds.
   */
  private static final class EditCustomerProfileDialogFragmentSubcomponentFactory implements ConnectAndroidComponentsModule_EditCustomerProfileDialogFragment.EditCustomerProfileDialogFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private EditCustomerProfileDialogFragmentSubcomponentFactory(
        DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ConnectAndroidComponentsModule_EditCustomerProfileDialogFragment.EditCustomerProfileDialogFragmentSubcomponent create(
        EditCustomerProfileDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new EditCustomerProfileDialogFragmentSubcomponentImpl(applicationComponent, fragment);
    }
  }

  /**
   * Creates a ConnectModule for each fragment, so the app interface provider starts uncached every
   * time.
   */
  private static final class ContactImportWebViewFragmentSubcomponentFactory implements ConnectAndroidComponentsModule_ContactImportWebViewFragment.ContactImportWebViewFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private ContactImportWebViewFragmentSubcomponentFactory(
        DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ConnectAndroidComponentsModule_ContactImportWebViewFragment.ContactImportWebViewFragmentSubcomponent create(
        ContactImportWebViewFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ContactImportWebViewFragmentSubcomponentImpl(applicationComponent, new ConnectModule(), fragment);
    }
  }

  /**
   * Also creates a new ConnectModule for each fragment, so the sharing graph's three cached
   * providers start empty each time.
   */
  private static final class SharingFragmentSubcomponentFactory implements ConnectAndroidComponentsModule_SharingFragment.SharingFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private SharingFragmentSubcomponentFactory(DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ConnectAndroidComponentsModule_SharingFragment.SharingFragmentSubcomponent create(
        SharingFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new SharingFragmentSubcomponentImpl(applicationComponent, new ConnectModule(), fragment);
    }
  }

  /**
   * New FindModule for each host fragment; its subcomponent keeps the module for its helpers.
   */
  private static final class SearchHostFragmentSubcomponentFactory implements FindAndroidComponentsModule_SearchHostFragment.SearchHostFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private SearchHostFragmentSubcomponentFactory(DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public FindAndroidComponentsModule_SearchHostFragment.SearchHostFragmentSubcomponent create(
        SearchHostFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new SearchHostFragmentSubcomponentImpl(applicationComponent, new FindModule(), fragment);
    }
  }

  /**
   * New FindModule for each gallery fragment; all fifteen SingleCheck providers start uncached.
   */
  private static final class SearchGalleryFragmentSubcomponentFactory implements FindAndroidComponentsModule_SearchGalleryFragment.SearchGalleryFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private SearchGalleryFragmentSubcomponentFactory(
        DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public FindAndroidComponentsModule_SearchGalleryFragment.SearchGalleryFragmentSubcomponent create(
        SearchGalleryFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new SearchGalleryFragmentSubcomponentImpl(applicationComponent, new FindModule(), fragment);
    }
  }

  /**
   * New FindModule for each Skyfire fragment.
   */
  private static final class FindSkyfireFragmentSubcomponentFactory implements FindAndroidComponentsModule_FindSkyfireFragment.FindSkyfireFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private FindSkyfireFragmentSubcomponentFactory(
        DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public FindAndroidComponentsModule_FindSkyfireFragment.FindSkyfireFragmentSubcomponent create(
        FindSkyfireFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new FindSkyfireFragmentSubcomponentImpl(applicationComponent, new FindModule(), fragment);
    }
  }

  /**
   * New FindModule for each landing fragment.
   */
  private static final class FindLandingFragmentSubcomponentFactory implements FindAndroidComponentsModule_FindLandingFragment.FindLandingFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private FindLandingFragmentSubcomponentFactory(
        DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public FindAndroidComponentsModule_FindLandingFragment.FindLandingFragmentSubcomponent create(
        FindLandingFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new FindLandingFragmentSubcomponentImpl(applicationComponent, new FindModule(), fragment);
    }
  }

  /**
   * New FindModule for each car-mode search fragment.
   */
  private static final class CarModeSearchBrushFragmentSubcomponentFactory implements FindAndroidComponentsModule_CarModeSearchBrushFragment.CarModeSearchBrushFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private CarModeSearchBrushFragmentSubcomponentFactory(
        DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public FindAndroidComponentsModule_CarModeSearchBrushFragment.CarModeSearchBrushFragmentSubcomponent create(
        CarModeSearchBrushFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new CarModeSearchBrushFragmentSubcomponentImpl(applicationComponent, new FindModule(), fragment);
    }
  }

  /**
   * New FindModule for each search brush fragment.
   */
  private static final class SearchBrushFragmentSubcomponentFactory implements FindAndroidComponentsModule_SearchBrushFragment.SearchBrushFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private SearchBrushFragmentSubcomponentFactory(
        DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public FindAndroidComponentsModule_SearchBrushFragment.SearchBrushFragmentSubcomponent create(
        SearchBrushFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new SearchBrushFragmentSubcomponentImpl(applicationComponent, new FindModule(), fragment);
    }
  }

  /**
   * New FindModule for each tracking service instance.
   */
  private static final class EntityTrackingIntentServiceSubcomponentFactory implements FindAndroidComponentsModule_EntityTrackingIntentService.EntityTrackingIntentServiceSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private EntityTrackingIntentServiceSubcomponentFactory(
        DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public FindAndroidComponentsModule_EntityTrackingIntentService.EntityTrackingIntentServiceSubcomponent create(
        EntityTrackingIntentService service) {
      Preconditions.checkNotNull(service);
      return new EntityTrackingIntentServiceSubcomponentImpl(applicationComponent, new FindModule(), service);
    }
  }

  /**
   * New FindModule for each filter dialog.
   */
  private static final class FindFilterDialogFragmentSubcomponentFactory implements FindAndroidComponentsModule_FindFilterDialogFragment.FindFilterDialogFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private FindFilterDialogFragmentSubcomponentFactory(
        DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public FindAndroidComponentsModule_FindFilterDialogFragment.FindFilterDialogFragmentSubcomponent create(
        FindFilterDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new FindFilterDialogFragmentSubcomponentImpl(applicationComponent, new FindModule(), fragment);
    }
  }

  /**
   * Passes no module; the subcomponent receives only the back-reference.
   */
  private static final class FindBrushFragmentSubcomponentFactory implements FindAndroidComponentsModule_FindBrushFragment.FindBrushFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private FindBrushFragmentSubcomponentFactory(DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public FindAndroidComponentsModule_FindBrushFragment.FindBrushFragmentSubcomponent create(
        FindBrushFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new FindBrushFragmentSubcomponentImpl(applicationComponent, fragment);
    }
  }

  /**
   * New ExploreModule for each casting service instance.
   */
  private static final class CastingSkillServiceSubcomponentFactory
      implements ExploreAndroidComponentsModule_CastingSkillService.CastingSkillServiceSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private CastingSkillServiceSubcomponentFactory(DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ExploreAndroidComponentsModule_CastingSkillService.CastingSkillServiceSubcomponent create(CastingSkillService service) {
      Preconditions.checkNotNull(service);
      return new CastingSkillServiceSubcomponentImpl(applicationComponent, new ExploreModule(), service);
    }
  }

  /**
   * New ExploreModule for each video story fragment.
   */
  private static final class VideoStoryFragmentSubcomponentFactory
      implements ExploreAndroidComponentsModule_VideoStoryFragment.VideoStoryFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private VideoStoryFragmentSubcomponentFactory(DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ExploreAndroidComponentsModule_VideoStoryFragment.VideoStoryFragmentSubcomponent create(VideoStoryFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new VideoStoryFragmentSubcomponentImpl(applicationComponent, new ExploreModule(), fragment);
    }
  }

  /**
   * New ExploreModule for each watch session service instance.
   */
  private static final class WatchSessionServiceSubcomponentFactory
      implements ExploreAndroidComponentsModule_WatchSessionService.WatchSessionServiceSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private WatchSessionServiceSubcomponentFactory(DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ExploreAndroidComponentsModule_WatchSessionService.WatchSessionServiceSubcomponent create(WatchSessionService service) {
      Preconditions.checkNotNull(service);
      return new WatchSessionServiceSubcomponentImpl(applicationComponent, new ExploreModule(), service);
    }
  }

  /**
   * No module for the tab fragment.
   */
  private static final class MultiSelectorTabFragmentSubcomponentFactory
      implements ExploreAndroidComponentsModule_MultiSelectorTabFragment.MultiSelectorTabFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private MultiSelectorTabFragmentSubcomponentFactory(DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ExploreAndroidComponentsModule_MultiSelectorTabFragment.MultiSelectorTabFragmentSubcomponent create(MultiSelectorTabFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new MultiSelectorTabFragmentSubcomponentImpl(applicationComponent, fragment);
    }
  }

  /**
   * New ExploreModule for each multi-selector fragment; the module is also kept by the
   * subcomponent.
   */
  private static final class MultiSelectorFragmentSubcomponentFactory
      implements ExploreAndroidComponentsModule_MultiSelectorFragment.MultiSelectorFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private MultiSelectorFragmentSubcomponentFactory(DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ExploreAndroidComponentsModule_MultiSelectorFragment.MultiSelectorFragmentSubcomponent create(MultiSelectorFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new MultiSelectorFragmentSubcomponentImpl(applicationComponent, new ExploreModule(), fragment);
    }
  }

  /**
   * New ExploreModule for each selection fragment.
   */
  private static final class SelectionFragmentSubcomponentFactory
      implements ExploreAndroidComponentsModule_SelectionFragment.SelectionFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private SelectionFragmentSubcomponentFactory(DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ExploreAndroidComponentsModule_SelectionFragment.SelectionFragmentSubcomponent create(SelectionFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new SelectionFragmentSubcomponentImpl(applicationComponent, new ExploreModule(), fragment);
    }
  }

  /**
   * New ExploreModule for each detail fragment.
   */
  private static final class DetailFragmentSubcomponentFactory
      implements ExploreAndroidComponentsModule_DetailFragment.DetailFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private DetailFragmentSubcomponentFactory(DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ExploreAndroidComponentsModule_DetailFragment.DetailFragmentSubcomponent create(DetailFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new DetailFragmentSubcomponentImpl(applicationComponent, new ExploreModule(), fragment);
    }
  }

  /**
   * New ExploreModule for each video queue activity.
   */
  private static final class VideoQueueActivitySubcomponentFactory
      implements ExploreAndroidComponentsModule_VideoQueueActivity.VideoQueueActivitySubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private VideoQueueActivitySubcomponentFactory(DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ExploreAndroidComponentsModule_VideoQueueActivity.VideoQueueActivitySubcomponent create(VideoQueueActivity activity) {
      Preconditions.checkNotNull(activity);
      return new VideoQueueActivitySubcomponentImpl(applicationComponent, new ExploreModule(), activity);
    }
  }

  /**
   * New ExploreModule for each gallery fragment.
   */
  private static final class GalleryFragmentSubcomponentFactory
      implements ExploreAndroidComponentsModule_GalleryFragment.GalleryFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private GalleryFragmentSubcomponentFactory(DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ExploreAndroidComponentsModule_GalleryFragment.GalleryFragmentSubcomponent create(GalleryFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new GalleryFragmentSubcomponentImpl(applicationComponent, new ExploreModule(), fragment);
    }
  }

  /**
   * New ExploreModule for each Amp playback activity.
   */
  private static final class AmpPlaybackActivitySubcomponentFactory
      implements ExploreAndroidComponentsModule_AmpPlaybackActivity.AmpPlaybackActivitySubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private AmpPlaybackActivitySubcomponentFactory(DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ExploreAndroidComponentsModule_AmpPlaybackActivity.AmpPlaybackActivitySubcomponent create(AmpPlaybackActivity activity) {
      Preconditions.checkNotNull(activity);
      return new AmpPlaybackActivitySubcomponentImpl(applicationComponent, new ExploreModule(), activity);
    }
  }

  /**
   * New ExploreModule for each live stream activity.
   */
  private static final class LiveStreamActivitySubcomponentFactory
      implements ExploreAndroidComponentsModule_LiveStreamActivity.LiveStreamActivitySubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private LiveStreamActivitySubcomponentFactory(DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ExploreAndroidComponentsModule_LiveStreamActivity.LiveStreamActivitySubcomponent create(LiveStreamActivity activity) {
      Preconditions.checkNotNull(activity);
      return new LiveStreamActivitySubcomponentImpl(applicationComponent, new ExploreModule(), activity);
    }
  }

  /**
   * New ExploreModule for each stage swipeable fragment.
   */
  private static final class StageSwipeablePagesFragmentSubcomponentFactory
      implements ExploreAndroidComponentsModule_StageSwipeablePagesFragment.StageSwipeablePagesFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private StageSwipeablePagesFragmentSubcomponentFactory(DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ExploreAndroidComponentsModule_StageSwipeablePagesFragment.StageSwipeablePagesFragmentSubcomponent create(StageSwipeablePagesFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new StageSwipeablePagesFragmentSubcomponentImpl(applicationComponent, new ExploreModule(), fragment);
    }
  }

  /**
   * New ExploreModule for each swipeable fragment.
   */
  private static final class SwipeablePagesFragmentSubcomponentFactory
      implements ExploreAndroidComponentsModule_SwipeablePagesFragment.SwipeablePagesFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private SwipeablePagesFragmentSubcomponentFactory(DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ExploreAndroidComponentsModule_SwipeablePagesFragment.SwipeablePagesFragmentSubcomponent create(SwipeablePagesFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new SwipeablePagesFragmentSubcomponentImpl(applicationComponent, new ExploreModule(), fragment);
    }
  }

  /**
   * New ExploreModule for each playback fragment.
   */
  private static final class PlaybackFragmentSubcomponentFactory
      implements ExploreAndroidComponentsModule_PlaybackFragment.PlaybackFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private PlaybackFragmentSubcomponentFactory(DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ExploreAndroidComponentsModule_PlaybackFragment.PlaybackFragmentSubcomponent create(PlaybackFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new PlaybackFragmentSubcomponentImpl(applicationComponent, new ExploreModule(), fragment);
    }
  }

  /**
   * New CurateModule for each intent receiver service instance.
   */
  private static final class PlaylistIntentReceiverServiceSubcomponentFactory
      implements CurateAndroidComponentsModule_PlaylistIntentReceiverService.PlaylistIntentReceiverServiceSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private PlaylistIntentReceiverServiceSubcomponentFactory(DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public CurateAndroidComponentsModule_PlaylistIntentReceiverService.PlaylistIntentReceiverServiceSubcomponent create(PlaylistIntentReceiverService service) {
      Preconditions.checkNotNull(service);
      return new PlaylistIntentReceiverServiceSubcomponentImpl(applicationComponent, new CurateModule(), service);
    }
  }

  /**
   * Passes no module.
   */
  private static final class TemplateFragmentSubcomponentFactory
      implements CurateAndroidComponentsModule_TemplateFragment.TemplateFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private TemplateFragmentSubcomponentFactory(DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public CurateAndroidComponentsModule_TemplateFragment.TemplateFragmentSubcomponent create(TemplateFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new TemplateFragmentSubcomponentImpl(applicationComponent, fragment);
    }
  }

  /**
   * New CurateModule for each soundtrack fragment.
   */
  private static final class MySoundtrackFragmentSubcomponentFactory
      implements CurateAndroidComponentsModule_MySoundtrackFragment.MySoundtrackFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private MySoundtrackFragmentSubcomponentFactory(DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public CurateAndroidComponentsModule_MySoundtrackFragment.MySoundtrackFragmentSubcomponent create(MySoundtrackFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new MySoundtrackFragmentSubcomponentImpl(applicationComponent, new CurateModule(), fragment);
    }
  }

  /**
   * New CurateModule for each personalized playlists fragment.
   */
  private static final class PersonalizedPlaylistsFragmentSubcomponentFactory
      implements CurateAndroidComponentsModule_PersonalizedPlaylistsFragment.PersonalizedPlaylistsFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private PersonalizedPlaylistsFragmentSubcomponentFactory(DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public CurateAndroidComponentsModule_PersonalizedPlaylistsFragment.PersonalizedPlaylistsFragmentSubcomponent create(PersonalizedPlaylistsFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new PersonalizedPlaylistsFragmentSubcomponentImpl(applicationComponent, new CurateModule(), fragment);
    }
  }

  /**
   * New CurateModule for each see-more fragment.
   */
  private static final class PlaylistRecsSeeMoreFragmentSubcomponentFactory
      implements CurateAndroidComponentsModule_PlaylistRecsSeeMoreFragment.PlaylistRecsSeeMoreFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private PlaylistRecsSeeMoreFragmentSubcomponentFactory(DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public CurateAndroidComponentsModule_PlaylistRecsSeeMoreFragment.PlaylistRecsSeeMoreFragmentSubcomponent create(PlaylistRecsSeeMoreFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new PlaylistRecsSeeMoreFragmentSubcomponentImpl(applicationComponent, new CurateModule(), fragment);
    }
  }

  /**
   * New CurateModule for each user playlists fragment.
   */
  private static final class UserPlaylistsFragmentSubcomponentFactory
      implements CurateAndroidComponentsModule_UserPlaylistsFragment.UserPlaylistsFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private UserPlaylistsFragmentSubcomponentFactory(DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public CurateAndroidComponentsModule_UserPlaylistsFragment.UserPlaylistsFragmentSubcomponent create(UserPlaylistsFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new UserPlaylistsFragmentSubcomponentImpl(applicationComponent, new CurateModule(), fragment);
    }
  }

  /**
   * New CurateModule for each user playlist fragment.
   */
  private static final class UserPlaylistFragmentSubcomponentFactory
      implements CurateAndroidComponentsModule_UserPlaylistFragment.UserPlaylistFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private UserPlaylistFragmentSubcomponentFactory(DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public CurateAndroidComponentsModule_UserPlaylistFragment.UserPlaylistFragmentSubcomponent create(UserPlaylistFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new UserPlaylistFragmentSubcomponentImpl(applicationComponent, new CurateModule(), fragment);
    }
  }

  /**
   * Hands a new ExploreModule to a subcomponent declared through FragmentModule.
   */
  private static final class PlaylistDetailFragmentSubcomponentFactory
      implements FragmentModule_PlaylistDetailFragment.PlaylistDetailFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private PlaylistDetailFragmentSubcomponentFactory(DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public FragmentModule_PlaylistDetailFragment.PlaylistDetailFragmentSubcomponent create(PlaylistDetailFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new PlaylistDetailFragmentSubcomponentImpl(applicationComponent, new ExploreModule(), fragment);
    }
  }

  /**
   * Also gives a FragmentModule-declared subcomponent a new ExploreModule.
   */
  private static final class ArtistDetailBrushFragmentSubcomponentFactory
      implements FragmentModule_ArtistDetailBrushFragment.ArtistDetailBrushFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private ArtistDetailBrushFragmentSubcomponentFactory(DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public FragmentModule_ArtistDetailBrushFragment.ArtistDetailBrushFragmentSubcomponent create(ArtistDetailBrushFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ArtistDetailBrushFragmentSubcomponentImpl(applicationComponent, new ExploreModule(), fragment);
    }
  }

  /**
   * Collects the one required input, the Application.
   */
  private static final class Builder implements ApplicationComponent.Builder {
    /**
     * Null until application() is called; build() checks it.
     */
    private Application application;

    /**
     * Rejects null immediately with NullPointerException, and returns this builder so the call can
     * be chained into build().
     */
    @Override
    public Builder application(Application application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException naming Application if it was never set.
     * Each build() creates new car-detector and platform modules, so two components built from one
     * builder share only the Application, not their DoubleCheck car detectors.
     */
    @Override
    public ApplicationComponent build() {
      Preconditions.checkBuilderRequirement(application, Application.class);
      return new DaggerApplicationComponent(new CarDetectorModule(), new PlatformProvidersModule(), application);
    }
  }
}

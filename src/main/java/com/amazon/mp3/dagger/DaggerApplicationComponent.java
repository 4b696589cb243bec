package com.amazon.mp3.dagger;

import android.app.Application;
import com.amazon.mp3.alps.dagger.ALPSAndroidComponentsModule_LiveEventDetailFragment;
import com.amazon.mp3.auto.detection.BluetoothCarDetector;
import com.amazon.mp3.auto.detection.CarDetector;
import com.amazon.mp3.auto.detection.CarDetectorModule;
import com.amazon.mp3.connect.dagger.ConnectAndroidComponentsModule_ContactImportWebViewFragment;
import com.amazon.mp3.connect.dagger.ConnectAndroidComponentsModule_EditCustomerProfileDialogFragment;
import com.amazon.mp3.connect.dagger.ConnectAndroidComponentsModule_SharingFragment;
import com.amazon.mp3.curate.dagger.CurateAndroidComponentsModule_MySoundtrackFragment;
import com.amazon.mp3.curate.dagger.CurateAndroidComponentsModule_PersonalizedPlaylistsFragment;
import com.amazon.mp3.curate.dagger.CurateAndroidComponentsModule_PlaylistIntentReceiverService;
import com.amazon.mp3.curate.dagger.CurateAndroidComponentsModule_PlaylistRecsSeeMoreFragment;
import com.amazon.mp3.curate.dagger.CurateAndroidComponentsModule_TemplateFragment;
import com.amazon.mp3.curate.dagger.CurateAndroidComponentsModule_UserPlaylistFragment;
import com.amazon.mp3.curate.dagger.CurateAndroidComponentsModule_UserPlaylistsFragment;
import com.amazon.mp3.dagger.modules.FragmentModule_ArtistDetailBrushFragment;
import com.amazon.mp3.dagger.modules.FragmentModule_PlaylistDetailFragment;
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
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_CarModeSearchBrushFragment;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_EntityTrackingIntentService;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_FindBrushFragment;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_FindFilterDialogFragment;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_FindLandingFragment;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_FindSkyfireFragment;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_SearchBrushFragment;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_SearchGalleryFragment;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_SearchHostFragment;
import com.amazon.mp3.platform.dagger.PlatformProvidersModule;
import com.amazon.music.platform.providers.AuthenticationProvider;
import com.amazon.music.platform.providers.BuildInfoProvider;
import com.amazon.music.platform.providers.CustomerMetadataProvider;
import com.amazon.music.platform.providers.DeviceInfoProvider;
import com.amazon.music.platform.providers.MetricsProvider;
import com.google.common.collect.ImmutableMap;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;

import javax.inject.Provider;

/**
 * Application-wide Dagger component holding the subcomponent factory providers and
 * platform providers.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * A self-reference kept as a field so nested generated classes can reach this component's
   * providers through one named handle.
   */
  private final DaggerApplicationComponent applicationComponent = this;

  /**
   * Each subcomponent factory provider below backs one Android type (fragment, activity or
   * service) that is injected through the dispatching injector. Adding a new injectable type needs
   * a matching field here and an entry in the class-to-factory map.
   */
  private Provider<CurateAndroidComponentsModule_TemplateFragment.TemplateFragmentSubcomponent.Factory> templateFragmentSubcomponentFactoryProvider;

  private Provider<ConnectAndroidComponentsModule_ContactImportWebViewFragment.ContactImportWebViewFragmentSubcomponent.Factory> contactImportWebViewFragmentSubcomponentFactoryProvider;

  private Provider<FragmentModule_PlaylistDetailFragment.PlaylistDetailFragmentSubcomponent.Factory> playlistDetailFragmentSubcomponentFactoryProvider;

  private Provider<FragmentModule_ArtistDetailBrushFragment.ArtistDetailBrushFragmentSubcomponent.Factory> artistDetailBrushFragmentSubcomponentFactoryProvider;

  private Provider<FindAndroidComponentsModule_FindSkyfireFragment.FindSkyfireFragmentSubcomponent.Factory> findSkyfireFragmentSubcomponentFactoryProvider;

  private Provider<FindAndroidComponentsModule_SearchBrushFragment.SearchBrushFragmentSubcomponent.Factory> searchBrushFragmentSubcomponentFactoryProvider;

  private Provider<FindAndroidComponentsModule_SearchHostFragment.SearchHostFragmentSubcomponent.Factory> searchHostFragmentSubcomponentFactoryProvider;

  private Provider<ConnectAndroidComponentsModule_SharingFragment.SharingFragmentSubcomponent.Factory> sharingFragmentSubcomponentFactoryProvider;

  private Provider<ExploreAndroidComponentsModule_StageSwipeablePagesFragment.StageSwipeablePagesFragmentSubcomponent.Factory> stageSwipeablePagesFragmentSubcomponentFactoryProvider;

  private Provider<ExploreAndroidComponentsModule_AmpPlaybackActivity.AmpPlaybackActivitySubcomponent.Factory> ampPlaybackActivitySubcomponentFactoryProvider;

  private Provider<ExploreAndroidComponentsModule_DetailFragment.DetailFragmentSubcomponent.Factory> detailFragmentSubcomponentFactoryProvider;

  private Provider<ExploreAndroidComponentsModule_GalleryFragment.GalleryFragmentSubcomponent.Factory> galleryFragmentSubcomponentFactoryProvider;

  private Provider<ExploreAndroidComponentsModule_PlaybackFragment.PlaybackFragmentSubcomponent.Factory> playbackFragmentSubcomponentFactoryProvider;

  private Provider<ExploreAndroidComponentsModule_SelectionFragment.SelectionFragmentSubcomponent.Factory> selectionFragmentSubcomponentFactoryProvider;

  private Provider<FindAndroidComponentsModule_CarModeSearchBrushFragment.CarModeSearchBrushFragmentSubcomponent.Factory> carModeSearchBrushFragmentSubcomponentFactoryProvider;

  private Provider<ExploreAndroidComponentsModule_MultiSelectorFragment.MultiSelectorFragmentSubcomponent.Factory> multiSelectorFragmentSubcomponentFactoryProvider;

  private Provider<ExploreAndroidComponentsModule_WatchSessionService.WatchSessionServiceSubcomponent.Factory> watchSessionServiceSubcomponentFactoryProvider;

  private Provider<FindAndroidComponentsModule_EntityTrackingIntentService.EntityTrackingIntentServiceSubcomponent.Factory> entityTrackingIntentServiceSubcomponentFactoryProvider;

  private Provider<CurateAndroidComponentsModule_PlaylistIntentReceiverService.PlaylistIntentReceiverServiceSubcomponent.Factory> playlistIntentReceiverServiceSubcomponentFactoryProvider;

  private Provider<ExploreAndroidComponentsModule_MultiSelectorTabFragment.MultiSelectorTabFragmentSubcomponent.Factory> multiSelectorTabFragmentSubcomponentFactoryProvider;

  private Provider<ConnectAndroidComponentsModule_EditCustomerProfileDialogFragment.EditCustomerProfileDialogFragmentSubcomponent.Factory> editCustomerProfileDialogFragmentSubcomponentFactoryProvider;

  private Provider<FindAndroidComponentsModule_SearchGalleryFragment.SearchGalleryFragmentSubcomponent.Factory> searchGalleryFragmentSubcomponentFactoryProvider;

  private Provider<CurateAndroidComponentsModule_MySoundtrackFragment.MySoundtrackFragmentSubcomponent.Factory> mySoundtrackFragmentSubcomponentFactoryProvider;

  private Provider<CurateAndroidComponentsModule_PersonalizedPlaylistsFragment.PersonalizedPlaylistsFragmentSubcomponent.Factory> personalizedPlaylistsFragmentSubcomponentFactoryProvider;

  private Provider<CurateAndroidComponentsModule_UserPlaylistFragment.UserPlaylistFragmentSubcomponent.Factory> userPlaylistFragmentSubcomponentFactoryProvider;

  private Provider<CurateAndroidComponentsModule_UserPlaylistsFragment.UserPlaylistsFragmentSubcomponent.Factory> userPlaylistsFragmentSubcomponentFactoryProvider;

  private Provider<FindAndroidComponentsModule_FindLandingFragment.FindLandingFragmentSubcomponent.Factory> findLandingFragmentSubcomponentFactoryProvider;

  private Provider<FindAndroidComponentsModule_FindBrushFragment.FindBrushFragmentSubcomponent.Factory> findBrushFragmentSubcomponentFactoryProvider;

  private Provider<ALPSAndroidComponentsModule_LiveEventDetailFragment.LiveEventDetailFragmentSubcomponent.Factory> liveEventDetailFragmentSubcomponentFactoryProvider;

  private Provider<FindAndroidComponentsModule_FindFilterDialogFragment.FindFilterDialogFragmentSubcomponent.Factory> findFilterDialogFragmentSubcomponentFactoryProvider;

  private Provider<CurateAndroidComponentsModule_PlaylistRecsSeeMoreFragment.PlaylistRecsSeeMoreFragmentSubcomponent.Factory> playlistRecsSeeMoreFragmentSubcomponentFactoryProvider;

  private Provider<ExploreAndroidComponentsModule_LiveStreamActivity.LiveStreamActivitySubcomponent.Factory> liveStreamActivitySubcomponentFactoryProvider;

  private Provider<ExploreAndroidComponentsModule_VideoQueueActivity.VideoQueueActivitySubcomponent.Factory> videoQueueActivitySubcomponentFactoryProvider;

  private Provider<ExploreAndroidComponentsModule_SwipeablePagesFragment.SwipeablePagesFragmentSubcomponent.Factory> swipeablePagesFragmentSubcomponentFactoryProvider;

  private Provider<ExploreAndroidComponentsModule_VideoStoryFragment.VideoStoryFragmentSubcomponent.Factory> videoStoryFragmentSubcomponentFactoryProvider;

  private Provider<ExploreAndroidComponentsModule_CastingSkillService.CastingSkillServiceSubcomponent.Factory> castingSkillServiceSubcomponentFactoryProvider;

  /**
   * Wraps the Application passed to the builder so provider chains can depend on it lazily, like
   * any other binding.
   */
  private Provider<Application> applicationProvider;

  /**
   * The platform provider bindings below come from PlatformProvidersModule and are assigned in
   * initialize. Their order there must follow their dependencies, since a provider can only wrap
   * ones already assigned.
   */
  private Provider<MetricsProvider> provideMetricsProvider;

  private Provider<DeviceInfoProvider> provideDeviceInfoProvider;

  private Provider<AuthenticationProvider> provideAuthenticationProvider;

  private Provider<BuildInfoProvider> provideBuildInfoProvider;

  private Provider<CustomerMetadataProvider> provideCustomerMetadataProvider;

  /**
   * BluetoothCarDetector is held separately from CarDetector, so the CarDetectorModule binding can
   * build the CarDetector on top of the concrete detector.
   */
  private Provider<BluetoothCarDetector> bluetoothCarDetectorProvider;

  private Provider<CarDetector> carDetectorProvider;

  /**
   * Kept as a field besides the providers, so bindings that are not held in a Provider can still
   * call the module directly.
   */
  private final PlatformProvidersModule platformProvidersModule;

  /**
   * The same Application instance that applicationProvider supplies, kept for direct use without a
   * Provider lookup.
   */
  private final Application application;

  /**
   * Private so that instances come only from builder(). The builder must supply the modules and
   * the Application before this runs.
   */
  private DaggerApplicationComponent(CarDetectorModule carDetectorModuleParam,
      PlatformProvidersModule platformProvidersModuleParam, Application applicationParam) {
    // The constructor stores the module and application before calling initialize, so any provider
    // wiring set up there can already read these two fields.
    this.application = applicationParam;
    this.platformProvidersModule = platformProvidersModuleParam;
    // All Provider fields stay null until initialize runs; nothing may read them before this call
    // returns.
    initialize(carDetectorModuleParam, platformProvidersModuleParam, applicationParam);
  }

  /**
   * Each call builds a new injector over the current class-to-factory map. The second map is
   * empty, so only class-keyed subcomponent factories are available for dispatch.
   */
  private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
    // ImmutableMap.of() with no arguments is an empty immutable map. Adding an entry to it would
    // throw rather than register a new injector.
    return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
  }

  /**
   * The only public way to obtain the component. The Application must be bound on the builder
   * before build, because the constructor stores it and every provider chain depends on it.
   */
  public static ApplicationComponent.Builder builder() {
    return new Builder();
  }
}

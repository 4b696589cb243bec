package com.amazon.mp3.dagger;

import android.app.Application;
import com.amazon.mp3.alps.dagger.ALPSAndroidComponentsModule_LiveEventDetailFragment;
import com.amazon.mp3.auto.detection.BluetoothCarDetector;
import com.amazon.mp3.auto.detection.CarDetector;
import com.amazon.mp3.auto.detection.CarDetectorModule;
import com.amazon.mp3.auto.detection.CarDetectorModule_BluetoothCarDetectorProviderFactory;
import com.amazon.mp3.auto.detection.CarDetectorModule_CarDetectorProviderFactory;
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
import com.amazon.mp3.platform.dagger.PlatformProvidersModule_ProvideAuthenticationProviderFactory;
import com.amazon.mp3.platform.dagger.PlatformProvidersModule_ProvideBuildInfoProviderFactory;
import com.amazon.mp3.platform.dagger.PlatformProvidersModule_ProvideCustomerMetadataProviderFactory;
import com.amazon.mp3.platform.dagger.PlatformProvidersModule_ProvideDeviceInfoProviderFactory;
import com.amazon.mp3.platform.dagger.PlatformProvidersModule_ProvideMetricsProviderFactory;
import com.amazon.music.platform.providers.AuthenticationProvider;
import com.amazon.music.platform.providers.BuildInfoProvider;
import com.amazon.music.platform.providers.MetricsProvider;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

/**
 * Application-wide dependency graph. Each field holds a Provider that the component hands out, so
 * callers get objects through get() rather than through direct construction. The fields are
 * assigned once, in initialize, and are not reassigned afterwards.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Each subcomponent factory Provider below builds a fresh factory object on every get(), with
   * nothing cached. A factory is only constructed when a screen or service actually asks to be
   * injected, so screens that are never opened cost nothing beyond this anonymous Provider.
   */
  private Provider<FragmentModule_ArtistDetailBrushFragment.ArtistDetailBrushFragmentSubcomponent.Factory>
      artistDetailBrushFragmentSubcomponentFactoryProvider;

  private Provider<FragmentModule_PlaylistDetailFragment.PlaylistDetailFragmentSubcomponent.Factory>
      playlistDetailFragmentSubcomponentFactoryProvider;

  private Provider<CurateAndroidComponentsModule_PlaylistRecsSeeMoreFragment.PlaylistRecsSeeMoreFragmentSubcomponent.Factory>
      playlistRecsSeeMoreFragmentSubcomponentFactoryProvider;

  private Provider<CurateAndroidComponentsModule_PersonalizedPlaylistsFragment.PersonalizedPlaylistsFragmentSubcomponent.Factory>
      personalizedPlaylistsFragmentSubcomponentFactoryProvider;

  private Provider<CurateAndroidComponentsModule_MySoundtrackFragment.MySoundtrackFragmentSubcomponent.Factory>
      mySoundtrackFragmentSubcomponentFactoryProvider;

  private Provider<CurateAndroidComponentsModule_PlaylistIntentReceiverService.PlaylistIntentReceiverServiceSubcomponent.Factory>
      playlistIntentReceiverServiceSubcomponentFactoryProvider;

  private Provider<ExploreAndroidComponentsModule_PlaybackFragment.PlaybackFragmentSubcomponent.Factory>
      playbackFragmentSubcomponentFactoryProvider;

  private Provider<ExploreAndroidComponentsModule_LiveStreamActivity.LiveStreamActivitySubcomponent.Factory>
      liveStreamActivitySubcomponentFactoryProvider;

  private Provider<ExploreAndroidComponentsModule_AmpPlaybackActivity.AmpPlaybackActivitySubcomponent.Factory>
      ampPlaybackActivitySubcomponentFactoryProvider;

  private Provider<ExploreAndroidComponentsModule_GalleryFragment.GalleryFragmentSubcomponent.Factory>
      galleryFragmentSubcomponentFactoryProvider;

  private Provider<ExploreAndroidComponentsModule_DetailFragment.DetailFragmentSubcomponent.Factory>
      detailFragmentSubcomponentFactoryProvider;

  private Provider<ExploreAndroidComponentsModule_MultiSelectorFragment.MultiSelectorFragmentSubcomponent.Factory>
      multiSelectorFragmentSubcomponentFactoryProvider;

  private Provider<ExploreAndroidComponentsModule_MultiSelectorTabFragment.MultiSelectorTabFragmentSubcomponent.Factory>
      multiSelectorTabFragmentSubcomponentFactoryProvider;

  private Provider<ExploreAndroidComponentsModule_CastingSkillService.CastingSkillServiceSubcomponent.Factory>
      castingSkillServiceSubcomponentFactoryProvider;

  private Provider<FindAndroidComponentsModule_FindBrushFragment.FindBrushFragmentSubcomponent.Factory>
      findBrushFragmentSubcomponentFactoryProvider;

  private Provider<FindAndroidComponentsModule_FindFilterDialogFragment.FindFilterDialogFragmentSubcomponent.Factory>
      findFilterDialogFragmentSubcomponentFactoryProvider;

  private Provider<FindAndroidComponentsModule_EntityTrackingIntentService.EntityTrackingIntentServiceSubcomponent.Factory>
      entityTrackingIntentServiceSubcomponentFactoryProvider;

  private Provider<FindAndroidComponentsModule_CarModeSearchBrushFragment.CarModeSearchBrushFragmentSubcomponent.Factory>
      carModeSearchBrushFragmentSubcomponentFactoryProvider;

  private Provider<FindAndroidComponentsModule_FindLandingFragment.FindLandingFragmentSubcomponent.Factory>
      findLandingFragmentSubcomponentFactoryProvider;

  private Provider<FindAndroidComponentsModule_FindSkyfireFragment.FindSkyfireFragmentSubcomponent.Factory>
      findSkyfireFragmentSubcomponentFactoryProvider;

  private Provider<ConnectAndroidComponentsModule_ContactImportWebViewFragment.ContactImportWebViewFragmentSubcomponent.Factory>
      contactImportWebViewFragmentSubcomponentFactoryProvider;

  private Provider<ConnectAndroidComponentsModule_EditCustomerProfileDialogFragment.EditCustomerProfileDialogFragmentSubcomponent.Factory>
      editCustomerProfileDialogFragmentSubcomponentFactoryProvider;

  private Provider<ALPSAndroidComponentsModule_LiveEventDetailFragment.LiveEventDetailFragmentSubcomponent.Factory>
      liveEventDetailFragmentSubcomponentFactoryProvider;

  /**
   * Wrapped in DoubleCheck, so the first get() builds the detector and every later get() returns
   * that same instance for the life of this component.
   */
  private Provider<BluetoothCarDetector> bluetoothCarDetectorProvider;

  /**
   * Also memoized through DoubleCheck. It depends on bluetoothCarDetectorProvider, so both see the
   * same single BluetoothCarDetector.
   */
  private Provider<CarDetector> carDetectorProvider;

  /**
   * Holds the Application passed at build time. Every get() returns that exact object, never a new
   * one.
   */
  private Provider<Application> applicationProvider;

  /**
   * The platform providers are not wrapped in DoubleCheck. Each get() calls the module's provide
   * method again, so any sharing of instances is up to PlatformProvidersModule itself.
   */
  private Provider<AuthenticationProvider> provideAuthenticationProvider;

  private Provider<BuildInfoProvider> provideBuildInfoProvider;

  private Provider<MetricsProvider> provideMetricsProvider;

  /**
   * Populates every Provider field. The order matters only where one Provider is passed into
   * another's factory. Such a Provider must be assigned before the line that captures it,
   * otherwise the later factory would hold a null reference and fail on first use. The anonymous
   * subcomponent Providers do not run their bodies until get(), so their position relative to each
   * other does not matter.
   */
  private void initialize(
      final CarDetectorModule carDetectorModule,
      final PlatformProvidersModule platformProvidersModule,
      final Application applicationParam) {
    // Each anonymous Provider returns a new factory per call. Any state a subcomponent needs must
    // come from the object passed to the factory's constructor, not from the factory instance
    // being reused.
    this.artistDetailBrushFragmentSubcomponentFactoryProvider =
        new Provider<FragmentModule_ArtistDetailBrushFragment.ArtistDetailBrushFragmentSubcomponent.Factory>() {
          @Override
          public FragmentModule_ArtistDetailBrushFragment.ArtistDetailBrushFragmentSubcomponent.Factory get(
          ) {
            return new ArtistDetailBrushFragmentSubcomponentFactory(applicationComponent);
          }
        };
    this.playlistDetailFragmentSubcomponentFactoryProvider =
        new Provider<FragmentModule_PlaylistDetailFragment.PlaylistDetailFragmentSubcomponent.Factory>() {
          @Override
          public FragmentModule_PlaylistDetailFragment.PlaylistDetailFragmentSubcomponent.Factory get(
          ) {
            return new PlaylistDetailFragmentSubcomponentFactory(applicationComponent);
          }
        };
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
    this.liveEventDetailFragmentSubcomponentFactoryProvider =
        new Provider<ALPSAndroidComponentsModule_LiveEventDetailFragment.LiveEventDetailFragmentSubcomponent.Factory>() {
          @Override
          public ALPSAndroidComponentsModule_LiveEventDetailFragment.LiveEventDetailFragmentSubcomponent.Factory get(
          ) {
            return new LiveEventDetailFragmentSubcomponentFactory(applicationComponent);
          }
        };
    // Must be assigned before carDetectorProvider. That factory captures this field's current
    // value, so swapping the two statements would pass null and break the CarDetector on its first
    // get(). DoubleCheck uses double-checked locking, so concurrent first calls still produce a
    // single instance.
    this.bluetoothCarDetectorProvider =
        DoubleCheck.provider(
            CarDetectorModule_BluetoothCarDetectorProviderFactory.create(carDetectorModule));
    // The Provider is passed, not an instance, so the BluetoothCarDetector is not built until the
    // CarDetector itself is first requested. Memoizing here as well keeps one CarDetector, even
    // though the module method could otherwise run on each get().
    this.carDetectorProvider =
        DoubleCheck.provider(
            CarDetectorModule_CarDetectorProviderFactory.create(
                carDetectorModule, bluetoothCarDetectorProvider));
    // InstanceFactory.create rejects a null Application with a NullPointerException when
    // initialize runs, rather than when it is first used. applicationParam therefore must be
    // non-null.
    this.applicationProvider = InstanceFactory.<Application>create(applicationParam);
    // Unscoped, so each injection point that asks for an AuthenticationProvider triggers a fresh
    // call into platformProvidersModule.
    this.provideAuthenticationProvider =
        PlatformProvidersModule_ProvideAuthenticationProviderFactory.create(
            platformProvidersModule);
    // Built from the same module instance as the other platform providers, so all of them read
    // whatever state that one module holds.
    this.provideCustomerMetadataProvider =
        PlatformProvidersModule_ProvideCustomerMetadataProviderFactory.create(
            platformProvidersModule);
    this.provideDeviceInfoProvider =
        PlatformProvidersModule_ProvideDeviceInfoProviderFactory.create(
            platformProvidersModule);
    // Unscoped like its neighbours. Callers that keep a reference get a snapshot from one module
    // call, while callers that re-inject may get another object.
    this.provideBuildInfoProvider =
        PlatformProvidersModule_ProvideBuildInfoProviderFactory.create(platformProvidersModule);
    // Unscoped. Whether metrics from different callers go through one MetricsProvider object
    // depends on what the module method returns, not on this component.
    this.provideMetricsProvider =
        PlatformProvidersModule_ProvideMetricsProviderFactory.create(platformProvidersModule);
  }
}

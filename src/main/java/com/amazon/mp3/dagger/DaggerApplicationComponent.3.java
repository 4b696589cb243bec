package com.amazon.mp3.dagger;
import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.AmazonApplication_MembersInjector;
import com.amazon.mp3.alps.dagger.ALPSAndroidComponentsModule_LiveEventDetailFragment;
import com.amazon.mp3.auto.detection.CarDetector;
import com.amazon.mp3.casting.CastingSkillService;
import com.amazon.mp3.catalog.fragment.ArtistDetailBrushFragment;
import com.amazon.mp3.catalog.fragment.FindBrushFragment;
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer;
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer_MembersInjector;
import com.amazon.mp3.connect.dagger.ConnectAndroidComponentsModule_ContactImportWebViewFragment;
import com.amazon.mp3.connect.dagger.ConnectAndroidComponentsModule_EditCustomerProfileDialogFragment;
import com.amazon.mp3.curate.dagger.CurateAndroidComponentsModule_MySoundtrackFragment;
import com.amazon.mp3.curate.dagger.CurateAndroidComponentsModule_PersonalizedPlaylistsFragment;
import com.amazon.mp3.curate.dagger.CurateAndroidComponentsModule_PlaylistIntentReceiverService;
import com.amazon.mp3.curate.dagger.CurateAndroidComponentsModule_PlaylistRecsSeeMoreFragment;
import com.amazon.mp3.customerprofile.EditCustomerProfileDialogFragment;
import com.amazon.mp3.dagger.modules.FragmentModule_ArtistDetailBrushFragment;
import com.amazon.mp3.dagger.modules.FragmentModule_PlaylistDetailFragment;
import com.amazon.mp3.detailpages.playlist.PlaylistDetailFragment;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_AmpPlaybackActivity;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_CastingSkillService;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_DetailFragment;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_GalleryFragment;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_LiveStreamActivity;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_MultiSelectorFragment;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_MultiSelectorTabFragment;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_PlaybackFragment;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_CarModeSearchBrushFragment;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_EntityTrackingIntentService;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_FindBrushFragment;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_FindFilterDialogFragment;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_FindLandingFragment;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_FindSkyfireFragment;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_SearchBrushFragment;
import com.amazon.mp3.find.view.CarModeSearchBrushFragment;
import com.amazon.mp3.find.view.FindFilterDialogFragment;
import com.amazon.mp3.find.view.FindLandingFragment;
import com.amazon.mp3.find.view.SearchBrushFragment;
import com.amazon.mp3.find.view.SearchHostFragment;
import com.amazon.mp3.init.CarDetectionLaunchInitializationTask;
import com.amazon.mp3.init.CarDetectionLaunchInitializationTask_MembersInjector;
import com.amazon.mp3.playback.fragment.NowPlayingFragment;
import com.amazon.mp3.playback.fragment.NowPlayingFragment_MembersInjector;
import com.amazon.mp3.playback.harley.PlayQueueSequencer;
import com.amazon.mp3.playback.harley.PlayQueueSequencer_MembersInjector;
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
import com.amazon.mp3.video.stories.VideoStoryFragment;
import com.amazon.mp3.view.stage.StageOverflowMenuSecondaryIconStateProvider;
import com.amazon.mp3.view.stage.module.StageModule;
import com.amazon.mp3.view.stage.module.StageModule_GetOverlayLyricsStateProviderFactory;
import com.amazon.mp3.view.stage.module.StageModule_GetOverlayTypeStateProviderFactory;
import com.amazon.mp3.view.stage.module.StageModule_GetOverlayXrayStateProviderFactory;
import com.amazon.mp3.view.stage.module.StageModule_GetStageOverflowMenuSecondaryIconStateProviderFactory;
import com.amazon.mp3.view.stage.overlay.OverlayLyricsStateProvider;
import com.amazon.mp3.view.stage.overlay.OverlayTypeStateProvider;
import com.amazon.mp3.view.stage.overlay.OverlayXrayStateProvider;
import com.amazon.mp3.watch.WatchSessionService;
import com.amazon.music.alps.liveevent.LiveEventDetailFragment;
import com.amazon.music.connect.contacts.ContactImportWebViewFragment;
import com.amazon.music.connect.share.SharingFragment;
import com.amazon.music.curate.data.PlaylistIntentReceiverService;
import com.amazon.music.curate.skyfire.views.TemplateFragment;
import com.amazon.music.curate.view.MySoundtrackFragment;
import com.amazon.music.curate.view.PersonalizedPlaylistsFragment;
import com.amazon.music.curate.view.PlaylistRecsSeeMoreFragment;
import com.amazon.music.curate.view.UserPlaylistFragment;
import com.amazon.music.curate.view.UserPlaylistsFragment;
import com.amazon.music.explore.activity.AmpPlaybackActivity;
import com.amazon.music.explore.activity.LiveStreamActivity;
import com.amazon.music.explore.activity.VideoQueueActivity;
import com.amazon.music.explore.fragment.PlaybackFragment;
import com.amazon.music.explore.fragment.StageSwipeablePagesFragment;
import com.amazon.music.explore.fragment.SwipeablePagesFragment;
import com.amazon.music.find.fragment.FindSkyfireFragment;
import com.amazon.music.find.fragment.SearchGalleryFragment;
import com.amazon.music.find.intents.EntityTrackingIntentService;
import com.amazon.music.skyfire.ui.fragment.DetailFragment;
import com.amazon.music.skyfire.ui.fragment.GalleryFragment;
import com.amazon.music.skyfire.ui.fragment.MultiSelectorFragment;
import com.amazon.music.skyfire.ui.fragment.MultiSelectorTabFragment;
import com.amazon.music.skyfire.ui.fragment.SelectionFragment;
import com.google.common.collect.ImmutableMap;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.support.DaggerApplication;
import dagger.internal.DoubleCheck;

import java.util.Map;

import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Self-reference handed to subcomponent factories so they can reach this component's providers,
   * such as applicationProvider used by the Starlight factories.
   */
  private final DaggerApplicationComponent applicationComponent = this;

  private Provider<ExploreAndroidComponentsModule_AmpPlaybackActivity.AmpPlaybackActivitySubcomponent.Factory> ampPlaybackActivitySubcomponentFactoryProvider;

  private Provider<FragmentModule_ArtistDetailBrushFragment.ArtistDetailBrushFragmentSubcomponent.Factory> artistDetailBrushFragmentSubcomponentFactoryProvider;

  private Provider<CarDetector> carDetectorProvider;

  private Provider<FindAndroidComponentsModule_CarModeSearchBrushFragment.CarModeSearchBrushFragmentSubcomponent.Factory> carModeSearchBrushFragmentSubcomponentFactoryProvider;

  private Provider<ExploreAndroidComponentsModule_CastingSkillService.CastingSkillServiceSubcomponent.Factory> castingSkillServiceSubcomponentFactoryProvider;

  private Provider<ConnectAndroidComponentsModule_ContactImportWebViewFragment.ContactImportWebViewFragmentSubcomponent.Factory> contactImportWebViewFragmentSubcomponentFactoryProvider;

  private Provider<ExploreAndroidComponentsModule_DetailFragment.DetailFragmentSubcomponent.Factory> detailFragmentSubcomponentFactoryProvider;

  private Provider<ConnectAndroidComponentsModule_EditCustomerProfileDialogFragment.EditCustomerProfileDialogFragmentSubcomponent.Factory> editCustomerProfileDialogFragmentSubcomponentFactoryProvider;

  private Provider<FindAndroidComponentsModule_EntityTrackingIntentService.EntityTrackingIntentServiceSubcomponent.Factory> entityTrackingIntentServiceSubcomponentFactoryProvider;

  private Provider<FindAndroidComponentsModule_FindBrushFragment.FindBrushFragmentSubcomponent.Factory> findBrushFragmentSubcomponentFactoryProvider;

  private Provider<FindAndroidComponentsModule_FindFilterDialogFragment.FindFilterDialogFragmentSubcomponent.Factory> findFilterDialogFragmentSubcomponentFactoryProvider;

  private Provider<FindAndroidComponentsModule_FindLandingFragment.FindLandingFragmentSubcomponent.Factory> findLandingFragmentSubcomponentFactoryProvider;

  private Provider<FindAndroidComponentsModule_FindSkyfireFragment.FindSkyfireFragmentSubcomponent.Factory> findSkyfireFragmentSubcomponentFactoryProvider;

  private Provider<ExploreAndroidComponentsModule_GalleryFragment.GalleryFragmentSubcomponent.Factory> galleryFragmentSubcomponentFactoryProvider;

  private Provider<ALPSAndroidComponentsModule_LiveEventDetailFragment.LiveEventDetailFragmentSubcomponent.Factory> liveEventDetailFragmentSubcomponentFactoryProvider;

  private Provider<ExploreAndroidComponentsModule_LiveStreamActivity.LiveStreamActivitySubcomponent.Factory> liveStreamActivitySubcomponentFactoryProvider;

  private Provider<ExploreAndroidComponentsModule_MultiSelectorFragment.MultiSelectorFragmentSubcomponent.Factory> multiSelectorFragmentSubcomponentFactoryProvider;

  private Provider<ExploreAndroidComponentsModule_MultiSelectorTabFragment.MultiSelectorTabFragmentSubcomponent.Factory> multiSelectorTabFragmentSubcomponentFactoryProvider;

  private Provider<CurateAndroidComponentsModule_MySoundtrackFragment.MySoundtrackFragmentSubcomponent.Factory> mySoundtrackFragmentSubcomponentFactoryProvider;

  private Provider<CurateAndroidComponentsModule_PersonalizedPlaylistsFragment.PersonalizedPlaylistsFragmentSubcomponent.Factory> personalizedPlaylistsFragmentSubcomponentFactoryProvider;

  private Provider<ExploreAndroidComponentsModule_PlaybackFragment.PlaybackFragmentSubcomponent.Factory> playbackFragmentSubcomponentFactoryProvider;

  private Provider<FragmentModule_PlaylistDetailFragment.PlaylistDetailFragmentSubcomponent.Factory> playlistDetailFragmentSubcomponentFactoryProvider;

  private Provider<CurateAndroidComponentsModule_PlaylistIntentReceiverService.PlaylistIntentReceiverServiceSubcomponent.Factory> playlistIntentReceiverServiceSubcomponentFactoryProvider;

  private Provider<CurateAndroidComponentsModule_PlaylistRecsSeeMoreFragment.PlaylistRecsSeeMoreFragmentSubcomponent.Factory> playlistRecsSeeMoreFragmentSubcomponentFactoryProvider;

  private Provider<FindAndroidComponentsModule_SearchBrushFragment.SearchBrushFragmentSubcomponent.Factory> searchBrushFragmentSubcomponentFactoryProvider;

  /**
   * The application's Android injector comes from the class-to-factory map. Fragments, activities
   * and services that are not in that map cannot be injected through it.
   */
  private AmazonApplication injectAmazonApplication(AmazonApplication instance) {
    AmazonApplication_MembersInjector.injectMAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
    return instance;
  }

  private CarDetectionLaunchInitializationTask injectCarDetectionLaunchInitializationTask(
      CarDetectionLaunchInitializationTask instance) {
    // carDetectorProvider.get() is called at injection time. The detector must be creatable when
    // the launch task is injected, not only later when the task runs.
    CarDetectionLaunchInitializationTask_MembersInjector.injectCarDetector(instance, carDetectorProvider.get());
    return instance;
  }

  /**
   * DaggerApplication gets the same kind of dispatching injector as AmazonApplication. When both
   * inject paths are used on one object, each call builds its own dispatching injector around a
   * fresh map.
   */
  private DaggerApplication injectDaggerApplication(DaggerApplication instance) {
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
    return instance;
  }

  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
      ) {
    // Builds the lookup table that dispatchingAndroidInjectorOfObject uses to find the injector
    // factory for an Android class. Each key is a concrete class, so a subclass that is not listed
    // here gets no injector of its own. ImmutableMap's builder throws on a duplicate key at
    // build(), so registering the same class twice fails when the map is built. The expected size
    // of 36 only presizes the builder; a wrong count still works but may resize. The raw
    // (Provider) casts are needed because a Provider of a specific subcomponent Factory is not a
    // Provider<AndroidInjector.Factory<?>> under Java generics.
    return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(36).put(ArtistDetailBrushFragment.class, (Provider) artistDetailBrushFragmentSubcomponentFactoryProvider).put(PlaylistDetailFragment.class, (Provider) playlistDetailFragmentSubcomponentFactoryProvider).put(UserPlaylistFragment.class, (Provider) userPlaylistFragmentSubcomponentFactoryProvider).put(UserPlaylistsFragment.class, (Provider) userPlaylistsFragmentSubcomponentFactoryProvider).put(PlaylistRecsSeeMoreFragment.class, (Provider) playlistRecsSeeMoreFragmentSubcomponentFactoryProvider).put(PersonalizedPlaylistsFragment.class, (Provider) personalizedPlaylistsFragmentSubcomponentFactoryProvider).put(MySoundtrackFragment.class, (Provider) mySoundtrackFragmentSubcomponentFactoryProvider).put(TemplateFragment.class, (Provider) templateFragmentSubcomponentFactoryProvider).put(PlaylistIntentReceiverService.class, (Provider) playlistIntentReceiverServiceSubcomponentFactoryProvider).put(PlaybackFragment.class, (Provider) playbackFragmentSubcomponentFactoryProvider).put(SwipeablePagesFragment.class, (Provider) swipeablePagesFragmentSubcomponentFactoryProvider).put(StageSwipeablePagesFragment.class, (Provider) stageSwipeablePagesFragmentSubcomponentFactoryProvider).put(LiveStreamActivity.class, (Provider) liveStreamActivitySubcomponentFactoryProvider).put(AmpPlaybackActivity.class, (Provider) ampPlaybackActivitySubcomponentFactoryProvider).put(GalleryFragment.class, (Provider) galleryFragmentSubcomponentFactoryProvider).put(VideoQueueActivity.class, (Provider) videoQueueActivitySubcomponentFactoryProvider).put(DetailFragment.class, (Provider) detailFragmentSubcomponentFactoryProvider).put(SelectionFragment.class, (Provider) selectionFragmentSubcomponentFactoryProvider).put(MultiSelectorFragment.class, (Provider) multiSelectorFragmentSubcomponentFactoryProvider).put(MultiSelectorTabFragment.class, (Provider) multiSelectorTabFragmentSubcomponentFactoryProvider).put(WatchSessionService.class, (Provider) watchSessionServiceSubcomponentFactoryProvider).put(VideoStoryFragment.class, (Provider) videoStoryFragmentSubcomponentFactoryProvider).put(CastingSkillService.class, (Provider) castingSkillServiceSubcomponentFactoryProvider).put(FindBrushFragment.class, (Provider) findBrushFragmentSubcomponentFactoryProvider).put(FindFilterDialogFragment.class, (Provider) findFilterDialogFragmentSubcomponentFactoryProvider).put(EntityTrackingIntentService.class, (Provider) entityTrackingIntentServiceSubcomponentFactoryProvider).put(SearchBrushFragment.class, (Provider) searchBrushFragmentSubcomponentFactoryProvider).put(CarModeSearchBrushFragment.class, (Provider) carModeSearchBrushFragmentSubcomponentFactoryProvider).put(FindLandingFragment.class, (Provider) findLandingFragmentSubcomponentFactoryProvider).put(FindSkyfireFragment.class, (Provider) findSkyfireFragmentSubcomponentFactoryProvider).put(SearchGalleryFragment.class, (Provider) searchGalleryFragmentSubcomponentFactoryProvider).put(SearchHostFragment.class, (Provider) searchHostFragmentSubcomponentFactoryProvider).put(SharingFragment.class, (Provider) sharingFragmentSubcomponentFactoryProvider).put(ContactImportWebViewFragment.class, (Provider) contactImportWebViewFragmentSubcomponentFactoryProvider).put(EditCustomerProfileDialogFragment.class, (Provider) editCustomerProfileDialogFragmentSubcomponentFactoryProvider).put(LiveEventDetailFragment.class, (Provider) liveEventDetailFragmentSubcomponentFactoryProvider).build();
  }

  @Override
  public void inject(AmazonApplication application) {
    injectAmazonApplication(application);
  }

  @Override
  public void inject(CarDetectionLaunchInitializationTask task) {
    injectCarDetectionLaunchInitializationTask(task);
  }

  @Override
  public void inject(DaggerApplication application) {
    injectDaggerApplication(application);
  }

  @Override
  public NowPlayingComponent.Factory nowPlayingComponent() {
    // A new factory is returned on every call, and each component it creates has its own scoped
    // instances. Callers that need shared now-playing state must reuse the same component rather
    // than call this again.
    return new NowPlayingComponentFactory(applicationComponent);
  }

  /**
   * Subcomponent holding now-playing bindings scoped to its own lifetime. It reads
   * application-level providers through applicationComponent.
   */
  private static final class NowPlayingComponentImpl implements NowPlayingComponent {
    private final DaggerApplicationComponent applicationComponent;

    private final NowPlayingComponentImpl nowPlayingComponentImpl = this;

    private Provider<HybridQueueStateProvider> getHybridQueueStateProvider;

    private Provider<HybridQueueTrackRequester> getHybridQueueTrackRequesterProvider;

    private Provider<AudioVideoToggleUseCase> getAudioVideoUseCaseProvider;

    private Provider<OverlayTypeStateProvider> getOverlayTypeStateProvider;

    private Provider<OverlayLyricsStateProvider> getOverlayLyricsStateProvider;

    private Provider<VideoPlayerStateProvider> getVideoPlayerStateProvider;

    private Provider<OverlayXrayStateProvider> getOverlayXrayStateProvider;

    private Provider<StageOverflowMenuSecondaryIconStateProvider> getStageOverflowMenuSecondaryIconStateProvider;

    /**
     * The module instances passed in are the only source for the Starlight and Stage bindings. A
     * null module is handed straight to the generated factories.
     */
    private NowPlayingComponentImpl(DaggerApplicationComponent applicationComponent,
        StarlightModule starlightModuleParam, StageModule stageModuleParam) {
      this.applicationComponent = applicationComponent;

      // initialize must run in the constructor, before any inject method. Otherwise the provider
      // fields are still null and get() throws NullPointerException.
      initialize(starlightModuleParam, stageModuleParam);

    }

    private void initialize(final StarlightModule starlightModuleParam,
        final StageModule stageModuleParam) {
      // Every binding in this subcomponent is wrapped in DoubleCheck, so each is created at most
      // once per NowPlayingComponentImpl and shared by everything injected from the same instance.
      // A second NowPlayingComponentImpl gets its own set.
      this.getHybridQueueStateProvider = DoubleCheck.provider(StarlightModule_GetHybridQueueStateProviderFactory.create(starlightModuleParam));
      // This must run after getHybridQueueStateProvider is assigned. The factory captures the
      // provider reference when it is created, so a field still null at that moment would stay
      // null inside it.
      this.getHybridQueueTrackRequesterProvider = DoubleCheck.provider(StarlightModule_GetHybridQueueTrackRequesterFactory.create(starlightModuleParam, applicationComponent.applicationProvider, this.getHybridQueueStateProvider));
      // This depends on both earlier Starlight providers, so it must stay after them. Moving it
      // above either one passes a null provider into the factory.
      this.getAudioVideoUseCaseProvider = DoubleCheck.provider(StarlightModule_GetAudioVideoUseCaseFactory.create(starlightModuleParam, applicationComponent.applicationProvider, this.getHybridQueueStateProvider, this.getHybridQueueTrackRequesterProvider));
      // The Stage bindings take only stageModuleParam, so their order among themselves does not
      // matter. They must still all be assigned before any inject method runs.
      this.getOverlayTypeStateProvider = DoubleCheck.provider(StageModule_GetOverlayTypeStateProviderFactory.create(stageModuleParam));
      this.getOverlayLyricsStateProvider = DoubleCheck.provider(StageModule_GetOverlayLyricsStateProviderFactory.create(stageModuleParam));
      this.getVideoPlayerStateProvider = DoubleCheck.provider(StarlightModule_GetVideoPlayerStateProviderFactory.create(starlightModuleParam));
      this.getOverlayXrayStateProvider = DoubleCheck.provider(StageModule_GetOverlayXrayStateProviderFactory.create(stageModuleParam));
      this.getStageOverflowMenuSecondaryIconStateProvider = DoubleCheck.provider(StageModule_GetStageOverflowMenuSecondaryIconStateProviderFactory.create(stageModuleParam));
    }

    /**
     * CloudQueueSequencer and PlayQueueSequencer receive the same hybrid-queue, overlay-type and
     * overlay-lyrics instances because the providers are scoped. A change made through one
     * sequencer's provider is therefore seen by the other.
     */
    private CloudQueueSequencer injectCloudQueueSequencer(CloudQueueSequencer instance) {
      // Each get() on a DoubleCheck provider returns the cached instance after the first call. The
      // first call here may construct the object, and any exception from the module method comes
      // up through this line.
      CloudQueueSequencer_MembersInjector.injectHybridQueueStateProvider(instance, getHybridQueueStateProvider.get());
      CloudQueueSequencer_MembersInjector.injectOverlayTypeStateProvider(instance, getOverlayTypeStateProvider.get());
      CloudQueueSequencer_MembersInjector.injectOverlayLyricsStateProvider(instance, getOverlayLyricsStateProvider.get());
      return instance;
    }

    /**
     * Only the audio/video toggle use case is injected into the fragment. Building it also builds
     * the hybrid-queue state provider and track requester it depends on, if they do not exist yet.
     */
    private NowPlayingFragment injectNowPlayingFragment(NowPlayingFragment instance) {
      NowPlayingFragment_MembersInjector.injectMAudioVideoToggleInteractor(instance, getAudioVideoUseCaseProvider.get());
      return instance;
    }

    private PlayQueueSequencer injectPlayQueueSequencer(PlayQueueSequencer instance) {
      PlayQueueSequencer_MembersInjector.injectMHybridQueueStateProvider(instance, getHybridQueueStateProvider.get());
      PlayQueueSequencer_MembersInjector.injectMOverlayTypeStateProvider(instance, getOverlayTypeStateProvider.get());
      PlayQueueSequencer_MembersInjector.injectMOverlayLyricsStateProvider(instance, getOverlayLyricsStateProvider.get());
      return instance;
    }
  }
}

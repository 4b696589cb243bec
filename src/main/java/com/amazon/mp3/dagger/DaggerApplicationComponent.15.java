package com.amazon.mp3.dagger;

import android.app.Application;
import com.amazon.mp3.auto.detection.CarDetectorModule;
import com.amazon.mp3.casting.CastingSkillService;
import com.amazon.mp3.catalog.fragment.ArtistDetailBrushFragment;
import com.amazon.mp3.curate.dagger.CurateAndroidComponentsModule_MySoundtrackFragment;
import com.amazon.mp3.curate.dagger.CurateAndroidComponentsModule_PersonalizedPlaylistsFragment;
import com.amazon.mp3.curate.dagger.CurateAndroidComponentsModule_PlaylistIntentReceiverService;
import com.amazon.mp3.curate.dagger.CurateAndroidComponentsModule_PlaylistRecsSeeMoreFragment;
import com.amazon.mp3.curate.dagger.CurateAndroidComponentsModule_TemplateFragment;
import com.amazon.mp3.curate.dagger.CurateAndroidComponentsModule_UserPlaylistFragment;
import com.amazon.mp3.curate.dagger.CurateAndroidComponentsModule_UserPlaylistsFragment;
import com.amazon.mp3.curate.dagger.CurateModule;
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
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_SelectionFragment;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_StageSwipeablePagesFragment;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_SwipeablePagesFragment;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_VideoQueueActivity;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_VideoStoryFragment;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_WatchSessionService;
import com.amazon.mp3.explore.dagger.ExploreModule;
import com.amazon.mp3.platform.dagger.PlatformProvidersModule;
import com.amazon.mp3.video.stories.VideoStoryFragment;
import com.amazon.mp3.watch.WatchSessionService;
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
import com.amazon.music.skyfire.ui.fragment.DetailFragment;
import com.amazon.music.skyfire.ui.fragment.GalleryFragment;
import com.amazon.music.skyfire.ui.fragment.MultiSelectorFragment;
import com.amazon.music.skyfire.ui.fragment.MultiSelectorTabFragment;
import com.amazon.music.skyfire.ui.fragment.SelectionFragment;
import dagger.internal.Preconditions;

/**
 * Root component: holds the Application and hands out one factory per Android component type, each
 * of which builds a subcomponent bound to a single injected instance.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Self-reference passed to every subcomponent factory so that children resolve shared bindings
   * from this one root instance rather than building their own.
   */
  private final DaggerApplicationComponent applicationComponent = this;

  private final Application application;

  /**
   * Factory for a CastingSkillService subcomponent; each create call gets a new ExploreModule, so
   * module state is never shared between two services.
   */
  private static final class CastingSkillServiceSubcomponentFactory
      implements ExploreAndroidComponentsModule_CastingSkillService.CastingSkillServiceSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private CastingSkillServiceSubcomponentFactory(DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ExploreAndroidComponentsModule_CastingSkillService.CastingSkillServiceSubcomponent create(CastingSkillService service) {
      // Fails fast on a null service; the subcomponent binds this instance, and a null would only
      // surface later as a failure during injection.
      Preconditions.checkNotNull(service);
      // ExploreModule is constructed fresh per call, so two services created one after another
      // each get their own module instance.
      return new CastingSkillServiceSubcomponentImpl(applicationComponent, new ExploreModule(), service);
    }
  }

  /**
   * Factory for VideoStoryFragment subcomponents, one per fragment instance, each with a new
   * ExploreModule.
   */
  private static final class VideoStoryFragmentSubcomponentFactory
      implements ExploreAndroidComponentsModule_VideoStoryFragment.VideoStoryFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private VideoStoryFragmentSubcomponentFactory(DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ExploreAndroidComponentsModule_VideoStoryFragment.VideoStoryFragmentSubcomponent create(VideoStoryFragment fragment) {
      // A null fragment is rejected here rather than being bound into the graph.
      Preconditions.checkNotNull(fragment);
      return new VideoStoryFragmentSubcomponentImpl(applicationComponent, new ExploreModule(), fragment);
    }
  }

  /**
   * Factory for WatchSessionService subcomponents; like the casting service, it pairs a new
   * ExploreModule with the given service.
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
   * Factory for MultiSelectorTabFragment subcomponents. Unlike most Explore factories, it passes
   * no ExploreModule, so this subcomponent draws only on the root bindings and the fragment
   * itself.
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
      // No module argument here; adding an ExploreModule-backed binding to this subcomponent would
      // also require changing this constructor call.
      return new MultiSelectorTabFragmentSubcomponentImpl(applicationComponent, fragment);
    }
  }

  /**
   * Factory for MultiSelectorFragment subcomponents, each given its own ExploreModule.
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
   * Factory for SelectionFragment subcomponents, each given its own ExploreModule.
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
   * Factory for DetailFragment subcomponents, each given its own ExploreModule.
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
   * Factory for VideoQueueActivity subcomponents; one subcomponent and one ExploreModule per
   * activity instance.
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
   * Factory for GalleryFragment subcomponents, each given its own ExploreModule.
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
   * Factory for AmpPlaybackActivity subcomponents; one subcomponent and one ExploreModule per
   * activity instance.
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
   * Factory for LiveStreamActivity subcomponents; one subcomponent and one ExploreModule per
   * activity instance.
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
   * Factory for StageSwipeablePagesFragment subcomponents, each given its own ExploreModule.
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
   * Factory for SwipeablePagesFragment subcomponents, each given its own ExploreModule.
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
   * Factory for PlaybackFragment subcomponents, each given its own ExploreModule.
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
   * Factory for PlaylistIntentReceiverService subcomponents. Curate-side components receive a new
   * CurateModule per call instead of an ExploreModule.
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
      // A new CurateModule per service instance means no module state carries over between
      // services.
      return new PlaylistIntentReceiverServiceSubcomponentImpl(applicationComponent, new CurateModule(), service);
    }
  }

  /**
   * Factory for TemplateFragment subcomponents. This is the only Curate factory that passes no
   * CurateModule, so its subcomponent sees only root bindings and the fragment.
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
      // No module argument here; bindings from CurateModule are not reachable by this subcomponent
      // unless this call is changed.
      return new TemplateFragmentSubcomponentImpl(applicationComponent, fragment);
    }
  }

  /**
   * Factory for MySoundtrackFragment subcomponents, each given its own CurateModule.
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
   * Factory for PersonalizedPlaylistsFragment subcomponents, each given its own CurateModule.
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
   * Factory for PlaylistRecsSeeMoreFragment subcomponents, each given its own CurateModule.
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
   * Factory for UserPlaylistsFragment subcomponents, each given its own CurateModule.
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
   * Factory for UserPlaylistFragment subcomponents, each given its own CurateModule.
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
   * Factory for PlaylistDetailFragment subcomponents. Although declared through FragmentModule, it
   * is built with an ExploreModule, so Explore bindings are available to this fragment.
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
      // ExploreModule, not CurateModule, is supplied here despite the playlist subject; moving
      // this fragment's bindings would need a matching change to this constructor call.
      return new PlaylistDetailFragmentSubcomponentImpl(applicationComponent, new ExploreModule(), fragment);
    }
  }

  /**
   * Factory for ArtistDetailBrushFragment subcomponents, declared through FragmentModule but built
   * with a new ExploreModule.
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
   * Builder for the root component; the Application is its only required input, and the remaining
   * modules are created internally.
   */
  private static final class Builder implements ApplicationComponent.Builder {
    private Application application;

    @Override
    public Builder application(Application application) {
      // Calling this more than once keeps only the last Application passed.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public ApplicationComponent build() {
      // This catches a missing call; a null passed to application() was already rejected above.
      Preconditions.checkBuilderRequirement(application, Application.class);
      // CarDetectorModule and PlatformProvidersModule are created new for every build, so two
      // built components never share module instances.
      return new DaggerApplicationComponent(new CarDetectorModule(), new PlatformProvidersModule(), application);
    }
  }
}

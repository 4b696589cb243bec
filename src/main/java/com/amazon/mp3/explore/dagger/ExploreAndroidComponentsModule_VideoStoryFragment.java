/*
 * Registers VideoStoryFragment with dagger.android. Its subcomponent factory is bound into the
 * injector-factory map under the VideoStoryFragment class key, so injecting that fragment resolves
 * to this subcomponent.
 */
package com.amazon.mp3.explore.dagger;

import com.amazon.mp3.video.stories.VideoStoryFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ExploreAndroidComponentsModule_VideoStoryFragment.VideoStoryFragmentSubcomponent.class)
public abstract class ExploreAndroidComponentsModule_VideoStoryFragment {
  /**
   * The private constructor prevents instances; only the annotations and abstract binding matter.
   */
  private ExploreAndroidComponentsModule_VideoStoryFragment() {}

  @Subcomponent
  public interface VideoStoryFragmentSubcomponent extends AndroidInjector<VideoStoryFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<VideoStoryFragment> {}
  }

  // inject VideoStoryFragment
  @Binds
  @IntoMap
  @ClassKey(VideoStoryFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      VideoStoryFragmentSubcomponent.Factory factory);
}

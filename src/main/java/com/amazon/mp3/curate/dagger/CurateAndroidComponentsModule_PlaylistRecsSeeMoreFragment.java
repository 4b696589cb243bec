/*
 * Supplies the injector factory for PlaylistRecsSeeMoreFragment to Dagger's class-keyed map, so
 * Android injection can create this fragment's subcomponent and fill its injected members when
 * asked.
 */
package com.amazon.mp3.curate.dagger;

import com.amazon.music.curate.view.PlaylistRecsSeeMoreFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = CurateAndroidComponentsModule_PlaylistRecsSeeMoreFragment.PlaylistRecsSeeMoreFragmentSubcomponent.class)
public abstract class CurateAndroidComponentsModule_PlaylistRecsSeeMoreFragment {
    private CurateAndroidComponentsModule_PlaylistRecsSeeMoreFragment() {
    }

    /**
     * Binds makes the subcomponent's Factory the map value directly, so no hand-written factory
     * class or instance is needed.
     */
    @Binds
    @IntoMap
    @ClassKey(PlaylistRecsSeeMoreFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PlaylistRecsSeeMoreFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface PlaylistRecsSeeMoreFragmentSubcomponent extends AndroidInjector<PlaylistRecsSeeMoreFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PlaylistRecsSeeMoreFragment> {
        }
    }
}

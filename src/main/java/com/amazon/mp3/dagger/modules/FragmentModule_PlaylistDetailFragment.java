/*
 * Puts PlaylistDetailFragment into the dagger-android injector map. Its class is the key, and the
 * factory of the nested subcomponent is the value used to build that fragment's injector when it
 * is attached.
 */
package com.amazon.mp3.dagger.modules;

import com.amazon.mp3.detailpages.playlist.PlaylistDetailFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * A Dagger module that binds the injector factory for {@link PlaylistDetailFragment}.
 */
@Module(subcomponents = FragmentModule_PlaylistDetailFragment.PlaylistDetailFragmentSubcomponent.class)
public abstract class FragmentModule_PlaylistDetailFragment {

    /**
     * This private constructor blocks instantiation; Dagger reads only the annotated abstract
     * declarations.
     */
    private FragmentModule_PlaylistDetailFragment() {}

    @Binds
    @IntoMap
    @ClassKey(PlaylistDetailFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            PlaylistDetailFragmentSubcomponent.Factory factory);

    @Subcomponent
    public interface PlaylistDetailFragmentSubcomponent
            extends AndroidInjector<PlaylistDetailFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PlaylistDetailFragment> {}
    }
}

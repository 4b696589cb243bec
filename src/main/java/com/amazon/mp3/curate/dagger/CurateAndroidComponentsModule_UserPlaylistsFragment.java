/*
 * Registers UserPlaylistsFragment with Dagger's Android injection by binding a subcomponent
 * factory into the map keyed by the fragment's class. That subcomponent then injects the fragment.
 */
package com.amazon.mp3.curate.dagger;

import com.amazon.music.curate.view.UserPlaylistsFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = CurateAndroidComponentsModule_UserPlaylistsFragment.UserPlaylistsFragmentSubcomponent.class)
public abstract class CurateAndroidComponentsModule_UserPlaylistsFragment {
    private CurateAndroidComponentsModule_UserPlaylistsFragment() {
    }

    /**
     * Two entries with the same class key in one map make the graph fail, so this key must stay
     * unique.
     */
    @Binds
    @IntoMap
    @ClassKey(UserPlaylistsFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(UserPlaylistsFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface UserPlaylistsFragmentSubcomponent extends AndroidInjector<UserPlaylistsFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<UserPlaylistsFragment> {
        }
    }
}

/*
 * Makes UserPlaylistFragment injectable through Dagger's Android injection. Its class keys a map
 * entry holding a subcomponent factory, and the subcomponent created from that factory injects the
 * fragment.
 */
package com.amazon.mp3.curate.dagger;

import com.amazon.music.curate.view.UserPlaylistFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = CurateAndroidComponentsModule_UserPlaylistFragment.UserPlaylistFragmentSubcomponent.class)
public abstract class CurateAndroidComponentsModule_UserPlaylistFragment {
    private CurateAndroidComponentsModule_UserPlaylistFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(UserPlaylistFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(UserPlaylistFragmentSubcomponent.Factory builder);

    /**
     * Members injected into the fragment need bindings reachable from this subcomponent or its
     * parent, or the graph fails to compile.
     */
    @Subcomponent
    public interface UserPlaylistFragmentSubcomponent extends AndroidInjector<UserPlaylistFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<UserPlaylistFragment> {
        }
    }
}

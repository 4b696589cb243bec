/*
 * Wires PersonalizedPlaylistsFragment into Dagger's Android injection by putting a subcomponent
 * factory into the class-keyed injector map. The subcomponent that factory creates injects one
 * fragment instance.
 */
package com.amazon.mp3.curate.dagger;

import com.amazon.music.curate.view.PersonalizedPlaylistsFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = CurateAndroidComponentsModule_PersonalizedPlaylistsFragment.PersonalizedPlaylistsFragmentSubcomponent.class)
public abstract class CurateAndroidComponentsModule_PersonalizedPlaylistsFragment {
    /**
     * Private and never called, since the module holds only abstract bindings that Dagger reads
     * without an instance.
     */
    private CurateAndroidComponentsModule_PersonalizedPlaylistsFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(PersonalizedPlaylistsFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PersonalizedPlaylistsFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface PersonalizedPlaylistsFragmentSubcomponent extends AndroidInjector<PersonalizedPlaylistsFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PersonalizedPlaylistsFragment> {
        }
    }
}

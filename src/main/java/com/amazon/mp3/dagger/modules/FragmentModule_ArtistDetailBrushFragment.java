/*
 * Registers with Dagger's Android injector map how ArtistDetailBrushFragment gets its members
 * injected. The map key is the fragment class and the value is the factory of the subcomponent
 * declared below, so dagger-android can find the right injector from a fragment's runtime class.
 */
package com.amazon.mp3.dagger.modules;

import com.amazon.mp3.catalog.fragment.ArtistDetailBrushFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * A Dagger module that binds the injector factory for {@link ArtistDetailBrushFragment}.
 */
@Module(subcomponents = FragmentModule_ArtistDetailBrushFragment.ArtistDetailBrushFragmentSubcomponent.class)
public abstract class FragmentModule_ArtistDetailBrushFragment {

    /**
     * The class only carries binding declarations and is never instantiated.
     */
    private FragmentModule_ArtistDetailBrushFragment() {}

    @Binds
    @IntoMap
    @ClassKey(ArtistDetailBrushFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            ArtistDetailBrushFragmentSubcomponent.Factory factory);

    @Subcomponent
    public interface ArtistDetailBrushFragmentSubcomponent
            extends AndroidInjector<ArtistDetailBrushFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ArtistDetailBrushFragment> {}
    }
}

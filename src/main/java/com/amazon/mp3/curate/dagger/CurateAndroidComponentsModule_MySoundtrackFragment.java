/*
 * Registers how MySoundtrackFragment gets its dependencies. The map binding hands Dagger's Android
 * injection a factory that builds a subcomponent for one fragment, and that subcomponent fills the
 * fragment's injected members.
 */
package com.amazon.mp3.curate.dagger;

import com.amazon.music.curate.view.MySoundtrackFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = CurateAndroidComponentsModule_MySoundtrackFragment.MySoundtrackFragmentSubcomponent.class)
public abstract class CurateAndroidComponentsModule_MySoundtrackFragment {
    private CurateAndroidComponentsModule_MySoundtrackFragment() {
    }

    /**
     * The entry key is the fragment's class, so injection dispatch finds this factory by looking
     * up the instance's class.
     */
    @Binds
    @IntoMap
    @ClassKey(MySoundtrackFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MySoundtrackFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface MySoundtrackFragmentSubcomponent extends AndroidInjector<MySoundtrackFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<MySoundtrackFragment> {
        }
    }
}

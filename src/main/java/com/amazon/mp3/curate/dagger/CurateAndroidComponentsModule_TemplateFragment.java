/*
 * Connects TemplateFragment to Dagger's Android injection through a class-keyed factory entry. The
 * factory creates a subcomponent for one fragment instance, and that subcomponent injects the
 * instance.
 */
package com.amazon.mp3.curate.dagger;

import com.amazon.music.curate.skyfire.views.TemplateFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = CurateAndroidComponentsModule_TemplateFragment.TemplateFragmentSubcomponent.class)
public abstract class CurateAndroidComponentsModule_TemplateFragment {
    private CurateAndroidComponentsModule_TemplateFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(TemplateFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(TemplateFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface TemplateFragmentSubcomponent extends AndroidInjector<TemplateFragment> {
        /**
         * The create method inherited from AndroidInjector.Factory takes the fragment instance and
         * returns the subcomponent that injects it.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<TemplateFragment> {
        }
    }
}

/*
 * Lets PlaylistIntentReceiverService receive its dependencies through Dagger's Android injection.
 * The service's class keys a map entry whose factory creates a subcomponent, and that subcomponent
 * injects the given service instance.
 */
package com.amazon.mp3.curate.dagger;

import com.amazon.music.curate.data.PlaylistIntentReceiverService;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = CurateAndroidComponentsModule_PlaylistIntentReceiverService.PlaylistIntentReceiverServiceSubcomponent.class)
public abstract class CurateAndroidComponentsModule_PlaylistIntentReceiverService {
    private CurateAndroidComponentsModule_PlaylistIntentReceiverService() {
    }

    @Binds
    @IntoMap
    @ClassKey(PlaylistIntentReceiverService.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PlaylistIntentReceiverServiceSubcomponent.Factory builder);

    /**
     * Extends AndroidInjector for this one service type, so its inject method accepts only a
     * PlaylistIntentReceiverService.
     */
    @Subcomponent
    public interface PlaylistIntentReceiverServiceSubcomponent extends AndroidInjector<PlaylistIntentReceiverService> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PlaylistIntentReceiverService> {
        }
    }
}

/*
 * Dagger factory for the AudioVideoToggleUseCase binding of StarlightModule. Each get() pulls one
 * value from each of its three providers (the application, the hybrid queue state provider, the
 * track requester) and passes them to the module method. Whether those values are shared across
 * calls depends on the providers handed in. The static create builds the factory, and the static
 * getAudioVideoUseCase calls the module method directly with ready values.
 */
package com.amazon.mp3.starlight.module;

import android.app.Application;

import com.amazon.mp3.playback.usecase.AudioVideoToggleUseCase;
import com.amazon.mp3.prime.requester.HybridQueueTrackRequester;
import com.amazon.mp3.starlight.provider.HybridQueueStateProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StarlightModule_GetAudioVideoUseCaseFactory implements Factory<AudioVideoToggleUseCase> {
  // The module instance whose method builds the use case; every get() goes through it.
  private final StarlightModule module;

  private final Provider<Application> contextProvider;

  private final Provider<HybridQueueStateProvider> hybridQueueStateProvider;

  private final Provider<HybridQueueTrackRequester> hybridQueueTrackRequesterProvider;

  public StarlightModule_GetAudioVideoUseCaseFactory(StarlightModule module,
      Provider<Application> contextProvider,
      Provider<HybridQueueStateProvider> hybridQueueStateProvider,
      Provider<HybridQueueTrackRequester> hybridQueueTrackRequesterProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.hybridQueueStateProvider = hybridQueueStateProvider;
    this.hybridQueueTrackRequesterProvider = hybridQueueTrackRequesterProvider;
  }

  @Override
  public AudioVideoToggleUseCase get() {
    // Nothing is cached here: each call reads the three providers again and invokes the module
    // method again.
    return getAudioVideoUseCase(module, contextProvider.get(), hybridQueueStateProvider.get(),
        hybridQueueTrackRequesterProvider.get());
  }

  public static StarlightModule_GetAudioVideoUseCaseFactory create(StarlightModule module,
      Provider<Application> contextProvider,
      Provider<HybridQueueStateProvider> hybridQueueStateProvider,
      Provider<HybridQueueTrackRequester> hybridQueueTrackRequesterProvider) {
    return new StarlightModule_GetAudioVideoUseCaseFactory(module, contextProvider, hybridQueueStateProvider,
        hybridQueueTrackRequesterProvider);
  }

  public static AudioVideoToggleUseCase getAudioVideoUseCase(StarlightModule instance,
      Application context, HybridQueueStateProvider hybridQueueStateProvider,
      HybridQueueTrackRequester hybridQueueTrackRequester) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so this binding never hands out null.
    return Preconditions.checkNotNullFromProvides(instance.getAudioVideoUseCase(context, hybridQueueStateProvider,
        hybridQueueTrackRequester));
  }
}

/*
 * Dagger factory that supplies HybridQueueTrackRequester from
 * StarlightModule.getHybridQueueTrackRequester, given the application and a
 * HybridQueueStateProvider. Each get() reads both providers and calls the module method again,
 * with no caching. The audio/video toggle factory takes such a requester together with a state
 * provider of the same type.
 */
package com.amazon.mp3.starlight.module;

import android.app.Application;

import com.amazon.mp3.prime.requester.HybridQueueTrackRequester;
import com.amazon.mp3.starlight.provider.HybridQueueStateProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StarlightModule_GetHybridQueueTrackRequesterFactory implements Factory<HybridQueueTrackRequester> {
  private final StarlightModule module;

  private final Provider<Application> contextProvider;

  // Supplies the queue state the requester is built with; each get() asks it again.
  private final Provider<HybridQueueStateProvider> hybridQueueStateProvider;

  public StarlightModule_GetHybridQueueTrackRequesterFactory(StarlightModule module,
      Provider<Application> contextProvider,
      Provider<HybridQueueStateProvider> hybridQueueStateProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.hybridQueueStateProvider = hybridQueueStateProvider;
  }

  @Override
  public HybridQueueTrackRequester get() {
    return getHybridQueueTrackRequester(module, contextProvider.get(), hybridQueueStateProvider.get());
  }

  public static StarlightModule_GetHybridQueueTrackRequesterFactory create(StarlightModule module,
      Provider<Application> contextProvider,
      Provider<HybridQueueStateProvider> hybridQueueStateProvider) {
    return new StarlightModule_GetHybridQueueTrackRequesterFactory(module, contextProvider, hybridQueueStateProvider);
  }

  public static HybridQueueTrackRequester getHybridQueueTrackRequester(StarlightModule instance,
      Application context, HybridQueueStateProvider hybridQueueStateProvider) {
    // Throws a NullPointerException if the module method returns null, so injected requesters are
    // never null.
    return Preconditions.checkNotNullFromProvides(instance.getHybridQueueTrackRequester(context, hybridQueueStateProvider));
  }
}

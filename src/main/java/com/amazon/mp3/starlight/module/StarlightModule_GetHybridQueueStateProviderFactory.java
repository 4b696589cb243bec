/*
 * Dagger factory that supplies HybridQueueStateProvider by calling
 * StarlightModule.getHybridQueueStateProvider, which needs no other dependencies; get() and the
 * static method both run it again on each call.
 */
package com.amazon.mp3.starlight.module;

import com.amazon.mp3.starlight.provider.HybridQueueStateProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StarlightModule_GetHybridQueueStateProviderFactory implements Factory<HybridQueueStateProvider> {
  private final StarlightModule module;

  public StarlightModule_GetHybridQueueStateProviderFactory(StarlightModule module) {
    this.module = module;
  }

  @Override
  public HybridQueueStateProvider get() {
    return getHybridQueueStateProvider(module);
  }

  public static StarlightModule_GetHybridQueueStateProviderFactory create(StarlightModule module) {
    return new StarlightModule_GetHybridQueueStateProviderFactory(module);
  }

  public static HybridQueueStateProvider getHybridQueueStateProvider(StarlightModule instance) {
    // A null from the module method makes checkNotNullFromProvides throw a NullPointerException
    // instead of passing null on.
    return Preconditions.checkNotNullFromProvides(instance.getHybridQueueStateProvider());
  }
}

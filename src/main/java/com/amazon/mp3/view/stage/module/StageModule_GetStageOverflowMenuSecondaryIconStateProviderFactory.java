/*
 * Hands out the StageOverflowMenuSecondaryIconStateProvider that the stage module builds, either
 * through the instance get() used as a Factory or through the static method for direct calls.
 * Neither path caches the value, so every call reaches the module again.
 */
package com.amazon.mp3.view.stage.module;

import com.amazon.mp3.view.stage.StageOverflowMenuSecondaryIconStateProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StageModule_GetStageOverflowMenuSecondaryIconStateProviderFactory implements Factory<StageOverflowMenuSecondaryIconStateProvider> {
  private final StageModule module;

  public StageModule_GetStageOverflowMenuSecondaryIconStateProviderFactory(StageModule module) {  
    this.module = module;
  }

  @Override
  public StageOverflowMenuSecondaryIconStateProvider get() {  
    return getStageOverflowMenuSecondaryIconStateProvider(module);
  }

  public static StageModule_GetStageOverflowMenuSecondaryIconStateProviderFactory create(StageModule module) {  
    return new StageModule_GetStageOverflowMenuSecondaryIconStateProviderFactory(module);
  }

  public static StageOverflowMenuSecondaryIconStateProvider getStageOverflowMenuSecondaryIconStateProvider(StageModule module) {  
    // Fails with an exception when the module returns null, so the result is never null.
    return Preconditions.checkNotNullFromProvides(module.getStageOverflowMenuSecondaryIconStateProvider());
  }
}

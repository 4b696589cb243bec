/*
 * Yields an OverlayXrayStateProvider from the stage module on demand; get() delegates to the
 * static method, so injected callers and direct callers follow one path.
 */
package com.amazon.mp3.view.stage.module;

import com.amazon.mp3.view.stage.overlay.OverlayXrayStateProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StageModule_GetOverlayXrayStateProviderFactory implements Factory<OverlayXrayStateProvider> {
  private final StageModule module;

  public StageModule_GetOverlayXrayStateProviderFactory(StageModule module) {  
    this.module = module;
  }

  @Override
  public OverlayXrayStateProvider get() {  
    return getOverlayXrayStateProvider(module);
  }

  public static StageModule_GetOverlayXrayStateProviderFactory create(StageModule module) {  
    return new StageModule_GetOverlayXrayStateProviderFactory(module);
  }

  public static OverlayXrayStateProvider getOverlayXrayStateProvider(StageModule module) {  
    // A null from module.getOverlayXrayStateProvider() makes this throw instead of returning, so
    // no caller receives null from here.
    return Preconditions.checkNotNullFromProvides(module.getOverlayXrayStateProvider());
  }
}

/*
 * Supplies the overlay type state provider from the stage module and fails on a null return
 * instead of passing it on.
 */
package com.amazon.mp3.view.stage.module;

import com.amazon.mp3.view.stage.overlay.OverlayTypeStateProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StageModule_GetOverlayTypeStateProviderFactory implements Factory<OverlayTypeStateProvider> {
  private final StageModule module;

  public StageModule_GetOverlayTypeStateProviderFactory(StageModule module) {  
    this.module = module;
  }

  @Override
  public OverlayTypeStateProvider get() {  
    return getOverlayTypeStateProvider(module);
  }

  /**
   * create only wraps the module; the module is not consulted until get() is called, and each
   * get() calls it again.
   */
  public static StageModule_GetOverlayTypeStateProviderFactory create(StageModule module) {  
    return new StageModule_GetOverlayTypeStateProviderFactory(module);
  }

  public static OverlayTypeStateProvider getOverlayTypeStateProvider(StageModule module) {  
    return Preconditions.checkNotNullFromProvides(module.getOverlayTypeStateProvider());
  }
}

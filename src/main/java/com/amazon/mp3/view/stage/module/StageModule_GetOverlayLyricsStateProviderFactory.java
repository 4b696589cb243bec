/*
 * Supplies the overlay lyrics state provider by calling the stage module's method and rejecting a
 * null result. get() and the static getOverlayLyricsStateProvider take the same path, so both ask
 * the module afresh on every call.
 */
package com.amazon.mp3.view.stage.module;

import com.amazon.mp3.view.stage.overlay.OverlayLyricsStateProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StageModule_GetOverlayLyricsStateProviderFactory implements Factory<OverlayLyricsStateProvider> {
  private final StageModule module;

  public StageModule_GetOverlayLyricsStateProviderFactory(StageModule module) {  
    this.module = module;
  }

  @Override
  public OverlayLyricsStateProvider get() {  
    return getOverlayLyricsStateProvider(module);
  }

  public static StageModule_GetOverlayLyricsStateProviderFactory create(StageModule module) {  
    return new StageModule_GetOverlayLyricsStateProviderFactory(module);
  }

  public static OverlayLyricsStateProvider getOverlayLyricsStateProvider(StageModule module) {  
    // checkNotNullFromProvides throws rather than hand back null.
    return Preconditions.checkNotNullFromProvides(module.getOverlayLyricsStateProvider());
  }
}

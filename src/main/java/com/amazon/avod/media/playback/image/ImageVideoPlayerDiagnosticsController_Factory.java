/*
 * Dagger factory that returns a new diagnostics controller on each get(); the factory holds no
 * state, so one shared instance serves all callers.
 */
package com.amazon.avod.media.playback.image;

import dagger.internal.Factory;

public final class ImageVideoPlayerDiagnosticsController_Factory implements Factory<ImageVideoPlayerDiagnosticsController> {
  private static final ImageVideoPlayerDiagnosticsController_Factory
      INSTANCE = new ImageVideoPlayerDiagnosticsController_Factory();

  public static Factory<ImageVideoPlayerDiagnosticsController> create() {
      return INSTANCE;
  }

  @Override
  public ImageVideoPlayerDiagnosticsController get() {
    return new ImageVideoPlayerDiagnosticsController();
  }

  
}

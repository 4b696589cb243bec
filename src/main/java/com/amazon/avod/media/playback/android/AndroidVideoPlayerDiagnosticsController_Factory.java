/*
 * Supplies diagnostics controllers through Dagger's Factory interface; create always returns one
 * shared factory, and each get call builds a new controller with no dependencies.
 */
package com.amazon.avod.media.playback.android;

import dagger.internal.Factory;

/**
 * Creates the AndroidVideoPlayerDiagnosticsController needed to facilitate diagnostics viewing
 * when using the {@link AndroidVideoPlayer}
 */
public final class AndroidVideoPlayerDiagnosticsController_Factory implements Factory<AndroidVideoPlayerDiagnosticsController> {
  private static final AndroidVideoPlayerDiagnosticsController_Factory INSTANCE = new AndroidVideoPlayerDiagnosticsController_Factory();

  @Override
  public AndroidVideoPlayerDiagnosticsController get() {  
    return new AndroidVideoPlayerDiagnosticsController();
  }

  public static Factory<AndroidVideoPlayerDiagnosticsController> create() {
    return INSTANCE;
  }
}

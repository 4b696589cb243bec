/*
 * Supplies RendererSchemeController objects to dependency injection through one shared, stateless
 * factory instance.
 */
package com.amazon.avod.media.playback.support;

import dagger.internal.Factory;

public final class RendererSchemeController_Factory implements Factory<RendererSchemeController> {
  private static final RendererSchemeController_Factory INSTANCE = new RendererSchemeController_Factory();

  public static Factory<RendererSchemeController> create() {
    return INSTANCE;
  }

  @Override
  public RendererSchemeController get() {
    // Each call builds a fresh controller, and its initialize() must run before calls such as
    // getRendererScheme(), which checks for it.
    return new RendererSchemeController();
  }
}

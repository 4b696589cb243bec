/*
 * Supplies a LoadableNativeLibrary to Dagger by delegating to the module's provider method.
 */
package com.amazon.avod.playerheuristics;

import com.amazon.avod.media.framework.libraries.LoadableNativeLibrary;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PlayerHeuristicsModule_Dagger_ProvidePlayerHeuristicsNativeLibraryFactory implements Factory<LoadableNativeLibrary> {
  private final PlayerHeuristicsModule_Dagger module;

  public PlayerHeuristicsModule_Dagger_ProvidePlayerHeuristicsNativeLibraryFactory(PlayerHeuristicsModule_Dagger module) {
    this.module = module;
  }

  @Override
  public LoadableNativeLibrary get() {
    // Calls the module on every get, so any caching is up to the module; a null result throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(module.providePlayerHeuristicsNativeLibrary(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static route to the same provider, without the null check.
   */
  public static LoadableNativeLibrary proxyProvidePlayerHeuristicsNativeLibrary(PlayerHeuristicsModule_Dagger instance) {
    return instance.providePlayerHeuristicsNativeLibrary();
  }
}

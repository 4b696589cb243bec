/*
 * Supplies a SharingProvider that the module builds with no inputs. get() calls the module anew
 * every time, through a helper that rejects null.
 */
package com.amazon.mp3.find.dagger;

import com.amazon.music.skyfire.ui.providers.SharingProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FindModule_ProvideSharingProviderFactory implements Factory<SharingProvider> {
  private final FindModule module;

  public FindModule_ProvideSharingProviderFactory(FindModule module) {
    this.module = module;
  }

  @Override
  public SharingProvider get() {
    return provideSharingProvider(module);
  }

  /**
   * Static entry point equivalent to the constructor. It only stores the module and calls nothing.
   */
  public static FindModule_ProvideSharingProviderFactory create(FindModule module) {
    return new FindModule_ProvideSharingProviderFactory(module);
  }

  public static SharingProvider provideSharingProvider(FindModule instance) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideSharingProvider());
  }
}

/*
 * Forwards each Dagger request for a ShareProvider to CurateModule and throws NullPointerException
 * if the module returns null.
 */
package com.amazon.mp3.curate.dagger;

import com.amazon.music.curate.provider.ShareProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CurateModule_ProvideShareProviderFactory implements Factory<ShareProvider> {
  /**
   * Holds the module supplied at construction; get calls it each time with no caching.
   */
  private CurateModule module;

  public CurateModule_ProvideShareProviderFactory(CurateModule module) {
    this.module = module;
  }

  public static ShareProvider provideShareProvider(CurateModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideShareProvider());
  }

  @Override
  public ShareProvider get() {
    return provideShareProvider(module);
  }
}

/*
 * Supplies BaseDrmSystem by resolving a DrmSystemImpl from its provider on each get and passing it
 * through the module's provideBaseDrmSystem method. A null result throws a NullPointerException
 * with an explanatory message, because the provides method is not marked nullable.
 */
package com.amazon.avod.drm;

import com.amazon.avod.drm.playready.DrmSystemImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DrmModule_Dagger_ProvideBaseDrmSystemFactory implements Factory<BaseDrmSystem> {
  private final DrmModule_Dagger module;

  private final Provider<DrmSystemImpl> drmSystemImplProvider;

  public DrmModule_Dagger_ProvideBaseDrmSystemFactory(DrmModule_Dagger module,
      Provider<DrmSystemImpl> drmSystemImplProvider) {
    this.module = module;
    this.drmSystemImplProvider = drmSystemImplProvider;
  }

  @Override
  public BaseDrmSystem get() {
    return Preconditions.checkNotNull(module.provideBaseDrmSystem(drmSystemImplProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BaseDrmSystem> create(DrmModule_Dagger module,
      Provider<DrmSystemImpl> drmSystemImplProvider) {
    return new DrmModule_Dagger_ProvideBaseDrmSystemFactory(module, drmSystemImplProvider);
  }
}

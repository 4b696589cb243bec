/*
 * Supplies the MediaComponent binding by resolving a DrmLicenseCleaner from its provider on each
 * get and passing it through the module's provideLicenseCleaner method. A null result fails fast
 * with a NullPointerException instead of being handed to consumers.
 */
package com.amazon.avod.drm;

import com.amazon.avod.media.framework.MediaComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DrmModule_Dagger_ProvideLicenseCleanerFactory implements Factory<MediaComponent> {
  private final DrmModule_Dagger module;

  private final Provider<DrmLicenseCleaner> licenseCleanerProvider;

  public DrmModule_Dagger_ProvideLicenseCleanerFactory(DrmModule_Dagger module,
      Provider<DrmLicenseCleaner> licenseCleanerProvider) {
    this.module = module;
    this.licenseCleanerProvider = licenseCleanerProvider;
  }

  @Override
  public MediaComponent get() {
    return Preconditions.checkNotNull(module.provideLicenseCleaner(licenseCleanerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MediaComponent> create(DrmModule_Dagger module,
      Provider<DrmLicenseCleaner> licenseCleanerProvider) {
    return new DrmModule_Dagger_ProvideLicenseCleanerFactory(module, licenseCleanerProvider);
  }
}

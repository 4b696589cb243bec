/*
 * Provides the PowerManagementLockFactory by taking an AndroidLockFactory from the provider and
 * returning it unchanged through the module. get() throws a NullPointerException rather than
 * return null.
 */
package com.amazon.avod.media.guice;

import com.amazon.avod.media.framework.platform.power.AndroidLockFactory;
import com.amazon.avod.media.framework.platform.power.PowerManagementLockFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "PMD",
    "all"
})
public final class MediaModule_Dagger_ProvidePowerManagementLockFactoryFactory implements Factory<PowerManagementLockFactory> {
  private final MediaModule_Dagger module;

  // Queried on each get() call; this class holds only the provider.
  private final Provider<AndroidLockFactory> factoryProvider;

  public MediaModule_Dagger_ProvidePowerManagementLockFactoryFactory(MediaModule_Dagger module, Provider<AndroidLockFactory> factoryProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public PowerManagementLockFactory get() {
    // The result is the provider's AndroidLockFactory, seen through the interface. The check
    // rejects only a null from the provider.
    return Preconditions.checkNotNull(module.providePowerManagementLockFactory(factoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  // Static shorthand for the constructor.
  public static Factory<PowerManagementLockFactory> create(MediaModule_Dagger module, Provider<AndroidLockFactory> factoryProvider) {
    return new MediaModule_Dagger_ProvidePowerManagementLockFactoryFactory(module, factoryProvider);
  }
}

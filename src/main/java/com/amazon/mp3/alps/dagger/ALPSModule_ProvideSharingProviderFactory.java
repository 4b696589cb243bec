/*
 * Dagger factory for the skyfire SharingProvider, with no inputs besides the module. get()
 * delegates to the static provideSharingProvider, which calls ALPSModule.provideSharingProvider
 * and throws if it returns null. create() wraps the module so component code can keep the factory
 * and call it later.
 */
package com.amazon.mp3.alps.dagger;

import com.amazon.music.skyfire.ui.providers.SharingProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ALPSModule_ProvideSharingProviderFactory implements Factory<SharingProvider> {
  private final ALPSModule module;

  public ALPSModule_ProvideSharingProviderFactory(ALPSModule module) {
    this.module = module;
  }

  @Override
  public SharingProvider get() {
    return provideSharingProvider(module);
  }

  public static ALPSModule_ProvideSharingProviderFactory create(ALPSModule module) {
    return new ALPSModule_ProvideSharingProviderFactory(module);
  }

  public static SharingProvider provideSharingProvider(ALPSModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSharingProvider());
  }
}

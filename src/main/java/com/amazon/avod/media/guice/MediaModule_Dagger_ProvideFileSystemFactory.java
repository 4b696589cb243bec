/*
 * Provides the FileSystem by taking an AndroidPlatform from the provider and returning that same
 * object through the module. get() throws a NullPointerException on null. The static proxy does
 * the same for a platform the caller supplies.
 */
package com.amazon.avod.media.guice;

import com.amazon.avod.media.framework.platform.AndroidPlatform;
import com.amazon.avod.media.framework.platform.FileSystem;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "PMD",
    "all"
})
public final class MediaModule_Dagger_ProvideFileSystemFactory implements Factory<FileSystem> {
  private final MediaModule_Dagger module;

  // Asked on every get() call; the platform it returns is the FileSystem handed out.
  private final Provider<AndroidPlatform> platformProvider;

  public MediaModule_Dagger_ProvideFileSystemFactory(MediaModule_Dagger module, Provider<AndroidPlatform> platformProvider) {
    this.module = module;
    this.platformProvider = platformProvider;
  }

  @Override
  public FileSystem get() {
    // Because the module returns its argument, the result is the platform instance itself, and the
    // check only rejects a null platform.
    return Preconditions.checkNotNull(module.provideFileSystem(platformProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  // Static shorthand for the constructor.
  public static Factory<FileSystem> create(MediaModule_Dagger module, Provider<AndroidPlatform> platformProvider) {
    return new MediaModule_Dagger_ProvideFileSystemFactory(module, platformProvider);
  }

  /**
   * Proxies {@link MediaModule_Dagger#provideFileSystem(AndroidPlatform)}.
   */
  public static FileSystem proxyProvideFileSystem(MediaModule_Dagger instance, AndroidPlatform platform) {
    // Calls the module directly with the caller's platform, skipping the provider and the null
    // check.
    return instance.provideFileSystem(platform);
  }
}

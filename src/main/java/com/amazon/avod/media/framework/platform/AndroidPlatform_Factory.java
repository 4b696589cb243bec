/*
 * Dagger factory that keeps one shared instance of itself and builds a new AndroidPlatform on
 * every get() call.
 */
package com.amazon.avod.media.framework.platform;

import dagger.internal.Factory;

import javax.annotation.Nonnull;

public final class AndroidPlatform_Factory implements Factory<AndroidPlatform> {
  private static final AndroidPlatform_Factory INSTANCE =
      new AndroidPlatform_Factory();

  @Override
  @Nonnull
  public AndroidPlatform get() {
    return new AndroidPlatform();
  }

  public static Factory<AndroidPlatform> create() {
    return INSTANCE;
  }
}

/*
 * Supplies a NotificationProvider by asking the ExploreModule for one, passing a Context taken
 * from an injected Provider each time a value is requested. The static provideNotificationProvider
 * can be called without a factory object, and get() goes through it so both paths share one null
 * check.
 */
package com.amazon.mp3.explore.dagger;

import android.content.Context;

import com.amazon.music.skyfire.ui.providers.NotificationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExploreModule_ProvideNotificationProviderFactory implements Factory<NotificationProvider> {
  private final ExploreModule module;

  private final Provider<Context> contextProvider;

  public ExploreModule_ProvideNotificationProviderFactory(ExploreModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationProvider get() {
    // The Context is read from its Provider on every call instead of being held from construction,
    // and this factory keeps no instance of its own.
    return provideNotificationProvider(module, contextProvider.get());
  }

  public static ExploreModule_ProvideNotificationProviderFactory create(ExploreModule module,
      Provider<Context> contextProvider) {
    return new ExploreModule_ProvideNotificationProviderFactory(module, contextProvider);
  }

  public static NotificationProvider provideNotificationProvider(ExploreModule instance,
      Context context) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so a missing value fails here rather than later where it is used.
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationProvider(context));
  }
}

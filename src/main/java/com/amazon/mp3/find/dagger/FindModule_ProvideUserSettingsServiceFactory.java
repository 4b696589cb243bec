/*
 * Supplies a UserSettingsService that the module builds from an Android Context. get() fetches the
 * Context on each call and delegates to the static helper, which refuses a null result.
 */
package com.amazon.mp3.find.dagger;

import android.content.Context;

import com.amazon.music.find.service.UserSettingsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindModule_ProvideUserSettingsServiceFactory implements Factory<UserSettingsService> {
  private FindModule module;

  private Provider<Context> contextProvider;

  public FindModule_ProvideUserSettingsServiceFactory(FindModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public UserSettingsService get() {
    // No service instance is kept here, so each call fetches a Context and invokes the module
    // again.
    return provideUserSettingsService(module, contextProvider.get());
  }

  public static UserSettingsService provideUserSettingsService(final FindModule module, final Context context) {
    // A null service from the module triggers a NullPointerException rather than being returned.
    return Preconditions.checkNotNullFromProvides(module.provideUserSettingsService(context));
  }
}

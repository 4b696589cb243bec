/*
 * Dagger factory for AppDatabase. Each get() call fetches a Context from its provider and passes
 * it to FindModule.provideAppDatabase. The static provideAppDatabase lets callers skip the factory
 * object.
 */
package com.amazon.mp3.find.dagger;

import android.content.Context;

import com.amazon.music.find.data.database.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindModule_ProvideAppDatabaseFactory implements Factory<AppDatabase> {
  private FindModule module;

  private Provider<Context> contextProvider;

  public FindModule_ProvideAppDatabaseFactory(FindModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static AppDatabase provideAppDatabase(FindModule instance, Context context) {
    // Throws if the module method returns null, so consumers never receive a null database.
    return Preconditions.checkNotNullFromProvides(instance.provideAppDatabase(context));
  }

  @Override
  public AppDatabase get() {
    return provideAppDatabase(module, contextProvider.get());
  }
}

/*
 * Produces DBOpenHelperSupplier instances for the graph by resolving a Context, passing it to the
 * module, and failing with a NullPointerException if the module returns null.
 */
package com.amazon.avod.media.events.dagger;

import android.content.Context;

import com.amazon.avod.db.DBOpenHelperSupplier;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MediaEventModule_Dagger_ProvideDBOpenHelperSupplierFactory implements Factory<DBOpenHelperSupplier> {
  private final MediaEventModule_Dagger module;
  private final Provider<Context> contextProvider;
  
  public MediaEventModule_Dagger_ProvideDBOpenHelperSupplierFactory(MediaEventModule_Dagger module, Provider<Context> contextProvider) {  
    this.module = module;
    this.contextProvider = contextProvider;
  }
  
  @Override
  public DBOpenHelperSupplier get() {      
    // The Context is fetched on each call, and the module converts it to the application context
    // itself, so any Context binding works here.
    return Preconditions.checkNotNull(
        module.provideDBOpenHelperSupplier(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to calling the constructor with the same module and provider.
   */
  public static Factory<DBOpenHelperSupplier> create(MediaEventModule_Dagger module, Provider<Context> contextProvider) {    
    return new MediaEventModule_Dagger_ProvideDBOpenHelperSupplierFactory(module, contextProvider);
  }
}

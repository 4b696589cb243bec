/*
 * Supplies the event DAO by resolving a DBOpenHelperSupplier and passing it to the module's
 * provideMediaEventDAO; the result is null-checked before it is returned.
 */
package com.amazon.avod.media.events.dagger;

import com.amazon.avod.db.DBOpenHelperSupplier;
import com.amazon.avod.media.events.dao.MediaEventDAO;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MediaEventModule_Dagger_ProvideMediaEventDAOFactory implements Factory<MediaEventDAO> {
  private final MediaEventModule_Dagger module;
  private final Provider<DBOpenHelperSupplier> dbOpenHelperSupplierProvider;
  
  public MediaEventModule_Dagger_ProvideMediaEventDAOFactory(MediaEventModule_Dagger module, Provider<DBOpenHelperSupplier> dbOpenHelperSupplierProvider) {  
    this.module = module;
    this.dbOpenHelperSupplierProvider = dbOpenHelperSupplierProvider;
  }
  
  @Override
  public MediaEventDAO get() {      
    // Each get() resolves the supplier first and then builds a new SQLite-backed DAO from it
    // through the module; nothing is cached in this factory.
    return Preconditions.checkNotNull(
        module.provideMediaEventDAO(dbOpenHelperSupplierProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static factory method that takes the same arguments as the constructor.
   */
  public static Factory<MediaEventDAO> create(MediaEventModule_Dagger module, Provider<DBOpenHelperSupplier> dbOpenHelperSupplierProvider) {    
    return new MediaEventModule_Dagger_ProvideMediaEventDAOFactory(module, dbOpenHelperSupplierProvider);
  }
}

/*
 * Supplies the MediaReportDAO by resolving the database helper supplier and a Context and then
 * calling the module's provideMediaReportDAO; a null return fails with a NullPointerException.
 */
package com.amazon.avod.media.events.dagger;

import android.content.Context;

import com.amazon.avod.db.DBOpenHelperSupplier;
import com.amazon.avod.media.events.dao.MediaReportDAO;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MediaEventModule_Dagger_ProvideMediaReportDAOFactory implements Factory<MediaReportDAO> {
  private final MediaEventModule_Dagger module;
  private final Provider<DBOpenHelperSupplier> dbOpenHelperSupplierProvider;
  /**
   * Unlike in the DB supplier factory, this Context is passed to the DAO as is; the module does
   * not switch it to the application context.
   */
  private final Provider<Context> contextProvider;
  
  public MediaEventModule_Dagger_ProvideMediaReportDAOFactory(MediaEventModule_Dagger module, Provider<DBOpenHelperSupplier> dbOpenHelperSupplierProvider, Provider<Context> contextProvider) {  
    this.module = module;
    this.dbOpenHelperSupplierProvider = dbOpenHelperSupplierProvider;
    this.contextProvider = contextProvider;
  }
  
  @Override
  public MediaReportDAO get() {      
    // The supplier is resolved before the Context, matching the parameter order of the module
    // method.
    return Preconditions.checkNotNull(
        module.provideMediaReportDAO(dbOpenHelperSupplierProvider.get(), contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MediaReportDAO> create(MediaEventModule_Dagger module, Provider<DBOpenHelperSupplier> dbOpenHelperSupplierProvider, Provider<Context> contextProvider) {    
    return new MediaEventModule_Dagger_ProvideMediaReportDAOFactory(module, dbOpenHelperSupplierProvider, contextProvider);
  }
}

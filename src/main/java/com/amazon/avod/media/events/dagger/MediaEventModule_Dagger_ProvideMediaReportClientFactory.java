/*
 * Provides the media report client straight from the module, which needs no injected inputs, and
 * throws a NullPointerException if the module returns null.
 */
package com.amazon.avod.media.events.dagger;

import com.amazon.avod.media.events.clientapi.MediaReportClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MediaEventModule_Dagger_ProvideMediaReportClientFactory implements Factory<MediaReportClient> {
  private final MediaEventModule_Dagger module;
  
  public MediaEventModule_Dagger_ProvideMediaReportClientFactory(MediaEventModule_Dagger module) {  
    this.module = module;
  }
  
  @Override
  public MediaReportClient get() {      
    // No providers are resolved here; each call creates a new Bolt client through the module.
    return Preconditions.checkNotNull(
        module.provideMediaReportClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MediaReportClient> create(MediaEventModule_Dagger module) {    
    return new MediaEventModule_Dagger_ProvideMediaReportClientFactory(module);
  }
}

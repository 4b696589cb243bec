/*
 * Provides MediaReportDispatcherServices by resolving the report client and passing it to the
 * module, which adds its own config and the network connection manager; a null result is rejected.
 */
package com.amazon.avod.media.events.dagger;

import com.amazon.avod.media.events.MediaReportDispatcherServices;
import com.amazon.avod.media.events.clientapi.MediaReportClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MediaEventModule_Dagger_ProvideMediaReportDispatcherServicesFactory implements Factory<MediaReportDispatcherServices> {
  private final MediaEventModule_Dagger module;
  private final Provider<MediaReportClient> mediaReportClientProvider;
  
  public MediaEventModule_Dagger_ProvideMediaReportDispatcherServicesFactory(MediaEventModule_Dagger module, Provider<MediaReportClient> mediaReportClientProvider) {  
    this.module = module;
    this.mediaReportClientProvider = mediaReportClientProvider;
  }
  
  @Override
  public MediaReportDispatcherServices get() {      
    // The client is fetched on every call, so each resolution of the services also resolves a
    // report client through its provider.
    return Preconditions.checkNotNull(
        module.provideMediaReportDispatcherServices(mediaReportClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor.
   */
  public static Factory<MediaReportDispatcherServices> create(MediaEventModule_Dagger module, Provider<MediaReportClient> mediaReportClientProvider) {    
    return new MediaEventModule_Dagger_ProvideMediaReportDispatcherServicesFactory(module, mediaReportClientProvider);
  }
}

/*
 * Provides the MediaEventQueue by resolving the event DAO and letting the module wrap it in a
 * persistent queue with its own Jackson mapper, rejecting a null result.
 */
package com.amazon.avod.media.events.dagger;

import com.amazon.avod.media.events.MediaEventQueue;
import com.amazon.avod.media.events.dao.MediaEventDAO;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MediaEventModule_Dagger_ProvideMediaEventQueueFactory implements Factory<MediaEventQueue> {
  private final MediaEventModule_Dagger module;
  private final Provider<MediaEventDAO> mediaEventDAOProvider;
  
  public MediaEventModule_Dagger_ProvideMediaEventQueueFactory(MediaEventModule_Dagger module, Provider<MediaEventDAO> mediaEventDAOProvider) {  
    this.module = module;
    this.mediaEventDAOProvider = mediaEventDAOProvider;
  }
  
  @Override
  public MediaEventQueue get() {      
    // Every call builds a new queue and a new ObjectMapper through the module; this factory caches
    // nothing.
    return Preconditions.checkNotNull(
        module.provideMediaEventQueue(mediaEventDAOProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MediaEventQueue> create(MediaEventModule_Dagger module, Provider<MediaEventDAO> mediaEventDAOProvider) {    
    return new MediaEventModule_Dagger_ProvideMediaEventQueueFactory(module, mediaEventDAOProvider);
  }
}

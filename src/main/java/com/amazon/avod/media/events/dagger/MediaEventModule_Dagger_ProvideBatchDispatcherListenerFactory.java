/*
 * Hands BatchDispatcherListener instances to the graph by passing the resolved producer set to the
 * module's provideBatchDispatcherListener and rejecting a null result.
 */
package com.amazon.avod.media.events.dagger;

import com.amazon.avod.media.events.BatchDispatcherListener;
import com.amazon.avod.media.events.MediaEventProducer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

public final class MediaEventModule_Dagger_ProvideBatchDispatcherListenerFactory implements Factory<BatchDispatcherListener> {
  private final MediaEventModule_Dagger module;
  /**
   * The whole set of producers arrives through one provider and is fetched again on every get().
   */
  private final Provider<Set<MediaEventProducer>> producersProvider;
  
  public MediaEventModule_Dagger_ProvideBatchDispatcherListenerFactory(MediaEventModule_Dagger module, Provider<Set<MediaEventProducer>> producersProvider) {  
    this.module = module;
    this.producersProvider = producersProvider;
  }
  
  @Override
  public BatchDispatcherListener get() {      
    // A null return from the module throws a NullPointerException with this message instead of
    // being handed out.
    return Preconditions.checkNotNull(
        module.provideBatchDispatcherListener(producersProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BatchDispatcherListener> create(MediaEventModule_Dagger module, Provider<Set<MediaEventProducer>> producersProvider) {    
    return new MediaEventModule_Dagger_ProvideBatchDispatcherListenerFactory(module, producersProvider);
  }
}

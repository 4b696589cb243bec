/*
 * Provides the scheduled executor by calling the module, which creates a scheduled pool with two
 * core threads, and rejects a null result.
 */
package com.amazon.avod.media.events.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.ScheduledExecutorService;

public final class MediaEventModule_Dagger_ProvideScheduledExecutorServiceFactory implements Factory<ScheduledExecutorService> {
  private final MediaEventModule_Dagger module;
  
  public MediaEventModule_Dagger_ProvideScheduledExecutorServiceFactory(MediaEventModule_Dagger module) {  
    this.module = module;
  }
  
  @Override
  public ScheduledExecutorService get() {      
    // Each get() returns a newly created pool, so shutting one down has no effect on pools
    // returned by other calls.
    return Preconditions.checkNotNull(
        module.provideScheduledExecutorService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ScheduledExecutorService> create(MediaEventModule_Dagger module) {    
    return new MediaEventModule_Dagger_ProvideScheduledExecutorServiceFactory(module);
  }
}

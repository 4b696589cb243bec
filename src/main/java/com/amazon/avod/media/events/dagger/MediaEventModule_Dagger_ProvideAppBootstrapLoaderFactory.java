/*
 * Supplies AloysiusBootstrapLoader instances to the injection graph by delegating to the module's
 * provideAppBootstrapLoader. It holds the module and four providers, resolves each provider only
 * when get() runs, and passes the results in the order the module method declares them. The result
 * is null-checked, so a provide method that returns null fails at once instead of passing null
 * onward.
 */
package com.amazon.avod.media.events.dagger;

import com.amazon.avod.media.events.AloysiusBootstrapLoader;
import com.amazon.avod.media.events.MediaEventDispatcher;
import com.amazon.avod.media.events.MediaReportDispatcherServices;
import com.amazon.avod.media.events.clientapi.MediaReportClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

public final class MediaEventModule_Dagger_ProvideAppBootstrapLoaderFactory implements Factory<AloysiusBootstrapLoader> {
  private final MediaEventModule_Dagger module;
  /**
   * Providers rather than instances are stored, so building this factory does not yet build the
   * client, dispatcher, services or executor; each is created on demand inside get().
   */
  private final Provider<MediaReportClient> mediaReportClientProvider;
  private final Provider<MediaEventDispatcher> mediaEventDispatcherProvider;
  private final Provider<MediaReportDispatcherServices> mediaReportDispatcherServicesProvider;
  private final Provider<ScheduledExecutorService> executorServiceProvider;
  
  public MediaEventModule_Dagger_ProvideAppBootstrapLoaderFactory(MediaEventModule_Dagger module, Provider<MediaReportClient> mediaReportClientProvider, Provider<MediaEventDispatcher> mediaEventDispatcherProvider, Provider<MediaReportDispatcherServices> mediaReportDispatcherServicesProvider, Provider<ScheduledExecutorService> executorServiceProvider) {  
    this.module = module;
    this.mediaReportClientProvider = mediaReportClientProvider;
    this.mediaEventDispatcherProvider = mediaEventDispatcherProvider;
    this.mediaReportDispatcherServicesProvider = mediaReportDispatcherServicesProvider;
    this.executorServiceProvider = executorServiceProvider;
  }
  
  @Override
  public AloysiusBootstrapLoader get() {      
    // The providers are read in argument order: client, dispatcher, services, executor.
    // Preconditions.checkNotNull throws a NullPointerException carrying the message below if the
    // module returns null.
    return Preconditions.checkNotNull(
        module.provideAppBootstrapLoader(mediaReportClientProvider.get(),
                                     mediaEventDispatcherProvider.get(),
                                     mediaReportDispatcherServicesProvider.get(),
                                     executorServiceProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shorthand for the constructor, taking the same arguments in the same order.
   */
  public static Factory<AloysiusBootstrapLoader> create(MediaEventModule_Dagger module, Provider<MediaReportClient> mediaReportClientProvider, Provider<MediaEventDispatcher> mediaEventDispatcherProvider, Provider<MediaReportDispatcherServices> mediaReportDispatcherServicesProvider, Provider<ScheduledExecutorService> executorServiceProvider) {    
    return new MediaEventModule_Dagger_ProvideAppBootstrapLoaderFactory(module, mediaReportClientProvider, mediaEventDispatcherProvider, mediaReportDispatcherServicesProvider, executorServiceProvider);
  }
}

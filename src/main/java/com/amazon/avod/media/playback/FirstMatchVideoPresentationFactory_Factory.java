/*
 * Builds a FirstMatchVideoPresentationFactory for Dagger by resolving the Sye factory and the set
 * of other factories from their providers each time get() is called.
 */
package com.amazon.avod.media.playback;

import com.amazon.avod.playback.sye.SyeVideoPresentationFactory;

import dagger.internal.Factory;

import java.util.Set;

import javax.inject.Provider;

public final class FirstMatchVideoPresentationFactory_Factory implements Factory<FirstMatchVideoPresentationFactory> {
  private final Provider<SyeVideoPresentationFactory> syeVideoPresentationFactoryProvider;
  
  private final Provider<Set<VideoPresentationFactory>> factoriesProvider;
  
  public FirstMatchVideoPresentationFactory_Factory(Provider<SyeVideoPresentationFactory> syeVideoPresentationFactoryProvider, Provider<Set<VideoPresentationFactory>> factoriesProvider) {  
    this.syeVideoPresentationFactoryProvider = syeVideoPresentationFactoryProvider;
    this.factoriesProvider = factoriesProvider;
  }

  @Override
  public FirstMatchVideoPresentationFactory get() {  
    // A new FirstMatchVideoPresentationFactory is built on each get() and nothing is cached here.
    // Both providers are queried at that moment, so their own scoping decides whether the Sye
    // factory and the factory set are shared between the instances.
    return new FirstMatchVideoPresentationFactory(syeVideoPresentationFactoryProvider.get(), factoriesProvider.get());
  }

  public static Factory<FirstMatchVideoPresentationFactory> create(Provider<SyeVideoPresentationFactory> syeVideoPresentationFactoryProvider, Provider<Set<VideoPresentationFactory>> factoriesProvider) {  
    return new FirstMatchVideoPresentationFactory_Factory(syeVideoPresentationFactoryProvider, factoriesProvider);
  }
}

/*
 * Supplies a MediaComponent by asking QoSModule_Dagger to wrap the QosEventModelMediaComponent
 * taken from its provider, and refuses a null result.
 */
package com.amazon.avod.qos;

import com.amazon.avod.media.framework.MediaComponent;
import com.amazon.avod.qos.internal.event.QosEventModelMediaComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class QoSModule_Dagger_ProvideEventModelMediaComponentFactory implements Factory<MediaComponent> {
  private final QoSModule_Dagger module;

  private final Provider<QosEventModelMediaComponent> componentProvider;

  public QoSModule_Dagger_ProvideEventModelMediaComponentFactory(QoSModule_Dagger module, Provider<QosEventModelMediaComponent> componentProvider) {
    this.module = module;
    this.componentProvider = componentProvider;
  }

  @Override
  public MediaComponent get() {
    // Each call takes a component from the provider and throws a NullPointerException with this
    // message if the module returns null.
    return Preconditions.checkNotNull(module.provideEventModelMediaComponent(componentProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static way to build this factory from a module and a provider.
   */
  public static Factory<MediaComponent> create(QoSModule_Dagger module, Provider<QosEventModelMediaComponent> componentProvider) {
    return new QoSModule_Dagger_ProvideEventModelMediaComponentFactory(module, componentProvider);
  }
}

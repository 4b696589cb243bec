/*
 * Dagger factory whose create method always returns one shared stateless INSTANCE. Each get call
 * builds a new QosEventModelMediaComponent through its default constructor.
 */
package com.amazon.avod.qos.internal.event;

import dagger.internal.Factory;

public final class QosEventModelMediaComponent_Factory implements Factory<QosEventModelMediaComponent> {
  private static final QosEventModelMediaComponent_Factory INSTANCE = new QosEventModelMediaComponent_Factory();

  public static Factory<QosEventModelMediaComponent> create() {
      return INSTANCE;
  }

  @Override
  public QosEventModelMediaComponent get() {
    return new QosEventModelMediaComponent();
  }
}

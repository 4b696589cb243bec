/*
 * Provides the Jackson ObjectMapper for injection by asking the module on each get.
 */
package com.dalbera.app.contacts.common.dagger.modules;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands back the object mapper the module builds.
 */
public final class CommonModule_ProvideObjectMapperFactory implements Factory<ObjectMapper> {
  private final CommonModule module;

  public CommonModule_ProvideObjectMapperFactory(CommonModule module) {
    this.module = module;
  }

  @Override
  public ObjectMapper get() {
    // Whether callers share one mapper depends on the module, as this factory keeps none; a null
    // result raises NullPointerException.
    return Preconditions.checkNotNull(module.provideObjectMapper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ObjectMapper> create(CommonModule module) {
    return new CommonModule_ProvideObjectMapperFactory(module);
  }
}

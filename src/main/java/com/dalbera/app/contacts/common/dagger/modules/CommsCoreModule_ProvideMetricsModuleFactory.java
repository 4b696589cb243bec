/*
 * Adapts CommsCoreModule to a Factory of the metrics service. Unlike the identity and feature-flag
 * factories, get checks the stored service for null. A module built with the no-argument
 * constructor therefore makes get throw NullPointerException.
 */
package com.dalbera.app.contacts.common.dagger.modules;

import com.amazon.commscore.api.metrics.AlexaCommsCoreMetricsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommsCoreModule_ProvideMetricsModuleFactory implements Factory<AlexaCommsCoreMetricsService> {
  private final CommsCoreModule module;

  public CommsCoreModule_ProvideMetricsModuleFactory(CommsCoreModule module) {
    this.module = module;
  }

  @Override
  public AlexaCommsCoreMetricsService get() {
    return Preconditions.checkNotNull(module.provideMetricsModule(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AlexaCommsCoreMetricsService> create(CommsCoreModule module) {
    return new CommsCoreModule_ProvideMetricsModuleFactory(module);
  }
}

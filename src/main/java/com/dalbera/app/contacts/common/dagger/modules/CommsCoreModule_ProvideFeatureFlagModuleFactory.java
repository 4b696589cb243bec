/*
 * Adapts CommsCoreModule to a Factory of the feature-flag service, and get returns the module's
 * stored service on each call. There is no null check, so a module built without arguments yields
 * null.
 */
package com.dalbera.app.contacts.common.dagger.modules;

import com.amazon.commscore.api.featureflag.AlexaCommsCoreFeatureService;

import dagger.internal.Factory;

public final class CommsCoreModule_ProvideFeatureFlagModuleFactory implements Factory<AlexaCommsCoreFeatureService> {
  private final CommsCoreModule module;

  public CommsCoreModule_ProvideFeatureFlagModuleFactory(CommsCoreModule module) {
    this.module = module;
  }

  @Override
  public AlexaCommsCoreFeatureService get() {
    return module.provideFeatureFlagModule();
  }

  public static Factory<AlexaCommsCoreFeatureService> create(CommsCoreModule module) {
    return new CommsCoreModule_ProvideFeatureFlagModuleFactory(module);
  }
}

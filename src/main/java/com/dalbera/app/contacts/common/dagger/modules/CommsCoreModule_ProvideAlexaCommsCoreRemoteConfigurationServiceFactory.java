/*
 * Adapts CommsCoreModule to a Factory of the remote-configuration service, and get delegates to
 * the module on every call and returns the stored service unchanged. No null check is applied, so
 * a module built with no arguments yields null here rather than an exception.
 */
package com.dalbera.app.contacts.common.dagger.modules;

import com.amazon.commscore.api.remoteconfiguration.AlexaCommsCoreRemoteConfigurationService;

import dagger.internal.Factory;

public final class CommsCoreModule_ProvideAlexaCommsCoreRemoteConfigurationServiceFactory implements Factory<AlexaCommsCoreRemoteConfigurationService> {
  private final CommsCoreModule module;

  public CommsCoreModule_ProvideAlexaCommsCoreRemoteConfigurationServiceFactory(
      CommsCoreModule module) {
    this.module = module;
  }

  @Override
  public AlexaCommsCoreRemoteConfigurationService get() {
    return module.provideAlexaCommsCoreRemoteConfigurationService();
  }

  public static Factory<AlexaCommsCoreRemoteConfigurationService> create(CommsCoreModule module) {
    return new CommsCoreModule_ProvideAlexaCommsCoreRemoteConfigurationServiceFactory(module);
  }
}

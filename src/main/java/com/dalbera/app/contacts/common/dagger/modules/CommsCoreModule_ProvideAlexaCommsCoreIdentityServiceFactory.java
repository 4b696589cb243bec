/*
 * Adapts CommsCoreModule to a Factory of the identity service, and get returns the module's stored
 * service each time. Unlike several other factories here it does no null check, so with a module
 * built without arguments, get returns null.
 */
package com.dalbera.app.contacts.common.dagger.modules;

import com.amazon.commscore.api.identity.AlexaCommsCoreIdentityService;

import dagger.internal.Factory;

public final class CommsCoreModule_ProvideAlexaCommsCoreIdentityServiceFactory implements Factory<AlexaCommsCoreIdentityService> {
  private final CommsCoreModule module;

  public CommsCoreModule_ProvideAlexaCommsCoreIdentityServiceFactory(CommsCoreModule module) {
    this.module = module;
  }

  @Override
  public AlexaCommsCoreIdentityService get() {
    return module.provideAlexaCommsCoreIdentityService();
  }

  public static Factory<AlexaCommsCoreIdentityService> create(CommsCoreModule module) {
    return new CommsCoreModule_ProvideAlexaCommsCoreIdentityServiceFactory(module);
  }
}

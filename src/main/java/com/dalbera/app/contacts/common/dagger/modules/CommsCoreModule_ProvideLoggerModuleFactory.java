/*
 * Adapts CommsCoreModule to a Factory of IContactsLogger. Because the module builds a new
 * ContactsLogger per call, each get returns a fresh logger rather than a shared one. A null return
 * would raise NullPointerException with the Preconditions message.
 */
package com.dalbera.app.contacts.common.dagger.modules;

import com.dalbera.app.contacts.interfaces.IContactsLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommsCoreModule_ProvideLoggerModuleFactory implements Factory<IContactsLogger> {
  private final CommsCoreModule module;

  public CommsCoreModule_ProvideLoggerModuleFactory(CommsCoreModule module) {
    this.module = module;
  }

  @Override
  public IContactsLogger get() {
    return Preconditions.checkNotNull(module.provideLoggerModule(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IContactsLogger> create(CommsCoreModule module) {
    return new CommsCoreModule_ProvideLoggerModuleFactory(module);
  }
}

/*
 * Creates a ContactsSyncManager through its no-argument constructor and then sets its api handler
 * through the members injector.
 */
package com.dalbera.app.sync.core;

import com.dalbera.app.sync.api.ContactsSyncApiHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactsSyncManager_Factory implements Factory<ContactsSyncManager> {
  private Provider<ContactsSyncApiHandler> contactsSyncApiHandlerProvider;

  @Override
  public ContactsSyncManager get() {
    // The instance has to exist before injection, because the handler is set by field assignment,
    // not through the constructor.
    ContactsSyncManager instance = newContactsSyncManager();
    ContactsSyncManager_MembersInjector.injectContactsSyncApiHandler(
        instance, contactsSyncApiHandlerProvider.get());
    return instance;
  }

  public static ContactsSyncManager newContactsSyncManager() {
    return new ContactsSyncManager();
  }
}

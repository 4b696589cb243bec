/*
 * Sets ContactsSyncManager's package-private api handler field. It is done either from the stored
 * provider in injectMembers or by passing a handler to the static helper.
 */
package com.dalbera.app.sync.core;

import com.dalbera.app.sync.api.ContactsSyncApiHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactsSyncManager_MembersInjector implements MembersInjector<ContactsSyncManager> {
  private Provider<ContactsSyncApiHandler> contactsSyncApiHandlerProvider;

  @Override
  public void injectMembers(ContactsSyncManager instance) {
    injectContactsSyncApiHandler(instance, contactsSyncApiHandlerProvider.get());
  }

  public static void injectContactsSyncApiHandler(
      ContactsSyncManager instance, ContactsSyncApiHandler contactsSyncApiHandler) {
    // A plain field write, so calling this again replaces the handler that was there before.
    instance.contactsSyncApiHandler = contactsSyncApiHandler;
  }
}

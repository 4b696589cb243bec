/*
 * Creates a ContactsPreferenceManager with its no-argument constructor, then sets its handler
 * field from a provider instead of passing the handler to the constructor.
 */
package com.dalbera.app.contacts.core;

import com.dalbera.app.contacts.api.PreferenceApiHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactsPreferenceManager_Factory implements Factory<ContactsPreferenceManager> {
    private Provider<PreferenceApiHandler> mPreferenceApiHandlerProvider;

    public static ContactsPreferenceManager newContactsPreferenceManager() {
        return new ContactsPreferenceManager();
    }

    public ContactsPreferenceManager get() {
        // The instance must exist before the injector can write into its field.
        ContactsPreferenceManager instance = newContactsPreferenceManager();
        ContactsPreferenceManager_MembersInjector.injectMPreferenceApiHandler(instance, this.mPreferenceApiHandlerProvider.get());
        return instance;
    }
}

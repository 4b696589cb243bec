/*
 * Fills the handler field of an existing ContactsPreferenceManager.
 */
package com.dalbera.app.contacts.core;

import com.dalbera.app.contacts.api.PreferenceApiHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactsPreferenceManager_MembersInjector implements MembersInjector<ContactsPreferenceManager> {
    private Provider<PreferenceApiHandler> mPreferenceApiHandlerProvider;

    public void injectMembers(ContactsPreferenceManager instance) {
        injectMPreferenceApiHandler(instance, this.mPreferenceApiHandlerProvider.get());
    }

    /**
     * Writes the package-visible field directly, which needs the manager's package; because it is
     * static, a component can hand over a handler it built itself without any provider.
     */
    public static void injectMPreferenceApiHandler(ContactsPreferenceManager instance, PreferenceApiHandler mPreferenceApiHandler) {
        instance.mPreferenceApiHandler = mPreferenceApiHandler;
    }
}

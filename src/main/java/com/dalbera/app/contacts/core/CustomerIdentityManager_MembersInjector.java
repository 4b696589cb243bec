/*
 * Fills the identity handler field of an existing CustomerIdentityManager.
 */
package com.dalbera.app.contacts.core;

import com.dalbera.app.contacts.api.CustomerIdentityApiHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomerIdentityManager_MembersInjector implements MembersInjector<CustomerIdentityManager> {
    private Provider<CustomerIdentityApiHandler> mCustomerIdentityApiHandlerProvider;

    public void injectMembers(CustomerIdentityManager instance) {
        injectMCustomerIdentityApiHandler(instance, this.mCustomerIdentityApiHandlerProvider.get());
    }

    /**
     * Writes the package-visible field directly, so it needs the manager's package; as a static
     * method it lets a component pass a handler it built itself, with no provider involved.
     */
    public static void injectMCustomerIdentityApiHandler(CustomerIdentityManager instance, CustomerIdentityApiHandler mCustomerIdentityApiHandler) {
        instance.mCustomerIdentityApiHandler = mCustomerIdentityApiHandler;
    }
}

/*
 * Creates a CustomerIdentityManager with its no-argument constructor, then sets its identity
 * handler field from a provider rather than through the constructor.
 */
package com.dalbera.app.contacts.core;

import com.dalbera.app.contacts.api.CustomerIdentityApiHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomerIdentityManager_Factory implements Factory<CustomerIdentityManager> {
    private Provider<CustomerIdentityApiHandler> mCustomerIdentityApiHandlerProvider;

    public static CustomerIdentityManager newCustomerIdentityManager() {
        return new CustomerIdentityManager();
    }

    public CustomerIdentityManager get() {
        // The instance has to exist first because the injector writes into its field afterwards.
        CustomerIdentityManager instance = newCustomerIdentityManager();
        CustomerIdentityManager_MembersInjector.injectMCustomerIdentityApiHandler(instance, this.mCustomerIdentityApiHandlerProvider.get());
        return instance;
    }
}

package com.dalbera.app.contacts.dagger;

import com.dalbera.app.contacts.core.ContactsPreferenceManager;
import com.dalbera.app.contacts.core.CustomerIdentityManager;

/**
 * Contacts Api Component Interface will be used to inject dependencies while instantiating
 * dagger component.
 */
public interface ContactsApiComponent {
    /**
     * Gets customer identification manager.
     *
     * @return the customer identification manager
     */
    CustomerIdentityManager getCustomerIdentityManager();

    /**
     * Gets preference manager.
     *
     * @return the preference manager
     */
    ContactsPreferenceManager getPreferenceManager();
}

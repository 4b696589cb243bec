package com.dalbera.app.contacts.dagger;

import com.dalbera.app.contacts.common.dagger.ContactsCoreComponent;

/**
 * This class is an utility class that its primary usage is to construct the contactsApiComponent using the provided contactsCoreComponent
 * Here DaggerContactsApiComponent is automatically created because we are using dagger APT
 */
public final class ContactsApiDaggerWrapper {
    /**
     * Written on every call but never read here; callers should rely on the returned value.
     */
    private static ContactsApiComponent contactsApiComponent;

    private ContactsApiDaggerWrapper() {
    }

    /**
     * Returns instance of contacts api component using a provided contacts core component.
     *
     * @param contactsCoreComponent the contacts core component
     * @return contacts api component
     */
    public static ContactsApiComponent getContactsApiComponent(ContactsCoreComponent contactsCoreComponent) {
        // Builds a new component each call, so separate calls share no API objects unless the core
        // component supplies them.
        ContactsApiComponent contactsApiComponent = DaggerContactsApiComponent.builder().contactsCoreComponent(contactsCoreComponent).build();
        ContactsApiDaggerWrapper.contactsApiComponent = contactsApiComponent;
        return contactsApiComponent;
    }
}

/*
 * Holds one static ContactsSyncComponent and builds it from the given core component the first
 * time it is requested.
 */
package com.dalbera.app.sync.dagger;

import com.dalbera.app.contacts.common.dagger.ContactsCoreComponent;

public final class ContactsSyncDaggerWrapper {

    private static ContactsSyncComponent contactsSyncComponent;

    private ContactsSyncDaggerWrapper() {
    }

    public static ContactsSyncComponent getContactsSyncComponent(ContactsCoreComponent component) {
        // Once a component has been built, it is returned and the argument of any later call is
        // ignored.
        if (contactsSyncComponent != null) {
            return contactsSyncComponent;
        }

        contactsSyncComponent = DaggerContactsSyncComponent.builder()
                .contactsCoreComponent(component)
                .build();

        return contactsSyncComponent;
    }
}

/*
 * Keeps one process-wide ContactsCoreComponent, building it on first request from the given
 * CommsCoreModule and a new AppModule wrapping the context.
 */
package com.dalbera.app.contacts.common.dagger;

import android.content.Context;

import com.dalbera.app.contacts.common.dagger.modules.AppModule;
import com.dalbera.app.contacts.common.dagger.modules.CommsCoreModule;

public final class ContactsCoreDaggerWrapper {

    private static ContactsCoreComponent contactsCoreComponent;

    // Private constructor to prevent instantiation of this utility class
    private ContactsCoreDaggerWrapper() {
    }

    public static ContactsCoreComponent getContactsCoreComponent(CommsCoreModule commsCoreModule,
            Context context) {
        // Once built, the cached component is returned and both arguments of later calls are
        // ignored, so passing a different module or context has no effect.
        if (contactsCoreComponent != null) {
            return contactsCoreComponent;
        }
        contactsCoreComponent = DaggerContactsCoreComponent.builder()
                .commsCoreModule(commsCoreModule)
                .appModule(new AppModule(context))
                .build();
        return contactsCoreComponent;
    }
}

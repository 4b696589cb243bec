package com.amazon.music.connect.contacts

import android.content.Context
import com.amazon.music.connect.contacts.providers.ContactsAuthenticationProvider
import com.amazon.music.connect.contacts.providers.ContactsMetricsProvider
import com.amazon.music.platform.providers.AuthenticationProvider
import com.amazon.music.platform.providers.MetricsProvider
import com.dalbera.app.contacts.common.dagger.ContactsCoreComponent
import com.dalbera.app.contacts.core.ContactsDaggerWrapper
import com.dalbera.app.contacts.dagger.ContactsApiComponent
import com.dalbera.app.contacts.dagger.ContactsApiDaggerWrapper
import com.dalbera.app.sync.dagger.ContactsSyncComponent
import com.dalbera.app.sync.dagger.ContactsSyncDaggerWrapper

/**
 * Starts the contacts library for the contact import page: the core component signs its requests
 * with the app's auth cookies and reports its metrics through the app's metrics provider; the API
 * (accounts, preferences) and sync components are built from it. The library builds its own
 * networking client.
 */
class ContactsSDKWrapper(
    context: Context,
    authenticationProvider: AuthenticationProvider,
    metricsProvider: MetricsProvider
) {
    /**
     * Declared first: the components below read it while the wrapper is constructed. Each wrapper
     * initialises the library again, with the application context.
     */
    private val contactsCoreComponent: ContactsCoreComponent = ContactsDaggerWrapper.initialise(
        context.applicationContext,
        null,
        ContactsAuthenticationProvider(authenticationProvider),
        ContactsMetricsProvider(metricsProvider)
    )

    /**
     * Built from the core component, so it shares its auth and metrics providers.
     */
    val contactsApiComponent: ContactsApiComponent =
        ContactsApiDaggerWrapper.getContactsApiComponent(contactsCoreComponent)

    val contactsSyncComponent: ContactsSyncComponent =
        ContactsSyncDaggerWrapper.getContactsSyncComponent(contactsCoreComponent)
}

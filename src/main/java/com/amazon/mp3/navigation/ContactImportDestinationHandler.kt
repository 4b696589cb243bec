/*
 * Opens the contact import web view, taking the customer id, music domain and marketplace from the
 * account and endpoint helpers and the path and ref from the destination. getIntent is public, so
 * the intent can be built without starting it, while navigateTo only starts it.
 */
package com.amazon.mp3.navigation

import android.content.Context
import android.content.Intent
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.environment.url.EndpointsProvider
import com.amazon.music.connect.contacts.ContactImportWebViewActivity
import com.amazon.music.destination.ContactImportDestination
import com.amazon.music.router.DestinationHandler

/**
 * Navigates to the contactImport screen in the webView.
 */
class ContactImportDestinationHandler : DestinationHandler<ContactImportDestination> {

    /**
     * Get the intent to start the ContactImportWebViewActivity
     */
    fun getIntent(context: Context, contactImportDestination: ContactImportDestination): Intent {
        val customerId = AccountDetailUtil.get(context).customerId
        val musicDomain = EndpointsProvider.get().musicDomain
        val marketplaceId = AccountDetailUtil.getMusicTerritoryOfResidence()
        val path = contactImportDestination.path
        val refTraceId = contactImportDestination.ref

        return ContactImportWebViewActivity.start(
            context,
            customerId,
            musicDomain,
            marketplaceId,
            path,
            refTraceId
        ).apply {
            // Assigning flags replaces any set by ContactImportWebViewActivity.start with NEW_TASK
            // alone, which lets a context that is not an activity launch it.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }

    override fun navigateTo(context: Context, contactImportDestination: ContactImportDestination) {
        context.startActivity(getIntent(context, contactImportDestination))
    }
}

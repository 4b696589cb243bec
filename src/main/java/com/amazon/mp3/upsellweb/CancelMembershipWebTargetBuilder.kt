/*
 * Builds the URL for the express cancel membership page against the standard web endpoints. During
 * construction it sets the path on the base builder's uriBuilder and appends a notNowRedirectURL
 * query parameter taken from OfferPageRedirectPath.NOT_NOW.
 */
package com.amazon.mp3.upsellweb

import android.content.Context
import com.amazon.mp3.account.AccountInfo
import com.amazon.mp3.account.DeviceAttributes
import com.amazon.mp3.web.webtargetbuilder.BaseWebTargetBuilder
import com.amazon.mp3.web.webtargetbuilder.StandardWebTargetEndpoints

/**
 * URL builder for the cancel membership page in the application
 */
class CancelMembershipWebTargetBuilder @JvmOverloads constructor(accountInfo: AccountInfo, webTargetEndpoints: StandardWebTargetEndpoints, deviceAttributes: DeviceAttributes) : BaseWebTargetBuilder(accountInfo, webTargetEndpoints, deviceAttributes) {
    /**
     * Builds fresh account info, standard endpoints and device attributes from the context.
     */
    constructor(context: Context) : this(AccountInfo(context), StandardWebTargetEndpoints(), DeviceAttributes(context))

    /**
     * Runs after the BaseWebTargetBuilder constructor, so uriBuilder already exists here. The path
     * is set before the query parameter is appended.
     */
    init {
        addPath()
        addRedirectParameters()
    }

    private fun addPath() {
        uriBuilder.path("mm/two-click/express-cancel")
    }

    private fun addRedirectParameters() {
        uriBuilder.appendQueryParameter("notNowRedirectURL", OfferPageRedirectPath.NOT_NOW.base64EncodedType)
    }

    companion object
}

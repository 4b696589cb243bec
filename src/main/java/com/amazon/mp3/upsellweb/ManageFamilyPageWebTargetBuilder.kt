/*
 * Builds the family invite page URL against the music web endpoints. During construction it sets
 * the path and appends the same notNowRedirectURL parameter, from OfferPageRedirectPath.NOT_NOW,
 * that the cancel membership builder uses.
 */
package com.amazon.mp3.upsellweb

import android.content.Context
import com.amazon.mp3.account.AccountInfo
import com.amazon.mp3.account.DeviceAttributes
import com.amazon.mp3.web.webtargetbuilder.BaseWebTargetBuilder
import com.amazon.mp3.web.webtargetbuilder.MusicWebTargetEndpoints

class ManageFamilyPageWebTargetBuilder @JvmOverloads constructor(accountInfo: AccountInfo, webTargetEndpoints: MusicWebTargetEndpoints, deviceAttributes: DeviceAttributes) : BaseWebTargetBuilder(accountInfo, webTargetEndpoints, deviceAttributes) {
    /**
     * Delegates to the primary constructor with default account, endpoint and device objects, so
     * init still runs.
     */
    constructor(context: Context) : this(AccountInfo(context), MusicWebTargetEndpoints(), DeviceAttributes(context))

    init {
        addPath()
        addRedirectParameters()
    }

    private fun addPath() {
        uriBuilder.path("unlimited/family/invite")
    }

    private fun addRedirectParameters() {
        uriBuilder.appendQueryParameter("notNowRedirectURL", OfferPageRedirectPath.NOT_NOW.base64EncodedType)
    }

    companion object
}

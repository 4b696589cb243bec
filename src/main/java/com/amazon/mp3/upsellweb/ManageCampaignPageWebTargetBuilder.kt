/*
 * Builds the campaign invite page URL against the music web endpoints. Unlike the family and
 * cancel builders, construction only sets a path and adds no redirect parameter.
 */
package com.amazon.mp3.upsellweb

import android.content.Context
import com.amazon.mp3.account.AccountInfo
import com.amazon.mp3.account.DeviceAttributes
import com.amazon.mp3.web.webtargetbuilder.BaseWebTargetBuilder
import com.amazon.mp3.web.webtargetbuilder.MusicWebTargetEndpoints

class ManageCampaignPageWebTargetBuilder @JvmOverloads constructor(
    accountInfo: AccountInfo,
    webTargetEndpoints: MusicWebTargetEndpoints,
    deviceAttributes: DeviceAttributes
) : BaseWebTargetBuilder(accountInfo, webTargetEndpoints, deviceAttributes) {
    init {
        addPath()
    }

    /**
     * Delegates to the primary constructor, so the init block above still sets the path.
     */
    constructor(context: Context) : this(
        AccountInfo(context),
        MusicWebTargetEndpoints(), DeviceAttributes(context)
    )

    private fun addPath() {
        uriBuilder.path("/campaign/invite")
    }

    companion object
}

/*
 * Chooses which curate endpoint stage to use and reports the account's home marketplace id. The
 * stage comes from a developer setting only while custom endpoints are enabled. Otherwise, and as
 * that setting's fallback value, it is the PROD stage name.
 */
package com.amazon.mp3.curate.provider

import android.content.Context
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.activity.settings.SettingsUtil
import com.amazon.mp4.R
import com.amazon.music.curate.provider.EndpointSettingsProvider
import com.amazon.music.curate.skyfire.CurateEndpoints

class CurateEndpointSettingsProvider : EndpointSettingsProvider {

    companion object {
        /**
         * Stored as the enum's name string, the same form that getCurrentOverrideId returns and
         * overrideEntries lists.
         */
        private val DEFAULT_OVERRIDE_ID: String = CurateEndpoints.Stage.PROD.name
    }

    override fun getCurrentOverrideId(): String {
        val context: Context? = AmazonApplication.getContext()

        return if (SettingsUtil.isCustomEndpointEnabled(context)) {
            SettingsUtil.EnvironmentPref.getEnvironment(
                context,
                R.string.setting_key_dev_curate_service_endpoint_override,
                DEFAULT_OVERRIDE_ID
            )
        } else {
            DEFAULT_OVERRIDE_ID
        }
    }

    override fun getMarketPlaceId(context: Context): String {
        return AccountDetailUtil.get(context).homeMarketPlaceId
    }

    /** Names of all endpoint stages, in enum order. */
    fun overrideEntries(): Array<String> {
        return CurateEndpoints.Stage.values().map { it.name }.toTypedArray()
    }
}

/*
 * Gives SkyFire its service stage and endpoint URL. Without the custom-endpoint setting, the stage
 * is PROD and the URL comes from the stored HTTP_SKILL_URL preference, falling back to the PROD
 * template. With the setting, the stage is read from the explore service override and the URL is
 * built from that stage's template. Each template is filled with the region of the account's home
 * marketplace.
 */
package com.amazon.mp3.explore.providers

import android.content.Context
import android.content.SharedPreferences

import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.activity.settings.SettingsUtil
import com.amazon.mp3.environment.Environment
import com.amazon.music.marketplace.Marketplace
import com.amazon.music.skyfire.ui.ktx.edit
import com.amazon.music.skyfire.ui.providers.SkyFireConfigurationProvider
import com.amazon.music.skyfire.ui.skyfire.ServiceStage

class ExploreSkyFireConfigurationProvider(private val context: Context) : SkyFireConfigurationProvider {
    companion object {
        /**
         * Every template except LOCAL takes the region through %s, and the explore.endpoint system
         * property can replace the PROD template.
         */
        private val ENDPOINT_MAP = mapOf(
            ServiceStage.LOCAL to "http://10.0.2.2:8080/api",
            ServiceStage.DEV to "https://dev-%s.mobilemesk.skill.music.a2z.com/api",
            ServiceStage.QA to "https://qa-%s.mobilemesk.skill.music.a2z.com/api",
            ServiceStage.PROD to System.getProperty("explore.endpoint", "https://%s.mobilemesk.skill.music.a2z.com/api"),
        )
    }

    private fun getRegionSpecificEndpoint(): String {
        val defaultHomeMarketplace = Marketplace.USA
        val accountDetailUtil = AccountDetailUtil.get(context)

        val homeMarketplace = accountDetailUtil?.homeMarketPlace ?: defaultHomeMarketplace

        // Falls back to USA when account details or their region are missing. A stage that is not
        // in the map uses the production template.
        return String.format(
            ENDPOINT_MAP[serviceStage]
                ?: "https://%s.mobilemesk.skill.music.a2z.com/api",
            homeMarketplace.region ?: defaultHomeMarketplace.region
        )
    }

    private val sharedPreferences: SharedPreferences
        get() = SettingsUtil.getPrefs(context)

    override val serviceStage: ServiceStage
        get() {
        return if (isStageOverridden) {
            // valueOf throws IllegalArgumentException if the override id matches no ServiceStage
            // constant.
            ServiceStage.valueOf(Environment.EXPLORE_SERVICE.getCurrentOverrideId())
        } else {
            ServiceStage.PROD
        }
    }

    override var serviceURL: String? get() {
        return if (isStageOverridden) {
            getRegionSpecificEndpoint()
        } else {
            sharedPreferences.getString("HTTP_SKILL_URL", null)
        } ?: getRegionSpecificEndpoint()
    }
        set(url) {
        sharedPreferences.edit {
            it.putString("HTTP_SKILL_URL", url)
        }
    }

    override val isStageOverridden: Boolean
        get() {
        return SettingsUtil.isCustomEndpointEnabled(context)
    }

}

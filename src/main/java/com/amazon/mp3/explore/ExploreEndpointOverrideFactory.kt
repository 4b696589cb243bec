/*
 * Lists every ServiceStage by name as the choices for the Explore endpoint override setting, and
 * reads the stored choice with the PROD stage name passed as the default.
 */
package com.amazon.mp3.explore

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.settings.SettingsUtil
import com.amazon.mp4.R
import com.amazon.music.skyfire.ui.skyfire.ServiceStage

/**
 * Supplies the selectable Explore service endpoint overrides and the one currently chosen in the settings.
 */
class ExploreEndpointOverrideFactory {
    companion object {
        private val DEFAULT_OVERRIDE_ID = ServiceStage.PROD.name
    }

    /**
     * Entries follow the declaration order of ServiceStage.values(), and each entry is an enum
     * constant's name, so it can be mapped back with valueOf.
     */
    fun overrideEntries(): Array<String> {
        val environments = ServiceStage.values()
        val environmentStringList = ArrayList<String>(environments.size)
        for (environment in environments) {
            environmentStringList.add(environment.name)
        }
        return environmentStringList.toTypedArray()
    }

    fun getCurrentOverrideId(): String {
        return SettingsUtil.EnvironmentPref.getEnvironment(
            AmazonApplication.getContext(),
            R.string.setting_key_dev_explore_service_endpoint_override,
            DEFAULT_OVERRIDE_ID
        )
    }
}

/*
 * Reads the stored podcast endpoint stage from settings, falling back to PROD when none is stored.
 * It also lists every stage name in declaration order, giving ["PROD", "GAMMA"].
 */
package com.amazon.podcast

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.settings.SettingsUtil
import com.amazon.mp4.R

internal class PodcastEndpointOverrideFactory {

    enum class STAGE {
        PROD,
        GAMMA
    }

    fun getCurrentOverrideId(): String =
        SettingsUtil.EnvironmentPref.getEnvironment(
            AmazonApplication.getContext(),
            R.string.setting_key_podcast_endpoint_override,
            DEFAULT_OVERRIDE_ID,
        )

    fun overrideEntries(): Array<String> {
        return STAGE.values().map { it.name }.toTypedArray()
    }

    companion object {
        private val DEFAULT_OVERRIDE_ID = STAGE.PROD.name
    }
}

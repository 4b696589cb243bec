/*
 * Reads the developer-setting override for the automotive endpoint stage, with prod as the
 * default. It also lists the stage values that can be selected.
 */
package com.amazon.mp3.environment.url

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.settings.SettingsUtil
import com.amazon.mp4.R

class DMAutomotiveEndPointURLFactory {
    companion object {
        private val DEFAULT_OVERRIDE_ID = STAGE.PROD.value
    }

    enum class STAGE(val value: String) {
        PROD("prod"),
        BETA("beta")
    }

    val currentOverrideId: String
        get() = SettingsUtil.EnvironmentPref.getEnvironment(
            AmazonApplication.getContext(),
            R.string.setting_key_dev_automotive_endpoint,
            DEFAULT_OVERRIDE_ID) as String

    fun overrideEntries(): Array<String> {
        // Values follow enum declaration order, giving prod and then beta.
        return STAGE.values().map { v -> v.value }.toTypedArray()
    }

}

/*
 * Supplies an endpoint stage override, but only while custom endpoints are enabled in settings.
 */
package com.amazon.mp3.dmsfcore.providers

import android.content.Context
import com.amazon.mp3.activity.settings.SettingsUtil
import com.amazon.mp3.environment.Environment
import com.amazon.music.skyfire.ui.providers.EnvironmentProvider
import com.amazon.music.skyfire.ui.skyfire.ServiceStage

class DMSFEnvironmentProvider(private val context: Context) : EnvironmentProvider {
    /**
     * Evaluated on each read; valueOf throws if the current override id names no ServiceStage.
     */
    override val endpointOverride: ServiceStage? get() = if (SettingsUtil.isCustomEndpointEnabled(context)) ServiceStage.valueOf(Environment.EXPLORE_SERVICE.getCurrentOverrideId()) else null
}

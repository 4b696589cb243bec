package com.amazon.music.skyfire.ui.providers

import com.amazon.music.skyfire.ui.skyfire.ServiceStage

/** This provider has been superseded by SkyFireConfigurationProvider */
@Deprecated("This provider has been superseded by SkyFireConfigurationProvider")
interface EnvironmentProvider {
    /**
     * A null value means no endpoint override.
     */
    val endpointOverride: ServiceStage?
}

/*
 * Gives the service stage, whether it has been overridden, and a writable service URL.
 */
package com.amazon.music.skyfire.ui.providers

import com.amazon.music.skyfire.ui.skyfire.ServiceStage

interface SkyFireConfigurationProvider {
    val serviceStage: ServiceStage?
    val isStageOverridden: Boolean
    var serviceURL: String?
}

/*
 * Reports capabilities with no feature flags; featureFlags always returns an empty list.
 */
package com.amazon.music.skyfire.ui.providers.impl

import com.amazon.music.skyfire.core.network.CapabilitiesInfo

class DefaultCapabilitiesInfoProvider : CapabilitiesInfo {
    override fun featureFlags(): List<String> {
        return emptyList()
    }
}

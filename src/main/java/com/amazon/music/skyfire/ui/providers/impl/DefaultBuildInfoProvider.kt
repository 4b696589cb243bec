/*
 * Adapts the platform build and device providers to the BuildInfo interface by forwarding each
 * call: the debug flag and app version come from the build provider, the OS version from the
 * device provider.
 */
package com.amazon.music.skyfire.ui.providers.impl

import com.amazon.music.platform.providers.BuildInfoProvider
import com.amazon.music.platform.providers.DeviceInfoProvider
import com.amazon.music.skyfire.core.network.BuildInfo

class DefaultBuildInfoProvider(
    private val deviceInfoProvider: DeviceInfoProvider,
    private val buildInfoProvider: BuildInfoProvider
) : BuildInfo {
    override fun isDebug(): Boolean {
        return buildInfoProvider.isDebug
    }

    override fun osVersion(): String {
        return deviceInfoProvider.osVersion
    }

    override fun versionName(): String {
        return buildInfoProvider.appVersion
    }
}

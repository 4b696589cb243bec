/*
 * Names the launcher events; each value prints as the launcher interface name, a dot, then its
 * event name.
 */
package com.amazon.music.platform.aom.launcher.events

import com.amazon.music.platform.aom.CapabilityRegistry

internal enum class EventType(val eventName: String) {
    LAUNCH_TARGET_ATTEMPTED("LaunchTargetAttempted"),
    LAUNCH_TARGET_FAILED("LaunchTargetFailed");

    override fun toString(): String {
        return "${CapabilityRegistry.Interface.LAUNCHER.interfaceName}.$eventName"
    }
}

/*
 * Lists launch outcomes; each value prints as its own outcome text, unchanged.
 */
package com.amazon.music.platform.aom.launcher.events

internal enum class LaunchOutcome(val outcome: String) {
    TARGET_LAUNCHED("TARGET_LAUNCHED"),
    PLATFORM_DETERMINED_TARGET_LAUNCHED("PLATFORM_DETERMINED_TARGET_LAUNCHED"),
    TARGET_NOT_LAUNCHED("TARGET_NOT_LAUNCHED");

    override fun toString(): String {
        return outcome
    }
}

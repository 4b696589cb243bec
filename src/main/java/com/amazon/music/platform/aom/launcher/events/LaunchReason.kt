/*
 * Lists the reasons that can accompany a launch outcome, from missing or incompatible installs to
 * target selection.
 */
package com.amazon.music.platform.aom.launcher.events

internal enum class LaunchReason(val launchReason: String) {
    NOT_INSTALLED("NOT_INSTALLED"),
    INCOMPAT_VERSION_INSTALLED("INCOMPAT_VERSION_INSTALLED"),
    SCREEN_UNLOCK_TIMED_OUT("SCREEN_UNLOCK_TIMED_OUT"),
    SINGLE_ELIGIBLE_TARGET("SINGLE_ELIGIBLE_TARGET"),
    HIGHEST_RANKED_TARGET_SELECTED("HIGHEST_RANKED_TARGET_SELECTED"),
    UNKNOWN_ERROR("UNKNOWN_ERROR"),
    NONE_INSTALLED("NONE_INSTALLED");

    /**
     * Returning the raw text lets a value be placed into strings exactly as listed.
     */
    override fun toString(): String {
        return launchReason
    }
}

package com.amazon.music.skyfire.models

/**
 * Represents the errors that can arise during tethered playback.
 */
public enum class TetheredError {
    /**
     * Constant names stay lowerCamelCase; renaming changes their name() text and valueOf()
     * lookups.
     */
    notReachable,
    appNotInstalled,
    notLoggedIn,
    inOfflineMode,
    timeout,
    checkPhone,
    unknown,
}

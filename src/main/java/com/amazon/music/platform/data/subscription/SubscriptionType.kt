/*
 * Enumerates subscription kinds and maps each one to the mode strings reported for browsing and
 * tracking. Every mapping is an exhaustive when expression, so a new constant will not compile
 * until each branch list covers it.
 */
package com.amazon.music.platform.data.subscription

// Subscription types
enum class SubscriptionType {
    PRIME,
    MUSIC_UNLIMITED,
    MUSIC_HD,
    MUSIC_HOME,
    FREE,
    SONIC_RUSH,
    NONE;

    /**
     * Browse mode folds the three unlimited tiers into "UNLIMITED", while SONIC_RUSH keeps its own
     * value here, unlike in contentSubscriptionMode.
     */
    fun browseSubscriptionMode(): String =
        when (this) {
            MUSIC_UNLIMITED,
            MUSIC_HD,
            MUSIC_HOME -> "UNLIMITED"
            FREE -> "AMF"
            NONE -> "NONE"
            PRIME -> "PRIME"
            SONIC_RUSH -> "SONIC_RUSH"
        }

    /**
     * Content subscription mode reported for tracking.
     */
    fun contentSubscriptionMode(): String {
        return when (this) {
            PRIME,
            SONIC_RUSH -> "PRIME"
            MUSIC_UNLIMITED,
            MUSIC_HD,
            MUSIC_HOME -> "UNLIMITED"
            FREE -> "AMF"
            NONE -> "NONE"
        }
    }

    /**
     * True only for MUSIC_UNLIMITED and MUSIC_HD; MUSIC_HOME is left out even though it maps to
     * "UNLIMITED" above.
     */
    internal fun isUnlimited(): Boolean =
        this === MUSIC_UNLIMITED ||
            this === MUSIC_HD

    /**
     * Sub content subscription mode reported for tracking, or null if there is none.
     */
    fun subContentSubscriptionMode(): String? =
        when (this) {
            PRIME,
            NONE,
            FREE,
            MUSIC_UNLIMITED,
            MUSIC_HOME -> null
            MUSIC_HD -> "UNLIMITED_HD"
            SONIC_RUSH -> "SONIC_RUSH"
        }
}

package com.amazon.music.views.library.providers

/**
 * Used to define if a specific content is currently eligible to be interacted by user
 * based on the subscription type and current muse restrictions
 */
enum class AvailabilityState {
    /**
     * Order of checks in getAvailabilityState: DISABLED wins over any access result.
     */
    AVAILABLE,
    UNAVAILABLE,
    DISABLED
}

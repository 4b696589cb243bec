package com.amazon.mp3.net.dmls.model

/**
 * Representation of the Dmls Entitlement type
 */
enum class Entitlement {
    /**
     * New values may need matching handling wherever Entitlement is mapped.
     */
    ROBIN,
    HAWKFIRE,
    NIGHTWING,
    KATANA,
    TWITCH_RADIO,
    SONIC_RUSH
}

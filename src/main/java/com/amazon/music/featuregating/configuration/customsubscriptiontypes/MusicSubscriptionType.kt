package com.amazon.music.featuregating.configuration.customsubscriptiontypes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents different types of music subscriptions available.
 */
@Serializable
enum class MusicSubscriptionType {
    /**
     * Prime subscription
     */
    @SerialName("prime")
    PRIME,

    /**
     * Free subscription
     */
    @SerialName("free")
    FREE,

    /**
     * Music Unlimited subscription
     */
    @SerialName("music_unlimited")
    MUSIC_UNLIMITED,

    /**
     * Music HD subscription
     */
    @SerialName("music_hd")
    MUSIC_HD,

    /**
     * Music Home subscription
     */
    @SerialName("music_home")
    MUSIC_HOME,

    /**
     * Indicates no active subscription
     */
    @SerialName("no_subscription")
    NONE,

    /**
     * Sonic Rush subscription
     */
    @SerialName("sonic_rush")
    SONIC_RUSH;

    /**
     * The serial names, not the constant names, are what configuration JSON must contain; NONE is
     * read from "no_subscription", so renaming a constant keeps decoding intact but changing a
     * serial name does not.
     */
    companion object {
    }
}

package com.amazon.music.curate.model

import com.amazon.music.ContentAccessType

/**
 * A station.
 *
 * @property stationKey Identifies station.
 * @property title String form of station title. e.g. "RMX Radio"
 * @property imageUrl URL of station image. should not be nullable
 * @property isPrime Whether the station is playable by prime users
 * @property isMusicUnlimited Whether the station is playable by music unlimited users
 * @property isFree Whether the station is playable by free users
 * @property explicitMap Map of ContentAccessType and canPlayExplicit state for the station
 */
class Station(
    val stationKey: String,
    val title: String,
    val imageUrl: String,
    val isPrime: Boolean? = false,
    val isMusicUnlimited: Boolean? = false,
    val isFree: Boolean? = false,
    val isFreeOnDemandPlayable: Boolean? = false,
    val token: String? = null,
    val explicitMap: Map<ContentAccessType, Boolean>
) {
    /**
     * Only stationKey through isFreeOnDemandPlayable are printed; token and explicitMap never
     * appear, so log output cannot show either value. The lowercase "station(" prefix differs from
     * the class name.
     */
    override fun toString(): String {
        // Station is not a data class, so equality is by reference and this method is the only
        // field-wise view of it.
        return "station(" +
            "stationKey='$stationKey', " +
            "title='$title', " +
            "imageUrl='$imageUrl', " +
            "isPrime=$isPrime, " +
            "isMusicUnlimited=$isMusicUnlimited, " +
            "isFree=$isFree, " +
            "isFreeOnDemandPlayable=$isFreeOnDemandPlayable)"
    }
}

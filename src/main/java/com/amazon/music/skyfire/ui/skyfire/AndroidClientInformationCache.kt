/*
 * Holds the latest volume and playback speed received as JSON and hands them back as
 * client-information objects looked up by class name. set parses a serialized ClientInformation
 * with the shared Mappers mapper and stores the matching number. get builds a fresh immutable
 * value from the stored number, and queryKey gives the query key for a given value. Both numbers
 * stay 0.0 until set receives the matching type.
 */
package com.amazon.music.skyfire.ui.skyfire

import CoreInterface.v1_0.ClientInformation
import MelviVo.v1_0.ImmutablePlaybackSpeedClientInformation
import MelviVo.v1_0.ImmutableVolumeClientInformation
import MelviVo.v1_0.PlaybackSpeedClientInformation
import MelviVo.v1_0.VolumeClientInformation
import com.amazon.music.skyfire.core.network.ClientInformationCache
import com.amazon.music.skyfire.core.network.Mappers

object AndroidClientInformationCache : ClientInformationCache {
    var playbackSpeed: Double = 0.0
    var volume: Double = 0.0
    override fun get(clientInformationName: String): ClientInformation? {

        return when (clientInformationName) {
            VolumeClientInformation::class.java.canonicalName -> ImmutableVolumeClientInformation.builder().volume(volume).build()
            PlaybackSpeedClientInformation::class.java.canonicalName -> ImmutablePlaybackSpeedClientInformation.builder().playbackSpeed(playbackSpeed).build()
            else -> null
        }
    }

    override fun queryKey(clientInformation: ClientInformation): String? {
        return when (clientInformation) {
            is ImmutableVolumeClientInformation -> "volume"
            is ImmutablePlaybackSpeedClientInformation -> "playbackSpeed"
            else -> null
        }
    }

    fun set(clientInformationString: String) {
        val clientInformation = Mappers.mapper().readValue(clientInformationString, ClientInformation::class.java)
        // Any other ClientInformation subtype is parsed and then ignored, so both stored fields
        // stay unchanged.
        when (clientInformation) {
            is VolumeClientInformation -> {
                volume = clientInformation.volume()
            }
            is PlaybackSpeedClientInformation -> {
                playbackSpeed = clientInformation.playbackSpeed()
            }
        }
    }
}

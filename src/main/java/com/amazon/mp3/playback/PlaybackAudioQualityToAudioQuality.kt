/*
 * Sorts PlaybackAudioQuality values into tiers by checking membership in six fixed sets, adds
 * direct equality checks for LOW, HIGH/MEDIUM and UNKNOWN, and builds two combined checks out of
 * the set checks. Callers create an instance and call whichever predicate they need; no method
 * changes any state.
 */
package com.amazon.mp3.playback

import com.amazon.music.media.playback.PlaybackAudioQuality

import java.util.HashSet

class PlaybackAudioQualityToAudioQuality {
    /**
     * The sets are in the companion, so they are filled once, when the class is first used, and
     * every instance shares them. Each value is added to at most one set, and UNKNOWN is added to
     * none, so every set-based check returns false for UNKNOWN and only isUnknown is true for it.
     */
    companion object {
        private val standardQuality = HashSet<PlaybackAudioQuality>()
        private val hiResQuality = HashSet<PlaybackAudioQuality>()
        private val hDQuality = HashSet<PlaybackAudioQuality>()
        private val immersiveQuality = HashSet<PlaybackAudioQuality>()
        private val atmosQuality = HashSet<PlaybackAudioQuality>()
        private val ra360Quality = HashSet<PlaybackAudioQuality>()

        init {
            standardQuality.add(PlaybackAudioQuality.LOW)
            standardQuality.add(PlaybackAudioQuality.MEDIUM)
            standardQuality.add(PlaybackAudioQuality.HIGH)
            hiResQuality.add(PlaybackAudioQuality.UHD44)
            hiResQuality.add(PlaybackAudioQuality.UHD48)
            hiResQuality.add(PlaybackAudioQuality.UHD96)
            hiResQuality.add(PlaybackAudioQuality.UHD192)
            hDQuality.add(PlaybackAudioQuality.HD44)
            hDQuality.add(PlaybackAudioQuality.HD48)
            hDQuality.add(PlaybackAudioQuality.HD96)
            hDQuality.add(PlaybackAudioQuality.HD192)
            immersiveQuality.add(PlaybackAudioQuality.THREE_DIMENSIONAL)
            atmosQuality.add(PlaybackAudioQuality.THREED_DATMOS_LOW)
            atmosQuality.add(PlaybackAudioQuality.THREED_DATMOS_MED)
            atmosQuality.add(PlaybackAudioQuality.THREED_DATMOS_HIGH)
            ra360Quality.add(PlaybackAudioQuality.THREED_S360RA_L0)
            ra360Quality.add(PlaybackAudioQuality.THREED_S360RA_L1)
            ra360Quality.add(PlaybackAudioQuality.THREED_S360RA_L2)
            ra360Quality.add(PlaybackAudioQuality.THREED_S360RA_L3)
        }

    }

    /**
     * Covers LOW, MEDIUM and HIGH, so for any standard value exactly one of isHigh or isLow is
     * also true.
     */
    fun isStandard(playbackAudioQuality: PlaybackAudioQuality): Boolean {
        return standardQuality.contains(playbackAudioQuality)
    }
    fun isUHD(playbackAudioQuality: PlaybackAudioQuality): Boolean {
        return hiResQuality.contains(playbackAudioQuality)
    }
    fun isHD(playbackAudioQuality: PlaybackAudioQuality): Boolean {
        return hDQuality.contains(playbackAudioQuality)
    }

    fun isAtmos(playbackAudioQuality: PlaybackAudioQuality): Boolean {
        return atmosQuality.contains(playbackAudioQuality)
    }

    fun isRa360(playbackAudioQuality: PlaybackAudioQuality): Boolean {
        return ra360Quality.contains(playbackAudioQuality)
    }

    fun isImmersive(playbackAudioQuality: PlaybackAudioQuality): Boolean {
        return immersiveQuality.contains(playbackAudioQuality)
    }

    /**
     * True for HIGH or MEDIUM, which are both in the standard set.
     */
    fun isHigh(playbackAudioQuality: PlaybackAudioQuality): Boolean {
        return playbackAudioQuality == PlaybackAudioQuality.HIGH || playbackAudioQuality == PlaybackAudioQuality.MEDIUM
    }

    fun isLow(playbackAudioQuality: PlaybackAudioQuality): Boolean {
        return playbackAudioQuality == PlaybackAudioQuality.LOW
    }

    fun isUnknown(playbackAudioQuality: PlaybackAudioQuality): Boolean {
        return playbackAudioQuality == PlaybackAudioQuality.UNKNOWN
    }

    /**
     * True for the three THREED_DATMOS values and the four THREED_S360RA levels; THREE_DIMENSIONAL
     * is excluded, because it is only in the immersive set.
     */
    fun isAtmosOr360(playbackAudioQuality: PlaybackAudioQuality): Boolean {
        return isAtmos(playbackAudioQuality) || isRa360(playbackAudioQuality)
    }

    /**
     * True for any of the eight values in the HD and UHD sets, for example HD96 or UHD192, and
     * false for standard, immersive, Atmos and ra360 values.
     */
    fun isKatana(playbackAudioQuality: PlaybackAudioQuality): Boolean {
        return isHD(playbackAudioQuality) || isUHD(playbackAudioQuality)
    }
}

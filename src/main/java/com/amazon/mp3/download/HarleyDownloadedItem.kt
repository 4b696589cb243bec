/*
 * Wraps a track's quality entry from the playback layer to answer whether a downloaded track can
 * be played offline and at what quality. Equality and hashing use both the entry and the DRM flag.
 */
package com.amazon.mp3.download

import com.amazon.digitalmusicplayback.TrackQualityEntry
import com.amazon.mp3.playback.PlaybackAudioQualityToAudioQuality
import com.amazon.music.media.playback.PlaybackAudioQuality

import java.io.File

class HarleyDownloadedItem(private val trackQualityEntry: TrackQualityEntry? , private val isDrmContent: Boolean) {
    fun getPlaybackAudioQuality(): PlaybackAudioQuality {
        return PlaybackAudioQuality.fromPlayerAudioQuality(trackQualityEntry?.quality)
    }

    fun isAvailableOffline(): Boolean {
        // DRM content counts as offline when its entry has a non-empty URI. Non-DRM content also
        // needs that URI to name a file that exists and is readable. A null entry gives false in
        // either case.
        if (isDrmContent) {
            return trackQualityEntry?.getURI().isNullOrEmpty().not()
        } else {
            val url = trackQualityEntry?.getURI() ?: return false
            val file = File(url)
            return file.canRead() && file.exists()
        }
    }

    fun isDownloadedInKatana(): Boolean {
        val audioQualityHelper = PlaybackAudioQualityToAudioQuality()
        return with(audioQualityHelper) {
            // HD or UHD quality counts as a Katana download.
            isHD(getPlaybackAudioQuality()) || isUHD(getPlaybackAudioQuality())
        }
    }

    override fun toString(): String {
        return "HarleyDownloadedItem(trackQualityEntry=$trackQualityEntry, isDrmContent=$isDrmContent)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is HarleyDownloadedItem) return false

        if (trackQualityEntry != other.trackQualityEntry) return false
        if (isDrmContent != other.isDrmContent) return false

        return true
    }

    override fun hashCode(): Int {
        var result = trackQualityEntry?.hashCode() ?: 0
        result = 31 * result + (if (isDrmContent) 1 else 0)
        return result
    }
}

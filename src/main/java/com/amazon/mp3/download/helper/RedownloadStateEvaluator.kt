/*
 * Decides whether a stored track must be downloaded again by comparing the quality the player
 * reports for that copy with the user's download quality preference, the encodings the track is
 * offered in and the spatial mode setting. shouldRedownload is the entry point: it converts the
 * player quality and asks doesMatchCurrentPreference, which may hand off to the HD or
 * best-available checks, and then inverts the answer.
 */
package com.amazon.mp3.download.helper

import com.amazon.digitalmusicplayback.PlayerAudioQuality
import com.amazon.mp3.download.DownloadQualityPreferences
import com.amazon.mp3.playback.PlaybackAudioQualityToAudioQuality
import com.amazon.music.contentEncoding.ContentEncoding
import com.amazon.music.media.playback.PlaybackAudioQuality

class RedownloadStateEvaluator(
    private val playerAudioQuality: PlayerAudioQuality,
    private val currentDownloadQualityPreference: DownloadQualityPreferences,
    private val contentEncodings: List<ContentEncoding>?,
    private val isSpatialModeSettingEnabled: Boolean,
) {

    private fun doesMatchBestAvailableQuality(
        qualityMap: PlaybackAudioQualityToAudioQuality,
        downloadedAudioQuality: PlaybackAudioQuality,
    ): Boolean {
        // Picks the encoding with the highest ordinal, which is the constant declared last in
        // ContentEncoding. A null or empty list gives UNKNOWN, which falls to the else branch and
        // counts as a match, so no redownload is asked for.
        val bestEncoding = contentEncodings?.sortedBy { it.ordinal }?.lastOrNull() ?: ContentEncoding.UNKNOWN
        return when (bestEncoding) {
            ContentEncoding.HD -> qualityMap.isHD(downloadedAudioQuality)
            ContentEncoding.UHD -> qualityMap.isUHD(downloadedAudioQuality)
            ContentEncoding.IMMERSIVE -> qualityMap.isImmersive(downloadedAudioQuality)
            ContentEncoding.DOLBY_ATMOS,
            ContentEncoding.SONY_360,
            -> qualityMap.isAtmosOr360(downloadedAudioQuality)
            else -> true
        }
    }

    private fun doesMatchCurrentPreference(
        qualityMap: PlaybackAudioQualityToAudioQuality,
        downloadedAudioQuality: PlaybackAudioQuality,
    ): Boolean {
        // The spatial rule overrides the quality preference. With the setting on, a track that is
        // offered in either spatial encoding, or is already stored as spatial, matches only if the
        // stored copy is spatial. Example: encodings [HD, DOLBY_ATMOS] with an HD download give
        // false, so shouldRedownload returns true.
        if (isSpatialModeSettingEnabled &&
            (
                contentEncodings?.contains(ContentEncoding.DOLBY_ATMOS) == true ||
                    contentEncodings?.contains(ContentEncoding.SONY_360) == true ||
                    qualityMap.isAtmosOr360(downloadedAudioQuality)
                )
        ) {
            return qualityMap.isAtmosOr360(downloadedAudioQuality)
        }

        // This when has no else branch, so any new DownloadQualityPreferences constant must be
        // handled here before the code compiles.
        return when (currentDownloadQualityPreference) {
            DownloadQualityPreferences.LOW -> qualityMap.isLow(downloadedAudioQuality)
            DownloadQualityPreferences.HIGH -> qualityMap.isHigh(downloadedAudioQuality)
            DownloadQualityPreferences.HD -> doesMatchHDQuality(qualityMap, downloadedAudioQuality)
            DownloadQualityPreferences.AUTO -> doesMatchBestAvailableQuality(qualityMap, downloadedAudioQuality)
        }
    }

    private fun doesMatchHDQuality(
        qualityMap: PlaybackAudioQualityToAudioQuality,
        downloadedAudioQuality: PlaybackAudioQuality,
    ): Boolean {
        // The HD preference is met by HD when HD is offered; if it is not, the stored quality
        // must match the best encoding that is offered.
        return if (contentEncodings?.contains(ContentEncoding.HD) == true) {
            qualityMap.isHD(downloadedAudioQuality)
        } else {
            doesMatchBestAvailableQuality(qualityMap, downloadedAudioQuality)
        }
    }

    fun shouldRedownload(): Boolean {
        // An unknown stored quality cannot be compared, so it always asks for a redownload.
        if (playerAudioQuality == PlayerAudioQuality.UNKNOWN) {
            return true
        }

        val qualityMap = PlaybackAudioQualityToAudioQuality()
        val downloadedAudioQuality = PlaybackAudioQuality.fromPlayerAudioQuality(playerAudioQuality)

        return doesMatchCurrentPreference(qualityMap, downloadedAudioQuality).not()
    }
}

/*
 * Decides whether the user's download or streaming quality settings are keeping the current track
 * below its best available quality, and builds a localized alert naming the setting in use.
 * getQualityAlert is the public entry point. It returns None for standard-quality tracks. It sends
 * downloaded tracks played offline or with prioritized downloads to the download rules, and every
 * other track to the streaming rules. Each rule set reads state only through InjectedAccess,
 * classifies qualities through the passed PlaybackAudioQualityToAudioQuality, and builds a message
 * string only once it has decided to alert.
 */
package com.amazon.mp3.audioquality.nerdstats.models

import com.amazon.mp3.download.DownloadQualityPreferences
import com.amazon.mp3.net.dmls.StreamingBitrate
import com.amazon.mp3.playback.PlaybackAudioQualityToAudioQuality
import com.amazon.mp4.R

/**
 * Sealed, so a when over the alert type can cover all three subtypes without an else branch. The
 * message is nullable here so that None can carry no text, while the two alert subtypes require a
 * non-null string.
 */
sealed class NerdStatsReducedQualityAlertType(open val message: String?) {
    /**
     * Returned whenever no setting limits quality; every None() built in this file leaves the
     * message null.
     */
    data class None(override val message: String? = null) : NerdStatsReducedQualityAlertType(message)
    /**
     * Carries the text built by getStreamingSettingMessage.
     */
    data class StreamingSetting(override val message: String): NerdStatsReducedQualityAlertType(message)
    // String containing the name of the QUALITY on the current downloaded track
    data class DownloadSetting(override val message: String): NerdStatsReducedQualityAlertType(message)

    companion object {
        /**
         * Names the quality the downloaded copy actually has, not the preference, by testing the
         * current playback quality in a fixed order. The first matching check wins, and a quality
         * that matches none of the five checks falls back to the low label.
         */
        private fun getDownloadSettingMessage(
            injectedAccess: InjectedAccess,
            qualityMap: PlaybackAudioQualityToAudioQuality
        ): String {
            val currentPlaybackQuality = injectedAccess.getCurrentPlaybackAttributes().playbackAudioQuality
            val qualityMessage = when {
                qualityMap.isHigh(currentPlaybackQuality) -> {
                    injectedAccess.getString(R.string.dmusic_multi_bitrate_streaming_high)
                }
                qualityMap.isHD(currentPlaybackQuality) -> {
                    injectedAccess.getString(R.string.dmusic_device_audio_hd_quality)
                }
                qualityMap.isUHD(currentPlaybackQuality) -> {
                    injectedAccess.getString(R.string.dmusic_nerd_stats_ultra_hd_quality)
                }
                qualityMap.isAtmos(currentPlaybackQuality) -> {
                    injectedAccess.getString(R.string.dmusic_nerd_stats_dolby_atmos_quality)
                }
                qualityMap.isRa360(currentPlaybackQuality) -> {
                    injectedAccess.getString(R.string.dmusic_nerd_stats_360_quality)
                }
                else -> {
                    injectedAccess.getString(R.string.dmusic_download_preferences_low)
                }
            }
            // The label is inserted as a format argument into the downloaded-track template, so
            // the result is a full sentence.
            return injectedAccess.getString(R.string.dmusic_nerd_stats_downloaded_track, qualityMessage)
        }

        /**
         * Compares the track's best quality with the quality of the downloaded copy and with the
         * download preference, with branches tried top to bottom. The bare isHD and isUHD branches
         * return None, so an HD or Ultra HD track that does not qualify for an alert never reaches
         * the Atmos and 360 check.
         */
        private fun getDownloadAlert(
            injectedAccess: InjectedAccess,
            qualityMap: PlaybackAudioQualityToAudioQuality
        ): NerdStatsReducedQualityAlertType {
            val maxPlaybackQuality = injectedAccess.getMaxPlaybackQuality()
            val userDownloadPref = injectedAccess.getCurrentDownloadQualityPreference()
            val currentPlaybackQuality = injectedAccess.getCurrentPlaybackAttributes().playbackAudioQuality

            return when {
                // HD Tracks

                // Upsell if quality setting was not set to Max on track with Max quality HD
                qualityMap.isHD(maxPlaybackQuality) && (qualityMap.isHigh(currentPlaybackQuality) || qualityMap.isLow(currentPlaybackQuality)) && (userDownloadPref != DownloadQualityPreferences.AUTO && userDownloadPref != DownloadQualityPreferences.HD) -> {
                    // Example: an HD track playing from a High-quality copy with the preference
                    // set to neither AUTO nor HD alerts here. The same track with the preference
                    // on AUTO reaches the next branch and gets None.
                    val msg = NerdStatsReducedQualityAlertType.DownloadSetting(
                        message = getDownloadSettingMessage(
                            injectedAccess,
                            qualityMap
                        )
                    )
                    msg
                }
                qualityMap.isHD(maxPlaybackQuality) -> {
                    None()
                }
                // Ultra HD Tracks

                // Upsell if quality setting not set to Max on track with Max quality Ultra HD
                qualityMap.isUHD(maxPlaybackQuality) && (!qualityMap.isUHD(currentPlaybackQuality) && !qualityMap.isAtmosOr360(currentPlaybackQuality)) && userDownloadPref != DownloadQualityPreferences.AUTO -> {
                    // For Ultra HD tracks only AUTO suppresses the alert, so an HD download
                    // preference still alerts. An Atmos or 360 copy of an Ultra HD track does not
                    // count as reduced.
                    val msg = DownloadSetting(
                        message = getDownloadSettingMessage(
                            injectedAccess,
                            qualityMap
                        )
                    )
                    msg
                }
                qualityMap.isUHD(maxPlaybackQuality) -> {
                    None()
                }
                // Dolby Atmos or Sony 360 MQ track not downloaded in that quality
                qualityMap.isAtmosOr360(maxPlaybackQuality) && !qualityMap.isAtmosOr360(currentPlaybackQuality) ->{
                    // Atmos and 360 tracks alert whenever the copy is in neither format, without
                    // looking at the download preference.
                    val msg = DownloadSetting(
                        message = getDownloadSettingMessage(
                            injectedAccess,
                            qualityMap
                        )
                    )
                    msg
                }
                else -> {
                    val msg = None()
                    msg
                }
            }
        }



        /**
         * Picks the Wi-Fi or over-the-air bitrate preference by isWifiConnected alone. It then
         * maps KATANA to the HD label, AUTO to the auto label and any other value to the high
         * label, and inserts that label into the streaming-settings template.
         */
        private fun getStreamingSettingMessage(
            injectedAccess: InjectedAccess,
        ): String {
            val inUseStreamingBitrate = if (injectedAccess.isWifiConnected()) {
                StreamingBitrate.fromEntryValue(injectedAccess.getMultiBitrateStreamingPreferenceForWifi())
            } else {
                StreamingBitrate.fromEntryValue(injectedAccess.getMultiBitrateStreamingPreferenceForOTA())
            }
            val inUseStreamingBitrateMsg = when(inUseStreamingBitrate) {
                StreamingBitrate.KATANA -> {
                    injectedAccess.getString(R.string.dmusic_multi_bitrate_streaming_HD)
                }
                StreamingBitrate.AUTO -> {
                    injectedAccess.getString(R.string.dmusic_multi_bitrate_streaming_auto)
                }
                else -> injectedAccess.getString(R.string.dmusic_multi_bitrate_streaming_high)
            }
            return injectedAccess.getString(R.string.dmusic_nerd_stats_streaming_settings,inUseStreamingBitrateMsg)
        }

        /**
         * Alerts only when the track's best quality is HD or Ultra HD and the preference that
         * applies is LOW or HIGH. For example, on Wi-Fi with HIGH selected, an Ultra HD track
         * yields StreamingSetting; with KATANA selected it yields None.
         */
        private fun getStreamingSettingAlert(
            injectedAccess: InjectedAccess,
            qualityMap: PlaybackAudioQualityToAudioQuality
        ): NerdStatsReducedQualityAlertType {
            val maxPlaybackQuality = injectedAccess.getMaxPlaybackQuality()
            // Casting to Chromecast counts like Wi-Fi when choosing which preference to compare.
            val shouldUseWifiPref = injectedAccess.isWifiConnected() || injectedAccess.isCastingToChromecast()
            val selectedStreamingBitrateForOTA = StreamingBitrate.fromEntryValue(injectedAccess.getMultiBitrateStreamingPreferenceForOTA())
            val selectedStreamingBitrateForWifi = StreamingBitrate.fromEntryValue(injectedAccess.getMultiBitrateStreamingPreferenceForWifi())

            return if (shouldUseWifiPref) {
                if ((qualityMap.isHD(maxPlaybackQuality) || qualityMap.isUHD(maxPlaybackQuality)) && (selectedStreamingBitrateForWifi == StreamingBitrate.LOW || selectedStreamingBitrateForWifi == StreamingBitrate.HIGH)) {
                    NerdStatsReducedQualityAlertType.StreamingSetting(getStreamingSettingMessage(injectedAccess))
                } else {
                    None()
                }
            } else {
                // Same test against the over-the-air preference, used when neither Wi-Fi nor
                // Chromecast casting is active.
                if ((qualityMap.isHD(maxPlaybackQuality) || qualityMap.isUHD(maxPlaybackQuality))&& (selectedStreamingBitrateForOTA == StreamingBitrate.LOW || selectedStreamingBitrateForOTA == StreamingBitrate.HIGH)) {
                    NerdStatsReducedQualityAlertType.StreamingSetting(getStreamingSettingMessage(injectedAccess))
                } else {
                    None()
                }
            }
        }

        /**
         * Function that returns warning messages if the user's stated preferences are limiting current audio quality
         *
         */
        fun getQualityAlert(injectedAccess: InjectedAccess, qualityMap: PlaybackAudioQualityToAudioQuality): NerdStatsReducedQualityAlertType {

            //Base case
            return when {
                // Check for standard first because we do not want to have unnecessary upsells on SQ tracks
                qualityMap.isStandard(injectedAccess.getMaxPlaybackQuality()) -> {
                    None()
                }
                // A downloaded track played online without prioritized downloads skips the
                // download rules and is judged by its streaming preference instead.
                injectedAccess.isCurrentMediaItemDownloaded() &&
                        (!injectedAccess.hasAnyInternetConnection() || injectedAccess.isPrioritizeDownloadsEnabled()) -> {
                    getDownloadAlert(injectedAccess, qualityMap)
                }
                else -> {getStreamingSettingAlert(injectedAccess, qualityMap)}
            }
        }
    }
}

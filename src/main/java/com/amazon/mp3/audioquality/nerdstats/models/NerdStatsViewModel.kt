/*
 * Builds the nerd-stats screen model for the currently playing item and publishes it through
 * LiveData. Each refresh re-fetches an InjectedAccess from the factory and sorts the situation
 * into a NerdStatsState. It then decides which signal flows (spatial, stereo) exist and which one
 * is active, builds one NerdStatsSignalFlowStats per flow, and adds a summary. Stats from the
 * previous refresh are reused only for the same item on the same player, so an inactive flow keeps
 * its old track-quality text. A refresh can be skipped while the playback quality is unknown.
 * Every helper reads injectedAccess, so refresh must assign it before any of them runs.
 */
package com.amazon.mp3.audioquality.nerdstats.models

import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper
import com.amazon.mp3.playback.KatanaNPSBadgeProvider.AudioQualityBadge
import com.amazon.mp3.playback.PlaybackAudioQualityToAudioQuality
import com.amazon.mp3.util.Log
import com.amazon.mp4.R
import com.amazon.music.chromecast.alert.ReceiverAlert
import com.amazon.music.chromecast.alert.UpdateFirmwareAlert
import com.amazon.music.contentEncoding.ContentEncoding
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.media.playback.PlaybackAttributes
import com.amazon.music.media.playback.PlaybackAudioQuality
import java.text.DecimalFormat

/**
 * Holds one MutableLiveData of NerdStats and rebuilds it on each refresh call; the first refresh
 * runs from the init block during construction.
 */
class NerdStatsViewModel(private val injectedAccessFactory: InjectedAccessFactory): ViewModel() {
    companion object {
        private val TAG = NerdStatsViewModel::class.java.getSimpleName()

        /**
         * Ranks a badge against the current playback. HD badges outrank standard playback; UHD
         * badges outrank standard or HD; Atmos and 360 badges outrank anything that is not Atmos
         * or 360. Every other badge, including STANDARD and THREE_DIMENSIONAL, falls to else and
         * never counts as higher. Example: UHD_ALERT with HD playback returns true, while HD with
         * UHD playback returns false.
         */
        private fun isAudioQualityBadgeHigherThanCurrentPlayback(currentPlaybackQuality: PlaybackAudioQuality, audioQualityBadge: AudioQualityBadge): Boolean {
            val qualityMap = PlaybackAudioQualityToAudioQuality()
            return when (audioQualityBadge) {
                AudioQualityBadge.HD, AudioQualityBadge.HD_ALERT ->
                    qualityMap.isStandard(currentPlaybackQuality)
                AudioQualityBadge.UHD, AudioQualityBadge.UHD_ALERT ->
                    (qualityMap.isStandard(currentPlaybackQuality)
                            || qualityMap.isHD(currentPlaybackQuality))
                AudioQualityBadge.DOLBY_ATMOS, AudioQualityBadge.DOLBY_ATMOS_ALERT,
                AudioQualityBadge.SONY_360, AudioQualityBadge.SONY_360_ALERT ->
                    !qualityMap.isAtmosOr360(currentPlaybackQuality)
                else -> false
            }
        }
    }

    /**
     * Backing store for liveData, and the source of priorStats in refresh. The init block further
     * down relies on this field and qualityMap already being set, because Kotlin runs property
     * initialisers and init blocks in declaration order.
     */
    private val nerdStats: MutableLiveData<NerdStatsDataModels.NerdStats> = MutableLiveData()
    private val qualityMap: PlaybackAudioQualityToAudioQuality = PlaybackAudioQualityToAudioQuality()
    /**
     * Reassigned at the start of every refresh. All private helpers and both computed properties
     * read it, so none of them may run before the first refresh.
     */
    private lateinit var injectedAccess: InjectedAccess

    /**
     * Only PlayerChange alters refresh's behaviour directly. Init and PlayStateChange both keep
     * the prior stats when the ASIN is unchanged.
     */
    enum class RefreshReason {
        /**
         * The view model is being created.
         */
        Init,

        /**
         * The player changed; the previously shown stats are discarded and all values are
         * evaluated again.
         */
        PlayerChange,

        /**
         * A play state change is happening for the same media item.
         */
        PlayStateChange
    }

    /**
     * Which signal flows (spatial and/or stereo) are available to be shown.
     */
    private class Representations(val hasSpatial: Boolean, val hasStereo: Boolean) {

        /**
         * Value equality over both flags, consistent with hashCode below.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Representations)
                return false
            val rhs = other as Representations
            return this.hasSpatial == rhs.hasSpatial
                    && this.hasStereo == rhs.hasStereo
        }

        override fun hashCode(): Int {
            // Gives each of the four flag combinations a distinct hash: neither is 0, stereo only
            // is 1, spatial only is 31, and both is 32.
            return 31 * (if (this.hasSpatial) 1 else 0) + (if (this.hasStereo) 1 else 0)
        }

        /**
         * Used only for readable output, for example in logs or when debugging.
         */
        override fun toString(): String {
            return "Representations(hasSpatial=" + this.hasSpatial + ", hasStereo=" + this.hasStereo + ")"
        }
    }

    /**
     * Runs the first evaluation during construction, so liveData holds a value before any observer
     * attaches; the factory is therefore called from the constructor.
     */
    init {
        refresh(RefreshReason.Init)
    }

    /**
     * Read-only view of nerdStats for observers; only refresh writes it.
     */
    val liveData: LiveData<NerdStatsDataModels.NerdStats>
        get() = nerdStats;

    /**
     * Evaluates the system and playback state and pushes an update to the live data, unless the
     * refresh is suppressed.
     *
     * @param reason - why this refresh is being made; [RefreshReason.PlayerChange] discards the
     *               previously shown stats.
     */
    fun refresh(reason: RefreshReason) {
        // Fetched on every call so each evaluation uses the factory's current access object. Every
        // step below reads this field.
        injectedAccess = injectedAccessFactory.getInjectedAccess()

        // Evaluated once and passed down, so the representation, activity, toggle, flow and
        // summary decisions all use the same state.
        val nerdStatsState = this.nerdStatsState
        val currentMediaItem: MediaItem? = injectedAccess.getCurrentMediaItem()

        // Representations come first because the spatial-active and toggle-complete checks both
        // depend on which flows exist.
        val representations = selectRepresentations(nerdStatsState, currentMediaItem)
        val isSpatialActive = isSpatialActive(representations, nerdStatsState)
        val isSpatialToggleComplete = isSpatialToggleComplete(representations, nerdStatsState)
        // The ASIN is stored in the stats and compared on the next refresh to tell whether the
        // item changed.
        val mediaItemAsin: String? = MediaItemHelper.getAsin(currentMediaItem)

        // Prior stats survive only when a previous value exists, the reason is not PlayerChange
        // and the ASIN matches. Example: PlayStateChange on the same track keeps them, while a new
        // track with a different ASIN drops them. Two null ASINs compare equal, so they count as
        // the same item.
        val priorValue = nerdStats.value
        val priorStats: NerdStatsDataModels.NerdStats?
        if (priorValue == null) {
            priorStats = null
        } else if (reason == RefreshReason.PlayerChange || priorValue.mediaItemAsin != mediaItemAsin) {
            priorStats = null
        } else {
            priorStats = priorValue
        }
        // When suppression applies, the live data keeps its old value and none of the building
        // steps below run.
        if (shouldSuppressRefresh(priorStats, representations, isSpatialToggleComplete)) {
            return
        }

        // The spatial flow is active exactly when spatial is active. It never forces a stereo
        // badge, so its badge can come from the item's Atmos or 360 encodings.
        var spatialStats: NerdStatsDataModels.NerdStatsSignalFlowStats? = null
        if (representations.hasSpatial) {
            spatialStats = makeSignalFlowStats(
                isActive = isSpatialActive,
                isSpatialToggleComplete,
                forceStereoBadge = false,
                nerdStatsState,
                priorStats = priorStats?.spatialStats
            )
        }

        var stereoStats: NerdStatsDataModels.NerdStatsSignalFlowStats? = null
        if (representations.hasStereo) {
            // The stereo flow is active exactly when spatial is not. When a spatial flow also
            // exists, forceStereoBadge limits its encoding-based badge to UHD, HD or standard, so
            // the two flows do not both show a spatial badge.
            stereoStats = makeSignalFlowStats(
                isActive = !isSpatialActive,
                isSpatialToggleComplete,
                forceStereoBadge = representations.hasSpatial,
                nerdStatsState,
                priorStats = priorStats?.stereoStats
            )
        }

        // The summary is built after both flows because the Offline and Chromecast summaries look
        // at which flow is inactive.
        val stats = NerdStatsDataModels.NerdStats(
            getNerdStatsSummary(nerdStatsState, stereoStats, spatialStats),
            spatialStats,
            stereoStats,
            enableSpatialToggle(representations, nerdStatsState),
            isSpatialToggleComplete,
            mediaItemAsin
        )
        // LiveData.setValue must be called on the main thread, so refresh and therefore
        // construction must run there.
        nerdStats.setValue(stats)
    }

    /**
     * Decides which flows exist. Casting and a missing current item give no flows. A known maximum
     * encoding quality always gives stereo, plus spatial when that maximum is Atmos or 360; for
     * example an Atmos maximum gives both flows. Otherwise the current playback quality picks
     * exactly one flow.
     */
    private fun selectRepresentations(
        nerdStatsState: NerdStatsDataModels.NerdStatsState, currentMediaItem: MediaItem?
    ): NerdStatsViewModel.Representations {
        when (nerdStatsState) {
            NerdStatsDataModels.NerdStatsState.Casting -> return Representations(
                hasSpatial = false,
                hasStereo = false
            )

            NerdStatsDataModels.NerdStatsState.Offline, NerdStatsDataModels.NerdStatsState.Chromecast, NerdStatsDataModels.NerdStatsState.Normal -> {
                if (currentMediaItem == null) {
                    return Representations(hasSpatial = false, hasStereo = false)
                 }
                val maxContentEncodingQuality: PlaybackAudioQuality = injectedAccess.getMaxContentEncodingQuality()
                if (maxContentEncodingQuality != PlaybackAudioQuality.UNKNOWN) {
                    return Representations(
                        hasSpatial = qualityMap.isAtmosOr360(maxContentEncodingQuality),
                        hasStereo = true
                    )
                }
                // Fallback when the maximum is UNKNOWN: spatial alone if Atmos or 360 is playing,
                // otherwise stereo alone.
                val currentPlaybackQuality =
                    injectedAccess.getCurrentPlaybackAttributes().getPlaybackAudioQuality()
                return if (qualityMap.isAtmosOr360(currentPlaybackQuality)) Representations(
                    hasSpatial = true,
                    hasStereo = false
                ) else Representations(hasSpatial = false, hasStereo = true)
            }
        }
    }

    /**
     * Casting has no flows, so it yields false in practice. On Chromecast, spatial counts as
     * active only while isChromecastSpatialEnabled() returns true; otherwise the stereo flow is
     * the active one.
     */
    private fun isSpatialActive(
        representations: Representations,
        nerdStatsState: NerdStatsDataModels.NerdStatsState
    ): Boolean {
        return when (nerdStatsState) {
            NerdStatsDataModels.NerdStatsState.Casting -> representations.hasSpatial
            NerdStatsDataModels.NerdStatsState.Offline, NerdStatsDataModels.NerdStatsState.Normal -> isSpatialActiveByRepresentations(
                representations
            )
            NerdStatsDataModels.NerdStatsState.Chromecast -> if (injectedAccess.isChromecastSpatialEnabled()) {
                isSpatialActiveByRepresentations(representations)
            } else {
                false
            }
        }
    }

    /**
     * Example: both flows exist, the current quality is UNKNOWN and the spatial mode setting is
     * on, so spatial is active. If HD is playing, stereo is active whatever the setting.
     */
    private fun isSpatialActiveByRepresentations(representations: Representations): Boolean {
        if (representations.hasSpatial && representations.hasStereo) {
            // Use the current quality if it is known, otherwise the spatial mode setting
            val currentPlaybackQuality =
                injectedAccess.getCurrentPlaybackAttributes().getPlaybackAudioQuality()
            return if (currentPlaybackQuality != PlaybackAudioQuality.UNKNOWN) {
                qualityMap.isAtmosOr360(currentPlaybackQuality)
            } else {
                injectedAccess.isSpatialModeSettingEnabled()
            }
        }
        // if only one stream is available, isActive reflects stream availability
        return representations.hasSpatial
    }

    /**
     * The toggle is offered only when both flows exist and the state allows switching. It is never
     * offered while Casting or Offline; on Chromecast, enableChromecastSpatialToggle() must also
     * return true.
     */
    private fun enableSpatialToggle(
        representations: Representations,
        nerdStatsState: NerdStatsDataModels.NerdStatsState
    ): Boolean {
        return when (nerdStatsState) {
            NerdStatsDataModels.NerdStatsState.Casting, NerdStatsDataModels.NerdStatsState.Offline -> false
            NerdStatsDataModels.NerdStatsState.Chromecast -> (representations.hasSpatial
                    && representations.hasStereo
                    && injectedAccess.enableChromecastSpatialToggle())
            NerdStatsDataModels.NerdStatsState.Normal -> (representations.hasSpatial
                    && representations.hasStereo)
        }
    }


    /**
     * @param representations - the qualities available in badges based on system state and
     * available stream info.
     * @param nerdStatsState - the system state.
     */
    private fun isSpatialToggleComplete(
        representations: Representations,
        nerdStatsState: NerdStatsDataModels.NerdStatsState
    ): Boolean {
        // A toggle can only be pending when both flows exist and switching is possible. A single
        // flow or the Offline state counts as complete.
        if (!representations.hasSpatial || !representations.hasStereo
            || (nerdStatsState == NerdStatsDataModels.NerdStatsState.Offline)) {
            return true
        }

        // A Chromecast without toggle support also counts as complete, matching
        // enableSpatialToggle.
        if (nerdStatsState == NerdStatsDataModels.NerdStatsState.Chromecast) {
            if (!injectedAccess.enableChromecastSpatialToggle()) {
                return true
            }
        }

        // An unknown current quality is treated as complete, so nothing waits on it.
        val currentPlaybackQuality = injectedAccess.getCurrentPlaybackAttributes().getPlaybackAudioQuality()
        if (qualityMap.isUnknown(currentPlaybackQuality)) {
            return true
        }

        // Pending while the spatial mode setting disagrees with what is actually playing. Example:
        // the setting is on but HD is playing, so this returns false.
        if (injectedAccess.isSpatialModeSettingEnabled() != qualityMap.isAtmosOr360(
                currentPlaybackQuality
            )
        ) {
            return false
        }

        return true
    }

    /**
     * Builds one flow's card. The badge from getAudioQualityBadge drives the titles, descriptions
     * and icon. The results are then blanked by activity and state: an inactive flow loses its
     * playback quality and output subtitle, Casting clears the track subtitle, and Chromecast
     * clears the playback quality. Prior stats feed only the track-quality subtitle of an inactive
     * flow.
     */
    private fun makeSignalFlowStats(
        isActive: Boolean,
        spatialToggleComplete: Boolean,
        forceStereoBadge: Boolean,
        nerdStatsState: NerdStatsDataModels.NerdStatsState,
        priorStats: NerdStatsDataModels.NerdStatsSignalFlowStats?,
    ): NerdStatsDataModels.NerdStatsSignalFlowStats {
        // An inactive flow keeps the track quality subtitle it showed before
        val trackQuality = if (!isActive) priorStats?.trackQuality?.subtitle ?: "" else getTrackQualityValue()
        // Empty for an inactive flow, and also empty while a spatial toggle is pending, through
        // getCurrentPlaybackPropertyValue.
        var playbackQuality = if (!isActive) "" else getCurrentPlaybackPropertyValue(spatialToggleComplete)
        var playbackAttributesDescription: String? = ""
        var learnMorePlaybackAttributesTitle: String? = ""
        var learnMorePlaybackAttributesDescription: String? = ""
        // Starts as the measured quality text; the Atmos and 360 branches replace it with their
        // format name.
        var trackSubtitle = trackQuality
        var icon = 0
        // Read again from injectedAccess rather than passed in, so it reflects the current item's
        // encodings.
        val audioQualityBadge = getAudioQualityBadge(forceStereoBadge)
        // Each branch sets the description, the learn-more texts and the icon, and its last
        // expression becomes the badge title.
        val trackBadgeTitle = when (audioQualityBadge) {
            AudioQualityBadge.HD, AudioQualityBadge.HD_ALERT -> {
                playbackAttributesDescription = injectedAccess.getString(R.string.dmusic_nerd_stats_hd_quality)
                learnMorePlaybackAttributesTitle =
                    injectedAccess.getString(R.string.dmusic_ivy_spatial_mode_off_quality)
                learnMorePlaybackAttributesDescription =
                    injectedAccess.getString(R.string.dmusic_ivy_spatial_mode_off_quality)
                icon = R.drawable.ic_hd_bar
                injectedAccess.getString(R.string.dmusic_nerd_stats_hd_toggle_title)
            }
            AudioQualityBadge.UHD, AudioQualityBadge.UHD_ALERT -> {
                playbackAttributesDescription =
                    injectedAccess.getString(R.string.dmusic_nerd_stats_ultra_hd_quality)
                learnMorePlaybackAttributesTitle =
                    injectedAccess.getString(R.string.dmusic_ivy_spatial_mode_off_quality)
                learnMorePlaybackAttributesDescription =
                    injectedAccess.getString(R.string.dmusic_ivy_spatial_mode_off_quality)
                icon = R.drawable.ic_uhd_bar
                injectedAccess.getString(R.string.dmusic_nerd_stats_ultra_hd_toggle_title)
            }
            AudioQualityBadge.DOLBY_ATMOS, AudioQualityBadge.DOLBY_ATMOS_ALERT -> {
                playbackAttributesDescription = ""
                learnMorePlaybackAttributesTitle =
                    injectedAccess.getString(R.string.dmusic_nerd_stats_dolby_atmos_quality)
                learnMorePlaybackAttributesDescription =
                    injectedAccess.getString(R.string.dmusic_nerd_stats_dolby_atmos_quality)
                trackSubtitle =
                    injectedAccess.getString(R.string.dmusic_nerd_stats_dolby_atmos_quality)
                val currentPlaybackQuality =
                    injectedAccess.getCurrentPlaybackAttributes().getPlaybackAudioQuality()
                // Names Atmos on the playback line only when Atmos is actually playing; otherwise
                // the measured text from above stays.
                if (qualityMap.isAtmos(currentPlaybackQuality)) {
                    playbackQuality = injectedAccess.getString(R.string.dmusic_nerd_stats_dolby_atmos_quality)
                }
                icon = R.drawable.ic_dolby_white
                injectedAccess.getString(R.string.dmusic_nerd_stats_dolby_atmos_quality)
            }
            AudioQualityBadge.SONY_360, AudioQualityBadge.SONY_360_ALERT -> {
                playbackAttributesDescription = ""
                learnMorePlaybackAttributesTitle =
                    injectedAccess.getString(R.string.dmusic_badge_ra360_text)
                learnMorePlaybackAttributesDescription =
                    injectedAccess.getString(R.string.dmusic_nerd_stats_360_quality)
                trackSubtitle = injectedAccess.getString(R.string.dmusic_nerd_stats_360_quality)
                val currentPlaybackQuality =
                    injectedAccess.getCurrentPlaybackAttributes().getPlaybackAudioQuality()
                // As for Atmos: the 360 name replaces the measured text only when 360 is actually
                // playing.
                if (qualityMap.isRa360(currentPlaybackQuality)) {
                    playbackQuality = injectedAccess.getString(R.string.dmusic_nerd_stats_360_quality)
                }
                icon = R.drawable.ic_360_white
                injectedAccess.getString(R.string.dmusic_nerd_stats_360_quality)
            }
            // THREE_DIMENSIONAL reuses the Ultra HD description, title and icon.
            AudioQualityBadge.THREE_DIMENSIONAL -> {
                playbackAttributesDescription =
                    injectedAccess.getString(R.string.dmusic_nerd_stats_ultra_hd_quality)
                learnMorePlaybackAttributesTitle =
                    injectedAccess.getString(R.string.dmusic_ivy_spatial_mode_off_quality)
                learnMorePlaybackAttributesDescription =
                    injectedAccess.getString(R.string.dmusic_ivy_spatial_mode_off_quality)
                icon = R.drawable.ic_uhd_bar
                injectedAccess.getString(R.string.dmusic_nerd_stats_ultra_hd_toggle_title)
            }
            else -> {
                playbackAttributesDescription =
                    injectedAccess.getString(R.string.dmusic_nerd_stats_standard_quality)
                learnMorePlaybackAttributesTitle =
                    injectedAccess.getString(R.string.dmusic_ivy_spatial_mode_off_quality)
                learnMorePlaybackAttributesDescription =
                    injectedAccess.getString(R.string.dmusic_ivy_spatial_mode_off_quality)
                icon = R.drawable.ic_sd_bar
                injectedAccess.getString(R.string.dmusic_nerd_stats_standard_toggle_title)
            }
        }

        // Groups the badges: HD, UHD and 3D get the lossless description, Atmos and 360 the
        // immersive one, and everything else, including STANDARD, the limited one.
        val badgeDetailsDescriptor = when (audioQualityBadge) {
            AudioQualityBadge.HD, AudioQualityBadge.HD_ALERT, AudioQualityBadge.UHD, AudioQualityBadge.UHD_ALERT, AudioQualityBadge.THREE_DIMENSIONAL -> injectedAccess.getString(
                R.string.dmusic_nerd_stats_toggle_lossless_description
            )
            AudioQualityBadge.SONY_360, AudioQualityBadge.SONY_360_ALERT, AudioQualityBadge.DOLBY_ATMOS, AudioQualityBadge.DOLBY_ATMOS_ALERT -> injectedAccess.getString(
                R.string.dmusic_nerd_stats_toggle_immersive_description
            )
            else -> injectedAccess.getString(R.string.dmusic_nerd_stats_toggle_limited_description)
        }

        // Falls back to the unknown-output text when no model name is available.
        val deviceSubtitle = injectedAccess.getDeviceModelName()
            ?: injectedAccess.getString(R.string.dmusic_nerd_stats_unknown_output)

        // The returned model is mutable; its subtitle is cleared just below for inactive flows.
        val outputDataModel = getOutputDataModel(spatialToggleComplete)
        // Applied after the badge branches, so a format name set there for Atmos or 360 is also
        // cleared when the flow is inactive.
        if (!isActive) {
            playbackQuality = ""
            outputDataModel.subtitle = ""
        }

        // Casting hides the track subtitle, and Chromecast hides the device playback quality.
        // These clears run after everything else, so they win over earlier values.
        if (nerdStatsState == NerdStatsDataModels.NerdStatsState.Casting) {
            trackSubtitle = ""
        } else if (nerdStatsState == NerdStatsDataModels.NerdStatsState.Chromecast) {
            playbackQuality = ""
        }

        // Computed per flow, so only the active flow can carry a reduced-quality alert.
        val nerdStatsAlert: NerdStatsReducedQualityAlertType = getNerdStatsAlert(audioQualityBadge, isActive)

        return NerdStatsDataModels.NerdStatsSignalFlowStats(
            if (isActive) NerdStatsDataModels.SignalFlowState.Active else NerdStatsDataModels.SignalFlowState.Inactive,
            NerdStatsDataModels.NerdStatsTrackBadging(
                audioQualityBadge,
                trackBadgeTitle,
                badgeDetailsDescriptor,
                icon
            ),
            NerdStatsDataModels.NerdStatsTrackQuality(playbackAttributesDescription, trackSubtitle),
            NerdStatsDataModels.NerdStatsDeviceQuality(deviceSubtitle, playbackQuality),
            outputDataModel,
            nerdStatsAlert,
            learnMorePlaybackAttributesTitle,
            learnMorePlaybackAttributesDescription
        )
    }

    /**
     * The title names the current playback quality. Checks run in order Casting, Atmos, 360, UHD,
     * HD, unknown, then standard, and the first match wins. The summary text depends on the state:
     * Casting shows the casting message, Offline and Chromecast may explain a restriction, and
     * Normal leaves it empty.
     */
    private fun getNerdStatsSummary(
        nerdStatsState: NerdStatsDataModels.NerdStatsState,
        stereoStats: NerdStatsDataModels.NerdStatsSignalFlowStats?,
        spatialStats: NerdStatsDataModels.NerdStatsSignalFlowStats?
    ): NerdStatsDataModels.NerdStatsSummary {
        val audioPlaybackQuality: PlaybackAudioQuality =
            injectedAccess.getCurrentPlaybackAttributes().getPlaybackAudioQuality()
        val title: String =
            if (nerdStatsState == NerdStatsDataModels.NerdStatsState.Casting) {
                injectedAccess.getString(R.string.dmusic_nerd_stats_unavailable)
            } else if (qualityMap.isAtmos(audioPlaybackQuality)) {
                injectedAccess.getString(R.string.dmusic_nerd_stats_dolby_atmos_quality)
            } else if (qualityMap.isRa360(audioPlaybackQuality)) {
                injectedAccess.getString(R.string.dmusic_nerd_stats_360_quality)
            } else if (qualityMap.isUHD(audioPlaybackQuality)) {
                injectedAccess.getString(AudioQualityBadge.UHD.getBadgeTitleResId())
            } else if (qualityMap.isHD(audioPlaybackQuality)) {
                injectedAccess.getString(AudioQualityBadge.HD.getBadgeTitleResId())
            } else if (qualityMap.isUnknown(audioPlaybackQuality)) {
                injectedAccess.getString(R.string.dmusic_nerd_stats_unavailable)
            } else {
                injectedAccess.getString(AudioQualityBadge.STANDARD.getBadgeTitleResId())
            }

        var summary = ""
        when (nerdStatsState) {
            NerdStatsDataModels.NerdStatsState.Casting -> summary = injectedAccess.getString(
                R.string.dmusic_nerd_stats_casting_message
            )

            // An inactive quality exists to name only when both flows exist. Without internet, the
            // offline message is used. With internet, Offline normally came from
            // prioritize-downloads with a downloaded item, so the downloads alert is used.
            NerdStatsDataModels.NerdStatsState.Offline -> {
                val inactiveQualityDescription: String? =
                    getInactiveQualityDescription(stereoStats, spatialStats)
                if (inactiveQualityDescription != null) {
                    summary =
                        if (!injectedAccess.hasAnyInternetConnection()) {
                            injectedAccess.getString(
                                R.string.dmusic_nerd_stats_offline_message,
                                inactiveQualityDescription
                            )
                        } else {
                            injectedAccess.getString(
                                R.string.dmusic_nerd_stats_prioritize_downloads_alert,
                                inactiveQualityDescription
                            )
                        }
                }
            }

            // With an unknown quality, the casting message appears only if the nerd stats channel
            // is inactive; otherwise the summary stays empty.
            NerdStatsDataModels.NerdStatsState.Chromecast -> {
                val unknown = qualityMap.isUnknown(audioPlaybackQuality)
                if (unknown) {
                    if (!injectedAccess.isChromecastNerdStatsChannelActive()) {
                        summary =
                            injectedAccess.getString(R.string.dmusic_nerd_stats_casting_message)
                    }
                } else {
                    // With a known quality, a firmware-update receiver alert takes priority. If
                    // there is none and the receiver lacks toggle support, the message names the
                    // title and the inactive flow's quality.
                    var messageValue: String? = chromecastReceiverAlertMessage
                    if ((messageValue == null) && !injectedAccess.enableChromecastSpatialToggle()) {
                        val inactiveQualityDescription: String? =
                            getInactiveQualityDescription(stereoStats, spatialStats)
                        if (inactiveQualityDescription != null) {
                            messageValue = injectedAccess.getString(
                                R.string.dmusic_nerd_stats_chromecast_spatial_message,
                                title,
                                inactiveQualityDescription
                            )
                        }
                    }
                    if (messageValue != null) {
                        summary = messageValue
                    }
                }
            }

            NerdStatsDataModels.NerdStatsState.Normal -> {}
        }
        return NerdStatsDataModels.NerdStatsSummary(title, summary)
    }

    // A reduced quality alert is shown if
    // 1) the playback quality is neither spatial nor unknown
    // 2) the badge quality is higher than the playback quality
    // 3) the stream is active
    private fun getNerdStatsAlert(
        audioQualityBadge: AudioQualityBadge, isActive: Boolean
    ): NerdStatsReducedQualityAlertType {
        val currentPlaybackAttributes = injectedAccess.getCurrentPlaybackAttributes()
        val playbackQuality = currentPlaybackAttributes.getPlaybackAudioQuality()
        // Defaults to None; the alert type is built only when all four conditions hold. Because
        // isActive is one of them, an inactive flow always gets None.
        var nerdStatsAlert: NerdStatsReducedQualityAlertType? =
            NerdStatsReducedQualityAlertType.None()

        if (!qualityMap.isAtmosOr360(playbackQuality)
            && !qualityMap.isUnknown(playbackQuality)
            && isAudioQualityBadgeHigherThanCurrentPlayback(playbackQuality, audioQualityBadge)
            && isActive
        ) {
            nerdStatsAlert = NerdStatsReducedQualityAlertType.getQualityAlert(
                injectedAccess, qualityMap
            )
        }

        return nerdStatsAlert!!
    }

    /**
     * Returns null unless both flows exist. It names the badge of the inactive flow, and takes the
     * stereo badge whenever the spatial flow is active. Flows built by makeSignalFlowStats always
     * carry trackBadging.
     */
    private fun getInactiveQualityDescription(
        stereoStats: NerdStatsDataModels.NerdStatsSignalFlowStats?,
        spatialStats: NerdStatsDataModels.NerdStatsSignalFlowStats?
    ): String? {
        if (spatialStats == null || stereoStats == null) return null

        val inactiveAbbrev = if ((spatialStats.signalFlowState == NerdStatsDataModels.SignalFlowState.Inactive)) spatialStats
            .trackBadging!!.audioQualityBadge else stereoStats
            .trackBadging!!.audioQualityBadge

        return getAudioQualityString(inactiveAbbrev)
    }

    /**
     * Alert variants share the plain badge's text. Every other badge, including STANDARD and
     * THREE_DIMENSIONAL, reads as standard quality.
     */
    private fun getAudioQualityString(audioBadge: AudioQualityBadge): String {
        return when (audioBadge) {
            AudioQualityBadge.HD, AudioQualityBadge.HD_ALERT -> injectedAccess.getString(
                R.string.dmusic_nerd_stats_hd_quality
            )
            AudioQualityBadge.UHD, AudioQualityBadge.UHD_ALERT -> injectedAccess.getString(
                R.string.dmusic_nerd_stats_ultra_hd_quality
            )
            AudioQualityBadge.DOLBY_ATMOS, AudioQualityBadge.DOLBY_ATMOS_ALERT -> injectedAccess.getString(
                R.string.dmusic_nerd_stats_dolby_atmos_quality
            )
            AudioQualityBadge.SONY_360, AudioQualityBadge.SONY_360_ALERT -> injectedAccess.getString(
                R.string.dmusic_nerd_stats_360_quality
            )
            else -> injectedAccess.getString(R.string.dmusic_nerd_stats_standard_quality)
        }
    }

    /**
     * Prefers the item's declared encodings. A forced stereo badge picks the best of UHD, HD and
     * standard; otherwise Atmos is tried, then 360. With no encodings, or no spatial encoding when
     * not forced, it falls back to comparing the maximum and current playback quality, which can
     * yield alert badges. Example: encodings {HD, DOLBY_ATMOS} give HD when forced and DOLBY_ATMOS
     * when not.
     */
    private fun getAudioQualityBadge(forceStereoBadge: Boolean): AudioQualityBadge {
        val mediaItem: MediaItem? = injectedAccess.getCurrentMediaItem()
        val mediaItemContentEncodings =
            if (mediaItem == null) null else mediaItem.getContentEncodings()

        val audioQualityBadge: AudioQualityBadge?
        if (mediaItemContentEncodings == null) {
            audioQualityBadge = null
        } else if (forceStereoBadge) {
            audioQualityBadge = if (mediaItemContentEncodings.contains(ContentEncoding.UHD)) {
                AudioQualityBadge.UHD
            } else if (mediaItemContentEncodings.contains(ContentEncoding.HD)) {
                AudioQualityBadge.HD
            } else {
                AudioQualityBadge.STANDARD
            }
        } else {
            audioQualityBadge = if (mediaItemContentEncodings.contains(ContentEncoding.DOLBY_ATMOS)) {
                AudioQualityBadge.DOLBY_ATMOS
            } else if (mediaItemContentEncodings.contains(ContentEncoding.SONY_360)) {
                AudioQualityBadge.SONY_360
            } else {
                null
            }
        }

        return if (audioQualityBadge != null) audioQualityBadge else getAudioBadge(
            injectedAccess.getMaxPlaybackQuality(),
            injectedAccess.getCurrentPlaybackAttributes().getPlaybackAudioQuality()
        )
    }

    /**
     * The badge follows the maximum quality, checked in order HD, UHD, Atmos, 360. The _ALERT
     * variant is returned when the current playback is not at that same level. Example: a UHD
     * maximum with HD playing gives UHD_ALERT. A maximum matching none of these gives STANDARD.
     */
    private fun getAudioBadge(
        maxQuality: PlaybackAudioQuality, currentPlaybackQuality: PlaybackAudioQuality
    ): AudioQualityBadge {
        if (qualityMap.isHD(maxQuality)) {
            return if (!qualityMap.isHD(currentPlaybackQuality)) {
                AudioQualityBadge.HD_ALERT
            } else {
                AudioQualityBadge.HD
            }
        } else if (qualityMap.isUHD(maxQuality)) {
            return if (!qualityMap.isUHD(currentPlaybackQuality)) {
                AudioQualityBadge.UHD_ALERT
            } else {
                AudioQualityBadge.UHD
            }
        } else if (qualityMap.isAtmos(maxQuality)) {
            return if (!qualityMap.isAtmos(currentPlaybackQuality)) {
                AudioQualityBadge.DOLBY_ATMOS_ALERT
            } else {
                AudioQualityBadge.DOLBY_ATMOS
            }
        } else if (qualityMap.isRa360(maxQuality)) {
            return if (!qualityMap.isRa360(currentPlaybackQuality)) {
                AudioQualityBadge.SONY_360_ALERT
            } else {
                AudioQualityBadge.SONY_360
            }
        } else {
            return AudioQualityBadge.STANDARD
        }
    }

    /**
     * Order matters. Chromecast is tested before generic casting, so a Chromecast session that
     * also reports casting is classified as Chromecast. Offline covers having no connection, and
     * also a downloaded current item while prioritize downloads is on. Example: online, prioritize
     * on and item not downloaded gives Normal.
     */
    private val nerdStatsState: NerdStatsDataModels.NerdStatsState
        get() {
            if (injectedAccess.isCastingToChromecast()) {
                return NerdStatsDataModels.NerdStatsState.Chromecast
            }

            if (injectedAccess.isCasting()) {
                return NerdStatsDataModels.NerdStatsState.Casting
            }

            if (!injectedAccess.hasAnyInternetConnection()) {
                return NerdStatsDataModels.NerdStatsState.Offline
            }

            if (injectedAccess.isPrioritizeDownloadsEnabled()) {
                if (injectedAccess.isCurrentMediaItemDownloaded()) {
                    return NerdStatsDataModels.NerdStatsState.Offline
                }
            }

            return NerdStatsDataModels.NerdStatsState.Normal
        }

    /**
     * Detailed text appears only on the device or on Chromecast, not for other casting, and only
     * when no spatial toggle is pending; otherwise the text is empty.
     */
    private fun getCurrentPlaybackPropertyValue(spatialToggleComplete: Boolean): String {
        if ((!injectedAccess.isCasting() || injectedAccess.isCastingToChromecast())
            && spatialToggleComplete
        ) {
            return makeQualityDetailsString(injectedAccess.getCurrentPlaybackAttributes())
        }
        return ""
    }

    /**
     * For qualities accepted by isKatana or isAtmosOr360, produces bit depth plus suffix, a slash,
     * then the sample rate in kHz formatted with the localised decimal pattern. Example: 24 bits
     * at 44100 Hz gives 24, then 44.1 as the pattern renders it. A value of -1 for either number
     * yields an empty string. Standard quality gives the standard badge text, and every other
     * quality gives an empty string.
     */
    private fun makeQualityDetailsString(playbackAttributes: PlaybackAttributes): String {
        val audioQuality = playbackAttributes.getPlaybackAudioQuality()
        val decimalPattern = injectedAccess.getString(R.string.dmusic_nerd_stats_decimal_pattern)
        val decimalFormat = DecimalFormat(decimalPattern)
        val atmosOr360Quality =
            qualityMap.isKatana(audioQuality) || qualityMap.isAtmosOr360(audioQuality)

        if (atmosOr360Quality) {
            val bitDepth =
                if (playbackAttributes.getBitDepth() == -1) null else playbackAttributes.getBitDepth()
                    .toString()
            val sampleRate = if ((playbackAttributes.getSampleRate()
                    == -1)
            ) null else decimalFormat.format(
                (playbackAttributes.getSampleRate().toFloat() / 1000).toDouble()
            )
            if ((bitDepth != null) && (sampleRate != null)) {
                val bitDepthSuffix =
                    injectedAccess.getString(R.string.dmusic_audio_stats_bitdepth_suffix)
                val sampleRateSuffix =
                    injectedAccess.getString(R.string.dmusic_audio_stats_frequency_suffix)
                return bitDepth + bitDepthSuffix + " / " + sampleRate + " " + sampleRateSuffix
            }
            return ""
        } else if (qualityMap.isStandard(audioQuality)) {
            return injectedAccess.getString(R.string.dmusic_nps_audio_quality_badge_standard_text)
        } else {
            return ""
        }
    }

    /**
     * Track quality shows the best attributes available for the item, unlike the device line,
     * which uses the current ones.
     */
    private fun getTrackQualityValue(): String {
        // Without known best attributes the current ones are shown.
        val maxPlaybackAttributes = injectedAccess.getBestAvailablePlaybackAttributes()
            ?: injectedAccess.getCurrentPlaybackAttributes()
        return makeQualityDetailsString(maxPlaybackAttributes)
    }

    /**
     * Skips a refresh only when prior stats exist and the current quality is UNKNOWN, which keeps
     * the last known values on screen. It still refreshes if the toggle has just become complete
     * or if the set of flows has changed. Example: the prior stats had both flows, both still
     * exist and the toggle state is unchanged, so the refresh is suppressed.
     */
    private fun shouldSuppressRefresh(
        priorNerdStats: NerdStatsDataModels.NerdStats?,
        representations: Representations,
        isSpatialToggleComplete: Boolean
    ): Boolean {
        if (priorNerdStats == null) {
            return false
        } else if (injectedAccess.getCurrentPlaybackAttributes().getPlaybackAudioQuality()
            == PlaybackAudioQuality.UNKNOWN
        ) {
            if (isSpatialToggleComplete && !priorNerdStats.isSpatialToggleComplete) {
                return false
            }
            val hasSpatial = priorNerdStats.spatialStats != null
            val hasStereo = priorNerdStats.stereoStats != null
            return hasSpatial == representations.hasSpatial && hasStereo == representations.hasStereo
        } else {
            return false
        }
    }

    /**
     * NONE means no output of a listed type was found.
     */
    private enum class ExternalOutput {
        WIRED_HEADPHONES,
        EXTERNAL_DEVICE,
        BLUETOOTH,
        NONE
    }

    /**
     * Returns the category of the first output, in the order getDevices lists them, that matches a
     * listed type; unmatched types are skipped. AudioManager.getDevices needs API 23, and
     * getOutputDataModel checks for that before calling.
     */
    private fun getExternalDeviceType(audioManager: AudioManager): ExternalOutput {
        val devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)

        for (deviceInfo in devices) {
            when (deviceInfo.getType()) {
                AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_WIRED_HEADPHONES, AudioDeviceInfo.TYPE_USB_HEADSET -> return ExternalOutput.WIRED_HEADPHONES

                AudioDeviceInfo.TYPE_BLUETOOTH_A2DP, AudioDeviceInfo.TYPE_BLUETOOTH_SCO -> return ExternalOutput.BLUETOOTH

                AudioDeviceInfo.TYPE_LINE_DIGITAL, AudioDeviceInfo.TYPE_HDMI,
                AudioDeviceInfo.TYPE_USB_DEVICE, AudioDeviceInfo.TYPE_USB_ACCESSORY, AudioDeviceInfo.TYPE_DOCK -> return ExternalOutput.EXTERNAL_DEVICE
                else -> {}
            }
        }

        return ExternalOutput.NONE
    }

    /**
     * Builds a message only for an UpdateFirmwareAlert whose unusable-quality attribute names an
     * AudioQualityBadge constant. The device name comes from the alert first, then from the
     * casting device name, then from the unknown-output text. Any other case returns null, so the
     * Chromecast summary falls through to its next option.
     */
    private val chromecastReceiverAlertMessage: String?
        get() {
            val receiverAlert: ReceiverAlert<*>? =
                injectedAccess.chromecastReceiverAlert()
            if (receiverAlert is UpdateFirmwareAlert) {
                val attribute =
                    receiverAlert.getAttribute(UpdateFirmwareAlert.Attribute.UNUSABLE_AUDIO_QUALITY)
                var audioQualityBadge: AudioQualityBadge? = null

                if (attribute == null) {
                    audioQualityBadge = null
                } else {
                    try {
                        // Enum valueOf throws IllegalArgumentException for a name that matches no
                        // constant; that case is logged and the badge stays null.
                        audioQualityBadge = AudioQualityBadge.valueOf(attribute)
                    } catch (e: IllegalArgumentException) {
                        Log.error(
                            NerdStatsViewModel.TAG,
                            ("Chromecast firmware update alert ignored for AudioQualityBadge."
                                    + attribute)
                        )
                    }
                }

                if (audioQualityBadge != null) {
                    val audioQualityString = getAudioQualityString(audioQualityBadge)
                    var castingDeviceName =
                        receiverAlert.getAttribute(UpdateFirmwareAlert.Attribute.MODEL_NAME)
                    if (castingDeviceName == null) {
                        castingDeviceName = injectedAccess.getCastingDeviceName()
                            ?: injectedAccess.getString(R.string.dmusic_nerd_stats_unknown_output)
                    }
                    return injectedAccess.getString(
                        R.string.dmusic_nerd_stats_chromecast_firmware_message,
                        audioQualityString,
                        castingDeviceName
                    )
                }
            }

            return null
        }

    /**
     * The subtitle starts from the measured playback text and is replaced by the format name
     * whenever 360 or Atmos is playing, even while a toggle is pending. The title and icon default
     * to the built-in speaker. Casting overrides them with the cast target; otherwise a connected
     * output overrides them.
     */
    private fun getOutputDataModel(spatialToggleComplete: Boolean): NerdStatsDataModels.NerdStatsOutputQuality {
        val audioManager = injectedAccess.getAudioManager()
        var icon = R.drawable.ic_phone
        var title: String = injectedAccess.getString(R.string.dmusic_nerd_stats_builtin_speaker_output)
        var subtitle = getCurrentPlaybackPropertyValue(spatialToggleComplete)
        val currentPlaybackQuality =
            injectedAccess.getCurrentPlaybackAttributes().getPlaybackAudioQuality()
        if (qualityMap.isRa360(currentPlaybackQuality)) {
            subtitle = injectedAccess.getString(R.string.dmusic_nerd_stats_360_quality)
        } else if (qualityMap.isAtmos(currentPlaybackQuality)) {
            subtitle = injectedAccess.getString(R.string.dmusic_nerd_stats_dolby_atmos_quality)
        }

        if (injectedAccess.isCasting()) {
            title = injectedAccess.getCastingDeviceName()
                ?: injectedAccess.getString(R.string.dmusic_nerd_stats_unknown_output)

            // Alexa targets get the Alexa icon; every other cast target gets the generic cast
            // icon.
            if (injectedAccess.isCastingToAlexa()) {
                icon = R.drawable.ic_navigation_alexa_white
            } else {
                icon = R.drawable.ic_cast_connected_24dp
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later the listed output devices decide the title and icon, and NONE
            // keeps the built-in speaker defaults.
            val externalDeviceType = getExternalDeviceType(audioManager)
            when (externalDeviceType) {
                ExternalOutput.WIRED_HEADPHONES -> {
                    icon = R.drawable.ic_headphones
                    title = injectedAccess.getString(R.string.dmusic_nerd_stats_wired_headphones_output)
                }
                ExternalOutput.BLUETOOTH -> {
                    title = injectedAccess.getString(R.string.dmusic_nerd_stats_bluetooth_device_output)
                    icon = R.drawable.ic_bluetooth
                }
                ExternalOutput.EXTERNAL_DEVICE -> {
                    title = injectedAccess.getString(R.string.dmusic_nerd_stats_external_device)
                    icon = R.drawable.ic_other_song
                }
                ExternalOutput.NONE -> {}
            }
        } else {
            // On older releases a wired headset is labelled as an external device rather than as
            // headphones, and Bluetooth is detected through the A2DP and SCO flags.
            if (audioManager.isWiredHeadsetOn()) {
                title = injectedAccess.getString(R.string.dmusic_nerd_stats_external_device)
                icon = R.drawable.ic_other_song
            } else if (audioManager.isBluetoothA2dpOn() || audioManager.isBluetoothScoOn()) {
                title = injectedAccess.getString(R.string.dmusic_nerd_stats_bluetooth_device_output)
                icon = R.drawable.ic_bluetooth
            }
        }

        return NerdStatsDataModels.NerdStatsOutputQuality(title, subtitle, icon)
    }
}

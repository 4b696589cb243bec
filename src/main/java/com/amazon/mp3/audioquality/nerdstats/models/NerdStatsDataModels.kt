/*
 * Declares plain value holders with no logic, nested in NerdStatsDataModels: a state enum,
 * signal-flow enums and data classes. NerdStats is the root, holding a summary plus optional
 * spatial and stereo NerdStatsSignalFlowStats. Each of those bundles badging, track, device and
 * output quality, an alert type and toggle text.
 */
package com.amazon.mp3.audioquality.nerdstats.models

import com.amazon.mp3.playback.KatanaNPSBadgeProvider

class NerdStatsDataModels {
    enum class NerdStatsState {
        Normal,
        Offline,
        Casting,
        Chromecast
    }

    /**
     * Either flow may be null, so readers must handle having only one or neither.
     */
    data class NerdStats(
        val summary: NerdStatsSummary,
        val spatialStats: NerdStatsSignalFlowStats?,
        val stereoStats: NerdStatsSignalFlowStats?,
        val enableSpatialToggle: Boolean,
        val isSpatialToggleComplete: Boolean,
        val mediaItemAsin: String?,
    )

    /**
     * All eight fields are required and non-null, so every flow instance carries complete badging
     * and quality text.
     */
    data class NerdStatsSignalFlowStats(
        val signalFlowState: SignalFlowState,
        val trackBadging: NerdStatsTrackBadging,
        val trackQuality: NerdStatsTrackQuality,
        val deviceQuality: NerdStatsDeviceQuality,
        val outputQuality: NerdStatsOutputQuality,
        val reducedQualityAlert: NerdStatsReducedQualityAlertType,
        val toggleLabel: String,
        val toggleAnnouncement: String,
    )

    enum class SignalFlowType {
        Stereo,
        Spatial,
    }

    enum class SignalFlowState {
        Active,
        Inactive,
    }

    data class NerdStatsTrackBadging(
        val audioQualityBadge: KatanaNPSBadgeProvider.AudioQualityBadge,
        val title: String,
        val description: String,
        val imageId: Int,
    )

    data class NerdStatsTrackQuality(
        val title: String,
        val subtitle: String,
    )

    data class NerdStatsDeviceQuality(
        val title: String,
        val subtitle: String,
    )

    /**
     * Subtitle is the only var across these models, so it can be changed after construction, which
     * also changes equals and hashCode.
     */
    data class NerdStatsOutputQuality(
        val title: String,
        var subtitle: String,
        val imageId: Int,
    )

    data class NerdStatsSummary(
        val playbackQuality: String,
        val playbackNote: String,
    )
}

package com.amazon.digitalmusicxp.inputs

/**
 * Input object for videoChannelSeed create request details.
 *
 * @param channelId The channel id
 * @param activeShow Show to be activated.
 * @param shows Shows of the channel.
 * @param metricsContext Extra optional metrics context
 */
data class VideoChannelSeedContextInput internal constructor(
        val channelId: String?,
        val activeShow: VideoShowInput?,
        val shows: List<VideoShowInput>?,
        val metricsContext: MetricsContextInput?
)

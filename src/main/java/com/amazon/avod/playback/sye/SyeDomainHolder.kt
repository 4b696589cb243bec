package com.amazon.avod.playback.sye

import com.valvovik.sye.syeClient.SyeDomain

/**
 * Immutable holder class that associates some common Sye metadata with a [SyeDomain].
 */
data class SyeDomainHolder(
        val syeDomain: SyeDomain,
        val token: String,
        val channelId: String,
        val consumptionId: String,
        /**
         * The DVR depth to use for the stream, taken from the live look-back duration
         * ([com.amazon.avod.media.playback.VideoSpecification.liveLookBackMillis] unless overridden for debugging)
         */
        val dvrDurationMillis: Int,
        val startUtcMillis: Long,
        val durationMillis: Long
)

package com.amazon.video.sdk.player.timeline.metadata

import com.amazon.avod.ads.api.Extension
import com.google.common.collect.Lists

/**
 * Ad specific metadata for a timeline item.
 */
data class AdMetadataData(
        override val showCountdownTimer: Boolean = true,
        override val skipOffset: Long? = null,
        override val showSkipCountdownTimer: Boolean? = null,
        override val clickThroughUri: String? = null,
        override val extensions: List<Extension> = Lists.newArrayList(),
        val offsetInMs: Long = 0
) : AdMetadata

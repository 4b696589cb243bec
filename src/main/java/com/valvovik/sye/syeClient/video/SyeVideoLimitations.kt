package com.valvovik.sye.syeClient.video

/**
 * Video limitations handed to the player through SyeAPI.setVideoLimitations; unbounded (0) until
 * set.
 */
class SyeVideoLimitations(
    override var maxBitrate: Int = 0,
    override var maxHeight: Int = 0
) : ISyeVideoLimitations {
    /**
     * A negative bound fails here with IllegalArgumentException, while 0 is still allowed and
     * means no bound.
     */
    init {
        require(maxBitrate >= 0) { "maxBitrate must not be negative: $maxBitrate" }
        require(maxHeight >= 0) { "maxHeight must not be negative: $maxHeight" }
    }

    override fun toString(): String = "SyeVideoLimitations(maxBitrate=$maxBitrate, maxHeight=$maxHeight)"
}

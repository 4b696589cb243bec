package com.valvovik.sye.syeClient.video

/**
 * Upper bounds for the video tracks the player may pick; 0 means no bound.
 */
interface ISyeVideoLimitations {
    /** Highest bitrate in bits per second. */
    var maxBitrate: Int

    /** Highest picture height in pixels. */
    var maxHeight: Int
}

package com.valvovik.sye.syeClient.video

/**
 * One codec/profile/level combination the device can decode, as the numeric values of
 * VideoCodec, VideoCodecProfile and CodecLevel; handed to the native player.
 */
data class SyeVideoCodecSupport(val codec: Int, val profile: Int, var level: Int)

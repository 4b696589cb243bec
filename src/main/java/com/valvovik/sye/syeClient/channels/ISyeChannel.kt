package com.valvovik.sye.syeClient.channels

/** A channel of a Sye system. */
interface ISyeChannel {
    val channelId: String
    val epgId: String
    val type: String
}

package com.valvovik.sye.syeClient.channels

import com.valvovik.sye.syeClient.SyeSystem
import com.valvovik.sye.syeClient.generated.enums.SyeFetchChannelsError

/** A request for the channels of a Sye system; gets either the channel list or an error. */
interface IFetchChannelsRequest {
    val syeSystem: SyeSystem
    /**
     * JvmSuppressWildcards gives Java implementers List<ISyeChannel> rather than List<? extends
     * ISyeChannel>.
     */
    fun onAvailableChannels(channels: List<@JvmSuppressWildcards ISyeChannel>)
    fun onError(error: SyeFetchChannelsError, message: String)
}

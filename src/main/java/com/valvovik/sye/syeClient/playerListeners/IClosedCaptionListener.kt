package com.valvovik.sye.syeClient.playerListeners

import com.valvovik.sye.syeClient.generated.enums.cEA608.ChannelIndex

/** The CEA-608 caption channels the stream carries. */
interface IClosedCaptionListener {
    fun onAvailableClosedCaptionChannels(closedCaptionChannels: List<ChannelIndex>)
}

package com.valvovik.sye.syeClient.playerListeners

import com.valvovik.sye.syeClient.generated.enums.cEA708.ServiceIndex

/** The CEA-708 (digital television) caption services the stream carries. */
interface IDTVClosedCaptionListener {
    fun onAvailableDTVClosedCaptionServices(closedCaptionServices: List<ServiceIndex>)
}

package com.valvovik.sye.syeClient.playerListeners

/** Egress (edge server) contact and allocation, and the time to the first frame. */
interface IEgressInfoListener {
    fun onEgressContact(egressId: Int)
    fun onEgressAllocated(egressId: Int)
    fun onTimeToFirstFrame(egressId: Int, timeToFirstFrame: Int)
}

package com.valvovik.sye.syeClient.playerListeners

/** Called once when the player it was added to tears down. */
interface ITeardownListener {
    fun onTeardown()
}

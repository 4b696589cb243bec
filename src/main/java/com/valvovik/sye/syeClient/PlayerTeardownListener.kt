package com.valvovik.sye.syeClient

import app.sye.player.SyePlayerImpl

import android.app.Activity

import com.valvovik.sye.syeClient.playerListeners.ITeardownListener

/**
 * Added to every player created by [SyeAPI]. When the player is torn down it is removed
 * from the players tracked for its [Activity].
 */
class PlayerTeardownListener(
    private val activity: Activity,
    private val player: SyePlayerImpl
) : ITeardownListener {
    /**
     * Activities held weakly may already be gone; removal then has no effect.
     */
    override fun onTeardown() {
        // Forget the player for its activity.
        SyeAPI.playerAssociation.remove(activity, player)
    }
}

package com.valvovik.sye.syeClient.view

import com.valvovik.sye.syeClient.ISyePlayer

/**
 * A view that shows a player's video, captions and state; it connects its own parts to the player.
 */
interface ISyePlayerView {
    fun attachTo(player: ISyePlayer)
    fun detachFrom(player: ISyePlayer)
}

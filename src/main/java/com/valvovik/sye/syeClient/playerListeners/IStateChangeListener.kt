package com.valvovik.sye.syeClient.playerListeners

import com.valvovik.sye.syeClient.generated.enums.SyePlayerState

/** Called on every player state transition. */
interface IStateChangeListener {
    fun onStateChange(from: SyePlayerState, to: SyePlayerState)
}

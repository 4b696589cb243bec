package com.valvovik.sye.syeClient.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import com.valvovik.sye.syeClient.generated.enums.SyePlayerState
import com.valvovik.sye.syeClient.playerListeners.IStateChangeListener

/**
 * The spinner of [BasicSyePlayerView]: shown while the player it listens to is loading or
 * stalled, hidden in every other state.
 */
class SyeSpinnerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ProgressBar(context, attrs), IStateChangeListener {

    override fun onStateChange(from: SyePlayerState, to: SyePlayerState) {
        val show = to == SyePlayerState.Loading || to == SyePlayerState.Stalled
        // post applies the change on the view's UI thread, because state changes may arrive on
        // another thread.
        post { visibility = if (show) VISIBLE else GONE }
    }
}

package app.sye.player

import android.os.Handler
import com.valvovik.sye.syeClient.ISyePlayerSynchronizationCallback

/**
 * Hands a synchronization request to the native player: the caller's [callback] together with the
 * [handler] of the player's callback thread, on which the engine's report to the callback is
 * delivered.
 */
class SynchronizationCallbackWrapper(
    val handler: Handler,
    val callback: ISyePlayerSynchronizationCallback,
)

package com.valvovik.sye.syeClient.playerListeners

import com.valvovik.sye.syeClient.generated.enums.SyePlayerError

/** Player errors; onErrorRetry reports an error the player retries, with the retry count so far. */
interface IErrorListener {
    fun onError(error: SyePlayerError, message: String)
    fun onErrorRetry(error: SyePlayerError, message: String, retryCounter: Int)
}

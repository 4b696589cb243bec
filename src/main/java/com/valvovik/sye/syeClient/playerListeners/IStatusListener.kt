package com.valvovik.sye.syeClient.playerListeners

import com.valvovik.sye.syeClient.generated.enums.SyePlayerError
import com.valvovik.sye.syeClient.status.SyeFrontendInfo

/** Streaming errors and the outcome of each frontend (domain) contact. */
interface IStatusListener {
    fun onStreamingError(error: SyePlayerError, message: String)
    fun onFrontendError(error: SyePlayerError, frontendInfo: SyeFrontendInfo, message: String)
    fun onFrontendSuccess(frontendInfo: SyeFrontendInfo)
}

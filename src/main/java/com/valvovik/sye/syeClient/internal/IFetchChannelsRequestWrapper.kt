package com.valvovik.sye.syeClient.internal

/** Receives the native answer to a channel fetch: a JSON array of channels, or an error code. */
interface IFetchChannelsRequestWrapper {
    /**
     * The channels arrive as JSON array text, not yet parsed into ISyeChannel objects.
     */
    fun onAvailableChannels(jsonArrayOfChannels: String)
    fun onError(errorCode: Int, message: String)
}

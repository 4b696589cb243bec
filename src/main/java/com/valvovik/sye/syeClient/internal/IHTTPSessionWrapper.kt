package com.valvovik.sye.syeClient.internal

/**
 * An HTTP session the native player sends its requests through. Each request carries the id of
 * the native handler that takes its result.
 */
interface IHTTPSessionWrapper {
    /**
     * All headers come as one JSON object string that maps each name to its value.
     */
    fun doPOST(url: String, headersJsonMap: String, body: String, handlerId: Long)
    fun doGET(url: String, handlerId: Long)
}

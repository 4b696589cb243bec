package com.valvovik.sye.syeClient.internal

/** Makes the HTTP sessions the native player asks for. */
interface IHTTPSessionFactoryWrapper {
    fun createHttpSession(requestId: Int): IHTTPSessionWrapper
}

package com.valvovik.sye.syeClient

import app.net.http.HttpSessionWrapper

import com.valvovik.sye.syeClient.internal.IHTTPSessionFactoryWrapper
import com.valvovik.sye.syeClient.internal.IHTTPSessionWrapper

// This class is meant to be used as an implementation of IHTTPSessionFactoryWrapper to be able to create "IHTTPSessionWrapper" objects.
class HttpSessionFactory : IHTTPSessionFactoryWrapper {
    /**
     * Each session is bound to the request id that the native side hands over.
     */
    override fun createHttpSession(requestId: Int): IHTTPSessionWrapper {
        return HttpSessionWrapper(requestId)
    }
}

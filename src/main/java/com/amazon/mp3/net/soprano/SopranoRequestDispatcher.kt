/*
 * Supplies the Soprano-specific settings for BaseRequestDispatcher: a Coral RPC request builder, a
 * Soprano HTTP client, the Soprano endpoint, and a fixed service name, package and log tag. Each
 * override only returns one of these values and keeps no state between calls.
 */
package com.amazon.mp3.net.soprano

import com.amazon.mp3.environment.Environment
import com.amazon.mp3.environment.url.EndPointURL
import com.amazon.mp3.net.BaseRequestDispatcher
import com.amazon.mp3.net.HttpRequestBuilder
import com.amazon.mp3.net.JsonHttpClient
import com.amazon.mp3.net.service.ServiceApi
import com.amazon.mp3.net.service.ServiceRequest
import org.json.JSONObject

/**
 * Implementation of BaseRequestDispatcher for performing a Soprano request.
 */
class SopranoRequestDispatcher : BaseRequestDispatcher() {
    companion object {
        private val TAG = SopranoRequestDispatcher::class.java.simpleName
        private const val SERVICE_NAME = "SopranoServiceExternal"
        private const val SERVICE_PACKAGE = "com.amazon.soprano"
    }

    /*
     * @see BaseRequestDispatcher.createRequestBuilder
     */
    override fun createRequestBuilder(requestType: ServiceRequest, requestBody: JSONObject?): HttpRequestBuilder {
        return createCoralRpcRequest(requestType, requestBody)
    }

    /*
     * @see BaseRequestDispatcher.getClient
     */
    override fun getClient(): JsonHttpClient {
        // A new client is built on each call, so responses go through SopranoHttpClient, which
        // lets 400-500 statuses and empty bodies reach the Soprano error-code checks.
        return SopranoHttpClient()
    }

    /*
     * @see BaseRequestDispatcher.getEndPointURL
     */
    override fun getEndPointURL(version: ServiceApi?): EndPointURL? {
        // Yields null when no Soprano URL is available; otherwise a non-null version appends its
        // path to the URL before it is returned.
        return Environment.SOPRANOS_URL.get()?.apply {
            version?.let { this.appendPath(it.path) }
        }
    }

    /*
     * @see BaseRequestDispatcher.getServiceName
     */
    override fun getServiceName(): String {
        return SERVICE_NAME
    }

    /*
     * @see BaseRequestDispatcher.getServicePackage
     */
    override fun getServicePackage(): String {
        return SERVICE_PACKAGE
    }

    /*
     * @see BaseRequestDispatcher.getTag
     */
    override fun getTag(): String {
        return TAG
    }

}

package com.amazon.music.media.auto.tab.library.skyfire

import CoreInterface.v1_0.Response

import com.amazon.music.featuregating.configuration.Configuration
import com.amazon.music.media.auto.provider.skyfire.DefaultSkyfireRequestProvider
import com.amazon.music.media.auto.provider.skyfire.SkyfireEndpointConfig
import com.amazon.music.media.auto.provider.skyfire.SkyfireRequestBody
import com.amazon.music.media.auto.util.AutoLog
import com.amazon.music.media.auto.util.Mappers
import com.amazon.music.media.auto.util.MediaBrowserMetricsUtil
import com.amazon.music.platform.AtomicMap
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.locator.getOriginalClassName
import com.amazon.music.platform.providers.ConfigurationProvider
import com.amazon.music.platform.providers.InterfaceProvider

import java.util.UUID

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Performs one library request at a time; while a call is running, further calls to execute return
 * null instead of starting another request.
 */
class SkyfireNetworkTask {
    private val url: String
    private val okHttpClient = OkHttpClient()
    private val skyfireRequestProvider: DefaultSkyfireRequestProvider
    private var isFetchInProgress = false

    init {
        val providerInstances = Providers.providerInstances
        val configProvider = providerInstances.get(getOriginalClassName(ConfigurationProvider::class)!!) as? ConfigurationProvider
        url = SkyfireEndpointConfig.getLibraryEndpoint(configProvider as? Configuration)
        skyfireRequestProvider = DefaultSkyfireRequestProvider()
    }

    /**
     * Reads the whole body as text; a missing body becomes an empty string, which the mapper then
     * fails to parse, and that exception reaches the caller's catch.
     */
    private fun parseResponse(response: okhttp3.Response): Response {
        val responseBody = response.body?.string() ?: ""
        return Mappers.mapper().readValue(responseBody, Response::class.java)
    }

    /**
     * Returns the parsed response only for HTTP 200; any other status or any exception is logged,
     * reported as a failure metric and returns null.
     */
    suspend fun execute(): Response? {
        try {
            // The flag is a plain field with no locking, so this check only guards against a
            // repeated call after the flag has been set.
            if (isFetchInProgress) {
                AutoLog.debug(TAG, "MESK library call in progress. Don't make another one.")
                return null
            }

            // Each request gets a fresh random id, which is also put into the metric and error
            // messages so one attempt can be matched across them.
            val body = SkyfireRequestBody(UUID.randomUUID().toString())
            val headers = skyfireRequestProvider.buildHeaders()
            val requestBody = skyfireRequestProvider.buildBody(body)
            val request = Request
                .Builder()
                .headers(headers)
                .post(requestBody)
                .url(url)

            MediaBrowserMetricsUtil.sendEvent(
                "autoLibraryInvokeMeskSkillTaskRequest",
                TAG,
                "Request url: $url, Request id: ${body.id}"
            )
            val call = okHttpClient.newCall(request.build())
            // Set just before the blocking call so that a second execute during the request is
            // rejected; every return path below resets it.
            isFetchInProgress = true
            AutoLog.debug(TAG,"Making MESK network call to showLibraryHomeSkill")
            // Blocks the calling thread until the server answers; this function does not switch
            // dispatcher itself.
            val response: okhttp3.Response = call.execute()
            val code = response.code
            if (code == 200) {
                val responseObj = parseResponse(response)
                isFetchInProgress = false
                return responseObj
            }

            val errorMessage =
                "Failed to get Skyfire response. Error code: ${response.code}. Request id: ${body.id}"
            AutoLog.error(TAG, errorMessage)
            MediaBrowserMetricsUtil.sendEvent(
                "autoLibraryInvokeMeskSkillTaskResponseFailure",
                TAG,
                errorMessage
            )

            isFetchInProgress = false
            return null
        } catch (e: Exception) {
            AutoLog.error(TAG, "Failed to execute Skyfire network task", e)
            MediaBrowserMetricsUtil.sendEvent(
                "autoLibraryInvokeMeskSkillTaskResponseFailure",
                TAG,
                e.message
            )
            isFetchInProgress = false
            return null
        }
    }

    companion object {
        private val TAG = SkyfireNetworkTask::class.java.simpleName
    }
}

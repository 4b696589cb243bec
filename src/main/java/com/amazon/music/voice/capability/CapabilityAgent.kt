/*
 * Registers a list of voice capabilities with a remote endpoint by turning each Capability into
 * JSON, wrapping it in an envelope and sending it as an authenticated HTTP PUT.
 * registerCapabilities drives the flow: it checks thread, input and token, builds the body through
 * createRequestBodyMetadata, which calls createCapabilitiesArray and then createCatalogsArray, and
 * hands the request to executeSafelys. The OkHttpClient is kept in a field and shared by later
 * calls.
 */
package com.amazon.music.voice.capability

import android.os.Looper

import androidx.annotation.WorkerThread

import com.amazon.alexa.voice.core.http.TLSv12HttpClient
import com.amazon.alexa.voice.core.processor.superbowl.AccessTokenProvider
import com.amazon.music.platform.aom.Capability
import com.amazon.music.platform.aom.Configuration

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.slf4j.LoggerFactory

class CapabilityAgent(private val accessTokenProvider: AccessTokenProvider) {

    private var httpClient: OkHttpClient? = null

    /**
     * Builds one object per capability, in the collection's order, and adds a configurations
     * object with a catalogs array only when the configuration is non-null. A JSONException from
     * here or from createCatalogsArray is rethrown as IllegalArgumentException.
     */
    private fun createCapabilitiesArray(capabilities: Collection<Capability>): JSONArray {
        return try {
            JSONArray().also { capabilitiesArray ->
                capabilities.forEach { (capabilityInterface, type, version, configuration) ->
                    JSONObject().apply {
                        // The destructuring follows Capability's component order, so the first
                        // component is written under interface and the second under type.
                        put("type", type)
                        put("interface", capabilityInterface)
                        put("version", version)
                    }.apply {
                        configuration?.run {
                            put("configurations", JSONObject().apply {
                                put("catalogs", createCatalogsArray(this@run))
                            })
                        }
                    }.let { capability ->
                        capabilitiesArray.put(capability)
                    }
                }
            }
        } catch (cause: JSONException) {
            throw IllegalArgumentException(cause)
        }
    }

    /**
     * A catalog with no identifier types still gets an empty identifierTypes array, and a
     * configuration with no catalogs yields an empty array.
     */
    private fun createCatalogsArray(configuration: Configuration): JSONArray {
        val catalogsArray = JSONArray()

        configuration.catalogs.forEach { (type, identifierTypes) ->
            val identifierTypeArray = JSONArray()
            JSONObject().apply {
                put("type", type.name)
            }.run {
                identifierTypes.forEach {
                    identifierTypeArray.put(it.name)
                }

                put("identifierTypes", identifierTypeArray)
                catalogsArray.put(this)
            }
        }

        return catalogsArray
    }

    private fun createRequestBodyMetadata(capabilities: Collection<Capability>): JSONObject {
        return try {
            JSONObject().apply {
                put("envelopeVersion", "20160207")
                put("capabilities", createCapabilitiesArray(capabilities))
            }
        } catch (cause: JSONException) {
            throw IllegalArgumentException(cause)
        }
    }

    @WorkerThread
    @Throws(Exception::class)
    fun registerCapabilities(capabilities: List<Capability>) {
        // Looper.myLooper() is null on a thread without a looper, so plain worker threads pass;
        // only the main thread is rejected, because the request below blocks on network I/O.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw IllegalStateException("You must call this method on a background thread")
        }

        if (capabilities.isEmpty()) {
            throw IllegalStateException("Capabilities cannot be empty")
        }

        // A null token ends the call with IllegalArgumentException before any request is built.
        val accessToken = requireNotNull(accessTokenProvider.accessToken) {
            "accessToken == null"
        }

        val requestBodyMetadata = createRequestBodyMetadata(capabilities).toString()
        // Content-Length below is read from this body, so it counts the UTF-8 bytes of the JSON
        // string.
        val requestBody = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(),  requestBodyMetadata)

        Request.Builder()
            .url("https://api.amazonalexa.com/v1/devices/@self/capabilities")
            .put(requestBody)
            .addHeader("Content-Length", requestBody.contentLength().toString())
            .addHeader("x-amz-access-token", accessToken)
            .addHeader("Content-Type", "application/json")
            .build().let {
                // The client is created lazily on first use and reused afterwards
                return if (httpClient == null) {
                    TLSv12HttpClient.create().apply { httpClient = this }.executeSafelys(it)
                } else {
                    requireNotNull(httpClient).executeSafelys(it)
                }
            }
    }

    /**
     * Runs the call synchronously on the calling thread, and use closes the response on both
     * paths. A 2xx status returns normally; any other status is logged and thrown as an Exception
     * carrying the code and message, and this reaches the caller of registerCapabilities.
     */
    private fun OkHttpClient.executeSafelys(request: Request) {
        newCall(request).execute().use {
            val statusCode = it.code
            val message = it.message

            if (it.isSuccessful) {
                LOG.info("Capability registration Successful")
                return
            }

            LOG.info(String.format("Capability registration failed with response code %d and message %s", statusCode, message))
            throw Exception(String.format("Capability registration failed with response code %d and message %s", statusCode, message))
        }
    }

    companion object {
        private val LOG = LoggerFactory.getLogger(CapabilityAgent::class.simpleName)
    }
}

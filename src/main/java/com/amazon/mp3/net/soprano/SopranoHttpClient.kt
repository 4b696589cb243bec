package com.amazon.mp3.net.soprano

import com.amazon.mp3.net.AbstractHttpClient
import com.amazon.mp3.net.CoralHttpClient
import com.amazon.mp3.util.Log
import java.io.InputStream
import java.net.HttpURLConnection

/**
 * Adds additional validation and exception handling to JsonHttpClient for service responses from
 * Soprano calls.
 *
 * Soprano returns 400 status codes and requires processing of JSON responses for error handling.
 */
class SopranoHttpClient : CoralHttpClient() {

    @Throws(AbstractHttpClient.HttpClientException::class)
    override fun onProcessRawResponse(httpConnection: HttpURLConnection, responseStream: InputStream?): Boolean {
        // An empty body counts as success, so the response still goes on to validateResponse.
        try {
            return super.onProcessRawResponse(httpConnection, responseStream)
        } catch (exception: AbstractHttpClient.EmptyResponseException) {
            // Soprano requires that AbstractHttpClient does not error out on an empty response.
            Log.warning("SopranoHttpClient", "Service returned empty response: $exception")
            return true
        }
    }

    /**
     * The range includes 500 but no higher code, so 501 and above still fail status validation.
     */
    override fun validateHttpStatusCode(statusCode: Int): Boolean {
        // Accept 200/OK as well as 400-500 so Soprano error responses reach validateResponse()
        return statusCode == HttpURLConnection.HTTP_OK || statusCode in 400..500
    }

    override fun validateResponse() {
        SopranoExceptions.validateCoralResponse(this)
    }

}

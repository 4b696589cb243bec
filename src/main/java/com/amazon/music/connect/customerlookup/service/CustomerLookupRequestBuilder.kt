/*
 * Turns a search input and caller credentials into an OkHttp GET request for one of two endpoints
 * taken from the endpoints map: one for full results and one for suggestions. Both public methods
 * run the same three checks in the same order and throw a plain Exception on the first check that
 * fails. They then share buildUrl to append the input as a query parameter, and add the three
 * credential headers.
 */
package com.amazon.music.connect.customerlookup.service

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

class CustomerLookupRequestBuilder(private val endpoints : Map<String,String>) {

    private val QUERY_PARAMETER_SEARCH_INPUT = "query"
    private val HEADER_AUTH_TOKEN = "x-amz-access-token"
    private val HEADER_DEVICE_ID = "x-amz-device-id"
    private val HEADER_DEVICE_TYPE = "x-amz-device-type"
    private val BLANK_INPUT = "Search bar input must not be blank"
    private val AUTH_ERROR = "Missing required request information"
    private val NO_ENDPOINT = "No Endpoint made for this marketplace"

    /**
     * Read once at construction. A missing key leaves null, which fails only later, when a request
     * of that kind is built.
     */
    private val API_RESULTS_URL = endpoints["resultsEndpoint"]
    private val API_SUGGESTIONS_URL = endpoints["suggestionsEndpoint"]

    /**
     * Requires url to parse as an HTTP or HTTPS URL, or the !! throws NullPointerException. The
     * input is percent-encoded and appended, so "a b" becomes query=a%20b.
     */
    private fun buildUrl(url: String, input: String): String {
        return url.toHttpUrlOrNull()?.newBuilder()!!
                .addQueryParameter(QUERY_PARAMETER_SEARCH_INPUT, input)
                .build()
                .toString()
    }

    fun getResultsRequest(
            input: String,
            authenticationToken: String?,
            deviceId: String?,
            deviceType: String?
    ): Request {

        // Credentials are checked first, then input, then endpoint, so a null token with a blank
        // input reports AUTH_ERROR rather than BLANK_INPUT.
        if (authenticationToken == null || deviceId == null || deviceType == null) {
            throw Exception(AUTH_ERROR)
        }

        if (input.isBlank()) {
            throw Exception(BLANK_INPUT)
        }

        if (API_RESULTS_URL.isNullOrBlank()) {
            throw Exception(NO_ENDPOINT)
        }

        return Request.Builder()
                .url(buildUrl(API_RESULTS_URL, input))
                .get()
                .header(HEADER_AUTH_TOKEN, authenticationToken)
                .header(HEADER_DEVICE_TYPE, deviceType)
                .header(HEADER_DEVICE_ID, deviceId)
                .build()
    }

    fun getSuggestionsRequest(
            input: String,
            authenticationToken: String?,
            deviceId: String?,
            deviceType: String?
    ): Request {

        if (authenticationToken == null || deviceId == null || deviceType == null) {
            throw Exception(AUTH_ERROR)
        }

        if (input.isBlank()) {
            throw Exception(BLANK_INPUT)
        }

        if (API_SUGGESTIONS_URL.isNullOrBlank()) {
            throw Exception(NO_ENDPOINT)
        }

        return Request.Builder()
                .url(buildUrl(API_SUGGESTIONS_URL, input))
                .get()
                .header(HEADER_AUTH_TOKEN, authenticationToken)
                .header(HEADER_DEVICE_TYPE, deviceType)
                .header(HEADER_DEVICE_ID, deviceId)
                .build()
    }
}

/*
 * Declares the Retrofit GET call to the hints path; callers supply the headers and query map, and
 * the body comes back as AHSHints.
 */
package com.amazon.mp3.voice.hints.network

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap

internal interface AlexaHintService {

    @GET("/v1/hints")
    suspend fun getAlexaHints(
        @HeaderMap headers: Map<String, String>,
        @QueryMap queryParams: Map<String, String>
    ): Response<AHSHints>
}

/*
 * Sends GraphQL-style query text as authenticated JSON POST requests to one configured endpoint
 * and parses each reply as a JSON object. `query` wraps the raw text in a `{"query": ...}` object
 * and hands it to `makeRequest`. `makeRequest` builds the URL and a fresh authorization header,
 * then runs the call synchronously on the calling thread. One instance is shared, created by the
 * first `getInstance` call.
 */
package com.amazon.music.connect.firefly

import android.net.Uri
import android.util.Base64
import com.amazon.music.connect.IdentityProvider
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject

class FireFlyService private constructor(
  private val identityProvider: IdentityProvider,
  private val serviceEndpoint: String,
  private val apiKey: String
) {

  private val httpClient = OkHttpClient()

  companion object {
    // Set once by the first `getInstance` call; later calls return this same object and ignore the
    // arguments they pass.
    private var instance: FireFlyService? = null
    private val TAG: String = FireFlyService::class.java.simpleName

    fun getInstance(
      identityProvider: IdentityProvider,
      serviceEndpoint: String,
      apiKey: String
    ): FireFlyService? {
      if (instance == null) {
        instance = FireFlyService(identityProvider, serviceEndpoint, apiKey)
      }
      return instance
    }
  }

  private fun constructApiUrlString(): String {
    // Parses and rebuilds the endpoint without adding a path or query, so the request goes to the
    // configured endpoint as `Uri` normalizes it.
    val serverUri = Uri.parse(serviceEndpoint).buildUpon()
    return serverUri.build().toString()
  }

  /**
   * Read from the identity provider on every request, so a refreshed token is used without
   * rebuilding the service.
   */
  private fun constructAuthorizationToken(): String {
    val accessToken = identityProvider.getToken()
    val deviceId = identityProvider.getDeviceId()
    val deviceType = identityProvider.getDeviceType()

    val accessTokenHeaderAsJson = JSONObject()
    accessTokenHeaderAsJson.put("access_token", accessToken)
    accessTokenHeaderAsJson.put("deviceId", deviceId)
    accessTokenHeaderAsJson.put("deviceType", deviceType)

    val accessTokenHeaderAsString = accessTokenHeaderAsJson.toString()
    val accessTokenHeaderAsBytes = accessTokenHeaderAsString.toByteArray(Charsets.UTF_8)
    val encodedAccessTokenAsBytes =
      Base64.encode(accessTokenHeaderAsBytes, Base64.NO_WRAP)
    val encodedAccessTokenAsString = String(encodedAccessTokenAsBytes, Charsets.UTF_8)

    return "AmznMusic $encodedAccessTokenAsString"
  }

  fun makeRequest(query: String): JSONObject? {
    val serviceEndPoint = constructApiUrlString()
    val serviceAuthToken = constructAuthorizationToken()
    val body = RequestBody.create("application/json".toMediaTypeOrNull(), query)

    val request = Request.Builder()
      .url(serviceEndPoint)
      .header("Authorization", serviceAuthToken)
      .header("x-api-key", apiKey)
      .header("Content-Type", "application/json")
      .post(body)
      .build()

    // `execute` blocks until the server replies, and network failures are thrown to the caller.
    val response = httpClient.newCall(request).execute()
    // The body is parsed whatever the HTTP status, and text that is not a JSON object makes the
    // `JSONObject` constructor throw.
    return JSONObject(response.body?.string())
  }

  fun query(query: String): JSONObject? {
    val queryObject = JSONObject()
    // For example, `{ user { id } }` becomes `{"query":"{ user { id } }"}`, with any quotes in the
    // text escaped by `JSONObject`.
    queryObject.put("query", query)

    val queryAsString = queryObject.toString()
    return makeRequest(queryAsString)
  }
}

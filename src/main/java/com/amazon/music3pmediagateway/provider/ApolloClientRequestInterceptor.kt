/*
 * Adds the access token, user agent and app-correlation headers from the header context to each
 * outgoing OkHttp request, then sends the rebuilt request on down the chain.
 */
package com.amazon.music3pmediagateway.provider

import com.amazon.music3pmediagateway.ApolloHeaderContext

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

class ApolloClientRequestInterceptor(private val headerContext: ApolloHeaderContext) :
    Interceptor {

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()

    val newRequest = request.newBuilder().apply {
      headerContext.apply {
        // header() replaces any value already set under that name.
        header("x-amz-access-token", amazonAccessToken)
        header("x-amzn-user-agent", userAgent)
        header("User-Agent", userAgent)
        header("x-amzn-app-correlation",
            "$playbackInstanceId,${appVersion},$platformOS;$platformReleaseVersion;$platformSdkVersion")
      }
    }.build()

    return chain.proceed(newRequest)
  }
}

/*
 * Builds a new Apollo client on every call; it sends requests to the given server URL through an
 * OkHttp client that carries the header interceptor for the given context.
 */
package com.amazon.music3pmediagateway.provider

import com.amazon.music3pmediagateway.ApolloHeaderContext
import com.apollographql.apollo.ApolloClient

/**
 * Static class for creating the ApolloClient
 */
internal object Music3PMediaGatewayApolloClientProvider {

  fun getApolloClient(graphQLConfig: String, headerContext: ApolloHeaderContext): ApolloClient {
    val okHttpClient = OkHttpClientProvider.getOkHttpClient()
      .addInterceptor(ApolloClientRequestInterceptor(headerContext))
      .build()
    return ApolloClient.builder().okHttpClient(okHttpClient).serverUrl(
      graphQLConfig).build()
  }
}

package com.amazon.music3pmediagateway.provider

import okhttp3.OkHttpClient

/**
 * Hands out builders of one shared OkHttp client, so every client built from them shares its
 * connection pool and dispatcher while adding its own interceptors.
 */
internal object OkHttpClientProvider {
  /**
   * Built on first use and then reused for the life of the process.
   */
  private val baseClient: OkHttpClient by lazy { OkHttpClient() }

  /**
   * Each call returns a fresh builder, so changes to it never reach the shared client.
   */
  fun getOkHttpClient(): OkHttpClient.Builder = baseClient.newBuilder()
}

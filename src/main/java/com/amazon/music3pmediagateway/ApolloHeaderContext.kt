package com.amazon.music3pmediagateway

/**
 * Data class for the supported headers
 */
data class ApolloHeaderContext(
  val amazonAccessToken: String,
  val userAgent: String,
  val playbackInstanceId: String,
  val appVersion: String,
  val platformOS: String,
  val platformReleaseVersion: String,
  val platformSdkVersion: String
)

/*
 * Holds optional ad request details: IP address, user agent, Google ad ID.
 */
package com.amazon.mp3.cloudqueue.model

class AdInformation(private val ipAddress: String? = null, val userAgent: String? = null, val googleAdId: String? = null)

/*
 * Serializable pair of a device id and a private client id.
 */
package com.amazon.mp3.net.dmls

import java.io.Serializable

data class DeviceToken(val deviceId: String, private val clientId: String) : Serializable

package com.amazon.music.platform

import java.util.Calendar

/**
 * Helper methods to act as proxy to access platform specific properties
 */
fun getFireFlyApiKey(): String = "FIREFLY_API_KEY_PLACEHOLDER"

/**
 * This is wall-clock milliseconds since the epoch, so it moves if the device clock is changed.
 */
fun getCurrentEpochTimeMillis(): Long = Calendar.getInstance().timeInMillis

/**
 * Freezing is not needed on this platform, so the value is returned as is.
 */
fun <T> freeze(value: T): T = value

package com.amazon.mp3.platform.providers

import com.amazon.mp3.util.Log
import com.amazon.music.platform.providers.LoggingProvider

/**
 * Routes the platform libraries' info messages into the app's own log.
 */
class LoggingProviderImpl : LoggingProvider {
    override fun logInfo(tag: String, message: String) {
        Log.info(tag, message)
    }
}

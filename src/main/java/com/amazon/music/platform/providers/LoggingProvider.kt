package com.amazon.music.platform.providers

/**
 * Only info level is offered; tag gives the message its context.
 */
public interface LoggingProvider : InterfaceProvider {
    /**
     * Log an info message.
     *
     * @param tag a consumer defined tag to help give context to the message
     * @param message the message to log
     */
    public fun logInfo(tag: String, message: String)
}

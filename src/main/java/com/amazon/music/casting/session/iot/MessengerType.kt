package com.amazon.music.casting.session.iot

/**
 * List all of the messenger types that connected to the IoT manager.
 * Used for IoT Status Callback.
 */
enum class MessengerType {
    /**
     * Each value is a key in the connection manager's callback map, and it must also be listed in
     * supportedMessengerTypes to receive status changes.
     */
    CLIENT, NOW_PLAYING, SKIP_LIMIT
}

/*
 * Closed set of connection kinds: a data variant holding a description, plus WiFi and none
 * singletons.
 */
package com.amazon.music.platform.data

import com.amazon.music.platform.freeze

/**
 * name is private, so callers tell variants apart by type checks.
 */
sealed class ConnectionType(private val name: String) {
    class DataConnection(val description: String) : ConnectionType("Data") {
        init {
            freeze()
        }
    }

    object WiFiConnection : ConnectionType("WiFi") {
        init {
            freeze()
        }
    }

    object NoConnection : ConnectionType("None") {
        init {
            freeze()
        }
    }
}

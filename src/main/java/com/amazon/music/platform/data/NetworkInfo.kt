/*
 * Snapshot of network state: connected flag, connection kind, WiFi-only device flag and roaming
 * flag.
 */
package com.amazon.music.platform.data

import com.amazon.music.platform.freeze

data class NetworkInfo(
    val isConnected: Boolean,
    val connectionType: ConnectionType,
    val isWiFiOnlyDevice: Boolean,
    val isRoaming: Boolean
) {

    init {
        freeze()
    }
}

/*
 * Holds the endpoint, identity, region and timing settings for an IoT connection. The values are
 * copied once from a Builder whose constructor requires all of them, and build() only wraps that
 * copy, so a config never changes after it is made. toString prints only the timing values.
 */
package com.amazon.music.casting.session.iot

/**
 * Each property is read from the builder once at construction, so later reads of the builder do
 * not affect this object.
 */
class IotConnectionConfig(builder: Builder) {
    val iotEndpoint: String = builder.iotEndpoint
    val identityPoolId: String = builder.identityPoolId
    val clientId: String = builder.clientId
    val region: String = builder.region
    val maxTimeoutSeconds: Int = builder.maxTimeoutSeconds
    val maxDeviceOfflineTimeoutSeconds: Int = builder.maxDeviceOfflineTimeoutSeconds
    val reconnectAttemptsThreshold: Int = builder.reconnectAttemptsThreshold
    val minReconnectIntervalSeconds: Int = builder.minReconnectIntervalSeconds
    val maxReconnectIntervalSeconds: Int = builder.maxReconnectIntervalSeconds

    override fun toString(): String {
        // The endpoint, identity pool id, client id and region are left out of this string.
        return "$TAG{" +
                "maxTimeoutSeconds=" + maxTimeoutSeconds +
                ", maxDeviceOfflineTimeoutSeconds=" + maxDeviceOfflineTimeoutSeconds +
                ", minReconnectIntervalSeconds=" + minReconnectIntervalSeconds +
                ", maxReconnectIntervalSeconds=" + maxReconnectIntervalSeconds +
                ", reconnectAttemptsThreshold=" + reconnectAttemptsThreshold +
                '}'
    }

    companion object {
        private val TAG = IotConnectionConfig::class.java.name
    }

    /**
     * The five Int parameters come first, in this order: max timeout, max device offline timeout,
     * min reconnect interval, max reconnect interval, then attempts threshold. Positional callers
     * must follow that order, because swapping any two still compiles.
     */
    class Builder(val maxTimeoutSeconds: Int, val maxDeviceOfflineTimeoutSeconds: Int, val minReconnectIntervalSeconds: Int, val maxReconnectIntervalSeconds: Int, val reconnectAttemptsThreshold: Int, val iotEndpoint: String, val identityPoolId: String, val clientId: String, val region: String) {
        fun build(): IotConnectionConfig {
            return IotConnectionConfig(this)
        }
    }
}

/*
 * Exposes an endpoint and a region that outside code can read but not set.
 */
package com.amazon.digitalmusicxp.types

class ConnectionInfoResponse {
    var appSyncEndpoint: String? = null
        private set
    var region: String? = null
        private set
}

/*
 * Nullable IoT connection settings: endpoint, identity pool ID, client ID, region.
 */
package com.amazon.mp3.cloudqueue.model

data class ConnectionInfoMetadata(val iotEndPoint: String?, val identityPoolId: String?, val clientId: String?, val region: String?)

/*
 * Holds one QoE diagnostic snapshot; the one-argument constructor sets every metric to zero.
 */
package com.amazon.avod.content.urlvending

data class QoeDiagnosticInfo(
        val isStarted: Boolean,
        val bandwidthBps: Int,
        val latencyMillis: Int,
        val qoeValue: Float) {
    constructor(isStarted: Boolean) : this(isStarted, 0, 0, 0.0f)
}

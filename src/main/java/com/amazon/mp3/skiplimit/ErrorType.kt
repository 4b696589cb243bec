/*
 * Identifies which refresh source failed, so the controller can pick its failover.
 */
package com.amazon.mp3.skiplimit

enum class ErrorType {
    IoT,
    HARD_CODED,
    ARCUS,
}

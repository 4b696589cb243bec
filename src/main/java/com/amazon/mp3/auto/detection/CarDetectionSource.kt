/*
 * Names the mechanism that reported a car status change; only Bluetooth exists.
 */
package com.amazon.mp3.auto.detection

enum class CarDetectionSource {
    BLUETOOTH
}

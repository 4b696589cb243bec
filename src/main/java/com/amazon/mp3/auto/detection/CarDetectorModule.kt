/*
 * Builds a Bluetooth detector from the default adapter and the metrics manager, then a CarDetector
 * that wraps it as its only specialized detector.
 */
package com.amazon.mp3.auto.detection

import android.bluetooth.BluetoothAdapter
import com.amazon.music.metrics.MetricsHolder

class CarDetectorModule {
    fun bluetoothCarDetectorProvider(): BluetoothCarDetector {
        return BluetoothCarDetector(BluetoothAdapter.getDefaultAdapter(),
            MetricsHolder.getManager())
    }

    fun carDetectorProvider(
        bluetoothCarDetector: BluetoothCarDetector
    ): CarDetector {
        return CarDetector(bluetoothCarDetector)
    }
}

package com.amazon.mp3.bluetooth;

/**
 * Notified when Bluetooth devices connect or disconnect
 */
public interface BluetoothConnectionCallback {
    /**
     * Made only for A2DP disconnects, while onConnect fires for both A2DP and Headset connects.
     */
    void onDisconnect();
    void onConnect();
}

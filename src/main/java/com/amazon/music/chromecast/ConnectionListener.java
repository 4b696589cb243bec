/*
 * Callbacks for connecting, devices becoming available, and disconnecting.
 */
package com.amazon.music.chromecast;

public interface ConnectionListener {
    void onConnected();

    void onDevicesAvailable();

    void onDisconnected();
}

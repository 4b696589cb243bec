package com.sollevel.sdk;

/**
 * Told when the connection to the Waze SDK service is made or lost.
 */
public interface WazeSdkCallback {
    void onConnected();

    /**
     * @param reason why the connection ended: 2 init failed, 4 the service went away, 5 the app
     *               disconnected.
     */
    void onDisconnected(int reason);
}

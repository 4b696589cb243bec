package com.amazon.music.casting.session;

import com.amazon.music.casting.CastingDevice;
import com.amazon.music.casting.CastingException;

/**
 * Receives connection lifecycle events for a session started by connect or restore.
 */
public interface CastingConnectionCallback {

    /**
     * Called when the session was establish with a listed device.
     *
     * @param castingDevice the connected casting device
     */
    void onConnected(CastingDevice castingDevice);

    /**
     * Called when the session was established but disconnected for a reason.
     */
    void onDisconnected();

    /**
     * Called when an error occurred with the casting service.
     * @param e the error that occurred
     */
    void onError(CastingException e);
}

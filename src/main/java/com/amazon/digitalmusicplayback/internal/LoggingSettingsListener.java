package com.amazon.digitalmusicplayback.internal;

import com.amazon.digitalmusicplayback.PlayerLogLevel;

/**
 * Told by the player when its logging level changes, so Java-side logging can filter messages
 * the same way the engine does.
 */
public abstract class LoggingSettingsListener {
    /**
     * Called on each change, with the level now in effect.
     */
    public abstract void loggingLevelChanged(PlayerLogLevel newLoggingLevel);
}

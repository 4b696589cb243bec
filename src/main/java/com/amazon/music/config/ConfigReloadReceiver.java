package com.amazon.music.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Configuration reloader: reloads the remote configuration when a broadcast is received.
 */
public class ConfigReloadReceiver extends BroadcastReceiver {
    /**
     * Runs on the receiver's thread; the reload is a no-op if no loader has been set up.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        ConfigManager.reload();
    }
}

/*
 * Static entry points for remote configuration: a fixed cache file path under the app cache
 * directory, and a reload that forwards to the shared ConfigLoader.
 */
package com.amazon.music.config;

import android.content.Context;

import java.io.File;

/**
 * Utility that manages Remote Configuration Service.
 *
 */
public class ConfigManager {

    private static ConfigLoader configLoader;

    private ConfigManager() {
    }

    public static File getCachedRemoteConfigFile(Context context) {
        return new File(context.getCacheDir(), "remote_config.json");
    }

    synchronized static void reload() {
        // Reload does nothing while no loader is set.
        if (configLoader != null) {
            configLoader.reload();
        }
    }


}

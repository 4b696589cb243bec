package com.amazon.avod.media.download.plugin;

import com.amazon.avod.util.Preconditions2;
import com.google.common.collect.ImmutableMap;

/**
 * Log constants for plugin implementations.
 */
public class PluginLogConstants {

    /**
     * Map for {@link PluginLoadStatus.Source} values for logging
     * purposes.
     */
    public static final ImmutableMap<PluginLoadStatus.Source, String> SOURCE_MAP = Preconditions2.checkFullKeyMapping(
            PluginLoadStatus.Source.class,
            ImmutableMap.of(
                    PluginLoadStatus.Source.DISK, "Disk",
                    PluginLoadStatus.Source.NETWORK, "Network",
                    PluginLoadStatus.Source.UNKNOWN, "Unknown"));

    /**
     * Download errors for plugins.
     */
    public enum  DownloadError {
        NO_DATA_CONNECTION("No data connection"),
        NULL_FILE("Null File"),
        NULL_URL("Null Url"),
        INVALID_FILE("Invalid File"),
        EMPTY_URL("Empty Url"),
        INVALID_URL("Invalid Url");

        private final String mError;

        DownloadError(final String error) {
            mError = error;
        }

        /**
         * Gets the error message.
         *
         * @return Error message.
         */
        public String getError() {
            return mError;
        }
    }
}

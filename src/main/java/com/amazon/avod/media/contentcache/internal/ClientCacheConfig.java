package com.amazon.avod.media.contentcache.internal;

import amazon.android.config.ConfigBase;
import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;

/**
 * Cache settings that the client (the hosting application) sets for itself, as opposed to the server-driven
 * {@link CacheConfig}: the size limit of the offline (downloaded) content cache. A limit of zero or below means the
 * client set none, and the {@link CacheConfig} limit applies.
 */
public class ClientCacheConfig extends ConfigBase {
    /**
     * Persistent, so a limit the client sets survives restarts. The default of 0 means the client
     * has set no limit.
     */
    private final ConfigurationValue<Long> mMaxCacheSizeInKb =
            newLongConfigValue("clientCache_maxCacheSizeInKb", 0L, ConfigType.PERSISTENT);

    public ClientCacheConfig() {
        super("aiv.ClientCacheConfig");
    }

    /** @return the client's offline cache size limit in KB, or zero or below when the client set none */
    public long getMaxCacheSizeInKb() {
        return mMaxCacheSizeInKb.getValue();
    }

    /** Sets the client's offline cache size limit in KB; zero or below sets none */
    public void setMaxCacheSizeInKb(final long maxCacheSizeInKb) {
        // Writes through to the persistent value; passing 0 or less clears a limit that was set
        // earlier.
        mMaxCacheSizeInKb.updateValue(maxCacheSizeInKb);
    }
}

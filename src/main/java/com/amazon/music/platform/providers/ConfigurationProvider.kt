package com.amazon.music.platform.providers

/**
 * Only integer values are read here; keys are plain strings with no shared constants.
 */
public interface ConfigurationProvider : InterfaceProvider {
    /**
     * Gets integer config value from [key]
     *
     * @param key  Configuration key
     */
    public fun getIntForKey(key: String): Int
}

package com.amazon.music.config;

/**
 * Provides access to system configuration data such as service endpoints.
 */
public interface Configuration {

    /**
     * Fetches the String value for the given key.
     *
     * @param key configuration key
     * @return configured value
     */
    public String getString(final String key);

    /**
     * Fetches the String value for the given key.
     *
     * @param key configuration key
     * @param defaultValue default value
     * @return configured value
     */
    public String getString(final String key, final String defaultValue);

    /**
     * Fetches the int value for the given key.
     *
     * @param  key configuration key
     * @param  defaultValue default value
     * @return configured values
     */
    public int getInteger(final String key, final int defaultValue);

    /**
     * Fetches the long value for the given key.
     *
     * @param  key configuration key
     * @param  defaultValue default value
     * @return long value
     */
    public long getLong(final String key, final long defaultValue);

    /**
     * Get the current configured endpoint.
     *
     * @return String containing the fully qualified HTTP endpoint
     */
    public String getEndpoint();

    /**
     * Get the current configured stage.
     *
     * @return current configured stage
     */
    String getStage();

    /**
     * Reload the remote endpoint.
     */
    public void reloadRemoteEndpoint();

    /**
     * Check if the remote endpoint has been loaded or not.
     *
     * @return true if endpoint is loaded from remote config, false otherwise.
     */
    public boolean isRemoteEndpointLoaded();

    /**
     * Clear present in-memory configuration data
     */
    void clearConfiguration();
}

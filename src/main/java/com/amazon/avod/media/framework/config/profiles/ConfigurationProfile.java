package com.amazon.avod.media.framework.config.profiles;

/**
 * The configuration profile of the device: its name, and the profile values that config settings read,
 * recorded so they can be reported.
 */
public interface ConfigurationProfile {
    /** @return whether a value was recorded for the config key. */
    boolean containsKey(String configKey);

    /** @return the value recorded for the config key, or null when none was. */
    String getConfigValue(String configKey);

    /** @return the name of the device's profile. */
    String getDeviceProfileName();

    /** Records the profile value that the config key read. */
    void record(String configKey, String profileValue);
}

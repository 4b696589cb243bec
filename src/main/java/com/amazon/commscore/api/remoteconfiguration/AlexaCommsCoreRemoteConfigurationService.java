package com.amazon.commscore.api.remoteconfiguration;

/**
 * Values of the comms remote configuration, by key.
 */
public interface AlexaCommsCoreRemoteConfigurationService {
    /**
     * The configured value for the key, or defaultValue when the key has none.
     */
    Object getRemoteConfiguration(String key, Object defaultValue);
}

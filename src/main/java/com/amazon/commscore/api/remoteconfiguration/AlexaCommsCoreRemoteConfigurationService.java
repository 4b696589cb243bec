package com.amazon.commscore.api.remoteconfiguration;

/**
 * Remote configuration of the Alexa comms core, handed in by the app that embeds a comms library.
 */
public interface AlexaCommsCoreRemoteConfigurationService {

    /**
     * @return the configured value for the key, or the given default when none is configured
     */
    Object getRemoteConfiguration(String key, Object defaultValue);
}

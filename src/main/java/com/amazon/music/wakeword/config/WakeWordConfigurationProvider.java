package com.amazon.music.wakeword.config;

import com.amazon.music.featuregating.configuration.Configuration;
import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.ConfigurationProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds one shared configuration. Before init() it hands out a fixed fallback configuration;
 * init() replaces it.
 */
public class WakeWordConfigurationProvider {

    private static final Logger LOG = LoggerFactory.getLogger(WakeWordConfigurationProvider.class);
    private static final String DETECTION_SENSITIVITY_TOGGLE = "detection_sensitivity";

    private static WakeWordConfiguration configuration;

    private RemoteWakeWordConfiguration create() {
        // default to 1 (sensitivity)
        int detectionSensitivity = 1;
        // get the configuration provider
        Configuration config = (Configuration) Providers.INSTANCE.get(ConfigurationProvider.class);
        // extract the sensitivity value if its available
        if (config != null) {
            // The value comes straight from the configuration provider, with no range check.
            detectionSensitivity = config.getIntForKey(DETECTION_SENSITIVITY_TOGGLE);
        }
        return new RemoteWakeWordConfiguration(detectionSensitivity);
    }

    /**
     * Returns the current configuration if a configuration has been created. Else until a configuration has been retrieve it will return a NoOp
     * Configuration.
     *
     * @return WakeWordConfiguration
     */
    public static synchronized WakeWordConfiguration getConfiguration() {
        // The fallback is cached, so it is returned until init() replaces it.
        if (configuration == null) {
            LOG.warn("Using NoOp WakeWord Configuration");
            configuration = new NoOpWakeWordConfiguration();
        }
        return configuration;
    }

    /**
     * Create the configuration
     */
    public static synchronized void init() {
        // A new instance is built each time, so calling init() again re-reads remote
        // configuration. Both methods are synchronized so readers never see a half-set value.
        configuration = new WakeWordConfigurationProvider().create();
    }
}

package com.dalbera.app.contacts.common.constants.coremodules;

/**
 * Remote configuration entries the library reads, each with its key and the value used when the
 * configuration service has none.
 */
public enum RemoteConfig {
    /** The contacts service (ACMS) host; the key is suffixed with the marketplace's pfm code. */
    ACMS_HOST("acms.host", "https://alexa-comms-mobile-service.amazon.com");

    private final String key;
    /**
     * Used whenever the configuration service has no value for the key, so it must work on its
     * own.
     */
    private final String defaultValue;

    RemoteConfig(final String key, final String defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String getKey() {
        return key;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}

// Stand-in for the AWS remote configuration (Arcus) client, com.amazonaws.mobileconnectors.remoteconfiguration,
// which no registry serves. Told the outcome of RemoteConfigurationManager.sync.
package com.amazonaws.mobileconnectors.remoteconfiguration;

public interface ConfigurationSyncCallback {
    void onConfigurationModified(Configuration configuration);

    void onConfigurationUnmodified(Configuration configuration);

    /** The service asked to wait this long before the next sync. */
    void onThrottle(long retryAfterMillis);

    void onFailure(Exception exception);
}

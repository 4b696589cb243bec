package com.amazon.avod.session;

import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;
import amazon.android.config.ServerConfigBase;

import java.util.concurrent.TimeUnit;

/**
 * This class contains configuration information for the current service session.
 */
public class SessionConfig extends ServerConfigBase {
    private static class SingletonHolder {
        public static final SessionConfig INSTANCE = new SessionConfig();
    }

    /**
     * The default is null, so a fresh install has no cached session id until one is fetched.
     */
    private ConfigurationValue<String> mCachedSessionId = newStringConfigValue("CachedSessionId", null, ConfigType.INTERNAL);
    /**
     * Server-driven interval that defaults to one day, 86,400,000 ms.
     */
    private ConfigurationValue<Long> mSessionIdSyncIntervalMs = newLongConfigValue("SessionIdSyncIntervalMs", TimeUnit.DAYS.toMillis(1), ConfigType.SERVER);
    /**
     * A value of -1 marks that no update time has been recorded.
     */
    private ConfigurationValue<Long> mLastUpdatedTimeMs = newLongConfigValue("SessionIdLastUpdatedTimeMs", -1L, ConfigType.INTERNAL);

    SessionConfig() {
    }

    /**
     * Retrieve the singleton instance of {@link SessionConfig}.
     * @return The singleton instance {@link SessionConfig}.
     */
    public static SessionConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * @return The value of CachedSessionId.
     */
    public String getCachedSessionId() {
        return mCachedSessionId.getValue();
    }

    /**
     * Updates the value of CachedSessionId to the provided value.
     *
     * @param sessionId The new value for CachedSessionId.
     */
    public void setCachedSessionId(final String sessionId) {
        // This is the only writer of the cached id, and ServiceSessionManager calls it on every
        // successful fetch.
        mCachedSessionId.updateValue(sessionId);
    }
}

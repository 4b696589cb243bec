/*
 * Supplies HTTP tuning values to HttpRequestBuilder through one lazily created shared instance.
 * Each field wraps a named ConfigurationValue with a default, and every getter calls getValue on
 * each use instead of caching the value in this class. The defaults are 2 request attempts within
 * 30000 ms, a 500 ms base backoff with 200 ms jitter, connectivity, connection and socket timeouts
 * of 5, 7 and 15 seconds, and sending the Host header.
 */
package com.amazon.avod.http;

import amazon.android.config.ConfigBase;
import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;

import com.amazon.avod.core.Framework;

import java.util.concurrent.TimeUnit;

public class HttpRequestConfig extends ConfigBase {
    private final ConfigurationValue<String> mFallbackUserAgent;
    private final ConfigurationValue<Integer> mMaxRequestRetryAttempts;
    private final ConfigurationValue<Long> mMaxRequestRetryDuration;
    private final ConfigurationValue<Long> mBaseRequestRetryIntervalBackoff = newLongConfigValue("requestRetryBaseIntervalBackoff", 500, ConfigType.SERVER);
    private final ConfigurationValue<Long> mConnectivityTimeout = newLongConfigValue("ConnectivityTimeout", TimeUnit.SECONDS.toMillis(5), ConfigType.SERVER);
    private final ConfigurationValue<Long> mConnectionTimeout = newLongConfigValue("ConnectionTimeout", TimeUnit.SECONDS.toMillis(7), ConfigType.SERVER);
    private final ConfigurationValue<Long> mSocketTimeout = newLongConfigValue("SocketTimeout", TimeUnit.SECONDS.toMillis(15), ConfigType.SERVER);
    private final ConfigurationValue<Boolean> mEnableRequestResponseLogging = newBooleanConfigValue("enableRequestResponseLogging", false, ConfigType.INTERNAL);
    private final ConfigurationValue<Boolean> mShouldUseHostHeader = newBooleanConfigValue("shouldUseHostHeader", true, ConfigType.SERVER);
    private final ConfigurationValue<Boolean> mEnableSoftwareVersionHeader = newBooleanConfigValue("enableSoftwareVersionHeader", true, ConfigType.SERVER);
    private final ConfigurationValue<String> mSoftwareVersionHeaderKey = newStringConfigValue("softwareVersionHeaderKey", "softwareVersion", ConfigType.SERVER);
    private final ConfigurationValue<Long> mRequestRetryJitterBackoff = newLongConfigValue("requestRetryJitterBackoff", 200, ConfigType.SERVER);

    /**
     * Package-private, so other code obtains the shared instance through getInstance. The string
     * names this configuration group for ConfigBase.
     */
    HttpRequestConfig() {
        super("core.httpRequestConfig");
        this.mMaxRequestRetryAttempts = newIntConfigValue("maxRequestRetryAttempts", 2, ConfigType.SERVER);
        this.mMaxRequestRetryDuration = newLongConfigValue("maxRequestRetryDuration", TimeUnit.SECONDS.toMillis(30L), ConfigType.SERVER);
        this.mFallbackUserAgent = newStringConfigValue("fallbackUserAgent", "AivAndroidPlayer/1.0 (AndroidDevice)", ConfigType.SERVER);
    }

    public static HttpRequestConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public long getBaseRequestRetryIntervalBackoff() {
        return this.mBaseRequestRetryIntervalBackoff.getValue().longValue();
    }

    /**
     * The value is stored as a long and narrowed to int here, so a configured value above
     * Integer.MAX_VALUE would wrap.
     */
    public int getConnectionTimeout() {
        return this.mConnectionTimeout.getValue().intValue();
    }

    public long getConnectivityTimeout() {
        return this.mConnectivityTimeout.getValue().longValue();
    }

    public String getFallbackUserAgent() {
        return this.mFallbackUserAgent.getValue();
    }

    public int getMaxRequestRetryAttempts() {
        return this.mMaxRequestRetryAttempts.getValue().intValue();
    }

    public long getMaxRequestRetryDuration() {
        return this.mMaxRequestRetryDuration.getValue().longValue();
    }

    public long getRequestRetryJitterBackoff() {
        return this.mRequestRetryJitterBackoff.getValue().longValue();
    }

    /**
     * This getter is also narrowed from long to int, like getConnectionTimeout.
     */
    public int getSocketTimeout() {
        return this.mSocketTimeout.getValue().intValue();
    }

    public String getSoftwareVersionHeaderKey() {
        return this.mSoftwareVersionHeaderKey.getValue();
    }

    /**
     * Returns true only when the debug configuration is on and the flag is set, so the flag alone
     * never enables logging.
     */
    public boolean isRequestResponseLoggingEnabled() {
        return Framework.isDebugConfigurationEnabled() && this.mEnableRequestResponseLogging.getValue().booleanValue();
    }

    public boolean isSoftwareVersionHeaderEnabled() {
        return this.mEnableSoftwareVersionHeader.getValue().booleanValue();
    }

    public boolean shouldUseHostHeader() {
        return this.mShouldUseHostHeader.getValue().booleanValue();
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialization runs only once even if several threads call at the same time.
     */
    private static class SingletonHolder {
        private static final HttpRequestConfig INSTANCE = new HttpRequestConfig();

        private SingletonHolder() {
        }
    }
}

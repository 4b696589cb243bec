package com.amazon.avod.config;

import amazon.android.config.ConfigBase;
import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;

import android.net.Uri;

import com.amazon.avod.core.Framework;
import com.amazon.avod.util.BetaConfigProvider;
import com.amazon.avod.util.URLUtils;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;

import java.net.URL;
import java.util.List;

/**
 * Http client configuration used primarily for the retrieval of client configuration and customer ids.
 */
public class HttpClientConfig extends ConfigBase {
    private static final URL DEFAULT_FALLBACK_URL =
        URLUtils.createUrlOrThrow("https://atv-ext.amazon.com");

    /**
     * Configuration for the Terminator Service: call the service to determine the CORRECT host
     * for the current client.
     */
    private boolean mUseTerminatorServiceCallFallbackUrl = false;
    private final ConfigurationValue<String> mTerminatorServiceCallUrlSuffix;
    private final ConfigurationValue<Boolean> mEnableLatestManifestLogging;

    /**
     * Backup for terminator call. This should only be used if the
     * Terminator service itself fails.
     */
    private final ConfigurationValue<URL> mTerminatorServiceCallFallbackUrl;

    /**
     * For development only, override Base URL for entire request suite with single URL.
     */
    private final ConfigurationValue<String> mTerminatorServiceCallUrlSuffixOverride;

    private final ConfigurationValue<Boolean> mIsResiliencyFeatureEnabled;
    private final ConfigurationValue<List<String>> mResiliencyFallbackBaseUrls;
    private int mResiliencyFallbackBaseUrlIndex;

    /*
     * Lazy initialization holder class pattern.
     */
    private static class SingletonHolder {
        private static final HttpClientConfig INSTANCE = new HttpClientConfig();
    }

    public static HttpClientConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    HttpClientConfig() {
        super("aiv.clientConfig");
        mEnableLatestManifestLogging = newBooleanConfigValue("enableLatestManifestLogging", false, ConfigType.INTERNAL);
        mTerminatorServiceCallUrlSuffix =
                newStringConfigValue("customerConfig_baseUrl", "api.amazonvideo.com", ConfigType.SERVER);
        mTerminatorServiceCallFallbackUrl =
                newUrlConfigValue("customerConfig_fallbackUrl", DEFAULT_FALLBACK_URL, ConfigType.SERVER);
        mTerminatorServiceCallUrlSuffixOverride =
                newStringConfigValue("terminatorServiceCallUrlSuffixOverride", null, ConfigType.INTERNAL);
        mIsResiliencyFeatureEnabled = newBooleanConfigValue("isResiliencyFeatureEnabled", false, ConfigType.SERVER);
        // Comma-separated list; an empty string default yields no fallback URLs, which skips the
        // resiliency branch.
        mResiliencyFallbackBaseUrls = newStringListConfigValue("resiliencyConfig_orderedFallbackBaseUrls", "", ",", ConfigType.SERVER);
    }

    public boolean getEnableLatestManifestLogging() {
        return mEnableLatestManifestLogging.getValue();
    }

    public String getTerminatorServiceCallUrl(final String terminatorId) {
        Preconditions.checkNotNull(terminatorId, "terminatorId");
        // The system property avod.endpoint, when set, is the base URL of the whole request suite.
        final String endpoint = System.getProperty("avod.endpoint");
        if (endpoint != null) {
            return endpoint;
        }
        if (Framework.isDebugConfigurationEnabled()) {
            // if there is a developer override suffix URL set, use that.
            final String dev_override = mTerminatorServiceCallUrlSuffixOverride.getValue();
            if (dev_override != null) {
                return getTerminatorServiceCallUrl(terminatorId, dev_override);
            }
        }
        if (isResiliencyFeatureEnabled() && !mResiliencyFallbackBaseUrls.getValue().isEmpty()) {
            // The index starts at 0 and is never changed in this class, so the first list entry is
            // used; a larger index than the list would throw.
            return getTerminatorServiceCallUrl(terminatorId, mResiliencyFallbackBaseUrls.getValue().get(mResiliencyFallbackBaseUrlIndex));
        } else if (mUseTerminatorServiceCallFallbackUrl) {
            // Returns the whole fallback URL without the terminator id prefix.
            return mTerminatorServiceCallFallbackUrl.getValue().toString();
        } else {
            return getTerminatorServiceCallUrl(terminatorId, mTerminatorServiceCallUrlSuffix.getValue());
        }
    }

    public String getTerminatorServiceCallUrl(final String terminatorId, final String urlSuffix) {
        Preconditions.checkNotNull(terminatorId, "terminatorId");

        // The id and suffix are joined by a dot into the host; a null suffix makes Joiner throw.
        return new Uri.Builder()
                .scheme("https")
                .authority(Joiner.on('.').join(terminatorId, urlSuffix))
                .build().toString();
    }

    public boolean isResiliencyFeatureEnabled() {
      // Internal beta builds turn resiliency on whatever the server flag says.
      return mIsResiliencyFeatureEnabled.getValue() || BetaConfigProvider.getInstance().provideBetaConfig().isInternalBeta();
    }
}

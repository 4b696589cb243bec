package com.amazon.avod.config;

import amazon.android.config.ConfigBase;
import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;

import android.webkit.URLUtil;

import com.amazon.avod.core.Framework;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Set;

/**
 * These are debug only configurations that can be set from the developer panel, such as
 * per-API endpoint overrides and debug flags.
 */
public class ServiceDebugConfig extends ConfigBase {
    
    /**
     * Stays empty until initialize() runs, so lookups and setters have no effect before then.
     */
    private Set<String> mSupportedDebugAPIs = ImmutableSet.of();
    private ImmutableMap<String, ConfigurationValue<String>> mServerApiSpecificOverrides = ImmutableMap.of();
    
    private final ConfigurationValue<Boolean> mShouldWriteServerResponseToDisk;
    private final ConfigurationValue<Boolean> mShouldUseServerApiSpecificOverride;
    
    private final ConfigurationValue<Boolean> mShouldWriteServerResponseToDiskUser;
    private final ConfigurationValue<Boolean> mShouldUseServerApiSpecificOverrideUser;
    
    private ServiceDebugConfig() {
        super("ServiceDebugConfig");
        mShouldWriteServerResponseToDisk = newBooleanConfigValue("shouldWriteServerResponseToDisk", false, ConfigType.SERVER);
        mShouldUseServerApiSpecificOverride = newBooleanConfigValue("shouldUseServerApiSpecificOverride", false, ConfigType.SERVER);
        
        mShouldWriteServerResponseToDiskUser = newBooleanConfigValue("shouldWriteServerResponseToDiskUser", false, ConfigType.INTERNAL);
        // This reuses the server flag's key name but with INTERNAL type, so the user toggle is
        // stored under the same name.
        mShouldUseServerApiSpecificOverrideUser = newBooleanConfigValue("shouldUseServerApiSpecificOverride", false, ConfigType.INTERNAL);
    }
    
    /**
     * Instead of using terminator, this method can return back an override URL for a given API.
     * 
     * It will return absent if the Framework is not in debug configuration mode or if there is no valid override set.
     * @param apiName The API to get the override for.
     * @return An Optional that may contain the override URL.
     */
    public Optional<String> getServerApiSpecificOverride(final String apiName) {
        if (!Framework.isDebugConfigurationEnabled()) {
            return Optional.absent();
        }
        if (!mServerApiSpecificOverrides.containsKey(apiName)) {
            return Optional.absent();
        }
        
        final String serverApiSpecificOverride = mServerApiSpecificOverrides.get(apiName).getValue();
        // An empty or non-http(s) stored value counts as no override.
        if (!URLUtil.isNetworkUrl(serverApiSpecificOverride)) {
            return Optional.absent();
        }
        return Optional.of(serverApiSpecificOverride);
    }
    
    /**
     * @return A set of services that support debug configuration.
     */
    public Set<String> getSupportedDebugAPIs() {
        return mSupportedDebugAPIs;
    }
    
    /**
     * Initializes the configuration manager.
     * 
     * @param supportedDebugApis A set of APIs that can be overridden.
     */
    public void initialize(final Set<String> supportedDebugApis) {
        // Calling this again replaces both the API set and the override map; each override key is
        // the service name plus "_Override", defaulting to empty.
        mSupportedDebugAPIs = Preconditions.checkNotNull(supportedDebugApis, "supportedDebugAPIs");
        final ImmutableMap.Builder<String, ConfigurationValue<String>> overrideConfiguration = ImmutableMap.builder();
        for (final String serviceName : mSupportedDebugAPIs) {
            overrideConfiguration.put(serviceName, newStringConfigValue(serviceName + "_Override", "", ConfigType.INTERNAL));
        }
        mServerApiSpecificOverrides = overrideConfiguration.build();
    }
    
    /**
     * Sets a server request override endpoint. This is generally a developer setting set from their pages.
     */
    public void setServerApiSpecificOverride(final String apiName, final String newEndpoint) {
        // APIs not passed to initialize() are silently ignored.
        if (!mServerApiSpecificOverrides.containsKey(apiName)) {
            return;
        }
        
        // Validate new endpoint if not null. Null means clear out value.
        if (newEndpoint == null || URLUtil.isNetworkUrl(newEndpoint)) {
            mServerApiSpecificOverrides.get(apiName).updateValue(newEndpoint);
        }
    }
    
    /**
     * Use override values for server-side APIs.
     * 
     * @param shouldUseOverride whether the override values should be used
     */
    public void setUseServerApiSpecificOverride(final boolean shouldUseOverride) {
        mShouldUseServerApiSpecificOverrideUser.updateValue(shouldUseOverride);
    }

    
    /**
     * See if we should use override values for server-side APIs.
     * @return True if we should use them.
     */
    public boolean shouldUseServerApiSpecificOverride() {
        // Needs debug configuration mode plus either flag; outside debug mode this is always
        // false.
        return Framework.isDebugConfigurationEnabled() &&
               (mShouldUseServerApiSpecificOverride.getValue() ||
                mShouldUseServerApiSpecificOverrideUser.getValue());
    }
    
    /**
     * Whether the server response should be written to a disk file.
     * 
     * @return True if we should write the server response to disk, false otherwise.
     */
    public boolean shouldWriteServerResponseToDisk() {
        // Unlike the override check, this does not depend on debug configuration mode.
        return mShouldWriteServerResponseToDisk.getValue() ||
               mShouldWriteServerResponseToDiskUser.getValue();
    }
    
    /*
     * Lazy initialization holder class pattern.
     */
    private static final class SingletonHolder {
        public static final ServiceDebugConfig INSTANCE = new ServiceDebugConfig();
    }

    public static ServiceDebugConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }
}

/*
 * Holds the settings that bound CDN switching, each stored as a configuration value with its own
 * key and default. ContentUrlSwitchingPolicyFactory reads these getters each time it builds a
 * policy. The fragment policy uses the per-fragment try limit, per-error-type limits for CDN and
 * network errors, the error window, the switch limit and the switch window. The manifest policy
 * uses only the per-manifest limit and the two windows, and passes Integer.MAX_VALUE in place of
 * the switch limit.
 */
package com.amazon.avod.content.urlvending;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.media.framework.config.TimeConfigurationValue;

import java.util.concurrent.TimeUnit;

/**
 * Configs related to Cdn Switching. 
 */
class CdnSwitchConfig extends MediaConfigBase
{
    /**
     * Single shared instance; the private constructor keeps it the only one.
     */
    public static final CdnSwitchConfig INSTANCE = new CdnSwitchConfig();
    
    /**
     * By default a fragment gets five tries and a manifest gets two.
     */
    private final ConfigurationValue<Integer> mMaxTriesPerFragment = newIntConfigValue("urlvending_maxTriesPerFragment", 5);
    private final ConfigurationValue<Integer> mMaxTriesPerManifest = newIntConfigValue("urlvending_maxTriesPerManifest", 2);
    /**
     * The manifest policy does not use this limit.
     */
    private final ConfigurationValue<Integer> mMaxNumberOfCDNSwitchesPerWindow = newIntConfigValue("urlvending_maxNumberOfSwitchesPerWindow", 5);
    private final ConfigurationValue<Integer> mMaxNumberTriesForCdnError = newIntConfigValue("urlvending_maxTriesForCdnError", 3);
    private final ConfigurationValue<Integer> mMaxNumberTriesForNetworkError = newIntConfigValue("urlvending_maxTriesForNetworkError", 5);
    /**
     * Both memory windows default to five minutes.
     */
    private final TimeConfigurationValue mWindowToRememberErrors = newTimeConfigurationValue("urlvending_windowToRememberErrorsLengthMinutes", TimeSpan.fromMinutes(5L), TimeUnit.MINUTES);
    private final TimeConfigurationValue mWindowToRememberCDNSwitches = newTimeConfigurationValue("urlvending_windowToRememberCDNSwitches", TimeSpan.fromMinutes(5L), TimeUnit.MINUTES);

    private CdnSwitchConfig() {}

    public int getMaxNumberOfCDNSwitchesPerWindow() {
        return mMaxNumberOfCDNSwitchesPerWindow.getValue();
    }

    public int getMaxNumberTriesForCdnError() {
        return mMaxNumberTriesForCdnError.getValue();
    }

    public int getMaxNumberTriesForNetworkError() {
        return mMaxNumberTriesForNetworkError.getValue();
    }

    public int getMaxNumberTriesPerFragment() {
        return mMaxTriesPerFragment.getValue();
    }

    public int getMaxNumberTriesPerManifest() {
        return mMaxTriesPerManifest.getValue();
    }

    public TimeSpan getWindowToRememberCDNSwitches() {
        return mWindowToRememberCDNSwitches.getValue();
    }

    public TimeSpan getWindowToRememberErrors() {
        return mWindowToRememberErrors.getValue();
    }
}

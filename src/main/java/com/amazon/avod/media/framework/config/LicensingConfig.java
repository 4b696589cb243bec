/*
 * Exposes DRM licensing settings as configuration values, each built from a key and a default, and
 * each getter reads its value again through the ConfigurationValue on every call. The base class
 * helpers turn the PlayReady call timeout into a millisecond-valued long setting and turn the
 * reset-suggesting error codes into a semicolon-delimited string set, which a getter parses back
 * into integers. The one instance is created lazily by a holder class and reached only through
 * getInstance.
 */
package com.amazon.avod.media.framework.config;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.error.LicenseError;

import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Contains config settings that have to do with DRM licensing.
 */
public class LicensingConfig extends MediaConfigBase {
    /**
     * Thirty seconds; newTimeConfigurationValue converts it to 30000 because the unit passed
     * alongside it is milliseconds.
     */
    private final TimeSpan DEFAULT_DRM_TIMEOUT = TimeSpan.fromSeconds(30.0);

    /**
     * Stored under its key as a server long in milliseconds, so a server value of 5000 means five
     * seconds; getCallTimeout hands it back as a TimeSpan.
     */
    private final TimeConfigurationValue mCallTimeout = newTimeConfigurationValue(
            "drm_playreadyCallTimeoutMilliseconds",
            DEFAULT_DRM_TIMEOUT,
            TimeUnit.MILLISECONDS);

    private final ConfigurationValue<Boolean> mKeyIdMismatchDetectionEnabled = newBooleanConfigValue(
            "drm_playreadyKeyIdMismatchDetectionEnabled",
            true);

    /**
     * Each code is written as a decimal string, and the six are joined with semicolons into one
     * default; a server override must use the same semicolon-separated form.
     */
    private final ConfigurationValue<Set<String>> mErrorsToSuggestDrmResetFor =
            newSemicolonDelimitedStringSetConfigurationValue("drm_playreadyErrorsToSuggestDrmResetFor",
            new String[]{
                    Integer.toString(LicenseError.DRM_E_SECURESTORE_CORRUPT.getIntegerErrorCode()),
                    Integer.toString(LicenseError.DRM_E_INVALIDLICENSESTORE.getIntegerErrorCode()),
                    Integer.toString(LicenseError.DRM_E_DEVCERTREADERROR.getIntegerErrorCode()),
                    Integer.toString(LicenseError.DRM_E_DSTCORRUPTED.getIntegerErrorCode()),
                    Integer.toString(LicenseError.DRM_E_DSTBLOCKMISMATCH.getIntegerErrorCode()),
                    Integer.toString(LicenseError.DRM_E_DISKSPACE_ERROR.getIntegerErrorCode())
    });
    /**
     * Server config used to configure the factor, in seconds, used to determine non-started rental duration expiration.
     */
    private final ConfigurationValue<Long> mWidevineNonStartedRentalFactorInSeconds = newLongConfigValue(
            "playback_widevineNonStartedRentalFactorInSeconds",
            TimeUnit.HOURS.toSeconds(12L));

    /**
     * Server config value to configure whether software PlayReady challenge replay is supported;
     */
    private final ConfigurationValue<Boolean> mIsSoftwarePlayReadyChallengeReplaySupported = newBooleanConfigValue(
            "playback_isSoftwarePlayReadyChallengeReplaySupported",
            true);

    /**
     * Server config value to configure DRM rights validation on Android;
     */
    private final ConfigurationValue<Boolean> mIsLicenseRightsValidationEnabled = newBooleanConfigValue(
            "playback_isLicenseRightsValidationEnabled",
            true);

    /**
     * Server config value to configure DRM reset on clear data on Android;
     */
    private final ConfigurationValue<Boolean> mResetDrmOnClearDataEnabled = newBooleanConfigValue(
            "playback_resetDrmOnClearDataEnabled",
            true);

    /**
     * Server config value to configure DRM external callers reset on Android;
     */
    private final ConfigurationValue<Boolean> mResetDrmForExternalCallersEnabled = newBooleanConfigValue(
            "playback_resetDrmForExternalCallersEnabled",
            true);

    /**
     * Server config value to configure DRM challenge replay on Android devices with
     * framework drm;
     */
    private final ConfigurationValue<Boolean> mIsAndroidDrmFrameworkChallengeReplaySupported = newBooleanConfigValue(
            "playback_isAndroidDrmFrameworkChallengeReplaySupported",
            true);

    /**
     * Private, so the holder's INSTANCE is the only LicensingConfig ever created.
     */
    private LicensingConfig() {

    }

    public static LicensingConfig getInstance() {
        return Holder.INSTANCE;
    }

    public TimeSpan getCallTimeout() {
        return mCallTimeout.getValue();
    }

    /**
     * Parses the string set afresh on each call with Long.decode, so an entry such as 0x10 becomes
     * 16; entries that fail to parse are logged and left out, and values beyond the int range are
     * narrowed by intValue.
     */
    public Set<Integer> getErrorsToSuggestDrmResetFor() {
        return createIntegerSetFromConfigurationValueStringSet(mErrorsToSuggestDrmResetFor);
    }

    public boolean getKeyIdMismatchDetectionEnabled() {
        return mKeyIdMismatchDetectionEnabled.getValue();
    }

    /**
     * The default is 12 hours expressed in seconds, which is 43200.
     */
    public long getWidevineNonStartedRentalFactorInSeconds() { return mWidevineNonStartedRentalFactorInSeconds.getValue(); }

    public boolean isAndroidDrmFrameworkChallengeReplaySupported() {
        return mIsAndroidDrmFrameworkChallengeReplaySupported.getValue();
    }

    public boolean isLicenseRightsValidationEnabled() {
        return mIsLicenseRightsValidationEnabled.getValue();
    }

    public boolean isResetDrmForExternalCallersEnabled() {
        return mResetDrmForExternalCallersEnabled.getValue();
    }

    public boolean isResetDrmOnClearDataEnabled() {
        return mResetDrmOnClearDataEnabled.getValue();
    }

    public boolean isSoftwarePlayReadyChallengeReplaySupported() {
        return mIsSoftwarePlayReadyChallengeReplaySupported.getValue();
    }

    /**
     * Loaded on the first getInstance call; class initialization builds INSTANCE once, even under
     * concurrent access.
     */
    private static class Holder {
        static final LicensingConfig INSTANCE = new LicensingConfig();
    }
}

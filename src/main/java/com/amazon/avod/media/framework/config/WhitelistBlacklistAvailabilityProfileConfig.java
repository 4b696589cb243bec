package com.amazon.avod.media.framework.config;

import amazon.android.config.ConfigRegistry;
import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.framework.config.profiles.ConfigurationProfile;
import com.amazon.avod.media.framework.config.profiles.parsers.ProfileResultParser;
import com.amazon.avod.util.Preconditions2;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Class provides a platform for logic that has different outcomes based on a device's Configuration Profile
 */
public class WhitelistBlacklistAvailabilityProfileConfig<T> extends WhitelistBlacklistAvailabilityConfig {

    @Nonnull private final ConfigurationProfile mConfigurationProfile;

    @Nonnull private final T mDefaultValue;

    @Nonnull private final ConfigurationValue<String> mDefaultConfigValueString;

    @Nonnull private final ProfileResultParser<T> mProfileResultParser;

    @Nullable private final ConfigurationValue<Set<String>> mProfileConfigSet;

    @Nullable private String mProfileName;

    @Nullable private String mProfileValue;

    /**
     * @param prefix Prefix is used to define the names of the Server Configs.
     *               If any of the configs are not set, the default values passed to their constructors will be used.
     * @param configurationProfile Configuration Profile from which to pull values from
     * @param profileConfig Default semicolon-delimited mapping of ProfileName:Value pairs for {@link #mProfileConfigSet}.
     *                      Values should be parseable by profileResultParser.
     * @param defaultValue The value to be used for configuration in the absence of an explicitly set value or overriding profile value
     * @param profileResultParser Parser for converting Profile Value strings to the appropriate type, as well as the
     *                            value of {@link #mDefaultConfigValueString}
     * @param deviceTypeDefaultValue Default availability to fall back on in case an availability is not explicitly set by a whitelist or blacklist.
     */
    public WhitelistBlacklistAvailabilityProfileConfig(@Nonnull final String prefix,
            @Nonnull final ConfigurationProfile configurationProfile, @Nullable final String profileConfig,
            @Nonnull final T defaultValue, @Nonnull final ProfileResultParser<T> profileResultParser, final boolean deviceTypeDefaultValue) {
        // The parent registers a boolean value under the bare prefix, so the default value string
        // below takes its own name.
        super(prefix, deviceTypeDefaultValue);
        mConfigurationProfile = Preconditions.checkNotNull(configurationProfile, "configurationProfile");
        mDefaultValue = Preconditions.checkNotNull(defaultValue, "defaultValue");
        // The default's toString must parse back through profileResultParser, since getValue
        // parses this string when the device has no profile.
        mDefaultConfigValueString = newStringConfigValue(mPrefix + "_defaultValue", mDefaultValue.toString());
        mProfileResultParser = Preconditions.checkNotNull(profileResultParser, "profileResultParser");
        // Each entry must contain a ':'; an entry without one, or with nothing after it, is
        // skipped by updateProfileNameAndValue. Text after a second ':' is dropped.
        mProfileConfigSet = newSemicolonDelimitedStringSetConfigurationValue(mPrefix + "_profileConfig",
                profileConfig == null ? new String[0] : profileConfig.split(";"));
    }

    private boolean deviceHasProfile() {
        // Recomputed on every call, overwriting the cached fields, so the pair reflects the
        // current profile and server values.
        updateProfileNameAndValue();
        // A named profile with no entry in the mapping counts as no profile, and the callers then
        // use their fallback.
        return (mProfileName != null && mProfileValue != null);
    }

    private void updateProfileNameAndValue() {
        final String deviceProfileName = mConfigurationProfile.getDeviceProfileName();

        if (deviceProfileName == null) {
            mProfileName = null;
            mProfileValue = null;
            return;
        }

        String profileValue = null;
        final Map<String, String> profileConfigPairs = Maps.newHashMap();

        if (mProfileConfigSet != null) {
            for (final String profileConfigPair : mProfileConfigSet.getValue()) {
                final String[] profileNameValueArray = profileConfigPair.split(":");
                if (profileNameValueArray.length < 2) {
                    continue;
                }
                // With duplicate profile names the later entry wins, in the set's iteration order.
                profileConfigPairs.put(profileNameValueArray[0], profileNameValueArray[1]);
            }
        }

        if (profileConfigPairs.containsKey(deviceProfileName)) {
            profileValue = profileConfigPairs.get(deviceProfileName);
        }

        mProfileName = deviceProfileName;
        mProfileValue = profileValue;

        if (mProfileValue != null) {
            // Recorded on every lookup that finds a value, not only the first one.
            mConfigurationProfile.record(mPrefix, mProfileValue);
        }
    }

    /**
     * Get a value taken from the device's profile if one is configured, otherwise from the default config value string.
     *
     * @return ConfigurationValue<T> for this logic
     */
    public ConfigurationValue<T> asConfigValue() {
        // The returned object is read-only: reads go through the profile lookup, and writes only
        // report a weak failure and are ignored.
        return new ConfigurationValue<T>(mPrefix, mDefaultValue, (Class<T>) mDefaultValue.getClass(), ConfigRegistry.getInstance()
                .getConfigEditor(ConfigType.SERVER)) {

            @Override
            public T getValue() {
                if (deviceHasProfile()) {
                    return mProfileResultParser.parse(mProfileValue);
                }
                return mProfileResultParser.parse(mDefaultConfigValueString.getValue());
            }

            @Override
            public T getValue(T override) {
                Preconditions2.failWeakly("Operation not supported.");
                // The override argument is ignored and null is returned; a caller unboxing this
                // gets a NullPointerException.
                return null;
            }

            @Override
            public void updateValue(T value) {
                Preconditions2.failWeakly("Operation not supported.");
            }

            @Override
            public void updateValueString(String value) {
                Preconditions2.failWeakly("Operation not supported.");
            }
        };
    }

    /**
     * Uses the device's profile value if present, otherwise checks the whitelists and blacklists to determine device availability.
     *
     * @return true if this device is available for content, false if this device is not available for this content.
     */
    @Override
    public boolean isAvailableForDevice() {
        if (deviceHasProfile()) {
            // Here the profile value is treated as a Boolean; with a parser for any other type
            // this cast throws ClassCastException. That is why subclasses with non-boolean values
            // must not rely on this method while a profile matches.
            return (Boolean) mProfileResultParser.parse(mProfileValue);
        }

        return super.isAvailableForDevice();
    }
}

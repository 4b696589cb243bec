package com.amazon.avod.media.framework.config;

import amazon.android.config.ConfigurationValue;

import android.os.Build;

import com.google.common.base.Preconditions;

import java.util.Set;

import javax.annotation.Nonnull;

/**
 * Class checks the whitelists and blacklists corresponding to mPrefix:
 *
 * mPrefix+"_modelBlacklist" - a device with this model will be blacklisted
 * mPrefix+"_modelWhitelist" - a device with this model will be whitelisted
 * mPrefix+"_manufacturerBlacklist" - a device with this manufacturer will be blacklisted
 * mPrefix+"_manufacturerWhitelist" - a device with this manufacturer will be whitelisted
 *
 * For a device to be available for this Config it needs it not be in either blacklist and needs either be in the whitelist or have an default availability
 */
public class WhitelistBlacklistAvailabilityConfig extends MediaConfigBase {

    /**
     * Also used unsuffixed as the name of the default-availability flag, and by subclasses as
     * their own config name.
     */
    @Nonnull
    protected final String mPrefix;

    private final ConfigurationValue<Set<String>> mModelBlacklist;
    private final ConfigurationValue<Set<String>> mModelWhitelist;
    private final ConfigurationValue<Set<String>> mManufacturerBlacklist;
    private final ConfigurationValue<Set<String>> mManufacturerWhitelist;
    private final ConfigurationValue<Boolean> mDeviceTypeDefaultAvailability;

    /**
     * @param prefix                 This prefix is used to define the names of the Server Configs.
     *                               If any of the configs are not set, the default values passed to their constructors will be used.
     * @param deviceTypeDefaultValue Default availability to fall back on in case an availability is not explicitly set by a whitelist or blacklist.
     */
    public WhitelistBlacklistAvailabilityConfig(@Nonnull final String prefix, final boolean deviceTypeDefaultValue) {
        mPrefix = Preconditions.checkNotNull(prefix, "prefix");
        // Entries are separated by semicolons; an unset key yields an empty set, which never
        // matches.
        mModelBlacklist = newSemicolonDelimitedStringSetConfigurationValue(prefix + "_modelBlacklist", new String[0]);
        mModelWhitelist = newSemicolonDelimitedStringSetConfigurationValue(prefix + "_modelWhitelist", new String[0]);
        mManufacturerBlacklist =
            newSemicolonDelimitedStringSetConfigurationValue(prefix + "_manufacturerBlacklist", new String[0]);
        mManufacturerWhitelist =
            newSemicolonDelimitedStringSetConfigurationValue(prefix + "_manufacturerWhitelist", new String[0]);
        // Uses the bare prefix as its key, so a server value under exactly the prefix name
        // controls availability for devices that appear on no list.
        mDeviceTypeDefaultAvailability = newBooleanConfigValue(prefix, deviceTypeDefaultValue);
    }

    // Case-insensitive match of the device against the trimmed list entries
    static boolean fuzzyContains(@Nonnull final ConfigurationValue<Set<String>> deviceList, @Nonnull final String device) {
        // An empty list leaves this false.
        boolean deviceFound = false;

        for (String deviceFromList : deviceList.getValue()) {
            // Only list entries are trimmed; the device string is compared as is, so stray spaces
            // in the build values would prevent a match.
            deviceFromList = deviceFromList.trim();
            deviceFound = device.equalsIgnoreCase(deviceFromList);
            if (deviceFound) {
                break;
            }
        }
        return deviceFound;
    }

    /**
     * Checks if this device is WHITE_LISTED or BLACK_LISTED.
     *
     * A device is BLACK_LISTED if is matches any entry in {@link #mModelBlacklist}, or if there is no match to any
     * entry in {@link #mModelBlacklist} or {@link #mModelWhitelist}, it matches any value
     * in {@link #mManufacturerBlacklist}.  See {@link #fuzzyContains} for definition of how matching is performed.
     *
     * A device is WHITE_LISTED if it does not match the above criteria for BLACK_LISTED, and it matches any entry
     * in {@link #mModelWhitelist}, or it does not match any entry in {@link #mModelBlacklist} {@link #mModelWhitelist}
     * {@link #mManufacturerBlacklist}  and it matches any entry in {@link #mManufacturerWhitelist}.
     *
     * A device is NOT_LISTED if it matches none of the above criteria.
     */
    static ListingResult isWhiteOrBlackListed(@Nonnull final ConfigurationValue<Set<String>> modelBlacklist,
                                              @Nonnull final ConfigurationValue<Set<String>> modelWhitelist,
                                              @Nonnull final ConfigurationValue<Set<String>> manufacturerBlacklist,
                                              @Nonnull final ConfigurationValue<Set<String>> manufacturerWhitelist) {

        final String manufacturer = Build.MANUFACTURER;
        final String model = Build.MODEL;
        // Model lists are matched against "manufacturer model" joined by one space, so entries
        // must include the manufacturer, e.g. "Acme X100", not just "X100".
        final String manufacturerAndModel = manufacturer + " " + model;

        // check model blacklist
        if (fuzzyContains(modelBlacklist, manufacturerAndModel)) {
            return ListingResult.BLACK_LISTED;
        }

        // check model whitelist
        if (fuzzyContains(modelWhitelist, manufacturerAndModel)) {
            return ListingResult.WHITE_LISTED;
        }

        // check manufacturer blacklist
        if (fuzzyContains(manufacturerBlacklist, manufacturer)) {
            return ListingResult.BLACK_LISTED;
        }

        // check manufacturer whitelist
        if (fuzzyContains(manufacturerWhitelist, manufacturer)) {
            return ListingResult.WHITE_LISTED;
        }

        return ListingResult.NOT_LISTED;
    }

    /**
     * Checks the whitelists and blacklists to deteremine device availability.
     * @return true if this device is available for content, false if this device is not available for this content.
     */
    public boolean isAvailableForDevice() {
        // The lists are re-read on every call, so server updates apply without rebuilding this
        // object.
        final ListingResult listingResult = isWhiteOrBlackListed(mModelBlacklist, mModelWhitelist, mManufacturerBlacklist, mManufacturerWhitelist);

        if (listingResult == ListingResult.BLACK_LISTED) {
            return false;
        }
        if (listingResult == ListingResult.WHITE_LISTED) {
            return true;
        }
        // at this point listingResult should only be ListingResult.NOT_LISTED

        if (mDeviceTypeDefaultAvailability.getValue()) {
            return true;
        }

        return false;
    }

    enum ListingResult {
        /**
         * The device is in one of the whitelists
         */
        WHITE_LISTED,
        /**
         * The device is in one of the blacklists
         */
        BLACK_LISTED,
        /**
         * The device is on neither list
         */
        NOT_LISTED
    }
}

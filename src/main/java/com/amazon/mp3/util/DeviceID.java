package com.amazon.mp3.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp4.R;
import com.amazon.music.config.Util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An interface for generating a unique identifier for the current device
 */
public final class DeviceID {

    /** Class identifier for logging */
    private static final String TAG = DeviceID.class.getSimpleName();

    /** Device identifiers should have entropy, so reject identifiers made only of 0s */
    private static final Pattern ZERO_PATTERN = Pattern.compile("^0+$");

    /** Used to strip non-alphanumeric characters from incoming identity information */
    private static final Pattern CHARACTERS_TO_REPLACE = Pattern.compile("[\\W_]+");

    /**
     * Caches the device ID in the {@link SharedPreferences}
     *
     * @param deviceId The device ID to cache
     * @param context Used to access the {@link SharedPreferences}
     */
    private static void cacheDeviceId(String deviceId, Context context) {

        // Store the ID in the preferences so we don't regenerate it again and so we can make sure we have the same
        // correct device.
        if(deviceId != null && deviceId.length() > 0) {
            // Null or empty IDs are never cached, so they are generated again on the next call.
            SharedPreferences prefs = SettingsUtil.getPrefs(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(context.getString(R.string.setting_key_cached_device_id), deviceId);
            editor.apply();
        }
    }

    /**
     * Generates a device id. Non-alphanumeric characters are stripped, letters are upper-cased.
     * Device model is at the beginning.
     *
     * @return Device id string
     */
    private static String generateId() {
        // The random part is 32 hex digits after the dashes are removed. Normalizing keeps the
        // last 50 characters, so a long model name is cut from the front.
        String generatedId = Build.MODEL
            + UUID.randomUUID().toString().replace("-", "");

        generatedId = normalizeId(generatedId);

        return generatedId;
    }

    /**
     * Loads the cached device ID from the {@link SharedPreferences}
     *
     * @param context Used to access the {@link SharedPreferences}
     * @return A String containing the cached device ID, and null if it couldn't be found in the {@link SharedPreferences}
     */
    private static String getCachedId(Context context) {
        SharedPreferences prefs = SettingsUtil.getPrefs(context);
        return prefs.getString(context.getString(R.string.setting_key_cached_device_id), null);
    }

    /**
     * Returns the device ID to use. Will use a cached ID if that can be found. Otherwise, a new
     * ID will be generated.
     *
     * @param context Used to retrieve/cache the device ID
     * @return The device ID to use
     */
    public static synchronized String getId(Context context) {

        // We must make sure to make a blocking call to the shared prefs so that we know if we've
        // already have an ID (and can't just grab it from an onPreferenceChange callback).
        String deviceId = getCachedId(context);

        if (hasEntropy(context, deviceId)) {
            Log.verbose(TAG, "Using cached id");
        } else {
            // At this point we don't have a valid ID, so we have to generate one
            if (!(deviceId == null)) {
                // Since our cached id was bad, sign out the client; this will clear the bad id
                handleInvalidCachedId(context);
            }
            deviceId = generateId();
            cacheDeviceId(deviceId, context);
        }

        Log.verbose(TAG, "Device ID: %s", deviceId);

        return deviceId;
    }

    /**
     * Get the list of blacklisted identifiers from the configuration
     *
     * @return Normalized blacklisted identifiers, or an empty set if no identifier blacklist is present
     */
    private static Set<String> getIdentifierBlacklist(Context context) {
        Set<String> identifierSet = new HashSet<String>();

        // Get the list of invalid identifiers from the configuration
        String identifiers = AmazonApplication.getConfiguration(context).getString("identifier_blacklist", null);

        // If we got a list, store the normalized identifiers as a set
        if (identifiers != null) {
            List<String> identifiersList = Arrays.asList(Util.SPLIT_CSV.split(identifiers));
            identifierSet = new HashSet<String>(identifiersList.size());
            for (String id : identifiersList) {
                identifierSet.add(Util.normalizeId(id));
            }
        }

        return identifierSet;
    }

    /**
     * Logout the client if the previous identifier was bad
     */
    private static void handleInvalidCachedId(Context context) {
        String deviceId = getCachedId(context);
        if (deviceId != null && !hasEntropy(context, deviceId)) {
            SharedPreferences prefs = SettingsUtil.getPrefs(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(context.getString(R.string.setting_key_cached_device_id));
            editor.apply();

            AccountCredentialUtil.get().removeCredentialsAndSettings();
            Log.warning(TAG, "Client had a bad id previously. Signing out.");
            Log.debug(TAG, "Bad id was: %s", deviceId);
        }
    }

    /**
     * An ID is accepted only if it has at least 8 characters, is not on the configured blacklist
     * after normalizing, and is not made entirely of zeros.
     */
    private static boolean hasEntropy(Context context, String deviceId) {
        if ((deviceId == null) || (deviceId.length() < 8)) {
            return false;
        } else if (getIdentifierBlacklist(context).contains(normalizeId(deviceId))) {
            return false;
        } else {
            // Check for a lack of entropy and return that a fresh id is needed
            Matcher zeroMatcher = ZERO_PATTERN.matcher(deviceId);
            return !zeroMatcher.find();
        }
    }


    /**
     * For example, "ab-c_1" becomes "ABC1". Underscores are removed along with non-word
     * characters. Upper-casing uses the root locale so the result does not depend on the device
     * language.
     */
    public static String normalizeId(String deviceId) {
        //remove illegal characters
        String normalizedId = CHARACTERS_TO_REPLACE.matcher(deviceId).replaceAll("");

        //limit string to a maximum of 50 characters
        int indexLastLegalChar = normalizedId.length();
        // Characters are trimmed from the front, keeping the last 50.
        if (indexLastLegalChar > 50) {
            normalizedId = normalizedId.substring(indexLastLegalChar - 50, indexLastLegalChar);
        }

        // use uppercase
        normalizedId = normalizedId.toUpperCase(Locale.ROOT);

        return normalizedId;
    }

}

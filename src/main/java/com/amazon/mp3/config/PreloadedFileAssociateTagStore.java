package com.amazon.mp3.config;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.mp3.profile.DeviceProfileProvider;
import com.amazon.mp3.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Properties;

/**
 * Retrieves attribution information from a preloaded amzn.mp3.properties file
 * and builds an associate tag from it together with device profile information.
 */
public class PreloadedFileAssociateTagStore {
    private static final String TAG = PreloadedFileAssociateTagStore.class.getSimpleName();
    private static final String[] ATTRIBUTION_LOCATION_PATH_LIST =
        new String[]{
                "/system/etc/",
                "/carrier/etc/",
                "/oem/etc/"
        };

    // Cached tag, so the properties file is only read the first time it is needed.
    private String mPreloadedAssociatedTag;
    private final Context mContext;
    private final DeviceProfileProvider mDeviceProfile;

    PreloadedFileAssociateTagStore(Context context) {
        mContext = context;
        mDeviceProfile = new DeviceProfileProvider(context);
    }

    /**
     * Builds "mp3-android-<partner>-<model>-phone-pre-<region>", leaving out the model segment and
     * its dash when hideModel is set; e.g. partner "Acme", model "X1" gives
     * "mp3-android-acme-x1-phone-pre-" followed by the region information.
     */
    private String constructTagFromFile(String partnerName, boolean hideModel) {

        String tag = "mp3-android" +
                "-" + partnerName +
                "-" + (hideModel ? "" : (mDeviceProfile.getDeviceModel() + "-")) +
                "phone" +
                "-" + "pre" +
                "-" + AssociateTag.getInstance(mContext).getAssociateTagRegionInformation();

        // Lower-cases with the root locale so the result does not depend on the device language,
        // then drops every character other than a-z, 0-9 and '-', so spaces or dots in the partner
        // or model name vanish rather than being replaced.
        tag = tag.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9-]","");
        return tag;
    }

    private Properties readPreloadedPropertiesFromFile() {
        Properties props = new Properties();

        // Paths are tried in the listed order and only the first readable file is used; later
        // locations are never consulted.
        for (String carrierPath: ATTRIBUTION_LOCATION_PATH_LIST) {
            File location = new File(carrierPath, "amzn.mp3.properties");
            if (!location.canRead()) {
                continue;
            }
            FileInputStream stream = null;
            try {
                stream = new FileInputStream(location);
                props.load(stream);
            } catch (IOException ise) {
                Log.error(TAG, "Error when reading carrier file", ise);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ioe) {
                        Log.error(TAG, "Error when closing file stream", ioe);
                    }
                }
            }

            // Stops after the first readable file even when loading it failed, so a broken file
            // there leaves the properties empty instead of falling through to the next path.
            break;
        }
        return props;
    }

    /**
     * Load the attribution string which gets constructed from file/device profile/build info,
     * and cache the result in mPreloadedAssociatedTag.
     * @return the preloaded associate tag, or an empty string if no partner name is configured
     */
    public String loadOrDefault() {
        // An empty string is also cached, so a missing file or partner name is not looked up again
        // on later calls.
        if (mPreloadedAssociatedTag == null) {
            Properties props = readPreloadedPropertiesFromFile();
            String partnerName = props.getProperty("partnerName", "");
            // Any value other than a case-insensitive "true" counts as false.
            boolean hideModel = Boolean.parseBoolean(props.getProperty("hideModel", "false"));
            mPreloadedAssociatedTag = TextUtils.isEmpty(partnerName)
                    ? "" : constructTagFromFile(partnerName, hideModel);
        }
        return mPreloadedAssociatedTag;
    }
}

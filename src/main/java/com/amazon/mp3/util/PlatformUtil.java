package com.amazon.mp3.util;

import android.os.Build;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class PlatformUtil
{
    public static final String TAG = PlatformUtil.class.getSimpleName();

    /**
     * Checks the API level of the current Android platform.
     *
     * @param targetAPI The minimum API level that we want to check for.
     * @return True if the API level is at least targetAPI.
     */
    public static boolean isVersionOrGreater(int targetAPI)
    {
        return Build.VERSION.SDK_INT >= targetAPI;
    }

    /**
     * Checks the API level of the current Android platform.
     *
     * @param targetAPI The maximum API level that we want to check for.
     * @return True if the API level is at most targetAPI.
     */
    public static boolean isVersionOrLower(int targetAPI)
    {
        return Build.VERSION.SDK_INT <= targetAPI;
    }

    /**
     * Detects Fire OS based on whether the Fire OS application class is present.
     *
     * @return True if this is Fire OS.
     */
    public static boolean isFireOS() {
        //Use Reflection to avoid java compile time exception for Fire OS.
        try
        {
            // Presence of this class, not the device, decides the result.
            Class.forName("com.amazon.mp3.FireOSApplication");
            return true;
        }
        catch (ClassNotFoundException serr)
        {
        }
        return false;
    }

    private static final Set<String> gen8And9Devices = new HashSet<>();
    static {
        // The names are stored lowercase to match the lowercased Build.DEVICE below. toLowerCase()
        // without a locale follows the device default locale.
        Collections.addAll(gen8And9Devices,
                "Thebes".toLowerCase(),
                "Memphis".toLowerCase(),
                "Ford".toLowerCase(),
                "Giza".toLowerCase());
    }

    /**
     * Detects if the device is a Fire OS Gen 10 and above device
     * based on whether it is not a Gen8/Gen9 device
     * should also return true for Android devices
     *
     * @return True if this is Fire OS Gen 10 and above
     */
    public static boolean isFireOSGen10AndAbove() {
        // Devices that are not Fire OS are always treated as Gen 10 or above.
        if(!isFireOS()) {
            return true;
        }

        String deviceName = Build.DEVICE.toLowerCase();
        if(gen8And9Devices.contains(deviceName)) {
            // The debug line is only emitted when non-critical logging is enabled.
            Log.debug(TAG, deviceName + " FireTablet model is Gen8/Gen9 and does not support Videos");
            return false;
        } else {
            return true;
        }
    }
}

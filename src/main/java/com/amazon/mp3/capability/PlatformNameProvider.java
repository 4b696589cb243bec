/*
 * Returns the platform strings used for metrics, requests and user agents; only getPlatformName
 * varies, by AmazonDevice checks.
 */
package com.amazon.mp3.capability;

import com.amazon.mp3.util.AmazonDevice;

public class PlatformNameProvider {
    public static String getAppNameForTechnicalMetrics() {

            return "DigitalMusicAndroid3P";

    }

    public static String getPlatformName() {
            // Grover is tested first, so a device matching both checks reports Grover; otherwise
            // Android.
            return AmazonDevice.isGrover() ? "Grover" : AmazonDevice.isCanary() ? "Canary" : "Android";
        }

    public static String getPlatformNameForDMLSRequests() {

            return "Android";

    }


    public static String getPlatformNameForUserAgent() {
        return "Android";
    }


}

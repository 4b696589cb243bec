// Stand-in for the Amazon Mobile Ads SDK's AmazonOOAdRegistration (com.amazon.device.ads), which no
// registry serves and whose registration service (SIS) is not reachable here. It keeps the values the
// app gives it and records the registration and identification locally; nothing is sent anywhere, so
// no ad identity is ever established.
package com.amazon.device.ads;

import android.content.Context;
import android.util.Log;

public final class AmazonOOAdRegistration {
    private static final String TAG = "AmazonOOAdRegistration";

    private static String sAppName;
    private static String sAppKey;
    private static String sMarketplace;
    private static String sReferrer;
    private static boolean sRegistered;

    private AmazonOOAdRegistration() {
    }

    public static synchronized void setAppName(String appName) {
        sAppName = appName;
    }

    public static synchronized void setAppKey(String appKey) {
        sAppKey = appKey;
    }

    public static synchronized void setAppDefinedMarketplace(String marketplace) {
        sMarketplace = marketplace;
    }

    public static synchronized void setReferrer(Context context, String referrer) {
        sReferrer = referrer;
    }

    /** Records the registration of the app under the name and key set before. */
    public static synchronized void registerApp(Context context) {
        if (sAppName == null || sAppKey == null) {
            throw new IllegalStateException("App name and key must be set before registering");
        }
        sRegistered = true;
        Log.i(TAG, "registered " + sAppName + " (marketplace " + sMarketplace + ", referrer " + sReferrer + ") locally");
    }

    /** Records that the signed-in user was identified; only a registered app can do so. */
    public static synchronized void identifyAmazonUserUsingMAP() {
        if (!sRegistered) {
            throw new IllegalStateException("App is not registered");
        }
        Log.i(TAG, "user identified locally for " + sAppName);
    }
}

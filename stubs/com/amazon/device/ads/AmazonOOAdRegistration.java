// Stand-in for the Amazon ads SDK's AmazonOOAdRegistration (com.amazon.device.ads), which no
// registry serves. The real one registers the app and device with the ads service (SIS) and
// links the signed-in Amazon account. No ads service is reachable here: the settings are kept,
// registration is recorded on this machine only, and nothing is sent.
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
        if (appKey == null || appKey.isEmpty()) {
            throw new IllegalArgumentException("app key can't be null nor empty");
        }
        sAppKey = appKey;
    }

    public static synchronized void setAppDefinedMarketplace(String marketplace) {
        sMarketplace = marketplace;
    }

    public static synchronized void setReferrer(Context context, String referrer) {
        sReferrer = referrer;
    }

    /** Records the registration locally; an app key must have been set first. */
    public static synchronized void registerApp(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is required");
        }
        if (sAppKey == null) {
            throw new IllegalStateException("setAppKey must be called before registerApp");
        }
        sRegistered = true;
        Log.i(TAG, "registered " + sAppName + " (marketplace " + sMarketplace + ", referrer " + sReferrer
                + ") locally; no ads service here");
    }

    /** Links the signed-in account; only once the app is registered. */
    public static synchronized void identifyAmazonUserUsingMAP() {
        if (!sRegistered) {
            throw new IllegalStateException("registerApp must be called before identifying the user");
        }
        Log.i(TAG, "identify request not sent: no ads service here");
    }
}

/*
 * Helper methods that build statistics events, generate the random session token, look up the
 * installed navigation app's version, and open its store page through an ACTION_VIEW intent.
 */
package com.sollevel.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import javax.crypto.KeyGenerator;

/**
 * SDK helper methods
 */
public class WazeSdkUtils {

    /**
     * Collects one statistics event; WazeSdk.sendStats reads mEventName and mParams directly.
     */
    static class WazeStats {

        final String mEventName;
        final HashMap<String, String> mParams = new HashMap<>();

        WazeStats(String eventName) {
            mEventName = eventName;
        }

        WazeStats addParam(String key, String value) {
            // Null or empty keys are skipped silently, and a repeated key replaces the earlier
            // value. The method returns this so calls can be chained.
            if (!TextUtils.isEmpty(key)) {
                mParams.put(key, value);
            }
            return this;
        }
    }

    private static final byte[] IV_BYTES = new byte[] {
            0x69, (byte) 0xdd, (byte) 0xa8, 0x45, 0x5c, 0x7d, (byte) 0xd4, 0x25,
            0x4b, (byte) 0xf3, 0x53, (byte) 0xb7, 0x73, 0x30, 0x4e, (byte) 0xec,
    };

    /**
     * Creates a new AES key
     * @return Base64 encoded string representing the key, or null if AES is not available
     */
    static String createAESKey() {
        KeyGenerator keyGen;
        try {
            keyGen = KeyGenerator.getInstance("AES");
        } catch (NoSuchAlgorithmException e) {
            // Returns null when no AES provider exists, which leaves WazeSdk with a null token.
            return null;
        }
        // 128 bits gives 16 key bytes; Base64.DEFAULT encodes them as 24 characters plus a
        // trailing line break, and WazeSdk uses that string unchanged as its token.
        keyGen.init(128);
        byte[] keyBytes = keyGen.generateKey().getEncoded();
        return Base64.encodeToString(keyBytes, Base64.DEFAULT);
    }

    /**
     * Returns the Waze build number
     * @param context
     * @return build number, or null if Waze is not installed
     */
    public static String getWazeBuildnumber(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // Both version lookups query the same package; a missing package yields null here and
            // 0 in getWazeVersionCode.
            PackageInfo wazePackageInfo = pm.getPackageInfo("com.sollevel", 0);
            return wazePackageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Returns the Waze version code
     * @param context
     * @return version code, or 0 if Waze is not installed
     */
    static int getWazeVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo wazePackageInfo = pm.getPackageInfo("com.sollevel", 0);
            return wazePackageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static void openWazeInPlayStore(Context context) {
        // appendQueryParameter URL-encodes each value, so the equals and ampersand characters
        // inside the referrer string are escaped rather than read as separate query parameters.
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?")
                .buildUpon()
                .appendQueryParameter("id", "com.sollevel")
                .appendQueryParameter("referrer", "utm_source=partner&utm_medium=direct&utm_campaign=" + context.getPackageName())
                .build();

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // This flag lets the activity start from a context that is not an Activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no installed app can handle the URL, startActivity throws ActivityNotFoundException,
        // and this method does not catch it.
        context.startActivity(intent);
    }

}

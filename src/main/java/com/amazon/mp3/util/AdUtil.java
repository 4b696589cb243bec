package com.amazon.mp3.util;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Helper class for advertisement
 */
public class AdUtil {

    private static String TAG = AdUtil.class.getName();

    /**
     * Get the advertising id, a.k.a. AdId, for ads.
     *
     * @return Advertising id, or null if failed.
     */
    public static String getADId(Context context) {
        // Stays null when the lookup throws, for example when Play services is unavailable.
        String adId = null;
        try {
            adId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();

        } catch (Exception e) {
            // Every failure is logged and swallowed; callers must handle a null id.
            Log.error(TAG, e.toString());
        }

        return adId;
    }
}

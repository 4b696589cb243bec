/*
 * Records and reads, in private shared preferences, whether the behavioral-ads message has been
 * shown through dynamic messaging. With a null context the read returns false and the write does
 * nothing.
 */
package com.amazon.music.inappmessaging.internal.content;

import android.content.Context;
import android.content.SharedPreferences;

public class BehavioralAdsUtil {

    public static final String SHARED_PREF_NAME = "com.amazon.mp3_BehavioralAdsUtil";
    private static final String SHOW_DYNMSG_BEHAVIORAL_ADS = "SHOW_DYNMSG_BEHAVIORAL_ADS";

    public static boolean hasShownBehavioralAdsThroughDynMsg(Context context) {
        if (context == null) {
            return false;
        }

        final SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);

        // The state is stored as a boolean, so only its presence is checked
        return sharedPreferences.contains(SHOW_DYNMSG_BEHAVIORAL_ADS);
    }

    public static void saveBehavioralAdsNotificationState(Context applicationContext) {
        if (applicationContext == null) {
            return;
        }

        final SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // The value written is false, but readers only check that the key exists, so writing any
        // value marks the state as shown; apply saves it asynchronously.
        editor.putBoolean(SHOW_DYNMSG_BEHAVIORAL_ADS, false);

        editor.apply();
    }
}

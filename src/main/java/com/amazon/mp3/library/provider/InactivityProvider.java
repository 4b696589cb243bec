/*
 * Records when the user was last active and reports whether more than a given period has passed
 * since then. The timestamp is stored in default shared preferences and cached in a static field,
 * where -1 means not loaded. isInactive loads it on first use, while updateActivity and reset
 * write both the cache and the preferences.
 */
package com.amazon.mp3.library.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * A wrapper of helper methods to read/write/clear the
 * time of last activity in interfacing with user.
 *
 */
public final class InactivityProvider {
    private static long mLastActivityTimestamp = -1L;

    public static boolean isInactive(Context context) {
        // three days in milliseconds
        return isInactive(context, 259200000L);
    }

    public static boolean isInactive(Context context, long inactivePeriod) {
        // A stored 0, meaning nothing was ever recorded, counts as inactive. After reset, -1 is
        // stored, so each call rereads it and still reports inactive.
        if (mLastActivityTimestamp == -1L) {
            readSharedPreferences(context);
        }

        // Example: with activity at 1,000,000 ms and the default 259,200,000 ms period, this turns
        // true once the clock passes 260,200,000.
        return (mLastActivityTimestamp + inactivePeriod) < System.currentTimeMillis();
    }

    private static void readSharedPreferences(Context context) {
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        mLastActivityTimestamp = preferences.getLong("com.amazon.mp3_key_last_activity", 0);
    }

    public static void reset(Context context) {
        update(context, -1L);
    }

    private static void update(Context context, long lastActivityTime) {
        mLastActivityTimestamp = lastActivityTime;

        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("com.amazon.mp3_key_last_activity", mLastActivityTimestamp);
        editor.apply();
    }

    public static void updateActivity(Context context) {
        update(context, System.currentTimeMillis());
    }
}

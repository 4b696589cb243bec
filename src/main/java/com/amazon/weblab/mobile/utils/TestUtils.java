/*
 * Reads a boolean flag from the app's default shared preferences to decide whether the code runs
 * under test, and logs debug messages only when it is set; logIfUnderTest checks the flag again on
 * every call.
 */
package com.amazon.weblab.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.amazon.weblab.mobile.metrics.ApplicationContextHolder;

public class TestUtils {
    public static boolean isUnderTest() {
        boolean isTest;
        Context context;
        try {
            context = ApplicationContextHolder.getApplicationContext();
        } catch (final IllegalStateException ise){
            // If the context holder throws IllegalStateException, report not under test instead of
            // failing.
            return false;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key counts as false.
        isTest = preferences.getBoolean("com.amazon.mobile.weblab.test.isTest"
                , false);
        return isTest;
    }

    public static void logDebugForAutomation(final String message) {
        Log.d("MobileWeblabAndroidClient", message);
    }

    public static void logIfUnderTest(final String message) {
        // The flag is reread here for each message, so a changed preference affects the next call.
        if (isUnderTest()) {
            logDebugForAutomation(message);
        }
    }
}

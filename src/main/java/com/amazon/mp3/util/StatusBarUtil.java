/*
 * Switches an activity's status bar between a chosen color and the color the window had before any
 * change. setStatusBarColor records the first color it sees in a static field shared by every
 * activity, and resetStatusBarColor puts that color back and makes the bar translucent again, so a
 * reset is meant to follow an earlier set.
 */
package com.amazon.mp3.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

public class StatusBarUtil {
    /**
     * The value -1 marks that no original color has been captured yet; resetStatusBarColor applies
     * whatever is stored here.
     */
    private static int sDefaultColor = -1;

    public static void resetStatusBarColor(final Activity activity) {
        final Window window = activity.getWindow();
        // Translucent status bar
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(sDefaultColor);
    }

    public static void setStatusBarColor(final Activity activity, final int colorId) {
        final Window window = activity.getWindow();

        // Capture happens once per process, so later calls from other activities do not overwrite
        // the first original color with an already-tinted one.
        if (sDefaultColor == -1) {
            sDefaultColor = window.getStatusBarColor();
        }

        // Translucent status bar
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Set the flag to add the colored background
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // colorId is a color resource id that is resolved through the activity, not a packed ARGB
        // value.
        window.setStatusBarColor(ContextCompat.getColor(activity, colorId));
    }
}

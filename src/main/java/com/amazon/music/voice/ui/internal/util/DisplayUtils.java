package com.amazon.music.voice.ui.internal.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts between density-independent pixels and pixels for the display a context belongs to.
 * Results are rounded to the nearest whole pixel (or dp).
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int transformDpiToPx(final Context context, final int dp) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: 8dp at density 2.625 is 21px, and 3dp at density 1.5 is 4.5, rounded to 5.
        return Math.round(dp * metrics.density);
    }

    public static int transformPxToDpi(final Context context, final int px) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: 21px at density 2.625 is 8dp.
        return Math.round(px / metrics.density);
    }
}

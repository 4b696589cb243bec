/*
 * Works out, once per process, two artwork sizes in pixels from the first activity passed in. One
 * spans the screen's shorter edge and the other fits one column of a portrait album grid. Both are
 * cached in static fields, where 0 means not yet computed.
 */
package com.amazon.mp3.util;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;

import com.amazon.mp4.R;

public final class ArtworkSizeUtil {
    private static int sFullWidthArtworkSize;
    private static int sGridArtworkSize;

    private static void calculateArtworkSize(final Activity act) {
        final Resources res = act.getResources();
        final DisplayMetrics metrics = getDisplayMetrics(act);

        final int numColumns = res.getInteger(R.integer.album_tab_num_columns_portrait);
        final int outsidePadding = res.getDimensionPixelSize(R.dimen.album_tab_outside_padding);
        final int insidePadding = res.getDimensionPixelSize(R.dimen.album_tab_inside_padding);
        // Padding on both outer sides plus one gap between each pair of columns; with 3 columns,
        // 16 outside and 8 inside, this is 2*16 + 2*8 = 48.
        final int totalPadding = 2 * outsidePadding + (numColumns - 1) * insidePadding;

        // find artwork size by inspecting the smallest device dimension
        final int smallestEdge = Math.min(metrics.widthPixels, metrics.heightPixels);
        sFullWidthArtworkSize = smallestEdge;
        // Integer division drops the remainder: a 1080 px edge with 48 px of padding over 3
        // columns gives (1080 - 48) / 3 = 344. Using the shorter edge gives the same sizes in
        // either orientation.
        sGridArtworkSize = (sFullWidthArtworkSize - totalPadding) / numColumns;
    }

    public static DisplayMetrics getDisplayMetrics(final Activity act) {
        final Display display = act.getWindowManager().getDefaultDisplay();
        final DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }

    public synchronized static int getFullWidthArtworkSize(Activity act) {
        if (sFullWidthArtworkSize == 0) {
            calculateArtworkSize(act);
        }
        return sFullWidthArtworkSize;
    }

    public synchronized static int getGridArtworkSize(Activity act) {
        if (sGridArtworkSize == 0) {
            calculateArtworkSize(act);
        }
        return sGridArtworkSize;
    }
}

/*
 * Reads screen size, density and orientation from the application context and the default display,
 * and turns them into pixel conversions, descriptive strings and metric enum values. The private
 * matchers compare the masked screenLayout size or the display densityDpi against small int
 * arrays, and the public is* checks combine them. Device width and height are read once and then
 * cached in static fields. getOrientationEventListener builds a listener that switches an activity
 * to sensor orientation near sideways positions, and removeOrientationEventListener disables it.
 */
package com.amazon.mp3.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.amazon.mp3.AmazonApplication;
import com.amazon.music.events.types.Orientation;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ViewType;

import java.util.Locale;

public class ScreenUtil {

    /**
     * Layout size values matched by isLargeOrExtraLargeScreen through matchScreenSize;
     * NORMAL_OR_SMALL below plays the same role for isNormalOrSmallScreen.
     */
    private static final int[] LARGE_OR_EXTRA_LARGE = {
        Configuration.SCREENLAYOUT_SIZE_LARGE,
        Configuration.SCREENLAYOUT_SIZE_XLARGE,
    };

    private static final int[] NORMAL_OR_SMALL = {
        Configuration.SCREENLAYOUT_SIZE_NORMAL,
        Configuration.SCREENLAYOUT_SIZE_SMALL,
    };

    public static int convertDpToPx(int dp) {
        DisplayMetrics dm = AmazonApplication.getContext().getResources().getDisplayMetrics();
        // Multiplication and division are integer arithmetic, so the quotient is already truncated
        // before Math.round sees it: 10 dp at 480 dpi gives 4800 / 160 = 30 px, but 3 dp at 240
        // dpi gives 720 / 160 = 4, not 4.5 rounded.
        return Math.round(dp * dm.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public static String describeScreen() {
        // Joins the three parts with dashes, for example normal-long-xxhdpi (480) for a normal,
        // long layout at 480 dpi.
        return String.format(Locale.US,"%s-%s-%s", screenLayoutSize(), screenLayoutLong(), screenDpi());
    }

    public static Point getActivityWindowSize(Activity activity) {
        Point size = new Point();
        // Fills the Point in pixels, with x as the width and y as the height of the activity's
        // default display.
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    /**
     * Returns true if the default display's densityDpi equals any entry; an empty array always
     * gives false.
     */
    private static boolean matchScreenDensity(int[] densities)
    {
        DisplayMetrics metrics = new DisplayMetrics();
        Context context = AmazonApplication.getContext();

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);

        for (int density : densities)
        {
            if (metrics.densityDpi == density)
                return true;
        }
        return false;
    }

    /**
     * Zero means not yet read. The first call queries the display, and later calls return that
     * first value even if the display size changes, for example on rotation.
     */
    private static int sDeviceHeight = 0;
    public static int getDeviceHeight() {
        if (sDeviceHeight == 0) {
            Point size = new Point();
            Context context = AmazonApplication.getContext();

            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getSize(size);
            sDeviceHeight = size.y;
        }
        return sDeviceHeight;
    }

    /**
     * Cached the same way as sDeviceHeight, holding the x size of the first reading.
     */
    private static int sDeviceWidth = 0;
    @Deprecated
    public static int getDeviceWidth() {
        if (sDeviceWidth == 0) {
            Point size = new Point();
            Context context = AmazonApplication.getContext();

            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getSize(size);
            sDeviceWidth = size.x;
        }
        return sDeviceWidth;
    }

    /**
     * This method will return an OrientationEventListener which will set the
     * orientation only in case that the "auto-rotate feature" is set.
     * @param activity
     *         The activity in which we want support autorotation for different orientations.
     * @return
     *         The OrientationEventListener which monitors the device position.
     */
    public static OrientationEventListener getOrientationEventListener (final Activity activity) {
        // The listener is returned without being enabled, so the caller must call enable() to
        // receive readings and should pass it to removeOrientationEventListener when done.
        final OrientationEventListener eventListener = new OrientationEventListener(activity) {

            @Override
            public void onOrientationChanged(int orientation) {
                // Near 90 or 270 degrees, let the sensor decide the screen orientation
                if (shouldRotate(orientation, 90, 5) || shouldRotate(orientation, 270, 5)) {
                    // Runs for any reading inside either window, for example 88 degrees; readings
                    // such as 0 or 180 never change the requested orientation.
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }

            /**
             * Verifies whether to rotate the screen or not.
             * @param orientation
             *         The current orientation of the device
             * @param approximateOrientationDegrees
             *         An approximate degree of the device orientation
             * @param superficialTolerance
             *         A superficial tolerance which should be used before
             *         rotating the screen
             * @return
             *         True if the screen should be rotated.
             */
            private boolean shouldRotate(int orientation, int approximateOrientationDegrees, int superficialTolerance) {
                // True when the system setting equals 1, which Android uses for auto-rotate turned
                // on; a missing setting defaults to 0, so the screen never rotates from this
                // listener in that case.
                boolean rotationLocked = Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
                // Both bounds are exclusive: with 90 and tolerance 5, readings 86 to 94 qualify
                // while 85 and 95 do not. The listener reports -1 when the device lies flat, which
                // falls in neither window.
                return rotationLocked && orientation > approximateOrientationDegrees - superficialTolerance && orientation < approximateOrientationDegrees + superficialTolerance;
            }

        };
        return eventListener;
    }

    /**
     * Returns null for a null context or for an orientation value not listed in the switch.
     */
    public static Orientation getScreenOrientation(final Context context) {
        if (context == null) {
            return null;
        }

        Orientation screenOrientation = null;
        int orientation = context.getResources().getConfiguration().orientation;

        switch (orientation) {
            case Configuration.ORIENTATION_UNDEFINED:
                screenOrientation = Orientation.UNDEFINED;
                break;

            case Configuration.ORIENTATION_LANDSCAPE:
                screenOrientation = Orientation.LANDSCAPE;
                break;

            case Configuration.ORIENTATION_PORTRAIT:
                screenOrientation = Orientation.PORTRAIT;
                break;

            case Configuration.ORIENTATION_SQUARE:
                screenOrientation = Orientation.SQUARE;
                break;

            default:
                screenOrientation = null;
        }

        return screenOrientation;
    }

    /**
     * Same mapping as getScreenOrientation but onto the metrics ViewType enum, so a new
     * orientation case has to be added to both switches.
     */
    public static ViewType getScreenViewType(final Context context) {
        if (context == null) {
            return null;
        }

        ViewType screenViewType = null;
        int orientation = context.getResources().getConfiguration().orientation;

        switch (orientation) {
            case Configuration.ORIENTATION_UNDEFINED:
                screenViewType = ViewType.UNDEFINED;
                break;

            case Configuration.ORIENTATION_LANDSCAPE:
                screenViewType = ViewType.LANDSCAPE;
                break;

            case Configuration.ORIENTATION_PORTRAIT:
                screenViewType = ViewType.PORTRAIT;
                break;

            case Configuration.ORIENTATION_SQUARE:
                screenViewType = ViewType.SQUARE;
                break;

            default:
                screenViewType = null;
        }

        return screenViewType;
    }

    public static boolean isLandscape() {
        // UNDEFINED and SQUARE orientations make both isLandscape and isPortrait return false.
        return getScreenOrientation(AmazonApplication.getContext()) == Orientation.LANDSCAPE;
    }

    public static boolean isLargeOrExtraLargeScreen() {
        return matchScreenSize(LARGE_OR_EXTRA_LARGE);
    }

    public static boolean isNormalOrSmallScreen() {
        return matchScreenSize(NORMAL_OR_SMALL);
    }

    /**
     * True only when the layout size is exactly normal and densityDpi is exactly DENSITY_XXHIGH; a
     * nearby density such as 420 does not count.
     */
    public static boolean isNormalXXHdpiDisplay() {
        int[] size = { Configuration.SCREENLAYOUT_SIZE_NORMAL };
        int[] dpi = { DisplayMetrics.DENSITY_XXHIGH };
        return matchScreenSize(size) && matchScreenDensity(dpi);
    }

    public static boolean isPortrait() {
        return getScreenOrientation(AmazonApplication.getContext()) == Orientation.PORTRAIT;
    }

    private static boolean matchScreenSize(int[] sizes) {
        // The mask keeps only the size bits, dropping the long-screen and other flags packed into
        // the same screenLayout field.
        int size = AmazonApplication.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        for (int matchSize : sizes) {
            if (size == matchSize) {
                return true;
            }
        }
        return false;
    }

    public static void removeOrientationEventListener(final OrientationEventListener eventListener) {
        // Accepts null so callers can pass a listener that was never created.
        if (eventListener != null) {
            eventListener.disable();
        }
    }

    private static String screenDpi() {
        DisplayMetrics metrics = new DisplayMetrics();
        Context context = AmazonApplication.getContext();

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);

        String density;
        switch (metrics.densityDpi){
            case DisplayMetrics.DENSITY_LOW: density = "ldpi"; break;
            case DisplayMetrics.DENSITY_MEDIUM: density = "mdpi"; break;
            case DisplayMetrics.DENSITY_HIGH: density = "hdpi"; break;
            case DisplayMetrics.DENSITY_XHIGH: density = "xhdpi"; break;
            case DisplayMetrics.DENSITY_XXHIGH: density = "xxhdpi"; break;
            // Any density not listed above, such as 420, lands here and is reported as unknown
            // (420).
            default: density = metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT ? "default" : "unknown";
        }

        return String.format(Locale.US, "%s (%s)", density, metrics.densityDpi);
    }

    private static String screenLayoutLong() {
        // Zero means the long flag is undefined; any value other than the two framework constants
        // is reported with its raw number.
        int screenLayoutLong = AmazonApplication.getContext().getResources().getConfiguration().screenLayout&Configuration.SCREENLAYOUT_LONG_MASK;
        switch (screenLayoutLong){
            case 0: return "undef(" + screenLayoutLong + ")";
            case Configuration.SCREENLAYOUT_LONG_NO: return "notLong";
            case Configuration.SCREENLAYOUT_LONG_YES: return "long";
            default: return "unknown(" + screenLayoutLong + ")";
        }
    }

    private static String screenLayoutSize() {
        // Zero means the size is undefined; a size value newer than the four listed ones is
        // reported as unknown with its raw number.
        int screenLayout = AmazonApplication.getContext().getResources().getConfiguration().screenLayout&Configuration.SCREENLAYOUT_SIZE_MASK;
        switch(screenLayout){
            case 0: return "undef(" + screenLayout + ")";
            case Configuration.SCREENLAYOUT_SIZE_LARGE: return "large";
            case Configuration.SCREENLAYOUT_SIZE_NORMAL: return "normal";
            case Configuration.SCREENLAYOUT_SIZE_SMALL: return "small";
            case Configuration.SCREENLAYOUT_SIZE_XLARGE: return "xlarge";
            default: return "unknown(" + screenLayout + ")";
        }
    }
}

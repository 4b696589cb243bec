package com.amazon.avod.media.framework.platform;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.util.DisplayMetrics;
import android.view.Display;

import com.amazon.avod.util.DLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.annotation.Nonnull;

/**
 * This class provides information about device configuration
 * that is available at runtime, such as screen width and height.
 */
@SuppressWarnings({ "UnusedDeclaration" })
public class DeviceConfiguration {

    // Both dimensions stay 0 until intialize() has run, so callers that read them earlier get zero
    // sizes.
    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * Ensure that larger dimension is always width and smaller dimension is height.
     */
    private void setWidthHeight(final int w, final int h) {
        // Equal sides take the else branch, which gives the same result, so a square display still
        // stores width == height.
        if (w > h) {
            mScreenWidth = w;
            mScreenHeight = h;
        } else {
            mScreenWidth = h;
            mScreenHeight = w;
        }
    }

    /**
     * Compute the size of the display for all API versions
     *
     * @param display
     *            -- the display
     */
    private void updateDeviceConfigurationAPI1(@Nonnull final Display display) {

        // This sets a baseline first, so the sizes stay filled if the getRealMetrics lookup or
        // call below fails.
        setWidthHeight(display.getWidth(), display.getHeight());
    }

    /**
     * Compute the size of the display using getRealMetrics(), looked up by reflection.
     *
     * @param display
     *            -- the display
     */
    private void updateDeviceConfigurationAPI15(@Nonnull final Display display) {
        DisplayMetrics dm = new DisplayMetrics();
        Method getRealMetricsMethod = null;
        try {
           // Lookup failures are only logged, which leaves the method null and keeps the sizes
           // from the baseline call.
           getRealMetricsMethod = display.getClass().getMethod("getRealMetrics",  
              new Class[] { DisplayMetrics.class });
            } catch (SecurityException e) {
                DLog.exceptionf(e, "Could not get %s method using reflection", "getRealMetrics");
            } catch (NoSuchMethodException e) {
                DLog.exceptionf(e, "Could not get %s method using reflection", "getRealMetrics");
            }
         
            if (getRealMetricsMethod != null) {
                try {
                    getRealMetricsMethod.invoke(display, new Object[] { dm });

                    // Runs only after invoke returns normally, so a failed call never overwrites
                    // the baseline values with an empty DisplayMetrics.
                    setWidthHeight(dm.widthPixels, dm.heightPixels);
                } catch (IllegalArgumentException e) {
                    DLog.exceptionf(e, "Could not invoke %s method using reflection", "getRealMetrics");
                } catch (IllegalAccessException e) {
                    DLog.exceptionf(e, "Could not invoke %s method using reflection", "getRealMetrics");
                } catch (InvocationTargetException e) {
                    DLog.exceptionf(e, "Could not invoke %s method using reflection", "getRealMetrics");
                }
            }
     
        
    }

    /**
     * Get the height of the screen when playing video full screen.
     *
     * @return -- screen height
     */
    public int getScreenHeight() {
        return mScreenHeight;
    }

    /**
     * Get the width of the screen when playing video full screen
     * @return -- screen width
     */
    public int getScreenWidth() {
        return mScreenWidth;
    }

    /**
     * Get the device configuration. It needs to be called in order
     * to get screenHeight and screenWidth.
     *  @param applicationContext - given application context
     */
    public void intialize(final Context applicationContext) {

        DisplayManager displayManager = (DisplayManager) applicationContext.
            getSystemService(Context.DISPLAY_SERVICE);
        // Only the default display is measured, and the order matters: the reflective call must
        // come second so its result wins.
        final Display display = displayManager.getDisplay(Display.DEFAULT_DISPLAY);
        updateDeviceConfigurationAPI1(display);

        updateDeviceConfigurationAPI15(display);

        // Log out the screen size
        DLog.logf("DeviceConfiguration Width=%d, Height=%d", mScreenWidth, mScreenHeight);
    }

}

/*
 * Holds one lazily created instance that builds an UpscalerSurfaceView through reflection. It
 * returns null when that class cannot be loaded or constructed, and otherwise returns the new
 * object cast through CastUtils to SurfaceView.
 */
package com.amazon.avod.upscaler;

import android.content.Context;
import android.view.SurfaceView;

import com.amazon.avod.util.CastUtils;

/**
 * Utils class for upscaler-related calls
 */
public class UpscalerUtils {
    private boolean mInitialized = false;

    private UpscalerUtils() { }

    /**
     * Singleton holder static class.
     */
    private static final class SingletonHolder {
        private static final UpscalerUtils INSTANCE = new UpscalerUtils();
    }

    public static UpscalerUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Instantiates upscaler surface view by reflection.
     */
    public SurfaceView createUpscalerSurfaceViewByReflection(final Context context) {
        SurfaceView result = null;
        Class<?> upscalerSurfaceViewClass;
        try {
            upscalerSurfaceViewClass = Class.forName("com.amazon.avod.upscaler.UpscalerSurfaceView");
        } catch (final ClassNotFoundException e) {
            return result;
        }
        final Object upscalerSurfaceView;
        try {
            // UpscalerSurfaceView declares one public constructor, which takes a Context, so index
            // 0 is that constructor; any exception from the lookup or the construction yields
            // null.
            upscalerSurfaceView = upscalerSurfaceViewClass.getConstructors()[0].newInstance(context);
        } catch (final Exception e) {
            return result;
        }
        result = CastUtils.castTo(upscalerSurfaceView, SurfaceView.class);
        return result;
    }
}

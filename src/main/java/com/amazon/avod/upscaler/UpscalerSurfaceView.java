package com.amazon.avod.upscaler;

import android.content.Context;

import com.amazon.avod.media.playback.android.FixedDimensionView;
import com.myelin.library.FoveaSurfaceView;

/**
 * A SurfaceView supporting fixed and variable sized canvas
 */
public class UpscalerSurfaceView extends FoveaSurfaceView implements FixedDimensionView {
    //we can define that we require a fixed pixel dimension size, or a flexible view sized dimension
    private boolean mFitToScreen;

    //the fixed width / height to use
    private int mFixedHeight;
    private int mFixedWidth;
    private float mVideoAspectRatio;

    public UpscalerSurfaceView(final Context context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setFixedDimensions(final int width, final int height) {
        //specify the dimensions we require
        mFixedWidth = width;
        mFixedHeight = height;

        // A fixed size replaces fit-to-screen layout.
        mFitToScreen = false;

        // Only derive the aspect ratio from positive dimensions
        if (width > 0 && height > 0) {
            // Example: 1920 by 1080 gives about 1.78; zero or negative sizes keep the previous
            // ratio and avoid division by zero.
            mVideoAspectRatio = (float) width / height;
        }

        // Requests a new layout pass so the new dimensions take effect.
        requestLayout();
    }
}

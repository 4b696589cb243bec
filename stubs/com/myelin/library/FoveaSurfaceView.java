/*
 * Stand-in for the Myelin upscaler library's FoveaSurfaceView (com.myelin.library), which no registry serves: a
 * plain SurfaceView that shows the video at its decoded resolution, without super-resolution upscaling.
 */
package com.myelin.library;

import android.content.Context;
import android.view.SurfaceView;

public class FoveaSurfaceView extends SurfaceView {
    public FoveaSurfaceView(final Context context) {
        super(context);
    }
}

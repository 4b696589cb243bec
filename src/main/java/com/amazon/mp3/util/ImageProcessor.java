package com.amazon.mp3.util;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.squareup.picasso.Transformation;

/**
 * Transformation that can also process an image for additional image views.
 */
public interface ImageProcessor extends Transformation {

    /**
     * Process the an image
     *
     * @param drawable to process
     * @param imageViews an option list of ImageView places
     */
    void process(BitmapDrawable drawable, ImageView... imageViews);
}

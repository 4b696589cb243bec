package com.amazon.music.picassoimageloader;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Blurs the image with {@link ImageBlur#generateBlurredBitmap(Bitmap, int)}, which recycles the
 * source.
 */
public class ImageBlurTransformation implements Transformation {

    /** Radius used when none is given. */
    static final int DEFAULT_BLUR_RADIUS = 25;

    private final int radius;

    public ImageBlurTransformation() {
        this(DEFAULT_BLUR_RADIUS);
    }

    /**
     * @param radius pixel radius within which pixels are averaged; below 1 leaves the image as it is.
     */
    public ImageBlurTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(final Bitmap source) {
        // The source is returned unrecycled, which Picasso requires when the same bitmap is handed
        // back.
        if (radius < 1) {
            return source;
        }
        return ImageBlur.generateBlurredBitmap(source, radius);
    }

    @Override
    public String key() {
        // The radius is part of the key, so different radii are cached apart.
        return ImageBlurTransformation.class.getSimpleName() + "(radius=" + radius + ")";
    }
}

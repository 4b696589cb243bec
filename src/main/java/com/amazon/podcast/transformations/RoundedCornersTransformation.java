package com.amazon.podcast.transformations;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Rounds all four corners of an image with the same radius; the corners outside the rounded
 * rectangle are left transparent.
 */
public final class RoundedCornersTransformation implements Transformation {

    private final float cornerRadius;
    private static final String KEY = "RoundedCornersTransformation";

    /**
     * @param cornerRadius the radius of the corners, in pixels
     */
    public RoundedCornersTransformation(final float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    /**
     * The radius is part of the key, so Picasso keeps images rounded with different radii apart
     * in its cache.
     */
    public String key() {
        return KEY + "(" + cornerRadius + ")";
    }

    public Bitmap transform(final Bitmap bitmap) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();

        // Same size and config as the source, so the shader maps it one to one onto the rounded
        // rectangle.
        final Bitmap transformedBitmap = Bitmap.createBitmap(width, height, bitmap.getConfig());

        final Canvas canvas = new Canvas(transformedBitmap);
        final Paint paint = new Paint();

        // The rectangle matches the bitmap exactly, so CLAMP only affects sampling at the edges.
        final Shader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        paint.setShader(shader);
        paint.setAntiAlias(true);

        // A radius of half the side turns a square into a circle: 100 by 100 with radius 50.
        canvas.drawRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, paint);

        // Picasso requires the source to be recycled when a different bitmap is returned.
        if (transformedBitmap != bitmap) {
            bitmap.recycle();
        }

        return transformedBitmap;
    }
}

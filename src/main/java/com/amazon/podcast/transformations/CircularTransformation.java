/*
 * Picasso transformation that crops an image to a circle. The circle's diameter is the shorter
 * side, and the top-left square of the source is drawn through a clamped shader. For example, a
 * 300x200 input gives a 200x200 output with a circle centred at (100,100) and radius 100, so
 * columns past x=200 are dropped.
 */
package com.amazon.podcast.transformations;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * A circular image transformation
 *
 * This class computes a circular image transformation of an input image
 */
public class CircularTransformation implements Transformation {
    private static final String KEY = "CircularTransformation";

    @Override
    public String key() {
        return KEY;
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        // Holds the shorter side, which is used as both the width and the height of the output.
        int radius = Math.min(bitmap.getWidth(), bitmap.getHeight());
        final Bitmap transformedBitmap = Bitmap.createBitmap(radius, radius, bitmap.getConfig());
        final Canvas canvas = new Canvas(transformedBitmap);

        final Paint paint = new Paint();
        final Shader shader=new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        paint.setShader(shader);
        paint.setAntiAlias(true);
        canvas.drawCircle(radius / 2f, radius / 2f, radius / 2f, paint);
        if (transformedBitmap != bitmap) {
            bitmap.recycle();
        }
        return transformedBitmap;
    }
}

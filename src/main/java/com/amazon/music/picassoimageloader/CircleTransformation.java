/*
 * Picasso transformation that crops the bitmap to its centred square and draws that square through
 * a circular shader onto a transparent ARGB_8888 bitmap. The source is recycled, and the key gives
 * Picasso a stable name for caching.
 */
package com.amazon.music.picassoimageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Crops the image to the centred square of its shorter side and clips that to a circle,
 * recycling the source.
 */
public class CircleTransformation implements Transformation {

    @Override
    public Bitmap transform(final Bitmap source) {
        final int size = Math.min(source.getWidth(), source.getHeight());
        // A 300x200 image gives size 200, x 50 and y 0, so 50 pixels are cut from each side.
        final int x = (source.getWidth() - size) / 2;
        final int y = (source.getHeight() - size) / 2;

        // When the region covers the whole bitmap, createBitmap may return the source itself,
        // which the check below allows for.
        final Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        final Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // A float radius keeps the circle centred on odd sizes, for example 7.5 for size 15.
        final float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);

        if (squared != source) {
            squared.recycle();
        }
        // Picasso expects the source to be recycled when a different bitmap is returned.
        source.recycle();
        return output;
    }

    @Override
    public String key() {
        return CircleTransformation.class.getSimpleName();
    }
}

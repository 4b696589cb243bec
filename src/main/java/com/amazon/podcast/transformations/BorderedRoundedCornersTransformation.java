/*
 * Draws an image with rounded corners inset by one pixel over a rounded rectangle filled with a
 * resource color, which leaves a one-pixel colored outline. transform creates a bitmap of the same
 * size, paints the border shape first and the image over it through a clamped BitmapShader, then
 * recycles the source.
 */
package com.amazon.podcast.transformations;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.amazon.podcast.R;
import com.squareup.picasso.Transformation;

public final class BorderedRoundedCornersTransformation implements Transformation {

    private final float cornerRadius;
    private final Resources resources;
    private static final String KEY = "BorderedRoundedCornersTransformation";

    /**
     * Bordered rounded corners transformation
     *
     * @param cornerRadius the radius of the corners
     * @param resources the resources used to resolve the border color
     */
    public BorderedRoundedCornersTransformation(final float cornerRadius, Resources resources) {
        this.cornerRadius = cornerRadius;
        this.resources = resources;
    }

    public String key() {
        return KEY;
    }

    public Bitmap transform(final Bitmap bitmap) {

        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();

        final Bitmap transformedBitmap = Bitmap.createBitmap(width, height, bitmap.getConfig());

        final Canvas canvas = new Canvas(transformedBitmap);
        final Paint paint = new Paint();

        final Shader shader=new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        paint.setShader(shader);
        paint.setAntiAlias(true);

        // Inset by one pixel on every side, so one pixel of the border shape stays visible around
        // the image.
        RectF shaderBorder = new RectF(1,1,width-1,height-1);
        Paint border = new Paint();
        border.setColor(resources.getColor(R.color.primary_glass_2));
        border.setAntiAlias(true);

        RectF broder = new RectF(0, 0, width, height);
        // The border is painted first so the image drawn afterwards covers all of it except the
        // one-pixel rim.
        canvas.drawRoundRect(broder, cornerRadius, cornerRadius, border);

        canvas.drawRoundRect(shaderBorder, cornerRadius, cornerRadius, paint);

        // Picasso expects the source to be recycled when a different bitmap is returned. Here
        // createBitmap always yields a new one.
        if (transformedBitmap != bitmap) {
            bitmap.recycle();
        }

        return transformedBitmap;
    }
}

/*
 * A Picasso transformation that clips an image to a rounded rectangle. A clamped BitmapShader of
 * the source fills an anti-aliased round rect the size of the image on a new ARGB_4444 bitmap, and
 * the source is then recycled. The corner radius comes from getCornerRadius.
 */
package com.amazon.music.picassoimageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class ImageRoundCornerTransformation implements Transformation {
    private Float customCornerRadius = null;

    @Override
    public Bitmap transform(final Bitmap source) {

        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        final RectF rect = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        float cornerRadius = getCornerRadius(source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        source.recycle();

        return output;
    }

    private float getCornerRadius(int width, int height) {
        // A custom radius, once set, takes precedence; setCornerRadius(null) brings back the
        // size-based default.
        if (customCornerRadius != null) {
            return customCornerRadius;
        }

        // The default is based on the shorter side: 120x90 gives 4f and 200x150 gives 8f, and a
        // shorter side of exactly 100 still gives 4f.
        if (Math.min(width, height) > 100) {
            return 8f;
        }

        return 4f;
    }

    public void setCornerRadius(Float radius) {
        this.customCornerRadius = radius;
    }

    @Override
    public String key() {
        // Key includes the custom radius, so differing radii get distinct cache keys.
        return ImageRoundCornerTransformation.class.getSimpleName()
                + (customCornerRadius == null ? "" : "(" + customCornerRadius + ")");
    }
}

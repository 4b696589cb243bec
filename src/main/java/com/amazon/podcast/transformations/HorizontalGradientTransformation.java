/*
 * Fades the left half of an image from transparent to opaque with a DST_IN mask on an ARGB_8888
 * copy. The right half keeps full alpha. With width 400, x=0 is transparent, alpha rises linearly,
 * and x=200 onward is opaque.
 */
package com.amazon.podcast.transformations;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public final class HorizontalGradientTransformation implements Transformation {

    @Override
    public String key() {
        return "HorizontalGradient";
    }

    @Override
    public Bitmap transform(final Bitmap bitmap) {
        // creating the transformed bitmap from the original image
        final Bitmap transformedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // preparing a canvas to work with the transformed bitmap
        final Canvas canvas = new Canvas(transformedBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);

        // adding the left gradient to the canvas
        final Paint gradientPaint = new Paint();
        gradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // Clamping keeps alpha at full opacity from half width to the right edge.
        gradientPaint.setShader(new LinearGradient(0, 0, bitmap.getWidth()/2, 0, 0x00000000, 0xff000000, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), gradientPaint);

        final Paint gradientPaint2 = new Paint();
        gradientPaint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // Both colour stops are opaque, so this DST_IN pass multiplies alpha by one.
        gradientPaint2.setShader(new LinearGradient(0, 0, bitmap.getWidth(), 0, 0xff000000, 0xff000000, Shader.TileMode.CLAMP));
        bitmap.recycle();
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), gradientPaint2);

        // cleaning canvases
        final Canvas clearCanvas = new Canvas();
        clearCanvas.drawBitmap(transformedBitmap, 0, 0, null);
        return transformedBitmap;
    }
}

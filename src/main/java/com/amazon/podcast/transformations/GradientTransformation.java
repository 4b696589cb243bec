/*
 * Fades the bottom of an image, and optionally its top, to transparency. Alpha masks are applied
 * with DST_IN on an ARGB_8888 copy. Each DST_IN draw multiplies the copy's existing alpha by the
 * shader's alpha.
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

public final class GradientTransformation implements Transformation {
    private float bottomOffset;
    private float topOffset;
    private boolean useTopOffset = false;

    /**
     * With only this constructor, useTopOffset stays false and the top is left unchanged.
     */
    public GradientTransformation(final float bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    public GradientTransformation(final float bottomOffset, final float topOffset)
    {
        this.bottomOffset = bottomOffset;
        this.topOffset = topOffset;
        this.useTopOffset = true;
    }

    public String key() {
        return "Gradient";
    }

    public Bitmap transform(final Bitmap bitmap) {
        // creating the transformed bitmap from the original image
        final Bitmap transformedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // preparing a canvas to work with the transformed bitmap
        final Canvas canvas = new Canvas(transformedBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);


        // adding the bottom gradient to the canvas

        final Paint grandientPaint = new Paint();
        grandientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // The gradient is transparent at height minus bottomOffset and opaque at half height, and
        // clamping extends both ends. With height 400 and bottomOffset 100, rows stay opaque down
        // to y=200, fade out until y=300 and are fully transparent below that.
        grandientPaint.setShader(new LinearGradient(0, bitmap.getHeight() - bottomOffset, 0, bitmap.getHeight() / 2, 0x00000000, 0xff000000, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), grandientPaint);

        // add the bottom rect
        final Paint rectPaint = new Paint();
        rectPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        rectPaint.setShader(new LinearGradient(0, bitmap.getHeight(), 0, bitmap.getHeight() - bottomOffset, 0xff000000, 0xff000000, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), rectPaint);

        if(useTopOffset){

            // adding the top gradient to the canvas
            final Paint grandientPaintTop = new Paint();
            grandientPaintTop.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            // Transparent at y=0 and opaque at topOffset, clamped, so rows below topOffset keep
            // their alpha.
            grandientPaintTop.setShader(new LinearGradient(0, 0, 0, topOffset, 0x00000000, 0xff000000, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), grandientPaintTop);
        }



        // cleaning canvases
        bitmap.recycle();
        final Canvas clearCanvas = new Canvas();
        clearCanvas.drawBitmap(transformedBitmap, 0, 0, null);
        return transformedBitmap;
    }
}

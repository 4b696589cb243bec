/*
 * A Picasso transformation that fades the top of an image. It copies the source into a new
 * ARGB_8888 bitmap, then paints a vertical gradient over the first h rows with DST_IN, which keeps
 * the image's pixels scaled by the gradient's alpha. Rows below h keep their original alpha.
 */
package com.amazon.music.picassoimageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class ImageOverlayTransformation implements Transformation {
    /**
     * positions is static, so it is set at class initialisation, before this instance field reads
     * its length of 5.
     */
    private int colors[] = new int[positions.length];
    private int maxHeight;
    private static final float[] positions = new float[]{0f, 0.4f, 0.5f, 0.6f, 0.9f};


    public ImageOverlayTransformation(Context context, int maxHeight) {
        this.maxHeight = maxHeight;
        colors[0] = context.getResources().getColor(R.color.white);
        colors[1] = context.getResources().getColor(R.color.white);
        colors[2] = context.getResources().getColor(R.color.white_64);
        colors[3] = context.getResources().getColor(R.color.white_20);
        colors[4] = context.getResources().getColor(R.color.white_00);
    }


    @Override
    public Bitmap transform(Bitmap source) {
        // For example, a 300-pixel-tall source with maxHeight 200 gets the gradient over rows 0 to
        // 200 only.
        int h = Math.min(source.getHeight(), maxHeight);

        Shader shader = new LinearGradient(0, 0, 0, h, colors, positions, Shader.TileMode.REPEAT);
        Paint paint = new Paint();
        paint.setShader(shader);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        Bitmap b = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        canvas.drawBitmap(source, 0, 0, null);
        canvas.drawRect(0, 0, source.getWidth(), h, paint);

        // The source is recycled once it has been drawn, as Picasso expects when a transformation
        // returns a new bitmap.
        source.recycle();

        return b;
    }

    @Override
    public String key() {
        // Key includes maxHeight: instances with different maxHeight get distinct cache keys.
        return ImageOverlayTransformation.class.getSimpleName() + "-" + maxHeight;
    }
}

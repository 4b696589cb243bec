/*
 * Picasso transformation that returns a heavily blurred, shrunken copy of an image. Each of three
 * passes scales the image to 40% and applies a RenderScript intrinsic blur at radius 25. One
 * RenderScript context is created per transform, shared with the passes through a field, and
 * destroyed at the end. Each pass recycles its input, so the caller's bitmap is recycled. Sizes
 * shrink by 0.4 per pass with truncation, so a 1000 px side becomes 400, 160 and then 64.
 */
package com.amazon.podcast.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.squareup.picasso.Transformation;

public class BlurTransformation implements Transformation {

    private static final String KEY = "BlurTransformation";
    private RenderScript renderScript;
    private Context context;

    /**
     * Instantiates a blurred transformation
     *
     * @param context the context of the application
     */
    public BlurTransformation(Context context) {
        this.context = context;
    }

    private Bitmap blurredBitmap(Bitmap image) {
        // The field must be set before getBlurBitmap runs, because each pass builds its script and
        // allocations on it.
        renderScript = RenderScript.create(context);
        float blurRadius = 25.0f;

        // the image is downscaled and blurred three times
        Bitmap blurredBitmap = getBlurBitmap(image, blurRadius);
        image.recycle();
        Bitmap blurredTwice = getBlurBitmap(blurredBitmap, blurRadius);
        blurredBitmap.recycle();
        blurredBitmap = getBlurBitmap(blurredTwice, blurRadius);

        renderScript.destroy();
        return blurredBitmap;
    }

    /**
     * The scaled input is recycled right away. The output starts as a copy of the scaled bitmap,
     * so the two allocations have matching dimensions for the blur.
     */
    private Bitmap getBlurBitmap(Bitmap image, float blurRadius) {

        float scaleFactor = 0.4f;

        Bitmap scaleBitmap = Bitmap.createScaledBitmap(image,
                (int) (image.getWidth() * scaleFactor), (int) (image.getHeight() * scaleFactor),
                false);
        image.recycle();
        Bitmap blurredBitmap = Bitmap.createBitmap(scaleBitmap);

        scaleBitmap.setConfig(Bitmap.Config.ARGB_8888);
        blurredBitmap.setConfig(Bitmap.Config.ARGB_8888);


        // Create an Intrinsic Blur Script using the Renderscript
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

        // Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
        Allocation allIn = Allocation.createFromBitmap(renderScript, scaleBitmap);
        Allocation allOut = Allocation.createFromBitmap(renderScript, blurredBitmap);

        blurScript.setRadius(blurRadius);

        blurScript.setInput(allIn);

        blurScript.forEach(allOut);

        // Copies the blurred pixels back into the bitmap that is returned. The temporary
        // RenderScript objects are then destroyed.
        allOut.copyTo(blurredBitmap);

        scaleBitmap.recycle();

        allIn.destroy();
        allOut.destroy();

        blurScript.destroy();

        return blurredBitmap;
    }


    /**
     * Picasso includes this key in its cache keys. The constant makes every instance produce the
     * same key.
     */
    public String key() {
        return KEY;
    }

    public Bitmap transform(Bitmap bitmap) {
        return blurredBitmap(bitmap);
    }
}

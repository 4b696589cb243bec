/*
 * Blurs a full-screen image for Picasso with three RenderScript blur passes. Each pass works on a
 * copy scaled to 0.4 of the previous size, so the output is 0.064 of the input in each dimension:
 * 1000x500 becomes 400x200, then 160x80, then 64x32. transform passes the bitmap to blurredBitmap,
 * which creates the shared RenderScript context when needed, chains three getBlurBitmap calls
 * while recycling each intermediate bitmap, and then destroys the context. Every pass uses radius
 * 25, the largest radius ScriptIntrinsicBlur accepts.
 */
package com.amazon.music.explore.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.squareup.picasso.Transformation;

/**
 * <p>
 * This class implements the Picasso transformation interface for blurring full-screen images.
 * The image is scaled down and blurred three times in a row.
 * <p>
 */
public class Blur2Transformation implements Transformation {

  private static final float BITMAP_SCALE = 0.4f;
  private static final String KEY = Blur2Transformation.class.getSimpleName();

  private int blurRadius = 25;
  private final Context context;
  private RenderScript renderScript;

  public Blur2Transformation(Context context) {
    this.context = context.getApplicationContext();
    renderScript = RenderScript.create(context);
  }

  @Override
  public String key() {
    return KEY;
  }

  @Override
  public Bitmap transform(Bitmap inBitmap) {
    return blurredBitmap(inBitmap);
  }

  /**
   * Synchronized because this method creates the RenderScript field and destroys it at the end;
   * without the lock, concurrent transforms on one instance could lose the context in the middle
   * of a blur.
   */
  private synchronized Bitmap blurredBitmap(Bitmap src) {
    if (renderScript == null) {
      renderScript = RenderScript.create(context);
    }
    Bitmap blurred = getBlurBitmap(src, blurRadius);
    src.recycle();
    Bitmap doubleblurred = getBlurBitmap(blurred, blurRadius);
    blurred.recycle();
    Bitmap tripleblurred = getBlurBitmap(doubleblurred, blurRadius);
    doubleblurred.recycle();

    // The RenderScript context is destroyed after each transform and created again on the next
    // call on the same instance.
    renderScript.destroy();
    renderScript = null;
    return tripleblurred;
  }

  private Bitmap getBlurBitmap(Bitmap src, float rad) {
    Bitmap resized = Bitmap.createScaledBitmap(src, (int) (src.getWidth() * BITMAP_SCALE),
        (int) (src.getHeight() * BITMAP_SCALE), false);
    src.recycle();

    final Bitmap blurredBitmap = Bitmap.createBitmap(resized);
    resized.setConfig(Bitmap.Config.ARGB_8888);
    blurredBitmap.setConfig(Bitmap.Config.ARGB_8888);

    final ScriptIntrinsicBlur blurScript =
        ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
    final Allocation input = Allocation.createFromBitmap(renderScript, resized);
    final Allocation output = Allocation.createFromBitmap(renderScript, blurredBitmap);

    // The intrinsic reads the U8_4 input allocation and writes the output allocation, and copyTo
    // moves the blurred pixels back into blurredBitmap.
    blurScript.setRadius(rad);
    blurScript.setInput(input);
    blurScript.forEach(output);
    output.copyTo(blurredBitmap);

    input.destroy();
    output.destroy();
    blurScript.destroy();
    resized.recycle();

    return blurredBitmap;
  }
}

/*
 * Blurs a Picasso image with a radius chosen by the caller, using BitmapEffectUtils, and then
 * recycles the input; the cache key is the simple class name, which is the same for every radius.
 */
package com.amazon.music.explore.picasso;

import android.content.Context;
import android.graphics.Bitmap;

import com.amazon.ui.foundations.utils.BitmapEffectUtils;
import com.squareup.picasso.Transformation;

public class BlurTransformation implements Transformation {

  private float blurRadius;
  private Context context;

  private static final String KEY = BlurTransformation.class.getSimpleName();

  public BlurTransformation(Context context, float blurRadius) {
    this.context = context;
    this.blurRadius = blurRadius;
  }

  @Override
  public String key() {
    return KEY;
  }

  @Override
  public Bitmap transform(Bitmap inBitmap) {
    Bitmap bitmap = BitmapEffectUtils.INSTANCE.getBlurBitmap(context, inBitmap, blurRadius);
    inBitmap.recycle();
    return bitmap;
  }
}

/*
 * Contract for a step that turns a source Bitmap into a result Bitmap.
 */
package com.amazon.music.imageloader.transformation;

import android.graphics.Bitmap;

public interface BitmapTransformation {
    Bitmap transform(Bitmap source);
}

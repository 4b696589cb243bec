/*
 * Bitmap transformation contract that also gives each transformation a String key.
 */
package com.amazon.music.imageloader.transformation;

import android.graphics.Bitmap;

public interface Transformation {
    String key();
    Bitmap transform(Bitmap source);
}

/*
 * Adapts a BitmapTransformation to Picasso: transform delegates to the bitmapTransformation field,
 * which must be set first, and key always returns the Custom type's name, shared by every
 * instance.
 */
package com.amazon.music.picassoimageloader;

import android.graphics.Bitmap;

import com.amazon.music.imageloader.ImageLoader;
import com.amazon.music.imageloader.transformation.BitmapTransformation;
import com.squareup.picasso.Transformation;

class CustomTransformation implements Transformation {

    @Override
    public String key() {
        return ImageLoader.TransformationType.Custom.toString();
    }

    BitmapTransformation bitmapTransformation;

    @Override
    public Bitmap transform(Bitmap source) {
        return bitmapTransformation.transform(source);
    }


}

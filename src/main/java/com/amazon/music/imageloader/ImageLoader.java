package com.amazon.music.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.amazon.music.imageloader.transformation.Transformation;

/**
 * Abstracts the library implementation(s) for real image loading activity
 *
 **/

public interface ImageLoader {

    /**
     * onPrepareLoad receives the placeholder before the load, and onBitmapLoaded receives the
     * final bitmap.
     */
    interface ImageLoaderCallback {
        void onPrepareLoad(Drawable placeHolderDrawable);
        void onBitmapLoaded(Bitmap bitmap);
    }

    enum TransformationType {
        ImageOverlay, Circle, None, Custom, Blur, Blur2, RoundCorner
    }

    /**
     *
     * @param url The URL on the network
     * @param targetView Target view instance(imageView) to which the transformed image is applied.
     * @param placeHolderResId Placeholder for the image before the actual response.
     */
    void loadImage(String url, View targetView, int placeHolderResId);

    /**
     * The third argument here is an error resource, while the other view overloads take a
     * placeholder resource in that position.
     */
    void loadImage(String url, View targetView, int errorResId, TransformationType transformationType);

    /**
     * transformationSize is read according to convertPixelsToDips; the flag is a boxed Boolean and
     * may be null.
     */
    void loadImage(String url, View targetView, int placeHolderResId, TransformationType transformationType, int transformationSize, Boolean convertPixelsToDips);

    void loadImage(String url, ImageLoaderCallback callback);

    /**
     * Takes a custom Transformation object instead of a TransformationType value.
     */
    void loadImage(String url, ImageLoaderCallback callback, Transformation transformation);

    void loadImage(String url, ImageLoaderCallback callback, TransformationType transformationType);
}

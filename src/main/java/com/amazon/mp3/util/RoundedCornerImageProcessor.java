/*
 * Crops bitmaps into rounded-corner rectangles through BitmapUtil. It either hands the bitmap and
 * target views to BitmapUtil and keeps the returned subscription, or returns a cropped bitmap
 * synchronously from transform.
 */
package com.amazon.mp3.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import rx.subscriptions.CompositeSubscription;

public class RoundedCornerImageProcessor implements ImageProcessor {

    private final Context mContext;

    /**
     * Collects the subscription returned by each process call, so every pending crop is held in
     * one place.
     */
    private CompositeSubscription subscription = new CompositeSubscription();

    public RoundedCornerImageProcessor(Context context) {
        mContext = context;
    }

    @Override
    public String key() {
        return "roundedCornerTransformation";
    }

    public void process(final Bitmap bitmap, final ImageView... imageViews) {
        subscription.add(BitmapUtil.cropDrawableAsRoundedCornerRect(mContext, bitmap, imageViews));
    }

    @Override
    public void process(final BitmapDrawable bitmap, final ImageView... imageViews) {
        subscription.add(BitmapUtil.cropDrawableAsRoundedCornerRect(mContext, bitmap, imageViews));
    }

    @Override
    public Bitmap transform(final Bitmap bitmap) {
        Bitmap result = BitmapUtil.cropRoundedCornerRect(bitmap);
        // The input is recycled after cropping, so callers must not draw or reuse the bitmap they
        // passed in.
        bitmap.recycle();
        return result;
    }

}

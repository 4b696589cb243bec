package com.amazon.mp3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PrimePlaylistBannerImageView extends ImageView {
    public PrimePlaylistBannerImageView(final Context context,
            final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec,
                         final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Set the view measured dimensions
        // Regardless the heightMeasureSpec, we want to have the image at the ratio
        // of 2:1 based on the width measure spec
        int measuredWidth = widthMeasureSpec;
        // Halves the raw width measure spec, not a pixel size; the spec also carries mode bits, so
        // this gives 2:1 only when those bits are zero.
        setMeasuredDimension(measuredWidth, measuredWidth / 2);
    }
}

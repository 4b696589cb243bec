package com.amazon.music.widget.fixedwidthimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view which sets vertical size based on measured width
 * and vertical aspect ratio set according to squareHeightScalingFactor
 */
public class FixedWidthAspectImageView extends ImageView {
    private float mSquareHeightScalingFactor = 1.0f;

    public FixedWidthAspectImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measures first so the width follows the parent's spec; the height spec is
        // then ignored and replaced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Height is the width scaled and truncated toward zero, e.g. width 300 with factor 0.75
        // gives 225.
        int height = (int) (width * mSquareHeightScalingFactor);
        setMeasuredDimension(width, height);
    }

    /**
     * Sets the scaling of the vertical aspect ratio relative to a square
     * i.e. 1.0 is square, < 1 is landscape, > 1 is portrait.
     * @param factor - value >= 0.0f
     */
    public void setSquareHeightScalingFactor(final float factor) {
        mSquareHeightScalingFactor = factor;
    }
}

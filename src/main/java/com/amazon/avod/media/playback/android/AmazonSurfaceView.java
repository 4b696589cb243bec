package com.amazon.avod.media.playback.android;

import android.content.Context;
import android.view.SurfaceView;

/**
 * A {@link SurfaceView} that can either be measured with fixed dimensions or fit to the screen while keeping the
 * video's aspect ratio. Aspect ratios within 1% of the view's ratio are left as they are.
 */
public class AmazonSurfaceView extends SurfaceView implements FixedDimensionView {

    private float mVideoAspectRatio = 0.0f;

    private boolean mFitToScreen;
    private int mFixedWidth = -1;
    private int mFixedHeight = -1;

    public AmazonSurfaceView(final Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (mFitToScreen) {
            if (mVideoAspectRatio <= 0.0f) {
                // No video aspect ratio known yet, use the default measurement
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
    
            // Start from the previously measured size.
            int dw = getMeasuredWidth();
            int dh = getMeasuredHeight();
            // No earlier measurement yet (first pass), so there is nothing to scale from.
            if (dw <= 0 || dh <= 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
    
            // Ratios within 1% count as a match, e.g. 1.78 against 1920/1080 (1.777...), and fall
            // back to default measuring to avoid resizing on rounding noise.
            if (Math.abs(mVideoAspectRatio / ((float) dw / (float) dh) - 1.0f) <= 0.01f) {
                // Looks good to go
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                // A wider video keeps the full width: 1000x1000 with ratio 2.0 becomes 1000x500.
                if (mVideoAspectRatio > (float) dw / (float) dh) {
                    // too tall, decrease height
                    dh = (int) ((float) dw / mVideoAspectRatio);
                } else {
                    // too wide, decrease width
                    dw = (int) ((float) dh * mVideoAspectRatio);
                }
        
                super.onMeasure(MeasureSpec.makeMeasureSpec(dw, MeasureSpec.EXACTLY), MeasureSpec
                        .makeMeasureSpec(dh, MeasureSpec.EXACTLY));
            }
        } else {
            // Negative values mean no fixed size; zero is accepted and gives an empty view.
            if (mFixedWidth >= 0 && mFixedHeight >= 0) {
                setMeasuredDimension(mFixedWidth, mFixedHeight);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
    
    public void setFitToScreen(final boolean fitToScreen) {
        mFitToScreen = fitToScreen;
        requestLayout();
    }

    @Override
    public void setFixedDimensions(final int width, final int height) {
        mFixedWidth = width;
        mFixedHeight = height;
        // Fixed dimensions always turn fit-to-screen off; call setFitToScreen afterwards to use
        // the derived ratio.
        mFitToScreen = false;
        
        // The ratio is only updated for positive sizes, which also avoids dividing by zero height.
        if (mFixedWidth > 0 && mFixedHeight > 0) {
            mVideoAspectRatio = (float) mFixedWidth / (float) mFixedHeight;
        }

        requestLayout();
    }
}

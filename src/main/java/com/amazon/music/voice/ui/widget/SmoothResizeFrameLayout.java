/*
 * Resizes this FrameLayout gradually instead of all at once. When the parent leaves a dimension
 * not EXACTLY fixed, onMeasure hands the newly measured size to that axis's DynamicAnimator as its
 * target and reports the animator's current position instead. Each position change posts a layout
 * request, so measuring runs again with the next position. The mAnimate flag makes the first
 * layout after attaching snap both animators to the measured size; detaching clears it so the next
 * attach snaps again.
 */
package com.amazon.music.voice.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amazon.music.voice.ui.util.DynamicAnimator;

public class SmoothResizeFrameLayout extends FrameLayout {

    private DynamicAnimator mWidthAnimator;
    private DynamicAnimator mHeightAnimator;

    private boolean mAnimate;

    public SmoothResizeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Posted, not called directly, so the layout request runs from the view's message queue
        // rather than inside the animator callback.
        Runnable layoutRequestor = new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        };

        DynamicAnimator.Callback callback = new DynamicAnimator.Callback() {
            @Override
            public void onPositionChanged(float newValue, float newVelocity) {
                post(layoutRequestor);
            }
        };

        float dpi = getContext().getResources().getDisplayMetrics().density;
        mWidthAnimator = new DynamicAnimator(callback, dpi * 1.0f, 16);
        mHeightAnimator = new DynamicAnimator(callback, dpi * 1.0f, 16);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mWidthAnimator.setAnimate(true);
        mHeightAnimator.setAnimate(true);
        requestLayout();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mWidthAnimator.setAnimate(false);
        mHeightAnimator.setAnimate(false);
        mAnimate = false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Until this first layout, onMeasure passes measured sizes straight through, so later
        // changes start from the real size.
        if (!mAnimate) {
            mAnimate = true;
            mWidthAnimator.snapToPosition(getMeasuredWidth());
            mHeightAnimator.snapToPosition(getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        if (mAnimate && wMode != MeasureSpec.EXACTLY) {
            mWidthAnimator.setTargetPosition(getMeasuredWidth());
            // Only the width changes here; the height block below reads getMeasuredWidth, which
            // now returns this animated width.
            setMeasuredDimension((int) mWidthAnimator.getCurrentPosition(), getMeasuredHeight());
        }

        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        if (mAnimate && hMode != MeasureSpec.EXACTLY) {
            mHeightAnimator.setTargetPosition(getMeasuredHeight());
            setMeasuredDimension(getMeasuredWidth(), (int) mHeightAnimator.getCurrentPosition());
        }
    }
}

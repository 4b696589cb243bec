/*
 * Draws a horizontal row of equal-width bars, filling the first N in the active color and the rest
 * in the inactive color, with a transparent gap one bar wide between neighbours. Sizes, colors and
 * bar count come from XML attributes or from the setters. setPopularity turns a 0–1 fraction into
 * N. show then makes the view visible and redraws it, but only once N has been set.
 */
package com.amazon.mp3.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.amazon.mp3.R;

public class TrackPopularityBar extends View {
    private Paint mPaint;
    private float mBarWidth;
    private float mBarHeight;
    private int mBarActiveColor;
    private int mBarInactiveColor;
    private int mBarTransparentColor;
    private int mTotalBarCount;
    private Context mContext;

    /**
     * Number of active bars, or -1 while no popularity has been set.
     */
    private double mPopularity = -1;

    public TrackPopularityBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Attributes are read by their index in the TrackPopularityBar styleable: 0 active color, 1
     * height, 2 width, 3 inactive color, 4 count. Missing ones fall back to 2dp wide, 8dp high,
     * blue, dark grey and 15 bars.
     */
    private void initAttrs(AttributeSet attrs) {
        TypedArray a = mContext.getTheme().obtainStyledAttributes(attrs, R.styleable.TrackPopularityBar, 0, 0);
        mBarWidth = a.getDimension(2, getResources().getDimension(com.amazon.mp4.R.dimen.spacing_2dp));
        mBarHeight = a.getDimension(1, getResources().getDimension(com.amazon.mp4.R.dimen.spacing_8dp));
        mBarActiveColor = a.getColor(0, getResources().getColor(com.amazon.mp4.R.color.vivace_blue));
        mBarInactiveColor = a.getColor(3, getResources().getColor(com.amazon.mp4.R.color.dark_grey));
        mBarTransparentColor = getResources().getColor(com.amazon.mp4.R.color.transparent);
        mTotalBarCount = a.getInteger(4, 15);
    }

    public void init(Context context, AttributeSet attrs) {
        mContext = context;
        initAttrs(attrs);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float translateX = 0;
        // n bars plus n-1 gaps take (2n-1) bar widths starting at x=0, so 15 bars of 2dp span
        // 58dp; every bar runs from the top edge down to mBarHeight.
        for (int i = 0; i < mTotalBarCount; i++) {
            //If the current index if less than this popularity level color it.
            if (i < mPopularity)
                mPaint.setColor(mBarActiveColor);
            else
                mPaint.setColor(mBarInactiveColor);

            canvas.drawRect(translateX, 0, translateX + mBarWidth, mBarHeight, mPaint);
            translateX += mBarWidth;

            //Dont draw a transparent line at the end of the popularity bar.
            if (i < mTotalBarCount - 1) {
                mPaint.setColor(getResources().getColor(com.amazon.mp4.R.color.transparent));
                canvas.drawRect(translateX, 0, translateX + mBarWidth, mBarHeight, mPaint);
                translateX += mBarWidth;
            }
        }
    }

    /**
     * Each setter takes a resource id, not a raw color or pixel value, and none of them
     * invalidates, so call them before show() or trigger a redraw yourself.
     */
    public void setBarActiveColor(int color) {
        this.mBarActiveColor = getResources().getColor(color);
    }

    public void setBarHeight(int height) {
        this.mBarHeight = getResources().getDimension(height);
    }

    public void setBarInactiveColor(int color) {
        this.mBarInactiveColor = getResources().getColor(color);
    }

    public void setBarWidth(int width) {
        this.mBarWidth = getResources().getDimension(width);
    }

    public TrackPopularityBar setPopularity(double popularity) {
        // Rounds up, so 0.42 over 15 bars gives 6.3 and then 7 active bars, and any positive
        // fraction lights at least one. It uses the current bar count, so call setTotalBarCount
        // first.
        this.mPopularity = (int) Math.ceil(popularity * mTotalBarCount);

        // mPopularity is a double, so the description reads like "7.0".
        setContentDescription("" + mPopularity);
        return this;
    }

    public void setTotalBarCount(int totalBarCount) {
        this.mTotalBarCount = totalBarCount;
    }

    /**
     * Returns false while mPopularity is still -1, that is, before setPopularity; a popularity of
     * 0 still shows an all-inactive bar.
     */
    public boolean show() {
        if (mPopularity > -1.0) {
            //If view is not visible then change visibility.
            if (getVisibility() != View.VISIBLE)
                this.setVisibility(View.VISIBLE);

            //Trigger view redraw.
            this.invalidate();

            return true;
        }
        return false;
    }
}

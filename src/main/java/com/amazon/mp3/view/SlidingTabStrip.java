package com.amazon.mp3.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.amazon.mp4.R;

/**
 * The row of tab views of a sliding tab bar. It draws the selection indicator under the selected
 * tab; while the pages are being swiped, the indicator slides towards the next tab by the swipe
 * offset.
 */
class SlidingTabStrip extends LinearLayout {
    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;
    private int mSelectedPosition;
    /**
     * The swipe fraction, 0 to 1, towards the next tab.
     */
    private float mSelectionOffset;

    SlidingTabStrip(Context context) {
        super(context);
        // A LinearLayout without a background skips onDraw. The indicator needs it drawn.
        setWillNotDraw(false);
        setOrientation(HORIZONTAL);
        mIndicatorPaint.setColor(ContextCompat.getColor(context, R.color.white));
        mIndicatorHeight = getResources().getDimensionPixelSize(R.dimen.tab_strip_indicator_height);
    }

    /**
     * @param position       the selected tab
     * @param positionOffset how far (0 to 1) the pages are swiped towards the next tab
     */
    void onViewPagerPageChanged(int position, float positionOffset) {
        mSelectedPosition = position;
        mSelectionOffset = positionOffset;
        invalidate();
    }

    int getSelectedPosition() {
        return mSelectedPosition;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int childCount = getChildCount();
        // Nothing is drawn when there are no tabs or the selected position has no tab.
        if (childCount == 0 || mSelectedPosition < 0 || mSelectedPosition >= childCount) {
            return;
        }
        final View selected = getChildAt(mSelectedPosition);
        float left = selected.getLeft();
        float right = selected.getRight();
        // From the last tab, the indicator has no next tab to slide to.
        if (mSelectionOffset > 0f && mSelectedPosition < childCount - 1) {
            final View next = getChildAt(mSelectedPosition + 1);
            // Linear blend of the two tabs' edges. Example: left 0, next left 200, offset 0.25
            // gives 50.
            left = mSelectionOffset * next.getLeft() + (1f - mSelectionOffset) * left;
            right = mSelectionOffset * next.getRight() + (1f - mSelectionOffset) * right;
        }
        final int bottom = getHeight();
        // The indicator lies along the strip's bottom edge.
        canvas.drawRect(left, bottom - mIndicatorHeight, right, bottom, mIndicatorPaint);
    }
}

/*
 * Shows or hides two externally supplied arrow views so they mark which side of a horizontal
 * scroll still has hidden content. setContent and the arrow setters must be called first; until
 * the content is set, updateArrows changes nothing. Arrows are recalculated on every scroll, on
 * regaining window focus, and when the view becomes visible.
 */
package com.amazon.mp3.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.amazon.mp3.fragment.FragmentTabWidget;

/**
 * Shows left/right arrow indicators when there is more content to scroll to.
 */
public class ArrowHorizontalScrollView extends HorizontalScrollView {

    /**
     * Only its measured width is used, compared against the visible right edge.
     */
    private ViewGroup mChildContainer;
    private View mLeftArrow;
    private View mRightArrow;
    /**
     * Created lazily and then reused, so scrolling does not allocate a new Rect each time.
     */
    private Rect mRect;

    public ArrowHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void showLeftArrow(boolean show) {
        if (mLeftArrow == null) return;

        mLeftArrow.setVisibility((show) ? VISIBLE : GONE);
    }

    private void showRightArrow(boolean show) {
        if (mRightArrow == null) return;

        mRightArrow.setVisibility((show) ? VISIBLE: GONE);
    }

    private void updateArrows() {
        if (mChildContainer == null) return;

        if (getScrollX() <= 0) {
            showLeftArrow(false);
        } else {
            showLeftArrow(true);
        }

        if (mRect == null) {
            mRect = new Rect();
        }

        // getDrawingRect reports the visible area in scrolled coordinates, so right equals scrollX
        // plus the view width. With content 800 wide and a 300-wide view, scrollX 500 gives 800
        // and hides the right arrow, while scrollX 200 gives 500 and shows it.
        getDrawingRect(mRect);
        if (mRect.right >= mChildContainer.getMeasuredWidth()) {
            showRightArrow(false);
        } else {
            showRightArrow(true);
        }
    }

    /**
     * Turns any partial fade into full strength, so 0.4 becomes 1.0 and edges are either fully
     * faded or not at all.
     */
    private float getFadingEdgeStrength(float defaultStrength) {
        if (defaultStrength > 0.0F) {
            return 1.0F;
        }

        return 0.0F;
    }

    @Override
    protected float getLeftFadingEdgeStrength() {
        return getFadingEdgeStrength(super.getLeftFadingEdgeStrength());
    }

    @Override
    protected float getRightFadingEdgeStrength() {
        return getFadingEdgeStrength(super.getRightFadingEdgeStrength());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        updateArrows();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        if (hasWindowFocus) {
            updateArrows();
        }
    }

    public void setContent(FragmentTabWidget v) {
        mChildContainer = v;
    }

    public void setLeftArrow(View v) {
        mLeftArrow = v;
    }

    public void setRightArrow(View v) {
        mRightArrow = v;
    }

    /**
     * The arrows change before the view's own visibility does. When the view is hidden, both
     * arrows are hidden regardless of scroll position.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            updateArrows();
        } else {
            showLeftArrow(false);
            showRightArrow(false);
        }

        super.setVisibility(visibility);
    }
}

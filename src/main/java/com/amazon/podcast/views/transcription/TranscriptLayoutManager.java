/*
 * Keeps a target row centred vertically. scrollToPosition jumps with an offset from
 * getCenterOffset. smoothScrollToPosition reuses one SmoothScroller, which lines up the row's
 * midpoint with the list's midpoint in a fixed time.
 */
package com.amazon.podcast.views.transcription;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class TranscriptLayoutManager extends LinearLayoutManager {

    /**
     * One instance is reused by every smoothScrollToPosition call, with only its target changed.
     */
    private RecyclerView.SmoothScroller smoothScroller;

    public TranscriptLayoutManager(Context context) {
        super(context);
        // Both constructors create the scroller used by smoothScrollToPosition.
        if (smoothScroller == null) {
            smoothScroller = new SmoothScroller(context);
        }
    }

    public TranscriptLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                   int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        smoothScroller = new SmoothScroller(context);
    }

    /**
     * Returns the distance from the list top to the row top that centres the row. Margins, already
     * half the spacing, are halved again. Example: height 1000, child 100, margins 8/8 gives
     * 500-(50+4+4)=442. A row that is not laid out yields half the height. The cast assumes
     * RecyclerView.LayoutParams.
     */
    private int getCenterOffset(int position) {
        int halfViewHeight = getHeight() / 2;
        View positionView = findViewByPosition(position);

        int childMarginTop = 0;
        int childMarginBottom = 0;
        int childHeight = 0;

        if (positionView != null) {
            ViewGroup.LayoutParams lp = positionView.getLayoutParams();
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) lp;
            childMarginTop = layoutParams.topMargin / 2;
            childMarginBottom = layoutParams.bottomMargin / 2;
            childHeight = positionView.getMeasuredHeight() / 2;
        }

        return (halfViewHeight - ( childHeight +  childMarginTop + childMarginBottom));
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPositionWithOffset(position, getCenterOffset(position));
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }


    public static class SmoothScroller extends LinearSmoothScroller {
        private final int TRANSCRIPT_AUTO_SCROLL_TIME_MS = 250;

        public SmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return super.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int calculateTimeForScrolling(int dx) {
            // Every smooth scroll takes 250 ms, whatever the distance.
            return TRANSCRIPT_AUTO_SCROLL_TIME_MS;
        }

        @Override
        protected int getVerticalSnapPreference() {
            // Ignored by calculateDtToFit below, which always centres.
            return LinearSmoothScroller.SNAP_TO_ANY;
        }

        /**
         * Example: a view at 100-200 in a box at 0-1000 has midpoint 150 against 500, so it moves
         * 350. snapPreference is not read.
         */
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart,
                                    int boxEnd, int snapPreference) {
            int viewMid = viewStart + (viewEnd - viewStart) / 2;
            int boxMid = boxStart + (boxEnd - boxStart) / 2;
            return boxMid - viewMid;
        }
    }
}

/*
 * Lays the transcript list out linearly but changes how it scrolls. A jump puts the target row at
 * the top with no offset. An animated scroll reuses one scroller per layout manager, which centres
 * the target row in the list and always takes 250 ms.
 */
package com.amazon.podcast.views.transcriptOverlay;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class TranscriptLayoutManager extends LinearLayoutManager {

    @Nullable
    private RecyclerView.SmoothScroller mSmoothScroller;

    public TranscriptLayoutManager(Context context) {
        super(context);
        // The field is still null while the constructor runs, so each instance builds the one
        // scroller that every smoothScrollToPosition call then reuses.
        if (mSmoothScroller == null) {
            mSmoothScroller = new SmoothScroller(context);
        }
    }


    public TranscriptLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (mSmoothScroller == null) {
            mSmoothScroller = new SmoothScroller(context);
        }
    }

    @Override
    public void scrollToPosition(int position) {
        // An offset of 0 aligns the row's top with the list's top edge, instead of scrolling only
        // as far as needed to bring the row into view.
        super.scrollToPositionWithOffset(position, 0);
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The recyclerView and state arguments go unused; the shared scroller is given the new
        // target and started again.
        mSmoothScroller.setTargetPosition(position);
        startSmoothScroll(mSmoothScroller);
    }

    public static class SmoothScroller extends LinearSmoothScroller {

        private final int TRANSCRIPT_AUTO_SCROLL_TIME_MS = 250;

        public SmoothScroller(Context context) {
            super(context);
        }

        @Nullable
        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return super.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getVerticalSnapPreference() {
            // The preference is passed on to calculateDtToFit, which ignores it and always
            // centres.
            return SNAP_TO_ANY;
        }

        @Override
        protected int calculateTimeForScrolling(int dx) {
            // Every distance takes the same 250 ms, so longer scrolls move faster.
            return TRANSCRIPT_AUTO_SCROLL_TIME_MS;
        }

        // Centers the target view inside the visible box.
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // With a box from 0 to 1000 and a view from 1200 to 1300, this gives 500 - 1250 =
            // -750, the distance that brings the view's middle to the box's middle.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }
    }

}

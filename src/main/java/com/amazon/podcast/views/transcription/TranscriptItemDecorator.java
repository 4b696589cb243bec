/*
 * Adds a top offset to the first row and a bottom offset to the last row, so each can scroll to
 * the vertical centre of the list; other rows get no offset.
 */
package com.amazon.podcast.views.transcription;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class TranscriptItemDecorator extends RecyclerView.ItemDecoration {

   /**
    * measure(0,0) measures without constraints. Example: parent 1000, child 100, top margin 8
    * gives 500-(8+50)=442. The result is floored at 0, and views without RecyclerView.LayoutParams
    * get 0.
    */
   private int getEdgePadding(View child, RecyclerView parent, boolean firstChild) {
        child.measure(0,0);
        ViewGroup.LayoutParams lp = child.getLayoutParams();

        if (lp instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) lp;
            int childMarginTop = layoutParams.topMargin;
            int childMarginBottom = layoutParams.bottomMargin;

            int childHeight = child.getMeasuredHeight() / 2;
            int parentHeight = parent.getHeight() / 2;

            if (firstChild) {
                return Math.max(0, parentHeight - (childMarginTop + childHeight));
            }

            return Math.max(0, parentHeight - (childMarginBottom + childHeight));
        }
        return 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);
        int bottom = parent.getAdapter().getItemCount();

        // A single-item list takes only this branch, so it gets top padding only.
        if (position == 0) {
            outRect.set(0, getEdgePadding(view, parent, true), 0, 0);
        }
        else if (bottom != 0 && position == bottom - 1) {
            outRect.set(0, 0, 0, getEdgePadding(view, parent, false));
        }
        else  {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }
}

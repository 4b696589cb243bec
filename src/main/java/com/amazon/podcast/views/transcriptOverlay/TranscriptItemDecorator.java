/*
 * Spaces out transcript rows vertically as RecyclerView lays them out. getItemOffsets gives the
 * first row a fixed top gap from a dimension resource and the last row a bottom gap from
 * getEdgePadding, sized so that row can scroll up to the middle of the list. Every other row gets
 * no extra space.
 */
package com.amazon.podcast.views.transcriptOverlay;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.R;

public class TranscriptItemDecorator extends RecyclerView.ItemDecoration {

    /**
     * Returns half the list height minus half the row's measured height and its margin, floored at
     * zero. For example, a list 1000 px tall, a row 200 px tall and a margin of 20 give 500 - (100
     * + 20) = 380. Rows whose layout params are not RecyclerView.LayoutParams get 0.
     */
    private final int getEdgePadding(final View view, final RecyclerView parent, final boolean isStartView) {

        int start = 0;
        int end = 0;


        // Both specs are 0, which is UNSPECIFIED mode, so the row reports the height it wants even
        // before it has been laid out.
        view.measure(0,0);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams recyclerLayoutParams = (RecyclerView.LayoutParams)layoutParams;
            start = recyclerLayoutParams.topMargin;
            end = recyclerLayoutParams.bottomMargin;
        } else {
            return 0;
        }

        int item_size;
        int partial_rv;
        int item_padding;
        item_size = view.getMeasuredHeight() / 2;
        partial_rv = (parent.getHeight() / 2);
        if (isStartView) {
            item_padding = start;
            return Math.max(0, partial_rv - (item_size + item_padding));
        }

        item_padding = end;
        return Math.max(0,  partial_rv - (item_size+item_padding));
    }

    @Override
    public void getItemOffsets(@NonNull final Rect outRect, @NonNull final View view, @NonNull final RecyclerView parent, @NonNull final RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();
        // A list with one row takes this branch for that row, so the row gets the top gap but no
        // bottom padding. A view with NO_POSITION (-1) falls through to zero offsets.
        if (itemPosition == 0) {
            outRect.set(0, parent.getResources().getDimensionPixelSize(R.dimen.podcast_spacer_epic), 0, 0);
        } else if (itemCount != 0 && itemPosition == itemCount-1) {
            outRect.set(0, 0, 0, getEdgePadding(view, parent, false));
        }
        else
            outRect.set(0, 0, 0, 0);
    }

    @Override
    public void onDrawOver(@NonNull final Canvas c, @NonNull final RecyclerView parent, @NonNull final RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

}

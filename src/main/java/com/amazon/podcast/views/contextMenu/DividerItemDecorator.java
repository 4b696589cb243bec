/*
 * Draws the given drawable as a horizontal divider between adjacent visible RecyclerView rows,
 * spanning the list's width inside its padding and painted over the items.
 */
package com.amazon.podcast.views.contextMenu;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

final class DividerItemDecorator extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public DividerItemDecorator(Drawable divider) {
        this.divider = divider;
    }

    @Override
    public void onDrawOver(final Canvas canvas, final RecyclerView parent, final RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        View child;
        RecyclerView.LayoutParams params;

        int top, bottom;

        // Draws a divider below every child except the last one.
        for (int i = 0, childCount = parent.getChildCount(); i <= childCount - 2; i++) {
            child = parent.getChildAt(i);
            params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider starts at the child's bottom edge plus its bottom margin and is as tall
            // as the drawable's intrinsic height.
            top = child.getBottom() + params.bottomMargin;
            bottom = top + this.divider.getIntrinsicHeight();

            this.divider.setBounds(left, top, right, bottom);
            this.divider.draw(canvas);
        }
    }
}

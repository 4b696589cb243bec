/*
 * Draws a supplied divider drawable along the bottom edge of each RecyclerView child except the
 * last, instead of the default divider. onDraw skips drawing when there is no layout manager or no
 * divider. Otherwise drawVertical clips to the padding when the list clips to padding, then draws
 * each divider inside the child's decorated bounds, shifted by the child's vertical translation.
 */
package com.amazon.music.curate.skyfire.views.galleryTemplate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecorator extends DividerItemDecoration {

    /**
     * Supplied by the caller; when it is null, onDraw draws nothing.
     */
    private Drawable mDivider;
    private final Rect mBounds = new Rect();

    public DividerItemDecorator(Context context, int orientation, Drawable divider) {
        super(context, orientation);
        mDivider = divider;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Without a layout manager there are no laid-out children to decorate.
        if (parent.getLayoutManager() == null || mDivider == null) {
            return;
        }
        drawVertical(canvas, parent);
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        // Saving first lets restore undo the clip, so later drawing on the same canvas is not
        // clipped.
        canvas.save();
        int left = 0;
        // Without clip-to-padding the divider spans from 0 to the full width; with it, it runs
        // from the left padding to the width minus the right padding.
        int right = !parent.getClipToPadding() ? parent.getWidth() : parent.getWidth() - parent.getPaddingRight();
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            canvas.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        }
        int childCount = parent.getChildCount();
        // No divider is drawn after the last child.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, this.mBounds);
            // Example: a decorated bottom of 200, a translationY of 3.4 and a 2 px divider give
            // bottom 203 and top 201, so the divider sits inside the item's bottom edge and moves
            // with item animations.
            int bottom = Math.round(child.getTranslationY()) + this.mBounds.bottom;
            int top = bottom - this.mDivider.getIntrinsicHeight();
            this.mDivider.setBounds(left, top, right, bottom);
            this.mDivider.draw(canvas);
        }
        canvas.restore();
    }

}

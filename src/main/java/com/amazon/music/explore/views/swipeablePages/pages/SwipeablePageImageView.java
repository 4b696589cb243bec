/*
 * An ImageView that clips its drawing and its children's drawing to a four-sided shape with a
 * slanted top edge, taken from the style sheet's peek heights. The path is rebuilt on each measure
 * pass, so setStyleSheet must be called before the view is first measured. While the path is empty
 * or the canvas is null, drawing falls through unclipped. Touch dispatch turns any exception
 * thrown by the superclass into an unhandled event.
 */
package com.amazon.music.explore.views.swipeablePages.pages;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.amazon.music.explore.views.swipeablePages.SwipeablePagesStyleSheet;

public class SwipeablePageImageView extends ImageView {

    /**
     * Allocated once and reset in place on each measure, so layout passes do not allocate.
     */
    private Path clipPath;
    private SwipeablePagesStyleSheet styleSheet;

    public SwipeablePageImageView(Context context) {
        super(context);
        init();
    }

    public SwipeablePageImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeablePageImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SwipeablePageImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        this.clipPath = new Path();
    }

    private void setClipPath() {
        float width = (float) getMeasuredWidth();
        float height = (float) getMeasuredHeight();
        // The top-right corner sits at y = leftHeight − rightHeight: left 40 and right 16 put it
        // at 24, sloping the top edge down to the right; equal heights give a flat edge, and a
        // larger right height puts the corner above the view's top.
        int leftHeight = this.styleSheet.getPeekLeftHeight();
        int rightHeight = this.styleSheet.getPeekRightHeight();

        this.clipPath.reset();
        this.clipPath.moveTo(0f, 0f);
        this.clipPath.lineTo(width, leftHeight - rightHeight);
        this.clipPath.lineTo(width, height);
        this.clipPath.lineTo(0f, height);
        this.clipPath.close();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Clipping is skipped until the first measure has filled the path.
        if (!this.clipPath.isEmpty() && canvas != null) {
            canvas.clipPath(this.clipPath);
        }

        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Any exception from the superclass dispatch is reported as an unhandled event
            // (false).
            return super.dispatchTouchEvent(ev);
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.clipPath.isEmpty() || canvas == null) {
            super.onDraw(canvas);
            return;
        }

        // save and restore keep the slanted clip from affecting anything drawn later on the same
        // canvas.
        canvas.save();
        canvas.clipPath(this.clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass runs first so setClipPath reads the current measured size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setClipPath();
    }

    public void setStyleSheet(SwipeablePagesStyleSheet styleSheet) {
        this.styleSheet = styleSheet;
    }
}

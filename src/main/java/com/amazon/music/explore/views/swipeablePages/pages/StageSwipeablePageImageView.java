/*
 * An ImageView that clips its own drawing and its children's drawing to a rectangle matching its
 * measured size. Each measure pass rebuilds the path in place. The path is empty until the first
 * measure, and drawing is unclipped while it stays empty. Touch dispatch turns any exception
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

public class StageSwipeablePageImageView extends ImageView {

    /**
     * Allocated once in init and reset in place on each measure, so layout passes do not allocate.
     */
    private Path clipPath;
    private SwipeablePagesStyleSheet styleSheet;

    public StageSwipeablePageImageView(Context context) {
        super(context);
        init();
    }

    public StageSwipeablePageImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StageSwipeablePageImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public StageSwipeablePageImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        this.clipPath = new Path();
    }

    /**
     * Traces the corners (0,0), (w,0), (w,h) and (0,h); a 1080×600 view gets a full 1080×600
     * rectangle.
     */
    private void setClipPath() {
        float width = (float) getMeasuredWidth();
        float height = (float) getMeasuredHeight();

        this.clipPath.reset();
        this.clipPath.moveTo(0f, 0f);
        this.clipPath.lineTo(width, 0f);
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
        // With no canvas nothing is drawn.
        if (canvas == null) {
            return;
        }

        if (this.clipPath.isEmpty()) {
            super.onDraw(canvas);
            return;
        }

        // save and restore keep the clip from affecting anything drawn later on the same canvas.
        canvas.save();
        canvas.clipPath(this.clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass runs first so the measured width and height read by setClipPath are
        // current.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setClipPath();
    }

    public void setStyleSheet(SwipeablePagesStyleSheet styleSheet) {
        this.styleSheet = styleSheet;
    }
}

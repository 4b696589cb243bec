/*
 * An upright seek bar built on AppCompatSeekBar. It swaps width and height when measuring and
 * sizing, rotates the canvas when drawing, and handles touches itself. It keeps its own reference
 * to the change listener, so a touch update can mute the superclass notification and report the
 * change once, flagged as from the user.
 */
package com.amazon.mp3.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar that stands upright: the minimum is at the bottom and the maximum at the top. It draws
 * a normal seek bar turned by -90 degrees and maps touches along its height to progress.
 */
public class VerticalSeekBar extends AppCompatSeekBar {
    private OnSeekBarChangeListener mListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        // Kept so trackTouch can detach and reattach the listener and call the tracking callbacks
        // itself.
        mListener = listener;
        super.setOnSeekBarChangeListener(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The horizontal bar inside is as long as this view is tall.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measures a horizontal bar using the swapped specs, then the result is
        // swapped back. A horizontal result 300 wide and 48 high gives this view 48 wide and 300
        // high.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // With the translate applied first, a point x along the bar lands at height h - x. So x =
        // 0, the minimum, is drawn at the bottom and x = h at the top.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // The thumb position depends on the rotated size, so lay it out again.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled bar reports the touch as unhandled.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
                setPressed(true);
                trackTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event);
                break;
            case MotionEvent.ACTION_UP:
                trackTouch(event);
                setPressed(false);
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                break;
            default:
                break;
        }
        // Every touch is consumed while the bar is enabled, so the superclass's horizontal touch
        // handling never runs.
        return true;
    }

    private void trackTouch(MotionEvent event) {
        // Usable track height. A zero or negative height, as before layout or with too much
        // padding, ignores the touch.
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0) {
            return;
        }
        float fromBottom = getHeight() - getPaddingBottom() - event.getY();
        float fraction = Math.max(0f, Math.min(1f, fromBottom / height));
        // With height 200, no padding, min 0 and max 100, a touch at y 50 gives fromBottom 150,
        // fraction 0.75 and progress 75. Touches above or below the track clamp to max or min.
        int progress = getMin() + Math.round(fraction * (getMax() - getMin()));
        if (progress != getProgress()) {
            // Report the change to the listener as one made by the user.
            super.setOnSeekBarChangeListener(null);
            setProgress(progress);
            super.setOnSeekBarChangeListener(mListener);
            if (mListener != null) {
                // Reports getProgress(), the value the bar now holds.
                mListener.onProgressChanged(this, getProgress(), true);
            }
        }
    }
}

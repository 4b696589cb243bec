/*
 * A RecyclerView that takes every touch for itself, so its child rows never receive touch events.
 * It also reports an event as unhandled instead of letting an exception escape during dispatch.
 */
package com.amazon.music.explore.views.swipeablePages.peek;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class PeekItemsView extends RecyclerView {
    public PeekItemsView(Context context) { super(context); }

    public PeekItemsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PeekItemsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercept every touch so that the peek items themselves never receive it.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        try {
            return super.dispatchTouchEvent(motionEvent);
        } catch (Exception e) {
            // Returning false tells the parent that this event was not consumed.
            return false;
        }
    }
}

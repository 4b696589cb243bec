/*
 * Records, for each touch sequence, whether a GestureDetector saw a single tap or an upward fling.
 * Both flags reset on each ACTION_DOWN and are read through wasSingleTapped and wasFlingedUp.
 */
package com.amazon.music.explore.views.swipeablePages;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class TouchEventHandler implements View.OnTouchListener {
    private GestureDetector gestureDetector;
    private boolean wasSingleTapped;
    private boolean wasFlingedUp;

    public TouchEventHandler(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeUp() {
    }

    public void onSwipeDown() {
    }

    private void reset() {
        wasSingleTapped = false;
        wasFlingedUp = false;
    }

    /**
     * Returns the detector's result; since onDown returns true, the down event counts as handled
     * and the rest of the gesture keeps arriving.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            reset();
        }
        return gestureDetector.onTouchEvent(event);
    }

    public boolean wasFlingedUp() {
        return wasFlingedUp;
    }

    public boolean wasSingleTapped() {
        return wasSingleTapped;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        //in order not to miss the event, onDown has to be implemented
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            wasSingleTapped = true;
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Screen Y grows downward, so a lower raw Y at the end marks an upward fling, at any
            // speed.
            if (e2.getRawY() < e1.getRawY()) {
                wasFlingedUp = true;
            }
            return true;
        }

    }
}

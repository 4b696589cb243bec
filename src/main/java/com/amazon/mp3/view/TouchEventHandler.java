package com.amazon.mp3.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns the touch events of a view into taps, long presses, drags and swipes. Install it with
 * {@code view.setOnTouchListener(handler.getTouchEventListener())}.
 * <p>
 * A gesture becomes a drag once the finger has moved past the touch slop; its direction is locked
 * to the axis it first moved most along. While it lasts, the drag listener hears the distance
 * travelled from the touch-down point (negative to the left and upward); when the finger lifts
 * (or the gesture is cancelled) the swipe listener hears the final distance along that axis.
 * A gesture that never became a drag can be a click or a long press.
 */
public class TouchEventHandler {
    private static final int AXIS_NONE = 0;
    private static final int AXIS_HORIZONTAL = 1;
    private static final int AXIS_VERTICAL = 2;

    private OnDragEventListener mOnDragEventListener;
    private OnSwipeEventListener mOnSwipeEventListener;
    private View.OnClickListener mOnClickListener;
    private View.OnLongClickListener mOnLongClickListener;
    private GestureDetector mGestureDetector;
    /**
     * The view of the current gesture, passed to the click and long-click listeners.
     */
    private View mTouchedView;

    private float mDownX;
    private float mDownY;
    private int mDragAxis = AXIS_NONE;
    /**
     * True only when the long-click listener consumed the press. It then blocks both click and
     * drag for this gesture.
     */
    private boolean mLongPressed;

    private final View.OnTouchListener mTouchEventListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            return handleTouch(view, event);
        }
    };

    public void setOnDragEventListener(OnDragEventListener listener) {
        mOnDragEventListener = listener;
    }

    public void setOnSwipeEventListener(OnSwipeEventListener listener) {
        mOnSwipeEventListener = listener;
    }

    /**
     * @param context used to recognise taps the way the platform does
     */
    public void setOnClickListener(Context context, View.OnClickListener listener) {
        mOnClickListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down keeps the detector tracking the gesture, so it can report
                // the tap on up.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // No click after a drag or a consumed long press.
                if (mDragAxis == AXIS_NONE && !mLongPressed && mOnClickListener != null && mTouchedView != null) {
                    mOnClickListener.onClick(mTouchedView);
                }
                return true;
            }
        });
        // Long presses come from this class's own timer instead of the detector.
        mGestureDetector.setIsLongpressEnabled(false);
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        mOnLongClickListener = listener;
    }

    public View.OnTouchListener getTouchEventListener() {
        return mTouchEventListener;
    }

    private boolean handleTouch(View view, MotionEvent event) {
        mTouchedView = view;
        // The detector sees each event first. On ACTION_UP, mDragAxis still holds this gesture's
        // drag, which suppresses the click.
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(event);
        }
        // Screen coordinates, measured from the touch-down point, so distances hold even if the
        // view moves under the finger. On ACTION_DOWN these values belong to the previous gesture
        // and are unused.
        final float dx = event.getRawX() - mDownX;
        final float dy = event.getRawY() - mDownY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mDragAxis = AXIS_NONE;
                mLongPressed = false;
                if (mOnLongClickListener != null) {
                    // The long press fires after the platform's timeout unless the gesture ends or
                    // turns into a drag first.
                    view.postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // The axis is chosen once per gesture. After a consumed long press no drag starts.
                if (mDragAxis == AXIS_NONE && !mLongPressed) {
                    final int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                    if (Math.abs(dx) > slop || Math.abs(dy) > slop) {
                        view.removeCallbacks(mLongPress);
                        // A tie goes horizontal: dx 12 with dy -12 drags horizontally.
                        mDragAxis = Math.abs(dx) >= Math.abs(dy) ? AXIS_HORIZONTAL : AXIS_VERTICAL;
                        if (mOnDragEventListener != null) {
                            mOnDragEventListener.onStartDrag();
                        }
                    }
                }
                // Distances are totals from the touch-down point, not deltas per move.
                if (mDragAxis != AXIS_NONE && mOnDragEventListener != null) {
                    if (mDragAxis == AXIS_HORIZONTAL) {
                        if (dx < 0) {
                            mOnDragEventListener.onDragLeft(dx);
                        } else {
                            mOnDragEventListener.onDragRight(dx);
                        }
                    } else if (dy < 0) {
                        mOnDragEventListener.onDragUp(dy);
                    } else {
                        mOnDragEventListener.onDragDown(dy);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling stops a pending long press.
                view.removeCallbacks(mLongPress);
                // A cancelled drag is reported as a swipe, just as a lift is.
                if (mDragAxis != AXIS_NONE && mOnSwipeEventListener != null) {
                    if (mDragAxis == AXIS_HORIZONTAL) {
                        if (dx < 0) {
                            mOnSwipeEventListener.onSwipeLeft(dx);
                        } else {
                            mOnSwipeEventListener.onSwipeRight(dx);
                        }
                    } else if (dy < 0) {
                        mOnSwipeEventListener.onSwipeUp(dy);
                    } else {
                        mOnSwipeEventListener.onSwipeDown(dy);
                    }
                }
                // The next gesture starts undragged. mLongPressed is reset on the next down.
                mDragAxis = AXIS_NONE;
                return true;
            default:
                return true;
        }
    }

    private final Runnable mLongPress = new Runnable() {
        @Override
        public void run() {
            if (mDragAxis == AXIS_NONE && mOnLongClickListener != null && mTouchedView != null) {
                // The listener's return value decides whether a click or a drag can still follow.
                mLongPressed = mOnLongClickListener.onLongClick(mTouchedView);
            }
        }
    };
}

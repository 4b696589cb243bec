/*
 * Shows one section that drifts upward on a countdown timer and can be dragged vertically,
 * reporting swipes to a touch handler and pausing a peek progress bar while touched. Each timer
 * tick moves the view up by a fixed step, and when the timer ends the section is marked not
 * swipeable and reports a swipe up. A drag moves the view through its top margin and fades it with
 * distance. On release it reports a swipe up or down past 100 px, or animates back and restarts
 * the timer. setSectionDuration, setProgressBar and setTouchEventHandler must be called before
 * touches or timer starts, since the handlers use them unchecked.
 */
package com.amazon.music.explore.views.swipeablePages.pages.verticalContainer;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.amazon.music.explore.views.swipeablePages.SwipeablePagesStyleSheet;
import com.amazon.music.explore.views.swipeablePages.TouchEventHandler;
import com.amazon.music.explore.views.swipeablePages.pages.SwipeablePageRelativeLayout;
import com.amazon.music.explore.views.swipeablePages.peek.PeekProgressBar;
import com.amazon.music.skyfire.ui.managers.CountDownTimerManager;
import com.amazon.music.skyfire.ui.utils.ScreenUtils;

public class SwipeableSectionsVerticalContainer extends SwipeablePageRelativeLayout {
    private static final String ALPHA_PROPERTY = "alpha";
    /**
     * Change in top margin, in pixels, that commits a swipe; it is also the distance at which
     * alpha reaches zero.
     */
    private static final float PULL_DOWN_THRESHOLD = 100;
    /**
     * Seconds per tick, matching the 50 ms interval passed to the timer, so speed * TICK_DURATION
     * moves the view at speed pixels per second.
     */
    private static final float TICK_DURATION = 0.05f;
    private static final String Y_PROPERTY = "y";

    /**
     * Id of the pointer that drives the drag; it is kept by id because pointer indexes shift as
     * other fingers lift.
     */
    private int activePointerId;
    private boolean doesTouchedAreaNotHaveClickListener;
    private boolean isSwipeable;
    private float onTouchedPointerY;
    private int onTouchedTopMargin;
    private float onTouchedY;
    private PeekProgressBar progressBar;
    private long sectionDuration;
    private float speed;
    private SwipeablePagesStyleSheet stylesheet;
    private CountDownTimerManager timerManager;
    private TouchEventHandler touchEventHandler;

    public SwipeableSectionsVerticalContainer(Context context) {
        super(context);
    }

    public SwipeableSectionsVerticalContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeableSectionsVerticalContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void handleTouch(MotionEvent motionEvent) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();

        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Records the start state: the margin and pointer position for the drag math, and
                // the view y for the undo animation.
                onTouchedTopMargin = layoutParams.topMargin;
                onTouchedPointerY = motionEvent.getY();
                onTouchedY = getY();
                activePointerId = motionEvent.getPointerId(0);
                // Drift and progress stop during the drag. Progress resumes on UP, but the timer
                // resumes only through undoSwipeAnimations.
                timerManager.stop();
                progressBar.pauseProgress();
                break;
            case MotionEvent.ACTION_MOVE:
                int pointerIndex = motionEvent.findPointerIndex(activePointerId);
                float newPointerPosition = motionEvent.getY(pointerIndex);
                // Offset of the tracked pointer from its DOWN position, found by id because its
                // index can change during multi-touch.
                float translationY = (newPointerPosition - onTouchedPointerY);
                // Fades by the margin offset measured before this move is applied: 50 px away
                // gives alpha 0.5, and 100 px gives 0.
                float alpha = (float) 1.0 - Math.abs(layoutParams.topMargin - onTouchedTopMargin) / PULL_DOWN_THRESHOLD;
                layoutParams.topMargin += translationY;

                setAlpha(alpha);
                setLayoutParams(layoutParams);
                break;
            case MotionEvent.ACTION_UP:
                // Only a change strictly greater than 100 px in either direction commits; a
                // smaller margin than at DOWN means the view was dragged upward.
                boolean doesPullDownDistanceMeetThreshold = Math.abs(layoutParams.topMargin - onTouchedTopMargin) > PULL_DOWN_THRESHOLD;
                if (doesPullDownDistanceMeetThreshold) {
                    if (layoutParams.topMargin < onTouchedTopMargin) {
                        touchEventHandler.onSwipeUp();
                    } else {
                        touchEventHandler.onSwipeDown();
                    }
                } else {
                    undoSwipeAnimations();
                }
                progressBar.continueProgress();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int newPointerIndex = motionEvent.getActionIndex();
                int pointerId = motionEvent.getPointerId(newPointerIndex);

                if (pointerId == activePointerId) {
                    // Switches tracking to the other of the first two pointers and rebases the
                    // start Y, so the drag continues from that finger.
                    newPointerIndex = newPointerIndex == 0 ? 1 : 0;
                    onTouchedPointerY = motionEvent.getY(newPointerIndex);
                    activePointerId = motionEvent.getPointerId(newPointerIndex);
                }
                break;
        }
    }

    private void initializeTimerManager() {
        timerManager = new CountDownTimerManager(sectionDuration, 50) {
            @Override
            public void onFinished() {
                // Blocks swiping until startTimer or restartTimer turns it back on.
                isSwipeable = false;
                touchEventHandler.onSwipeUp();
            }

            @Override
            public void onTicked(long millisUntilFinished) {
                // Each 50 ms tick moves the view up by speed * 0.05; at 200 px/s that is 10 px per
                // tick.
                SwipeableSectionsVerticalContainer.this.setY(getY() - speed * TICK_DURATION);
            }
        };
        isSwipeable = true;
    }

    private void undoSwipeAnimations() {
        AnimatorSet undoSwipeAnimatorSet = new AnimatorSet();
        // Animates y back to the value saved on DOWN and opacity back to full, both together, then
        // resumes the drift timer at once.
        undoSwipeAnimatorSet.playTogether(ObjectAnimator.ofFloat(this, Y_PROPERTY, onTouchedY),
                ObjectAnimator.ofFloat(this, ALPHA_PROPERTY, 1f));
        undoSwipeAnimatorSet.start();
        timerManager.start();
    }

    public void centerInParent(int stageSectionHeight) {
        if (stylesheet != null) {
            // Top edge that centres the section in the available height, shifted down by the peek
            // height; for example, 1600 available and a 600 section give 500 plus the peek height.
            // Nothing happens when no stylesheet is set.
            float stageSectionWidthRatio = ScreenUtils.getAvailableScreenHeight(getContext()) / 2f - stageSectionHeight / 2f;
            setY(stageSectionWidthRatio + stylesheet.getPeekLeftHeight());
        }
    }

    public long getSectionDuration() {
        return sectionDuration;
    }

    public boolean isSwipeable() {
        return isSwipeable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getActionMasked()) {
            // Reached on DOWN only when no child consumed it. Later events of such a gesture skip
            // onInterceptTouchEvent and arrive here, so this flag lets this path handle the UP.
            case MotionEvent.ACTION_DOWN: doesTouchedAreaNotHaveClickListener = true; break;
            case MotionEvent.ACTION_UP:
                if (doesTouchedAreaNotHaveClickListener) handleTouch(event);
                doesTouchedAreaNotHaveClickListener = false;
                break;
            case MotionEvent.ACTION_MOVE: handleTouch(event);
        }
        // Always consumes, so this view stays the target for the rest of the gesture.
        return true;
    }

    /**
     * Restarts the timer and tick duration of the swipeable section.
     */
    public void restartTimer() {
        doesTouchedAreaNotHaveClickListener = false;
        // Turns swiping back on after onFinished disabled it, then runs the countdown again for
        // the full section duration.
        isSwipeable = true;
        timerManager.restart(sectionDuration);
    }

    public void setProgressBar(PeekProgressBar peekProgressBar) {
        progressBar = peekProgressBar;
    }

    public void setSectionDuration(int sectionDurationMS) {
        sectionDuration = sectionDurationMS;
        // Rebuilds the timer with the new duration and marks the section swipeable.
        initializeTimerManager();
    }

    public void setSpeed(int speedDp) {
        speed = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, speedDp, getResources().getDisplayMetrics());
    }

    public void setStyleSheet(SwipeablePagesStyleSheet stylesheet) {
        this.stylesheet = stylesheet;
    }

    public void setTouchEventHandler(TouchEventHandler handler) {
        touchEventHandler = handler;
    }

    /**
     * Starts the swipeable section and initializes variables.
     */
    public void startTimer() {
        doesTouchedAreaNotHaveClickListener = false;
        isSwipeable = true;
        timerManager.start();
    }

    /**
     * Stops the swipeable section and resets flags.
     */
    public void stopTimer() {
        doesTouchedAreaNotHaveClickListener = false;
        timerManager.stop();
    }
}

/*
 * Hosts a page section with a countdown; when the countdown runs for the configured duration, it
 * reports a left swipe to the assigned touch handler. setSectionDuration builds the timer, so it
 * must come before startTimer, stopTimer and restartTimer. setTouchEventHandler must be called
 * before the countdown can finish.
 */
package com.amazon.music.explore.views.swipeablePages.pages.verticalContainer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.amazon.music.explore.views.swipeablePages.SwipeablePagesStyleSheet;
import com.amazon.music.explore.views.swipeablePages.TouchEventHandler;
import com.amazon.music.explore.views.swipeablePages.pages.SwipeablePageRelativeLayout;
import com.amazon.music.skyfire.ui.managers.CountDownTimerManager;

public class StageSwipeableSectionsVerticalContainer extends SwipeablePageRelativeLayout {
    /**
     * Tick interval in milliseconds; ticks are ignored here, so only the finish callback matters.
     */
    private static final long TICK_DURATION_MS = 100;
    private long sectionDuration;
    private float speed;
    private SwipeablePagesStyleSheet stylesheet;
    private CountDownTimerManager timerManager;
    private TouchEventHandler touchEventHandler;

    public StageSwipeableSectionsVerticalContainer(Context context) {
        super(context);
    }

    public StageSwipeableSectionsVerticalContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StageSwipeableSectionsVerticalContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initializeTimerManager() {
        // The duration is captured when the timer is built, while restartTimer passes
        // sectionDuration again explicitly.
        timerManager = new CountDownTimerManager(sectionDuration, TICK_DURATION_MS) {
            @Override
            public void onFinished() {
                touchEventHandler.onSwipeLeft();
            }

            @Override
            public void onTicked(long millisUntilFinished) {
            }
        };
    }

    public long getSectionDuration() {
        return sectionDuration;
    }

    public void restartTimer() {
        // Uses the stored duration, so a restart always runs the full section length again.
        timerManager.restart(sectionDuration);
    }

    public void setSectionDuration(int sectionDurationMS) {
        sectionDuration = sectionDurationMS;
        initializeTimerManager();
    }

    public void setSpeed(int speedDp) {
        // Converts density-independent pixels to physical pixels with the current display metrics;
        // for example, 10 dp at density 2.0 gives 20 px.
        speed = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, speedDp, getResources().getDisplayMetrics());
    }

    public void setStyleSheet(SwipeablePagesStyleSheet stylesheet) {
        this.stylesheet = stylesheet;
    }

    public void setTouchEventHandler(TouchEventHandler handler) {
        touchEventHandler = handler;
    }

    public void startTimer() {
        timerManager.start();
    }

    public void stopTimer() {
        timerManager.stop();
    }
}

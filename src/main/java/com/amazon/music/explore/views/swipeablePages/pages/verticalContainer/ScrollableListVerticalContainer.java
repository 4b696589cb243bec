/*
 * Auto-scrolls one vertical content view at a constant speed toward a stop point, and mirrors the
 * scroll position onto a peek progress bar. After the first layout it checks whether the content
 * is taller than the view. If so, it pads the content and computes the scroll target and the
 * progress maximum. Touch pauses the scroll animation on DOWN and restarts it from the current
 * position on UP, and flings are disabled. Call addVerticalContainerView, setProgressBar and
 * setSpeed before layout or scrolling, because the layout listener, onScrollChanged and
 * startAutoScrolling read them without checks.
 */
package com.amazon.music.explore.views.swipeablePages.pages.verticalContainer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ScrollView;

import com.amazon.music.explore.views.swipeablePages.TouchEventHandler;
import com.amazon.music.explore.views.swipeablePages.peek.PeekProgressBar;
import com.amazon.music.skyfire.ui.managers.ObjectAnimatorManager;

public class ScrollableListVerticalContainer extends ScrollView {
    /**
     * Set by the first startAutoScrolling call, so the one-time layout listener can start a scroll
     * that was requested before scrollability was known.
     */
    private boolean attemptedAutoScroll;
    private ObjectAnimatorManager animatorManager;
    private int distanceToMaxScrollY;
    private long scrollingDuration;
    private boolean isScrollable;
    private int maxScrollYPosition;
    private PeekProgressBar progressBar;
    private int progressBarMax;
    private int speed;
    private TouchEventHandler touchEventHandler;
    private VerticalContainerView verticalContainerView;

    public ScrollableListVerticalContainer(Context context) {
        super(context);
        init(context);
    }

    public ScrollableListVerticalContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollableListVerticalContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        touchEventHandler = new TouchEventHandler(context);
        initializeAnimator();

        // Runs only once, since it removes itself at the end, so sizes come from the first layout
        // alone.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int verticalContainerHeight = verticalContainerView.getHeight();
                boolean isContentLargerThanScrollView = (getHeight() < verticalContainerHeight);

                if (isContentLargerThanScrollView) {
                    isScrollable = true;
                    // The stop point leaves half the viewport below the content; for example, a
                    // viewport of 800 and content of 2000 give a target of 1600 and 400 px of
                    // bottom padding.
                    maxScrollYPosition = verticalContainerHeight - (getHeight() / 2);
                    verticalContainerView.setPadding(0, 0, 0, (getHeight() / 2));

                    distanceToMaxScrollY = maxScrollYPosition - getScrollY();
                    // Scaled by 1000 to match the progress values set in onScrollChanged; with
                    // scrollY 0 and a target of 1600 it is 1600000.
                    progressBarMax = distanceToMaxScrollY * 1000;

                    if (attemptedAutoScroll) {
                        progressBar.restartProgress();
                        startAutoScrolling();
                    }
                }
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void initializeAnimator() {
        animatorManager = new ObjectAnimatorManager(this, "scrollY");
        animatorManager.setInterpolator(new LinearInterpolator());
    }

    public void addVerticalContainerView(VerticalContainerView verticalContainerView) {
        this.verticalContainerView = verticalContainerView;
        addView(verticalContainerView);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Any exception thrown while dispatching the event is swallowed and reported as not
        // handled.
        try {
            return super.dispatchTouchEvent(motionEvent);
        } catch (Exception e) {
            return false;
        }
    }

    public int getMaxProgress() {
        return progressBarMax;
    }

    public PeekProgressBar getProgressBar() {
        return progressBar;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        onTouchEvent(ev);
        touchEventHandler.onTouch(this, ev);
        // Every event also drives this view's own auto-scroll pause and resume and the tap
        // detector. The gesture is taken from children only on an UP that was not a single tap, so
        // taps still reach clickable children.
        return ev.getActionMasked() == MotionEvent.ACTION_UP && !touchEventHandler.wasSingleTapped();
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        distanceToMaxScrollY = maxScrollYPosition - y;

        progressBar.pauseProgress();
        // Progress grows as the remaining distance shrinks: with a target of 1600 and a max of
        // 1600000, scrolling to 400 leaves 1200, so progress becomes 400000.
        progressBar.setProgressTo(progressBarMax - (distanceToMaxScrollY * 1000));
        progressBar.continueProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: stopAutoScrolling(); break;
            case MotionEvent.ACTION_UP:  startAutoScrolling(); break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Left empty so a fling never moves the content; movement after release comes only from the
     * auto-scroll animation started on UP.
     */
    @Override
    public void fling(int velocityY) {
    }

    /**
     * Both values last only while the content is not scrollable, because the layout listener and
     * startAutoScrolling overwrite them otherwise.
     */
    public void setMinDuration(int millis) {
        scrollingDuration = millis;
        progressBarMax = millis;
    }

    public void setProgressBar(PeekProgressBar peekProgressBar) {
        progressBar = peekProgressBar;
    }

    public void setSpeed(int speedDp) {
        speed = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, speedDp, getResources().getDisplayMetrics());
    }

    public void startAutoScrolling() {
        if (isScrollable) {
            // Integer division of pixels by pixels per second: 1000 px left at 300 px/s gives 3 *
            // 1000 = 3000 ms, and the remainder is dropped. Speed must be set non-zero first.
            scrollingDuration = (distanceToMaxScrollY / speed) * 1000;
            // Starts from the current scroll position, so a resume after a touch covers only the
            // remaining distance.
            animatorManager.setIntValues(getScrollY(), maxScrollYPosition);
            animatorManager.setDuration(scrollingDuration);
            animatorManager.start();
        }
        if (!attemptedAutoScroll) attemptedAutoScroll = true;
    }

    public void stopAutoScrolling() {
        if (isScrollable) {
            animatorManager.stop();
        }
    }
}

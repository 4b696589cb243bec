/*
 * Hosts a vertical RecyclerView of pages whose scrolling is switched off, so pages change only
 * through goToPage, and turns touch gestures into section and page moves. initStyleSheet must run
 * first, because it inflates the layout and builds the adapter and scroll-bar manager that the
 * other methods use. In full screen, handleTouch maps a finished gesture to a move: left or right
 * steps through sections within the current page, and up or down changes page. A page change plays
 * the current page's hide animation; the animation's end listener then calls goToPage, which
 * scrolls, waits for layout and begins the new page. The section position survives hiding and mode
 * switches through currentSectionIndex and countOfElementsOfPreviousSections. The end of a
 * sequence, and a page reached without interaction, are reported on xrayFinishEvent.
 */
package com.amazon.music.explore.views.swipeablePages;

import Touch.SwipeablePagesTemplateInterface.v1_0.SwipeablePagesTemplate;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.music.explore.R;
import com.amazon.music.explore.views.swipeablePages.pages.StageSwipeableSectionsView;
import com.amazon.music.explore.views.swipeablePages.pages.SwipeablePageRelativeLayout;
import com.amazon.music.explore.views.swipeablePages.pages.SwipeablePageView;
import com.amazon.music.explore.views.swipeablePages.pages.SwipeablePageViewHolder;
import com.amazon.music.explore.views.swipeablePages.pages.manager.StageProgressManager;
import com.amazon.music.explore.views.swipeablePages.pages.verticalContainer.VerticalContainerView;
import com.amazon.music.skyfire.platform.MethodsDispatcher;

import java.util.List;

import rx.subjects.PublishSubject;

/**
 * Passes itself to the adapter it builds as the StageProgressManager, whose page-index and
 * page-change methods it implements.
 */
public class StageSwipeablePagesView extends SwipeablePageRelativeLayout implements StageProgressManager {

    /**
     * Measured in dp, not pixels: getDirection compares it with distance(), which divides by
     * display density.
     */
    private static final int MAX_CLICK_DISTANCE = 15;
    private final Context context;
    private final MethodsDispatcher methodsDispatcher;
    private final SwipeablePagesTemplate template;
    private SwipeablePagesStyleSheet styleSheet;
    private RecyclerView swipeablePages;
    private LinearLayoutManager layoutManager;
    private StageSwipeablePagesAdapter pagesAdapter;
    private ConstraintLayout scrollBarLayout;
    private View scrollBarTrack;
    private View scrollBarThumb;
    private TextView scrollBarLabel;
    private StageSwipeablePagesScrollBarManager scrollBarManager;
    private SwipeablePageView currentPage;
    /**
     * Position of the first pointer at ACTION_DOWN, in view pixels; handleTouch pairs it with
     * onUpX and onUpY to classify the gesture.
     */
    private float onDownX;
    private float onDownY;

    private float onUpX;
    private float onUpY;
    /**
     * Wall-clock milliseconds at down and at up; their difference is the divisor for both swipe
     * velocities.
     */
    private long onDownTS;
    private long onUpTS;
    /**
     * Selects gesture handling, wrap-around at the ends, animation directions and the scroll bar;
     * it changes only through setIsFullScreen, and the adapter is built with whatever value it
     * holds when init runs.
     */
    private boolean isFullScreen = false;
    private int currentPageIndex = 0;
    /**
     * Section to show when a page begins; zeroed on every page change, copied from the page by
     * saveCurrentSectionInfo and recomputed by resetCurrentSectionIndex.
     */
    private int currentSectionIndex = 0;
    /**
     * Element count of all sections before currentSectionIndex, using the counting rule in
     * saveCurrentSectionInfo; it lets the position be mapped back to a section after the page's
     * layout changes.
     */
    private int countOfElementsOfPreviousSections = 0;

    private String ownerId;
    /**
     * Cleared after the first page begins in goToPage; every later show recomputes the section
     * from the saved element count.
     */
    private boolean isViewBeingShownForTheFirstTime = true;

    // For AutoSequencing
    private boolean hasUserInteracted = false;
    /**
     * Set when setIsFullScreen switches mode; the next full-screen goToPage then adds the scroll
     * bar instead of animating its thumb, and clears the flag.
     */
    private boolean isLayoutChanged = false;
    /**
     * Emits true when a non-full-screen sequence runs past its last page, or when goToPage lands
     * on a sections page without user interaction or auto-sequencing.
     */
    private final PublishSubject<Boolean> xrayFinishEvent = PublishSubject.create();
    /**
     * Object contains X-ray page index and X-ray section index
     */
    private final PublishSubject<Pair<Integer, Integer>> xrayStateEvent = PublishSubject.create();

    /**
     * Builds no views; initStyleSheet must be called before any method that touches the pages,
     * adapter or scroll bar.
     */
    public StageSwipeablePagesView(
        String ownerId,
        Context context,
        MethodsDispatcher methodsDispatcher,
        SwipeablePagesTemplate template
    ) {
        super(context);
        this.context = context;
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.template = template;
    }

    /**
     * Same as the first constructor, but starts from the given page index, section index and
     * interaction flag instead of 0, 0 and false.
     */
    public StageSwipeablePagesView(
        String ownerId,
        Context context,
        MethodsDispatcher methodsDispatcher,
        SwipeablePagesTemplate template,
        int currentPageIndex,
        int currentSectionIndex,
        boolean hasUserInteracted
    ) {
        super(context);
        this.context = context;
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.template = template;
        this.currentPageIndex = currentPageIndex;
        this.currentSectionIndex = currentSectionIndex;
        this.hasUserInteracted = hasUserInteracted;
    }

    @Override
    public int getCurrentPageIndex() {
        return currentPageIndex;
    }

    public int getCurrentSectionIndex() {
        return currentSectionIndex;
    }

    public boolean getHasUserInteracted() {
        return hasUserInteracted;
    }

    public SwipeablePagesTemplate getTemplate() {
        return this.template;
    }

    /**
     * Only records the index; it never moves the list.
     */
    @Override
    public void setCurrentPageIndex(int currentPageIndex) {
        this.currentPageIndex = currentPageIndex;
    }

    public void setHasUserInteracted(boolean hasUserInteracted) {
        this.hasUserInteracted = hasUserInteracted;
    }

    /**
     * Empty listener, so the page-change listeners below override only onAnimationEnd.
     */
    private class SectionChangeAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /**
     * Refuses both scroll directions so dragging never moves the list; the only scrolling in this
     * class is the scrollToPosition call in goToPage.
     */
    private class ScrollDisabledLinearLayoutManager extends LinearLayoutManager {
        public ScrollDisabledLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }

        @Override
        public boolean canScrollHorizontally() {
            return false;
        }
    }

    /**
     * NONE is used only for movements short enough to count as taps, decided in getDirection
     * before any angle is computed.
     */
    public enum SwipeDirection {
        UP,
        DOWN,
        LEFT,
        RIGHT,
        NONE;

        private static final int ANGLE_DEGREES_0 = 0;
        private static final int ANGLE_DEGREES_45 = 45;
        private static final int ANGLE_DEGREES_135 = 135;
        private static final int ANGLE_DEGREES_180 = 180;
        private static final int ANGLE_DEGREES_225 = 225;
        private static final int ANGLE_DEGREES_315 = 315;
        private static final int ANGLE_DEGREES_360 = 360;

        /**
         * Classifies by the movement's angle, measured counter-clockwise from the positive x axis
         * with screen y flipped so that up is 90°: [45,135) is UP, [0,45) or [315,360) is RIGHT,
         * [225,315) is DOWN and the rest, [135,225), is LEFT. Example: down at (100,200) and up at
         * (100,100) gives 90°, so UP.
         */
        public static SwipeDirection fromPoints(float xOne, float yOne, float xTwo, float yTwo) {
            SwipeDirection result = UP;
            double angle = getAngle(xOne, yOne, xTwo, yTwo);

            if (inRange(angle, ANGLE_DEGREES_45, ANGLE_DEGREES_135)) {
                result = UP;
            } else if (inRange(angle, ANGLE_DEGREES_0, ANGLE_DEGREES_45)
                || inRange(angle, ANGLE_DEGREES_315, ANGLE_DEGREES_360)) {
                result = RIGHT;
            } else if (inRange(angle, ANGLE_DEGREES_225, ANGLE_DEGREES_315)) {
                result = DOWN;
            } else {
                result = LEFT;
            }

            return result;
        }

        private static double getAngle(float xOne, float yOne, float xTwo, float yTwo) {
            // The y term is yOne - yTwo because screen y grows downward; atan2 yields (-π, π], and
            // adding π makes it positive.
            double rad = Math.atan2(yOne - yTwo, xTwo - xOne) + Math.PI;
            // Converting to degrees and adding another 180 makes the total shift 360, so the
            // modulo folds the value back into [0, 360). Example: a leftward move has atan2 π, so
            // rad is 2π, giving (360 + 180) % 360 = 180.
            return (rad * ANGLE_DEGREES_180 / Math.PI + ANGLE_DEGREES_180) % ANGLE_DEGREES_360;
        }

        private static boolean inRange(double angle, float init, float end) {
            // Half-open, so a boundary angle belongs to the range that starts there: exactly 45°
            // is UP, not RIGHT.
            return angle >= init && angle < end;
        }
    }


    /*
        Calculate the distance between two points in Dp
     */
    private float distance(float xOne, float yOne, float xTwo, float yTwo) {
        float deltaX = xOne - xTwo;
        float deltaY = yOne - yTwo;

        float distance = (float) Math.sqrt((deltaX * deltaX) + (deltaY * deltaY));
        return pxToDp(distance);
    }

    private float pxToDp(float px) {
        return px / getResources().getDisplayMetrics().density;
    }

    /*
        Decide which gesture was performed depending on onDown and onUp events from swipeable views

        SwipeDirection.NONE: return to original position
        SwipeDirection.[LEFT|RIGHT|UP|DOWN]: swipe to other position
     */
    private SwipeDirection getDirection(float x1, float y1, float x2, float y2) {
        // If the finger did not move at least this amount, we consider it a touch instead of a swipe
        if (distance(x1, y1, x2, y2) <= MAX_CLICK_DISTANCE) {
            return SwipeDirection.NONE;
        }

        // Only moves longer than 15 dp reach the angle check; at density 3, a 40 px move (about
        // 13.3 dp) is NONE, while a 60 px move (20 dp) is classified.
        return SwipeDirection.fromPoints(x1, y1, x2, y2);
    }

    /**
     * Returns null when no holder is laid out at that adapter position, for example right after
     * scrollToPosition and before layout; callers' instanceof checks then skip the page.
     */
    private SwipeablePageView getViewForIndex(int index) {
        SwipeablePageViewHolder holder =
            (SwipeablePageViewHolder) swipeablePages.findViewHolderForAdapterPosition(index);

        if (holder != null) {
            return holder.getView();
        } else {
            return null;
        }
    }

    /**
     * Builds the adapter from the template's pages and hands it styleSheet, isFullScreen and
     * xrayStateEvent as they stand at this moment.
     */
    private void init() {
        inflate(context, R.layout.stage_swipable_pages_view, this);
        swipeablePages = (RecyclerView) this.findViewById(R.id.stage_swipeable_pages);
        scrollBarLayout = (ConstraintLayout) this.findViewById(R.id.swipeable_pages_scrollbar);
        scrollBarTrack = this.findViewById(R.id.scrollTrack);
        scrollBarThumb = this.findViewById(R.id.scrollThumb);
        scrollBarLabel = (TextView) this.findViewById(R.id.scrollBarPageLabel);
        pagesAdapter = new StageSwipeablePagesAdapter(
            ownerId,
            context,
            methodsDispatcher,
            template.pages(),
            this,
            styleSheet,
            isFullScreen,
            xrayStateEvent
        );
        scrollBarManager =
            new StageSwipeablePagesScrollBarManager(
                scrollBarTrack,
                scrollBarThumb,
                scrollBarLabel,
                scrollBarLayout,
                template
            );

        // setHasFixedSize(true) lets RecyclerView skip re-measuring itself when the adapter's
        // contents change.
        layoutManager = new ScrollDisabledLinearLayoutManager(context);
        swipeablePages.setLayoutManager(layoutManager);
        swipeablePages.setHasFixedSize(true);
        swipeablePages.setAdapter(pagesAdapter);
    }

    /**
     * Runs when the current page's hide animation ends. It advances to the next page; on the last
     * page it wraps to page 0 in full screen, and otherwise rewinds the index to 0 without showing
     * a page and emits xrayFinishEvent. Example: with 3 pages at index 2, 3 < 3 fails, so the wrap
     * or finish branch runs.
     */
    private SectionChangeAnimatorListener nextPageAnimatorListener(
        SwipeablePageView currentView,
        StageSwipeableSectionsView.Direction direction
    ) {
        return new SectionChangeAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                currentView.reset();
                if (
                    getCurrentPageIndex() + 1 < pagesAdapter.getItemCount()
                ) {
                    goToPage(getCurrentPageIndex() + 1, direction);
                } else {
                    if (isFullScreen) {
                        goToPage(0, StageSwipeableSectionsView.Direction.RTL);
                    } else {
                        setCurrentPageIndex(0);
                        xrayFinishEvent.onNext(true);
                    }
                }
            }
        };
    }

    /**
     * Mirror of nextPageAnimatorListener. At page 0, full screen wraps to the last page entering
     * LTR; outside full screen nothing further happens and the index stays 0.
     */
    private SectionChangeAnimatorListener previousPageAnimatorListener(
        SwipeablePageView currentView,
        StageSwipeableSectionsView.Direction direction
    ) {
        return new SectionChangeAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                currentView.reset();
                if (getCurrentPageIndex() > 0) {
                    goToPage(getCurrentPageIndex() - 1, direction);
                } else {
                    if (isFullScreen) {
                        goToPage(pagesAdapter.getItemCount() - 1, StageSwipeableSectionsView.Direction.LTR);
                    }
                }
            }
        };
    }

    /**
     * Saves the section position before the page is reset, so a later goToPage can restore it;
     * used when the window is hidden and before rebinding in resetView.
     */
    private void resetCurrentPage() {
        SwipeablePageView page = getViewForIndex(getCurrentPageIndex());
        if (page instanceof StageSwipeableSectionsView) {
            saveCurrentSectionInfo();
            page.reset();
        }
    }

    /**
     * Inverse of saveCurrentSectionInfo: it adds up section element counts with the same rule
     * until the running total exceeds countOfElementsOfPreviousSections or the last section is
     * reached, then takes that section. Example: child counts [1,3,4] with a saved count of 3 give
     * totals 1, 3, 6, so section 2. A saved count of 0 gives section 0, and an empty list leaves
     * the index at -1.
     */
    private void resetCurrentSectionIndex() {
        SwipeablePageView page = getViewForIndex(getCurrentPageIndex());

        if (page instanceof StageSwipeableSectionsView) {
            int currentElementInSection = 0;
            int currentSection = -1;
            List<VerticalContainerView> sections = ((StageSwipeableSectionsView) page).getSections();
            if (sections == null) {
                return;
            }

            // The second bound stops at the last section when the saved count exceeds what this
            // layout holds.
            while (currentElementInSection <= countOfElementsOfPreviousSections && currentSection < sections.size() - 1) {
                currentSection = currentSection + 1;
                if (sections.get(currentSection).getChildCount() == 1) {
                    currentElementInSection = currentElementInSection + 1;
                } else {
                    currentElementInSection = currentElementInSection + sections.get(currentSection).getChildCount() - 1;
                }
            }

            this.currentSectionIndex = currentSection;
        }
    }

    /**
     * Copies the page's current section, then counts the elements in every section before it: a
     * one-child section counts 1, and any other counts its child count minus 1. Example: child
     * counts [1,3,4] at section 2 give 1 + 2 = 3.
     */
    private void saveCurrentSectionInfo() {
        SwipeablePageView page = getViewForIndex(getCurrentPageIndex());

        if (page instanceof StageSwipeableSectionsView) {
            StageSwipeableSectionsView swipeablePageView = (StageSwipeableSectionsView) page;
            List<VerticalContainerView> sections = swipeablePageView.getSections();
            if (sections == null) {
                return;
            }

            this.currentSectionIndex = swipeablePageView.getCurrentSection();

            // Count the number of elements in the sections we are changing through
            // Needed to track the element shown with auto-sequencing and scrolling between sections
            int currentElementInSection = 0;
            for (int currentSection = 0; currentSection < currentSectionIndex; currentSection++) {
                if (sections.get(currentSection).getChildCount() == 1) {
                    currentElementInSection = currentElementInSection + 1;
                } else {
                    currentElementInSection = currentElementInSection + sections.get(currentSection).getChildCount() - 1;
                }
            }
            this.countOfElementsOfPreviousSections = currentElementInSection;
        }
    }

    /**
     * Plays the current page's hide animation at the swipe velocity, RTL in full screen and NONE
     * otherwise; the page change itself happens in the listener when the animation ends. The
     * section counters are zeroed even when the current page is not a laid-out sections page and
     * nothing else happens.
     */
    @Override
    public void goToNextPage(float velocity) {
        // Resetting the currentSectionIndex as when we are changing pages, as we want to go to the
        // first section of the page we are transitioning to
        this.currentSectionIndex = 0;
        this.countOfElementsOfPreviousSections = 0;

        SwipeablePageView page = getViewForIndex(getCurrentPageIndex());
        if (page instanceof StageSwipeableSectionsView) {
            StageSwipeableSectionsView.Direction direction;
            if (isFullScreen) {
                direction = StageSwipeableSectionsView.Direction.RTL;
            } else {
                direction = StageSwipeableSectionsView.Direction.NONE;
            }

            AnimatorSet animatorSet =
                ((StageSwipeableSectionsView) page).hideCurrentSectionInDirection(direction, velocity);
            animatorSet.addListener(nextPageAnimatorListener(page, direction));
            animatorSet.start();
        }
    }

    @Override
    public void goToPage(int index, StageSwipeableSectionsView.Direction direction) {
        if (pagesAdapter != null &&
            swipeablePages != null &&
            index < pagesAdapter.getItemCount() &&
            index >=0) {


            swipeablePages.scrollToPosition(index);
            swipeablePages.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        SwipeablePageView page = getViewForIndex(index);
                        if (page instanceof StageSwipeableSectionsView) {
                            StageSwipeableSectionsView stageSwipeableSectionsView = (StageSwipeableSectionsView) page;
                            boolean shownInAutoSequencing = stageSwipeableSectionsView.isShownInAutoSequencing();
                            // Without interaction or auto-sequencing, the page is not begun and
                            // the current index keeps its old value; only the finish event fires.
                            if (hasUserInteracted || shownInAutoSequencing) { // User has interacted or page is auto-sequenced
                                // A mode switch since the last show rebuilds the scroll bar at
                                // index instead of animating the thumb; outside full screen the
                                // scroll bar is left alone and isLayoutChanged stays set.
                                if (isFullScreen && !isLayoutChanged) {
                                    scrollBarManager.moveAndAnimateScrollThumb(index);
                                } else if (isFullScreen) {
                                    scrollBarManager.addScrollBar(index);
                                    isLayoutChanged = false;
                                }

                                /*
                                    Page shown again: recompute the section from the saved element count
                                */
                                if (!isViewBeingShownForTheFirstTime) {
                                    resetCurrentSectionIndex();

                                }
                                // The first show keeps currentSectionIndex as it was set (0 or the
                                // constructor's value), since no element count has been saved yet.
                                isViewBeingShownForTheFirstTime = false;
                                stageSwipeableSectionsView.setCurrentSection(getCurrentSectionIndex());
                                stageSwipeableSectionsView.beginInDirection(direction);
                                // currentPage is what horizontal swipes in handleTouch act on, and
                                // the index advances only once the page has actually begun.
                                currentPage = page;
                                setCurrentPageIndex(index);
                            } else { // User has not performed any action
                                xrayFinishEvent.onNext(true);
                            }
                        }
                        // Removed on its first layout pass whatever the page type, so each
                        // goToPage call acts once.
                        swipeablePages.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
        }
    }

    /**
     * Mirror of goToNextPage: it hides in LTR when full screen, and previousPageAnimatorListener
     * moves back a page when the animation ends.
     */
    @Override
    public void goToPreviousPage(float velocity) {
        // Resetting the currentSectionIndex as we want to go to the first section of the page when we're going to
        // the previous page

        this.currentSectionIndex = 0;
        this.countOfElementsOfPreviousSections = 0;

        SwipeablePageView page = getViewForIndex(getCurrentPageIndex());
        if (page instanceof StageSwipeableSectionsView) {
            StageSwipeableSectionsView.Direction direction;
            if (isFullScreen) {
                direction = StageSwipeableSectionsView.Direction.LTR;
            } else {
                direction = StageSwipeableSectionsView.Direction.NONE;
            }

            AnimatorSet animatorSet =
                ((StageSwipeableSectionsView) page).hideCurrentSectionInDirection(direction, velocity);
            animatorSet.addListener(previousPageAnimatorListener(page, direction));
            animatorSet.start();
        }
    }

    /**
     * Uses only ACTION_DOWN and ACTION_UP; every other action returns false. A recognised swipe
     * returns true, so onInterceptTouchEvent takes the up event, while downs, moves and taps
     * return false and still reach the children.
     */
    public boolean handleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {   // every touch
                // Store the initial point of the event
                this.onDownX = event.getX(0);
                this.onDownY = event.getY(0);

                // Save the timestamp of the action
                this.onDownTS = System.currentTimeMillis();
                return false;
            }
            case MotionEvent.ACTION_UP: {     // action is over, check gesture
                // Store the final point of the event
                this.onUpX = event.getX(0);
                this.onUpY = event.getY(0);

                // Save the timestamp of the action
                this.onUpTS = System.currentTimeMillis();

                // Pixels per millisecond averaged over the whole gesture; for example, a 300 px
                // horizontal move in 150 ms gives 2.
                float xVelocity = Math.abs(this.onUpX - this.onDownX) / (this.onUpTS - this.onDownTS);
                float yVelocity = Math.abs(this.onUpY - this.onDownY) / (this.onUpTS - this.onDownTS);

                // get swipe gesture
                SwipeDirection swipeDirection =
                    getDirection(this.onDownX, this.onDownY, this.onUpX, this.onUpY);

                // Horizontal swipes step through sections of the page last begun by goToPage, and
                // vertical swipes change pages: a finger moving left shows the next section, and
                // moving up shows the next page.
                switch (swipeDirection) {
                    case LEFT: {
                        if (currentPage instanceof StageSwipeableSectionsView) {
                            ((StageSwipeableSectionsView) currentPage).showNextSection(xVelocity);
                        }
                        return true;
                    }
                    case RIGHT: {
                        if (currentPage instanceof StageSwipeableSectionsView) {
                            ((StageSwipeableSectionsView) currentPage).showPreviousSection(xVelocity);
                        }
                        return true;
                    }
                    case UP: {
                        goToNextPage(yVelocity);
                        return true;
                    }
                    case DOWN: {
                        goToPreviousPage(yVelocity);
                        return true;
                    }
                    default: {
                        // A tap fades the scroll bar and is left to the children.
                        scrollBarManager.fadeOutOnTouch();
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Must run before the view is used: the style sheet is stored first because init passes it
     * straight to the adapter.
     */
    public void initStyleSheet(SwipeablePagesStyleSheet swipeablePagesStyleSheet) {
        this.styleSheet = swipeablePagesStyleSheet;
        init();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
       // Outside full screen this view intercepts every event, so the pages' children receive no
       // touches; in full screen only swipes are intercepted.
       if (isFullScreen) {
           return this.handleTouch(event);
       } else {
           return true;
       }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        // Hiding saves the section position and resets the page; showing again re-runs goToPage on
        // the current index, which recomputes the section from the saved count.
        super.onWindowVisibilityChanged(visibility);
        if (visibility != VISIBLE) {
            resetCurrentPage();
        } else {
            if (isFullScreen) {
                goToPage(getCurrentPageIndex(), StageSwipeableSectionsView.Direction.RTL);
            } else {
                goToPage(getCurrentPageIndex(), StageSwipeableSectionsView.Direction.NONE);
            }
        }
    }

    public void resetView() {
        // Resets the current page while its holder still exists, then detaches and reattaches the
        // adapter and layout manager so RecyclerView drops its views and binds every page afresh.
        resetCurrentPage();
        swipeablePages.setAdapter(null);
        swipeablePages.setLayoutManager(null);
        swipeablePages.setAdapter(pagesAdapter);
        swipeablePages.setLayoutManager(layoutManager);
        pagesAdapter.notifyDataSetChanged();
    }

    /**
     * Requires init to have run. It flags a mode change for the next goToPage, removes the scroll
     * bar when leaving full screen, saves the section position, gives the adapter the new mode and
     * rebinds all pages; the next show maps the saved element count onto the new section layout.
     */
    public void setIsFullScreen(boolean isViewFullScreen) {
        if (isFullScreen != isViewFullScreen) {
            isLayoutChanged = true;
        }
        isFullScreen = isViewFullScreen;

        if (!isFullScreen) {
            scrollBarManager.removeScrollBar();
        }

        saveCurrentSectionInfo();
        pagesAdapter.setIsFullScreen(isViewFullScreen);
        resetView();
    }

    public PublishSubject<Pair<Integer, Integer>> getXrayStateEvent() {
        // The same instance handed to the adapter in init.
        return xrayStateEvent;
    }

    public PublishSubject<Boolean> getXrayFinishEvent() {
        return xrayFinishEvent;
    }

}

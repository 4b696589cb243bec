/*
 * Shows a template's pages as a vertically snapping RecyclerView, with a side list of page labels
 * and a tilted progress bar that times each page. A CountDownTimerManager fills the bar and, when
 * it runs out, advances to the next page, wrapping back to the first after the last. A second,
 * shorter timer only marks the half second after a page change, during which this view intercepts
 * touches. Scrolling, the label list and the timer all route through goToPage, which keeps the
 * label selection, the adapter's current index and the bar in step. setStyleSheet must be called
 * before any other use, since it builds every child view and timer.
 */
package com.amazon.music.explore.views.swipeablePages;

import Touch.SwipeablePagesTemplateInterface.v1_0.SwipeablePageElement;
import Touch.SwipeablePagesTemplateInterface.v1_0.SwipeablePageLabelElement;
import Touch.SwipeablePagesTemplateInterface.v1_0.SwipeablePagesTemplate;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.amazon.music.explore.R;
import com.amazon.music.explore.views.swipeablePages.pages.ScrollableListView;
import com.amazon.music.explore.views.swipeablePages.pages.SwipeablePageRelativeLayout;
import com.amazon.music.explore.views.swipeablePages.pages.SwipeablePageView;
import com.amazon.music.explore.views.swipeablePages.pages.SwipeablePageViewHolder;
import com.amazon.music.explore.views.swipeablePages.pages.verticalContainer.ScrollableListVerticalContainer;
import com.amazon.music.explore.views.swipeablePages.pages.verticalContainer.SwipeableSectionsVerticalContainer;
import com.amazon.music.explore.views.swipeablePages.peek.PeekItemAdapter;
import com.amazon.music.explore.views.swipeablePages.peek.PeekItemsView;
import com.amazon.music.explore.views.swipeablePages.peek.PeekProgressBar;
import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.music.skyfire.ui.managers.CountDownTimerManager;
import com.amazon.music.skyfire.ui.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class SwipeablePagesView extends SwipeablePageRelativeLayout implements PeekProgressBar {
    /**
     * Length of the pageChangedTimer window after each page change; while it runs, touches are
     * intercepted and label taps are ignored.
     */
    private static final long PAGE_CHANGED_DURATION_MS = 500;
    /**
     * Tick length of both timers; since onTicked adds 100 per tick, bar progress is counted in
     * milliseconds.
     */
    private static final long TIMER_INTERVAL_MS = 100;
    /**
     * Downward drag, in pixels, that closes the first page; also the distance from a page's end
     * within which the upcoming page's alpha is updated while scrolling.
     */
    private static final float PULL_DOWN_THRESHOLD_PX = 200;

    private final Context context;
    private final MethodsDispatcher methodsDispatcher;

    private final String ownerId;
    private final SwipeablePagesTemplate template;

    /**
     * Main layout manipulation views
     */
    private RecyclerView swipeablePages;

    private PeekItemAdapter peekAdapter;
    private PeekItemsView peekItemsView;
    private ProgressBar progressBar;

    private SwipeablePagesAdapter pagesAdapter;

    /**
     * Layout managers
     */
    private PagerSnapHelper snapHelper;
    private LinearLayoutManager layoutManager;
    private LinearLayoutManager peekLayoutManager;

    /**
     * Style variables
     */
    private SwipeablePagesStyleSheet styleSheet;

    /**
     * Y of the last ACTION_DOWN seen by onInterceptTouchEvent, compared with later moves to detect
     * a pull-down.
     */
    private float onTouchedY;
    /**
     * Its callbacks are empty; only isRunning() is read, as a short lock after a page change.
     */
    private CountDownTimerManager pageChangedTimer;
    private CountDownTimerManager timerManager;
    private boolean isChangingPages;
    /**
     * Set when goToNextPage steps back from the last page; the scroll listener then jumps to page
     * 0 once scrolling settles, unless a touch clears it first.
     */
    private boolean shouldScrollToFirstPage;

    /**
     * Stores the arguments only; no views exist until setStyleSheet runs init.
     */
    public SwipeablePagesView(String ownerId, Context context, MethodsDispatcher methodsDispatcher, SwipeablePagesTemplate template) {
        super(context);
        this.context = context;
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.template = template;
    }

    /**
     * Returns the slope, in degrees, of a line dropping height over width, as asin(height /
     * hypot). It also stretches the bar by hypot / screen width so it spans that diagonal. For
     * height 100 and width 1000 the hypotenuse is about 1005, giving about 5.7 degrees and a scale
     * of about 1.005.
     */
    private float findAngle(int height, int width) {
        float angle = (float) Math.toDegrees(Math.asin((double) height / Math.hypot(height, width)));
        float scale = (float) Math.hypot(height, width) / styleSheet.getScreenWidth();
        progressBar.setScaleX(scale);
        return angle;
    }

    private SwipeablePageView getCurrentPage() {
        return getPage(pagesAdapter.getCurrentPageIndex());
    }

    /**
     * Returns null for a null position, or when no view holder is currently laid out at that
     * position.
     */
    private SwipeablePageView getPage(Integer position) {
        if (position == null) {
            return null;
        }
        SwipeablePageViewHolder viewHolder = (SwipeablePageViewHolder) swipeablePages.findViewHolderForAdapterPosition(position);
        if (viewHolder == null) {
            return null;
        }
        return viewHolder.getView();
    }

    /**
     * Gives one label per page in order, plus the template's terminating label when present, so
     * the label list can hold one more item than there are pages.
     */
    private List<SwipeablePageLabelElement> getSwipeablePageLabels(SwipeablePagesTemplate swipeablePagesTemplate) {
        List<SwipeablePageLabelElement> labelElements = new ArrayList<>();
        List<SwipeablePageElement> pages = swipeablePagesTemplate.pages();
        for (SwipeablePageElement page : pages) {
            labelElements.add(page.label());
        }
        if (swipeablePagesTemplate.terminatingLabel() != null) {
            labelElements.add(swipeablePagesTemplate.terminatingLabel());
        }
        return labelElements;
    }

    /**
     * Moves forward while a later page exists; from the last page it steps back one and sets
     * shouldScrollToFirstPage, so the scroll listener finishes the wrap to page 0. With three
     * pages, index 2 goes to 1 and then to 0 once the scroll is idle; with one page it calls
     * goToPage(0), which restarts that page.
     */
    private void goToNextPage() {
        if (pagesAdapter.getCurrentPageIndex() + 1 < pagesAdapter.getItemCount()) {
            goToPage(pagesAdapter.getCurrentPageIndex() + 1);
        } else if (pagesAdapter.getCurrentPageIndex() - 1 >= 0) {
            shouldScrollToFirstPage = true;
            goToPage(pagesAdapter.getCurrentPageIndex() - 1);
        } else {
            goToPage(0);
        }
    }

    /**
     * Switches only when no page is current or the target differs, and only if the target is bound
     * to a view; otherwise nothing changes, including the current index.
     */
    private void goToPage(int position) {
        if(pagesAdapter.getCurrentPageIndex() == null || pagesAdapter.getCurrentPageIndex() != position) {
            SwipeablePageView swipeablePageView = getPage(position);
            if (swipeablePageView != null) {
                peekLayoutManager.scrollToPositionWithOffset(position, 0);
                peekAdapter.updateSelectedItem(position);
                swipeablePages.smoothScrollToPosition(position);
                swipeablePageView.begin();
                // The previous page is reset before the index is updated, while getCurrentPage
                // still returns it.
                if (pagesAdapter.getCurrentPageIndex() != null) {
                    SwipeablePageView prevPageView = getCurrentPage();
                    if (prevPageView != null) {
                        prevPageView.reset();
                    }
                }
                // restartProgressBar reads the new current page, so the index must be set first.
                pagesAdapter.setCurrentPageIndex(position);
                restartProgressBar();
            }
        } else if (pagesAdapter.getCurrentPageIndex() == position) {
            SwipeablePageView swipeablePageView = getPage(position);
            if (swipeablePageView != null && swipeablePageView instanceof ScrollableListView && swipeablePageView.isFirstPage() && swipeablePageView.isLastPage()) {
                swipeablePageView.begin();
                restartProgressBar();
            }
        }
    }

    private void init() {
        // Inflates into this view; the children below are looked up from that layout.
        inflate(context, R.layout.swipeable_pages_view, this);

        swipeablePages = findViewById(R.id.swipeable_pages);

        // The adapter receives styleSheet, which is why init runs only after it is set.
        pagesAdapter = new SwipeablePagesAdapter(ownerId, context, methodsDispatcher, template.pages(), this, styleSheet);
        layoutManager = new LinearLayoutManager(context);
        snapHelper = new PagerSnapHelper();

        layoutManager.setOrientation(RecyclerView.VERTICAL);
        snapHelper.attachToRecyclerView(swipeablePages);

        swipeablePages.setLayoutManager(layoutManager);
        // Each page's top is pulled up by the left peek height so it overlaps the page above.
        swipeablePages.addItemDecoration(new OverlapItemDecoration(styleSheet.getPeekLeftHeight()));
        swipeablePages.setHasFixedSize(true);
        swipeablePages.setAdapter(pagesAdapter);
        // Every snap change, including the one after the first layout, goes through goToPage.
        SnapScrollListener snapScrollListener = new SnapScrollListener(
                snapHelper,
                new SnapPositionChangeListener() {
                    @Override
                    public void onSnapPositionChange(int position) {
                        goToPage(position);
                    }
                }
        );
        swipeablePages.addOnScrollListener(snapScrollListener);
        // Observes touches without ever intercepting them: a press pauses the bar and any section
        // timer of the current page, and a release resumes both.
        swipeablePages.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                SwipeablePageView swipeablePageView;
                if ((swipeablePageView = getCurrentPage()) != null) {
                    View verticalContainer = swipeablePageView.getVerticalContainer();
                    switch (e.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            pauseProgress();
                            if (verticalContainer instanceof SwipeableSectionsVerticalContainer) {
                                ((SwipeableSectionsVerticalContainer) verticalContainer).stopTimer();
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            continueProgress();
                            if (verticalContainer instanceof SwipeableSectionsVerticalContainer) {
                                ((SwipeableSectionsVerticalContainer) verticalContainer).startTimer();
                            }
                            break;
                    }
                }
                return false;
            }
        });

        // The progress bar must exist before the timers, since timerManager takes its first
        // duration from the bar's max.
        setPeekList(template);
        setProgressBar();
        initializeTimerManagers();
    }

    private void initializeTimerManagers() {
        // The first duration is the bar's max; a page with max 5000 fills the bar in 50 ticks.
        timerManager = new CountDownTimerManager(progressBar.getMax(), TIMER_INTERVAL_MS) {
            @Override
            public void onFinished() {
                // The page-change lock starts before the switch, so touches arriving during the
                // scroll are intercepted.
                pageChangedTimer.restart(PAGE_CHANGED_DURATION_MS);
                goToNextPage();
            }

            @Override
            public void onTicked(long millisUntilEnd) {
                int currentProgress = progressBar.getProgress();
                currentProgress += 100;
                progressBar.setProgress(currentProgress);
            }
        };
        pageChangedTimer = new CountDownTimerManager(PAGE_CHANGED_DURATION_MS, TIMER_INTERVAL_MS) {
            @Override
            public void onFinished() {
            }

            @Override
            public void onTicked(long millisUntilEnd) {
            }
        };
    }

    /**
     * Resets the bar to 0, takes its max from the current page and restarts the timer for that
     * full duration; when the current page isn't bound, bar and timer are left as they are.
     */
    private void restartProgressBar() {
        SwipeablePageView currentPage = getCurrentPage();
        if (currentPage != null) {
            progressBar.setProgress(0);
            progressBar.setMax(currentPage.getMaxProgress());
            timerManager.restart(progressBar.getMax());
        }
    }

    private void setPeekList(SwipeablePagesTemplate swipeablePagesTemplate) {
        peekItemsView = findViewById(R.id.peek_items_view);
        peekLayoutManager = new LinearLayoutManager(context);
        peekItemsView.setLayoutManager(peekLayoutManager);
        peekAdapter = new PeekItemAdapter(getSwipeablePageLabels(swipeablePagesTemplate), context);
        peekItemsView.setAdapter(peekAdapter);
        // The label list takes half the screen width and is indented on the left by one column
        // plus the grid margin.
        peekItemsView.getLayoutParams().width = styleSheet.getScreenWidth() / 2;
        peekItemsView.setPadding(styleSheet.getGridSize().getColumnSpace() + styleSheet.getGridSize().getMarginSpace(), peekItemsView.getPaddingTop(), 0, 0);
        // Returning true consumes every event, so the list never scrolls by touch; a release
        // advances a page unless the page-change lock is running.
        peekItemsView.setOnTouchListener((v, event) -> {
            if (!pageChangedTimer.isRunning() && event.getActionMasked() == MotionEvent.ACTION_UP) {
                goToNextPage();
            }
            return true;
        });
    }

    private void setProgressBar() {
        progressBar = findViewById(R.id.peek_progress_bar);
        // The cast needs the bar's parent in the inflated layout to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
        // Places the bar's bottom at the left peek height, less the bar's own height.
        params.bottomMargin = styleSheet.getPeekLeftHeight() -
                getResources().getDimensionPixelSize(R.dimen.swipeable_pages_progressbar_height);
        setProgressBarAngle();
    }

    /**
     * Height is the left peek height minus the right one, so a taller left peek gives a positive,
     * clockwise rotation; equal heights give 0 degrees and a scale of 1.
     */
    private void setProgressBarAngle() {
        int width = styleSheet.getScreenWidth();
        int firstCardHeight = styleSheet.getPeekLeftHeight();
        int secondCardHeight = styleSheet.getPeekRightHeight();
        int height = firstCardHeight - secondCardHeight;
        float angle = findAngle(height, width);
        progressBar.setRotation(angle);
    }

    /**
     * Each step is null-checked, so clear can run before setStyleSheet has built anything. It
     * stops each page's auto-scroll or section timer, empties the adapter's container list and
     * stops both timers.
     */
    public void clear() {
        if (pagesAdapter != null) {
            List<View> views = pagesAdapter.getVerticalContainers();
            for (View view : views) {
                if (view instanceof ScrollableListVerticalContainer) {
                    ((ScrollableListVerticalContainer) view).stopAutoScrolling();
                } else if (view instanceof SwipeableSectionsVerticalContainer) {
                    ((SwipeableSectionsVerticalContainer) view).stopTimer();
                }
            }
            pagesAdapter.getVerticalContainers().clear();
        }
        if (timerManager != null) {
            timerManager.stop();
        }
        if (pageChangedTimer != null) {
            pageChangedTimer.stop();
        }
    }

    @Override
    public void continueProgress() {
        // Resumes with the remaining time: max 5000 and progress 2300 give a 2700 ms run.
        timerManager.restart(progressBar.getMax() - progressBar.getProgress());
    }

    @Override
    public int getProgress() {
        return progressBar.getMax();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Any touch cancels a pending wrap to the first page.
        if (shouldScrollToFirstPage) {
            shouldScrollToFirstPage = false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchedY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag more than 200 px below the press point on the first page closes it and
                // claims the gesture.
                SwipeablePageView swipeablePageView = getPage(pagesAdapter.getCurrentPageIndex());
                if (swipeablePageView != null && swipeablePageView.isFirstPage()
                        && event.getY() > onTouchedY && event.getY() - onTouchedY > PULL_DOWN_THRESHOLD_PX
                ) {
                    swipeablePageView.onClose();
                    return true;
                }
                break;
        }
        // Otherwise gestures are taken from the children only while the page-change lock runs.
        return pageChangedTimer.isRunning();
    }

    @Override
    public void pauseProgress() {
        timerManager.stop();
    }

    @Override
    public void restartProgress() {
        restartProgressBar();
    }

    @Override
    public void setProgressTo(int progress) {
        // Negative values are ignored.
        if (progress >= 0) {
            progressBar.setProgress(progress);
        }
    }

    /**
     * Runs init, building all child views and timers from this style sheet.
     */
    public void setStyleSheet(SwipeablePagesStyleSheet styleSheet) {
        this.styleSheet = styleSheet;
        init();
    }

    /**
     * Gives every item a negative top offset of overlap pixels, so each item is drawn that far up
     * over the one before it.
     */
    private static class OverlapItemDecoration extends RecyclerView.ItemDecoration {
        private final int overlap;

        OverlapItemDecoration(int overlap) {
            this.overlap = overlap;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = overlap * -1;
        }
    }

    public interface SnapPositionChangeListener {
        void onSnapPositionChange(int position);
    }

    /**
     * Tracks which page the snap helper selects and cross-fades pages while scrolling.
     */
    private class SnapScrollListener extends RecyclerView.OnScrollListener {
        private final SnapHelper snapHelper;
        private final SnapPositionChangeListener snapPositionChangeListener;
        /**
         * Starts at NO_POSITION, so the first reported position counts as a change without
         * starting the page-change lock.
         */
        private int snapPosition = RecyclerView.NO_POSITION;
        private int currentPageIndex;
        private int upcomingPageIndex;
        private int onScrolledY;
        private SwipeablePageView firstPage;

        public SnapScrollListener(SnapHelper snapHelper, SnapPositionChangeListener snapPositionChangeListener) {
            this.snapHelper = snapHelper;
            this.snapPositionChangeListener = snapPositionChangeListener;
        }

        /**
         * Scroll distance treated as one full page: the available screen height less 2 pixels.
         */
        private int getPageMaxScrollY() {
            return (ScreenUtils.getAvailableScreenHeight(context) - 2);
        }

        private int getSnapPosition(RecyclerView recyclerView) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return RecyclerView.NO_POSITION;
            }
            View snapView = snapHelper.findSnapView(layoutManager);
            if (snapView == null) {
                return RecyclerView.NO_POSITION;
            }
            return layoutManager.getPosition(snapView);
        }

        /**
         * On a new snap position, restarts the page-change lock (except for the first report) and
         * hands the position to goToPage before storing it.
         */
        private void notifySnapPositionChange(RecyclerView recyclerView) {
            int newTrend = getSnapPosition(recyclerView);
            if (snapPosition != newTrend) {
                if (snapPosition != RecyclerView.NO_POSITION) {
                    pageChangedTimer.restart(PAGE_CHANGED_DURATION_MS);
                }
                snapPositionChangeListener.onSnapPositionChange(newTrend);
                snapPosition = newTrend;
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // Captures the view at position 0 on the first state change; the wrap only proceeds
            // while getPage(0) still returns that same view object.
            if (firstPage == null) {
                firstPage = getPage(0);
            }
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE && shouldScrollToFirstPage) {
                if (firstPage == getPage(0)) {
                    shouldScrollToFirstPage = false;
                    goToPage(0);
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy != 0) {
                float currentPageAlpha;
                float upcomingPageAlpha;
                // When the accumulated offset equals exactly one page, it resets to 0 and the
                // snapped page becomes the current one.
                if (Math.abs(onScrolledY) == getPageMaxScrollY()) {
                    onScrolledY = 0;
                    currentPageIndex = snapPosition;
                }
                // A step larger than the accumulated offset marks the start of a scroll; its sign
                // picks the page below (dy > 0) or the page above.
                if (Math.abs(dy) > Math.abs(onScrolledY)) {
                    upcomingPageIndex = dy > 0 ? currentPageIndex + 1 : currentPageIndex - 1;
                }
                onScrolledY += dy;
                // The current page fades over the first 200 px: after 50 px its alpha is 0.75,
                // after 200 px it is 0. The upcoming page's alpha is only set within 200 px of a
                // full page.
                currentPageAlpha = 1f - ((float) Math.abs(onScrolledY) / 200);
                upcomingPageAlpha = (float) Math.abs(onScrolledY) / 200;
                SwipeablePageView currentPage = getPage(currentPageIndex);
                SwipeablePageView upcomingPage = getPage(upcomingPageIndex);
                if (currentPage != null) {
                    currentPage.getVerticalContainer().setAlpha(currentPageAlpha);
                }
                if (upcomingPage != null) {
                    if (Math.abs(onScrolledY) >= getPageMaxScrollY() - PULL_DOWN_THRESHOLD_PX) {
                        upcomingPage.getVerticalContainer().setAlpha(upcomingPageAlpha);
                    }
                }
            }
            // Runs even when dy is 0, which RecyclerView reports after a layout, so the first
            // snapped page is picked up without any scroll.
            notifySnapPositionChange(recyclerView);
        }
    }
}

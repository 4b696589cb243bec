/*
 * Shows a page whose list auto-scrolls vertically over a background image, an overlay and a
 * gradient mask, all inflated from one layout. Construction finds those views, gives the peek
 * progress bar to the vertical container, applies the style sheet to the three backdrop views and
 * sets the container's margins. bind stores the element and delegates to ScrollableListBinder.
 * begin dispatches the element's onViewed methods once, then restarts scrolling from the top;
 * reset stops it. Touch interception leaves vertical drags to the list until the user pulls down
 * near its top.
 */
package com.amazon.music.explore.views.swipeablePages.pages;

import Touch.SwipeablePagesTemplateInterface.v1_0.ScrollableListElement;
import Touch.SwipeablePagesTemplateInterface.v1_0.SwipeablePageElement;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.amazon.music.explore.R;
import com.amazon.music.explore.views.swipeablePages.GradientMaskView;
import com.amazon.music.explore.views.swipeablePages.SwipeablePagesStyleSheet;
import com.amazon.music.explore.views.swipeablePages.binders.ScrollableListBinder;
import com.amazon.music.explore.views.swipeablePages.pages.verticalContainer.ScrollableListVerticalContainer;
import com.amazon.music.explore.views.swipeablePages.peek.PeekProgressBar;
import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.music.skyfire.ui.utils.ScreenUtils;
import com.amazon.music.views.library.styles.keys.SpacerKey;

public class ScrollableListView extends SwipeablePageView {

    private ScrollableListVerticalContainer verticalContainer;
    private SwipeablePageImageView background;
    private SwipeablePageImageView backgroundOverlay;
    private GradientMaskView gradientMask;
    /**
     * Set by bind; begin reads its onViewed methods, so bind must run before the first begin.
     */
    private ScrollableListElement pageElement;

    public ScrollableListView(String ownerId, Context context, MethodsDispatcher methodsDispatcher, PeekProgressBar progressBar, SwipeablePagesStyleSheet styleSheet) {
        super(ownerId, context, methodsDispatcher, progressBar, styleSheet);
        init();
    }

    /**
     * Top margin is miniplayer height + two medium spacers + peek left height + status bar height;
     * with 48, 16, 20 and 24 px that is 48 + 32 + 20 + 24 = 124 px.
     */
    private void addTopMargin() {
        int miniplayerHeight = this.resources.getDimensionPixelSize(R.dimen.swipeable_pages_miniplayer_height);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.verticalContainer.getLayoutParams();
        layoutParams.topMargin = miniplayerHeight +
            this.styleSheet.getSpacerInPixels(SpacerKey.MEDIUM) * 2 +
            this.styleSheet.getPeekLeftHeight() +
            ScreenUtils.getStatusBarHeight(this.context);

        layoutParams.bottomMargin = this.styleSheet.getPeekLeftHeight();
    }

    private void init() {
        // Attaches the layout to this view, so the findViewById calls below can resolve its
        // children.
        inflate(context, R.layout.scrollable_list_view, this);

        this.verticalContainer = (ScrollableListVerticalContainer) findViewById(R.id.scrollable_list_vertical_container);
        this.background = (SwipeablePageImageView) findViewById(R.id.scrollable_list_background);
        this.backgroundOverlay = (SwipeablePageImageView) findViewById(R.id.scrollable_list_background_overlay);
        this.gradientMask = (GradientMaskView) findViewById(R.id.scrollable_list_gradient_mask);

        this.verticalContainer.setProgressBar(this.progressBar);

        // Must run before the first measure pass, because SwipeablePageImageView reads the style
        // sheet when it builds its clip path.
        this.setStyleSheets();
        this.addTopMargin();
    }

    private void setStyleSheets() {
        this.background.setStyleSheet(this.styleSheet);
        this.backgroundOverlay.setStyleSheet(this.styleSheet);
        this.gradientMask.setStyleSheet(this.styleSheet);
    }

    @Override
    public void begin() {
        // hasBeenViewed makes onViewed fire once per view instance; later begin calls only restart
        // the scroll.
        if (!this.hasBeenViewed) {
            this.methodsDispatcher.dispatchMethods(ownerId, this.pageElement.onViewed());
            this.hasBeenViewed = true;
        }

        // Resetting to the top makes each begin run the auto-scroll from the start.
        this.verticalContainer.scrollTo(0, 0);
        this.verticalContainer.startAutoScrolling();
    }

    @Override
    public void bind(SwipeablePageElement pageElement) {
        // The cast throws ClassCastException for any other element type.
        this.pageElement = (ScrollableListElement) pageElement;
        ScrollableListBinder.bind(this, this.pageElement, this.styleSheet);
    }

    @Override
    public int getMaxProgress() {
        return this.verticalContainer.getMaxProgress();
    }

    @Override
    public ScrollableListVerticalContainer getVerticalContainer() {
        return this.verticalContainer;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Records where the gesture started and keeps the parent from stealing it, so the
                // list can scroll.
                onTouchedY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Fires on a downward drag while the list is at most 100 px from its top, e.g.
                // down at y=300, move to y=340 with scrollY 40; with scrollY 250 the list keeps
                // the drag.
                if (ev.getY() > this.onTouchedY && this.verticalContainer.getScrollY() <= 100f) {
                    if (this.isFirstPage()) {
                        // On the first page a pull-down closes; on later pages the parent is
                        // allowed to intercept and take the gesture.
                        this.onClose();
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }

                    // Returning true takes the rest of the gesture away from the children.
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child handled the down event, so the parent may intercept again;
                // returning false leaves the event unconsumed.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        return false;
    }

    @Override
    public void reset() {
        // Counterpart of begin's startAutoScrolling.
        this.verticalContainer.stopAutoScrolling();
    }
}

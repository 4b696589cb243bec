/*
 * Abstract base for one page of the swipeable pages screen: it keeps the collaborators every page
 * uses (method dispatcher, shared progress bar, style sheet, a new animations helper) and leaves
 * binding, starting, resetting and progress sizing to subclasses. Subclasses record touch
 * positions in onTouchedX/onTouchedY and use hasBeenViewed to send viewed callbacks once. The
 * first/last flags are set from outside and read by subclass touch handling, and onClose asks the
 * hosting Activity to go back.
 */
package com.amazon.music.explore.views.swipeablePages.pages;

import Touch.SwipeablePagesTemplateInterface.v1_0.SwipeablePageElement;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.amazon.music.explore.views.swipeablePages.SwipeablePagesAnimations;
import com.amazon.music.explore.views.swipeablePages.SwipeablePagesStyleSheet;
import com.amazon.music.explore.views.swipeablePages.peek.PeekProgressBar;
import com.amazon.music.skyfire.platform.MethodsDispatcher;

/**
 * Base class for all swipeable page views.
 */
public abstract class SwipeablePageView extends SwipeablePageRelativeLayout {

    /**
     * Drag distance in MotionEvent pixels that a downward pull must exceed before a subclass
     * treats it as pull-to-close.
     */
    protected static final float PULL_DOWN_THRESHOLD = 100f;

    protected final Context context;
    protected final MethodsDispatcher methodsDispatcher;
    protected final PeekProgressBar progressBar;
    protected final Resources resources;
    protected final SwipeablePagesStyleSheet styleSheet;
    protected final SwipeablePagesAnimations animations;

    protected final String ownerId;

    protected float onTouchedX;
    protected float onTouchedY;

    /**
     * Subclasses set this after sending the page's viewed callbacks so they go out once per
     * instance; nothing here clears it.
     */
    protected boolean hasBeenViewed = false;

    private boolean isFirstPage;
    private boolean isLastPage;
    /**
     * Guards onClose, because move events keep arriving past the threshold and would otherwise
     * press back repeatedly.
     */
    private boolean onClose;

    public SwipeablePageView(final String ownerId, final Context context, final MethodsDispatcher methodsDispatcher, final PeekProgressBar progressBar, final SwipeablePagesStyleSheet styleSheet) {
        super(context);

        this.ownerId = ownerId;
        this.context = context;
        this.methodsDispatcher = methodsDispatcher;
        this.progressBar = progressBar;
        // Read from the view after super(context) so the resources match the context the view was
        // built with.
        this.resources = getResources();
        this.styleSheet = styleSheet;
        this.animations = new SwipeablePagesAnimations();
    }

    public abstract void begin();
    public abstract void bind(final SwipeablePageElement pageElement);
    public abstract int getMaxProgress();
    public abstract View getVerticalContainer();
    public abstract void reset();

    public MethodsDispatcher getMethodsDispatcher() {
        return methodsDispatcher;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public boolean isFirstPage() {
        return isFirstPage;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    /**
     * Requires context to be an Activity; any other Context makes the cast throw
     * ClassCastException on the first close.
     */
    public void onClose() {

        if (!onClose) {
            ((Activity) context).onBackPressed();
            onClose = true;
        }
    }

    public void setIsFirstPage(boolean isFirstPage) {
        this.isFirstPage = isFirstPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }
}

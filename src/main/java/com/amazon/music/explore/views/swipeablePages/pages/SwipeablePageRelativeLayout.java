package com.amazon.music.explore.views.swipeablePages.pages;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The common base of the swipeable pages views and their elements: a RelativeLayout that can be
 * built from code (context only) or inflated from XML.
 */
public abstract class SwipeablePageRelativeLayout extends RelativeLayout {

    public SwipeablePageRelativeLayout(final Context context) {
        super(context);
    }

    public SwipeablePageRelativeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The two-argument constructor is the one layout inflation calls. All three pass straight
     * through to RelativeLayout.
     */
    public SwipeablePageRelativeLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

/*
 * Hosts the spotlight carousel: a static image with an overlay, left and right navigation buttons,
 * a row of pagination dots and a view pager of slides. The constructor inflates the layout,
 * applies grid-based margins and outline clipping, and posts an aspect-ratio pass to run after
 * layout. Callers must create the dots with initPageIndicator before any page change reaches the
 * listener from setPageChangeListener, because that listener takes the position modulo the dot
 * count. Navigation taps and horizontal swipes both move the pager by one page and dispatch the
 * matching element methods under the owner id.
 */
package com.amazon.music.skyfire.ui.widgets.views;

import Touch.WidgetsInterface.v1_0.SpotlightCarouselElement;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.music.skyfire.ui.R;
import com.amazon.music.skyfire.ui.widgets.helpers.TouchEventHandler;
import com.amazon.music.skyfire.ui.widgets.views.spotlightCarousel.SpotlightCarouselViewPager;
import com.amazon.music.views.library.styles.StyleSheet;
import com.amazon.ui.foundations.styles.GridSize;
import com.squareup.picasso.Picasso;

public class SpotlightCarouselView extends RelativeLayout {

    /**
     * Measured in pixels between the touch-down and touch-up X positions; a move of 50 or less is
     * not a swipe.
     */
    private static final int MIN_SWIPING_DISTANCE = 50;
    private final Context context;
    private final StyleSheet styleSheet;

    private ImageView image;
    private ImageView overlay;
    private ImageButton leftNavigation;
    private ImageButton rightNavigation;
    /**
     * Stays null until initPageIndicator first runs; after that its length fixes the dot count for
     * good.
     */
    private ImageView[] paginationDots;
    private LinearLayout pageIndicator;
    private SpotlightCarouselViewPager viewPager;
    /**
     * A flag that init sets to false and that callers set and read through the accessors; nothing
     * else in this class reads it.
     */
    private boolean isViewBound;
    /**
     * Written by the pager's touch handler on down and up events and compared there to detect a
     * swipe.
     */
    private float startingXPosition;
    private float releasedXPosition;

    public SpotlightCarouselView(Context context, StyleSheet styleSheet) {
        super(context);
        this.context = context;
        this.styleSheet = styleSheet;
        init();
    }

    /**
     * Clipping to the outline makes the image and overlay follow the outline shape of their views,
     * for example rounded background corners.
     */
    private void applyCornerRadius() {
        image.setClipToOutline(true);
        overlay.setClipToOutline(true);
    }

    private void bindImage(ImageView imageView, String imageUrl) {
        if(imageUrl == null || imageUrl.length() == 0) {
            imageView.setVisibility(GONE);
        }
        else {
            imageView.setVisibility(VISIBLE);
            Picasso.get().load(imageUrl).into(imageView);
        }
    }

    private void init() {
        inflate(context, R.layout.spotlight_carousel, this);

        image = (ImageView)findViewById(R.id.spotlight_carousel_static_slide_image);
        overlay = (ImageView)findViewById(R.id.spotlight_carousel_overlay);

        leftNavigation = (ImageButton)findViewById(R.id.spotlight_carousel_left_navigation);
        rightNavigation = (ImageButton)findViewById(R.id.spotlight_carousel_right_navigation);

        pageIndicator = (LinearLayout)findViewById(R.id.spotlight_carousel_page_indicator);
        viewPager = (SpotlightCarouselViewPager) findViewById(R.id.spotlight_carousel_view_pager);

        setViewMargins();
        applyCornerRadius();

        // Deferred with post so it runs after layout, when getMeasuredWidth returns the real
        // width; run directly in the constructor, the width and so the height would be 0.
        post(new Runnable() {
            @Override
            public void run() {
                setAspectRatio(image);
                setAspectRatio(overlay);
                setAspectRatio(viewPager);
            }
        });
        isViewBound = false;
    }

    /**
     * Height comes from the measured width and the screen size class. For a width of 1200, large
     * screens get 600 and extra-large screens get 400. Normal, small, undefined and any other
     * class get a square 1200.
     */
    private void setAspectRatio(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int width = view.getMeasuredWidth();
        int orientation = context.getResources().getConfiguration().orientation;
        // The mask keeps only the screen size bits of screenLayout and drops the other flags
        // packed into the same int.
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                layoutParams.height = width;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                layoutParams.height = width / 2;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                layoutParams.height = width / 3;
                break;
            default:
                layoutParams.height = width;
                break;
        }

        view.setLayoutParams(layoutParams);
    }

    /**
     * Only the neighbours on either side are reset to the default dot, with wrap-around. With 4
     * dots, position 0 resets dots 3 and 1. The selected dot is drawn last, so with a single dot,
     * where previous and next are both 0, it still ends up selected. Positions at or beyond the
     * dot count change nothing.
     */
    private void setPageIndicator(int position) {
        if(position < paginationDots.length) {
            int previous = position == 0 ? paginationDots.length - 1 : position - 1;
            int next = position == paginationDots.length - 1 ? 0 : position + 1;
            ((ImageView)pageIndicator.getChildAt(previous)).setImageDrawable(getResources().getDrawable(R.drawable.spotlight_carousel_default_dot));
            ((ImageView)pageIndicator.getChildAt(next)).setImageDrawable(getResources().getDrawable(R.drawable.spotlight_carousel_default_dot));
            ((ImageView)pageIndicator.getChildAt(position)).setImageDrawable(getResources().getDrawable(R.drawable.spotlight_carousel_selected_dot));
        }
    }

    /**
     * Each dot gets the half margin on both sides, so neighbouring dots sit two half margins
     * apart; dots are appended after any children pageIndicator already has.
     */
    private void setPaginationDots(int dotsCount) {
        paginationDots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            paginationDots[i] = new ImageView(getContext());
            paginationDots[i].setImageDrawable(getResources().getDrawable(R.drawable.spotlight_carousel_default_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int marginSpace = (int) getResources().getDimension(R.dimen.spotlight_carousel_pagination_dot_half_margin);
            params.setMargins(marginSpace, 0, marginSpace, 0);
            pageIndicator.addView(paginationDots[i], params);
        }
    }

    /**
     * The horizontal margin is the grid margin plus one column space, and the top and bottom get
     * the half gutter; this replaces the view's own layout params.
     */
    private void setViewMargins() {
        GridSize gridSize = styleSheet.getGridSize();
        int margin = gridSize.getMarginSpace() + gridSize.getColumnSpace();
        int paddingTop = (int) getResources().getDimension(R.dimen.gutter_half);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, paddingTop, margin, paddingTop);
        setLayoutParams(params);
    }

    public SpotlightCarouselViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Dots are created only on the first call; later calls keep the first count whatever size is
     * passed and just select dot 0 again.
     */
    public void initPageIndicator(int size) {
        if(paginationDots == null) {
            setPaginationDots(size);
        }

        setPageIndicator(0);
    }

    public boolean isViewBound() {
        return isViewBound;
    }

    public void setImage(String imageUrl) {
        bindImage(image, imageUrl);
    }

    public void setIsViewBound(boolean isViewBound) {
        this.isViewBound = isViewBound;
    }

    public void setLeftNavigationImage(String imageUrl) {
        bindImage(leftNavigation, imageUrl);
    }

    /**
     * Both buttons tint on touch-down, then on touch-up clear the tint, move the pager by one page
     * and dispatch the element's navigation methods. ViewPager clamps an out-of-range item, so
     * left on page 0 stays on page 0 but still dispatches. Returning true consumes every event for
     * the button.
     */
    public void setNavigationOnTouchListener(final SpotlightCarouselElement spotlightCarousel, final SpotlightCarouselViewPager viewPager, final String ownerId, final MethodsDispatcher methodsDispatcher) {
        leftNavigation.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    leftNavigation.setColorFilter(ContextCompat.getColor(context, R.color.primary_glass_1), PorterDuff.Mode.MULTIPLY);
                    break;
                case MotionEvent.ACTION_UP:
                    leftNavigation.clearColorFilter();
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    methodsDispatcher.dispatchMethods(ownerId, spotlightCarousel.leftNavigation().onItemSelected());
                    break;
            }
            return true;
        });

        rightNavigation.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    rightNavigation.setColorFilter(ContextCompat.getColor(context, R.color.primary_glass_1), PorterDuff.Mode.MULTIPLY);
                    break;
                case MotionEvent.ACTION_UP:
                    rightNavigation.clearColorFilter();
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    methodsDispatcher.dispatchMethods(ownerId, spotlightCarousel.rightNavigation().onItemSelected());
                    break;
            }
            return true;
        });

        // Comparing the starting X position and the releasing X position to determine swipe direction.
        viewPager.setOnTouchListener(new TouchEventHandler(context) {
            @Override
            public void onSwipeRight(){
                methodsDispatcher.dispatchMethods(ownerId, spotlightCarousel.onSwipeRight());
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }

            @Override
            public void onSwipeLeft(){
                methodsDispatcher.dispatchMethods(ownerId, spotlightCarousel.onSwipeLeft());
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }

            // Always returns true, so the pager's own drag handling never receives these events
            // and the pager moves only through setCurrentItem in the swipe callbacks.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startingXPosition = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        releasedXPosition = event.getX();
                        // Example: down at X 300 and up at 200 is a distance of 100, above 50.
                        // Since the start is greater than the release, onSwipeRight runs,
                        // dispatching onSwipeRight and advancing the pager by one.
                        if (Math.abs(releasedXPosition - startingXPosition) > MIN_SWIPING_DISTANCE) {
                            if (startingXPosition > releasedXPosition) {
                                onSwipeRight();
                            } else { // swipe left
                                onSwipeLeft();
                            }
                        }
                        break;
                }

                return true;
            }
        });
    }

    public void setPageChangeListener() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The modulo maps pager positions beyond the dot count back into range, so with 5
                // dots position 7 selects dot 2.
                setPageIndicator(position % paginationDots.length);
            }
        });
    }

    public void setRightNavigationImage(String imageUrl) {
        bindImage(rightNavigation, imageUrl);
    }
}

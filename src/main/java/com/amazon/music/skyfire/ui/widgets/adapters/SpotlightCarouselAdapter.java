/*
 * Feeds slide views to a ViewPager as a carousel that seems endless: it reports LOOPS times as
 * many pages as there are slides, maps each pager position back to a slide with a modulo, and
 * offers a middle starting page so the user can swipe far in either direction.
 */
package com.amazon.music.skyfire.ui.widgets.adapters;

import Touch.WidgetsInterface.v1_0.SpotlightCarouselSlideElement;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.music.skyfire.ui.widgets.views.SpotlightCarouselSlideView;

import java.util.List;

public class SpotlightCarouselAdapter extends PagerAdapter {
    private static final int LOOPS = 1000;
    /**
     * The slide count and starting page are fixed at construction, so later changes to the size of
     * the slides list do not reach getCount.
     */
    private final int NUM_OF_SLIDES;
    private final int FIRST_SLIDE;
    private final Context context;
    private final String ownerId;
    private final MethodsDispatcher methodsDispatcher;
    private final List<SpotlightCarouselSlideElement> slides;

    public SpotlightCarouselAdapter(Context context,
                                  String ownerId,
                                  MethodsDispatcher methodsDispatcher,
                                  List<SpotlightCarouselSlideElement> slides) {
        this.context = context;
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.slides = slides;
        NUM_OF_SLIDES = slides.size();
        // Since N*1000/2 is N*500, a multiple of N, the start page always maps to slide 0; for
        // example, 3 slides give 1500, and 1500 % 3 = 0.
        FIRST_SLIDE  = (NUM_OF_SLIDES * LOOPS)/2;
    }

    /**
     * Takes a slide index from 0 to size-1, not a pager position, and returns the view itself as
     * the page key, which is what isViewFromObject compares by identity.
     */
    public Object createSlide(ViewGroup collection, int position) {
        SpotlightCarouselSlideView view = new SpotlightCarouselSlideView(context);

        SpotlightCarouselSlideElement slide = slides.get(position);
        view.setPrimaryText(slide.primaryText());
        view.setSecondaryText(slide.secondaryText());
        view.setTertiaryText(slide.tertiaryText());
        view.setPrimaryCallToAction(ownerId, methodsDispatcher, slide.callToAction());
        view.setSecondaryCallToAction(ownerId, methodsDispatcher, slide.secondaryCallToAction());

        collection.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((SpotlightCarouselSlideView)view);
    }

    @Override
    public int getCount() {
        return LOOPS * NUM_OF_SLIDES;
    }

    /**
     * Gets the index of the starting view
     *
     * @return index of the starting view
     */
    public int getFirstPage() {
        return FIRST_SLIDE;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        return createSlide(collection, position % NUM_OF_SLIDES);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

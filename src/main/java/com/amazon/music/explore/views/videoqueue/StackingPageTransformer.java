/*
 * Animates ViewPager page changes so that a page scrolling off to the left shrinks slightly and
 * stays nearly in place while the next page scrolls in.
 */
package com.amazon.music.explore.views.videoqueue;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class StackingPageTransformer implements ViewPager.PageTransformer {

    private static final float SCALE = 0.98f;
    private static final float SLIDE = 0.02f;

    @Override
    public void transformPage(@NonNull View view, float position) {

        int width = view.getWidth();
        // Any position outside this range that is at most 1, including positions left of -1, is
        // reset to full size with no offset.
        if (-1 <= position && position <= 0) { // Moving page left
            float scale = (1 - Math.abs(position)) * (1 - SCALE) + SCALE;
            view.setScaleX(scale);
            view.setScaleY(scale);
            float slide = SLIDE - (1 - Math.abs(position)) * SLIDE;


            // At position -1, scale is 0.98 and slide is 0.02, so the translation is 0.96 of the
            // width. This cancels all but 4% of the scroll offset.
            view.setTranslationX(-position * width - (1-scale) * view.getWidth() - slide * view.getWidth());
        } else if (position <= 1){
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        }
    }
}

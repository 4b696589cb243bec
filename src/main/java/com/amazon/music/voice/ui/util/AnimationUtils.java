package com.amazon.music.voice.ui.util;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Assorted utilities for dealing with animations.
 */
public class AnimationUtils {

    /**
     * Constructs an animation for collapsing a view.
     *
     * @param view         The view to be collapsed.
     * @param animateAlpha <code>true</code> if the view should fade out as it is scaled in
     *                     size.
     * @return The collapse animation.
     */
    public static Animation newCollapseAnimation(final View view,
                                                 final boolean animateAlpha) {
        // The starting height is captured once; each frame shrinks from this value, not from the
        // current height.
        final int initialHeight = view.getHeight();
        final Animation restSize = new Animation() {
            @Override
            protected void applyTransformation(
                    final float interpolatedTime, final Transformation t) {
                // At the very end the view is set to GONE instead of height 0, so it is taken out
                // of layout entirely.
                if (interpolatedTime == 1.0f) {
                    view.setVisibility(View.GONE);
                } else {
                    final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    // This truncates toward zero. For example, with a height of 200 at time 0.5,
                    // the new height is 100.
                    layoutParams.height =
                            initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }

                if (animateAlpha) {
                    view.setAlpha(1.0f - interpolatedTime);
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        final Resources res = view.getContext().getResources();
        // The duration is one millisecond per dp of height. For example, 300 px at density 2.0
        // gives 150 ms.
        final int durationScalar = (int) (initialHeight / res.getDisplayMetrics().density);
        restSize.setDuration(durationScalar);

        return restSize;
    }

}

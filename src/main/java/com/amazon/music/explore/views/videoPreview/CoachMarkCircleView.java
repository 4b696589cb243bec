/*
 * Inflates three circle images, sizes each one as a fraction of the screen width, and makes the
 * largest one shrink and grow back in a repeating pulse. init runs from both constructors: it
 * reads the screen width before sizing the circles, then starts the animation. The detach callback
 * cancels the pulse while the view is off screen, and the attach callback starts it again when the
 * view returns.
 */
package com.amazon.music.explore.views.videoPreview;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.amazon.music.explore.R;
import com.amazon.music.skyfire.ui.utils.ScreenUtils;

/**
 * A CoachMarkCircleView shows three circles sized relative to the screen width,
 * the largest of which pulses continuously.
 */
public class CoachMarkCircleView extends FrameLayout {

    /**
     * Circle diameters as fractions of the screen width; on a 1080 px wide screen they give 15,
     * 67, 135 and 146 px.
     */
    private final double SMALL_CIRCLE_RATIO = .01449;
    private final double MEDIUM_CIRCLE_RATIO = .0628;
    private final double LARGE_CIRCLE_RATIO = .1256;
    private final double EXPANDED_LARGE_CIRCLE_RATIO = .13526;
    /**
     * Length in milliseconds of one shrink or one grow; with reverse repeat, a full pulse takes
     * 2000 ms.
     */
    private final int PULSE_ANIMATION_DURATION = 1000;
    private final Context context;
    private ImageView largeCircle;
    private ObjectAnimator pulseAnimator;
    private float screenWidth;

    public CoachMarkCircleView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CoachMarkCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Animate the large circle to shrink and expand infinitely.
     */
    private void animateLargeCircle() {
        // LARGE_CIRCLE_RATIO / EXPANDED_LARGE_CIRCLE_RATIO
        float newScale = 0.928582F;

        // The large circle is laid out at the expanded size, so scaling it by newScale brings it
        // down to the plain large size. Both axes take the same value so the circle stays round.
        PropertyValuesHolder scaleFactorX = PropertyValuesHolder.ofFloat(
                "scaleX",
                newScale
        );

        PropertyValuesHolder scaleFactorY = PropertyValuesHolder.ofFloat(
                "scaleY",
                newScale
        );

        // create ObjectAnimator and repeat it
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
                largeCircle,
                scaleFactorX,
                scaleFactorY);
        objectAnimator.setDuration(PULSE_ANIMATION_DURATION);
        objectAnimator.setInterpolator(new FastOutSlowInInterpolator());
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        // Reverse mode with an infinite count plays the shrink and then the grow back, instead of
        // jumping back to full size on each cycle.
        objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        objectAnimator.start();
        // Kept so the attach and detach callbacks can stop and restart this same animator.
        pulseAnimator = objectAnimator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isStarted check avoids restarting an animator that is already running, such as the
        // one started from init.
        if (pulseAnimator != null && !pulseAnimator.isStarted()) {
            pulseAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (pulseAnimator != null) {
            // Cancelling on detach stops the endless animation while the view is not shown.
            pulseAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    private void init() {
        inflate(context, R.layout.coach_mark_circle_layout, this);

        // Must be read before the setCircleView calls, which multiply by it.
        screenWidth = ScreenUtils.getScreenWidth(context);

        largeCircle = findViewById(R.id.coach_mark_large_circle);
        // The large circle starts at the expanded size, which the pulse then shrinks from.
        setCircleView(largeCircle, EXPANDED_LARGE_CIRCLE_RATIO);

        ImageView mediumCircle = findViewById(R.id.coach_mark_medium_circle);
        setCircleView(mediumCircle, MEDIUM_CIRCLE_RATIO);

        ImageView smallCircle = findViewById(R.id.coach_mark_small_circle);
        setCircleView(smallCircle, SMALL_CIRCLE_RATIO);

        animateLargeCircle();
    }

    /**
     * Sets the height and width of a circle ImageView based on the given ratio.
     *
     * @param circle   ImageView containing a circle.
     * @param newRatio The ratio of the screen width to size the circle ImageView to.
     */
    private void setCircleView(ImageView circle, double newRatio) {
        // The cast truncates, so 1080 × 0.0628 = 67.8 becomes 67 px. The params are changed in
        // place during construction, before the view's first layout.
        circle.getLayoutParams().height = (int) (screenWidth * newRatio);
        circle.getLayoutParams().width = (int) (screenWidth * newRatio);
    }
}

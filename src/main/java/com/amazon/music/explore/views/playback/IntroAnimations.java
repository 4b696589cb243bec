package com.amazon.music.explore.views.playback;

import android.animation.Animator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.music.explore.R;
import com.amazon.music.skyfire.ui.managers.CountDownTimerManager;
import com.amazon.music.skyfire.ui.managers.ObjectAnimatorManager;
import com.amazon.music.skyfire.ui.utils.ScreenUtils;

/**
 * Animation for playback view
 */
public class IntroAnimations {
    /** Percentage of panning, based on image size */
    private static final float PANNING_PERCENTAGE = 0.1f;
    /** Scale to zoom image to */
    private static final float IMAGE_ZOOM_SCALE = 1.1f;

    /** Caption animations duration */
    private static final long CAPTION_ANIMATIONS_DURATION_MS = 1000;
    /** Image zoom duration */
    private static final long IMAGE_ZOOM_DURATION_MS = 20000;
    /** Playback view fade in duration */
    private static final long PLAYBACK_VIEW_FADE_IN_DURATION_MS = 500;

    /**
     * Fades the whole playback container in; created in start and then stopped in removeAnimators,
     * so removeAnimators needs start to have run first.
     */
    private static ObjectAnimatorManager viewContainerAlphaAnimator;

    /** To animate the caption, as it moves up and fades in */
    private static ObjectAnimatorManager captionTranslateAnimator;
    /**
     * Both caption animators run for CAPTION_ANIMATIONS_DURATION_MS, so the slide up and the fade
     * in finish together.
     */
    private static ObjectAnimatorManager captionAlphaAnimator;

    /** To animate the image, as it zooms and pans */
    private static ObjectAnimatorManager imageScaleXAnimator;
    /**
     * Both scale animators get the same target and duration, so the image zooms evenly without
     * distortion.
     */
    private static ObjectAnimatorManager imageScaleYAnimator;
    /**
     * Animates "x" to a negative offset, moving the image left by a share of its width.
     */
    private static ObjectAnimatorManager panningAnimator;
    /** Manages the panning time due to orientation changes */
    private static CountDownTimerManager panningTimer;

    /**
     * The caption slides from playback_caption_y_offset pixels below its laid out Y back to that
     * Y. It reads getY() at call time, so it must run after layout, which is why it runs when the
     * container fade ends.
     */
    private static void createCaptionAnimators(final TextView caption) {
        captionTranslateAnimator = new ObjectAnimatorManager(caption, "y");
        int yOffset = caption.getResources().getDimensionPixelSize(R.dimen.playback_caption_y_offset);
        captionTranslateAnimator.setFloatValues(caption.getY() + yOffset, caption.getY());
        captionTranslateAnimator.setDuration(CAPTION_ANIMATIONS_DURATION_MS);

        captionAlphaAnimator = new ObjectAnimatorManager(caption, "alpha");
        captionAlphaAnimator.setFloatValues(0, 1f);
        captionAlphaAnimator.setDuration(CAPTION_ANIMATIONS_DURATION_MS);
    }

    private static void createPanningAnimator(final ImageView image) {
        panningAnimator = new ObjectAnimatorManager(image, "x");
        // Only an end value is given, so the animation starts from the current X. For a 1200 px
        // wide image the end X is -120.
        panningAnimator.setFloatValues(-image.getWidth() * PANNING_PERCENTAGE);
        panningAnimator.setDuration(IMAGE_ZOOM_DURATION_MS);

        // The timer only tracks how much panning time is left
        panningTimer = new CountDownTimerManager(IMAGE_ZOOM_DURATION_MS, 1000) {
            @Override
            public void onFinished() {
                // Not needed
            }

            @Override
            public void onTicked(long millisUntilFinished) {
                // Not needed
            }
        };
    }

    /**
     * With only an end value, the zoom goes from the current scale to 1.1 over 20 seconds,
     * matching the panning duration.
     */
    private static void createZoomAnimators(final ImageView image) {
        imageScaleXAnimator = new ObjectAnimatorManager(image, "scaleX");
        imageScaleXAnimator.setFloatValues(IMAGE_ZOOM_SCALE);
        imageScaleXAnimator.setDuration(IMAGE_ZOOM_DURATION_MS);

        imageScaleYAnimator = new ObjectAnimatorManager(image, "scaleY");
        imageScaleYAnimator.setFloatValues(IMAGE_ZOOM_SCALE);
        imageScaleYAnimator.setDuration(IMAGE_ZOOM_DURATION_MS);
    }

    /**
     * When the device is rotated, the image is resized and the panning animation is refreshed.
     * The share of the panning already done is kept, so the image continues from its
     * relative position for the time left instead of starting over.
     *
     * @param image Background image being panned.
     */
    public static void onRotate(final ImageView image) {
        // The layout params width must be set to the new screen based width before it is read
        // below as fullImageWidth.
        resizeBackgroundImage(image);

        // The panning has not started yet while the container is still fading in
        if (panningTimer == null || panningAnimator == null) {
            return;
        }

        // Both are stopped before the position is read, so the X read next does not move during
        // the calculation.
        panningTimer.stop();
        panningAnimator.stop();

        // getWidth is still the width before resizing, because the new layout params have not been
        // laid out yet, while getLayoutParams().width is the width just set.
        int imageWidth = image.getWidth();
        int fullImageWidth = image.getLayoutParams().width;
        /*
         * Share of the panning done, relative to the image width before resizing:
         *      percentagePanningDone = |currentPosition / widthImage|
         * The image is then placed at the same share of the new width.
         */
        float percentagePanningDone = Math.abs(image.getX() / imageWidth);

        // Example: an old width of 1000 and X of -50 give 0.05; with a new width of 1500 the image
        // is placed at X = -75.
        image.setX(-fullImageWidth * percentagePanningDone);

        // The end point is recalculated for the new width, so the remaining movement ends at 10
        // percent of it. The duration is the time the timer still had left.
        panningAnimator.setFloatValues(-fullImageWidth * PANNING_PERCENTAGE);
        panningAnimator.setDuration(panningTimer.getMsLeftUntilFinished());

        // If no time is left the panning has already finished, so it is not restarted.
        if (panningTimer.getMsLeftUntilFinished() != 0) {
            startPanningAnimator();
        }
    }

    /**
     * Assures all animations stop before removing the view
     */
    public static void removeAnimators() {
        // Every field here is assigned only after the fade in starts or ends. The caption, zoom and
        // panning fields stay null until the container fade has ended, so they are skipped until
        // then.
        viewContainerAlphaAnimator.stop();

        if (panningTimer == null) {
            return;
        }

        captionTranslateAnimator.stop();
        captionAlphaAnimator.stop();

        imageScaleXAnimator.stop();
        imageScaleYAnimator.stop();
        panningAnimator.stop();
        panningTimer.stop();
    }

    /**
     * Image needs to be wider than the screen, so the panning animation has enough space for its movement.
     * In landscape the navigation bar size is added as well.
     */
    public static void resizeBackgroundImage(final ImageView image) {
        int screenWidth = ScreenUtils.getScreenWidth(image.getContext());
        // The extra 10 percent equals the panning distance, so the image still covers the screen
        // at the end of the pan.
        screenWidth += (int)(screenWidth * PANNING_PERCENTAGE);

        if (ScreenUtils.isLandscape(image.getContext())) {
            screenWidth += ScreenUtils.getNavbarSize(image.getContext());
        }

        // The height stays MATCH_PARENT; only the width is set explicitly, and onRotate reads it
        // back.
        image.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public static void start(final FrameLayout viewContainer, final TextView caption, final ImageView backgroundImage) {
        // Hide the whole playback view, so we can use a fadeIn once everything is ready
        viewContainer.setAlpha(0f);
        // The caption starts transparent so that it can fade in on its own after the container has
        // appeared.
        caption.setAlpha(0f);

        startAlphaAnimation(viewContainer, caption, backgroundImage);
    }

    /**
     * The caption and image animators are only created when this fade ends, so their start values
     * come from a laid out view.
     */
    private static void startAlphaAnimation(final FrameLayout viewContainer, final TextView caption, final ImageView backgroundImage) {
        viewContainerAlphaAnimator = new ObjectAnimatorManager(viewContainer, "alpha");
        viewContainerAlphaAnimator.setFloatValues(0f, 1f);
        viewContainerAlphaAnimator.setDuration(PLAYBACK_VIEW_FADE_IN_DURATION_MS);
        viewContainerAlphaAnimator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                // Caption and image animations start once the view has faded in
                createCaptionAnimators(caption);
                createZoomAnimators(backgroundImage);
                createPanningAnimator(backgroundImage);

                startCaptionAnimators();
                startZoomAnimators();
                startPanningAnimator();
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
                // Not needed
            }

            @Override
            public void onAnimationRepeat(final Animator animation) {
                // Not needed
            }
        });
        // A cancelled fade never reaches onAnimationEnd, so the caption and image animators are
        // then never created.
        viewContainerAlphaAnimator.start();
    }

    private static void startCaptionAnimators() {
        captionTranslateAnimator.start();
        captionAlphaAnimator.start();
    }

    private static void startPanningAnimator() {
        panningAnimator.start();
        // The timer starts together with the animator, so its remaining time equals the remaining
        // pan duration that onRotate uses.
        panningTimer.start();
    }

    private static void startZoomAnimators() {
        imageScaleXAnimator.start();
        imageScaleYAnimator.start();
    }
}

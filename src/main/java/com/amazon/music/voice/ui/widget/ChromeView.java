package com.amazon.music.voice.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.amazon.music.voice.R;
import com.amazon.music.voice.ui.internal.util.DisplayUtils;

/**
 * Displays the voice chrome.
 * <p>
 * This View subclass is responsible for rendering the voice chrome.
 */
public final class ChromeView extends View {

    /**
     * Value is an amplitude to use while processing. 1 means full intensity. 0 means no signal.
     */
    private static final float PROCESSING_LEVEL = 0.25f;

    /**
     * Used to animate changes to the level of the chrome.
     */
    private ObjectAnimator listeningAnimator;

    /**
     * Used to animate the chrome while processing.
     */
    private ValueAnimator processingAnimator;

    /**
     * Used to animate chrome when response is ready.
     */
    private ValueAnimator responseAnimator;

    /**
     * Interpolator used to give the animation a natural feel.
     */
    private Interpolator decelerateInterpolator;

    /**
     * Height in pixels of the background of the chrome.
     */
    private int chromeHeight;

    /**
     * Top background color of the view.
     */
    private int backgroundColor;

    /**
     * Drawable used to draw the bars of the chrome.
     */
    private Drawable chromeProcessingDrawable1;

    /**
     * Drawable used to draw the bars of the chrome.
     */
    private Drawable chromeProcessingDrawable2;

    /**
     * Drawable used to draw the bars of the chrome.
     */
    private Drawable chromeMiddleDrawable;

    /**
     * Drawable used to draw the bars of the chrome.
     */
    private Drawable chromeProcessingDrawable4;

    /**
     * Drawable used to draw the bars of the chrome.
     */
    private Drawable chromeProcessingDrawable5;

    /**
     * Paint used to draw the background of the view.
     */
    private Paint paint;

    /**
     * Level that is targeted for the level animator to achieve by a set time.
     */
    private float level;

    /**
     * Level used to render the current chrome state.
     */
    private float renderLevel;

    /**
     * Enables the use of the processing animation to animate chrome drawables.
     */
    private boolean drawProcessingDrawables = false;

    /**
     * Basic ctor.
     *
     * @param context The Context to create the view and allows access to application resources.
     * @param attrs   View attributes specified in XML.
     */
    public ChromeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    /**
     * The animator starts from the current render level to the value set in setLevelAnimated; only
     * the end value is supplied there, so each start begins from wherever renderLevel is at that
     * moment.
     */
    private void createListeningAnimator() {
        listeningAnimator = new ObjectAnimator();
        listeningAnimator.setTarget(this);
        listeningAnimator.setProperty(RENDER_LEVEL);
        // decelerateInterpolator is still null here, because initialize creates it only after the
        // animators, so this animator keeps the default interpolator.
        listeningAnimator.setInterpolator(decelerateInterpolator);
        listeningAnimator.setDuration(350);
    }

    private void createProcessingAnimator() {
        // Each half cycle fades from opaque (255) to transparent (0) in 150 ms, and REVERSE brings
        // it back, so a full pulse takes 300 ms and never ends until cancelled.
        processingAnimator = ValueAnimator.ofInt(255, 0);
        processingAnimator.setDuration(150L);
        processingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        processingAnimator.setRepeatMode(ValueAnimator.REVERSE);
        processingAnimator.setInterpolator(new LinearInterpolator());
        processingAnimator.addUpdateListener(createProcessingAnimatorUpdateListener());
    }

    private ValueAnimator.AnimatorUpdateListener createProcessingAnimatorUpdateListener() {

        return new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Bars 1, middle and 5 follow the animated alpha while bars 2 and 4 take its
                // complement, so at value 200 the first group draws at 200 and the second at 55.
                chromeProcessingDrawable1.setAlpha((Integer) animation.getAnimatedValue());
                chromeMiddleDrawable.setAlpha((Integer) animation.getAnimatedValue());
                chromeProcessingDrawable5.setAlpha((Integer) animation.getAnimatedValue());

                // The value stays within 0..255, so 255 minus it is never negative and Math.abs
                // leaves it unchanged.
                chromeProcessingDrawable2.setAlpha(Math
                        .abs(255 - ((Integer) animation.getAnimatedValue()).intValue()));
                chromeProcessingDrawable4.setAlpha(Math
                        .abs(255 - ((Integer) animation.getAnimatedValue()).intValue()));

                postInvalidateOnAnimation();
            }
        };
    }

    private void createResponseAnimator() {
        // The middle bar pulses from transparent to opaque over 800 ms and back, repeating until
        // cancelled.
        responseAnimator = ValueAnimator.ofInt(0, 255);
        responseAnimator.setDuration(800L);
        responseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        responseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        responseAnimator.setInterpolator(new LinearInterpolator());
        responseAnimator.addUpdateListener(createResponseAnimatorUpdateListener());
    }

    /**
     * The middle bar is drawn last so it sits on top of any processing bars.
     */
    private void drawChromeDrawables(Canvas canvas) {
        if (drawProcessingDrawables) {
            chromeProcessingDrawable1.draw(canvas);
            chromeProcessingDrawable2.draw(canvas);
            chromeProcessingDrawable4.draw(canvas);
            chromeProcessingDrawable5.draw(canvas);
        }
        chromeMiddleDrawable.draw(canvas);
    }

    /**
     * Hiding the processing bars also restores the middle bar to full opacity, since either
     * animator may have left it partly transparent.
     */
    private void hideProcessingChromeDrawables() {
        drawProcessingDrawables = false;
        resetMiddleChromeDrawable();
        postInvalidateOnAnimation();
    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ChromeView, 0,
                0);

        try {
            // Without the attribute, the band height defaults to 8 dp converted to pixels.
            chromeHeight = a.getDimensionPixelSize(R.styleable.ChromeView_chromeHeight,
                    DisplayUtils.transformDpiToPx(context, 8));

            chromeProcessingDrawable1 = a.getDrawable(R.styleable.ChromeView_chrome1);
            chromeProcessingDrawable2 = a.getDrawable(R.styleable.ChromeView_chrome2);
            chromeMiddleDrawable = a.getDrawable(R.styleable.ChromeView_chromeMiddle);
            chromeProcessingDrawable4 = a.getDrawable(R.styleable.ChromeView_chrome4);
            chromeProcessingDrawable5 = a.getDrawable(R.styleable.ChromeView_chrome5);

            // Each drawable is mutated so that alpha and bounds changes stay within this view
            // rather than reaching other users of the same resource.
            mutateChromeDrawables();
            // This must run after the drawables are loaded, so the middle bar starts opaque.
            hideProcessingChromeDrawables();

            // Fully opaque blue by default
            backgroundColor = a.getColor(R.styleable.ChromeView_colour, 0xFF0000FF);
        } finally {
            // The TypedArray is recycled even if reading an attribute throws.
            a.recycle();
        }

        paint = new Paint();

        createListeningAnimator();
        createProcessingAnimator();
        createResponseAnimator();

        decelerateInterpolator = new DecelerateInterpolator(1.72f);
    }

    private void mutateChromeDrawables() {
        if (chromeProcessingDrawable1 != null) {
            chromeProcessingDrawable1.mutate();
        }
        if (chromeProcessingDrawable2 != null) {
            chromeProcessingDrawable2.mutate();
        }
        if (chromeMiddleDrawable != null) {
            chromeMiddleDrawable.mutate();
        }
        if (chromeProcessingDrawable4 != null) {
            chromeProcessingDrawable4.mutate();
        }
        if (chromeProcessingDrawable5 != null) {
            chromeProcessingDrawable5.mutate();
        }
    }

    private void resetMiddleChromeDrawable() {
        if (chromeMiddleDrawable != null) {
            chromeMiddleDrawable.setAlpha(255);
        }
    }

    /**
     * The width is split into five slots, and each outer bar overlaps its neighbour by 20% of a
     * slot. With a width of 500, the slot is 100 and the offset is 20, so bar 1 spans 0..120, bar
     * 2 spans 80..220, bar 4 spans 280..420 and bar 5 spans 380..500.
     */
    private void setProcessingDrawablesBounds() {
        int width = getWidth();
        int height = getHeight();

        // Integer division drops any remainder, and bar 5 is the one that absorbs it by extending
        // to the full width.
        int anchor = width / 5;
        int offset = (int) (anchor * 0.20f);

        chromeProcessingDrawable1.setBounds(0, 0, anchor + offset, height);
        chromeProcessingDrawable2.setBounds(anchor - offset, 0, anchor * 2 + offset, height);
        chromeProcessingDrawable4.setBounds(anchor * 3 - offset, 0, anchor * 4 + offset, height);
        chromeProcessingDrawable5.setBounds(anchor * 4 - offset, 0, width, height);
    }

    /**
     * Get the animator update listener for the response animation.
     *
     * @return A new animator update listener.
     */
    public ValueAnimator.AnimatorUpdateListener createResponseAnimatorUpdateListener() {
        return new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                chromeMiddleDrawable.setAlpha((Integer) animation.getAnimatedValue());
                postInvalidateOnAnimation();
            }
        };
    }

    /**
     * Get the chrome level, a value between 0 and 1.
     *
     * @return The chrome level.
     */
    public float getLevel() {
        return level;
    }

    /**
     * Get the animating level.
     *
     * @return The animating level.
     */
    float getRenderLevel() {
        return renderLevel;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        paint.setColor(backgroundColor);
        // The fill starts at chromeHeight, so the top band of that height is left for the bars
        // drawn over it.
        canvas.drawRect(0, chromeHeight, width, height, paint);

        // min level is 25% -- this gives the middle bar a minimum width
        float interpolatedLevel = renderLevel * 0.75f + 0.25f;

        int middleBarWidth = (int) (interpolatedLevel * width);
        int left = (width - middleBarWidth) / 2;
        chromeMiddleDrawable.setBounds(left, 0, left + middleBarWidth, height);

        // Set the bounds for our process chrome drawables
        setProcessingDrawablesBounds();
        drawChromeDrawables(canvas);
    }

    /**
     * Set the view immediately to the given level. No animations or interpolation.
     *
     * @param level A value between 0 and 1 indicating the level to draw the chrome.
     */
    public void setLevel(float level) {
        // An unchanged level returns early, so a running animation is not cancelled by a repeated
        // value.
        if (this.level == level) {
            return;
        }
        this.level = level;
        if (listeningAnimator != null) {
            // Cancelling first stops a running animation from overwriting the render level set
            // just below.
            stopListeningAnimation();
        }
        renderLevel = level;
        postInvalidateOnAnimation();
    }

    /**
     * Animate the chrome from its current value to the level specified
     * by the method parameter. The animation updates the render level,
     * which is used for drawing.
     *
     * @param level A value between 0 and 1 indicating the level to draw the chrome.
     */
    public void setLevelAnimated(float level) {
        // When the target equals the last requested level, no new animation starts, even if the
        // previous one was cancelled part way.
        if (this.level == level) {
            return;
        }
        this.level = level;
        listeningAnimator.setFloatValues(level);
        listeningAnimator.start();
    }

    /**
     * Set the animating level.
     *
     * @param renderLevel The animating level.
     */
    void setRenderLevel(float renderLevel) {
        // Invalidating only on change avoids redrawing for repeated animator frames.
        if (this.renderLevel != renderLevel) {
            this.renderLevel = renderLevel;
            postInvalidateOnAnimation();
        }
    }

    /**
     * Start the ValueAnimator that controls the rendering of processing chrome.
     */
    public void startProcessingAnimation() {
        // Stopping everything first makes the processing and response states mutually exclusive.
        // The flag is set after this call because stopping hides the processing bars.
        stopAllAnimations();
        setLevel(PROCESSING_LEVEL);
        drawProcessingDrawables = true;
        processingAnimator.start();
    }

    /**
     * Start the ValueAnimator that controls the rendering of response chrome.
     */
    public void startResponseAnimation() {
        stopAllAnimations();
        // The response pulse plays on a full-width middle bar.
        setLevel(1f);
        responseAnimator.start();
    }

    /**
     * Stop all animation ValueAnimators.
     */
    public void stopAllAnimations() {
        stopProcessingAnimation();
        stopResponseAnimation();
        stopListeningAnimation();
    }

    /**
     * Stop the ValueAnimator that controls the animation for listening chrome.
     */
    public void stopListeningAnimation() {
        if (listeningAnimator != null) {
            listeningAnimator.cancel();
        }
    }

    /**
     * Stop the ValueAnimator that controls the animation for processing chrome.
     */
    public void stopProcessingAnimation() {
        if (processingAnimator != null) {
            processingAnimator.cancel();
        }
        // The processing bars are hidden even when the animator is null, so stopping is always
        // safe to call more than once.
        hideProcessingChromeDrawables();
    }

    /**
     * Stop the ValueAnimator that controls the animation for responding chrome.
     */
    public void stopResponseAnimation() {
        if (responseAnimator != null) {
            responseAnimator.cancel();
        }
        hideProcessingChromeDrawables();
    }

    /**
     * Animatable property used to set the render level through animation.
     */
    static final Property<ChromeView, Float> RENDER_LEVEL =
            new Property<ChromeView, Float>(Float.class, "renderLevel") {
                @Override
                public Float get(ChromeView chromeView) {
                    return chromeView.getRenderLevel();
                }

                @Override
                public void set(ChromeView chromeView, Float value) {
                    chromeView.setRenderLevel(value);
                }
            };
}

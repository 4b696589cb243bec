/*
 * Draws a row of page-indicator circles for a horizontally swiped pager and moves the highlighted
 * circle as the current page changes. Callers set the page count and the visible-dot limit, which
 * rebuild the list of Dot objects, then report page changes through setCurrentDotIndex. When there
 * are no more pages than visible dots, each dot stands for one page. Otherwise only
 * visibleDotCount dots are shown, the dots at a truncated end are drawn smaller, and the row
 * slides by one small-dot step with a short animation once the highlight nears an edge. onDraw
 * walks the Dot list, adding each dot's size plus margin to a running x offset that starts at
 * startPosX, and mirrors x for right-to-left layouts.
 */
package com.amazon.music.explore.views.swipeablePages.indicators;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.amazon.music.explore.R;

import java.util.ArrayList;

/**
 * Custom view to display an indicator with dots to show the pages
 * in a horizontal swipe-able view.
 */
public class CarouselDotsIndicatorView extends View {
    private static final String ILLEGAL_STATE_MSG = "Dot count smaller than ";
    /**
     * Smallest allowed visibleDotCount. At 6, the PERIPHERY and PENULTIMATE slots never coincide
     * with slot 0, and both the forward and backward simple-step ranges in the reset methods stay
     * non-empty (positions 0 to 2 forward, 3 to 5 backward).
     */
    private static final int MIN_VISIBLE_DOT_COUNT_THRESHOLD = 6;
    private static final int DEFAULT_VISIBLE_DOT_COUNT = 10;
    /**
     * Forward steps stay simple while the selected dot sits before position visibleDotCount - 3.
     * From there the row slides instead, so the highlight never moves onto the two shrunken
     * trailing dots.
     */
    private static final int DOT_COUNT_DELTA_NEXT = 3;
    /**
     * Offset of the PENULTIMATE slot from the end. Backward steps stay simple only while the
     * selected position is above this value.
     */
    private static final int DOT_COUNT_DELTA_PREVIOUS = 2;
    private static final int TRANSLATION_ANIMATION_DURATION_MS = 100;

    /**
     * Enum for the layout direction of the dots.
     */
    private enum DotLayoutDirection {
        /**
         * Ids are compared with the integer read from the dot_layout_direction attribute.
         */
        LTR(0), RTL(1);
        final int id;

        DotLayoutDirection(int code) {
            this.id = code;
        }

        /**
         * Any code other than RTL's id, including an unknown value, falls back to LTR.
         */
        static DotLayoutDirection fromId(int code) {
            DotLayoutDirection result = LTR;
            if (code == RTL.id) {
                result = RTL;
            }
            return result;
        }
    }

    /**
     * Used for the SELECTED dot only; every other state, including PENULTIMATE and PERIPHERY, is
     * drawn with unselectedPaint.
     */
    private final Paint selectedPaint;
    private final Paint unselectedPaint;

    /**
     * Page indices in 0..dotCount-1, not positions in dots; they equal dot positions only when
     * dotCount <= visibleDotCount.
     */
    private int previousDotIndex = 0;
    private int currentDotIndex = 0;
    private int dotCount;
    private int visibleDotCount;
    /**
     * Width from the last measure pass, used to mirror x coordinates for RTL drawing.
     */
    private int viewWidth;
    /**
     * Offset to which the first dot's step is added; it is one small-dot step while the row is
     * truncated and is animated during slides.
     */
    private int startPosX;
    private int posY;
    private int selectedDotSize;
    private int unselectedDotSize;
    private int smallDotSize;
    private int mediumDotSize;
    private int marginBetweenDots;
    /**
     * Holds min(dotCount, visibleDotCount) dots, except during a slide, when one dot is removed
     * before the animation and a new one is inserted when it ends.
     */
    private ArrayList<Dot> dots;
    private ValueAnimator translationAnim;
    private DotLayoutDirection layoutDirection;

    public CarouselDotsIndicatorView(Context context) {
        this(context, null);
    }

    public CarouselDotsIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.dots = new ArrayList<>();
        initialize(context, attrs);
    }

    /**
     * Draw the dots on the canvas.
     *
     * @param canvas the canvas to draw on
     */
    private void drawDots(Canvas canvas) {
        // The local copy accumulates one step per dot and leaves the field unchanged. With
        // startPosX 0, margin 6 and sizes 10, 8, 8, the centers land at 16, 30 and 44.
        int startPosX = this.startPosX;

        for (Dot dot : dots) {
            Paint paint = unselectedPaint;
            int radius = 0;

            switch (dot.getState()) {
                case SELECTED:
                    paint = selectedPaint;
                    radius = getActiveDotRadius();
                    startPosX += getActiveDotStartX();
                    break;
                case UNSELECTED:
                    radius = getInactiveDotRadius();
                    startPosX += getInactiveDotStartX();
                    break;
                case PENULTIMATE:
                    radius = getMediumDotRadius();
                    startPosX += getMediumDotStartX();
                    break;
                case PERIPHERY:
                    radius = getSmallDotRadius();
                    startPosX += getSmallDotStartX();
                    break;
                default:
                    startPosX = 0;
                    break;
            }

            // For RTL, x is measured from the right edge using the measured width, so the first
            // dot appears at the right.
            canvas.drawCircle(layoutDirection == DotLayoutDirection.LTR ? startPosX : viewWidth - startPosX, posY,
                    radius, paint);
        }
    }

    private int getActiveDotRadius() {
        return this.selectedDotSize / 2;
    }

    private int getActiveDotStartX() {
        return this.selectedDotSize + this.marginBetweenDots;
    }

    private int getInactiveDotRadius() {
        return this.unselectedDotSize / 2;
    }

    private int getInactiveDotStartX() {
        return this.unselectedDotSize + this.marginBetweenDots;
    }

    /**
     * Follows the MeasureSpec contract: AT_MOST caps the content size, EXACTLY takes the spec
     * size, and UNSPECIFIED keeps the content size.
     */
    private int getMeasuredDimension(int specMode, int contentSize, int specSize) {
        switch (specMode) {
            case View.MeasureSpec.AT_MOST:
                contentSize = Math.min(contentSize, specSize);
                break;
            case View.MeasureSpec.EXACTLY:
                contentSize = specSize;
                break;
        }

        return contentSize;
    }

    private int getMediumDotRadius() {
        return this.mediumDotSize / 2;
    }

    private int getMediumDotStartX() {
        return this.mediumDotSize + this.marginBetweenDots;
    }

    private int getSmallDotRadius() {
        return this.smallDotSize / 2;
    }

    private int getSmallDotStartX() {
        return this.smallDotSize + this.marginBetweenDots;
    }

    /**
     * Returns a new animation which moves {startPosX} from {start} to {end}.
     *
     * @param start starting value for {startPosX}
     * @param end ending value for {startPosX}
     * @param adapter listener for the end of the animation
     * @return the {ValueAnimator} which does the animation
     */
    private ValueAnimator getTranslationAnimation(int start, int end, AnimatorListenerAdapter adapter) {
        // Cancelling a running ValueAnimator also delivers onAnimationEnd to its listener, so the
        // earlier slide's dot changes are applied before the new animator is built.
        if (translationAnim != null) {
            translationAnim.cancel();
        }

        translationAnim = ValueAnimator.ofInt(start, end);
        translationAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        translationAnim.setDuration(TRANSLATION_ANIMATION_DURATION_MS);
        // Each frame writes the animated value into startPosX and redraws; frames that leave it
        // unchanged skip the redraw.
        translationAnim.addUpdateListener(valueAnimator -> {
            int currentPosX = (int) valueAnimator.getAnimatedValue();

            if (startPosX == currentPosX) {
                return;
            }

            setStartPosX(currentPosX);
            invalidate();
        });
        // The caller's adapter applies the dot-state changes once the slide finishes.
        translationAnim.addListener(adapter);
        return translationAnim;
    }

    /**
     * Called only from the constructor to initialize all the values.
     *
     * @param context current context
     * @param attrs attributes in the layout XML
     */
    private void initialize(Context context, AttributeSet attrs) {
        Resources resources = getResources();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CarouselDotsIndicatorView);

        try {
            // An unset direction reads as 0, which fromId maps to LTR.
            layoutDirection = DotLayoutDirection.fromId(array.getInt(
                    R.styleable.CarouselDotsIndicatorView_dot_layout_direction,
                    0));

            selectedPaint.setStyle(Paint.Style.FILL);
            selectedPaint.setColor(array.getColor(
                    R.styleable.CarouselDotsIndicatorView_dot_color_selected,
                    ContextCompat.getColor(context, R.color.primary)));

            unselectedPaint.setStyle(Paint.Style.FILL);
            unselectedPaint.setColor(array.getColor(
                    R.styleable.CarouselDotsIndicatorView_dot_color_unselected,
                    ContextCompat.getColor(context, R.color.grey)));

            selectedDotSize = array.getDimensionPixelSize(
                    R.styleable.CarouselDotsIndicatorView_dot_size_selected,
                    resources.getDimensionPixelSize(R.dimen.carousel_dot_size_default));
            unselectedDotSize = array.getDimensionPixelSize(
                    R.styleable.CarouselDotsIndicatorView_dot_size_unselected,
                    resources.getDimensionPixelSize(R.dimen.carousel_dot_size_default));
            mediumDotSize = array.getDimensionPixelSize(
                    R.styleable.CarouselDotsIndicatorView_dot_size_medium,
                    resources.getDimensionPixelSize(R.dimen.carousel_dot_size_medium_default));
            smallDotSize = array.getDimensionPixelSize(
                    R.styleable.CarouselDotsIndicatorView_dot_size_small,
                    resources.getDimensionPixelSize(R.dimen.carousel_dot_size_small_default));
            marginBetweenDots = array.getDimensionPixelSize(
                    R.styleable.CarouselDotsIndicatorView_margins_between_dots,
                    resources.getDimensionPixelSize(R.dimen.carousel_dot_margin_default));

            // Throws IllegalStateException for values below the threshold; the finally block still
            // runs and recycles the TypedArray before the exception leaves the constructor.
            // dotCount is still 0 here, so the reset this triggers builds no dots.
            setVisibleDotCount(array.getInteger(
                    R.styleable.CarouselDotsIndicatorView_max_visible_dot_count,
                    DEFAULT_VISIBLE_DOT_COUNT));
        } finally {
            // The center line sits half a selected dot down, so the selected dot's top touches the
            // view's top.
            posY = selectedDotSize / 2;
            initializeDots();
            array.recycle();
        }
    }

    /**
     * Initializes a new array of {Dots} and assigns {Dot.state} for all the dot items.
     */
    private void initializeDots() {
        // Only as many dots as fit are built; with dotCount 0 this returns early and the previous
        // list is kept.
        int count = Math.min(dotCount, visibleDotCount);

        if (count < 1) {
            return;
        }

        // A truncated row starts one small-dot step in, which is the same value the slides animate
        // back to.
        setStartPosX(dotCount > visibleDotCount ? getSmallDotStartX() : 0);
        dots = new ArrayList<>(count);

        for (int index = 0; index < count; index++) {
            Dot dot = new Dot();
            Dot.State state;

            // With dotCount 12 and visibleDotCount 10, position 9 is PERIPHERY, 8 is PENULTIMATE,
            // 0 is SELECTED and 1 to 7 are UNSELECTED. The end slots are tested before index 0,
            // and they never collide with it because visibleDotCount is at least 6.
            if (dotCount > visibleDotCount) {
                if (index == visibleDotCount - 1) {
                    state = Dot.State.PERIPHERY;
                } else if (index == visibleDotCount - DOT_COUNT_DELTA_PREVIOUS) {
                    state = Dot.State.PENULTIMATE;
                } else if (index == 0) {
                    state = Dot.State.SELECTED;
                } else {
                    state = Dot.State.UNSELECTED;
                }
            } else {
                if (index == 0) {
                    state = Dot.State.SELECTED;
                } else {
                    state = Dot.State.UNSELECTED;
                }
            }

            dot.setState(state);
            dots.add(dot);
        }

        invalidate();
    }

    /**
     * Translates the dots to give the effect of moving forward.
     *
     * @param index index of the dot to set the state to Selected
     */
    private void nextStateTranslation(int index) {
        // we are going to be shifting all the dots to the left
        // so we remove the first one, to make the shift easier
        dots.remove(0);
        // Removing the first dot moves every later dot one step left. Raising the offset by one
        // small-dot step and animating it back down to one step turns that shift into a slide.
        // With small size 4 and margin 6, the offset runs from 20 to 10.
        setStartPosX(startPosX + getSmallDotStartX());

        getTranslationAnimation(startPosX, getSmallDotStartX(), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After the removal, the old selection sits at index - 1, so the SELECTED dot
                // inserted at index lands just after it and the list regains its full size. The
                // leading pair shrinks to match the trailing pair.
                dots.get(0).setState(Dot.State.PERIPHERY);
                dots.get(1).setState(Dot.State.PENULTIMATE);
                // add a new dot at the given index and set its state to SELECTED
                Dot dot = new Dot();
                dot.setState(Dot.State.SELECTED);
                dots.add(index, dot);
                invalidate();
            }
        }).start();
    }

    /**
     * Translates the dots to give the effect of moving backwards.
     *
     * @param index index of the dot to set the state to Selected
     */
    private void previousStateTranslation(int index) {
        // same as nextStateTranslation, but we remove the last element
        dots.remove(dots.size() - 1);
        // The last dot is removed and the offset snaps to 0, then animates up to one small-dot
        // step, sliding the row right.
        setStartPosX(0);

        getTranslationAnimation(startPosX, getSmallDotStartX(), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Here the old selection stays at index after the removal, so the inserted
                // SELECTED dot takes that position and pushes the old one right. The trailing pair
                // shrinks again.
                dots.get(dots.size() - 1).setState(Dot.State.PERIPHERY);
                dots.get(dots.size() - 2).setState(Dot.State.PENULTIMATE);
                Dot dot = new Dot();
                dot.setState(Dot.State.SELECTED);
                dots.add(index, dot);
                invalidate();
            }
        }).start();
    }

    /**
     * Makes sure to reset all the dots to the default state
     * and triggers a redraw of the view.
     */
    private void resetDots() {
        // requestLayout is needed because onMeasure's width depends on dots.size().
        initializeDots();
        invalidate();
        requestLayout();
    }

    private void resetDotsForNextTranslation(int index) {
        // Paging forward with dotCount 12 and visibleDotCount 10: pages 1 to 7 move the highlight
        // to the next dot, and pages 8 and 9 slide the row with the highlight held at position 7.
        // Page 10 promotes the penultimate slot, and page 11 selects the last dot. The caller has
        // already unselected the old dot.
        if (index < visibleDotCount - DOT_COUNT_DELTA_NEXT) {
            // simple dot translation
            dots.get(index + 1).setState(Dot.State.SELECTED);
            invalidate();
        } else if (currentDotIndex == dotCount - 1) {
            dots.get(dots.size() - 1).setState(Dot.State.SELECTED);
            invalidate();
        } else if (currentDotIndex == dotCount - DOT_COUNT_DELTA_PREVIOUS) {
            dots.get(dots.size() - 1).setState(Dot.State.PENULTIMATE);
            dots.get(dots.size() - 2).setState(Dot.State.SELECTED);
            invalidate();
        } else {
            nextStateTranslation(index);
        }
    }

    private void resetDotsForPreviousTranslation(int index) {
        // Mirrors the forward case. The highlight steps left while it sits above position 2, and
        // pages 1 and 0 promote the two shrunken leading dots. Any other page slides the row right
        // with the highlight held at its position.
        if (index > DOT_COUNT_DELTA_PREVIOUS) {
            // simple dot translation
            dots.get(index - 1).setState(Dot.State.SELECTED);
            invalidate();
        } else if (currentDotIndex == 0) {
            dots.get(0).setState(Dot.State.SELECTED);
            invalidate();
        } else if (currentDotIndex == 1) {
            dots.get(0).setState(Dot.State.PENULTIMATE);
            dots.get(1).setState(Dot.State.SELECTED);
            invalidate();
        } else {
            previousStateTranslation(index);
        }
    }

    private void setStartPosX(int startPosX) {
        this.startPosX = startPosX;
    }

    /**
     * This function is responsible for updating the visual representation of
     * {currentDotIndex}.
     */
    private void updateDots() {
        // Only a truncated row needs the sliding logic; otherwise dots map one-to-one onto pages.
        if (dotCount > visibleDotCount) {
            updateDotsWithTransition();
        } else {
            updateDotsNormally();
        }
    }

    private void updateDotsNormally() {
        // Relies on setCurrentDotIndex having checked that both indices differ and lie in range;
        // when the row is not truncated, they are also valid list positions.
        dots.get(currentDotIndex).setState(Dot.State.SELECTED);
        dots.get(previousDotIndex).setState(Dot.State.UNSELECTED);
        invalidate();
    }

    private void updateDotsWithTransition() {
        // Finds the SELECTED dot, clears it and passes its position on. Each call moves the
        // highlight or the row by one step in the direction of change, whatever the size of the
        // jump. If no dot is SELECTED, as during a slide, nothing changes.
        for (int index = 0; index < dots.size(); index++) {
            Dot dot = dots.get(index);

            if (dot.getState().equals(Dot.State.SELECTED)) {
                dot.setState(Dot.State.UNSELECTED);

                if (currentDotIndex > previousDotIndex) {
                    resetDotsForNextTranslation(index);
                } else {
                    resetDotsForPreviousTranslation(index);
                }
                break;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDots(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reserves one more selected-dot step than there are dots, covering the offset added in
        // drawDots. For example, 10 dots of size 10 with margin 6 ask for 176 px.
        int desiredWidth = (selectedDotSize + marginBetweenDots) * (dots.size() + 1);
        int desiredHeight = selectedDotSize + getPaddingBottom();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = getMeasuredDimension(widthMode, desiredWidth, widthSize);
        int height = getMeasuredDimension(heightMode, desiredHeight, heightSize);
        // Kept for RTL mirroring in drawDots.
        viewWidth = width;
        setMeasuredDimension(width, height);
    }

    public void setCurrentDotIndex(int currentDotIndex) {
        // previousDotIndex advances only after updateDots runs, so it holds the last index
        // actually drawn. Repeated or out-of-range values leave the dots untouched.
        this.currentDotIndex = currentDotIndex;

        if (currentDotIndex != previousDotIndex) {
            if (currentDotIndex >= 0 && currentDotIndex <= dotCount - 1) {
                updateDots();
                previousDotIndex = this.currentDotIndex;
            }
        }
    }

    public void setDotCount(int count) {
        // Zero pages hides the view and takes it out of layout.
        setVisibility(count == 0 ? View.GONE : VISIBLE);
        this.dotCount = count;
        // The rebuilt dots start with the first one selected.
        this.previousDotIndex = 0;
        this.currentDotIndex = 0;
        resetDots();
    }

    public void setVisibleDotCount(int count) {
        // Enforces the minimum that the end-slot and reset logic depend on.
        if (count < MIN_VISIBLE_DOT_COUNT_THRESHOLD) {
            throw new IllegalStateException(ILLEGAL_STATE_MSG + MIN_VISIBLE_DOT_COUNT_THRESHOLD);
        }

        this.visibleDotCount = count;
        // Rebuilds the dots, since which dots are shrunken and where the row starts depend on this
        // count.
        resetDots();
    }
}

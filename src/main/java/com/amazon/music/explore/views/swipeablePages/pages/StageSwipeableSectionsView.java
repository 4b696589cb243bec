/*
 * Shows a stage page that displays its sections one at a time in a single vertical container and
 * animates between them. Swipes on the container call showNextSection or showPreviousSection.
 * These step currentSection and start an exit animation. When that animation finishes, its
 * listener swaps in the new section, starts an entrance animation, dispatches the section's view
 * methods once and restarts the container timer. Stepping past the first or last section goes to
 * StageProgressManager instead. In full-screen mode the dots indicator and background image follow
 * the section and moves slide sideways; otherwise they fade. sections, position and xrayStateEvent
 * must be set before a section is shown, and animatorSet holds the one animation in flight.
 */
package com.amazon.music.explore.views.swipeablePages.pages;

import CoreInterface.v1_0.Element;

import Touch.SwipeablePagesTemplateInterface.v1_0.SwipeablePageElement;
import Touch.SwipeablePagesTemplateInterface.v1_0.SwipeableSectionsElement;
import Touch.SwipeablePagesTemplateInterface.v1_0.VerticalContainerElement;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;

import androidx.core.util.Pair;

import com.amazon.music.explore.R;
import com.amazon.music.explore.picasso.Blur2Transformation;
import com.amazon.music.explore.views.swipeablePages.SwipeablePagesStyleSheet;
import com.amazon.music.explore.views.swipeablePages.TouchEventHandler;
import com.amazon.music.explore.views.swipeablePages.binders.SwipeableSectionsBinder;
import com.amazon.music.explore.views.swipeablePages.indicators.CarouselDotsIndicatorView;
import com.amazon.music.explore.views.swipeablePages.pages.manager.StageProgressManager;
import com.amazon.music.explore.views.swipeablePages.pages.verticalContainer.StageSwipeableSectionsVerticalContainer;
import com.amazon.music.explore.views.swipeablePages.pages.verticalContainer.VerticalContainerView;
import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.music.skyfire.ui.utils.ScreenUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import rx.subjects.PublishSubject;

public class StageSwipeableSectionsView extends SwipeablePageView {

    /**
     * Used as the NONE-direction entrance duration and passed to the binder in bind.
     */
    private static final int STAGE_CONTAINER_DURATION_MS = 8500;
    private static final int STAGE_ENTRANCE_DURATION_MS = 1500;
    /**
     * Upper limit for exit animations; a fast fling can only shorten them.
     */
    private static final int STAGE_EXIT_DURATION_MS = 1000;

    private final boolean isFullScreen;
    private SwipeablePageElement pageElement;
    private StageSwipeableSectionsVerticalContainer verticalContainer;
    private CarouselDotsIndicatorView carouselDotsView;
    private TouchEventHandler touchEventHandler;
    /**
     * The current animation; it is cancelled, or has its listeners removed, before the next one
     * replaces it.
     */
    private AnimatorSet animatorSet;
    private StageSwipeablePageImageView background;
    private StageSwipeablePageImageView backgroundOverlay;
    /**
     * Keeps the previous image on screen while the new background fades in.
     */
    private StageSwipeablePageImageView backgroundCopy;
    /**
     * Index into sections; showNextSection and showPreviousSection keep it within 0..size-1, while
     * setCurrentSection does not check it.
     */
    private int currentSection = 0;
    private List<VerticalContainerView> sections = new ArrayList<>();
    private Integer position;
    /**
     * Receives (position, section index) each time a section is shown; showSection calls onNext
     * without a null check.
     */
    private PublishSubject<Pair<Integer, Integer>> xrayStateEvent;
    private StageProgressManager stageProgressManager;
    private final Blur2Transformation blurTransformation;

    public StageSwipeableSectionsView(String ownerId, Context context, MethodsDispatcher methodsDispatcher, StageProgressManager stageProgressManager, SwipeablePagesStyleSheet styleSheet, boolean isFullScreen) {
        // No peek progress bar; page changes go through stageProgressManager.
        super(ownerId, context, methodsDispatcher, null, styleSheet);
        this.stageProgressManager = stageProgressManager;
        this.isFullScreen = isFullScreen;
        this.blurTransformation = new Blur2Transformation(context);
        init();
    }

    private void cancelCurrentAnimation() {
        if (this.animatorSet != null) {
            // Listeners are removed before cancel because AnimatorSet.cancel also fires
            // onAnimationEnd, which would otherwise show a section a second time.
            this.animatorSet.removeAllListeners();
            if (this.animatorSet.isRunning()) {
                this.animatorSet.cancel();
            }
            this.animatorSet = null;
        }
    }

    private TouchEventHandler createTouchEventHandler() {
        // Swipes pass velocity 0, so hideCurrentSectionInDirection uses the full
        // STAGE_EXIT_DURATION_MS.
        return new TouchEventHandler(this.context) {
            @Override
            public void onSwipeLeft() {
                showNextSection(0f);
            }

            @Override
            public void onSwipeRight() {
                showPreviousSection(0f);
            }
        };
    }

    private void fadeInBackgroundImage(RequestCreator creator) {
        // The old drawable goes to the copy behind, the real background is made transparent,
        // Picasso loads into it, and the fade reveals it over the copy.
        this.backgroundCopy.setImageDrawable(background.getDrawable());
        this.background.setAlpha(0f);
        creator.into(this.background);
        this.animations.fadeInBackgroundImage(this.background).start();
    }

    /**
     * Travel distance is half the screen plus half the container; a 1080 px screen and a 600 px
     * container give 540 + 300 = 840 px.
     */
    private float getVerticalContainerTranslationDelta() {
        return ScreenUtils.getScreenWidth(this.context) / 2f + ((float) getVerticalContainerWidth()) / 2f;
    }

    private int getVerticalContainerWidth() {
        // Re-measures with an unconstrained spec on every call, giving the container's natural
        // width for its current content.
        this.verticalContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return this.verticalContainer.getMeasuredWidth();
    }

    private void init() {
        inflate(context, R.layout.stage_swipeable_sections_view, this);

        touchEventHandler = createTouchEventHandler();
        verticalContainer = (StageSwipeableSectionsVerticalContainer) findViewById(R.id.stage_swipeable_sections_vertical_container);
        carouselDotsView = (CarouselDotsIndicatorView) findViewById(R.id.stage_swipeable_sections_indicator);
        background = (StageSwipeablePageImageView) findViewById(R.id.stage_swipeable_sections_background);
        backgroundOverlay = (StageSwipeablePageImageView) findViewById(R.id.stage_swipeable_sections_background_overlay);
        backgroundCopy = (StageSwipeablePageImageView) findViewById(R.id.stage_swipeable_sections_background_copy);

        initializeVerticalContainer();
    }

    private void initializeContainerIndicator() {
        carouselDotsView.setVisibility(View.VISIBLE);
        carouselDotsView.setDotCount(this.sections.size());
    }

    private void initializeVerticalContainer() {
        verticalContainer.setTouchEventHandler(touchEventHandler);
        verticalContainer.setStyleSheet(styleSheet);
    }

    /**
     * Because listeners are removed before any cancel, only an exit that runs to the end shows the
     * next section.
     */
    private Animator.AnimatorListener nextSectionAnimatorListener(final Direction direction) {
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                showCurrentSectionInDirection(direction);
            }
        };
    }

    /**
     * Each section dispatches its methods the first time it is shown and never again.
     */
    private void onVerticalContainerViewed() {
        VerticalContainerView section = sections.get(currentSection);
        if (!section.hasBeenViewed()) {
            section.dispatchMethods(ownerId, methodsDispatcher);
            section.setHasBeenViewed(true);
        }
    }

    private Animator.AnimatorListener previousSectionAnimatorListener(final Direction direction) {
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                showCurrentSectionInDirection(direction);
            }
        };
    }

    private void showCurrentSectionInDirection(Direction direction) {
        // Order: stop the old animation, move the dots, swap the content, start the entrance,
        // dispatch view methods, then restart the timer.
        cancelCurrentAnimation();

        if (this.isFullScreen) {
            this.carouselDotsView.setCurrentDotIndex(this.currentSection);
        }
        showSection(this.currentSection, direction);
        switch (direction) {
            case LTR:
                this.animatorSet = animations.slideInAndScaleEntrance(this.verticalContainer, getVerticalContainerTranslationDelta(), STAGE_ENTRANCE_DURATION_MS);
                break;
            case RTL:
                this.animatorSet = animations.slideInAndScaleEntrance(this.verticalContainer, -getVerticalContainerTranslationDelta(), STAGE_ENTRANCE_DURATION_MS);
                break;
            case NONE:
            default:
                this.animatorSet = this.animations.fadeInSlideInEntry(this.verticalContainer, STAGE_CONTAINER_DURATION_MS);
                break;
        }
        if (this.animatorSet != null) {
            this.animatorSet.start();
        }

        this.onVerticalContainerViewed();

        this.verticalContainer.restartTimer();
    }

    private void showSection(int section, Direction direction) {
        // The container holds exactly one section; for LTR it starts just off the left edge (x =
        // −width) and for RTL just off the right edge (x = screen width).
        this.verticalContainer.removeAllViews();
        this.verticalContainer.addView(this.sections.get(section));
        if (this.isFullScreen) {
            this.updateBackgroundImage();
        }
        if (direction == Direction.LTR) {
            this.verticalContainer.setX(getVerticalContainerWidth() * -1);
        } else if (direction == Direction.RTL) {
            this.verticalContainer.setX(ScreenUtils.getScreenWidth(context));
        }

        this.xrayStateEvent.onNext(new Pair<>(this.position, section));
    }

    private void updateBackgroundImage() {
        final VerticalContainerView nextSection = this.sections.get(this.currentSection);
        final String imageUrl = nextSection.getBackgroundImage();
        // A null or empty URL keeps the current background; otherwise the image is loaded, blurred
        // when the section asks for it.
        if (StringUtils.isNotEmpty(imageUrl)) {
            final RequestCreator creator = Picasso.get().load(imageUrl);
            if (nextSection.shouldBlurBackground()) {
                creator.transform(this.blurTransformation);
            }

            this.fadeInBackgroundImage(creator);
        }
    }

    /*
     * Intentionally empty; this page is started through beginInDirection instead.
     */
    @Override
    public void begin() {}

    /**
     * Dispatches onViewed once, sizes the dots to the section count in full-screen mode, then
     * shows currentSection entering from the given direction.
     */
    public void beginInDirection(Direction direction) {
        if (!this.hasBeenViewed) {
            this.methodsDispatcher.dispatchMethods(ownerId, this.pageElement.onViewed());
            this.hasBeenViewed = true;
        }

        if (this.isFullScreen) {
            this.initializeContainerIndicator();
        }
        showCurrentSectionInDirection(direction);
    }

    @Override
    public void bind(SwipeablePageElement pageElement) {
        this.pageElement = pageElement;
        // Passes the NONE entrance duration and the full-screen flag to the binder along with the
        // element.
        SwipeableSectionsBinder.bindStage(this, this.pageElement, this.styleSheet, STAGE_CONTAINER_DURATION_MS, this.isFullScreen);
    }

    public boolean canVerticalContainerOverflow() {
        // Only the first section decides; the result is false when the element is not a
        // SwipeableSectionsElement, the list is null or empty, or the first entry is not a
        // VerticalContainerElement.
        if (this.pageElement instanceof SwipeableSectionsElement) {
            final SwipeableSectionsElement sectionElement = (SwipeableSectionsElement) this.pageElement;
            final List<Element> verticalContainerElementList = sectionElement.sections();

            if (verticalContainerElementList != null && verticalContainerElementList.size() > 0) {
                final Element verticalContainerElement = verticalContainerElementList.get(0);
                if (verticalContainerElement instanceof VerticalContainerElement) {
                    return ((VerticalContainerElement) verticalContainerElement).canSpillOverToNextSection();
                }
            }
        }

        return false;
    }

    public int getCurrentSection() {
        return this.currentSection;
    }

    @Override
    public int getMaxProgress() {
        // Always 0.
        return 0;
    }

    public Integer getPosition() {
        return this.position;
    }

    public List<VerticalContainerView> getSections() {
        return this.sections;
    }

    @Override
    public StageSwipeableSectionsVerticalContainer getVerticalContainer() {
        return this.verticalContainer;
    }

    /**
     * Returns the exit animation unstarted, so the caller can attach listeners before starting it.
     */
    public AnimatorSet hideCurrentSectionInDirection(Direction direction, float velocityX) {
        cancelCurrentAnimation();

        int duration = STAGE_EXIT_DURATION_MS;
        // With a positive velocity the duration is width ÷ velocity: 600 px at 2 px/ms gives 300
        // ms, and at 0.3 px/ms gives 2000 ms, which the min below cuts to 1000; NONE ignores the
        // velocity.
        if (velocityX > 0) {
            float realDuration = ((float) getVerticalContainerWidth()) / velocityX;
            duration = (int) realDuration;
        }

        switch (direction) {
            case LTR:
                this.animatorSet = this.animations.cubicInAndScaleExit(this.verticalContainer, getVerticalContainerTranslationDelta(), Math.min(duration, STAGE_EXIT_DURATION_MS));
                break;
            case RTL:
                this.animatorSet = this.animations.cubicInAndScaleExit(this.verticalContainer, -getVerticalContainerTranslationDelta(), Math.min(duration, STAGE_EXIT_DURATION_MS));
                break;
            case NONE:
            default:
                this.animatorSet = this.animations.fadeOutCubicInExit(this.verticalContainer, STAGE_EXIT_DURATION_MS);
                break;
        }

        return this.animatorSet;
    }

    public boolean isShownInAutoSequencing() {
        if (this.pageElement instanceof SwipeableSectionsElement) {
            final SwipeableSectionsElement sectionElement = (SwipeableSectionsElement) this.pageElement;
            return sectionElement.showInAutoSequencePreview();
        }

        return false;
    }

    @Override
    public void reset() {
        // Stops the timer and silences the animation, but leaves animatorSet pointing at the
        // cancelled set until cancelCurrentAnimation next clears it.
        this.verticalContainer.stopTimer();

        if (this.animatorSet != null) {
            this.animatorSet.removeAllListeners();
            this.animatorSet.cancel();
        }
    }

    /**
     * Not bounds-checked; the value must index sections before the next showSection.
     */
    public void setCurrentSection(int currentSection) {
        this.currentSection = currentSection;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSections(List<VerticalContainerView> sections) {
        this.sections = sections;
    }

    public void setXrayStateEvent(PublishSubject<Pair<Integer, Integer>> xrayStateEvent) {
        this.xrayStateEvent = xrayStateEvent;
    }

    public void showNextSection(float velocityX) {
        if (this.currentSection < this.sections.size() - 1) {
            // The index moves before the exit animation so its end listener shows the new section.
            // In full screen, RTL sends the old section out to the left (−delta) and brings the
            // new one in from the right. At the last section the fling velocity goes to the page
            // manager instead.
            this.currentSection++;
            final Direction direction = this.isFullScreen ? Direction.RTL : Direction.NONE;
            this.animatorSet = hideCurrentSectionInDirection(direction, velocityX);
            this.animatorSet.addListener(nextSectionAnimatorListener(direction));
            this.animatorSet.start();
        } else {
            this.stageProgressManager.goToNextPage(velocityX);
        }
    }


    public void showPreviousSection(float velocityX) {
        // Mirror of showNextSection: LTR moves the old section out to the right and brings the new
        // one in from the left; at index 0 control passes to the previous page.
        if (this.currentSection > 0) {
            this.currentSection--;
            final Direction direction = this.isFullScreen ? Direction.LTR : Direction.NONE;
            this.animatorSet = hideCurrentSectionInDirection(direction, velocityX);
            this.animatorSet.addListener(previousSectionAnimatorListener(direction));
            this.animatorSet.start();
        } else {
            this.stageProgressManager.goToPreviousPage(velocityX);
        }
    }

    /**
     * LTR and RTL slide the container in that direction; NONE fades it in place.
     */
    public enum Direction {
        LTR,
        RTL,
        NONE
    }
}

/*
 * Page that shows its sections one at a time inside a single vertical container, swapping the
 * container's child as the user swipes up or down, cross-fading the background image and moving
 * the shared progress bar. bind hands the element to SwipeableSectionsBinder and then shows
 * section 0, so the sections list must be filled through setSections by then; an empty list makes
 * sections.get(0) throw. begin sends the page and section viewed callbacks and starts the section
 * timer, and reset returns to section 0 and cancels any pending fade. Touch interception decides
 * when the outer pager may take a gesture: pulling down on the first section either hands off to
 * the parent or closes the page, and pushing up on the last section hands off.
 */
package com.amazon.music.explore.views.swipeablePages.pages;

import Touch.SwipeablePagesTemplateInterface.v1_0.SwipeablePageElement;
import Touch.SwipeablePagesTemplateInterface.v1_0.SwipeableSectionsElement;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.view.MotionEvent;

import com.amazon.music.explore.R;
import com.amazon.music.explore.picasso.Blur2Transformation;
import com.amazon.music.explore.views.swipeablePages.SwipeablePagesStyleSheet;
import com.amazon.music.explore.views.swipeablePages.TouchEventHandler;
import com.amazon.music.explore.views.swipeablePages.binders.SwipeableSectionsBinder;
import com.amazon.music.explore.views.swipeablePages.pages.verticalContainer.SwipeableSectionsVerticalContainer;
import com.amazon.music.explore.views.swipeablePages.pages.verticalContainer.VerticalContainerView;
import com.amazon.music.explore.views.swipeablePages.peek.PeekProgressBar;
import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Swipeable page view that holds one or more {@link VerticalContainerView}s. Used for SwipeableSections elements.
 */
public class SwipeableSectionsView extends SwipeablePageView {

    private final Blur2Transformation blurTransformation;
    /**
     * Field initializers run after the super constructor has assigned context, so the handler gets
     * a real context and exists before init() gives it to the container.
     */
    private final TouchEventHandler touchEventHandler = createTouchEventHandler();

    /**
     * Latest fade-out started for a non-swipeable container, kept so reset can strip its listener
     * and cancel it.
     */
    private AnimatorSet animatorSet;
    /**
     * Index into sections; the bounds checks in the swipe handlers and the show methods keep it
     * between 0 and sections.size() - 1.
     */
    private int currentSection = 0;
    private int progressBarMax;
    private List<VerticalContainerView> sections = new ArrayList<>();
    private SwipeableSectionsElement pageElement;

    private SwipeablePageImageView background;
    private SwipeablePageImageView backgroundCopy;
    private SwipeablePageImageView backgroundOverlay;
    private SwipeableSectionsVerticalContainer verticalContainer;

    public SwipeableSectionsView(final String ownerId, final Context context, final MethodsDispatcher methodsDispatcher, final PeekProgressBar progressBar, final SwipeablePagesStyleSheet styleSheet) {
        super(ownerId, context, methodsDispatcher, progressBar, styleSheet);

        blurTransformation = new Blur2Transformation(context);

        init();
    }

    private TouchEventHandler createTouchEventHandler() {
        return new TouchEventHandler(context) {
            @Override
            public void onSwipeDown() {
                // Swiping down moves back one section; a swipeable container switches at once and
                // sets progress to duration times the new index, e.g. a duration of 5000 while
                // going back from section 2 to 1 sets 5000.
                if (currentSection > 0) {
                    if (verticalContainer.isSwipeable()) {
                        showPreviousSection();
                        progressBar.setProgressTo((int) verticalContainer.getSectionDuration() * currentSection);
                    } else {
                        // A non-swipeable container first fades out and switches only when the
                        // fade ends; progress is not set on this path.
                        animatorSet = animations.fadeOutToBottom(verticalContainer);
                        animatorSet.addListener(previousSectionAnimatorListener());
                        animatorSet.start();
                    }
                }
            }

            @Override
            public void onSwipeUp() {
                // Mirror of onSwipeDown: moving forward from section 0 to 1 with a duration of
                // 5000 sets progress to 5000.
                if (currentSection < sections.size() - 1) {
                    if (verticalContainer.isSwipeable()) {
                        showNextSection();
                        progressBar.setProgressTo((int) verticalContainer.getSectionDuration() * currentSection);
                    } else {
                        animatorSet = animations.fadeOutToTop(verticalContainer);
                        animatorSet.addListener(nextSectionAnimatorListener());
                        animatorSet.start();
                    }
                }
            }
        };
    }

    /**
     * The old drawable is copied into backgroundCopy so it stays visible underneath while Picasso
     * loads the new image into background, which fades in from alpha 0.
     */
    private void fadeInBackgroundImage(RequestCreator requestCreator) {
        backgroundCopy.setImageDrawable(background.getDrawable());
        background.setAlpha(0f);
        requestCreator.into(background);
        animations.fadeInBackgroundImage(background).start();
    }

    private int getVerticalContainerHeight() {
        // A measure spec of 0 is UNSPECIFIED with size 0, so this yields the container's natural
        // height with its new child, which is used for centering.
        verticalContainer.measure(0, 0);
        return verticalContainer.getMeasuredHeight();
    }

    private void init() {
        // Attaches the layout's views to this view; the lookups below and the setup calls that use
        // them must come after it.
        inflate(context, R.layout.swipeable_sections_view, this);

        verticalContainer = findViewById(R.id.swipeable_sections_vertical_container);
        background = findViewById(R.id.swipeable_sections_background);
        backgroundOverlay = findViewById(R.id.swipeable_sections_background_overlay);
        backgroundCopy = findViewById(R.id.swipeable_sections_background_copy);

        setStyleSheets();
        initializeVerticalContainer();
    }

    private void initializeVerticalContainer() {
        verticalContainer.setTouchEventHandler(touchEventHandler);
        verticalContainer.setProgressBar(progressBar);
        verticalContainer.setStyleSheet(styleSheet);
    }

    /**
     * The section changes only when the fade ends. Since Animator.cancel also calls
     * onAnimationEnd, reset removes this listener before cancelling.
     */
    private Animator.AnimatorListener nextSectionAnimatorListener() {
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationEnd(Animator animation) {
                showNextSection();
            }

            @Override
            public void onAnimationRepeat(Animator animation) { }

            @Override
            public void onAnimationStart(Animator animation) { }
        };
    }

    /**
     * Tracks viewing on each container, so revisiting a section does not send its methods again.
     */
    private void onVerticalContainerViewed() {
        final VerticalContainerView container = sections.get(currentSection);

        if (!container.hasBeenViewed()) {
            container.dispatchMethods(ownerId, methodsDispatcher);
            container.setHasBeenViewed(true);
        }
    }

    private Animator.AnimatorListener previousSectionAnimatorListener() {
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationEnd(Animator animation) {
                showPreviousSection();
            }

            @Override
            public void onAnimationRepeat(Animator animation) { }

            @Override
            public void onAnimationStart(Animator animation) { }
        };
    }

    private void setStyleSheets() {
        background.setStyleSheet(styleSheet);
        backgroundCopy.setStyleSheet(styleSheet);
        backgroundOverlay.setStyleSheet(styleSheet);
    }

    /**
     * The index is advanced before onVerticalContainerViewed, so that call reads the newly shown
     * section; the timer restarts for it last.
     */
    private void showNextSection() {
        if (currentSection < sections.size() - 1) {
            showSection(++currentSection);
            onVerticalContainerViewed();
            animations.fadeInFromBottom(verticalContainer).start();
            verticalContainer.restartTimer();
        }
    }

    /**
     * Like showNextSection, the bounds are rechecked because the fade-out listener may run late.
     */
    private void showPreviousSection() {
        if (currentSection > 0) {
            showSection(--currentSection);
            onVerticalContainerViewed();
            animations.fadeInFromTop(verticalContainer).start();
            verticalContainer.restartTimer();
        }
    }

    /**
     * The child is swapped before measuring so centering uses the new section's height.
     * updateBackgroundImage reads currentSection, which every caller passes here as sectionIndex.
     */
    private void showSection(int sectionIndex) {
        verticalContainer.removeAllViews();
        verticalContainer.addView(sections.get(sectionIndex));
        updateBackgroundImage();
        verticalContainer.centerInParent(getVerticalContainerHeight());
    }

    private void updateBackgroundImage() {
        final VerticalContainerView currentContainer = sections.get(currentSection);
        final String imageUrl = currentContainer.getBackgroundImage();

        // A null or empty URL leaves the previous background in place.
        if (StringUtils.isNotEmpty(imageUrl)) {
            RequestCreator requestCreator = Picasso.get().load(imageUrl);

            if (currentContainer.shouldBlurBackground()) {
                requestCreator.transform(blurTransformation);
            }

            fadeInBackgroundImage(requestCreator);
        }
    }

    /**
     * The page's onViewed methods go out once per instance, while the current section's methods go
     * out on its first view.
     */
    public void begin() {
        if (!hasBeenViewed) {
            methodsDispatcher.dispatchMethods(ownerId, pageElement.onViewed());
            hasBeenViewed = true;
        }

        onVerticalContainerViewed();
        verticalContainer.restartTimer();
    }

    public void bind(final SwipeablePageElement pageElement) {
        this.pageElement = (SwipeableSectionsElement) pageElement;
        SwipeableSectionsBinder.bind(this, this.pageElement, styleSheet);

        // Read after the binder so the section count is current, e.g. 3 sections with a duration
        // of 5000 gives a maximum of 15000.
        this.progressBarMax = (int) verticalContainer.getSectionDuration() * sections.size();

        showSection(currentSection);
    }

    public int getMaxProgress() {
        return progressBarMax;
    }

    public SwipeableSectionsVerticalContainer getVerticalContainer() {
        return verticalContainer;
    }

    /**
     * Returns true only when a pull-down closes the first page; otherwise events go on to the
     * children.
     */
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Records where the touch started and blocks the parent from intercepting, so
                // vertical swipes reach this page first.
                onTouchedY = motionEvent.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Pulling down on section 0 hands the gesture to the parent on any page but the
                // first. On the first page a drag from y=200 to y=350 (150 > 100) closes it, and
                // returning true claims the rest of the gesture.
                if (currentSection == 0 && motionEvent.getY() > onTouchedY) {
                    if (!isFirstPage()) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        if (Math.abs(motionEvent.getY() - onTouchedY) > PULL_DOWN_THRESHOLD) {
                            onClose();
                            return true;
                        }
                    }
                } else if (currentSection == (sections.size() - 1) && motionEvent.getY() < onTouchedY) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                break;
        }

        return false;
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A down event that reaches this handler lets the parent intercept again;
                // returning false leaves the event unconsumed.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        return false;
    }

    /**
     * Shows section 0 again and stops the timer. Listeners are removed before cancel, because the
     * end callback would otherwise change sections after the reset.
     */
    public void reset() {
        currentSection = 0;
        showSection(currentSection);

        verticalContainer.stopTimer();

        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
    }

    /**
     * Stores the caller's list itself; its size sets the progress maximum and the bounds for every
     * section index.
     */
    public void setSections(final List<VerticalContainerView> sections) {
        this.sections = sections;
    }
}

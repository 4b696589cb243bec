/*
 * Drives a page-position scroll bar, a track, thumb and label inside one ConstraintLayout, through
 * ConstraintSet changes animated by androidx transitions. addScrollBar shows the layout, then,
 * once the track is laid out, sizes the thumb to one page's share of the track, places it and
 * fades everything out. moveAndAnimateScrollThumb chains three transitions through listeners: fade
 * in; on its end hide the label and slide the thumb with ChangeBounds; on that end show the label
 * and fade out. The transition objects are created once and reused, so listeners from an earlier
 * move are removed before new ones are attached.
 */
package com.amazon.music.explore.views.swipeablePages;

import Touch.SwipeablePagesTemplateInterface.v1_0.SwipeablePagesTemplate;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import org.apache.commons.lang3.StringUtils;

public class StageSwipeablePagesScrollBarManager {
    /**
     * Track, thumb and label must be children of scrollBarLayout, since every ConstraintSet here
     * addresses them by id within it.
     */
    private View scrollBarTrack, scrollBarThumb;
    private TextView scrollBarLabel;
    private ConstraintLayout scrollBarLayout;
    private final SwipeablePagesTemplate template;

    /**
     * Kept so the exact listener instance can be detached from the reused transition on the next
     * move.
     */
    private Transition.TransitionListener changeBoundTransitionListener;
    private Transition.TransitionListener fadeInTransitionListener;
    private Transition changeBoundTransition;
    private Transition fadeOutTransition;
    private Transition fadeInTransition;

    private final static int SCROLL_BAR_TRANSITION_DURATION_MS = 300;
    private final static int FADE_IN_DURATION_MS = 300;
    /**
     * The fade-out after a move or addScrollBar lasts 2000 ms, so the bar lingers visibly;
     * touch-driven fades use the shorter 800 ms below.
     */
    private final static int FADE_OUT_DURATION_MS = 2000;
    private final static int FADE_OUT_ON_TOUCH_DURATION_MS = 800;

    public StageSwipeablePagesScrollBarManager(View view, View thumb, TextView label,
                                               ConstraintLayout scrollBarLayout, SwipeablePagesTemplate template){
        scrollBarTrack = view;
        scrollBarThumb = thumb;
        scrollBarLabel = label;
        this.scrollBarLayout = scrollBarLayout;
        this.template = template;
        init();
    }

    /**
     * Called from init; the transitions built here are shared by every later move animation.
     */
    public void createTransitions() {
        // Creating all the transitions that will be used during scrolling or on scroll completed/cancelled events
        changeBoundTransition = new ChangeBounds();
        changeBoundTransition.setDuration(SCROLL_BAR_TRANSITION_DURATION_MS);

        fadeOutTransition = new Fade(Fade.OUT);
        fadeOutTransition.setDuration(FADE_OUT_DURATION_MS);

        fadeInTransition = new Fade(Fade.IN);
        fadeInTransition.setDuration(FADE_IN_DURATION_MS);
    }

    // Makes the scroll bar invisible and then fades it back in.
    private void fadeInScrollBar(int pos){
        // Hides all three parts at once with no transition, so the following Fade IN always starts
        // from an invisible state even if the bar was already showing.
        ConstraintSet prevConstraints = new ConstraintSet();
        prevConstraints.clone(scrollBarLayout);
        prevConstraints.setVisibility(scrollBarTrack.getId(), View.INVISIBLE);
        prevConstraints.setVisibility(scrollBarThumb.getId(), View.INVISIBLE);
        prevConstraints.setVisibility(scrollBarLabel.getId(), View.INVISIBLE);
        prevConstraints.applyTo(scrollBarLayout);

        ConstraintSet newConstraints = new ConstraintSet();
        newConstraints.clone(scrollBarLayout);
        newConstraints.setVisibility(scrollBarTrack.getId(), View.VISIBLE);
        newConstraints.setVisibility(scrollBarThumb.getId(), View.VISIBLE);
        newConstraints.setVisibility(scrollBarLabel.getId(), View.VISIBLE);

        // beginDelayedTransition records the current state, so it must precede applyTo for the
        // visibility change to animate.
        TransitionManager.beginDelayedTransition(scrollBarLayout, fadeInTransition);
        newConstraints.applyTo(scrollBarLayout);
    }

    // Making the scroll bar and label disappear over a constant time span
    private void fadeOutScrollBar(){
        ConstraintSet newConstraints = new ConstraintSet();
        newConstraints.clone(scrollBarLayout);
        newConstraints.setVisibility(scrollBarLabel.getId(), View.INVISIBLE);
        newConstraints.setVisibility(scrollBarTrack.getId(), View.INVISIBLE);
        newConstraints.setVisibility(scrollBarThumb.getId(), View.INVISIBLE);

        TransitionManager.beginDelayedTransition(scrollBarLayout, fadeOutTransition);
        newConstraints.applyTo(scrollBarLayout);
    }

    // Utility function for getting the title of the current page
    private String getCurPageLabel(int pos){
        // A position at or beyond the page count, or a page with no label or title, yields an
        // empty string.
        if(pos < template.pages().size() && template.pages().get(pos).label() != null
                && template.pages().get(pos).label().title() != null) {
            String title = template.pages().get(pos).label().title();
            // Lower-cases the title, then capitalises only its first letter: "HIP HOP" becomes
            // "Hip hop".
            return StringUtils.capitalize(title.toLowerCase());
        }
        return "";
    }

    private float getVerticalBias(int pos, int cnt){
        // With one page or none the division below would be by zero, so the thumb sits at the top.
        if(cnt <= 1)
            return 0.0f;
        // Spreads positions evenly from top (0) to bottom (1): with 5 pages, position 2 gives 2 ×
        // 0.25 = 0.5.
        return pos * (1.0f / (cnt-1));
    }

    private void hideScrollBarLabel(){
        ConstraintSet finalConstraints = new ConstraintSet();
        finalConstraints.clone(scrollBarLayout);
        finalConstraints.setVisibility(scrollBarLabel.getId(), View.INVISIBLE);
        // Applied without a transition, so the label vanishes instantly before the thumb starts to
        // slide.
        finalConstraints.applyTo(scrollBarLayout);
    }

    // Initialize scrollbar animations
    private void init(){
        createTransitions();
    }

    // This function contains the changes to the vertical bias of the thumb so that the label follows track of where the
    // user is scrolling. A change bound transition is applied to add animation
    private void moveScrollThumb(int pos){
        int pageCnt = template.pages().size();
        ConstraintSet finalConstraints = new ConstraintSet();
        finalConstraints.clone(scrollBarLayout);
        // The new title is set while the label is hidden; it reappears only when the slide ends.
        scrollBarLabel.setText(getCurPageLabel(pos));
        finalConstraints.setVerticalBias(scrollBarThumb.getId(), getVerticalBias(pos,pageCnt));

        // The end of this slide triggers changeBoundTransitionListener, which shows the label and
        // starts the fade-out.
        TransitionManager.beginDelayedTransition(scrollBarLayout, changeBoundTransition);
        finalConstraints.applyTo(scrollBarLayout);
    }

    private void removeListeners(){
        // Both listeners are null until the first moveAndAnimateScrollThumb call.
        if(fadeInTransitionListener != null){
            fadeInTransition.removeListener(fadeInTransitionListener);
        }
        if(changeBoundTransitionListener != null){
            changeBoundTransition.removeListener(changeBoundTransitionListener);
        }
    }

    private void setInitialPositionOfScrollBarThumb(int pos) {
        int cnt = template.pages().size();
        // The thumb is one page's share of the track: 400 px over 5 pages gives 80 px, truncated
        // by the int cast. It needs a measured track, which is why addScrollBar posts this call.
        float newHeight = (float) scrollBarTrack.getHeight() / cnt;
        ConstraintSet constraints = new ConstraintSet();
        constraints.clone(scrollBarLayout);
        constraints.setVisibility(scrollBarThumb.getId(), View.VISIBLE);
        constraints.setVisibility(scrollBarTrack.getId(), View.VISIBLE);
        constraints.setVisibility(scrollBarLabel.getId(), View.VISIBLE);
        constraints.constrainHeight(scrollBarThumb.getId(), (int) newHeight);
        constraints.setVerticalBias(scrollBarThumb.getId(), getVerticalBias(pos, cnt));
        scrollBarLabel.setText(getCurPageLabel(pos));
        constraints.applyTo(scrollBarLayout);
    }

    /**
     * The fade-in listener captures pos, so each call's chain carries its own target position.
     */
    private void setListeners(int pos){
        // Listeners of the transitions that contain the logic that should be applied after each transition ends
        changeBoundTransitionListener = new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {}

            @Override
            public void onTransitionEnd(Transition transition) {
                // Showing scroll label again and fading the scroll bar out
                showScrollBarLabel();
                fadeOutScrollBar();
            }

            @Override
            public void onTransitionCancel(Transition transition) {}

            @Override
            public void onTransitionPause(Transition transition) {}

            @Override
            public void onTransitionResume(Transition transition) {}
        };
        changeBoundTransition.addListener(changeBoundTransitionListener);

        fadeInTransitionListener = new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {}

            @Override
            public void onTransitionEnd(Transition transition) {
                hideScrollBarLabel();
                moveScrollThumb(pos);
            }

            @Override
            public void onTransitionCancel(Transition transition) {}

            @Override
            public void onTransitionPause(Transition transition) {}

            @Override
            public void onTransitionResume(Transition transition) {}
        };
        fadeInTransition.addListener(fadeInTransitionListener);
    }

    private void showScrollBarLabel(){
        ConstraintSet constraints = new ConstraintSet();
        constraints.clone(scrollBarLayout);
        constraints.setVisibility(scrollBarLabel.getId(), View.VISIBLE);
        constraints.applyTo(scrollBarLayout);
    }

    public void addScrollBar(int newPosition){
        scrollBarLayout.setVisibility(View.VISIBLE);
        // Posting defers the work until after the pending layout pass, when the track's height is
        // known rather than possibly 0.
        scrollBarTrack.post(new Runnable() {
            @Override
            public void run() {
                // Places thumb in appropriate spot and applies fade out animation to make the scroll bar disappear
                setInitialPositionOfScrollBarThumb(newPosition);
                fadeOutScrollBar();
            }
        });
    }

    public void fadeOutOnTouch(){
        // Shows all parts instantly so the fade-out always starts from a fully visible bar.
        ConstraintSet showLabel = new ConstraintSet();
        showLabel.clone(scrollBarLayout);
        showLabel.setVisibility(scrollBarLabel.getId(), View.VISIBLE);
        showLabel.setVisibility(scrollBarTrack.getId(), View.VISIBLE);
        showLabel.setVisibility(scrollBarThumb.getId(), View.VISIBLE);
        showLabel.applyTo(scrollBarLayout);

        ConstraintSet newConstraints = new ConstraintSet();
        newConstraints.clone(scrollBarLayout);
        newConstraints.setVisibility(scrollBarLabel.getId(), View.INVISIBLE);
        newConstraints.setVisibility(scrollBarTrack.getId(), View.INVISIBLE);
        newConstraints.setVisibility(scrollBarThumb.getId(), View.INVISIBLE);

        // A fresh Fade rather than the shared one, so none of the move-chain listeners fire for a
        // touch fade.
        Transition fadeOutOnTouchTransition = new Fade(Fade.OUT);
        fadeOutOnTouchTransition.setDuration(FADE_OUT_ON_TOUCH_DURATION_MS);

        TransitionManager.beginDelayedTransition(scrollBarLayout, fadeOutOnTouchTransition);
        newConstraints.applyTo(scrollBarLayout);
    }

    // This function applies a fade in of the scroll bar and the vertical bias change for the thumb to place it
    // based on the given position.
    public synchronized void moveAndAnimateScrollThumb(int pos){
        // Removes all the previous listeners during setup so that the new transitions don't get affected
        // by older ones
        removeListeners();
        // Cuts off any half-finished fade or slide; the old listeners are already detached, so
        // their end callbacks cannot continue the earlier chain.
        TransitionManager.endTransitions(scrollBarLayout);
        setListeners(pos);
        // Only starts the chain; the slide, the label and the fade-out all follow from transition
        // end callbacks.
        fadeInScrollBar(pos);
    }

    public void removeScrollBar(){
        // GONE removes the bar from layout, unlike the INVISIBLE states used during the
        // animations.
        scrollBarLayout.setVisibility(View.GONE);
    }
}

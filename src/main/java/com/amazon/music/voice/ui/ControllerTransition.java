package com.amazon.music.voice.ui;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Interface for custom animations used
 * for specific screen transitions.
 */
public interface ControllerTransition extends Parcelable {

    /**
     * Performs an animation which transitions from an
     * old root view to a new root view.
     *
     * @param container The container that contains both the old and new views
     * @param oldView The view going out of view
     * @param newView The view going into view
     * @param completionListener The listener that is notified when the animation finishes
     */
    void performTransition(ViewGroup container, View oldView, View newView, CompletionListener completionListener);

    /**
     * Completes a transition that was started previously.
     */
    void completeTransition();

    /**
     * Provides a callback interface to be notified
     * when the transition is finished.
     */
    interface CompletionListener {
        /**
         * Shared no-op listener for callers that need no completion signal, so they can avoid
         * passing null.
         */
        CompletionListener NONE = new CompletionListener() {
            @Override
            public void completeTransition() {

            }
        };

        /**
         * Called once the animation finishes; an implementation should not assume the old view is
         * still attached after this point.
         */
        void completeTransition();
    }
}

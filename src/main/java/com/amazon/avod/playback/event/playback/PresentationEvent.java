/*
 * Wraps a single presentation type, DAG or PLSM, with no timestamp; the constructor accepts null
 * as given.
 */
package com.amazon.avod.playback.event.playback;

public class PresentationEvent {

    private final PresentationType mPresentationType;

    public PresentationEvent(final PresentationType type) {
        mPresentationType = type;
    }

    public PresentationType getPresentationType() {
        return mPresentationType;
    }

    public enum PresentationType {

        DAG("DAG"),
        PLSM("PLSM");

        final String presentationType;

        private PresentationType(final String presentationType) {
            this.presentationType = presentationType;
        }

        /**
         * Returns the label passed to the constant's constructor, which matches the constant's
         * name for both constants.
         */
        @Override
        public String toString() {
            return presentationType;
        }
    }
}

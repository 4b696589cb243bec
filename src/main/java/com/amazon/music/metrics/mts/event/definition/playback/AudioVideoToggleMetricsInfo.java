package com.amazon.music.metrics.mts.event.definition.playback;

import java.util.List;

/**
 * Class AudioVideoToggleMetricsInfo holds the audio/video toggle information reported
 * with playback events.
 *
 * This information includes the enqueue state {@link #getEnqueueState()},
 * the toggle state {@link #getToggleState()}
 * and a List of {@link AssociatedContent} {@link #getAssociatedContent()}.
 */
public class AudioVideoToggleMetricsInfo {
    /**
     * Class EnqueueState represents the EnqueueState state 
     * for an item enqueued for playback on an audio/video device.
     */
    public enum EnqueueState {
        /**
         * The metric value is the lower case string sent in the enqueueState attribute.
         */
        AUDIO("audio"),
        VIDEO("video");

        private final String mMetricValue;

        EnqueueState(final String value) {
            mMetricValue = value;
        }

        public String getMetricValue() {
            return mMetricValue;
        }
    };

    /**
     * Class ToggleState represents the ToggleState state 
     * for an item enqueued for playback on an audio/video device.
     */
    public enum ToggleState {
        /**
         * NONE is the only value with no EnqueueState counterpart.
         */
        AUDIO("audio"),
        VIDEO("video"),
        NONE("none");

        private final String mMetricValue;

        ToggleState(final String value) {
            mMetricValue = value;
        }

        public String getMetricValue() {
            return mMetricValue;
        }
    };

    private final EnqueueState mEnqueueState;
    private final ToggleState mToggleState;
    private final List<AssociatedContent> mAssociatedContent;

    /**
     * No argument is checked; callers that read getEnqueueState or getToggleState and call
     * getMetricValue on the result fail on a null state.
     */
    public AudioVideoToggleMetricsInfo(final EnqueueState enqueueState,
            final ToggleState toggleState,
            final List<AssociatedContent> associatedContent) {
        mEnqueueState = enqueueState;
        mToggleState = toggleState;
        mAssociatedContent = associatedContent;
    }

    /**
     * Returns the list passed in, not a copy, so a caller's later change to that list shows up in
     * any event built from it.
     */
    public List<AssociatedContent> getAssociatedContent() {
        return mAssociatedContent;
    }

    public EnqueueState getEnqueueState() {
        return mEnqueueState;
    }

    public ToggleState getToggleState() {
        return mToggleState;
    }
}

package com.amazon.avod.media.playback.reporting.aloysius;

import com.amazon.avod.media.events.MediaEventQueue;
import com.amazon.avod.media.events.MediaEventReporter;
import com.amazon.avod.media.events.model.MediaEvent;
import com.amazon.avod.playback.event.playback.PlaybackStartEvent;
import com.amazon.avod.qos.reporter.HeuristicPlatform;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;

/**
 * This reporter reports messages for PlayerHeuristics
 * and which treatment was enabled for the current device.
 */
public class AloysiusPlayerHeuristicReporter implements MediaEventReporter,
                                                        AloysiusPlayerHeuristicReporterInterface {

    /**
     * Events are only enqueued here; nothing in this class reads or drains the queue.
     */
    private final MediaEventQueue mMediaEventQueue;

    public AloysiusPlayerHeuristicReporter(final MediaEventQueue mediaEventQueue) {
        mMediaEventQueue = Preconditions.checkNotNull(mediaEventQueue, "mediaEventQueue");
    }

    @Override
    public void handlePlaybackStartEvent(final PlaybackStartEvent event) {
        // The platform is always Miyagi for playback-start events; only the treatment comes from
        // the event, and it may be null.
        this.reportAloysiusPlayerHeuristicEvent(event.getHeuristicsSettingsId(), HeuristicPlatform.Miyagi);
    }

    /**
     * No setup or teardown is needed because the only state is the queue passed in at
     * construction.
     */
    @Override
    public void initialize() {
    }

    /**
     * Construct a {@link AloysiusPlayerHeuristicEvent} with the corresponding treatment and platform values
     * and add it to the Queue
     * @param treatment String value relating to heuristics treatment
     * @param platform {HeuristicPlatform} denoting the heuristic it corresponds to
     */
    @VisibleForTesting
    public void reportAloysiusPlayerHeuristicEvent(final String treatment, final HeuristicPlatform platform) {
        // The builder checks the platform for null but accepts any treatment, including null.
        final AloysiusPlayerHeuristicEvent.Builder builder = new AloysiusPlayerHeuristicEvent.Builder();
        builder.treatment(treatment);
        builder.platform(platform);

        // A null platform fails in the builder before anything reaches the queue.
        this.mMediaEventQueue.add(builder.build());
    }

    @Override
    public void terminate() {
    }

    /**
     * An event used to report the heuristic id to Aloysius.
     */
    static class AloysiusPlayerHeuristicEvent implements MediaEvent {

        /**
         * This may be null, because the builder never checks the treatment.
         */
        private final String mTreatment;
        private final HeuristicPlatform mPlatform;

        private AloysiusPlayerHeuristicEvent(final Builder builder) {
            Preconditions.checkNotNull(builder, "builder");
            mTreatment = builder.mTreatment;
            mPlatform = builder.mPlatform;
        }

        /**
         * The platform of the player heuristic
         * @return the platform of the heuristic
         */
        public HeuristicPlatform getPlatform() {
            return mPlatform;
        }

        @Override
        public MediaEventType getMediaEventType() {
            return MediaEventType.PlayerHeuristic;
        }

        /**
         * The treatment value associated with the heuristic
         * @return the String value for the treatment bucket
         */
        public String getTreatment() {
            return mTreatment;
        }

        private static class Builder {
            private String mTreatment;
            private HeuristicPlatform mPlatform;

            private Builder treatment(final String treatment) {
                mTreatment = treatment;
                return this;
            }

            /**
             * The platform the heuristic is associated with; must not be null.
             */
            private Builder platform(final HeuristicPlatform platform) {
                // Fails fast with a NullPointerException so that no event is built without a
                // platform.
                Preconditions.checkNotNull(platform, " PlayerHeuristic Platform");
                mPlatform = platform;
                return this;
            }

            MediaEvent build() {
                return new AloysiusPlayerHeuristicEvent(this);
            }
        }
    }
}

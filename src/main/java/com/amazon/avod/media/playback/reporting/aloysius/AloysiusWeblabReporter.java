package com.amazon.avod.media.playback.reporting.aloysius;

import com.amazon.avod.experiments.MobileWeblab;
import com.amazon.avod.experiments.PlaybackWeblabs;
import com.amazon.avod.media.events.AloysiusConfig;
import com.amazon.avod.media.events.MediaEventProducer;
import com.amazon.avod.media.events.MediaEventQueue;
import com.amazon.avod.media.events.model.MediaEvent;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;

import java.util.Map;

/**
 * This reporter reports one message per playback weblab with its current treatment,
 * taken from {@link PlaybackWeblabs#getPlaybackWeblabs}.
 *
 * When configured to send once per session, the weblabs are only reported on the first call to produce.
 */
public class AloysiusWeblabReporter implements MediaEventProducer {

    /**
     * Events are enqueued from produce, which may be called many times in a session.
     */
    private final MediaEventQueue mMediaEventQueue;

    /**
     * To prevent flooding Aloysius with weblab events this field is true if the events have already been
     * reported.
     */
    private boolean mWeblabEventSent;

    private final boolean mSendEventOncePerSession;

    /**
     * A simple Reporter that report the current weblab and its treatment.
     *
     * @param mediaEventQueue the queue where the WeblabMediaEvents will be posted
     */
    public AloysiusWeblabReporter(final MediaEventQueue mediaEventQueue) {
        // The once-per-session setting is read from the config singleton once, at construction.
        this(mediaEventQueue, AloysiusConfig.getInstance().sendWeblabEventOncePerSession());
    }

    /**
     * A simple Reporter that report the current weblab and its treatment.
     *
     * @param mediaEventQueue the queue where the WeblabMediaEvents will be posted
     * @param sendEventOncePerSession whether the weblabs are reported only once
     */
    @VisibleForTesting
    AloysiusWeblabReporter(final MediaEventQueue mediaEventQueue, final boolean sendEventOncePerSession) {
        mMediaEventQueue = Preconditions.checkNotNull(mediaEventQueue, "mediaEventQueue");
        mSendEventOncePerSession = sendEventOncePerSession;
    }

    @VisibleForTesting
    MediaEvent createMediaEvent(final String name, final String treatment) {
        // Both values must not be null, but the event still maps null to an empty string in its
        // getters.
        Preconditions.checkNotNull(name, "name");
        Preconditions.checkNotNull(treatment, "treatment");
        return new WeblabMediaEvent.Builder()
                .name(name)
                .treatment(treatment)
                .build();
    }

    @Override
    public void initialize() {

    }

    @Override
    public void produce() {
        // Reports when nothing has been sent yet, or on every call when once-per-session is off.
        if (!mWeblabEventSent || !mSendEventOncePerSession) {
            for (final Map.Entry<String, MobileWeblab> entry : PlaybackWeblabs.getPlaybackWeblabs().entrySet()) {
                final MobileWeblab mobileWeblab = entry.getValue();
                // Throws if a weblab's current treatment is null, and events enqueued earlier in
                // the loop stay on the queue.
                final MediaEvent event = createMediaEvent(mobileWeblab.getName(), mobileWeblab.getCurrentTreatment().getValue());
                mMediaEventQueue.add(event);
            }
            // The flag is set even when the map was empty, so in once-per-session mode an empty
            // first call means nothing is ever reported.
            mWeblabEventSent = true;
        }
    }

    @Override
    public void terminate() {
    }

    /**
     * An event that reports a weblab and its treatment.
     */
    static class WeblabMediaEvent implements MediaEvent {

        private final String mName;
        private final String mTreatment;


        private WeblabMediaEvent(final Builder builder) {
            Preconditions.checkNotNull(builder, "builder");

            this.mName = builder.mName;
            this.mTreatment = builder.mTreatment;
        }

        @Override
        public MediaEventType getMediaEventType() {
            return MediaEventType.Weblab;
        }

        public String getName() {
            // Null becomes an empty string, so consumers never receive null.
            return mName == null ? "" : mName;
        }

        public String getTreatment() {
            return mTreatment == null ? "" : mTreatment;
        }

        static class Builder {

            public String mName;
            public String mTreatment;

            MediaEvent build() {
                return new WeblabMediaEvent(this);
            }

            public Builder name(final  String name) {
                mName = name;
                return this;
            }

            public Builder treatment(final String treatment) {
                mTreatment = treatment;
                return this;
            }

        }
    }
}

/*
 * Turns subtitle-setting changes into TimedTextEvent media events and adds them to the
 * MediaEventQueue. The reporter skips an event when it equals the one it last queued.
 * handleTimedTextEvent compares the incoming event with mLastTimedTextSettings, builds the media
 * event through createMediaEvent and then records the event as the last one sent. initialize and
 * terminate do nothing.
 */
package com.amazon.avod.media.playback.reporting.aloysius;

import com.amazon.avod.media.events.MediaEventQueue;
import com.amazon.avod.media.events.MediaEventReporter;
import com.amazon.avod.media.events.model.MediaEvent;
import com.amazon.avod.playback.event.playback.TimedTextChangedEvent;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;

/**
 * Reports subtitle selection changes to Aloysius.
 */
public class AloysiusTimedTextReporter implements MediaEventReporter {

    /**
     * Most recently queued change. It starts as null, so under the usual equals contract the first
     * event always counts as new.
     */
    private TimedTextChangedEvent mLastTimedTextSettings = null;
    private final MediaEventQueue mMediaEventQueue;

    /**
     * A simple Reporter that reports user's subtitle selection changes.
     *
     * @param mediaEventQueue the queue where the TimedTextEvents will be posted
     */
    public AloysiusTimedTextReporter(final MediaEventQueue mediaEventQueue) {
        mMediaEventQueue = Preconditions.checkNotNull(mediaEventQueue, "mediaEventQueue");
    }


    /**
     * Passes values straight into the builder without null checks, so a null language, type or
     * subtype ends up in the event unchanged.
     */
    @VisibleForTesting
    public MediaEvent createMediaEvent(final boolean enabled, final String language,
                                final TimedTextChangedEvent.AloysiusTimedTextType type,
                                final TimedTextChangedEvent.AloysiusTimedTextSubtype subtype) {
        return new TimedTextEvent.Builder()
            .isEnabled(enabled)
            .language(language)
            .textType(type)
            .textSubtype(subtype)
            .build();
    }

    public void handleTimedTextEvent(final TimedTextChangedEvent event) {
        // Rejects null up front, since the equals call below would otherwise throw.
        Preconditions.checkNotNull(event, "event");
        // Only consecutive repeats are suppressed. The sequence A, A, B, A queues A, B, A, because
        // each send replaces the remembered event. What counts as equal is decided by
        // TimedTextChangedEvent.equals.
        if (!event.equals(mLastTimedTextSettings)) {
            mMediaEventQueue.add(createMediaEvent(
                event.isSubtitlesEnabled(),
                event.getLanguageCode(),
                event.getSubtitleType(),
                event.getSubtitleSubtype()));
            // Updated only after the event is queued, so the next identical event is the one that
            // gets skipped.
            mLastTimedTextSettings = event;
        }
    }

    @Override
    public void initialize() {

    }

    @Override
    public void terminate() {

    }

    /**
     * An event that reports the current subtitle settings.
     */
    static class TimedTextEvent implements MediaEvent {

        private final boolean mEnabled;
        private final String mLanguage;
        private final TimedTextChangedEvent.AloysiusTimedTextType mTextType;
        private final TimedTextChangedEvent.AloysiusTimedTextSubtype mTextSubtype;

        /**
         * Copies every builder field at build time, so later setter calls on the same builder do
         * not alter this event.
         */
        private TimedTextEvent(final Builder builder) {
            Preconditions.checkNotNull(builder, "builder");

            mEnabled = builder.mEnabled;
            mLanguage = builder.mLanguage;
            mTextType = builder.mTextType;
            mTextSubtype = builder.mTextSubtype;
        }

        public String getLanguage() {
            return mLanguage;
        }

        @Override
        public MediaEventType getMediaEventType() {
            return MediaEventType.TimedText;
        }

        public TimedTextChangedEvent.AloysiusTimedTextSubtype getTextSubtype() {
            return mTextSubtype;
        }

        public TimedTextChangedEvent.AloysiusTimedTextType getTextType() {
            return mTextType;
        }

        public boolean isEnabled() {
            return mEnabled;
        }

        /**
         * Fields left unset keep their defaults: false for enabled and null for the rest.
         */
        static class Builder {

            private boolean mEnabled;
            private String mLanguage;
            private TimedTextChangedEvent.AloysiusTimedTextType mTextType;
            private TimedTextChangedEvent.AloysiusTimedTextSubtype mTextSubtype;

            /**
             * Can be called without any setters, which produces a disabled event whose language,
             * type and subtype are null.
             */
            MediaEvent build() {
                return new TimedTextEvent(this);
            }

            public Builder isEnabled(final boolean enabled) {
                this.mEnabled = enabled;
                return this;
            }

            public Builder language(final String language) {
                mLanguage = language;
                return this;
            }

            public Builder textSubtype(final TimedTextChangedEvent.AloysiusTimedTextSubtype textSubtype) {
                mTextSubtype = textSubtype;
                return this;
            }


            public Builder textType(final TimedTextChangedEvent.AloysiusTimedTextType type) {
                mTextType = type;
                return this;
            }
        }
    }
}

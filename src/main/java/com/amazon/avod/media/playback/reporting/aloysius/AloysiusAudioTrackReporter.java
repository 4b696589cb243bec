/*
 * Reports audio track selections as Track media events on a MediaEventQueue. initialize registers
 * this object on the playback event bus so its @Subscribe methods receive AudioTrackChangeEvent
 * and PlaybackStartEvent, and terminate unregisters it. Every track change is reported, but a
 * playback start is reported at most once per instance, guarded by mIsPlaybackStartProcessed under
 * the instance lock. Both paths end in reportAudioTrackEvent, which builds an AudioTrackEvent
 * through its Builder and adds it to the queue.
 */
package com.amazon.avod.media.playback.reporting.aloysius;

import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.media.events.MediaEventQueue;
import com.amazon.avod.media.events.MediaEventReporter;
import com.amazon.avod.media.events.model.MediaEvent;
import com.amazon.avod.playback.event.playback.AudioTrackChangeEvent;
import com.amazon.avod.playback.event.playback.PlaybackStartEvent;
import com.amazon.avod.playbackclient.live.LiveLanguageTransformer;
import com.amazon.avod.qos.reporter.TrackType;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;

public class AloysiusAudioTrackReporter implements MediaEventReporter {

    // Event Queue
    private final MediaEventQueue mMediaEventQueue;
    /**
     * Delivers the subscribed events once initialize has registered this object.
     */
    private final PlaybackEventTransport mPlaybackEventTransport;
    /**
     * Used only for live streams, to turn a manifest language code into a language code.
     */
    private final LiveLanguageTransformer mLiveLanguageTransformer;
    /**
     * Set after the first start event is reported and never reset, so that instance ignores every
     * later start event.
     */
    private boolean mIsPlaybackStartProcessed;

    public AloysiusAudioTrackReporter(final MediaEventQueue mediaEventQueue,
                                      final PlaybackEventTransport playbackEventTransport) {
        // The public constructor supplies a new default LiveLanguageTransformer.
        this(mediaEventQueue, playbackEventTransport, new LiveLanguageTransformer());
    }


    /**
     * This package-private constructor accepts any transformer, and all three arguments must be
     * non-null.
     */
    AloysiusAudioTrackReporter(final MediaEventQueue mediaEventQueue,
                               final PlaybackEventTransport playbackEventTransport,
                               final LiveLanguageTransformer liveLanguageTransformer) {
        this.mMediaEventQueue = Preconditions.checkNotNull(mediaEventQueue, "mediaEventQueue");
        this.mPlaybackEventTransport = Preconditions.checkNotNull(playbackEventTransport, "playbackEventTransport");
        this.mLiveLanguageTransformer = Preconditions.checkNotNull(liveLanguageTransformer, "liveLanguageTransformer");
    }

    @Override
    public void initialize() {
        // Subscribed handlers receive no events until this registration is made.
        mPlaybackEventTransport.registerEventBusHandler(this);
    }

    private void reportAudioTrackEvent(final TrackType trackType,
                                       final String consumptionId,
                                       final String audioTrackId,
                                       final String languageCode) {
        final AudioTrackEvent.Builder builder = new AudioTrackEvent.Builder();
        // The order of the setter calls does not matter, because build reads all the fields
        // together.
        builder.trackType(trackType)
                .consumptionId(consumptionId)
                .languageCode(languageCode)
                .trackId(audioTrackId);

        // One event is queued for each call.
        mMediaEventQueue.add(builder.build());
    }

    /**
     * Handles track change event and reports it to Aloysius
     * @param audioTrackChangeEvent the audio track change to report
     */
    @Subscribe
    public void handleAudioTrackChangeEvent(final AudioTrackChangeEvent audioTrackChangeEvent) {
        // Both handlers report the type as Audio.
        final TrackType trackType = TrackType.Audio;
        final String consumptionId = audioTrackChangeEvent.getConsumptionId();
        final String languageCode = audioTrackChangeEvent.getLanguageCode();
        final String audioTrackId = audioTrackChangeEvent.getAudioTrackId();

        // The helper takes the track id before the language code, which is the reverse of the
        // order these locals are read in.
        reportAudioTrackEvent(trackType, consumptionId, audioTrackId, languageCode);
    }

    @Override
    public void terminate() {
        // After this call the @Subscribe handlers stop receiving events.
        mPlaybackEventTransport.unregisterEventBusHandler(this);
    }

    /**
     * Handles playback start event and reports the initial start audio language
     * @param playbackStartEvent the playback start to report, handled only once
     */
    @Subscribe
    public synchronized void handlePlaybackStartEvent(final PlaybackStartEvent playbackStartEvent) {
        // The synchronized method together with this flag means that, of two start events arriving
        // at the same time, only the first is reported.
        if (!mIsPlaybackStartProcessed) {
            final TrackType trackType = TrackType.Audio;
            final String consumptionId = playbackStartEvent.getConsumptionId();
            final String audioTrackId = playbackStartEvent.getAudioTrackId();

            // For live streams the event carries a manifest language code, which is transformed to a language code
            String languageCode = playbackStartEvent.getLanguageCode();
            // Language codes for streams that are not live are reported exactly as the event
            // carries them.
            if (playbackStartEvent.isLiveStream()) {
                languageCode = mLiveLanguageTransformer.transformManifestCodeToLanguageCode(languageCode);
            }

            reportAudioTrackEvent(trackType, consumptionId, audioTrackId, languageCode);

            // The flag is set only after reporting succeeds, so if reporting throws, the next
            // start event is processed again.
            mIsPlaybackStartProcessed = true;
        }
    }

    /**
     * This class represents audio events.
     */
    static class AudioTrackEvent implements MediaEvent {
        /**
         * Built by the Builder, which then hands it to this event's constructor.
         */
        private final Track mTrack;

        /**
         * Construct a MediaEvent that is an audio track event.
         * @param builder AudioTrackEventBuilder needed to construct the MediaEvent
         */
        private AudioTrackEvent(final Builder builder) {
            // The constructor takes the Track the builder has already made instead of building one
            // itself.
            this.mTrack = Preconditions.checkNotNull(builder, "builder").mTrack;
        }


        @Override
        public MediaEventType getMediaEventType() {
            // Marks this event as the Track type.
            return MediaEventType.Track;
        }

        public Track getTrack() {
            return mTrack;
        }

        /**
         * @brief: A class to store audio track.
         */
        static class Track {
            private TrackType mType;
            private String mConsumptionId;
            private String mTrackId;
            private String mLanguage;

            private Track(final TrackType trackType,
                          final String consumptionId,
                          final String trackId,
                          final String language) {
                // Only the type is required to be non-null; the consumption id, track id and
                // language may each be null.
                this.mType = Preconditions.checkNotNull(trackType, "type");
                this.mConsumptionId = consumptionId;
                this.mTrackId = trackId;
                this.mLanguage = language;
            }

            public String getConsumptionId() {
                return mConsumptionId;
            }


            public String getLanguage() {
                return mLanguage;
            }

            public String getTrackId() {
                return mTrackId;
            }

            /**
             * The type is serialized under the JSON key "_type" instead of the name Jackson would
             * derive from the getter.
             */
            @JsonProperty("_type")
            public TrackType getType() {
                return mType;
            }
        }

        static class Builder {
            private TrackType mType;
            private String mConsumptionId;
            private String mTrackId;
            private String mLanguage;
            /**
             * build fills this public field, and the AudioTrackEvent constructor reads it.
             */
            public Track mTrack;

            public Builder trackType(final  TrackType type) {
                // A null type fails here, before build runs, and the Track constructor checks it a
                // second time.
                mType = Preconditions.checkNotNull(type, "type");
                return this;
            }

            public Builder consumptionId(final String consumptionId) {
                mConsumptionId = consumptionId;
                return this;
            }

            public Builder languageCode(final String languageCode) {
                mLanguage = languageCode;
                return this;
            }

            public Builder trackId(final String audioTrackId) {
                mTrackId = audioTrackId;
                return this;
            }

            MediaEvent build() {
                // Each build call makes a new Track from the current field values, so a builder
                // reused after changes produces a new event.
                mTrack = new Track(mType, mConsumptionId, mTrackId, mLanguage);
                return new AudioTrackEvent(this);
            }
        }
    }
}

package com.amazon.avod.media.playback.reporting.aloysius;

import com.amazon.avod.media.events.MediaEventProducer;
import com.amazon.avod.media.events.MediaEventQueue;
import com.amazon.avod.media.events.model.MediaEvent;
import com.amazon.avod.media.framework.volume.VolumeChangeListener;
import com.amazon.avod.media.framework.volume.VolumeManager;
import com.google.common.base.Preconditions;

/**
 * Reports the initial volume setting and later volume changes
 */
public class AloysiusAudioReporter implements MediaEventProducer, VolumeChangeListener {

    // Event Queue
    private final MediaEventQueue mMediaEventQueue;

    private final VolumeManager mVolumeManager;

    public AloysiusAudioReporter(final MediaEventQueue mediaEventQueue,
                                 final VolumeManager volumeManager) {
        this.mMediaEventQueue = Preconditions.checkNotNull(mediaEventQueue, "mediaEventQueue");
        this.mVolumeManager = Preconditions.checkNotNull(volumeManager, "volumeManager");
    }

    @Override
    public void initialize() {
        mVolumeManager.startListening(this);
    }

    @Override
    public void onVolumeChange(final int prevVolume, final int currentVolume) {
        // Only real level changes are queued. A callback with equal previous and current volume is
        // dropped.
        if (prevVolume != currentVolume) {
            addEventToQueue(currentVolume);
        }
    }

    @Override
    public void produce() {
        // Queues the current volume on demand, whether or not the volume listener has been
        // started.
        addEventToQueue(mVolumeManager.getCurrentVolume());
    }

    private void addEventToQueue(final int volume) {
        mMediaEventQueue.add(createMediaEvent(volume));
    }

    private MediaEvent createMediaEvent(final int volume) {
        return new AudioMediaEvent.Builder()
                .volume(getSanitizedQuantileVolume(volume)).build();
    }

    @Override
    public void terminate() {
        mVolumeManager.stopListening();
    }

    /**
     * This moves the system volume into the range defined by Aloysius: 0 to 100, rounded down to a whole percentage
     *
     * @param systemVolume volume in the range 0 to the max system volume
     * @return the volume as a percentage, clamped to the range 0 to 100
     */
    private int getSanitizedQuantileVolume(final int systemVolume) {
        final int MIN_VOLUME = 0;
        final int MAX_VOLUME = 100;

        // The float cast avoids integer division. For example, 7 of a maximum of 15 gives 46.67,
        // floored to 46. With a maximum of 0, Java turns the infinite result into
        // Integer.MAX_VALUE (clamped to 100) and 0/0 (NaN) into 0.
        final int quantileVolume = (int) Math.floor((float)systemVolume / mVolumeManager.getMaximumVolume() * 100);

        // Clamping keeps every result inside the builder's 0 to 100 check, so that check never
        // throws from here.
        if (quantileVolume < MIN_VOLUME) {
            return MIN_VOLUME;
        } else if (quantileVolume > MAX_VOLUME) {
            return MAX_VOLUME;
        }
        return quantileVolume;
    }

    /**
     * This class represents audio event.
     */
    static class AudioMediaEvent implements MediaEvent {

        private final int mVolume;

        /**
         * Construct a MediaEvent of type audio.
         * @param builder MediaEventBuilder needed to construct the MediaEvent
         */
        private AudioMediaEvent(final Builder builder) {
            this.mVolume = Preconditions.checkNotNull(builder, "builder").mVolume;
        }

        @Override
        public MediaEventType getMediaEventType() {
            return MediaEventType.Audio;
        }

        public int getVolume() {
            return mVolume;
        }

        private static class Builder {
            /**
             * -1 marks the volume as unset. build() rejects it, so volume() must be called first.
             */
            private int mVolume = -1;

            public MediaEvent build() {
                Preconditions.checkArgument(mVolume != -1, "volume isn't defined");
                return new AudioMediaEvent(this);
            }

            /**
             * @param volume between 0 and 100
             * @return this builder
             */
            public Builder volume(final int volume) {
                Preconditions.checkArgument(volume >= 0 && volume <= 100, "volume values must be in between 0 and 100");
                mVolume = volume;
                return this;
            }
        }
    }
}

/*
 * Turns PlaybackContentEvent values into Content media events queued on a MediaEventQueue.
 * handlePlaybackContentEvent is the one method that queues anything; it copies the content id,
 * playhead and content type into an AloysiusContentEvent through its Builder. initialize and
 * terminate are empty, and this reporter has no @Subscribe handler, so events are queued only when
 * handlePlaybackContentEvent is called.
 */
package com.amazon.avod.media.playback.reporting.aloysius;

import com.amazon.avod.media.events.MediaEventQueue;
import com.amazon.avod.media.events.MediaEventReporter;
import com.amazon.avod.media.events.model.MediaEvent;
import com.amazon.avod.playback.event.PlaybackContentEvent;
import com.google.common.base.Preconditions;

/**
 * Reports the content of current playback
 */
public class AloysiusContentReporter implements MediaEventReporter {

    // Event Queue
    private final MediaEventQueue mMediaEventQueue;

    public AloysiusContentReporter(final MediaEventQueue mediaEventQueue) {
        // A null queue fails here at construction rather than when the first event is handled.
        this.mMediaEventQueue = Preconditions.checkNotNull(mediaEventQueue, "mediaEventQueue");
    }

    @Override
    public void initialize() {
    }

    private void reportAloysiusContentEvent(final String contentId,
                                            final long playhead,
                                            final String contentType) {
        // The content id enters through the builder's constructor and is stored as given.
        final AloysiusContentEvent.Builder builder = new AloysiusContentEvent.Builder(contentId);
        builder.playhead(playhead);
        builder.contentType(contentType);

        // One Content event is queued for each call.
        mMediaEventQueue.add(builder.build());
    }

    /**
     * The three values are copied from the incoming event unchanged, with no checks or conversion.
     */
    public void handlePlaybackContentEvent(final PlaybackContentEvent playbackContentEvent) {
        String contentId = playbackContentEvent.getContentId();
        long playhead = playbackContentEvent.getPlayhead();
        String contentType = playbackContentEvent.getContentType();
        reportAloysiusContentEvent(contentId, playhead, contentType);
    }

    @Override
    public void terminate() {
    }


    /*
    * Class to represent AloysiusContent-media. This class implements {@link MediaEvent}.
    */
    static class AloysiusContentEvent implements MediaEvent {
        private final String mContentId;
        private final long mPlayhead;
        /**
         * May be null, because the contentType setter stores whatever it is given.
         */
        private final String mContentType;

        /**
         * Construct a MediaEvent of type Content.
         * @param builder AloysiusContentEventBuilder needed to construct the MediaEvent
         */
        private AloysiusContentEvent(final Builder builder) {
            // The builder is checked for null before its three fields are copied.
            Preconditions.checkNotNull(builder, "builder");
            this.mContentId = builder.mContentId;
            this.mPlayhead = builder.mPlayhead;
            this.mContentType = builder.mContentType;
        }

        /**
         * Get the Event type.
         * @return Content.
         */
        @Override
        public MediaEventType getMediaEventType() {
            // Marks this event as the Content type.
            return MediaEventType.Content;
        }

        public String getContentId() {
            return mContentId;
        }

        public String getContentType() {
            return mContentType;
        }

        public long getPlayhead() {
            return mPlayhead;
        }

        private static class Builder {
            private String mContentId = "";
            private String mContentType;
            private long mPlayhead;

            private Builder() {

            }

            /**
             * The id is stored here without a null check.
             */
            public  Builder(final String contentId) {
                this.mContentId = contentId;
            }

            private Builder contentId(final String contentId) {
                // Unlike the constructor, this setter rejects a null id with a
                // NullPointerException.
                this.mContentId = Preconditions.checkNotNull(contentId, "ContentId");
                return this;
            }

            private Builder contentType(final String contentType){
                this.mContentType = contentType;
                return this;
            }

            /**
             * The playhead is kept exactly as passed in, with no unit conversion or range check.
             */
            private Builder playhead(final long playhead) {
                this.mPlayhead = playhead;
                return this;
            }

            /**
             * build performs no validation, so a type or playhead that was never set stays null or
             * zero.
             */
            MediaEvent build() {
                return new AloysiusContentEvent(this);
            }
        }
    }
}

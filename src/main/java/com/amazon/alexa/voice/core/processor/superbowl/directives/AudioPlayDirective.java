/*
 * Models the AudioPlayer Play directive: a play behavior plus an audio item whose stream describes
 * the audio's URL, start offset, tokens and a progress report schedule. The Factory walks the JSON
 * payload and builds ProgressReport, Stream and AudioItem through nested helper calls, then hands
 * them to the Builder with the dialog request and message ids. A stream whose URL uses the cid
 * scheme is resolved through the ContentProvider into an AudioSource kept inside the Stream, while
 * other URLs keep no audio source. All value types are immutable and compare by their fields.
 */
package com.amazon.alexa.voice.core.processor.superbowl.directives;

import com.amazon.alexa.voice.core.AudioSource;
import com.amazon.alexa.voice.core.processor.superbowl.Content;
import com.amazon.alexa.voice.core.processor.superbowl.ContentProvider;
import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlDirective;

import org.json.JSONException;
import org.json.JSONObject;

public final class AudioPlayDirective extends SuperbowlDirective {
    /**
     * Both fields are compared and hashed without null guards, so callers of the Builder must set
     * them; the Factory always does.
     */
    private final PlayBehavior playBehavior;
    private final AudioItem audioItem;

    AudioPlayDirective(Builder builder) {
        super(builder);
        playBehavior = builder.playBehavior;
        audioItem = builder.audioItem;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        AudioPlayDirective that = (AudioPlayDirective) o;

        if (!playBehavior.equals(that.playBehavior)) {
            return false;
        }
        return audioItem.equals(that.audioItem);

    }

    public AudioItem getAudioItem() {
        return audioItem;
    }

    public PlayBehavior getPlayBehavior() {
        return playBehavior;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + playBehavior.hashCode();
        result = 31 * result + audioItem.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "AudioPlayDirective{" +
                "playBehavior='" + playBehavior + '\'' +
                ", audioItem=" + audioItem +
                '}';
    }

    /**
     * Identifies one playable item by its id and Stream; both are dereferenced in equals and
     * hashCode, so neither may be null.
     */
    public static final class AudioItem {
        private final String id;
        private final Stream stream;

        public AudioItem(String id, Stream stream) {
            this.id = id;
            this.stream = stream;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            AudioItem audioItem = (AudioItem) o;

            if (!id.equals(audioItem.id)) {
                return false;
            }
            return stream.equals(audioItem.stream);

        }

        public Stream getStream() {
            return stream;
        }

        @Override
        public int hashCode() {
            int result = id.hashCode();
            result = 31 * result + stream.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "AudioItem{" +
                    "id='" + id + '\'' +
                    ", stream=" + stream +
                    '}';
        }
    }

    /**
     * Delay and interval for progress reports in milliseconds; the Factory stores 0 for either
     * value when the JSON omits that key or the whole progressReport object.
     */
    public static final class ProgressReport {
        private final long delayInMilliseconds;
        private final long intervalInMilliseconds;

        public ProgressReport(long delayInMilliseconds, long intervalInMilliseconds) {
            this.delayInMilliseconds = delayInMilliseconds;
            this.intervalInMilliseconds = intervalInMilliseconds;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            ProgressReport report = (ProgressReport) o;

            if (delayInMilliseconds != report.delayInMilliseconds) {
                return false;
            }
            return intervalInMilliseconds == report.intervalInMilliseconds;

        }

        public long getDelayInMilliseconds() {
            return delayInMilliseconds;
        }

        public long getIntervalInMilliseconds() {
            return intervalInMilliseconds;
        }

        @Override
        public int hashCode() {
            // Folds each 64-bit value into an int by XOR-ing its high and low halves, the same
            // result as Long.hashCode. For delay 1000 and interval 500 the high halves are zero,
            // giving 1000 and then 31 * 1000 + 500 = 31500.
            int result = (int) (delayInMilliseconds ^ (delayInMilliseconds >>> 32));
            result = 31 * result + (int) (intervalInMilliseconds ^ (intervalInMilliseconds >>> 32));
            return result;
        }

        @Override
        public String toString() {
            return "ProgressReport{" +
                    "delayInMilliseconds=" + delayInMilliseconds +
                    ", intervalInMilliseconds=" + intervalInMilliseconds +
                    '}';
        }
    }

    /**
     * Playback source for an item: the URL and token, an optional expiry time and expected
     * previous token, the start offset, an AudioSource when the audio came attached to the
     * response, and the progress report schedule.
     */
    public static final class Stream {
        private final String expiryTime;
        private final String url;
        private final String token;
        private final String expectedPreviousToken;
        /**
         * Start position within the audio; the Factory stores 0 when the key is absent.
         */
        private final long offsetInMilliseconds;
        /**
         * Null for streams fetched by URL; the Factory sets it only after resolving a cid URL
         * through the ContentProvider.
         */
        private final AudioSource audioSource;
        private final ProgressReport progressReport;

        public Stream(String expiryTime, String url, String token, String expectedPreviousToken, long offsetInMilliseconds, AudioSource audioSource, ProgressReport progressReport) {
            this.expiryTime = expiryTime;
            this.url = url;
            this.token = token;
            this.expectedPreviousToken = expectedPreviousToken;
            this.offsetInMilliseconds = offsetInMilliseconds;
            this.audioSource = audioSource;
            this.progressReport = progressReport;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Stream stream = (Stream) o;

            if (offsetInMilliseconds != stream.offsetInMilliseconds) {
                return false;
            }
            // expiryTime, expectedPreviousToken and audioSource get null-tolerant comparisons
            // because the Factory may leave them null. url, token and progressReport are always
            // filled by the Factory and are compared directly.
            if (expiryTime != null ? !expiryTime.equals(stream.expiryTime) : stream.expiryTime != null) {
                return false;
            }
            if (!url.equals(stream.url)) {
                return false;
            }
            if (!token.equals(stream.token)) {
                return false;
            }
            if (expectedPreviousToken != null ? !expectedPreviousToken.equals(stream.expectedPreviousToken) : stream.expectedPreviousToken != null) {
                return false;
            }
            if (audioSource != null ? !audioSource.equals(stream.audioSource) : stream.audioSource != null) {
                return false;
            }
            return progressReport.equals(stream.progressReport);

        }

        public AudioSource getAudioSource() {
            return audioSource;
        }

        public long getOffsetInMilliseconds() {
            return offsetInMilliseconds;
        }

        public ProgressReport getProgressReport() {
            return progressReport;
        }

        public String getToken() {
            return token;
        }

        public String getUrl() {
            return url;
        }

        /**
         * True exactly when an AudioSource was supplied, which for Factory-built streams happens
         * only for cid URLs.
         */
        public boolean hasAttachedAudio() {
            return audioSource != null;
        }

        @Override
        public int hashCode() {
            // Maps the optional fields to 0 when absent, mirroring the null handling in equals so
            // that equal streams hash alike.
            int result = url.hashCode();
            result = 31 * result + (expiryTime != null ? expiryTime.hashCode() : 0);
            result = 31 * result + token.hashCode();
            result = 31 * result + (expectedPreviousToken != null ? expectedPreviousToken.hashCode() : 0);
            result = 31 * result + (int) (offsetInMilliseconds ^ (offsetInMilliseconds >>> 32));
            result = 31 * result + (audioSource != null ? audioSource.hashCode() : 0);
            result = 31 * result + progressReport.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "Stream{" +
                    "expiryTime='" + expiryTime + '\'' +
                    ", url='" + url + '\'' +
                    ", token='" + token + '\'' +
                    ", expectedPreviousToken='" + expectedPreviousToken + '\'' +
                    ", offsetInMilliseconds=" + offsetInMilliseconds +
                    ", audioSource=" + audioSource +
                    ", progressReport=" + progressReport +
                    '}';
        }
    }


    /**
     * Fields are package-visible so the directive's constructor can copy them straight from the
     * builder.
     */
    public static final class Builder extends SuperbowlDirective.Builder<AudioPlayDirective> {
        AudioItem audioItem;
        PlayBehavior playBehavior;

        public Builder() {
            super("AudioPlayer", "Play");
        }

        public Builder audioItem(AudioItem audioItem) {
            this.audioItem = audioItem;
            return this;
        }

        @Override
        public AudioPlayDirective build() {
            return new AudioPlayDirective(this);
        }

        public Builder playBehavior(PlayBehavior playBehavior) {
            this.playBehavior = playBehavior;
            return this;
        }

    }

    public static final class Factory extends DirectiveBaseFactory<AudioPlayDirective> {
        /**
         * audioItemId and stream are both required; getString and getJSONObject throw
         * JSONException if either is missing.
         */
        private AudioItem audioItem(JSONObject json, ContentProvider contentProvider) throws JSONException {
            return new AudioItem(json.getString("audioItemId"), stream(json.getJSONObject("stream"), contentProvider));
        }

        private ProgressReport progressReport(JSONObject json) {
            // An absent progressReport object yields a 0/0 schedule rather than null, which keeps
            // the Stream's progressReport non-null for equals and hashCode.
            if (json == null) {
                return new ProgressReport(0L, 0L);
            }
            // optLong returns 0 for a missing key, so an object holding only the delay gives an
            // interval of 0.
            return new ProgressReport(json.optLong("progressReportDelayInMilliseconds"),
                    json.optLong("progressReportIntervalInMilliseconds"));
        }

        private AudioPlayDirective.Stream stream(JSONObject json, ContentProvider contentProvider) throws JSONException {
            // The full URL string is kept as given, so "cid:abc" is stored as "cid:abc"; only the
            // lookup below uses the parsed id "abc".
            ContentUrl contentUrl = new ContentUrl(json.getString("url"));
            AudioSource audioSource = null;
            // Audio attached to the response is referenced by a content id
            if (contentUrl.isAttachedContent()) {
                // A cid URL with no matching attached content fails with IllegalArgumentException
                // rather than JSONException, so it propagates past callers that catch only the
                // declared exception.
                Content content = contentProvider.get(contentUrl.getContentId());
                if (content == null) {
                    throw new IllegalArgumentException("No content attached " + contentUrl.getContentId());
                }
                audioSource = content.audioSource();
            }
            // optString with a null fallback leaves the two optional strings null when absent,
            // while the token is required and throws JSONException if missing.
            return new Stream(json.optString("expiryTime", null),
                    contentUrl.getUrl(),
                    json.getString("token"),
                    json.optString("expectedPreviousToken", null),
                    json.optLong("offsetInMilliseconds"),
                    audioSource,
                    progressReport(json.optJSONObject("progressReport")));
        }

        @Override
        public AudioPlayDirective create(JSONObject jsonObject, ContentProvider contentProvider) throws JSONException {
            AudioPlayDirective.Builder builder = new AudioPlayDirective.Builder();
            // Arguments are evaluated in order, so playBehavior is read before the audio item and
            // its content lookup. An unrecognized behavior becomes UNKNOWN rather than an error,
            // while a missing one throws JSONException before any content is looked up.
            builder.playBehavior(PlayBehavior.parse(jsonObject.getJSONObject("payload").getString("playBehavior")))
                    .audioItem(audioItem(jsonObject.getJSONObject("payload").getJSONObject("audioItem"), contentProvider))
                    .dialogRequestId(getDialogRequestId(jsonObject))
                    .messageId(getMessageId(jsonObject));
            return builder.build();
        }
    }


    public enum PlayBehavior {
        REPLACE_ALL("REPLACE_ALL"),
        ENQUEUE("ENQUEUE"),
        REPLACE_ENQUEUED("REPLACE_ENQUEUED"),

        UNKNOWN("UNKNOWN");

        private final String id;

        PlayBehavior(String id) {
            this.id = id;
        }

        /**
         * Matches each constant's id ignoring case, so "enqueue" yields ENQUEUE; null or
         * unrecognized input returns UNKNOWN.
         */
        public static PlayBehavior parse(String id) {
            for (PlayBehavior playBehavior : values()) {
                if (playBehavior.id.equalsIgnoreCase(id)) {
                    return playBehavior;
                }
            }
            return UNKNOWN;
        }

        public String getId() {
            return id;
        }

    }

}

/*
 * Builds an Alexa ChangeReport event telling Alexa that playback started from an app interaction.
 * The builder fixes the namespace and name and optionally carries a MediaMetadata, and getPayload
 * assembles the nested change, cause and properties JSON on each call. The payload holds one
 * PlaybackStateReporter property whose state, position, shuffle, repeat and favorite values are
 * constants; only the media object and the sample time vary.
 */
package com.amazon.music.voice.playbackstate;

import com.amazon.alexa.voice.core.internal.util.DateTimeUtils;
import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link GUIPlaybackStateEvent} is a {@link SuperbowlEvent} that represents a
 * ChangeReport event so Alexa knows when playback in the UI changes.
 */
public class GUIPlaybackStateEvent extends SuperbowlEvent {
    /**
     * Null when the builder's media was never set; getPayload then sends an empty media object.
     */
    private MediaMetadata mediaMetadata;

    private GUIPlaybackStateEvent(Builder builder) {
        super(builder);

        mediaMetadata = builder.mediaMetadata;
    }

    /**
     * Evaluated inside getPayload, so timeOfSample is the moment of serialization, not of
     * construction; being protected, subclasses can override it.
     */
    protected String getDateTime() {
        return DateTimeUtils.iso8601(System.currentTimeMillis());
    }

    @Override
    protected JSONObject getHeader() throws JSONException {
        return super.getHeader();
    }

    @Override
    protected JSONObject getPayload() throws JSONException {
        // Shape produced: {change: {cause: {type}, properties: [ {namespace, name, value,
        // timeOfSample, uncertaintyInMilliseconds} ]}}.
        JSONObject payload = new JSONObject();
        JSONObject change = new JSONObject();
        payload.put("change", change);

        JSONObject cause = new JSONObject();
        change.put("cause", cause);

        cause.put("type", "APP_INTERACTION");

        JSONArray props = new JSONArray();
        JSONObject playbackStateReporter = new JSONObject();
        playbackStateReporter.put("namespace", "Alexa.PlaybackStateReporter");
        playbackStateReporter.put("name", "PlaybackState");

        JSONObject playbackState = new JSONObject();
        playbackStateReporter.put("value", playbackState);

        // These playback values are literals and are not read from the player or from
        // mediaMetadata.
        playbackState.put("state", "PLAYING");
        playbackState.put("supportedOperations", new JSONArray());

        // A missing MediaMetadata still yields a "media" key, holding an empty object.
        if (mediaMetadata != null) {
            playbackState.put("media", mediaMetadata.toJsonObject());
        } else {
            playbackState.put("media", new JSONObject());
        }
        playbackState.put("positionMilliseconds", 1000);
        playbackState.put("shuffle", "NOT_SHUFFLED");
        playbackState.put("repeat", "NOT_REPEATED");
        playbackState.put("favorite", "NOT_RATED");

        playbackStateReporter.put("timeOfSample", getDateTime());
        playbackStateReporter.put("uncertaintyInMilliseconds", 0);
        props.put(playbackStateReporter);

        change.put("properties", props);
        return payload;
    }

    @Override
    public JSONObject toJsonObject() throws JSONException {
        return super.toJsonObject();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName()
                + "{"
                + "namespace='" + getNamespace() + '\''
                + ", name='" + getName() + '\''
                + ", messageId='" + getMessageId() + '\''
                + ", dialogRequestId='" + getDialogRequestId() + '\''
                + '}';
    }

    /**
     * Builder class for {@link GUIPlaybackStateEvent}.
     */
    public static class Builder extends SuperbowlEvent.Builder<GUIPlaybackStateEvent> {
        protected MediaMetadata mediaMetadata;

        public Builder() {
            // Passes the fixed namespace "Alexa" and name "ChangeReport" to the superclass
            // builder.
            super("Alexa", "ChangeReport");
        }

        @Override
        public GUIPlaybackStateEvent build() {
            return new GUIPlaybackStateEvent(this);
        }

        /**
         * Set the {@link MediaMetadata} on this {@link GUIPlaybackStateEvent}.
         *
         * @param media The {@link MediaMetadata} object.
         * @return This {@link Builder}.
         */
        public Builder media(MediaMetadata media) {
            // Null is accepted and stored; see getPayload for how it is serialized.
            this.mediaMetadata = media;
            return this;
        }

    }
}

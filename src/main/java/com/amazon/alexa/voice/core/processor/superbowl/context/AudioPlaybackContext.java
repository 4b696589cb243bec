/*
 * Describes audio player state as the AudioPlayer.PlaybackState entry of an event's context list.
 * The Builder gathers token, player activity and offset and checks them in build(), and the
 * private constructor packs them into one AudioPlaybackState. That state object is the JSON
 * payload and, with the superclass fields, the basis of equals and hashCode.
 */
package com.amazon.alexa.voice.core.processor.superbowl.context;

import com.amazon.alexa.voice.core.internal.util.Preconditions;
import com.amazon.alexa.voice.core.processor.superbowl.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AudioPlayer context.
 */
public final class AudioPlaybackContext extends Context {

    /**
     * AudioPlaybackContext builder.
     */
    public static final class Builder extends Context.Builder<AudioPlaybackContext> {

        /**
         * Defaults to 0 when offset() is never called, which passes the non-negative check.
         */
        private long offsetInMilliseconds;

        private AudioPlayerState playerActivity;

        private String token;

        /**
         * Namespace and name are fixed, so every instance is the same kind of context.
         */
        public Builder() {
            super("AudioPlayer", "PlaybackState");
        }

        /**
         * Builds a {@link AudioPlaybackContext} instance.
         *
         * @return the audio playback context
         */
        public AudioPlaybackContext build() {
            // These checks repeat those in the AudioPlaybackState constructor, so a bad builder
            // fails here, with this builder's messages, before that constructor runs.
            Preconditions.notNull(token, "token == null");
            Preconditions.notNull(playerActivity, "playerActivity == null");
            Preconditions.min(offsetInMilliseconds, 0L, "Offset cannot be negative");

            return new AudioPlaybackContext(this);
        }

        /**
         * Sets the offset in milliseconds.
         *
         * @param offsetInMilliseconds the offset
         * @return this for chaining
         */
        public Builder offset(long offsetInMilliseconds) {
            this.offsetInMilliseconds = offsetInMilliseconds;
            return this;
        }

        /**
         * Sets the {@link AudioPlayerState}.
         *
         * @param playerActivity the player state
         * @return this for chaining
         */
        public Builder playerActivity(AudioPlayerState playerActivity) {
            this.playerActivity = playerActivity;
            return this;
        }

        /**
         * Sets the token.
         *
         * @param token the token of the currently playing track
         * @return this for chaining
         */
        public Builder token(String token) {
            this.token = token;
            return this;
        }
    }

    private final AudioPlaybackState playbackState;

    private AudioPlaybackContext(Builder builder) {
        super(builder);

        this.playbackState = new AudioPlaybackState(
                builder.playerActivity,
                builder.offsetInMilliseconds,
                builder.token
        );
    }

    /**
     * Equal only for the same class, equal superclass fields and an equal playback state.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        AudioPlaybackContext that = (AudioPlaybackContext) o;
        return playbackState.equals(that.playbackState);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mixes the state's hash into the superclass hash with the factor 31, so equal objects
        // hash alike.
        result = 31 * result + playbackState.hashCode();
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AudioPlaybackContext{");
        sb.append("namespace='").append(getNamespace()).append('\'');
        sb.append(", name='").append(getName()).append('\'');
        sb.append(", playbackState='").append(playbackState).append('}');
        return sb.toString();
    }

    /**
     * The payload is exactly the state's JSON: token, playerActivity id and offsetInMilliseconds.
     */
    @Override
    protected JSONObject getPayload() throws JSONException {
        return playbackState.toJsonObject();
    }
}

/*
 * Supplies the Alexa.PlaybackStateReporter PlaybackState context by serializing values collected
 * in its builder. The context keeps the builder itself and reads its fields each time getPayload
 * runs. When media is present the payload carries state, position, supported operations, media,
 * shuffle, repeat and favorite, plus a single-entry players array when the EMP flag is on; without
 * media the payload is empty.
 */
package com.amazon.music.voice.playbackstate;

import com.amazon.alexa.voice.core.processor.superbowl.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Alexa PlaybackStateReporter Context.
 */
public class PlaybackStateContext extends Context {

    private static final Logger LOG = LoggerFactory.getLogger(PlaybackStateContext.class.getSimpleName());

    /**
     * Shared with the builder rather than copied, so builder setters called after build() still
     * change later payloads.
     */
    private Builder builder;

    public PlaybackStateContext(Builder builder) {
        super(builder);
        this.builder = builder;
    }

    /**
     * {@link Builder} for {@link PlaybackStateContext}.
     */
    public static final class Builder extends Context.Builder<PlaybackStateContext> {

        /**
         * Defaults: media and playerState start null, trackPosition 0, shuffle SHUFFLED, repeat
         * NOT_REPEATED, favorite NOT_RATED, EMP players array off.
         */
        MediaMetadata media;
        PlayerStateProvider.PlayerState playerState;
        int trackPosition;
        PlayerStateProvider.ShuffleMode shuffleMode = PlayerStateProvider.ShuffleMode.SHUFFLED;
        PlayerStateProvider.RepeatMode repeatMode = PlayerStateProvider.RepeatMode.NOT_REPEATED;
        PlayerStateProvider.FavoriteState favoriteState = PlayerStateProvider.FavoriteState.NOT_RATED;
        boolean isAlexaEMPPlaybackEnabled = false;

        public Builder() {
            // Namespace and name identify this context as the PlaybackStateReporter's
            // PlaybackState.
            super("Alexa.PlaybackStateReporter", "PlaybackState");
        }

        public PlaybackStateContext build() {
            return new PlaybackStateContext(this);
        }

        public Builder enableAlexaEMPPlayback(boolean isAlexaEMPPlaybackEnabled) {
            this.isAlexaEMPPlaybackEnabled = isAlexaEMPPlaybackEnabled;
            return this;
        }

        public Builder favoriteState(PlayerStateProvider.FavoriteState favoriteState) {
            this.favoriteState = favoriteState;
            return this;
        }

        public Builder media(MediaMetadata media) {
            this.media = media;
            return this;
        }

        /**
         * Player is one of the following values: STOPPED, PAUSED, BUFFER_UNDERRUN, PLAYING, FINISHED.
         * @param playerState playerState.
         * @return Builder builder.
         */
        public Builder playerState(PlayerStateProvider.PlayerState playerState) {
            this.playerState = playerState;
            return this;
        }

        public Builder repeatMode(PlayerStateProvider.RepeatMode repeatMode) {
            this.repeatMode = repeatMode;
            return this;
        }

        public Builder shuffleMode(PlayerStateProvider.ShuffleMode shuffleMode) {
            this.shuffleMode = shuffleMode;
            return this;
        }

        public Builder trackPosition(int trackPosition) {
            this.trackPosition = trackPosition;
            return this;
        }
    }

    /**
     * Dereferences builder.media, so it relies on getPayload having already returned early for
     * null media.
     */
    private JSONArray getPlayers() throws JSONException {
        JSONArray players = new JSONArray();
        JSONObject player = new JSONObject();
        // Always a single entry with the fixed playerId "AmazonMusic", repeating the top-level
        // playback fields.
        player.put("playerId", "AmazonMusic");
        player.put("state", builder.playerState);
        player.put("supportedOperations", getSupportedOperations());
        player.put("positionMilliseconds", builder.trackPosition);
        player.put("media", builder.media.toJsonObject());
        player.put("shuffle", builder.shuffleMode.name());
        player.put("repeat", builder.repeatMode.name());
        player.put("favorite", builder.favoriteState.name());
        players.put(player);
        return players;
    }

    /**
     * Walks MediaOperation.values() in declaration order and keeps the operation name of each one
     * the media reports as supported; media that supports nothing yields an empty array.
     */
    private JSONArray getSupportedOperations() {
        JSONArray array = new JSONArray();

        for (MediaOperation operation : MediaOperation.values()) {
            if (builder.media.isMediaOperationSupported(operation)) {
                array.put(operation.getOperationName());
            }
        }
        return array;
    }

    /**
     * Builds the playback state payload; it is empty when no media is set.
     */
    @Override
    protected JSONObject getPayload() throws JSONException {
        JSONObject payload = new JSONObject();
        // Null media short-circuits before any other builder field is read.
        if (builder.media == null) {
            return payload;
        }
        // Requires playerState to be set whenever media is; a null playerState throws
        // NullPointerException here.
        payload.put("state", builder.playerState.toString());
        payload.put("positionMilliseconds", builder.trackPosition);  // position in milliseconds
        payload.put("supportedOperations", getSupportedOperations());
        payload.put("media", builder.media.toJsonObject());
        // The players array is added only when enableAlexaEMPPlayback(true) was called.
        if (builder.isAlexaEMPPlaybackEnabled) {
            payload.put("players", getPlayers());
        }
        payload.put("shuffle", builder.shuffleMode.name());
        payload.put("repeat", builder.repeatMode.name());
        payload.put("favorite", builder.favoriteState.name());
        // Logs the whole serialized payload at debug level on every call.
        LOG.debug("getPayload: " +  payload.toString());
        return payload;
    }
}

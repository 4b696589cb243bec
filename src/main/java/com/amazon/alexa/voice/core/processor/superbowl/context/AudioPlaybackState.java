/*
 * Immutable value holding the token, player activity and offset of the current track, validated in
 * its constructor. It serves both as the JSON payload of AudioPlaybackContext and as the part of
 * that context that equals compares.
 */
package com.amazon.alexa.voice.core.processor.superbowl.context;

import com.amazon.alexa.voice.core.internal.util.Preconditions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Audio playback state.
 */
public final class AudioPlaybackState {

    private final String token;
    private final long offsetInMilliseconds;
    private final AudioPlayerState playerActivity;

    /**
     * Rejects a null token or activity and any negative offset, so every instance has non-null
     * fields and equals and hashCode need no null checks.
     */
    public AudioPlaybackState(AudioPlayerState playerActivity, long offsetInMilliseconds, String token) {
        Preconditions.notNull(token, "token == null");
        Preconditions.notNull(playerActivity, "playerActivity == null");
        Preconditions.min(offsetInMilliseconds, 0L, "offsetInMilliseconds cannot be negative");

        this.token = token;
        this.playerActivity = playerActivity;
        this.offsetInMilliseconds = offsetInMilliseconds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AudioPlaybackState that = (AudioPlaybackState) o;
        if (offsetInMilliseconds != that.offsetInMilliseconds) return false;
        if (!token.equals(that.token)) return false;
        return playerActivity == that.playerActivity;
    }

    @Override
    public int hashCode() {
        int result = token.hashCode();
        result = 31 * result + playerActivity.hashCode();
        // Folds the 64-bit offset into an int by XORing its high and low halves, as Long.hashCode
        // does.
        result = 31 * result + (int) (offsetInMilliseconds ^ (offsetInMilliseconds >>> 32));
        return result;
    }

    public JSONObject toJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("token", token);
        // The enum's id string is sent, for example PLAYING, rather than the enum object.
        json.put("playerActivity", playerActivity.getId());
        json.put("offsetInMilliseconds", offsetInMilliseconds);
        return json;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AudioPlaybackState{");
        sb.append("token='").append(token).append('\'');
        sb.append(", playerActivity=").append(playerActivity);
        sb.append(", offsetInMilliseconds=").append(offsetInMilliseconds);
        sb.append('}');
        return sb.toString();
    }
}

/*
 * Holds the track details sent to Alexa and serializes them as an ExternalMediaPlayerMusicItem.
 * The constructor normalizes its inputs: null strings become empty and negative numbers become
 * zero, while a null mediaType is rejected. Whether a MediaOperation is supported is decided by
 * the injected MediaOperationSupported, which PlaybackStateContext queries for each operation.
 */
package com.amazon.music.voice.playbackstate;

import org.apache.commons.lang3.Validate;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MediaMetadata is the representation of the media state reported to Alexa.
 */
public class MediaMetadata {

    private String artist;
    private String mediaType = "TRACK";
    private final MediaOperationSupported mediaOperationSupportedImpl;
    private long durationInMilliseconds;
    private String album;
    private String trackName;
    private int trackNumber;
    private String trackId;

    /* Construct with required parameters */
    public MediaMetadata(String artist, String mediaType,
                         MediaOperationSupported mediaOperationSupportedImpl,
                         long durationInMilliseconds, String album,
                         String trackName, int trackNumber, String trackId) {
        // Validate.notNull throws NullPointerException for a null mediaType, so the object is
        // never built without one.
        Validate.notNull(mediaType);
        this.artist = validate(artist);
        this.mediaType = mediaType;
        // Not checked for null; isMediaOperationSupported calls it directly, so a null here makes
        // that method throw.
        this.mediaOperationSupportedImpl = mediaOperationSupportedImpl;
        // Negative values clamp to zero, for example a duration of -5 is stored as 0 and a
        // trackNumber of -1 as 0.
        this.durationInMilliseconds = validate(durationInMilliseconds);
        this.album = validate(album);
        this.trackName = validate(trackName);
        this.trackNumber = validate(trackNumber);
        this.trackId = validate(trackId);
    }

    private int validate(int num) {
        if (num < 0) {
            return 0;
        }
        return num;
    }

    private long validate(long num) {
        if (num < 0) {
            return 0;
        }
        return num;
    }

    /**
     * Replaces null with an empty string so toJsonObject always writes every key.
     */
    private String validate(String str) {
        if (str == null) {
            return "";
        }
        return str;
    }

    public boolean isMediaOperationSupported(MediaOperation operation) {
        return mediaOperationSupportedImpl.isSupported(operation);
    }

    /**
     * Output shape: {type: "ExternalMediaPlayerMusicItem", value: {artist, mediaType,
     * durationInMilliseconds, album, trackName, trackNumber, trackId}}.
     */
    public JSONObject toJsonObject() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("type", "ExternalMediaPlayerMusicItem");
        JSONObject value = new JSONObject();
        value.put("artist", artist);
        value.put("mediaType", mediaType);
        value.put("durationInMilliseconds", durationInMilliseconds);
        value.put("album", album);
        value.put("trackName", trackName);
        value.put("trackNumber", trackNumber);
        value.put("trackId", trackId);
        object.put("value", value);
        return object;
    }
}

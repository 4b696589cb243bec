package com.amazon.avod.playbackresource;

import com.amazon.atvplaybackresource.PlaybackSettings;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.util.DLog;
import com.google.common.collect.ImmutableMap;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Turns the playback settings blob of a PlaybackResources (or heuristics settings) response into the
 * key/value overrides of the player's configuration. The blob is a JSON object; each member becomes one
 * override, its value as text. An absent blob gives no overrides; a blob that is not a JSON object gives
 * none either and is reported.
 */
public class PlaybackSettingsTransformer {
    private final PlaybackEventReporter mPlaybackEventReporter;

    /**
     * Without a reporter, a malformed blob is only logged.
     */
    public PlaybackSettingsTransformer() {
        this(null);
    }

    public PlaybackSettingsTransformer(@Nullable final PlaybackEventReporter playbackEventReporter) {
        mPlaybackEventReporter = playbackEventReporter;
    }

    @Nonnull
    public Map<String, String> transform(@Nonnull final PlaybackSettings playbackSettings) {
        if (!playbackSettings.playbackSettings.isPresent()) {
            return ImmutableMap.of();
        }
        // duplicate() reads from position to limit without moving the shared buffer's position, so
        // the blob can be read again.
        final ByteBuffer blob = playbackSettings.playbackSettings.get().duplicate();
        final byte[] bytes = new byte[blob.remaining()];
        blob.get(bytes);
        try {
            final JSONObject settings = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            // A JSONObject holds each key once, so build() never sees a duplicate key.
            final ImmutableMap.Builder<String, String> overrides = ImmutableMap.builder();
            final Iterator<String> keys = settings.keys();
            while (keys.hasNext()) {
                final String key = keys.next();
                // A nested object or array becomes its JSON text, and a JSON null becomes the
                // string "null".
                overrides.put(key, String.valueOf(settings.get(key)));
            }
            return overrides.build();
        } catch (final JSONException e) {
            DLog.exceptionf(e, "Playback settings %s are not a JSON object", playbackSettings.settingsId.orNull());
            if (mPlaybackEventReporter != null) {
                mPlaybackEventReporter.reportError("PlaybackSettingsTransform", "MalformedPlaybackSettings", e.getMessage());
            }
            return ImmutableMap.of();
        }
    }
}

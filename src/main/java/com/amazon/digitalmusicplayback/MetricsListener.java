/*
 * Abstract receiver for playback metric events. Each callback carries the playback index and an
 * MTSAttributes snapshot, and the rebuffering callback also passes the rebuffering time in seconds
 * as a float.
 */
package com.amazon.digitalmusicplayback;

public abstract class MetricsListener {
    public abstract void localPlaybackFinished(int playbackIndex, MTSAttributes mtsAttributes);

    public abstract void playbackTerminated(int playbackIndex, MTSAttributes mtsAttributes);

    public abstract void trackPlayedLocally(int playbackIndex, MTSAttributes mtsAttributes);

    public abstract void trackStreamed(int playbackIndex, MTSAttributes mtsAttributes);

    public abstract void streamingInitiated(int playbackIndex, MTSAttributes mtsAttributes);

    public abstract void streamingInitFailed(int playbackIndex, MTSAttributes mtsAttributes);

    public abstract void streamingRequiredRebuffering(int playbackIndex, float timeRebufferingSeconds, MTSAttributes mtsAttributes);
}

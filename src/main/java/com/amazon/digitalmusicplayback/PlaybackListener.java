/*
 * Abstract receiver for playback engine events. It covers each track's lifecycle by index,
 * seeking, and the pause, mute and stall states. It also reports volume, bass, treble, equalizer
 * and tempo settings, the 24-bit and download-priority toggles with their error, output device and
 * audio attribute changes, live stream timestamps, decoded frames and prebuffer levels.
 */
package com.amazon.digitalmusicplayback;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public abstract class PlaybackListener {
    public abstract void startedPlayback(int index);

    public abstract void finishedPlayback(int index);

    public abstract void trackProgressed(int index, long progressMS);

    public abstract void trackInitFailed(int index, EngineError error);

    public abstract void trackPlaybackFailed(int index, EngineError error);

    /**
     * Passes both the previous and the new index, so a listener can update state for both tracks
     * from one call.
     */
    public abstract void skippedToNextTrack(int prevIndex, int nextIndex);

    public abstract void seekFinished(long seekTimeMS);

    public abstract void seekFailed(EngineError error);

    public abstract void playbackPaused(boolean playbackPaused);

    public abstract void playbackMuted(boolean playbackMuted);

    public abstract void playbackStalled(boolean playbackStalled, int streamingError);

    public abstract void playbackVolumeChanged(double volume);

    public abstract void bassSettingsChanged(FrequencySettings settings, boolean bypassed);

    public abstract void trebleSettingsChanged(FrequencySettings settings, boolean bypassed);

    public abstract void equalizerSettingsChanged(EqualizerSettings settings, boolean bypassed);

    public abstract void tempoChanged(double newTempo, boolean tempoDisabled);

    public abstract void enable24BitPlaybackChanged(boolean is24BitPlaybackEnabled, boolean forceThis, EngineError error);

    public abstract void prioritizeDownloadsChanged(boolean prioritizeDownloads, EngineError error);

    public abstract void outputDeviceAttributesChanged(OutputDeviceAttributes outputDeviceAttributes);

    public abstract void audioAttributesChanged(AudioAttributes newAttributes);

    public abstract void liveStreamUpdated(long cdnOriginTimestamp);

    /**
     * Delivers decoded audio as a list of ByteBuffers, together with the frame count, the integer
     * play state and the format describing the data.
     */
    public abstract void frameReady(int index, int playState, AudioFormat audioFormat, ArrayList<ByteBuffer> data, int numFrames);

    public abstract void prebufferChanged(int index, long bufferSizeMS, long durationMS);
}

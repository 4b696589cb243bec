/*
 * Forwards enqueued audio items that stream from a URL, rather than carrying attached audio, to
 * the track receiver, and clears the receiver's queue on request. The receiver must be set before
 * either is used.
 */
package com.amazon.music.voice;

import com.amazon.alexa.voice.core.processor.superbowl.directives.AudioPlayDirective;

public class AudioPlayerQueueListener extends MusicAudioPlayerPlugin.SimpleAudioPlayerListener {

    private static final String TAG = "AudioPlayerQueueListener";

    private AlexaTrackReceiver trackReceiver;

    @Override
    public void onAudioItemEnqueued(final AudioPlayDirective.AudioItem audio) {
        // Items with no stream, or whose stream has attached audio, are skipped silently.
        if (audio != null && audio.getStream() != null && !audio.getStream().hasAttachedAudio()) {
            trackReceiver.enqueueTrack(audio.getStream().getUrl(), audio.getStream().getToken());
        }
    }

    public void clearQueue() {
        trackReceiver.clearQueue();
    }

    public void setAlexaTrackReceiver(AlexaTrackReceiver trackReceiver) {
        this.trackReceiver = trackReceiver;
    }
}

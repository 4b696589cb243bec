/*
 * Sends one ChangeReport to Alexa when playback starts in the GUI player, and resets that
 * once-only gate when Alexa's own audio playback starts. The constructor registers a GUI callback
 * with the PlayerStateProvider; the Alexa listener must be obtained through getAlexaPlayerListener
 * and registered elsewhere. Both listeners share the sentChangeReport flag.
 */
package com.amazon.music.voice.playbackstate;

import com.amazon.alexa.voice.core.AudioPlayer;
import com.amazon.alexa.voice.core.processor.superbowl.directives.AudioPlayDirective;
import com.amazon.alexa.voice.superbowl.VoicePlugin;
import com.amazon.music.voice.MusicAudioPlayerPlugin;

import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A {@link VoicePlugin} that reports playback started in the GUI player to Alexa.
 */
public class PlaybackStateReporterPlugin extends VoicePlugin {

    private static final Logger LOG = LoggerFactory.getLogger(PlaybackStateReporterPlugin.class.getSimpleName());

    private PlayerStateProvider playerStateProvider;

    /**
     * True after a ChangeReport was posted; it blocks further reports until alexaPlayerListener
     * sees an Alexa playback start.
     */
    private boolean sentChangeReport = false;

    private AudioPlayer.SimpleCallback guiPlayerCallback = new AudioPlayer.SimpleCallback() {
        @Override
        public void onPlaybackStarted() {
            super.onPlaybackStarted();
            LOG.debug("PlaybackStateReporterPlugin detects start of GUI Playback");
            if (playerStateProvider == null) {
                LOG.error("PlaybackStateProvider is null");
                return;
            }
            if (sentChangeReport) {
                LOG.debug("Already sent change report for playbackStarted, omitting this event");
                return;
            }
            try {
                MediaMetadata media = playerStateProvider.getMedia();
                // Returns without setting the flag, so the next GUI playback start tries again.
                if (media == null) {
                    LOG.error("media is null");
                    return;
                }
                // toJsonObject can throw JSONException here, which skips submitting and leaves the
                // flag false.
                LOG.debug("media: " + media.toJsonObject().toString());
                GUIPlaybackStateEvent event = new GUIPlaybackStateEvent.Builder().media(media).build();
                submitEvent(event);
                // Set only after submitEvent returns, so a failed build leaves later starts
                // eligible.
                sentChangeReport = true;
            } catch (JSONException e) {
                LOG.error(e.getMessage(), e);
            }
        }
    };

    public MusicAudioPlayerPlugin.AudioPlayerListener getAlexaPlayerListener() {
        return alexaPlayerListener;
    }

    /**
     * Only clears the flag; without this listener being registered the plugin reports at most
     * once.
     */
    private MusicAudioPlayerPlugin.AudioPlayerListener alexaPlayerListener = new MusicAudioPlayerPlugin.SimpleAudioPlayerListener() {
        @Override
        public void onAudioPlaybackStarted(AudioPlayDirective.AudioItem audioItem) {
            sentChangeReport = false;
        }
    };

    public PlaybackStateReporterPlugin(PlayerStateProvider playerStateProvider) {
        this.playerStateProvider = playerStateProvider;
        // The provider must be non-null here because the constructor calls add on it.
        playerStateProvider.add(guiPlayerCallback);
    }

    /**
     * Submit a GUIPlaybackStateEvent.
     *
     * @param event the event
     */
    protected void submitEvent(GUIPlaybackStateEvent event) {
        // postEvent is the VoicePlugin send path; subclasses can override submitEvent to intercept
        // the event.
        postEvent(event);
    }
}

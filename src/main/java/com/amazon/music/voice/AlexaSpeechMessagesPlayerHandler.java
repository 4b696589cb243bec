package com.amazon.music.voice;

import com.amazon.alexa.voice.core.AudioPlayer;
import com.amazon.alexa.voice.core.Logger;
import com.amazon.alexa.voice.superbowl.Voice;
import com.amazon.alexa.voice.superbowl.plugins.SpeechRecognizerPlugin;
import com.amazon.music.voice.ui.AlexaUiListener;

/**
 * Class that handles what happens to Alexa UI when a speech message is currently playing.
 * 1- Starting the response animation when a Speech Message starts playing
 * 2- Closing Alexa UI after a Speech Message ends, if nothing else is pending
 * 3- Stopping AlexaSpeechMessagesPlayer if Alexa UI is closed
 * 4- Stopping AlexaSpeechMessagesPlayer if Alexa is listening to user
 */
public class AlexaSpeechMessagesPlayerHandler {

    /**
     * Used to cancel the auto closing of the Alexa UI when playback starts, or to start it after
     * playback ends and the user is currently not speaking.
     */
    private AlexaUiController alexaUiController;
    private AudioPlayerProxy audioPlayerProxy;
    private Voice voice;
    private SpeechRecognizerPlugin speechRecognizerPlugin;

    public AlexaSpeechMessagesPlayerHandler(final Voice voice,
                                            final AlexaUiController alexaUiController,
                                            final AudioPlayerProxy audioPlayerProxy,
                                            final SpeechRecognizerPlugin speechRecognizerPlugin) {
        this.voice = voice;
        this.alexaUiController = alexaUiController;
        this.audioPlayerProxy = audioPlayerProxy;
        this.speechRecognizerPlugin = speechRecognizerPlugin;
    }

    private void stopAlexaSpeechMessagesPlayer() {
        audioPlayerProxy.stopAlexaSpeechMessagesPlayer();
    }

    private final AlexaUiListener.SimpleAlexaUiListener alexaUiListener = new AlexaUiListener.SimpleAlexaUiListener() {

        @Override
        public void onAlexaUiClosed() {
            stopAlexaSpeechMessagesPlayer();
        }
    };

    private final AudioPlayer.SimpleCallback simpleCallback = new AudioPlayer.SimpleCallback() {
        @Override
        public void onPlaybackStarted() {
            // A speech message that starts while the user is talking is stopped at once rather
            // than shown as a response.
            if (speechRecognizerPlugin.isListening()) {
                stopAlexaSpeechMessagesPlayer();
                return;
            }

            alexaUiController.startResponseAnimation();
            // A pending auto-close must not hide the UI while Alexa is speaking.
            alexaUiController.cancelCloseAlexaUiTask();
        }

        @Override
        public void onPlaybackEnded() {
            Logger.debug("onPlaybackEnded");
            // Multi-turn pinning ends with each speech message, so the close check below can
            // apply.
            alexaUiController.setKeepUiVisible(false);

            // Closes only when no directives remain queued, the UI is showing and the user is not
            // speaking, so follow-up responses are not cut off.
            if (voice.getNumberOfSequencedDirectives() == 0 && alexaUiController.isAlexaUiVisible() && !speechRecognizerPlugin.isListening()) {
                alexaUiController.startCloseAlexaUiTask();
            }
        }
    };

    public AlexaUiListener.SimpleAlexaUiListener getAlexaUiListener() {
        return alexaUiListener;
    }

    public AudioPlayer.SimpleCallback getSimpleCallback() {
        return simpleCallback;
    }
}

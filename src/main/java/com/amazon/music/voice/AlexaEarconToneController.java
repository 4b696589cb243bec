package com.amazon.music.voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.amazon.alexa.voice.superbowl.plugins.SpeechRecognizerPlugin;
import com.amazon.music.voice.ui.AlexaUiListener;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Controller for Alexa earcons to provide audio feedback to the user when there are events like
 * listening/processing. A MediaPlayer instance is used to play the cue at the appropriate time.
 * Earcons defined in this class:
 * LISTENING -> Notification sound when the Mic has started recording
 * FINISHED_LISTENING -> Notification sound when the Mic has stopped recording and the User utterance is being processed
 * CANCELLED -> Notification sound when Alexa has closed or has been cancelled by user
 * ERROR -> Notification sound when an error occurs i.e Location Unsupported.
 */
public class AlexaEarconToneController {

    /**
     * Logger Instance
     */
    private static final Logger LOG = LoggerFactory.getLogger(AlexaEarconToneController.class.getSimpleName());

    private final Context context;

    private MediaPlayer toneMediaPlayer;

    /**
     * Music volume fraction at or below which the tone keeps the player's default volume.
     */
    private final float TONE_VOLUME_MAX_PERCENT_THRESHOLD = 0.3f;

    /**
     * Fallback level used if the computed tone volume comes out as zero.
     */
    private final float TONE_VOLUME_LEVEL_AT_MAX_DEVICE_VOLUME = 0.05f;

    // Intended to track the last played tone to prevent playing the same Cancelled Earcon multiple times.
    private EarconTone lastPlayedState;

    public enum EarconTone {
        LISTENING,
        FINISHED_LISTENING,
        CANCELLED,
        ERROR
    }

    private SpeechRecognizerPlugin.SimpleRecognizeSpeechListener simpleRecognizeSpeechListener =
            new SpeechRecognizerPlugin.SimpleRecognizeSpeechListener() {
        @Override
        public void onRecognizeSpeechFailed(final Throwable throwable) {
            playCancelledTone();
        }

        @Override
        public void onRecognizeSpeechRecordingCompleted() {
            playFinishedListeningTone();
        }
    };

    private GUIPlaybackPlugin.SimpleUnsupportedActionHandler simpleUnsupportedActionHandler =
            new GUIPlaybackPlugin.SimpleUnsupportedActionHandler() {
        @Override
        public void onUnsupportedActionReceived() {
            playErrorTone();
        }
    };

    private EarconSpeechRecordingListener earconSpeechRecordingListener = new EarconSpeechRecordingListener() {
        @Override
        public void onSpeechRecordingTaskCancelled() {
            playCancelledTone();
        }

        @Override
        public void onSpeechRecordingTaskStarted(boolean shouldStartAlexaUiAnimations) {
            if (shouldStartAlexaUiAnimations) {
                playListeningTone();
            }
        }
    };

    private AlexaUiListener.SimpleAlexaUiListener simpleAlexaUiListener =
            new AlexaUiListener.SimpleAlexaUiListener() {
        @Override
        public void onAlexaUiClicked() {
            playCancelledTone();
        }
    };

    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(final MediaPlayer play) {

            // The player may already have been released by a newer tone before this completion
            // arrives.
            if (toneMediaPlayer == null) {
                return;
            }

            resetToneMediaPlayer();
        }
    };

    public AlexaEarconToneController(final Context context) {
        Validate.notNull(context);
        this.context = context;
    }

    private void setTonePlayerVolume() {
        try {
            final AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);

            if (audioManager == null) {
                LOG.warn("Audio Manager is null. Exiting.");
                return;
            }

            final int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            final int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Fraction of the maximum music volume, from 0 to 1; for example 9 of 15 gives 0.6.
            final float volume = (float) streamVolume / streamMaxVolume;

            // Above the threshold the tone volume is derived from the system music volume, so the
            // earcon stays audible without being too loud. At or below it the player's default volume is kept.
            if (volume > TONE_VOLUME_MAX_PERCENT_THRESHOLD) {
                // The tone gets quieter as the music gets louder; at 0.6 this gives about 1 / (1 +
                // 0.916 + 1.638) ≈ 0.28. At full volume log(0) is negative infinity, so the result
                // is 0.
                final float toneVolume = (float) (1 / (1 - Math.log(1 - volume) + (Math.pow(volume + 1, 4) / 4)));
                final float adjustedToneVolume;

                // Zero occurs at full device volume, where the formula's denominator becomes
                // infinite.
                if (toneVolume == 0) {
                    adjustedToneVolume = TONE_VOLUME_LEVEL_AT_MAX_DEVICE_VOLUME;
                } else {
                    adjustedToneVolume = toneVolume;
                }
                toneMediaPlayer.setVolume(adjustedToneVolume, adjustedToneVolume);
            }
        } catch (final NullPointerException e) {
            LOG.error("Setting Tone Player volume caused a NPE. Ex: " + e);
        }
    }

    /**
     * Creates the tone player for the given earcon.
     */
    void createTonePlayerForEarcon(final EarconTone cueState) {
        Validate.notNull(cueState);
        switch (cueState) {
            case LISTENING:
                // earcon to play when User turns on Alexa to listen
                createTonePlayerWithResourceId(R.raw.earcon_listening);
                break;
            case FINISHED_LISTENING:
                // earcon to play when Alexa stops taking in User utterance input and is processing the request
                createTonePlayerWithResourceId(R.raw.earcon_finished_listening);
                break;
            case CANCELLED:
            // ERROR shares the cancel sound but is tracked separately, so it does not trigger the
            // CANCELLED duplicate guard.
            case ERROR:
                // earcon to play when Alexa is closed or times out or error occurs. Same earcon as CANCELLED.
                createTonePlayerWithResourceId(R.raw.earcon_cancel);
                break;
            default:
                LOG.debug("Trying to set dataSource for unhandled EarCon " + cueState);
                break;
        }
    }

    void createTonePlayerWithResourceId(final int resourceId) {

        // Releases any tone still playing so a new earcon replaces it instead of leaking a
        // MediaPlayer.
        if (toneMediaPlayer != null) {
            resetToneMediaPlayer();
        }

        // MediaPlayer.create returns null on failure, in which case the tone is skipped and an
        // error is logged when it would start.
        toneMediaPlayer = MediaPlayer.create(this.context, resourceId);

        if (toneMediaPlayer != null) {
            toneMediaPlayer.setOnCompletionListener(onCompletionListener);
            setTonePlayerVolume();
        }
    }

    public EarconSpeechRecordingListener getEarconSpeechRecordingListener() {
        return earconSpeechRecordingListener;
    }

    public AlexaUiListener.SimpleAlexaUiListener getSimpleAlexaUiListener() {
        return simpleAlexaUiListener;
    }

    public SpeechRecognizerPlugin.SimpleRecognizeSpeechListener getSimpleRecognizeSpeechListener() {
        return simpleRecognizeSpeechListener;
    }

    public GUIPlaybackPlugin.SimpleUnsupportedActionHandler getSimpleUnsupportedActionHandler() {
        return simpleUnsupportedActionHandler;
    }

    void playCancelledTone() {
        if (lastPlayedState == EarconTone.CANCELLED) {
            return;
        }

        lastPlayedState = EarconTone.CANCELLED;
        createTonePlayerForEarcon(EarconTone.CANCELLED);
        startToneMediaPlayer();
    }

    void playErrorTone() {
        lastPlayedState = EarconTone.ERROR;
        createTonePlayerForEarcon(EarconTone.ERROR);
        startToneMediaPlayer();
    }

    void playFinishedListeningTone() {
        lastPlayedState = EarconTone.FINISHED_LISTENING;
        createTonePlayerForEarcon(EarconTone.FINISHED_LISTENING);
        startToneMediaPlayer();
    }

    void playListeningTone() {
        lastPlayedState = EarconTone.LISTENING;
        createTonePlayerForEarcon(EarconTone.LISTENING);
        startToneMediaPlayer();
    }

    void resetToneMediaPlayer() {
        if (toneMediaPlayer == null) {
            return;
        }

        // The player is released after every tone or replacement, so each play creates a fresh
        // one.
        toneMediaPlayer.stop();
        toneMediaPlayer.release();
        toneMediaPlayer = null;
    }

    void startToneMediaPlayer() {
        if (toneMediaPlayer == null) {
            LOG.error("toneMediaPlayer is null. Not playing Alexa tone for state :" + lastPlayedState);
            return;
        }

        toneMediaPlayer.start();
    }
}

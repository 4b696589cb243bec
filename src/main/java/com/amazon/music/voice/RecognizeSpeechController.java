/*
 * Starts and stops speech recognition on a voice channel. A start acquires the channel's
 * activation and brings it to the foreground, then tells the optional listener that recording
 * began. It stores the timeout and posts a runnable that asks the plugin to recognize speech 200
 * ms later. A stop removes that runnable if it has not run yet and releases the channel in the
 * reverse order. The timeout field is shared between the start call and the delayed runnable.
 */
package com.amazon.music.voice;

import android.os.Handler;

import com.amazon.alexa.voice.core.channel.Channel;
import com.amazon.alexa.voice.superbowl.plugins.SpeechRecognizerPlugin;

public class RecognizeSpeechController {

    private Channel channel;
    /**
     * Each start call overwrites this before posting, so the 5000 initial value matters only as a
     * placeholder.
     */
    private long recognizeSpeechTimeout = 5000;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this controller,
     * so the delayed request runs on that thread.
     */
    private Handler handler = new Handler();
    private EarconSpeechRecordingListener earconSpeechRecordingListener;

    private Runnable recognizeSpeechRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the field when it runs, so it uses the timeout from the most recent start
            // call.
            speechRecognizerPlugin.recognizeSpeech(recognizeSpeechTimeout);
        }
    };

    private SpeechRecognizerPlugin speechRecognizerPlugin;

    public RecognizeSpeechController(Channel channel, SpeechRecognizerPlugin speechRecognizerPlugin) {
        this.channel = channel;
        this.speechRecognizerPlugin = speechRecognizerPlugin;
    }

    private void acquireChannel() {
        channel.acquireActivation();
        channel.bringToForeground();
    }

    private void notifySpeechRecordingStarted(boolean playEarcon) {
        if (earconSpeechRecordingListener != null) {
            earconSpeechRecordingListener.onSpeechRecordingTaskStarted(playEarcon);
        }
    }

    private void releaseChannel() {
        channel.bringToBackground();
        channel.releaseActivation();
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and null turns
     * notification off.
     */
    public void addEarconSpeechRecordingListener(EarconSpeechRecordingListener earconSpeechRecordingListener) {
        this.earconSpeechRecordingListener = earconSpeechRecordingListener;
    }

    public void startRecognizeSpeech() {
        startRecognizeSpeech(5000, true);
    }

    public void startRecognizeSpeech(long timeOut, boolean shouldPlayEarcon) {
        acquireChannel();
        notifySpeechRecordingStarted(shouldPlayEarcon);
        recognizeSpeechTimeout = timeOut;
        handler.postDelayed(recognizeSpeechRunnable, 200);
    }

    public void startRecognizeSpeech(boolean shouldPlayEarcon) {
        startRecognizeSpeech(5000, shouldPlayEarcon);
    }

    public void stopRecognizeSpeech() {
        // Only a request still inside its 200 ms delay is removed; one already passed to the
        // plugin is not recalled here.
        handler.removeCallbacks(recognizeSpeechRunnable);
        releaseChannel();
    }
}

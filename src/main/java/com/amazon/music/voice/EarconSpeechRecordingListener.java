/*
 * Callback for a speech recording task starting, with a boolean flag, or being cancelled.
 */
package com.amazon.music.voice;

public interface EarconSpeechRecordingListener {
    void onSpeechRecordingTaskCancelled();

    void onSpeechRecordingTaskStarted(boolean isReleaseEndpoint);
}

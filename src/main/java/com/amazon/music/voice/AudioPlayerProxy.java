/*
 * Presents two players as one AudioPlayer and picks the target by the prepare variant that ran
 * last. AudioSource prepares and prepareWithAlexaSpeechMessagesPlayer select the speech messages
 * player; URL prepares select the track delegate. Every other call, including play, stop, seek and
 * volume, goes to the selected player, which starts as the track delegate. Callbacks are
 * registered on both players, so events arrive from either one whichever is selected.
 */
package com.amazon.music.voice;

import com.amazon.alexa.voice.ExoAudioPlayer;
import com.amazon.alexa.voice.core.AudioPlayer;
import com.amazon.alexa.voice.core.AudioSource;

public class AudioPlayerProxy implements AudioPlayer {
    private final AudioPlayerDelegate audioTracksPlayer;
    private final AudioPlayer alexaSpeechMessagesPlayer;
    /**
     * Only the prepare methods switch this; volume and transport calls never change it.
     */
    private AudioPlayer currentPlayer;

    public AudioPlayerProxy(AudioPlayerDelegate audioTracksPlayer, AudioPlayer alexaSpeechMessagesPlayer) {
        this.audioTracksPlayer = audioTracksPlayer;
        this.alexaSpeechMessagesPlayer = alexaSpeechMessagesPlayer;
        this.currentPlayer = this.audioTracksPlayer;
    }

    @Override
    public void addCallback(Callback callback) {
        audioTracksPlayer.addCallback(callback);
        alexaSpeechMessagesPlayer.addCallback(callback);
    }

    @Override
    public void fadeVolume(float v) {
        currentPlayer.fadeVolume(v);
    }

    @Override
    public long getCurrentPosition() {
        return currentPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return currentPlayer.getDuration();
    }

    @Override
    public float getMaximumVolume() {
        return currentPlayer.getMaximumVolume();
    }

    @Override
    public float getMinimumVolume() {
        return currentPlayer.getMinimumVolume();
    }

    @Override
    public float getVolume() {
        return currentPlayer.getVolume();
    }

    @Override
    public boolean isBuffering() {
        return currentPlayer.isBuffering();
    }

    @Override
    public boolean isEnded() {
        return currentPlayer.isEnded();
    }

    @Override
    public boolean isIdle() {
        return currentPlayer.isIdle();
    }

    @Override
    public boolean isPaused() {
        return currentPlayer.isPaused();
    }

    @Override
    public boolean isPlaying() {
        return currentPlayer.isPlaying();
    }

    @Override
    public void pause() {
        currentPlayer.pause();
    }

    @Override
    public void play() {
        currentPlayer.play();
    }

    /**
     * The player is selected before prepare, so later play or volume calls reach the speech
     * player.
     */
    @Override
    public void prepare(AudioSource audioSource) {
        currentPlayer = alexaSpeechMessagesPlayer;
        currentPlayer.prepare(audioSource);
    }

    @Override
    @Deprecated
    public void prepare(String url) {
        currentPlayer = audioTracksPlayer;
        currentPlayer.prepare(url);
    }

    /**
     * Calls the delegate field directly because the token overload exists only on
     * AudioPlayerDelegate, not on the AudioPlayer type of currentPlayer.
     */
    public void prepare(String url, String token) {
        currentPlayer = audioTracksPlayer;
        audioTracksPlayer.prepare(url, token);
    }

    /**
     * Unlike the other prepares, this starts playback at once.
     */
    public void prepareWithAlexaSpeechMessagesPlayer(String url) {
        currentPlayer = alexaSpeechMessagesPlayer;
        currentPlayer.prepare(url);
        currentPlayer.play();
    }

    @Override
    public void seek(long l) {
        currentPlayer.seek(l);
    }

    @Override
    public void setVolume(float v) {
        currentPlayer.setVolume(v);
    }

    @Override
    public void stop() {
        currentPlayer.stop();
    }

    // stops the current player only when it is an ExoAudioPlayer
    public void stopAlexaSpeechMessagesPlayer(){
        // Leaves currentPlayer unchanged, so later calls still go to the same player.
        if (currentPlayer instanceof ExoAudioPlayer) {
            currentPlayer.stop();
        }
    }
}

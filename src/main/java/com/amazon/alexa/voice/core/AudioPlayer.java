package com.amazon.alexa.voice.core;

/**
 * Interface for a simple audio player
 */
public interface AudioPlayer {

  /**
   * Prepares playback from a source of audio data; the player reports readiness through
   * Callback.onPlaybackReady.
   */
  void prepare(AudioSource source);

  /**
   * Prepares playback from a string hint, without a source.
   */
  void prepare(String hint);

  void play();

  void pause();

  void stop();

  boolean isIdle();

  boolean isBuffering();

  boolean isPlaying();

  boolean isPaused();

  boolean isEnded();

  void seek(long position);

  long getCurrentPosition();

  long getDuration();

  float getVolume();

  void setVolume(float value);

  float getMaximumVolume();

  float getMinimumVolume();

  /**
   * Fade out the player at the specific time span
   *
   * @param time The time span for the fade out operation, in milliseconds
   */
  void fadeVolume(float time);

  /**
   * Registers a callback for playback state changes and errors.
   */
  void addCallback(Callback callback);

  interface Callback {

    void onPlaybackReady();

    void onPlaybackStarted();

    void onPlaybackPaused();

    void onPlaybackEnded();

    void onPlaybackIdle();

    void onPlayerBuffering();

    void onPlaybackError(Throwable throwable);
  }

  /**
   * No-op implementation of every callback, so a caller overrides only the events it needs.
   */
  class SimpleCallback implements Callback {

    @Override
    public void onPlaybackReady() {
      // Do nothing
    }

    @Override
    public void onPlaybackStarted() {
      // Do nothing
    }

    @Override
    public void onPlaybackPaused() {
      // Do nothing
    }

    @Override
    public void onPlaybackEnded() {
      // Do nothing
    }

    @Override
    public void onPlaybackIdle() {
      // Do nothing
    }

    @Override
    public void onPlayerBuffering() {
      // Do nothing
    }

    @Override
    public void onPlaybackError(Throwable throwable) {
      // Do nothing
    }
  }
}

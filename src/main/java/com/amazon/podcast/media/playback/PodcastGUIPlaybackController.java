package com.amazon.podcast.media.playback;

import com.amazon.music.voice.GUIPlaybackController;
import com.amazon.podcast.Podcast;

/**
 * Forwards GUI playback commands to the current Podcast playback instance.
 */
final class PodcastGUIPlaybackController implements GUIPlaybackController {
  PodcastGUIPlaybackController() {
  }

  /**
   * Skip to the next item in the queue.
   */
  @Override
  public void next() {
    Podcast.getPlayback().next();
  }

  /**
   * Pause the podcast.
   */
  @Override
  public void pause() {
    Podcast.getPlayback().pause();
  }

  /**
   * Triggers play/pause.
   */
  @Override
  public void play() {
    // play() toggles via playPause(), so calling it while playing pauses.
    Podcast.getPlayback().playPause();
  }

  /**
   * Skip to the previous item in the queue.
   */
  @Override
  public void previous() {
  Podcast.getPlayback().previous();
  }

  /**
   * Stop playback.
   */
  @Override
  public void stop() {
    Podcast.getPlayback().stop();
  }
}

package com.amazon.podcast.media.playback;

/**
 * Class that controls the various UI components to enable or disabled them depending what feature is available.
 */

public class PlaybackCapabilities {

  /**
   * storage for the previous playback speed.
   */
  private PlaybackSpeed previousPlaybackSpeed;

  /**
   * Indicates if fast forward is enabled.
   */
  private boolean isFastForwardEnabled = true;

  /**
   * Indicates if the lockscreen media controls is enabled.
   */
  private boolean isLockScreenEnabled = true;

  /**
   * Indicates if the mini player is enabled.
   */
  private boolean isMiniPlayerEnabled = true;

  /**
   * Indicates if playback speed is enabled.
   */
  private boolean isPlaybackSpeedEnabled = true;

  /**
   * Indicates if rewind is enabled.
   */
  private boolean isRewindEnabled = true;

  /**
   * Indicates if sleep timer is enabled.
   */
  private boolean isSleepTimerEnabled = true;

  /**
   * Indicates if scrubber is enabled.
   */
  private boolean isScrubberEnabled = true;

  /**
   * Indicates if transcript is enabled.
   */
  private boolean isTranscriptEnabled = true;

  /**
   * The instance of the media playback only used here to interact with the underlying media.
   */
  private final Playback playback;

  /**
   * Constructor for Media capabilities.
   * @param playback the instance of the player being used
   */
  public PlaybackCapabilities(Playback playback) {
    // Captures the current speed so re-enabling speed before any disable has a value to restore.
    this.playback = playback;
    previousPlaybackSpeed = playback.getPlaybackSpeed();
  }

  /**
   * Returns if fast forward is enabled.
   * @return the current enabled state
   */
  public boolean isFastForwardEnabled() {
    return isFastForwardEnabled;
  }

  /**
   * Returns if lock screen is enabled.
   * @return the current enabled state
   */
  public boolean isLockScreenEnabled() {
    return isLockScreenEnabled;
  }

  /**
   * Returns if mini player is enabled.
   * @return the current enabled state
   */
  public boolean isMiniPlayerEnabled() {
    return isMiniPlayerEnabled;
  }

  /**
   * Returns if playback speed is enabled.
   * @return the current enabled state
   */
  public boolean isPlaybackSpeedEnabled() {
    return isPlaybackSpeedEnabled;
  }

  /**
   * Returns if rewind is enabled.
   * @return the current enabled state
   */
  public boolean isRewindEnabled() {
    return isRewindEnabled;
  }

  /**
   * Returns if scrubber is enabled.
   * @return the current enabled state
   */
  public boolean isScrubberEnabled() {
    return isScrubberEnabled;
  }

  /**
   * Returns if sleep timer is enabled.
   * @return the current enabled state
   */
  public boolean isSleepTimerEnabled() {
    return isSleepTimerEnabled;
  }

  /**
   * Returns if transcript is enabled.
   * @return the current enabled state
   */
  public boolean isTranscriptEnabled() {
    return isTranscriptEnabled;
  }

  /**
   * Setter for whether fast forward is enabled or not.
   * @param enableFastForward the enabled state
   */
  public void setFastForwardEnabled(boolean enableFastForward) {
    // Each setter returns early on no change, so side effects run only on an actual transition.
    if (isFastForwardEnabled == enableFastForward) {
      return;
    }
    isFastForwardEnabled = enableFastForward;
  }

  /**
   * Setter for whether lock screen - default media controls.
   * @param enableLockscreen the enabled state
   */
  public void setLockScreenEnabled(boolean enableLockscreen) {
    if (isLockScreenEnabled == enableLockscreen) {
      return;
    }

    if (enableLockscreen) {
      isLockScreenEnabled = true;
      return;
    }
    // Disabling clears the lock screen controls before the flag drops; enabling does not restore
    // them.
    playback.clearLockScreen();
    isLockScreenEnabled = false;
  }

  /**
   * Sets the enabled state of the mini-player.
   * @param enableMiniPlayer boolean enabled state
   */
  public void setMiniPlayerEnabled(boolean enableMiniPlayer) {
    if (isMiniPlayerEnabled == enableMiniPlayer) {
      return;
    }
    isMiniPlayerEnabled = enableMiniPlayer;
  }

  /**
   * Sets whether the playback speed is enabled.
   *
   * @param enablePlaybackSpeed enabled state
   */
  public void setPlaybackSpeedEnabled(boolean enablePlaybackSpeed) {
    if (isPlaybackSpeedEnabled == enablePlaybackSpeed) {
      return;
    }

    if (enablePlaybackSpeed) {
      isPlaybackSpeedEnabled = true;

      // Skips the player call when the speed is already the remembered one.
      if (playback.getPlaybackSpeed() == previousPlaybackSpeed) {
        return;
      }

      playback.setPlaybackSpeed(previousPlaybackSpeed);
    }
    else {
      // Remembers the user's speed before forcing normal speed, so enabling again restores it.
      previousPlaybackSpeed = playback.getPlaybackSpeed();

      // Only calls the player when the speed is not already ONE.
      if (previousPlaybackSpeed != PlaybackSpeed.ONE) {
        playback.setPlaybackSpeed(PlaybackSpeed.ONE);
      }

      isPlaybackSpeedEnabled = false;
    }
  }


  /**
   * Sets whether the rewind is enabled.
   *
   * @param enableRewind enabled state
   */
  public void setRewindEnabled(boolean enableRewind) {
    if (isRewindEnabled == enableRewind) {
      return;
    }
    isRewindEnabled = enableRewind;
  }

  /**
   * Set if scrubber is enabled or not.
   * @param enableScrubber the enabled or disabled state
   */
  public void setScrubberEnabled(boolean enableScrubber) {
    if (isScrubberEnabled == enableScrubber) {
      return;
    }
    isScrubberEnabled = enableScrubber;
  }

  /**
   * Set if sleep timer is enabled or not.
   * @param enableSleepTimer the enabled or disabled state
   */
  public void setSleepTimerEnabled(boolean enableSleepTimer) {
    if (isSleepTimerEnabled == enableSleepTimer) {
      return;
    }

    if (enableSleepTimer) {
      isSleepTimerEnabled = true;
      return;
    }

    // Stops a running timer only when time remains; disabling never starts or resets one.
    if (playback.getSleepTimerRemainingDuration() > 0) {
      playback.stopSleepTimer();
    }
    isSleepTimerEnabled = false;
  }

  /**
   * Set if transcript is enabled or not.
   * @param enableTranscript the enabled or disabled state
   */
  public void setTranscriptEnabled(boolean enableTranscript) {
    if  (isTranscriptEnabled == enableTranscript) {
      return;
    }
    isTranscriptEnabled = enableTranscript;
  }

}

package com.amazon.music.media.playback.player;

/**
 * Play request lifecycle; each on* method returns the next state and leaves the request unchanged.
 */
public enum PlayRequestStatus
{
  /** Not started yet. */
  NOT_STARTED,
  /** Paused - not buffering, not rendering, not about to do either. */
  PAUSED,
  /** Preparing, before playback has started. */
  PREPARING,
  /** Seeking to a specific position. */
  SEEKING,
  /** Buffering. */
  BUFFERING,
  /** Rendering, so the playhead should be advancing. */
  RENDERING,
  /** Terminated - can only be restarted by setting NOT_STARTED first. */
  TERMINATED;
  
  /**
   * @return true if this play request has progressed beyond not started and preparing.
   */
  public boolean hasStarted()
  {
    // True from SEEKING onward, and also for PAUSED and TERMINATED.
    return this != NOT_STARTED && this != PREPARING;
  }
  
  /**
   * @return the new state to go to.
   */
  public PlayRequestStatus onBuffering()
  {
    // Events while not meant to be playing (NOT_STARTED, PAUSED, TERMINATED) leave the state
    // unchanged.
    if (!shouldBePlaying())
    {
      return this;
    }
    return hasStarted() ? BUFFERING : PREPARING;
  }

  /**
   * @return the new state to go to.
   */
  public PlayRequestStatus onBufferingComplete()
  {
    if (!shouldBePlaying())
    {
      return this;
    }
    return RENDERING;
  }

  /**
   * @return the new state to go to.
   */
  public PlayRequestStatus onError()
  {
    // Unlike the other events this applies in any state, so a TERMINATED request becomes PAUSED.
    return hasStarted() ? PAUSED : NOT_STARTED;
  }
  
  
  /**
   * @return the new state to go to.
   */
  public PlayRequestStatus onPause()
  {
    if (!shouldBePlaying())
    {
      return this;
    }
    // A request that had not started goes back to NOT_STARTED rather than PAUSED.
    return hasStarted() ? PAUSED : NOT_STARTED;
  }

  /**
   * @return the new state to go to.
   */
  public PlayRequestStatus onPrepare()
  {
    if (!shouldBePlaying())
    {
      return this;
    }
    return hasStarted() ? BUFFERING : PREPARING;
  }

  /**
   * @return the new state to go to.
   */
  public PlayRequestStatus onSeek()
  {
    if (!shouldBePlaying())
    {
      return this;
    }
    return hasStarted() ? SEEKING : PREPARING;
  }
  
  /**
   * @return the new state to go to.
   */
  public PlayRequestStatus onShouldPlay()
  {
    // A request already meant to be playing stays as is; otherwise it resumes at BUFFERING, or
    // PREPARING if it never started.
    return shouldBePlaying()? this : (hasStarted() ? BUFFERING : PREPARING);
  }

  /**
   * @return true if, given the current status, we should be playing.
   */
  public boolean shouldBePlaying()
  {
    // The four active states; every on* method except onError and onShouldPlay ignores events
    // outside them.
    return this == PREPARING || this == SEEKING || this == BUFFERING || this == RENDERING;
  }
}

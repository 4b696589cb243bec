/*
 * Three fixed access levels, each pairing a can-play flag with a can-ghost-listen flag; ghost
 * listening is only set together with playing, and BasicMediaAccessPolicy returns one of these for
 * each item.
 */
package com.amazon.music.media.playback.access;

public enum BasicMediaAccess implements MediaAccess {
  NONE(false, false),
  CAN_PLAY(true, false),
  CAN_PLAY_FOREVER(true, true);

  private final boolean canPlay;
  private final boolean canGhostListen;

  private BasicMediaAccess(boolean canPlay, boolean canGhostListen) {
    this.canPlay = canPlay;
    this.canGhostListen = canGhostListen;
  }

  @Override
  public boolean canGhostListen() {
    return this.canGhostListen;
  }

  @Override
  public boolean canPlay() {
    return this.canPlay;
  }

}

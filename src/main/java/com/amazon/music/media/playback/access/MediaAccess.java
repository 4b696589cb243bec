/*
 * Answers whether one item can be played and whether it can be ghost-listened.
 */
package com.amazon.music.media.playback.access;

public interface MediaAccess {

  boolean canGhostListen();

  boolean canPlay();
}

package com.amazon.mp3.amplifyqueue.model;

/**
 * The source of a playback state proposal.
 */
@SuppressWarnings("all")
public enum DevicePlaybackStateProposalSourceEnum {
  /**
   * Constant names match schema values.
   */
  DEVICE,
  CLOUD;
}

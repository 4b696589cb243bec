package com.amazon.mp3.amplifyqueue.model;

/**
 * The reason of the playback state proposal.
 *
 * This enum is used by: 
 * The following custom input models: {@link DevicePlaybackStateProposal}
 * 
 */
@SuppressWarnings("all")
public enum DevicePlaybackStateProposalReasonEnum {
  /**
   * The only reason a proposal can carry at present.
   */
  QUEUE_TRANSFER;
}

package com.amazon.mp3.amplifyqueue.model;

/**
 * The sequencing rule enum
 */
public enum SequencingRuleEnum {
  /**
   * The possible sequencing rules; SONIC_RUSH is one of them.
   */
  DEFAULT,
  FREE_TIER,
  SONIC_RUSH,
}

/*
 * Three outcomes for an experience state: unchanged, upgraded or degraded.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum ExperienceStateEnum {
  SAME,
  
  UPGRADED,
  
  DEGRADED
}

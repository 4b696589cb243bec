/*
 * Two states, ACTIVE and INACTIVE, for online population.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum OnlinePopulationStatusEnum {
  ACTIVE,
  INACTIVE
}

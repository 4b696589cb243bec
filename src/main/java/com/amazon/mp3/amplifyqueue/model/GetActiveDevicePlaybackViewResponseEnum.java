/*
 * Lists the status values for the active-device playback view; SUCCESS is the only one.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum GetActiveDevicePlaybackViewResponseEnum {
  SUCCESS
}

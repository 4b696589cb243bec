/*
 * Two-valued switch that turns DJ mode on or off.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum DjModeEnum {
  DJ_MODE_ON,
  
  DJ_MODE_OFF
}
